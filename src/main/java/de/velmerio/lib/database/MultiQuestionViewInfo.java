/*
 * View node that holds sub-views; it adds no behaviour to QuestionViewInfo.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * View-Knoten mit Unterviews (Moduls)
 */
public class MultiQuestionViewInfo extends QuestionViewInfo {

	public MultiQuestionViewInfo(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}
}
