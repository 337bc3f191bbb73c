package de.velmerio.lib.etsapp;

/** Outcome of starting a load or save; the error message is shown unless the dialog is to be suppressed. */
public class TransferManagerResult {
	private final boolean success;
	private final String errorMessage;
	private final boolean supressErrorDialog;

	/**
	 * Nothing here ties errorMessage to success; callers check isSuccess first.
	 */
	public TransferManagerResult(boolean success, String errorMessage, boolean supressErrorDialog) {
		this.success = success;
		this.errorMessage = errorMessage;
		this.supressErrorDialog = supressErrorDialog;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * True when the caller should not show errorMessage in a dialog.
	 */
	public boolean supressErrorDialog() {
		return supressErrorDialog;
	}
}
