package de.velmerio.lib.ui.universaltable.editors;

/** Checks an edited value before it is taken; it tells the user what is wrong. */
public interface ValueChecker {
	/** The value before editing. */
	void setOrigValue(Object value);

	/**
	 * False means the value is not taken and the edit goes on.
	 */
	boolean checkValue(Object value);
}
