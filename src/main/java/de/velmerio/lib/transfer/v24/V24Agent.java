/*
 * Runs TransferAgent's blocks over the serial line to the near device. At protocol 1 a block goes
 * out through SingleCharProtocol.SingleDoBlock and counts as answered unless it is denied. At
 * protocol 2 BlockProtocol frames the block, and an answer is a received frame with a valid CRC
 * that match_Block pairs with a sent block. Control jobs open the port, report it, change the baud
 * rate or switch the protocol and window size.
 */
package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.transfer.BlockDescriptor;
import de.velmerio.lib.transfer.ControlJob;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.TransferAgent;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.transfer.TransmissionDeniedException;
import de.velmerio.lib.transfer.block.BlockProtocol;
import de.velmerio.lib.transfer.block.BlockWrongTypeException;
import de.velmerio.lib.util.UnConv;

import java.io.IOException;

/**
 * Transfer agent of the serial line to the near ("nah") device. Protocol 1 moves the data with single
 * characters (SingleCharProtocol, 16 bit addresses), protocol 2 with framed blocks (BlockProtocol).
 * The port is opened by ControlJobSetPortNo; ControlJobPerfCaps switches to protocol 2 when the device
 * answers a block.
 */
public class V24Agent extends TransferAgent {
	private static final int PAKET_TIMEOUT = 3000;
	private static final int MAX_NR_INIT = 3;
	private static final int MAX_WINDOW = 8;
	private static final int SINGLE_BLOCK_LEN = 16;

	private final SingleCharProtocol singleProt = new SingleCharProtocol();
	private final BlockProtocol protocol = new BlockProtocol();
	private FernAgent fernAgent;
	/**
	 * Set when SingleDoBlock was denied at protocol 1. ReceivePaket then reports no answer and
	 * checkTimeOut reports a timeout at once, so the engine resyncs and resends without waiting.
	 */
	private boolean transmitFailed = false;
	private int baudIndex = ControlJobBoostBaud.BAUD_9600;
	private byte usedPort = 0;

	public SingleCharProtocol getSingleProt() {
		return singleProt;
	}

	/** the agent for a remote device reached through this line */
	public synchronized FernAgent getFernAgent() {
		if (null == fernAgent) {
			fernAgent = new FernAgent(this);
		}
		return fernAgent;
	}

	/**
	 * Remote configuration: the near device dials number over its line, a digit being a nibble to the remote
	 * side (DTMF code: 1-9, 0 = 10, * = 11, # = 12), as the fern protocol sends its nibbles. Called while the
	 * agent has no job.
	 */
	public boolean dial(String number) {
		try {
			for (char c : number.toCharArray()) {
				// The character's index in this string is the nibble, so '1' gives 1, '0' gives
				// 10, '*' 11 and '#' 12. A character not in the string ends the dial with false.
				int n = "D1234567890*#ABC".indexOf(c);
				if (n < 0 || !singleProt.WriteNibble((byte) n)) {
					return false;
				}
			}
			updateSendTime(0);
			return true;
		} catch (IOException | V24InitLineException e) {
			return false;
		}
	}

	/** restarts the timeout: time milliseconds from now */
	public void updateSendTime(long time) {
		// A positive time moves sendTime into the future, so the timeout fires that much later.
		sendTime = System.currentTimeMillis() + time;
	}

	public int getWindowSize() {
		return highLevelWindowSize;
	}

	public int getProtocolType() {
		return highLevelProtocolType;
	}

	protected void InitDevice() throws LibException {
	}

	protected void CloseDevice() {
		if (IsOpen()) {
			singleProt.Deinit();
		}
	}

	protected boolean IsOpen() {
		return singleProt.getState() >= SingleCharProtocol.STATE_OPEN;
	}

	/** wakes the device up (a few tries) */
	protected void InitLine() throws LibException {
		V24InitLineException error = new V24InitLineException();
		// Stops early once the port is closed. If no try was made, the fresh V24InitLineException
		// is thrown.
		for (int i = 0; i < MAX_NR_INIT && IsOpen(); i++) {
			try {
				singleProt.InitLine();
				updateSendTime(0);
				return;
			} catch (V24InitLineException e) {
				error = e;
			}
		}
		throw error;
	}

	protected void ExitLine(boolean sendFpend) {
		if (sendFpend && IsConnected()) {
			try {
				singleProt.nahFPEND(false);
			} catch (IOException | V24InitLineException e) {
			}
		}
		singleProt.ExitLine(true);
		highLevelProtocolType = 1;
		highLevelWindowSize = 1;
	}

	protected boolean IsConnected() {
		return singleProt.getState() == SingleCharProtocol.STATE_CONNECTED;
	}

	protected void setDefaultConfig() throws LibException {
		highLevelProtocolType = 1;
		highLevelWindowSize = 1;
		if (IsOpen()) {
			singleProt.setConfig(ControlJobBoostBaud.BAUD_9600);
			baudIndex = ControlJobBoostBaud.BAUD_9600;
		}
	}

	protected void doControlJob(ControlJob job) {
		try {
			if (job instanceof ControlJobSetPortNo) {
				ControlJobSetPortNo port = (ControlJobSetPortNo) job;
				singleProt.Init(port.getPreferredPortName());
				usedPort = port.getPreferredPort();
				setDefaultConfig();
				job.Status = 2;
			} else if (job instanceof ControlJobGetUsedPortNo) {
				((ControlJobGetUsedPortNo) job).setUsedPort(usedPort, IsOpen());
				job.Status = 2;
			} else if (job instanceof ControlJobBoostBaud) {
				ControlJobBoostBaud baud = (ControlJobBoostBaud) job;
				if (baud.getMode()) {
					// the device is told the new rate (RBD block) before the port changes
					if (!runBlock(16, new byte[] { (byte) baud.getBaudRate() })) {
						job.Status = 3;
						return;
					}
					// The port switches only after the RBD block went through. baudIndex follows,
					// so a query reports the rate now in use.
					singleProt.setConfig(baud.getBaudRate());
					baudIndex = baud.getBaudRate();
				} else {
					baud.setBaudRate(baudIndex);
				}
				job.Status = 2;
			} else if (job instanceof ControlJobPerfCaps) {
				ControlJobPerfCaps caps = (ControlJobPerfCaps) job;
				if (caps.getMode()) {
					caps.setProtocol(highLevelProtocolType);
					caps.setWindowSize(highLevelWindowSize);
				} else if (2 == caps.getProtocol()) {
					// poll only if the device answers a block (IDRQ)
					int old = highLevelProtocolType;
					highLevelProtocolType = 2;
					// Window 1 while probing, so the IDRQ block goes out alone.
					highLevelWindowSize = 1;
					if (!runBlock(9, new byte[1])) {
						// With no answer the old protocol comes back, but the window stays 1.
						highLevelProtocolType = old;
						job.Status = 3;
						return;
					}
					// Clamped to 1..8: asking for 0 gives 1, asking for 20 gives 8.
					highLevelWindowSize = Math.max(1, Math.min(caps.getWindowSize(), MAX_WINDOW));
				} else if (1 == caps.getProtocol()) {
					highLevelProtocolType = 1;
					highLevelWindowSize = 1;
				} else {
					job.Status = 3;
					return;
				}
				job.Status = 2;
			} else {
				super.doControlJob(job);
			}
		} catch (LibException | IllegalArgumentException e) {
			// These errors end the control job with Status 3 instead of leaving the worker loop.
			job.Status = 3;
		}
	}

	private boolean runBlock(int type, byte[] data) {
		// Runs the block at once in the calling thread, without the JobQueue. It returns true only
		// when the job ended with Status 2.
		TransferJob job = TransferJob.Create(type, 0, data.length, data, null);
		doTransferJob(job);
		return 2 == job.Status;
	}

	protected int TruncLen(int type, int adr, int len, int maxLen) throws BlockWrongTypeException {
		// Protocol 2 leaves splitting to BlockProtocol. Protocol 1 knows only types 0, 1, 3 and 4,
		// at most 16 bytes each (40 bytes go as 16, 16, 8), and type 9, which goes whole.
		if (2 == highLevelProtocolType) {
			return protocol.TruncLen(type, adr, len, maxLen);
		}
		switch (type) {
			case 0:
			case 1:
			case 3:
			case 4:
				return Math.min(len, SINGLE_BLOCK_LEN);
			case 9:
				return len;
			default:
				throw new BlockWrongTypeException();
		}
	}

	protected boolean TransmitterReady() throws LibException, IOException {
		return !singleProt.TxCharsPending();
	}

	protected void Resync() throws LibException {
		try {
			singleProt.Resync();
		} catch (IOException e) {
			throw new V24InitLineException(e);
		}
	}

	protected boolean ReceivePaket() {
		if (2 != highLevelProtocolType) {
			// At protocol 1 nothing is read here: the block counts as answered unless its
			// SingleDoBlock was denied.
			return !transmitFailed;
		}
		try {
			if (!singleProt.RxCharsAvailable()) {
				return false;
			}
			// Reads one frame into the shared buffer. A bad CRC or a read error counts as no
			// answer, which leaves the resend to the timeout.
			singleProt.RdBlock(protocol.block);
			return protocol.CRCisValid();
		} catch (LibException | IOException e) {
			return false;
		}
	}

	protected boolean matchPaket(BlockDescriptor block) {
		if (2 != highLevelProtocolType) {
			return true;
		}
		try {
			return protocol.match_Block(block);
		} catch (BlockWrongTypeException e) {
			return false;
		}
	}

	protected boolean checkTimeOut(long now, long timeDif) {
		// The timeout is 3000 ms plus the length + 14 that TransferAgent adds per open block. For
		// one 16-byte block sent at t, it fires from t + 3030 ms.
		return transmitFailed || System.currentTimeMillis() - PAKET_TIMEOUT - timeDif >= now;
	}

	protected void TransmitPaket(BlockDescriptor block) throws LibException, IOException {
		transmitFailed = false;
		if (2 == highLevelProtocolType) {
			protocol.set_Block(block);
			singleProt.WrBlock(protocol.block, UnConv.unBTI(protocol.block[0]) + 3);
		} else {
			try {
				singleProt.SingleDoBlock(block.Adr(), block.Data(), block.Offset(), block.Len(), block.CommandType());
			} catch (TransmissionDeniedException e) {
				// The denial is not passed on. It is kept so the engine sees a timeout and
				// resends, up to its retry limit.
				transmitFailed = true;
			}
		}
		updateSendTime(0);
	}
}
