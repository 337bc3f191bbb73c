/*
 * Embeds an SWT browser widget in a Swing frame, all built and driven by one background thread
 * that starts on the first showUrl call. Other threads never touch the widgets: showUrl and
 * setSize store their values, raise volatile flags and wake the SWT display. The thread's loop
 * then picks up each flag, clears it and applies the URL, size or frame visibility. Title and icon
 * must be set through the static setters before the first showUrl, since the frame reads them only
 * once, when it is built.
 */
package de.velmerio.COMfort2000.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SwtBrowser {
	private static SwtBrowser theOnlyBrowser = null;
	private static String theTitle = null;
	private static Image theIcon = null;
	
	private Thread theThread = null;
	private volatile boolean urlChanged = false;
	private String url;
	private volatile boolean sizeChanged = false;
	private int width;
	private int height;
	private volatile boolean setFrameVisible;
	private volatile Display theDisplay = null;
	
	public SwtBrowser() {
		super();
	}
	
	private void init() {
		theThread = new Thread(new Runnable() {
			public void run() {
				final JFrame frame = new JFrame(theTitle);
				frame.setIconImage(theIcon);
				frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
				Canvas canvas = new Canvas();
				frame.setSize(800, 600);
				frame.add(canvas);
				frame.setVisible(true);
				final Display display = new Display();
				// Published so that showUrl and setSize can wake the event loop. Until this
				// assignment they skip the wake, and the loop still sees their flags on its first
				// pass.
				theDisplay = display;
				final Shell shell = SWT_AWT.new_Shell(display, canvas);
				shell.setSize(800, 600);
				final Browser browser = new Browser(shell, SWT.NONE);
				browser.setSize(785, 565);
				shell.open();
				frame.addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent e) {
						super.componentResized(e);
						Dimension size = ((JFrame)(e.getSource())).getContentPane().getSize();
						setSize((int)size.getWidth(), (int)size.getHeight());
					}
				});
				frame.setVisible(true);
				// SWT event loop; also applies the changes requested from other threads
				while(true) {
			        if (!display.readAndDispatch()) {
			        	display.sleep();
			        }
					// Each flag is cleared before its value is read, so a request that arrives
					// while the value is applied sets the flag again and is handled on the next
					// pass.
					if (urlChanged) {
						urlChanged = false;
						browser.setUrl(url);
					}
					if (sizeChanged) {
						sizeChanged = false;
						browser.setSize(width, height);
					}
					if (setFrameVisible) {
						setFrameVisible = false;
						if (!frame.isVisible()) {
							frame.setVisible(true);
						}
					}
					// While the frame is hidden (closing it only hides it), the loop also pauses
					// 100 ms on each pass.
					if (!frame.isVisible())
						try {
							Thread.currentThread().sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}
			}
		});
		theThread.start();
	}
	
	public void showUrl(String url) {
		if (theThread == null) {
			init();
		}
		this.url = url.replaceAll(" ", "%20");
		urlChanged = true;
		setFrameVisible = true;
		Display d = theDisplay;
		if (d != null) {
			d.wake();
		}
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		Display d = theDisplay;
		if (d != null) {
			d.wake();
		}
	}
	
	public static void setTitle(String title) {
		SwtBrowser.theTitle = title;
		
	}
	public static void setIcon(Image icon) {
		SwtBrowser.theIcon = icon;
		
	}
	public static SwtBrowser getSingleInstance() {
		if (theOnlyBrowser == null) {
			theOnlyBrowser = new SwtBrowser();
		}
		return theOnlyBrowser;
	}
	
}
