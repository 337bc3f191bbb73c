package de.velmerio.lib.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Strings in device byte fields. Text fields: one byte per character (ISO-8859-1), ended by 0 or the
 * field's end. KW fields (Kurzwahl, dial digits): two digits per byte, high nibble first, digits
 * 0-9, 0xA = '*', 0xB = '#', filled up with 0xF.
 */
public final class StringByteConv {
	private static final Charset DEVICE_CHARSET = StandardCharsets.ISO_8859_1;
	private static final String KW_DIGITS = "0123456789*#";

	private StringByteConv() {
	}

	public static String getBytesString(byte[] buf) {
		return getBytesString(buf, 0, buf.length);
	}

	public static String getBytesString(byte[] buf, int offset, int len) {
		int end = offset;
		// Stops at the first 0, at the field's end or at the buffer's end, whichever comes first.
		while (end < offset + len && end < buf.length && 0 != buf[end]) {
			end++;
		}
		// ISO-8859-1 maps each byte to exactly one character, so the length matches the bytes
		// read.
		return new String(buf, offset, end - offset, DEVICE_CHARSET);
	}

	/** The field of len bytes; a longer string is cut, a shorter one filled up with 0. */
	public static byte[] getStringBytes(String s, int len) {
		byte[] field = new byte[len];
		if (null != s) {
			byte[] bytes = s.getBytes(DEVICE_CHARSET);
			// The string is cut byte by byte; if it fills the field, no closing 0 is written.
			System.arraycopy(bytes, 0, field, 0, Math.min(len, bytes.length));
		}
		return field;
	}

	public static String getKWString(byte[] buf) {
		return getKWString(buf, 0, buf.length);
	}

	public static String getKWString(byte[] buf, int offset, int len) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < 2 * len; i++) {
			// Even positions take the high nibble; the mask undoes sign extension, e.g. byte 0xF2
			// >> 4 is -1 and becomes 0xF.
			int nibble = (0 == i % 2) ? (buf[offset + i / 2] >> 4) & 0x0F : buf[offset + i / 2] & 0x0F;
			// Nibbles 0xC to 0xF end the number, so the 0xF filler stops reading; e.g. 0x12 0x3F
			// gives "123".
			if (nibble >= KW_DIGITS.length()) {
				break;
			}
			digits.append(KW_DIGITS.charAt(nibble));
		}
		return digits.toString();
	}

	/** The field of len bytes for the dial digits of s (other characters are left out). */
	public static byte[] getKWBytes(String s, int len) {
		byte[] field = new byte[len];
		// Every nibble starts as 0xF, so unused digit places read as filler.
		java.util.Arrays.fill(field, (byte) 0xFF);
		int pos = 0;
		for (int i = 0; null != s && i < s.length() && pos < 2 * len; i++) {
			int nibble = KW_DIGITS.indexOf(s.charAt(i));
			if (nibble >= 0) {
				int shift = (0 == pos % 2) ? 4 : 0;
				// Clears the nibble and then sets it; e.g. "12" into 2 bytes gives 0x12 0xFF.
				// Digits beyond 2 * len are dropped.
				field[pos / 2] = (byte) ((field[pos / 2] & ~(0x0F << shift)) | (nibble << shift));
				pos++;
			}
		}
		return field;
	}
}
