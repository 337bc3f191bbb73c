package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.mdi.MdiChild;

/** Window of one configuration; it shows one settings page (a BaseQuestionView) at a time. */
public abstract class KonfigWnd extends MdiChild
{
	/**
	 * Null while no page with a view is shown; saveView then always succeeds.
	 */
	protected BaseQuestionView currentView;

	/** Commits the edits of the shown page; false if a value is not valid. */
	public boolean saveView()
	{
		return null == currentView || currentView.saveToDoc();
	}
}
