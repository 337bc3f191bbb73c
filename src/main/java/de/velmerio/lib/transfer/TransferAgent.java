package de.velmerio.lib.transfer;

import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.transfer.block.BlockWrongTypeException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Transport independent job engine: a worker thread takes the jobs of the JobQueue, splits transfer jobs
 * into blocks (TruncLen), sends up to highLevelWindowSize of them, matches the answers and repeats blocks
 * after a timeout (Resync) up to getMaxRetries times.
 */
public abstract class TransferAgent implements Runnable {
	/** 1 async (single characters), 2 poll (framed blocks) */
	protected int highLevelProtocolType = 1;
	protected int highLevelWindowSize = 1;
	/** time the last block was sent: the timeout runs from here */
	protected long sendTime;

	private static final int MAX_BLOCK_LEN = 256;
	private final JobQueue jobQueue = new JobQueue();
	private Thread worker;
	private volatile boolean running;
	private volatile boolean exitFpend;

	public JobQueue getJobQueue() {
		return jobQueue;
	}

	public synchronized void start() {
		if (null == worker) {
			running = true;
			// Named after the subclass; daemon, so the worker does not keep the JVM alive.
			worker = new Thread(this, getClass().getSimpleName());
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** ends the worker after its current job, then the line (sending FPEND if asked) and the device */
	public void stop(boolean sendFpend) {
		Thread t;
		synchronized (this) {
			t = worker;
			worker = null;
		}
		if (null != t) {
			// Set before running is cleared, so the worker sees it when it leaves its loop and
			// calls ExitLine.
			exitFpend = sendFpend;
			running = false;
			try {
				// Waits at most 30 s; the current job may still be running after that.
				t.join(30000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void run() {
		try {
			InitDevice();
			setDefaultConfig();
			while (running) {
				// The short timeout lets a cleared running flag be seen within about 100 ms when
				// no job comes.
				Object job = jobQueue.getJob(100);
				if (job instanceof ControlJob) {
					((ControlJob) job).Status = 1;
					doControlJob((ControlJob) job);
				} else if (null != job) {
					doTransferJob((TransferJob) job);
				}
			}
		} catch (LibException e) {
			System.err.println("TransferAgent: " + e);
		} catch (InterruptedException e) {
		} finally {
			// ExitLine only for a connected line; CloseDevice always, also after an exception.
			if (IsConnected()) {
				ExitLine(exitFpend);
			}
			CloseDevice();
		}
	}

	protected abstract void InitDevice() throws LibException;

	protected abstract void CloseDevice();

	protected abstract boolean IsOpen();

	protected abstract void InitLine() throws LibException;

	protected abstract void ExitLine(boolean sendFpend);

	protected abstract boolean IsConnected();

	protected abstract void setDefaultConfig() throws LibException;

	/** control jobs the agent does not know are not supported */
	protected void doControlJob(ControlJob job) {
		job.Status = 3;
	}

	protected abstract int TruncLen(int type, int adr, int len, int maxLen) throws BlockWrongTypeException;

	protected abstract boolean TransmitterReady() throws LibException, IOException;

	protected abstract void Resync() throws LibException;

	protected abstract boolean ReceivePaket();

	protected abstract boolean matchPaket(BlockDescriptor block);

	protected abstract boolean checkTimeOut(long now, long timeDif);

	protected int getMaxRetries(SubJob job) {
		return 3;
	}

	protected abstract void TransmitPaket(BlockDescriptor block) throws LibException, IOException;

	/** runs one transfer job to its end; Status 2 when done, 3 with failedDescription when not */
	protected void doTransferJob(TransferJob job) {
		job.Status = 1;
		try {
			if (!IsOpen()) {
				throw new TransmissionDeniedException();
			}
			if (!IsConnected()) {
				InitLine();
			}
			LinkedList<SubJob> open = new LinkedList<SubJob>();
			int off = 0;
			boolean more = true;
			while (more || !open.isEmpty()) {
				if (job.canceled) {
					throw new TransmissionCanceledException();
				}
				// At least one block is in flight even with a window size of 0 or below.
				while (more && open.size() < Math.max(1, highLevelWindowSize) && TransmitterReady()) {
					int n = TruncLen(job.type, job.adr + off, job.len - off, MAX_BLOCK_LEN);
					SubJob sj = new SubJob(job, off, n);
					TransmitPaket(sj);
					sendTime = System.currentTimeMillis();
					open.add(sj);
					off += n;
					// A zero length block ends the splitting so the loop cannot run forever; if
					// TruncLen gives 256 each time, 600 bytes go as 256, 256, 88.
					more = n > 0 && off < job.len;
				}
				long timeDif = 0;
				for (SubJob sj : open) {
					// The allowance grows with the bytes outstanding: two 256 byte blocks give 2 *
					// (256 + 14) = 540 ms beyond the base timeout.
					timeDif += sj.Len() + 14;
				}
				if (ReceivePaket()) {
					// An answer settles at most one block, the first open one that matches.
					for (Iterator<SubJob> it = open.iterator(); it.hasNext();) {
						SubJob sj = it.next();
						if (matchPaket(sj)) {
							// A matching but negative answer fails the whole job.
							if (!sj.getResult()) {
								throw new TransmissionDeniedException();
							}
							it.remove();
							job.done += sj.Len();
							break;
						}
					}
				} else if (!open.isEmpty() && checkTimeOut(sendTime, timeDif)) {
					SubJob first = open.getFirst();
					// Only the oldest block's counter rises, but all open blocks are sent again
					// after Resync.
					if (++first.retries > getMaxRetries(first)) {
						throw new TransmissionDeniedException();
					}
					Resync();
					for (SubJob sj : open) {
						TransmitPaket(sj);
					}
					sendTime = System.currentTimeMillis();
				} else {
					// Avoids a busy loop while waiting for an answer.
					Thread.sleep(1);
				}
			}
			job.Status = 2;
		} catch (LibException | IOException | InterruptedException e) {
			String text = e.getLocalizedMessage();
			// Some exceptions have no message; toString keeps at least the class name.
			job.failedDescription = (null != text) ? text : e.toString();
			job.Status = 3;
		}
	}
}
