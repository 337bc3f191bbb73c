package de.velmerio.lib.mdi;

/** A document shown in an MdiChild window. */
public interface MdiDocument
{
	/**
	 * MdiChild copies this into its window title in setDocument.
	 */
	String getTitle();

	void setTitle( String title );

	/** File path of the document, or its default name while it has none. */
	String getPathName();
}
