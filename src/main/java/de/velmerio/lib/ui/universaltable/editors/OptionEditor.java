package de.velmerio.lib.ui.universaltable.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor choosing one of a list of values from a combo box; the combo box shows the text the
 * map gives for a value (the value itself without one). An OptionGetter renews the list per edit.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class OptionEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	protected JComboBox comboBox;
	protected DefaultComboBoxModel cbxModel;
	/** Set while the editor itself changes the selection: the change does not end the edit. */
	protected boolean lock;
	protected ArrayList optionArray;
	protected OptionGetter optionGetter;
	protected HashMap valueToTextMap;

	public OptionEditor(Object[] options, HashMap valueToText) {
		valueToTextMap = valueToText;
		cbxModel = new DefaultComboBoxModel();
		comboBox = new JComboBox(cbxModel);
		// Swing's marker for a combo box used as a table cell editor.
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A user's choice ends the edit at once; changes made by the editor itself are
				// skipped.
				if (!lock) {
					stopCellEditing();
				}
			}
		});
		setOptions(options);
	}

	public void setOptionGetter(OptionGetter getter) {
		optionGetter = getter;
	}

	public void setOptions(Object[] options) {
		optionArray = new ArrayList(Arrays.asList(options));
		init();
	}

	/** Fills the combo box with the texts of the current values. */
	protected void init() {
		// Emptying and filling the model fires action events, which must not end an edit.
		lock = true;
		cbxModel.removeAllElements();
		for (Object value : optionArray) {
			// The entries keep the order of optionArray, so the selected index gives back the
			// value.
			cbxModel.addElement(textOf(value));
		}
		lock = false;
	}

	protected Object textOf(Object value) {
		Object text = (null == valueToTextMap) ? null : valueToTextMap.get(value);
		return (null == text) ? value : text;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (null != optionGetter) {
			// The whole list is replaced before each edit, so the choices may differ from row to
			// row.
			setOptions(optionGetter.getValues());
		}
		lock = true;
		// Equal texts select the first matching entry; a value with no entry leaves the old
		// selection.
		comboBox.setSelectedItem(textOf(value));
		lock = false;
		return comboBox;
	}

	public Object getCellEditorValue() {
		int index = comboBox.getSelectedIndex();
		// No selection, or an index that no longer fits the list, gives null.
		return (index >= 0 && index < optionArray.size()) ? optionArray.get(index) : null;
	}
}
