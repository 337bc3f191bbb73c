package de.velmerio.lib.transfer;

import java.util.LinkedList;

/** Jobs (TransferJob or ControlJob) waiting for the agent's worker thread, first in first out. */
public class JobQueue {
	private final LinkedList<Object> jobs = new LinkedList<Object>();

	public synchronized void appendJob(Object job) {
		// Reset to new, so a job handed in again starts as not running.
		if (job instanceof TransferJob) {
			((TransferJob) job).Status = 0;
		} else {
			((ControlJob) job).Status = 0;
		}
		jobs.add(job);
		notifyAll();
	}

	/** the next job, or null when none came within timeout milliseconds */
	synchronized Object getJob(long timeout) throws InterruptedException {
		if (jobs.isEmpty()) {
			// Waits once; after a notify or the timeout, poll gives null if the queue is still
			// empty.
			wait(timeout);
		}
		return jobs.poll();
	}
}
