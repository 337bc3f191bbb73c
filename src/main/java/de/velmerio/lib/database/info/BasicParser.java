package de.velmerio.lib.database.info;

import java.util.Vector;

/**
 * zerlegt Listenwerte der Definitionen (durch Komma getrennt; ein leerer Wert ist ein leerer Eintrag, z.B. DefElements)
 */
public class BasicParser {

	public static String[] parseStringArray(String value) {
		// Null input gives null, not an empty array.
		if (null == value) return null;
		Vector v = new Vector();
		// split drops trailing empty parts: "a,,b" gives "a", "", "b", while "a,b," gives two
		// entries and "" gives one empty entry.
		String[] parts = value.split(",");
		for (int i=0; i<parts.length; i++) {
			v.addElement(parts[i].trim());
		}
		String[] erg = new String[v.size()];
		v.copyInto(erg);
		return erg;
	}

	public static int[] parseIntArray(String value) {
		String[] parts = parseStringArray(value);
		if (null == parts) return null;
		int[] erg = new int[parts.length];
		for (int i=0; i<parts.length; i++) {
			// decode accepts "0x10" as 16 and "010" as 8. A malformed or empty part throws
			// NumberFormatException.
			erg[i] = Integer.decode(parts[i]).intValue();
		}
		return erg;
	}
}
