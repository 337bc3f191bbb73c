package de.velmerio.lib.dialog;

/** A collection of the program's error messages that can show all of them (for checking the texts). */
public interface ShowExceptionInterFace {
	/**
	 * Shows each error message of the collection so that every text can be read once.
	 */
	void showAllExceptions();
}
