/*
 * Ordered group of sub-questions held in a Vector, so each single call on the list is synchronized
 * on it.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * geordnete Gruppe von Unterfragen (z.B. eine Einstellungsseite oder eine Tabellenzeile)
 */
public class MultiQuestion extends Question {

	/**
	 * Subclasses may rebuild this list directly; MultiListQuestion keeps only its current question
	 * here.
	 */
	protected Vector questionList = new Vector();

	public MultiQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	/**
	 * An index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
	 */
	public Question getQuestionAt(int index) {
		return (Question) questionList.elementAt(index);
	}

	public int getQuestionCount() {
		return questionList.size();
	}

	public int indexOfQuestion(Question quest) {
		return questionList.indexOf(quest);
	}

	/**
	 * Enumerates a copy, so adding or removing sub-questions during the enumeration does not
	 * disturb the caller.
	 */
	public Enumeration questions() {
		return ((Vector) questionList.clone()).elements();
	}

	public void addQuestion(Question quest) {
		questionList.addElement(quest);
	}

	public void insertQuestionAt(Question quest, int index) {
		questionList.insertElementAt(quest, index);
	}

	/**
	 * Removes only the first entry equal to quest and returns false if none is found.
	 */
	public boolean removeQuestion(Question quest) {
		return questionList.removeElement(quest);
	}
}
