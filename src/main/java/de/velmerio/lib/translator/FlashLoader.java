package de.velmerio.lib.translator;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.transfer.JobQueue;

import java.io.File;

/**
 * Firmware der COMfortel 1100/1500/2500: liest eine Firmware-Datei (Versionen O.I, V, K),
 * schreibt sie zum Geraet (StartLoading) oder liest sie vom Geraet (StartSaving) und in eine Datei (WriteFile).
 */
public class FlashLoader {

	public FlashLoader(InfoContainer info) {
	}

	public boolean ReadFile(File file) {
		throw new UnsupportedOperationException("reading a firmware file (issue 13)");
	}

	public int getVERSIONO() {
		throw new UnsupportedOperationException("firmware file versions (issue 13)");
	}

	public int getVERSIONI() {
		throw new UnsupportedOperationException("firmware file versions (issue 13)");
	}

	public int getVERSIONV() {
		throw new UnsupportedOperationException("firmware file versions (issue 13)");
	}

	public int getVERSIONK() {
		throw new UnsupportedOperationException("firmware file versions (issue 13)");
	}

	public void StartLoading(JobQueue queue, BaseEtsListener listener, String userKey) {
		throw new UnsupportedOperationException("writing the firmware to the phone (issue 13)");
	}

	public void StartSaving(JobQueue queue, BaseEtsListener listener) {
		throw new UnsupportedOperationException("reading the firmware from the phone (issue 13)");
	}

	public void WriteFile(File file) {
		throw new UnsupportedOperationException("writing a firmware file (issue 13)");
	}
}
