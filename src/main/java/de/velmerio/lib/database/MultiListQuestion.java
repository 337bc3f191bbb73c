package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Vector;

/**
 * Frage, deren gewählte Antwort eine von mehreren Unterfragen auswählt (z.B. Funktion einer Taste).
 * listQuestions steht parallel zu den Antworten; currQuest ist die aktive Unterfrage und
 * die einzige, die questions()/getQuestionAt(0) liefern.
 */
public class MultiListQuestion extends MultiQuestion {

	Vector listQuestions = new Vector();
	Question currQuest;
	protected String listQuestIdentNamePrefix;

	public MultiListQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public void addQuestion(Question quest) {
		listQuestions.addElement(quest);
		// After each change, questionList holds only the question selected by the answer.
		setCurrentQuestion();
	}

	public void insertQuestionAt(Question quest, int index) {
		listQuestions.insertElementAt(quest, index);
		setCurrentQuestion();
	}

	public void setAnswer(Answer answer) {
		// The answer must be set before the current question is chosen again.
		super.setAnswer(answer);
		setCurrentQuestion();
	}

	public Question getCurrentQuestion() {
		return currQuest;
	}

	public Question getListQuestionAt(int index) {
		return (Question) listQuestions.elementAt(index);
	}

	public int getListQuestionCount() {
		return listQuestions.size();
	}

	public String getListQuestIdentNamePrefix() {
		return listQuestIdentNamePrefix;
	}

	public void setListQuestIdentNamePrefix(String prefix) {
		listQuestIdentNamePrefix = prefix;
	}

	private void setCurrentQuestion() {
		int i = indexOfAnswer(getAnswer());
		// An answer without a matching entry leaves no current question and an empty questionList.
		currQuest = (0 <= i && i < listQuestions.size()) ? (Question) listQuestions.elementAt(i) : null;
		questionList.removeAllElements();
		if (null != currQuest) questionList.addElement(currQuest);
	}
}
