/*
 * Opens a URL in the system's default browser by calling the Mac OS X file manager's static
 * openURL method through reflection, after encoding spaces as %20. Callers reach one lazily
 * created shared instance through getSingleInstance.
 */
package de.velmerio.COMfort2000.util;

import java.awt.Image;
import java.lang.reflect.Method;

import javax.swing.JFrame;

import org.jdesktop.jdic.browser.IWebBrowser;

public class JdicBrowser {
	private static JdicBrowser theOnlyBrowser = null;
	private static String theTitle = null;
	private static Image theIcon = null;
	
	private IWebBrowser webBrowser;
	private JFrame frame;
	
	public JdicBrowser() {
		super();
		init();
	}
	
	private void init() {
	}
	
	public void showUrl(String url) {
		try {
		    String cusUrl = url.replaceAll(" ", "%20");
		    // Let the Mac OS X file manager open the URL in the default browser
		    Class<?> eioFileManager = Class.forName("com.apple.eio.FileManager");
		    Method openURL = eioFileManager.getDeclaredMethod("openURL", new Class[] {String.class });
		    // The null receiver works because openURL is static. Any failure, including the class
		    // being absent outside Mac OS X, is caught below and only printed.
		    openURL.invoke(null, new Object[] {cusUrl });
		} catch (final Throwable t) {
		    t.printStackTrace();
		}
	}
	
	public static void setTitle(String title) {
		JdicBrowser.theTitle = title;
		
	}
	public static void setIcon(Image icon) {
		JdicBrowser.theIcon = icon;
		
	}
	public static JdicBrowser getSingleInstance() {
		if (theOnlyBrowser == null) {
			theOnlyBrowser = new JdicBrowser();
		}
		return theOnlyBrowser;
	}
	
}
