/*
 * Toggle button model whose selected state is kept in the BoolAnswer that is the first answer of a
 * Question; without such an answer it acts as the plain Swing model.
 */
package de.velmerio.lib.database.model;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * Schaltermodell, das den Wert der BoolAnswer einer Frage zeigt und setzt
 */
public class DataToggleButtonModel extends JToggleButton.ToggleButtonModel {

	protected Question quest;

	public void setDataElement(Question quest) {
		this.quest = quest;
		// Lets the views redraw with the new question's value.
		fireStateChanged();
	}

	public boolean isSelected() {
		BoolAnswer ans = getBoolAnswer();
		return (null == ans) ? super.isSelected() : ans.getValue();
	}

	public void setSelected(boolean b) {
		BoolAnswer ans = getBoolAnswer();
		if (null == ans) {
			super.setSelected(b);
		} else if (ans.getValue() != b) {
			ans.setValue(b);
			fireStateChanged();
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}

	private BoolAnswer getBoolAnswer() {
		// Gives null when there is no question, the question has no answers, or its first answer
		// is not a BoolAnswer.
		if (null == quest || 0 == quest.getAnswerCount() || !(quest.getAnswerAt(0) instanceof BoolAnswer)) return null;
		return (BoolAnswer) quest.getAnswerAt(0);
	}
}
