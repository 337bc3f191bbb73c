package de.velmerio.lib.database;

import de.velmerio.lib.exception.general.LocalizedException;

/**
 * setzt CLIP bei passenden Unterfragen (Klasse aus SetCLIPClass einer Frage)
 */
public interface SetCLIPQuestionInterface {

	void setKnowledgeBase(KnowledgeBase kb);
	boolean setClipQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException;
}
