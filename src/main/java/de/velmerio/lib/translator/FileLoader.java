package de.velmerio.lib.translator;

import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.transfer.JobQueue;

import java.util.Vector;

/**
 * Tauscht Dateien (FileContainer) mit dem Geraet aus: StartSaving schreibt sie zum Geraet,
 * StartLoading liest sie vom Geraet in container.data.
 */
public class FileLoader {

	public FileLoader() {
	}

	public void StartSaving(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files, boolean b1, boolean b2) {
		throw new UnsupportedOperationException("writing files to the phone (issue 12)");
	}

	public void StartLoading(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files) {
		throw new UnsupportedOperationException("reading files from the phone (issue 12)");
	}
}
