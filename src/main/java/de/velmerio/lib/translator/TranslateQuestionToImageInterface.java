package de.velmerio.lib.translator;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Uebersetzer einer Frage von der Datenbank in das Geraete-Abbild; die Klasse nennt der Definitionstext
 * "&lt;modname&gt;_Translator".
 */
public interface TranslateQuestionToImageInterface {
	/**
	 * Gives the translator that this object works for.
	 */
	void setTranslator(DBEtsTranslator translator);

	void setImage(PBXImage image);

	void setDataBase(KnowledgeBase kb);

	/**
	 * Carries the question's value from the database into the image; failures come as
	 * LocalizedException.
	 */
	void translateDBToImage(Question question, AddressHolder ah) throws LocalizedException;
}
