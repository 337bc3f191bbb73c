package de.velmerio.lib.dialog;

/** A collection of the program's message dialogs that can show all of them (for checking the texts). */
public interface ShowDialogInterFace {
	/**
	 * Shows each dialog of the collection so that every text can be read once.
	 */
	void showAllDialogs();
}
