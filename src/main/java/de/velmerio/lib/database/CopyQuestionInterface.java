package de.velmerio.lib.database;

import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Kopierklasse für Unterfragen (Klasse aus CopyClass einer Frage)
 */
public interface CopyQuestionInterface {

	void setKnowledgeBase(KnowledgeBase kb);
	/**
	 * Same signature as KnowledgeBase.copySubQuestion.
	 */
	boolean copySubQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException;
}
