package de.velmerio.lib.ui.dialog;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Content of a BaseOptionDialog. */
public interface DialogClient {
	/**
	 * Panel in the dialog's centre; null leaves the centre empty.
	 */
	JPanel getCenterPanel();

	/** The component that gets the focus when the dialog opens, or null. */
	JComponent getFocusComponent();

	/** The dialog is closed by its window's close box. */
	void cancelSelected();
}
