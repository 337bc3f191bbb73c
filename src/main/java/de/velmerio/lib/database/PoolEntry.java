package de.velmerio.lib.database;

/**
 * Element, das an einen benannten Pool gebunden ist
 */
public interface PoolEntry {

	/**
	 * Name of the pool whose changes this element follows; the implementations here return their
	 * info's Pool value.
	 */
	String getPoolName();
}
