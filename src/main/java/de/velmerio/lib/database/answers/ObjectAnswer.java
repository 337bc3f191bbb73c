package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * Antwort mit einem AnswerObject als Wert; dessen Klasse nennt _Class der Antwort
 */
public class ObjectAnswer extends Answer {

	protected AnswerObject ansObject;

	public ObjectAnswer(ElementInfo info) {
		super(info);
		try {
			// _Class must name an accessible class with a no-argument constructor that implements
			// AnswerObject. Any failure, including a null _Class, becomes IllegalStateException.
			ansObject = (AnswerObject) info._Class.getDeclaredConstructor().newInstance();
		}
		catch (Exception e) {
			throw new IllegalStateException("ObjectAnswer "+info.modname+": AnswerObject aus _Class nicht erzeugbar: "+e);
		}
	}

	public AnswerObject getAnsObject() {
		return ansObject;
	}
}
