package de.velmerio.lib.util;

import java.awt.FontMetrics;

/** Text widths for the print layout. */
public final class FontMetricsUtil {

	private FontMetricsUtil() {
	}

	public static int calculateStringWidth(FontMetrics fm, String s) {
		// Null text counts as width 0.
		return (null == s) ? 0 : fm.stringWidth(s);
	}

	/** s if it fits into maxWidth; else its longest start that fits, followed by suffix. */
	public static String truncateString(FontMetrics fm, String s, int maxWidth, String suffix) {
		if (null == s || fm.stringWidth(s) <= maxWidth) {
			return s;
		}
		int len = s.length();
		// Drops one character at a time until the start fits; this can end with the bare suffix,
		// whose width is not checked against maxWidth.
		while (len > 0 && fm.stringWidth(s.substring(0, len)) > maxWidth) {
			len--;
		}
		return s.substring(0, len) + suffix;
	}
}
