package de.velmerio.lib.database.editor;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.model.DataTextModel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Zelleditor für die Antwort der Frage einer Zelle (Zellwert ist die Frage).
 * Am Ende der Bearbeitung wird der Wert übernommen und über das CheckValueInterface geprüft;
 * ein ungültiger oder abgelehnter Wert wird zurückgenommen.
 */
public class DataTextCellEditor extends DefaultCellEditor {

	protected CheckValueInterface checkInterface;
	protected Question quest;
	protected Object lastValue;
	protected int row;
	protected int column;
	/**
	 * während die Zelle gebunden wird (der Combo meldet dabei eine Aktion)
	 */
	protected boolean binding;

	public DataTextCellEditor(JTextField textField) {
		super(textField);
	}

	protected DataTextCellEditor(JComboBox comboBox) {
		super(comboBox);
	}

	protected DataTextCellEditor(JCheckBox checkBox) {
		super(checkBox);
	}

	public void setCheckInterface(CheckValueInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cell value must be a Question; anything else throws ClassCastException.
		quest = (Question) value;
		this.row = row;
		this.column = column;
		// While binding, stopCellEditing refuses, because binding the combo fires an action.
		binding = true;
		// Taken before binding, so it holds the value from before the edit.
		lastValue = getValue();
		bind();
		binding = false;
		return editorComponent;
	}

	public Object getCellEditorValue() {
		// Returns the question itself; its answer was already changed in commit.
		return quest;
	}

	public boolean stopCellEditing() {
		if (binding) return false;
		// With no question bound, the edit ends normally.
		if (null == quest) return super.stopCellEditing();
		if (!commit()) {
			// The invalid text never reached the answer, so cancelling suffices; the error is
			// shown with the old value.
			if (null != checkInterface) checkInterface.showTableValueError(lastValue, row, column);
			cancelCellEditing();
			return false;
		}
		// Asked only after commit stored the value; on rejection, lastValue is written back.
		if (null != checkInterface && !checkInterface.checkTableValue(quest, row, column)) {
			setValue(lastValue);
			cancelCellEditing();
			return false;
		}
		return super.stopCellEditing();
	}

	protected void bind() {
		((DataTextModel) ((JTextField) editorComponent).getDocument()).setDataElement(quest);
	}

	protected Object getValue() {
		Answer ans = quest.getAnswer();
		return (null == ans) ? null : ans.getText();
	}

	protected void setValue(Object value) {
		Answer ans = quest.getAnswer();
		if (null != ans) ans.setText((String) value);
	}

	/**
	 * übernimmt den bearbeiteten Wert; false, wenn er ungültig ist
	 */
	protected boolean commit() {
		Answer ans = quest.getAnswer();
		String text = ((JTextField) editorComponent).getText();
		// With no answer, there is nothing to store, and the edit is accepted.
		if (null == ans) return true;
		// Checked before setting, so an invalid text never reaches the answer.
		if (!ans.isValid(text)) return false;
		ans.setText(text);
		return true;
	}
}
