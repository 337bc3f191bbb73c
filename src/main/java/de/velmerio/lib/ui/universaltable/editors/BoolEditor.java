/*
 * Edits Boolean cells with a check box centred in the cell, matching the alignment of
 * BoolRenderer.
 */
package de.velmerio.lib.ui.universaltable.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/** Check box cell editor for Boolean values. */
public class BoolEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public BoolEditor() {
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
	}
}
