package de.velmerio.lib.transfer;

import java.util.Vector;

/** One logical transfer: a block type with address, length and data buffer, split by the agent into sub blocks. */
public class TransferJob {
	/** 0 new, 1 running, 2 done, 3 failed */
	public volatile int Status;
	/** result code of the device (SD card answers) */
	public volatile int result;
	/** text of the error that made the job fail */
	public String failedDescription;

	final int type;
	final int adr;
	final int len;
	/**
	 * Kept as given, not copied: the caller's array is what is sent.
	 */
	final byte[] data;
	/** parameter list of the routing blocks */
	final Vector list;
	boolean fern;
	/** routing to a device behind the attached PBX (0: the attached device itself) */
	int connectionID;
	int shortDeviceID;
	/** bytes done, for the progress */
	volatile int done;
	/**
	 * Set by TransferCollector from another thread; the agent checks it before each round of
	 * blocks.
	 */
	volatile boolean canceled;

	private TransferJob(int type, int adr, int len, byte[] data, Vector list) {
		this.type = type;
		this.adr = adr;
		this.len = len;
		this.data = data;
		this.list = list;
	}

	public static TransferJob Create(int type, int adr, int len, byte[] data, Vector list) {
		// Every call makes a new object; Release does not reuse it.
		return new TransferJob(type, adr, len, data, list);
	}

	/** jobs are not pooled: a released job is left to the garbage collector */
	public static void Release(TransferJob job) {
	}

	/** address the remote (fern) side of the line */
	public void setAddressFern(boolean fern) {
		this.fern = fern;
	}

	/** address the device shortDeviceID behind the attached PBX over the connection connectionID (RoutingProtocol) */
	public void setRouting(int connectionID, int shortDeviceID) {
		this.connectionID = connectionID;
		this.shortDeviceID = shortDeviceID;
	}
}
