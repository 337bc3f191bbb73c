package de.velmerio.lib.translator;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Uebersetzer einer Frage vom Geraete-Abbild in die Datenbank; die Klasse nennt der Definitionstext
 * "&lt;modname&gt;_Translator".
 */
public interface TranslateImageToQuestionInterface {
	/**
	 * Gives the translator that this object works for.
	 */
	void setTranslator(DBEtsTranslator translator);

	void setImage(PBXImage image);

	void setDataBase(KnowledgeBase kb);

	/**
	 * Carries the question's value from the image into the database; failures come as
	 * LocalizedException.
	 */
	void translateImageToDB(Question question, AddressHolder ah) throws LocalizedException;
}
