/*
 * Shows an error dialog with the throwable's localized message above a scrollable, read-only area
 * holding its full stack trace. The title is the library resource ErrorLabel, or the throwable's
 * class name when that resource is missing.
 */
package de.velmerio.lib.dialog;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Error dialog with the message and the stack trace of a throwable. */
public final class ShowStackTrace {

	private ShowStackTrace() {
	}

	public static void showStackTrace(Component parent, Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		// The area is 15 rows by 60 columns, and the scroll pane handles longer traces.
		JTextArea area = new JTextArea(trace.toString(), 15, 60);
		area.setEditable(false);
		// Moves the caret to the start, so the dialog opens at the top of the trace.
		area.setCaretPosition(0);
		String title = ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel");
		JOptionPane.showMessageDialog(parent, new Object[] { t.getLocalizedMessage(), new JScrollPane(area) },
				(null != title) ? title : t.getClass().getName(), JOptionPane.ERROR_MESSAGE);
	}
}
