package de.velmerio.lib.optionwnd;

/** Told when a transfer to or from the phone has ended. */
public interface BaseEtsFinishedListener {
	/**
	 * success is false after a cancel too; the dialog then shows no error box.
	 */
	void loadingFinished(boolean success);

	void closeConnection();
}
