package de.velmerio.lib.etsapp;

import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;

import java.util.Vector;

/** Target devices of a save to several devices behind a PBX, each with its result (null while not saved). */
public class SequenceSaveManager {
	private final Vector<RoutingDevInfo> devices = new Vector<RoutingDevInfo>();
	private final Vector<Boolean> results = new Vector<Boolean>();
	private boolean routingDialogShown = false;

	public boolean isUsed() {
		return !devices.isEmpty();
	}

	public int getDeviceCount() {
		return devices.size();
	}

	public RoutingDevInfo getDevice(int i) {
		return devices.get(i);
	}

	public Boolean getResult(int i) {
		return results.get(i);
	}

	/** keeps the devices that failed or were not reached, for a retry */
	public void removeSuccessfulEntries() {
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (Boolean.TRUE.equals(results.get(i))) {
				devices.remove(i);
				results.remove(i);
			}
		}
		for (int i = 0; i < results.size(); i++) {
			results.set(i, null);
		}
	}

	public void setRoutingDialogShown(boolean shown) {
		routingDialogShown = shown;
	}

	boolean hasUnsavedDevice() {
		return results.contains(null);
	}

	void clean() {
		devices.clear();
		results.clear();
		routingDialogShown = false;
	}
}
