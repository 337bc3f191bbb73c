package de.velmerio.lib.translator.PBXIdentify;

/** A device reachable through routing behind the attached device: a node of RoutingListDialog's tree. */
public class RoutingDevInfo {
	private final int shortDeviceID;
	private final int etsId;
	private final String deviceName;
	private final String country;
	private final String msn;
	private final String firmwareVersion;

	/** shortDeviceID: the device's number behind the PBX (0: the PBX itself) */
	public RoutingDevInfo(int shortDeviceID, int etsId, String deviceName, String country, String msn,
			String firmwareVersion) {
		this.shortDeviceID = shortDeviceID;
		this.etsId = etsId;
		this.deviceName = deviceName;
		this.country = country;
		// Normalised to "" so toDisplayName and toString never show "null".
		this.msn = (null != msn) ? msn : "";
		this.firmwareVersion = firmwareVersion;
	}

	public int getShortDeviceID() {
		return shortDeviceID;
	}

	public int getEtsId() {
		return etsId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getCountry() {
		return country;
	}

	public String getMsn() {
		return msn;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String toDisplayName() {
		// Shows the device name alone when there is no MSN, otherwise as "name (msn)".
		return (msn.length() > 0) ? deviceName + " (" + msn + ")" : deviceName;
	}

	public String toString() {
		// Always contains the space, even when the MSN is empty.
		return deviceName + " " + msn;
	}
}
