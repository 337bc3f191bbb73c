package de.velmerio.lib.translator;

import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferListener;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

/**
 * Tauscht Dateien (FileContainer) mit dem Geraet aus: StartSaving schreibt sie zum Geraet,
 * StartLoading liest sie vom Geraet in container.data. Je Datei: oeffnen (FNAME), lesen oder schreiben
 * (FREAD / FWRITE), schliessen (FSTOP).
 */
public class FileLoader {

	public FileLoader() {
	}

	/** schreibt die Dateien; beenden: danach Ende der Programmierung (WARQ), mit Wiederanlauf wenn wiederanlauf */
	public void StartSaving(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files, boolean wiederanlauf,
			boolean beenden) {
		TransferCollector col = new TransferCollector(queue);
		for (FileContainer fc : files) {
			byte[] open = fileName(fc.filename, true);
			col.addTransfer(41, 0, open.length, open);
			col.addTransfer(43, 0, fc.data.length, fc.data);
			col.addTransfer(44, 0, 0, new byte[0]);
		}
		if (beenden) {
			col.addTransfer(11, 0, 1, new byte[] { (byte) (wiederanlauf ? 1 : 0) });
		}
		col.StartTransfer(listener, 0, 100);
	}

	public void StartLoading(JobQueue queue, BaseEtsListener listener, Vector<FileContainer> files) {
		new Reader(new TransferCollector(queue), listener, files).transferFinished(true, null);
	}

	/** FNAME: [0..3] Groesse (Antwort), [4] 1 = schreiben, [5] 0, [6] Laenge des Namens, [7..] Name */
	private static byte[] fileName(String name, boolean write) {
		byte[] n = StringByteConv.getStringBytes(name, name.length());
		byte[] d = new byte[7 + n.length];
		d[4] = (byte) (write ? 1 : 0);
		d[6] = (byte) n.length;
		System.arraycopy(n, 0, d, 7, n.length);
		return d;
	}

	/** liest eine Datei nach der anderen: erst oeffnen (die Antwort gibt die Groesse), dann lesen und schliessen */
	private static class Reader implements TransferListener {
		private final TransferCollector col;
		private final BaseEtsListener listener;
		private final Vector<FileContainer> files;
		private int step;
		private byte[] open;

		Reader(TransferCollector col, BaseEtsListener listener, Vector<FileContainer> files) {
			this.col = col;
			this.listener = listener;
			this.files = files;
		}

		public void transferFinished(boolean success, String errorText) {
			int i = step / 2;
			if (!success || i >= files.size()) {
				listener.transferFinished(success, errorText);
				return;
			}
			FileContainer fc = files.get(i);
			int from = 100 * i / files.size();
			if (0 == step++ % 2) {
				open = fileName(fc.filename, false);
				col.addTransfer(41, 0, open.length, open);
				col.StartTransfer(this, from, from);
			} else {
				fc.data = new byte[UnConv.byteArrayToInt(open, 0, 4)];
				col.addTransfer(42, 0, fc.data.length, fc.data);
				col.addTransfer(44, 0, 0, new byte[0]);
				col.StartTransfer(this, from, 100 * (i + 1) / files.size());
			}
		}

		public void setProgress(int percent) {
			listener.setProgress(percent);
		}

		public boolean isCanceled() {
			return listener.isCanceled();
		}
	}
}
