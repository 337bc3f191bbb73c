package de.velmerio.lib.mdi;

/** Factory of one document type: creates its documents and their windows. */
public abstract class MdiChildInfo
{
	public abstract MdiDocument createDocument();

	/**
	 * A new MdiChild has no document and an empty title until setDocument.
	 */
	public abstract MdiChild createChild();
}
