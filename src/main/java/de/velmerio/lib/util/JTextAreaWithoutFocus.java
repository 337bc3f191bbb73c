package de.velmerio.lib.util;

import javax.swing.JTextArea;

/** Text area for explanations in the views: it never takes the keyboard focus. */
public class JTextAreaWithoutFocus extends JTextArea {
	private static final long serialVersionUID = 1L;

	public JTextAreaWithoutFocus() {
		this(null, 0, 0);
	}

	public JTextAreaWithoutFocus(String text, int rows, int columns) {
		super(text, rows, columns);
		// Tab skips the area and clicks on it leave the focus where it was.
		setFocusable(false);
	}
}
