/*
 * Contract of a class that builds questions and sub-questions, either by module name plus ident
 * suffix or from a list question, for the knowledge base given through setKnowledgeBase.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Erzeugungsklasse für Fragen (Klasse aus _Class einer Frage)
 */
public interface CreateQuestionInterface {

	void setKnowledgeBase(KnowledgeBase kb);
	Question createQuestion(String modname, String identSuffix) throws LocalizedException;
	Question createSubQuestion(Question listQuest) throws LocalizedException;
	Question createSubQuestion(String modname, String identSuffix) throws LocalizedException;
}
