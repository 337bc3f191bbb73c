package de.velmerio.lib.translator.PBXIdentify;

/** One raw device id (the ETS id the device answers to IDRQ, e.g. 251 = COMfortel 2600). */
public class IDInfoContainer {
	/**
	 * The id as the device reports it. No range is checked here.
	 */
	public int rawID;

	public IDInfoContainer(int rawID) {
		this.rawID = rawID;
	}
}
