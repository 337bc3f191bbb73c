package de.velmerio.lib.ui.textfield;

/** Allows input made only of the given characters. */
public class DefaultInsertChecker {
	private final String allowedChars;

	/**
	 * An empty text passes the check, since there are no characters to test.
	 */
	public DefaultInsertChecker(String allowedChars) {
		this.allowedChars = allowedChars;
	}

	public boolean isAllowed(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (allowedChars.indexOf(text.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
}
