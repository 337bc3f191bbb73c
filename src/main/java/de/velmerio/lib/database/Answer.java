package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Antwort; Typ 0 ist eine statische, von allen Fragen geteilte Auswahl (Gerätewert ETSValue),
 * die übrigen Typen halten einen Wert je Frage (meist als Text).
 */
public class Answer extends BaseDBElement {

	protected String nextQuestionName;

	public Answer(ElementInfo info) {
		super(info);
	}

	public int getAnswerType() {
		// Type 0 is the shared choice described above.
		return info.AnswerTyp;
	}

	public void setNextQuestionName(String name) {
		nextQuestionName = name;
	}

	/**
	 * prüft einen eingegebenen Wert (Text) auf Gültigkeit
	 */
	public boolean isValid(String value) {
		// The base rule accepts every value.
		return true;
	}
}
