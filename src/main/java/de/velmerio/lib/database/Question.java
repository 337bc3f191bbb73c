package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Frage mit ihren möglichen Antworten und der gewählten Antwort
 */
public class Question extends BaseDBElement {

	protected KnowledgeBase kb;
	protected String identName;
	protected Vector answerList = new Vector();
	protected Answer answer;
	protected Answer defaultAnswer;
	/**
	 * Element (z.B. Poolelement), dessen Text gilt, wenn die Frage keinen eigenen hat
	 */
	protected BaseDBElement textObject;

	public Question(KnowledgeBase kb, ElementInfo info) {
		super(info);
		this.kb = kb;
		// Starts as the template's modname; setIdentName can change it later.
		identName = info.modname;
	}

	public KnowledgeBase getKnowledgeBase() {
		return kb;
	}

	public String getIdentName() {
		return identName;
	}

	public void setIdentName(String identName) {
		this.identName = identName;
	}

	public String getText() {
		// Its own text wins; textObject is consulted only while text is null.
		if (null == text && null != textObject) return textObject.getText();
		return text;
	}

	public void setTextObject(BaseDBElement textObject) {
		this.textObject = textObject;
	}

	/**
	 * erläuternder Text über einer Seite oder Tabelle
	 */
	public String getQuestionText() {
		return info.QuestionText;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	/**
	 * setzt die Vorgabeantwort; sie wird gewählt, solange keine Antwort gewählt ist
	 */
	public void setDefaultAnswer(Answer answer) {
		defaultAnswer = answer;
		// Only fills an empty choice; an answer already chosen stays.
		if (null == this.answer) setAnswer(answer);
	}

	public Answer getAnswerAt(int index) {
		// An index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
		return (Answer) answerList.elementAt(index);
	}

	public int getAnswerCount() {
		return answerList.size();
	}

	public int indexOfAnswer(Answer answer) {
		// -1 when the answer is not in the list; uses equals.
		return answerList.indexOf(answer);
	}

	public Enumeration answers() {
		// Enumerates the live list, not a copy, so changes during iteration show through.
		return answerList.elements();
	}

	public void addAnswer(Answer answer) {
		answerList.addElement(answer);
	}

	public void insertAnswerAt(Answer answer, int index) {
		answerList.insertElementAt(answer, index);
	}

	/**
	 * entfernt eine Antwort; war sie gewählt, gilt wieder die Vorgabe oder die erste Antwort
	 */
	public boolean removeAnswer(Answer answer) {
		boolean erg = answerList.removeElement(answer);
		// The chosen answer is compared by identity. Removing any other answer leaves the choice
		// unchanged.
		if (erg && this.answer == answer) {
			Answer neu = null;
			if (answerList.contains(defaultAnswer)) neu = defaultAnswer;
			else if (0 < answerList.size()) neu = getAnswerAt(0);
			setAnswer(neu);
		}
		return erg;
	}
}
