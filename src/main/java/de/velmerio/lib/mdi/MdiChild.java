package de.velmerio.lib.mdi;

import javax.swing.JInternalFrame;

/** Window of one document inside the MdiParent's desktop; closed through the parent's Close command. */
public abstract class MdiChild extends JInternalFrame
{
	private MdiDocument document;
	private MdiChildInfo childInfo;

	public MdiChild()
	{
		// Resizable, maximizable and iconifiable, but with no close box of its own.
		super( "", true, false, true, true );
	}

	public MdiDocument getDocument()
	{
		return document;
	}

	public void setDocument( MdiDocument doc )
	{
		document = doc;
		// The title is copied once here; later document title changes do not reach the window.
		setTitle( doc.getTitle() );
	}

	/** The child info that created this window. */
	public MdiChildInfo getChildInfo()
	{
		return childInfo;
	}

	public void setChildInfo( MdiChildInfo info )
	{
		childInfo = info;
	}

	/** Shows the document's current values again (after it was saved). */
	public void refreshViewData()
	{
	}
}
