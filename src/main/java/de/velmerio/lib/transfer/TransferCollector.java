package de.velmerio.lib.transfer;

import java.util.Vector;

/**
 * A batch of transfer jobs for one connection: addTransfer collects them, StartTransfer hands them one
 * after the other to the agent's JobQueue in a thread of its own and reports progress (mapped into
 * fromPercent..toPercent) and the end to the listener.
 */
public class TransferCollector {
	private final JobQueue jobQueue;
	private final Vector<TransferJob> jobs = new Vector<TransferJob>();
	private int connectionID;
	private int shortDeviceID;
	private boolean fern;

	public TransferCollector(JobQueue jobQueue) {
		this.jobQueue = jobQueue;
	}

	public JobQueue getJobQueue() {
		return jobQueue;
	}

	public TransferJob addTransfer(int type, int adr, int len, byte[] data) {
		TransferJob job = TransferJob.Create(type, adr, len, data, null);
		job.setRouting(connectionID, shortDeviceID);
		job.setAddressFern(fern);
		jobs.add(job);
		return job;
	}

	/** the jobs added from now on go to a device behind the attached PBX (TransferJob.setRouting) */
	public void setRouting(int connectionID, int shortDeviceID) {
		this.connectionID = connectionID;
		this.shortDeviceID = shortDeviceID;
	}

	/** the jobs added from now on go to the remote side of the line (TransferJob.setAddressFern) */
	public void setAddressFern(boolean fern) {
		this.fern = fern;
	}

	/** starts the jobs added so far; the listener may be null */
	public void StartTransfer(final TransferListener listener, final int fromPercent, final int toPercent) {
		// A copy, so jobs added after this call form the next batch.
		final Vector<TransferJob> batch = new Vector<TransferJob>(jobs);
		jobs.clear();
		Thread t = new Thread("TransferCollector") {
			public void run() {
				runBatch(batch, listener, fromPercent, toPercent);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** runs the jobs added so far in the calling thread and waits for them; the error text, or null when all are done */
	public String runTransfer() {
		Vector<TransferJob> batch = new Vector<TransferJob>(jobs);
		jobs.clear();
		return runBatch(batch, null, 0, 0);
	}

	private String runBatch(Vector<TransferJob> batch, TransferListener listener, int from, int to) {
		// Starts at 1 so the division is never by zero; each job counts at least 1, e.g. jobs of 0
		// and 200 bytes give 202.
		long total = 1;
		for (TransferJob job : batch) {
			total += Math.max(1, job.len);
		}
		long done = 0;
		boolean ok = true;
		String error = null;
		for (TransferJob job : batch) {
			// After the first failure the remaining jobs are marked failed with the same text and
			// never queued.
			if (!ok) {
				job.failedDescription = error;
				job.Status = 3;
				continue;
			}
			jobQueue.appendJob(job);
			// Polls the volatile Status every 20 ms until the agent sets 2 or 3.
			while (job.Status < 2) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				if (null != listener) {
					if (listener.isCanceled()) {
						// Only sets the flag; the agent checks it before each round of blocks.
						job.canceled = true;
					}
					// Maps into from..to: from 10, to 90, total 202 and 101 bytes done give 10 +
					// 80 * 101 / 202 = 50.
					listener.setProgress((int) (from + (to - from) * (done + job.done) / total));
				}
			}
			done += Math.max(1, job.len);
			if (2 != job.Status) {
				ok = false;
				error = job.failedDescription;
			}
		}
		if (null != listener) {
			listener.transferFinished(ok, error);
		}
		// A failure always gives a non-null text, so null means success.
		return ok ? null : (null != error) ? error : "";
	}
}
