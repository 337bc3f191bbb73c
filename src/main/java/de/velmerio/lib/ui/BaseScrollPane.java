package de.velmerio.lib.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

/** Scroll pane of the views; the mouse wheel and arrows move by a text line, not by a pixel. */
public class BaseScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private static final int UNIT_INCREMENT = 16;

	public BaseScrollPane() {
		this(null);
	}

	public BaseScrollPane(Component view) {
		super(view);
		// 16 pixels per arrow or wheel step, about one text line, on both scroll bars.
		getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
		getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
	}
}
