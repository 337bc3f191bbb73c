/*
 * Table cell editor for yes/no questions. It binds the cell's question to a toggle model, uses the
 * model's selected state as its value, and always commits.
 */
package de.velmerio.lib.database.editor;

import de.velmerio.lib.database.model.DataToggleButtonModel;

import javax.swing.JCheckBox;

/**
 * Zelleditor für Ja/Nein-Fragen über ein DataToggleButtonModel
 */
public class DataCheckBoxCellEditor extends DataTextCellEditor {

	protected DataToggleButtonModel model;

	public DataCheckBoxCellEditor(JCheckBox checkBox, DataToggleButtonModel model) {
		super(checkBox);
		this.model = model;
	}

	protected void bind() {
		model.setDataElement(quest);
	}

	protected Object getValue() {
		// The base editor reads the value before binding, so getValue binds the current question
		// itself first.
		bind();
		return Boolean.valueOf(model.isSelected());
	}

	protected void setValue(Object value) {
		model.setSelected(((Boolean) value).booleanValue());
	}

	/**
	 * No validation; editing always commits.
	 */
	protected boolean commit() {
		return true;
	}
}
