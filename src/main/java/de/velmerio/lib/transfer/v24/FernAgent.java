package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.BlockDescriptor;
import de.velmerio.lib.transfer.ControlJob;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.SubJob;
import de.velmerio.lib.transfer.TransferAgent;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.transfer.block.BlockWrongTypeException;

import java.io.IOException;

/**
 * Transfer Engine for "fern" protocol.
 * 
 *
 */
public class FernAgent extends TransferAgent {
	/**
	 * reference to the nahAgent part of the object
	 */
	protected V24Agent nahAgent = null;
	/**
	 * protocol timeout for low level transaction in milliseconds
	 * 
	 * High timeout is used for MFV operation, the block timeout when
	 * polling is used on both levels.
	 */
	private static final int FERN_PAKET_TIMEOUT_MFV = 10000;
	/**
	 * The block timeout is used only when both levels poll (protocol 2); every other case waits
	 * the longer MFV timeout.
	 */
	private static final int FERN_PAKET_TIMEOUT_BLOCK = 2000;
	/**
	 * Additional number of retries for any block transfer
	 */
	private static final int BLOCK_TRIES = 1 + 3;
	/**
	 * connection status
	 */
	private boolean fernConnected = false;
	/**
	 * paket transmit was not successful
	 */
	private boolean transmitFailed = false;
	
	/**
	 * construct instance
	 * 
	 * @param agent
	 *            V24 transfer agent used as {@link #nahAgent}.
	 */
	FernAgent (V24Agent agent)
	{
		nahAgent = agent;
	}

	/**
	 * Do device dependant intialization
	 * 
	 * @throws LibException
	 *             resource allocation problem
	 */
	@Override
	protected void InitDevice () throws LibException
	{
		// not needed...
	}

	/**
	 * Do device dependant cleanup work
	 */
	@Override
	protected void CloseDevice ()
	{
		// not needed...
	}

	/**
	 * check device status
	 * 
	 * @return {@code true} if the device is open
	 */
	@Override
	protected boolean IsOpen ()
	{
		return nahAgent.IsOpen();
	}

	/**
	 * do hardware layer reset
	 * 
	 * @throws LibException
	 *             error reset
	 */
	@Override
	protected void InitLine () throws LibException
	{
		try {
			// Cleared first, so a false resynch or an IOException leaves the agent reported as not
			// connected.
			fernConnected = false;
			// perform Resynch
			fernConnected = nahAgent.getSingleProt().FernResynch();
			// reset from now, not from last send paket.
			nahAgent.updateSendTime(0);
			// error wins
			if (!fernConnected) {
				throw new V24InitLineException();
			}
			if (AppGlobals.isDebugFernV24) {
				System.out.println("FernResynch erfolgreich");
			}
		} catch (IOException e) {
			// An IOException and a failed resynch both surface as V24InitLineException.
			throw new V24InitLineException();
		}
	}

	/**
	 * do hardware level cleanup
	 * 
	 * sends FPEND to the fern side and the nah side if requested and
	 * resets the transfer settings.
	 * 
	 */
	@Override
	protected void ExitLine (boolean sendFpend)
	{
		// FPEND goes out only while connected and when asked; the settings below are reset in
		// every case.
		if (fernConnected && sendFpend) {
			if (AppGlobals.isDebugFernV24) {
				System.out.println("fern ExitLine called");
			}
			// send FPEND (block type 11) to the fern side via this agent
			byte[] fpendXmit = new byte[1];
			fpendXmit[0] = 0;
			TransferJob job = TransferJob.Create(
					11, 0, fpendXmit.length, fpendXmit, null);
			// Addressed to the fern side, so the block goes through this agent's own transfer
			// path.
			job.setAddressFern(true);
			doTransferJob(job);
			if (AppGlobals.isDebugFernV24) {
				System.out.println(
						"fern FPEND STatus = " + job.Status);
			}
			TransferJob.Release(job);
			// end the nah side as well
			boolean nahFpendResult = false;
			// Any error from the nah FPEND is swallowed, so the reset below always runs.
			try {
				nahFpendResult = nahAgent.getSingleProt().nahFPEND(false);
				// never wait before sending next message
				nahAgent.updateSendTime(0);
			} catch (Exception e) {
				// result stays false
			}
			if (AppGlobals.isDebugFernV24) {
				System.out.println(
						"nah FPEND STatus = " + nahFpendResult);
			}
		}
			
		// protocol type 1: async
		highLevelProtocolType = 1;
		highLevelWindowSize = 1;
		fernConnected = false;
	}

	/**
	 * check that the line really is connected
	 * 
	 * @return {@code true} if the connection has been established.
	 */
	@Override
	protected boolean IsConnected ()
	{
		return fernConnected;
	}

	/**
	 * set default transfer line settings
	 */
	@Override
	protected void setDefaultConfig () throws LibException
	{
		// protocol type 1: async
		highLevelProtocolType = 1;
		highLevelWindowSize = 1;
		fernConnected = false;
	}

	/**
	 * perform control jobs.
	 * 
	 * {@link ControlJobSetPortNo}
	 *   no action, just pass through
	 * {@link ControlJobGetUsedPortNo}
	 *   no action, return port 1
	 * {@link ControlJobBoostBaud}
	 *   no action, return asking baudrate
	 * {@link ControlJobPerfCaps}
	 *   <code>get</code>: get the current transfer settings
	 *   <code>set</code>:
	 *     protocol 1 (async):
	 *       only accepted if async is already set; window size 1
	 *     protocol 2 (poll):
	 *       if not yet set, check for digital equipment
	 *       (call {@code nahAgent.getSingleProt().fernDigital()});
	 *       the window size is limited to half the window size of the
	 *       nah agent and at least 1.
	 *       status 3 (not supported): no digital device.
	 * 
	 * @param job	the control job
	 */
	@Override
	protected void doControlJob (ControlJob job)
	{
		if (job instanceof ControlJobSetPortNo) {
			if (AppGlobals.isDebugFernV24) {
				System.out.println("fern ControlJobSetPortNo called and ignored");
			}
			// status 2: done
			job.Status = 2;
		} else if (job instanceof ControlJobGetUsedPortNo) {
			/*
			 * return current used port.
			 * this is always 1
			 */
			if (AppGlobals.isDebugFernV24) {
				System.out.println("fern ControlJobGetUsedPortNo called and 1 returned");
			}
			((ControlJobGetUsedPortNo) job).setUsedPort(
					(byte) 1, true);
			job.Status = 2;
		} else if (job instanceof ControlJobBoostBaud) {
			if (AppGlobals.isDebugFernV24) {
				System.out.println("fern ControlJobBoostBaud called and ignored");
			}
			ControlJobBoostBaud baud = (ControlJobBoostBaud) job;
			// In change mode the requested code is written back unchanged, so the caller reads its
			// own request as the new rate.
			if (baud.getMode()) {
				// just re-set the asking rate 
				baud.setBaudRate(baud.getBaudRate());
			}
			job.Status = 2;
		} else if (job instanceof ControlJobPerfCaps) {
			if (AppGlobals.isDebugFernV24) {
				System.out.println("fern ControlJobPerfCaps called");
			}
			ControlJobPerfCaps caps = (ControlJobPerfCaps) job;
			if (! caps.getMode()) {
				// set all other parameters
				boolean success = true;
				switch (caps.getProtocol()) {
				case 1:
					// async
					if (1 != highLevelProtocolType) {
						// status 3: not supported
						job.Status = 3;
						success = false;
					} else {
						highLevelWindowSize = 1;
						job.Status = 2;
					}
					break;
				case 2:
					// poll
					if (2 != highLevelProtocolType) {
						// fernDigital is asked only when switching to poll; if poll is already
						// active, the check is skipped.
						try {
							// is there digital equipment on the fern side?
							success = nahAgent.getSingleProt().fernDigital();
							// reset from now, not from last send paket
							nahAgent.updateSendTime(0);
						} catch (Exception e) {
							success = false;
						}
						if (success) {
							highLevelProtocolType = 2;
						} else {
							// A failed switch leaves the protocol type unchanged.
							job.Status = 3;
						}
					}
					if (success) {
						highLevelWindowSize = caps.getWindowSize();
						// The window is capped at half the nah window, using integer division:
						// with a nah window of 5 the cap is 2, so a request of 4 becomes 2. With a
						// nah window of 0 or 1 the cap is 0, and the floor below raises it to 1.
						if (highLevelWindowSize > nahAgent.getWindowSize() / 2) {
							highLevelWindowSize = nahAgent.getWindowSize() / 2;
						}
						if (highLevelWindowSize < 1) {
							highLevelWindowSize = 1;
						}
						job.Status = 2;
					}
					break;
				default:
					job.Status = 3;
					success = false;
					break;
				}
			} else {
				// get all other parameters
				caps.setWindowSize(highLevelWindowSize);
				caps.setProtocol(highLevelProtocolType);
				job.Status = 2;
			}
			return;
		} else {
			super.doControlJob(job);
			return;
		}
	}

	/**
	 * get maximum packet length
	 * 
	 * When polling is used on both levels the nah agent decides.
	 * 
	 * @param type	block type
	 * @param adr	{@link BlockDescriptor} address
	 * @param len	{@link BlockDescriptor} length
	 * @param maxLen	maximum length
	 * @return		maximum paket length or current length for special case
	 */
	@Override
	protected int TruncLen (int type, int adr, int len, int maxLen)
			throws BlockWrongTypeException
	{
		// When both levels poll, the nah agent's limits apply instead of the type rules below.
		if ((2 == highLevelProtocolType) &&
				(2 == nahAgent.getProtocolType())) {
			// the NAH layer limits the paket length
			return nahAgent.TruncLen(type, adr, len, maxLen);
		}
		switch (type) {
		case 0:
			// at most 8 bytes
			if (len < 8) {
				return len;
			}
			return 8;
		case 11:
			// send complete block
			return len;
		// Type 1 with len 20 sends 4 bytes first, leaving 16 for two full 8-byte packets; len 16
		// sends 8.
		case 1:
			/*
			 * send the remainder first, so that the rest is a
			 * multiple of 8
			 */
			if (len <= 0) {
				// A zero or negative length is returned unchanged.
				return len;
			}
			len = len % 8;
			if (len == 0) {
				len = 8;		/* full length */
			}
			return len;
		default:
			throw new BlockWrongTypeException();
		}
	}

	/**
	 * check that the transmitter is ready for transmitting a packet.
	 * 
	 * delegated to the nah agent.
	 * 
	 * @return	{@code true} if the transmitter is ready
	 * @throws LibException 
	 *             bus error
	 * @throws IOException 
	 *             hardware error
	 */
	@Override
	protected boolean TransmitterReady ()
			throws LibException, IOException
	{
		return nahAgent.TransmitterReady();
	}

	/**
	 * Protocol resynchronization.
	 * 
	 * @throws LibException
	 *             any problem
	 */
	@Override
	protected void Resync () throws LibException
	{
		nahAgent.Resync();
		// reconnect fern side unless polling is used on both levels
		if (2 != highLevelProtocolType ||
				2 != nahAgent.getProtocolType()) {
			// InitLine throws V24InitLineException if the fern side cannot be resynchronized.
			InitLine();
		}
	}

	/**
	 * Receiving a single packet.
	 * 
	 * @return	{@code true} if a paket is available
	 */
	@Override
	protected boolean ReceivePaket ()
	{
		if (2 == highLevelProtocolType &&
				2 == nahAgent.getProtocolType()) {
			return nahAgent.ReceivePaket();
		} else {
			// Without polling on both levels there is no separate receive step; a paket counts as
			// received when FernDoBlock succeeded.
			return !transmitFailed;
		}
	}

	/**
	 * check if block type received is matching the job's expectations.
	 * 
	 * When polling is used on both levels the nah agent decides,
	 * otherwise every packet received is considered valid.
	 * 
	 * @return		{@code true}: the packet was as expected
	 */
	@Override
	protected boolean matchPaket (BlockDescriptor block)
	{
		if ((2 == highLevelProtocolType) &&
				(2 == nahAgent.getProtocolType())) {
			return nahAgent.matchPaket(block);
		}
		return true;
	}

	/**
	 * check if no paket was received since timeout interval.
	 * 
	 * @return		{@code true}: there has been a timeout condition
	 */
	@Override
	protected boolean checkTimeOut (long now, long timeDif)
	{
		// A failed analog transmit counts as a timeout at once, without waiting for the delay.
		if (transmitFailed) {
			return true;
		}
		int delay;
		if ((2 == highLevelProtocolType) &&
				(2 == nahAgent.getProtocolType())) {
			delay = FERN_PAKET_TIMEOUT_BLOCK;
		} else {
			delay = FERN_PAKET_TIMEOUT_MFV;
		}
		// The timeout fires once the clock reaches now + timeDif + delay: with now 1000, timeDif 0
		// and the block delay, it fires from 3000 ms on.
		if (System.currentTimeMillis() - delay - timeDif < now) {
			return false;
		}
		return true;
	}

	
	/**
 	 * Default number of retries.
 	 * 
	 * @see #BLOCK_TRIES
	 */
	@Override
	protected int getMaxRetries (SubJob job)
	{
		// BLOCK_TRIES adds 4 to the retries of the base class.
		return super.getMaxRetries(job) + BLOCK_TRIES;
	}

	/**
	 * Transmit a single Block.
	 * 
	 * @throws LibException
	 *             there is a problem with the hardware
	 * @throws IOException 
	 *             there is a problem with accessing the driver
	 */
	@Override
	protected void TransmitPaket (BlockDescriptor block)
			throws LibException, IOException
	{
		// Cleared before each transmit, so an earlier failure does not reach ReceivePaket or
		// checkTimeOut.
		transmitFailed = false;
		if ((2 == highLevelProtocolType) &&
				(2 == nahAgent.getProtocolType())) {
			nahAgent.TransmitPaket(block);
		} else {
			/*
			 * analog operation: block transfer via the single protocol
			 */
			transmitFailed = !(nahAgent.getSingleProt().FernDoBlock(
					block.Adr(), block.Data(), block.Offset(), block.Len(),
					block.CommandType()));
			// reset from now not from last send paket
			nahAgent.updateSendTime(0);
		}
	}
}
