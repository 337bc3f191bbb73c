package de.velmerio.lib.ui.textfield;

import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;

import javax.swing.JPasswordField;

/** Password field that takes at most maxChars characters. */
public class LimitedPasswordField extends JPasswordField {
	private static final long serialVersionUID = 1L;

	public LimitedPasswordField(int maxChars) {
		// The limit is also the width in columns; the field starts empty.
		super(new LimitedCharDocument(maxChars), null, maxChars);
	}
}
