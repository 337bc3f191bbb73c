package de.velmerio.lib.ui;

import javax.swing.JLabel;

/** A label that breaks its text at "\n" and wraps it to the given width in pixels. */
public class MultiLineLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public MultiLineLabel(String text, int width) {
		// The CSS width makes the HTML label wrap at that many pixels; a null text gives an empty
		// label.
		super("<html><body style='width:" + width + "px'>" + toHtml(text) + "</body></html>");
	}

	private static String toHtml(String text) {
		if (null == text) {
			return "";
		}
		// "&" is escaped first, so the entities made by the later replacements are not escaped a
		// second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}
}
