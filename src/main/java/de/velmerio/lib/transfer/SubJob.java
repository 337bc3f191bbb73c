package de.velmerio.lib.transfer;

/** A sent block of a TransferJob waiting for its answer, with its retry count. */
public class SubJob extends BlockDescriptor {
	/**
	 * Counts timeouts of this block; the agent gives up beyond getMaxRetries.
	 */
	int retries;

	public SubJob(TransferJob job, int offset, int len) {
		super(job, offset, len);
	}
}
