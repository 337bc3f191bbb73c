package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.ViewInfo;

/** A view of one question; the document fills and saves it. */
public interface QuestionViewViewInfo extends ViewInfo
{
	/**
	 * The question the page edits; the tree passes it to getQuestionPanel.
	 */
	Question getQuestion();

	void setQuestion( Question question );
}
