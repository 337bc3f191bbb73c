/*
 * Switches the main window between the wait and default cursor; for a root pane container the
 * glass pane also takes the cursor and is shown only while waiting, and nothing happens before the
 * main window exists.
 */
package de.velmerio.lib.util;

import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.RootPaneContainer;

/** Hourglass over the main window. */
public final class WaitCursor {

	private WaitCursor() {
	}

	public static void showWait(boolean wait) {
		if (null == AppGlobals.appWindow) {
			return;
		}
		Cursor cursor = Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
		if (AppGlobals.appWindow instanceof RootPaneContainer) {
			Component glass = ((RootPaneContainer) AppGlobals.appWindow).getGlassPane();
			glass.setCursor(cursor);
			glass.setVisible(wait);
		}
		AppGlobals.appWindow.setCursor(cursor);
	}
}
