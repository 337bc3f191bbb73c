/*
 * Opens a URL in the system web browser through java.awt.Desktop when browsing is supported,
 * otherwise by starting xdg-open; getSingleInstance hands out one shared instance.
 */
package de.velmerio.COMfort2000.util;

import java.awt.Desktop;
import java.net.URI;

/** Shows a URL in the desktop's web browser (java.awt.Desktop, else xdg-open). */
public class NativBrowser {
	private static NativBrowser theOnlyBrowser = null;

	public void showUrl(String url) {
		// Only spaces are escaped, as %20, because new URI rejects a raw space.
		String cusUrl = url.replaceAll(" ", "%20");
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(cusUrl));
			} else {
				new ProcessBuilder("xdg-open", cusUrl).start();
			}
		} catch (final Exception e) {
			// Any failure, such as a malformed URI or a missing xdg-open, is only printed and the
			// caller gets no error.
			e.printStackTrace();
		}
	}

	public static NativBrowser getSingleInstance() {
		if (theOnlyBrowser == null) {
			theOnlyBrowser = new NativBrowser();
		}
		return theOnlyBrowser;
	}
}
