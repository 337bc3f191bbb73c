/*
 * Copies output into a read-only "Debug" window as well as the file, unless the JVM is headless.
 * Each overridden write sends the bytes to the file first and then queues the text for the Swing
 * event thread, which does every append.
 */
package de.velmerio.lib.resutil;

import java.awt.GraphicsEnvironment;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Debug output (AppRes DebugFream=DebugView): written to the file and shown in a window. */
public class DebugPrintStream extends PrintStream {
	private JTextArea view;

	public DebugPrintStream(FileOutputStream out) {
		super(out, true);
		if (!GraphicsEnvironment.isHeadless()) {
			view = new JTextArea(25, 80);
			view.setEditable(false);
			JFrame frame = new JFrame("Debug");
			frame.getContentPane().add(new JScrollPane(view));
			frame.pack();
			frame.setVisible(true);
		}
	}

	public void write(int b) {
		super.write(b);
		// A single byte becomes a one-character string, so a multi-byte character written byte by
		// byte appears in garbled pieces.
		show(new String(new byte[] { (byte) b }));
	}

	public void write(byte[] buf, int off, int len) {
		super.write(buf, off, len);
		show(new String(buf, off, len));
	}

	private void show(final String text) {
		if (null != view) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					view.append(text);
				}
			});
		}
	}
}
