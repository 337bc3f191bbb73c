package de.velmerio.lib.transfer;

import java.util.Vector;

/** One block on the wire: a piece of a TransferJob (type, address, length, data at offset, routing). */
public class BlockDescriptor {
	protected final TransferJob job;
	protected final int offset;
	protected final int len;
	private boolean result = true;

	/**
	 * offset and len select a slice of the job's data; the job itself is shared by all its blocks.
	 */
	public BlockDescriptor(TransferJob job, int offset, int len) {
		this.job = job;
		this.offset = offset;
		this.len = len;
	}

	public int CommandType() {
		return job.type;
	}

	public int Adr() {
		// Job address plus offset, e.g. 0x100 + 32 = 0x120.
		return job.adr + offset;
	}

	public int Len() {
		return len;
	}

	public byte[] Data() {
		// The whole job buffer, not the slice; use it with Offset() and Len().
		return job.data;
	}

	public int Offset() {
		return offset;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	/** 0 for the directly attached device */
	public int getConnectionID() {
		return job.connectionID;
	}

	public int getShortDeviceID() {
		return job.shortDeviceID;
	}

	public boolean isFern() {
		return job.fern;
	}

	/** end of programming with restart: type 11 with a non-zero first data byte */
	public boolean isWieder() {
		return job.len > 0 && job.data[0] != 0;
	}

	public Vector getList() {
		return job.list;
	}

	public int getResultCode() {
		return job.result;
	}

	public void setResultCode(int code) {
		// Writes through to the job, so all blocks of a job share one result code.
		job.result = code;
	}
}
