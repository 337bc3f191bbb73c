package de.velmerio.lib.ui.textfield.document;

import de.velmerio.lib.ui.textfield.DefaultInsertChecker;

/** Digits only, at most maxChars of them, and with bounds never above the maximum value. */
public class LimitedDigitDocument extends LimitedCharDocument {
	private static final long serialVersionUID = 1L;
	private final Long minValue;
	private final Long maxValue;

	public LimitedDigitDocument(int maxChars) {
		this(maxChars, null, null);
	}

	/** A full-length number below minValue is refused too (a shorter one may still grow). */
	public LimitedDigitDocument(int maxChars, String minValue, String maxValue) {
		super(maxChars, new DefaultInsertChecker("0123456789"));
		// A bound that is not a number throws NumberFormatException here.
		this.minValue = (null == minValue) ? null : Long.valueOf(minValue);
		this.maxValue = (null == maxValue) ? null : Long.valueOf(maxValue);
	}

	protected boolean isAllowedText(String newText) {
		// 19 digits can be more than a long holds (9223372036854775807), so a longer number is
		// only allowed without a maximum.
		if (newText.length() > 18) {
			return null == maxValue;
		}
		// The text is never empty and holds only digits here, so the parse cannot fail.
		long value = Long.parseLong(newText);
		// With min 100 and maxChars 3, "5" and "50" are accepted while typing, but "050" is
		// refused.
		return (null == maxValue || value <= maxValue) && (null == minValue || value >= minValue || newText.length() < maxChars);
	}
}
