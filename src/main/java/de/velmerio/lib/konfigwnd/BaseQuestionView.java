package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;

import javax.swing.JPanel;

/** Editor panel of one settings page; the device definitions name the class. */
public interface BaseQuestionView
{
	void setDocument( EtsMdiDocument doc );

	EtsMdiDocument getDocument();

	/** The page's KonfigViewInfo (a DefaultKonfigViewInfo or subclass), created with the view. */
	ViewInfo getViewInfo();

	/**
	 * Builds the page shown for question; KonfigTreeWnd calls it on every show, after setDocument
	 * and the document's fillViewInfo.
	 */
	JPanel getQuestionPanel( Question question, int firstEditableColumn );

	void clearReferenzes();

	/** Commits the edits to the document; false if a value is not valid. */
	boolean saveToDoc();
}
