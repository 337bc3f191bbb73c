/*
 * Makes the option combo box editable and gives its text editor a length-limited document that may
 * also restrict characters. The cell then receives the edited text itself rather than an entry of
 * the option list.
 */
package de.velmerio.lib.ui.universaltable.editors;

import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;

import javax.swing.JTextField;

/** Option editor whose combo box also takes a typed value (allowed characters, length limit). */
public class EditableOptionEditor extends OptionEditor {
	private static final long serialVersionUID = 1L;

	public EditableOptionEditor(Object[] options, String allowedChars, int maxLen) {
		// No value-to-text map is used, so the combo box shows the options themselves.
		super(options, null);
		comboBox.setEditable(true);
		((JTextField) comboBox.getEditor().getEditorComponent()).setDocument(new LimitedCharDocument(maxLen,
				(null == allowedChars) ? null : new DefaultInsertChecker(allowedChars)));
	}

	public Object getCellEditorValue() {
		Object item = comboBox.getEditor().getItem();
		// An empty editor yields "" rather than null, and any item is stored as its string.
		return (null == item) ? "" : item.toString();
	}
}
