package de.velmerio.lib.translator;

import de.velmerio.lib.util.StringByteConv;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Eine Datei des Geraets (z.B. A:/data/db/cfg/settings.cf2) mit ihrem Inhalt. Klassenname und Felder
 * gehoeren zum Format der Konfigurationsdateien der COMfortel 1200/1400/1600/2600.
 */
public class FileContainer implements Serializable {
	private static final long serialVersionUID = 1L;

	public String filename;
	public byte[] data;

	public FileContainer(String filename, byte[] data, int len) {
		this.filename = filename;
		// Copies only when the length differs. Arrays.copyOf cuts the data or pads it with zeroes
		// to len, and a null stays null.
		this.data = (null == data || data.length == len) ? data : Arrays.copyOf(data, len);
	}

	/** der Inhalt als Textzeilen (Zeilenenden CR und LF, leere Zeilen entfallen) */
	public String[] getByteArrayAsStringArray() {
		if (null == data) {
			return new String[0];
		}
		// Runs of CR and LF split lines. Text that starts with a line end yields a leading empty
		// string.
		return StringByteConv.getBytesString(data).split("[\r\n]+");
	}
}
