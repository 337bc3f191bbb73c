package de.velmerio.lib.resutil;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads values from resource bundles and property files. A missing key gives null (0 for numbers).
 * A string array is one value whose lines (separated by "\n") are the elements.
 */
public final class ResUtil {

	private ResUtil() {
	}

	public static String ReadString(ResourceBundle res, String key) {
		if (null == res || null == key) {
			return null;
		}
		// getString throws MissingResourceException or ClassCastException for missing or
		// non-string keys; both become null.
		try {
			return res.getString(key);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String ReadString(Properties prop, String key) {
		return (null == prop || null == key) ? null : prop.getProperty(key);
	}

	public static int ReadInt(ResourceBundle res, String key) {
		return toInt(ReadString(res, key));
	}

	public static int ReadInt(Properties prop, String key) {
		return toInt(ReadString(prop, key));
	}

	public static boolean ReadBool(ResourceBundle res, String key) {
		String value = ReadString(res, key);
		// Only "true" (any case) and "1" count as true, surrounding blanks ignored; "yes" or "2"
		// give false.
		return null != value && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
	}

	public static String[] ReadStringArray(ResourceBundle res, String key) {
		String value = ReadString(res, key);
		// Limit -1 keeps trailing empty elements: "a\n" gives {"a", ""}.
		return (null == value) ? null : value.split("\n", -1);
	}

	/** Numbers separated by blanks or commas; null for a missing key. */
	public static int[] ReadIntArray(ResourceBundle res, String key) {
		String value = ReadString(res, key);
		if (null == value) {
			return null;
		}
		String[] parts = tokenize(value, " \t,");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A part that is no number becomes 0, so the array keeps one entry per token.
			result[i] = toInt(parts[i]);
		}
		return result;
	}

	public static void WriteString(Properties prop, String key, String value) {
		if (null == value) {
			// A null value deletes the key, because Properties cannot hold null values.
			prop.remove(key);
		} else {
			prop.setProperty(key, value);
		}
	}

	/** A class path resource, e.g. "de/velmerio/COMfort2000/Images/x.gif" (no leading slash). */
	public static URL getResourceURL(String path) {
		// ClassLoader.getResource takes paths without a leading slash, unlike Class.getResource;
		// stripSlash lets both forms work.
		return (null == path) ? null : ResUtil.class.getClassLoader().getResource(stripSlash(path));
	}

	public static InputStream getResourceStream(String path) {
		return (null == path) ? null : ResUtil.class.getClassLoader().getResourceAsStream(stripSlash(path));
	}

	private static String stripSlash(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	public static String[] tokenize(String s) {
		return tokenize(s, " \t\n\r\f");
	}

	/** Tokens between the delimiter characters; empty tokens are skipped. */
	public static String[] tokenize(String s, String delim) {
		if (null == s) {
			return new String[0];
		}
		StringTokenizer st = new StringTokenizer(s, delim);
		String[] result = new String[st.countTokens()];
		for (int i = 0; i < result.length; i++) {
			result[i] = st.nextToken();
		}
		return result;
	}

	/** One CSV line: empty fields are kept, double quotes enclose fields that hold the delimiter. */
	public static String[] tokenizeForCSV(String line, String delim) {
		if (null == line) {
			return null;
		}
		Vector<String> fields = new Vector<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if ('"' == c) {
				// Inside quotes a doubled quote is one literal quote: "a""b" gives a"b.
				if (quoted && i + 1 < line.length() && '"' == line.charAt(i + 1)) {
					field.append(c);
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (!quoted && line.startsWith(delim, i)) {
				fields.addElement(field.toString());
				field.setLength(0);
				// Skips the rest of a delimiter longer than one character; the loop adds the last
				// 1.
				i += delim.length() - 1;
			} else {
				field.append(c);
			}
		}
		// The last field is always added, so "a,b," gives three fields and "" gives one empty
		// field.
		fields.addElement(field.toString());
		return fields.toArray(new String[fields.size()]);
	}

	/** Integer.decode of the trimmed text (so "0x1F" works); 0 for null or no number. */
	public static int toInt(String s) {
		if (null == s) {
			return 0;
		}
		try {
			// Integer.decode also takes "#1F", a sign and "010" as octal 8; values out of int
			// range give 0.
			return Integer.decode(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String FormatString(String pattern, Object[] args) {
		// MessageFormat treats single quotes as escapes, so a literal apostrophe in a pattern must
		// be doubled.
		return (null == pattern) ? null : MessageFormat.format(pattern, args);
	}

	public static int FindStringInArray(String[] array, String s, int start) {
		if (null != array) {
			// A negative start searches from 0; a null s never matches.
			for (int i = Math.max(start, 0); i < array.length; i++) {
				if (null != array[i] && array[i].equals(s)) {
					return i;
				}
			}
		}
		return -1;
	}
}
