package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.translator.PBXImage;

/**
 * zusammengesetzter Antwortwert, der sich selbst in das Geräteabbild übersetzt
 */
public interface AnswerObject {

	/**
	 * ObjectAnswer creates instances with no-argument constructors, so the knowledge base has to
	 * be handed over afterwards.
	 */
	void setKnowledgeBase(KnowledgeBase kb);
	void translateDbToImage(PBXImage image);
	void translateImageToDb(PBXImage image);
}
