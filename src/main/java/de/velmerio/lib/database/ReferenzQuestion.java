/*
 * A question that also keeps an ordered list of referenced questions, with add, remove, indexed
 * access and count.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Frage, die auf andere Fragen (gleicher Endung) verweist, z.B. feste Spalten einer Tabelle
 */
public class ReferenzQuestion extends Question {

	protected Vector refList = new Vector();

	public ReferenzQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public void addRefQuestion(Question quest) {
		refList.addElement(quest);
	}

	public boolean removeRefQuestion(Question quest) {
		return refList.removeElement(quest);
	}

	public Enumeration refQuestions() {
		// Enumerates a clone, so refs may be added or removed while iterating.
		return ((Vector) refList.clone()).elements();
	}

	public Question getRefQuestionAt(int index) {
		return (Question) refList.elementAt(index);
	}

	public int getRefQuestionCount() {
		return refList.size();
	}
}
