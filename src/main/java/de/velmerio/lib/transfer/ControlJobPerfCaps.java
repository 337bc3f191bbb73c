package de.velmerio.lib.transfer;

/** Queries or sets the agent's high level protocol (1 async, 2 poll) and window size. */
public class ControlJobPerfCaps extends ControlJob {
	private boolean queryMode = false;
	/**
	 * Defaults match the agent's start state: protocol 1, window 1.
	 */
	private int protocol = 1;
	private int windowSize = 1;

	/** @param mode true: query the current settings, false: set them */
	public void setMode(boolean mode) {
		queryMode = mode;
	}

	public boolean getMode() {
		return queryMode;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public int getWindowSize() {
		return windowSize;
	}

	/**
	 * V24Agent clamps a requested size to 1..8.
	 */
	public void setWindowSize(int windowSize) {
		this.windowSize = windowSize;
	}
}
