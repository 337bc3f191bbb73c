package de.velmerio.lib.transfer;

/** A job that changes the transfer line instead of moving data; run by the agent in doControlJob. */
public abstract class ControlJob {
	/** 0 new, 1 running, 2 done, 3 not supported / failed */
	public volatile int Status = 0;
	protected byte[] Data;
}
