package de.velmerio.lib.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/** The operating system as the resource keys name it (a prefix such as "WINDOWS" + "MenuBar"). */
public final class OperationSystemInfo {

	private OperationSystemInfo() {
	}

	/** "WINDOWS", "MACINTOSH", "LINUX", "SOLARIS" or "OTHER". */
	public static String getOperationSystem() {
		// Lower case so the prefix tests ignore capitalisation; a missing property gives "OTHER".
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("win")) {
			return "WINDOWS";
		} else if (os.startsWith("mac")) {
			return "MACINTOSH";
		} else if (os.startsWith("linux")) {
			return "LINUX";
		} else if (os.startsWith("sunos") || os.startsWith("solaris")) {
			return "SOLARIS";
		}
		return "OTHER";
	}

	/** Height of the task bar at the bottom of the screen. */
	public static int getToolBarHight(String os) {
		// A headless runtime has no screen to ask; a reported inset of 0 also falls through.
		if (!GraphicsEnvironment.isHeadless()) {
			int bottom = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDefaultConfiguration()).bottom;
			if (bottom > 0) {
				return bottom;
			}
		}
		// 30 pixels are assumed for a Windows task bar when the screen reports none, 0 elsewhere.
		return "WINDOWS".equals(os) ? 30 : 0;
	}
}
