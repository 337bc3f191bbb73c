package de.velmerio.lib.ui.dialog;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Content of an AuerDialog. */
public interface AuerDialogClient {
	/**
	 * Panel in the dialog's centre; null leaves the centre empty.
	 */
	JPanel getCenterPanel();

	/** The component that gets the focus when the dialog opens, or null. */
	JComponent getFocusComponent();

	/** A button was pressed (its option, its index in the group); true closes the dialog with that option. */
	boolean buttonSelected(AuerDialog.Option option, int buttonIndex, JButton button);
}
