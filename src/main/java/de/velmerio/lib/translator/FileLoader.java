package de.velmerio.lib.translator;

import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

/**
 * Tauscht Dateien (FileContainer) mit dem Geraet aus: StartSaving schreibt sie zum Geraet,
 * StartLoading liest sie vom Geraet in container.data. Je Datei: oeffnen (FNAME), lesen oder schreiben
 * (FREAD / FWRITE), schliessen (FSTOP). Vor dem Lesen werden die Groessen der Dateien erfragt.
 */
public class FileLoader {

	public FileLoader() {
	}

	/** schreibt die Dateien; beenden: danach Ende der Programmierung (WARQ), mit Wiederanlauf wenn wiederanlauf */
	public void StartSaving(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files, boolean wiederanlauf,
			boolean beenden) {
		TransferCollector col = new TransferCollector(queue);
		addSaving(col, files, wiederanlauf, beenden);
		col.StartTransfer(listener, 0, 100);
	}

	public void StartLoading(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files) {
		TransferCollector col = new TransferCollector(queue);
		String error = addLoading(col, files);
		if (null == error) {
			col.StartTransfer(listener, 0, 100);
		} else {
			listener.transferFinished(false, error);
		}
	}

	/** stellt das Schreiben der Dateien in den Sammler (siehe StartSaving) */
	public static void addSaving(TransferCollector col, Vector<FileContainer> files, boolean wiederanlauf,
			boolean beenden) {
		for (FileContainer fc : files) {
			// Each file is sent as open (41), write (43), close (44).
			byte[] open = fileName(fc.filename, true);
			col.addTransfer(41, 0, open.length, open);
			col.addTransfer(43, 0, fc.data.length, fc.data);
			col.addTransfer(44, 0, 0, new byte[0]);
		}
		if (beenden) {
			col.addTransfer(11, 0, 1, new byte[] { (byte) (wiederanlauf ? 1 : 0) });
		}
	}

	/**
	 * fragt sofort die Groesse jeder Datei ab (oeffnen und schliessen) und stellt dann das Lesen in den Sammler;
	 * die Inhalte stehen nach dessen Lauf in container.data. Der Fehlertext, oder null.
	 */
	public static String addLoading(TransferCollector col, Vector<FileContainer> files) {
		byte[][] open = new byte[files.size()][];
		for (int i = 0; i < open.length; i++) {
			open[i] = fileName(files.get(i).filename, false);
			// The first pass only opens and closes each file. The device's answer puts the size
			// into bytes 0..3 of the buffer.
			col.addTransfer(41, 0, open[i].length, open[i]);
			col.addTransfer(44, 0, 0, new byte[0]);
		}
		// Runs the queued jobs now and returns the error text, or null.
		String error = col.runTransfer();
		// After an error, no reads are queued and the data fields stay unchanged.
		for (int i = 0; null == error && i < open.length; i++) {
			FileContainer fc = files.get(i);
			fc.data = new byte[UnConv.byteArrayToInt(open[i], 0, 4)];
			// Empty files are not read, and their data stays a zero-length array.
			if (fc.data.length > 0) {
				// A fresh block is needed because the old one now holds the size.
				byte[] again = fileName(fc.filename, false);
				col.addTransfer(41, 0, again.length, again);
				col.addTransfer(42, 0, fc.data.length, fc.data);
				col.addTransfer(44, 0, 0, new byte[0]);
			}
		}
		return error;
	}

	/** FNAME: [0..3] Groesse (Antwort), [4] 1 = schreiben, [5] 0, [6] Laenge des Namens, [7..] Name */
	private static byte[] fileName(String name, boolean write) {
		byte[] n = StringByteConv.getStringBytes(name, name.length());
		// There are seven header bytes before the name, so a 4-byte name gives an 11-byte block
		// with [6] = 4.
		byte[] d = new byte[7 + n.length];
		d[4] = (byte) (write ? 1 : 0);
		d[6] = (byte) n.length;
		System.arraycopy(n, 0, d, 7, n.length);
		return d;
	}
}
