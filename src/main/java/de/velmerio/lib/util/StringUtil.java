package de.velmerio.lib.util;

import java.util.Vector;

/** String helpers. */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * The fields between the delimiter characters. Unlike ResUtil.tokenize, empty fields are kept,
	 * because callers address the fields by position ("a;;b" gives three fields).
	 */
	public static String[] tokenize(String s, String delim) {
		if (null == s) {
			// Null gives no fields, while an empty string gives one empty field.
			return new String[0];
		}
		Vector<String> fields = new Vector<String>();
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (delim.indexOf(s.charAt(i)) >= 0) {
				fields.addElement(s.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last delimiter is always added, so "a;" gives "a" and "".
		fields.addElement(s.substring(start));
		return fields.toArray(new String[fields.size()]);
	}
}
