/*
 * Backs a combo box with the answers of one Question: the entries are the question's answers and
 * the selected item is its current answer, so choosing an entry writes straight into the question.
 * setDataElement swaps the question and signals a full refresh.
 */
package de.velmerio.lib.database.model;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Auswahlmodell über die Antworten einer Frage; die Auswahl setzt die Antwort der Frage
 */
public class DataComboModel extends AbstractListModel implements ComboBoxModel {

	protected Question quest;

	public void setDataElement(Question quest) {
		this.quest = quest;
		fireContentsChanged(this, -1, -1);
	}

	public int getSize() {
		return (null == quest) ? 0 : quest.getAnswerCount();
	}

	public Object getElementAt(int index) {
		// With no question getSize is 0, so no index is valid and this is not reached for a null
		// question.
		return quest.getAnswerAt(index);
	}

	public Object getSelectedItem() {
		return (null == quest) ? null : quest.getAnswer();
	}

	public void setSelectedItem(Object item) {
		// Choosing the answer that is already current, or an item that is not an Answer, changes
		// nothing and fires nothing.
		if (null != quest && item instanceof Answer && item != quest.getAnswer()) {
			quest.setAnswer((Answer) item);
			fireContentsChanged(this, -1, -1);
			selectionChanged();
		}
	}

	/**
	 * Empty hook that runs after a new answer has been stored.
	 */
	protected void selectionChanged() {
	}
}
