package de.velmerio.lib.etsapp;

/**
 * The last connection target, so that repeated transfers (SD card) need not ask for it again. Cleaned on a
 * port change, a new or loaded configuration and an SD card resync.
 */
public class TransferProperties {
	/**
	 * One instance holds the target for all connections.
	 */
	private static final TransferProperties instance = new TransferProperties();
	private boolean useProperties = false;
	private int lastUsedPbxSecondId = 0;

	public static TransferProperties getInstance() {
		return instance;
	}

	/**
	 * Resets only the stored second id; useProperties is kept.
	 */
	public void clean() {
		lastUsedPbxSecondId = 0;
	}

	/** true: a connection keeps the stored target instead of storing the one it finds */
	public void setUseProperties(boolean use) {
		useProperties = use;
	}

	public boolean isUseProperties() {
		return useProperties;
	}

	/** second id of the device of the last connection, 0 if none */
	public int getLastUsedPbxSecondId() {
		return lastUsedPbxSecondId;
	}

	/**
	 * Package private: connections in this package store the second id.
	 */
	void setLastUsedPbxSecondId(int secondId) {
		lastUsedPbxSecondId = secondId;
	}
}
