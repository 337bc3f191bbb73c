/*
 * Table cell renderer that reuses one JLabel, passed in by the caller, for every cell: an
 * ImageAnswer is shown as its image and any other value as text from getCellText. Font and the
 * normal or selection colours are copied from the table on each call.
 */
package de.velmerio.lib.database.renderer;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ImageAnswer;
import de.velmerio.lib.database.model.BaseTableVectorModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * zeigt den Text (oder das Bild) der Antwort der Frage einer Zelle
 */
public class DataCellRenderer implements TableCellRenderer {

	protected JLabel label;

	public DataCellRenderer(JLabel label) {
		this.label = label;
		// Without opacity the background colour set for each cell would not be painted.
		label.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Answer ans = (value instanceof Question) ? ((Question) value).getAnswer() : null;
		if (ans instanceof ImageAnswer) {
			label.setIcon(((ImageAnswer) ans).getImage());
			// The shared label is cleared of the other content, or the previous cell's text or
			// icon would remain.
			label.setText(null);
		} else {
			label.setIcon(null);
			label.setText(BaseTableVectorModel.getCellText(value));
		}
		label.setFont(table.getFont());
		// Selected rows take the table's selection colours, and all other rows take its normal
		// colours.
		label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return label;
	}
}
