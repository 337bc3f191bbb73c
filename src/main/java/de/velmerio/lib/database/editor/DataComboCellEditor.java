/*
 * Table cell editor for choice questions. Its value is the question's chosen Answer, and restoring
 * a value sets that answer back.
 */
package de.velmerio.lib.database.editor;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.model.DataComboModel;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Zelleditor für Auswahlfragen; die Auswahl setzt die Antwort über das DataComboModel
 */
public class DataComboCellEditor extends DataTextCellEditor {

	protected ComboBoxModel model;

	public DataComboCellEditor(JComboBox comboBox, ComboBoxModel model) {
		super(comboBox);
		this.model = model;
	}

	protected void bind() {
		// Only a DataComboModel can be bound; other models are left as they are.
		if (model instanceof DataComboModel) ((DataComboModel) model).setDataElement(quest);
	}

	protected Object getValue() {
		return quest.getAnswer();
	}

	protected void setValue(Object value) {
		quest.setAnswer((Answer) value);
	}

	protected boolean commit() {
		// Any selection is accepted; no validation happens here.
		return true;
	}
}
