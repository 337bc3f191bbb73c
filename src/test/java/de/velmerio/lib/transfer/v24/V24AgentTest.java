/*
 * Starts a V24Agent, selects the port with a port job and builds a TransferCollector on the
 * agent's job queue. It then checks that an out-of-range EEPROM block fails the transfer and that
 * a missing port is refused. Jobs run on the agent, so the helpers poll with deadlines.
 */
package de.velmerio.lib.transfer.v24;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.velmerio.lib.transfer.ControlJob;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.PhoneLine;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The V24 agent and the collector over a pseudo-terminal to the phone stand-in. */
class V24AgentTest {
	private V24Agent agent;

	/**
	 * The agent is null when a test fails before connect creates it.
	 */
	@AfterEach
	void stopAgent() {
		if (null != agent) {
			agent.stop(true);
		}
	}

	/** beyond the EEPROM the phone refuses the block: the job fails; a port that is not there is refused */
	@Test
	void blockPastTheEepromOrMissingPortFails() throws Exception {
		try (PhoneLine line = new PhoneLine("2500")) {
			TransferCollector col = connect(line.port);
			assertEquals(2, run(perfCaps(2, 4)).Status);
			col.addTransfer(0, 0x6FFF0, 32, new byte[32]);
			Result refused = transfer(col);
			assertFalse(refused.success);
			assertNotNull(refused.error);

			ControlJobSetPortNo missing = new ControlJobSetPortNo();
			missing.setPortByName(line.port + "-missing");
			// Status 3 marks a refused job, where 2 marks success.
			assertEquals(3, run(missing).Status);
		}
	}

	private TransferCollector connect(String port) throws Exception {
		agent = new V24Agent();
		agent.start();
		ControlJobSetPortNo setPort = new ControlJobSetPortNo();
		setPort.setPortByName(port);
		assertEquals(2, run(setPort).Status);
		return new TransferCollector(agent.getJobQueue());
	}

	private static ControlJobPerfCaps perfCaps(int protocol, int window) {
		ControlJobPerfCaps caps = new ControlJobPerfCaps();
		caps.setProtocol(protocol);
		caps.setWindowSize(window);
		return caps;
	}

	/**
	 * Polls every 10 ms until Status reaches 2 or more. After 60 s it returns the job anyway, so
	 * the caller's assert reports the timeout.
	 */
	private ControlJob run(ControlJob job) throws InterruptedException {
		agent.getJobQueue().appendJob(job);
		long end = System.currentTimeMillis() + 60000;
		while (job.Status < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return job;
	}

	private static Result transfer(TransferCollector col) throws InterruptedException {
		Result r = new Result();
		col.StartTransfer(r, 0, 100);
		long end = System.currentTimeMillis() + 180000;
		while (null == r.success && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return r;
	}

	private static class Result implements TransferListener {
		volatile Boolean success;
		volatile String error;

		public void setProgress(int percent) {
		}

		public boolean isCanceled() {
			return false;
		}

		/**
		 * The error is stored before the volatile success flag that transfer() polls, so a caller
		 * that sees success set also sees the error text.
		 */
		public void transferFinished(boolean ok, String errorText) {
			error = errorText;
			success = ok;
		}
	}
}
