package de.velmerio.lib.ui.textfield.document;

import de.velmerio.lib.ui.textfield.DefaultInsertChecker;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text that takes at most maxChars characters (no limit for 0 or less) and, with a checker, only
 * the characters it allows. Input past the limit is cut off, other input is refused.
 */
public class LimitedCharDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
	protected final int maxChars;
	private final DefaultInsertChecker checker;

	public LimitedCharDocument(int maxChars) {
		this(maxChars, null);
	}

	public LimitedCharDocument(int maxChars, DefaultInsertChecker checker) {
		this.maxChars = maxChars;
		this.checker = checker;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (null == str || 0 == str.length()) {
			return;
		}
		// Input is cut to the room that is left: with maxChars 5 and 3 characters present, "abcd"
		// becomes "ab".
		if (maxChars > 0 && getLength() + str.length() > maxChars) {
			// The max with 0 keeps the substring from failing when the text is already longer than
			// the limit.
			str = str.substring(0, Math.max(0, maxChars - getLength()));
		}
		// The whole text after the insertion is built here, so subclasses can check it as a whole.
		String newText = getText(0, offset) + str + getText(offset, getLength() - offset);
		// An insertion into a full field, cut to nothing, is refused with the error feedback, like
		// a refused character.
		if (0 == str.length() || (null != checker && !checker.isAllowed(str)) || !isAllowedText(newText)) {
			UIManager.getLookAndFeel().provideErrorFeedback(null);
			return;
		}
		super.insertString(offset, str, attr);
	}

	/** Check of the whole text an insertion would give; for subclasses. */
	protected boolean isAllowedText(String newText) {
		return true;
	}
}
