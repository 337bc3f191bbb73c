package de.velmerio.lib.database;

/**
 * austauschbarer Vergleich der Poolelemente (Klasse aus _Class eines Pools)
 */
public interface CompareInterface {

	/**
	 * When set on a pool, this replaces the pool's own rule of equal non-empty values.
	 */
	boolean isEqual(BaseDBElement first, BaseDBElement second);
}
