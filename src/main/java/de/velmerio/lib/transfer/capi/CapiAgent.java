package de.velmerio.lib.transfer.capi;

/**
 * ISDN transfer through a native CAPI driver. Linux machines have none: testInterface fails with
 * UnsatisfiedLinkError, which Schnittstelle takes as "no CAPI interface".
 */
public class CapiAgent {
	/**
	 * Static: one MSN for the whole program, shared by all instances.
	 */
	private static String currentCapiAdapterMsn;

	/** true when a CAPI adapter answers */
	public native boolean testInterface();

	public static String getCurrentCapiAdapterMsn() {
		return currentCapiAdapterMsn;
	}

	public static void setCurrentCapiAdapterMsn(String msn) {
		currentCapiAdapterMsn = msn;
	}
}
