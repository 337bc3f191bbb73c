package de.velmerio.lib.transfer;

/** Receives progress and end of a transfer batch started with TransferCollector.StartTransfer (called from a worker thread). */
public interface TransferListener {
	/**
	 * Called about every 20 ms while a job runs, with a value between the batch's from and to
	 * percent.
	 */
	void setProgress(int percent);

	/** true when the user has cancelled the transfer */
	boolean isCanceled();

	/** end of the batch; errorText is the failed job's text (null on success) */
	void transferFinished(boolean success, String errorText);
}
