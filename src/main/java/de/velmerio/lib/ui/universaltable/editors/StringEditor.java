/*
 * Edits a cell as text. The value is turned into a string and placed in the field, and the field's
 * text is handed back. stopCellEditing asks the optional ValueChecker first, and the checking flag
 * blocks a second stop request during that check.
 */
package de.velmerio.lib.ui.universaltable.editors;

import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/** Text cell editor with allowed characters and a length limit; a ValueChecker may refuse the value. */
public class StringEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	protected final JTextField textField;
	private final ValueChecker checker;
	private boolean checking;

	/**
	 * A null allowedChars gives a length limit only; a maxLen of 0 or less imposes no limit in
	 * LimitedCharDocument.
	 */
	public StringEditor(String allowedChars, int maxLen, ValueChecker checker) {
		this(new JTextField(new LimitedCharDocument(maxLen, (null == allowedChars) ? null
				: new DefaultInsertChecker(allowedChars)), null, 0), checker);
	}

	protected StringEditor(JTextField textField, ValueChecker checker) {
		this.textField = textField;
		this.checker = checker;
		// Without a border the field fits inside the cell bounds.
		textField.setBorder(null);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String text = (null == value) ? "" : value.toString();
		if (null != checker) {
			// The checker gets the text before editing, so it can compare the new value with the
			// old one.
			checker.setOrigValue(text);
		}
		textField.setText(text);
		return textField;
	}

	public Object getCellEditorValue() {
		return textField.getText();
	}

	public boolean stopCellEditing() {
		if (checking) { // stopped again while the checker shows its message (terminateEditOnFocusLost)
			return false;
		}
		checking = true;
		// Without a checker every value is accepted.
		boolean ok = null == checker || checker.checkValue(getCellEditorValue());
		checking = false;
		// A refused value returns false without notifying listeners, so the table keeps the editor
		// open.
		return ok && super.stopCellEditing();
	}
}
