/*
 * Draws a cell with one shared JCheckBox, which is ticked only when the cell holds a Question
 * whose current answer is a BoolAnswer with the value true; every other cell shows unticked.
 */
package de.velmerio.lib.database.renderer;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * zeigt den Wert der BoolAnswer der Frage einer Zelle
 */
public class DataCheckBoxCellRenderer implements TableCellRenderer {

	protected JCheckBox checkBox;

	public DataCheckBoxCellRenderer(JCheckBox checkBox) {
		this.checkBox = checkBox;
		// Opaque so that the row background is painted.
		checkBox.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Answer ans = (value instanceof Question) ? ((Question) value).getAnswer() : null;
		// Set on every call, since the shared box would otherwise keep the state of the previous
		// cell.
		checkBox.setSelected(ans instanceof BoolAnswer && ((BoolAnswer) ans).getValue());
		checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return checkBox;
	}
}
