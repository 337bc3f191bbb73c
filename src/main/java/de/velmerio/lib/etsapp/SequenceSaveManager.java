package de.velmerio.lib.etsapp;

import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;

import java.util.Vector;

/** Target devices of a save to several devices behind a PBX, each with its result (null while not saved). */
public class SequenceSaveManager {
	/**
	 * Parallel to results: index i of both lists is the same device, and setDevices and
	 * removeSuccessfulEntries keep their lengths equal.
	 */
	private final Vector<RoutingDevInfo> devices = new Vector<RoutingDevInfo>();
	/**
	 * TRUE means saved, FALSE means failed, and null means not saved yet.
	 */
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

	void setDevices(RoutingDevInfo[] chosen) {
		// A new choice replaces the previous devices, results and dialog flag.
		clean();
		for (RoutingDevInfo d : chosen) {
			devices.add(d);
			// Every chosen device starts as not saved.
			results.add(null);
		}
	}

	void setResult(int i, boolean saved) {
		results.set(i, saved);
	}

	/** the first device from index on that is not saved yet, -1 if none */
	int nextUnsaved(int index) {
		// A negative index starts at 0.
		for (int i = Math.max(0, index); i < results.size(); i++) {
			if (null == results.get(i)) {
				return i;
			}
		}
		return -1;
	}

	/** keeps the devices that failed or were not reached, for a retry */
	public void removeSuccessfulEntries() {
		// Walks backwards so that removing entry i leaves the indices still to be visited
		// unchanged.
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (Boolean.TRUE.equals(results.get(i))) {
				devices.remove(i);
				results.remove(i);
			}
		}
		// The remaining devices become unsaved again, so nextUnsaved finds them on the retry.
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
