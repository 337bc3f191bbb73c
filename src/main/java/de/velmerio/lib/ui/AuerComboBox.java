package de.velmerio.lib.ui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** Combo box of the program (lists and tables of the views). */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class AuerComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	// Raw JComboBox, so any item type may be passed; the items show in the given order.
	public AuerComboBox(Vector items) {
		super(items);
	}

	public AuerComboBox(Object[] items) {
		super(items);
	}

	public AuerComboBox(ComboBoxModel model) {
		super(model);
	}
}
