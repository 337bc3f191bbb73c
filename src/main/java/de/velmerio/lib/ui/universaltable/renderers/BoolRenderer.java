/*
 * Draws Boolean cells with one check box instance that is set up again for each cell.
 */
package de.velmerio.lib.ui.universaltable.renderers;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Check box renderer for Boolean values. */
public class BoolRenderer extends JCheckBox implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public BoolRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Only Boolean.TRUE shows a tick; null or any other value shows an empty box.
		setSelected(Boolean.TRUE.equals(value));
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		// Colours are set on every call because the same component is reused for each cell;
		// otherwise one cell's selection colours would carry over to the next.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
