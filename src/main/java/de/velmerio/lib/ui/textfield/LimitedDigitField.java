/*
 * Text field whose LimitedDigitDocument refuses non-digits and cuts input at maxChars, without
 * minimum or maximum value bounds.
 */
package de.velmerio.lib.ui.textfield;

import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;

import javax.swing.JTextField;

/** Text field that takes at most maxChars digits. */
public class LimitedDigitField extends JTextField {
	private static final long serialVersionUID = 1L;

	public LimitedDigitField(int maxChars) {
		this(null, maxChars);
	}

	public LimitedDigitField(String text, int maxChars) {
		// maxChars also serves as the column count, so the field is wide enough for the longest
		// allowed number.
		super(new LimitedDigitDocument(maxChars), text, maxChars);
	}
}
