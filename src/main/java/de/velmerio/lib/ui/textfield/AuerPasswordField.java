package de.velmerio.lib.ui.textfield;

/** Password field of the password dialog: at most maxChars characters. */
public class AuerPasswordField extends LimitedPasswordField {
	private static final long serialVersionUID = 1L;

	/**
	 * A maxChars of 0 or less sets no limit.
	 */
	public AuerPasswordField(int maxChars) {
		super(maxChars);
	}
}
