package de.velmerio.lib.ui.textfield.document;

import de.velmerio.lib.ui.textfield.DefaultInsertChecker;

/** Digits and points (an IP address), at most maxChars of them. */
public class LimitedDigitAndPointDocument extends LimitedCharDocument {
	private static final long serialVersionUID = 1L;

	public LimitedDigitAndPointDocument(int maxChars) {
		// Only the characters are limited; the form of an address is not checked.
		super(maxChars, new DefaultInsertChecker("0123456789."));
	}
}
