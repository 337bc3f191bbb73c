/*
 * Text field limited to maxChars characters through a LimitedCharDocument with no character
 * checker; the third constructor accepts any document instead.
 */
package de.velmerio.lib.ui.textfield;

import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;

import javax.swing.JTextField;
import javax.swing.text.Document;

/** Text field that takes at most maxChars characters. */
public class LimitedTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public LimitedTextField(int maxChars) {
		this(null, maxChars);
	}

	public LimitedTextField(String text, int maxChars) {
		this(new LimitedCharDocument(maxChars), text, maxChars);
	}

	/**
	 * Here columns only sets the preferred width; any input limit comes from the document passed
	 * in.
	 */
	public LimitedTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
}
