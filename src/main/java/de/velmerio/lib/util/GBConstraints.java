/*
 * Builds GridBagConstraints in one call: each longer constructor chains to the shorter one before
 * setting fill, anchor and padding, and set() returns the same object for reuse.
 */
package de.velmerio.lib.util;

import java.awt.GridBagConstraints;

/** GridBagConstraints with short constructors and an inline set(). */
public class GBConstraints extends GridBagConstraints {
	private static final long serialVersionUID = 1L;

	public GBConstraints() {
		super();
	}

	public GBConstraints(int x, int y, int w, int h, int wx, int wy) {
		super();
		set(x, y, w, h, wx, wy);
	}

	public GBConstraints(int x, int y, int w, int h, int wx, int wy, int fill, int anchor) {
		this(x, y, w, h, wx, wy);
		this.fill = fill;
		this.anchor = anchor;
	}

	public GBConstraints(int x, int y, int w, int h, int wx, int wy, int fill, int anchor, int ipadx, int ipady) {
		this(x, y, w, h, wx, wy, fill, anchor);
		this.ipadx = ipadx;
		this.ipady = ipady;
	}

	/** Sets cell, span and weights; returns this for add(component, gbc.set(...)). */
	public GBConstraints set(int x, int y, int w, int h, int wx, int wy) {
		gridx = x;
		gridy = y;
		gridwidth = w;
		gridheight = h;
		// The int weights widen to the double fields, so only whole-number weights such as 0 or 1
		// can be given here.
		weightx = wx;
		weighty = wy;
		return this;
	}
}
