package de.velmerio.lib.dialog;

import javax.swing.JOptionPane;

/** The option pane of the program; its callers use the static show...Dialog methods of JOptionPane. */
public class AuerJOptionPane extends JOptionPane {
	/**
	 * The class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
}
