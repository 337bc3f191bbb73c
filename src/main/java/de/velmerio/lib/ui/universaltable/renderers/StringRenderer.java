package de.velmerio.lib.ui.universaltable.renderers;

import javax.swing.table.DefaultTableCellRenderer;

/** Renderer showing the value's text. */
public class StringRenderer extends DefaultTableCellRenderer {
	/**
	 * Swing renderers are serializable; a fixed ID keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;
}
