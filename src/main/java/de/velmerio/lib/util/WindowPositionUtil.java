package de.velmerio.lib.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/** Positions windows on the screen. */
public final class WindowPositionUtil {

	private WindowPositionUtil() {
	}

	/** Top left corner that centres the window over its parent (or the screen), kept inside the screen. */
	public static Point getUsefullPosition(Window window, Window parent) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// A hidden parent is ignored and the window is centred on the screen.
		Rectangle area = (null != parent && parent.isShowing()) ? parent.getBounds() : screen;
		Dimension size = window.getSize();
		int x = area.x + (area.width - size.width) / 2;
		int y = area.y + (area.height - size.height) / 2;
		// Clamped to the screen area without the task bar; for a window larger than the screen the
		// left and top edges win.
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
		return new Point(x, y);
	}
}
