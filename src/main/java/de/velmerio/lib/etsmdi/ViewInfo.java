package de.velmerio.lib.etsmdi;

/** A page of a document's settings tree; toString() is its label. */
public interface ViewInfo
{
	/**
	 * Identifies the page; the shown label is toString().
	 */
	String getViewName();
}
