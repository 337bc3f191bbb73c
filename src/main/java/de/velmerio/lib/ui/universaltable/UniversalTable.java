package de.velmerio.lib.ui.universaltable;

import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table over a DynamicTableModel with an editor and a renderer per column, columns that can be
 * hidden, and column widths kept in the user's properties under "<name>_ColWidth<column>".
 * The Delete key deletes the selected rows (never the new row at the end).
 */
public class UniversalTable {
	private final String name;
	private final DynamicTableModel model;
	private final JTable table;
	private final TableColumn[] columns;
	private final JScrollPane scrollPane;
	/**
	 * Starts at 0, so the header keeps its own height until setMinimumTableHeaderHeight is called.
	 */
	private int minHeaderHeight;

	/**
	 * @param selectionMode a ListSelectionModel mode
	 * @param autoResize columns share the width of the table (else they keep theirs and the table scrolls)
	 * @param columnsMovable the user may reorder the columns
	 * @param res the document's texts (the model names the columns itself)
	 */
	public UniversalTable(String name, DynamicTableModel model, int selectionMode, boolean autoResize,
			boolean columnsMovable, CascadedResBundle res) {
		this.name = name;
		this.model = model;
		table = new JTable(model);
		table.setSelectionMode(selectionMode);
		table.setAutoResizeMode(autoResize ? JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS : JTable.AUTO_RESIZE_OFF);
		// An edit that loses the focus is stopped, or cancelled if the editor refuses, so no
		// half-finished value is left in the table.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setTableHeader(new JTableHeader(table.getColumnModel()) {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.height = Math.max(size.height, minHeaderHeight);
				return size;
			}
		});
		table.getTableHeader().setReorderingAllowed(columnsMovable);
		// All columns are kept here, including hidden ones, so setColumnVisible can add them again
		// and the widths can be saved.
		columns = new TableColumn[model.getColumnCount()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = table.getColumnModel().getColumn(i);
		}
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Delete work even while a cell editor has the
		// focus.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				"deleteRows");
		table.getActionMap().put("deleteRows", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				deleteSelectedRows();
			}
		});
		scrollPane = new JScrollPane(table);
	}

	public JComponent getTableAsComponent() {
		return scrollPane;
	}

	public void setEditor(TableCellEditor editor, int column) {
		columns[column].setCellEditor(editor);
	}

	public void setRenderer(TableCellRenderer renderer, int column) {
		columns[column].setCellRenderer(renderer);
	}

	public void setDefaultColumnWidth(int width, int column) {
		columns[column].setPreferredWidth(width);
	}

	public void setColumnVisible(boolean visible, int column) {
		// convertColumnIndexToView gives -1 for a column that is not shown.
		boolean shown = table.convertColumnIndexToView(column) >= 0;
		if (visible && !shown) {
			table.addColumn(columns[column]);
			// addColumn appends at the end, so the column is moved before the first shown column
			// with a higher model index, back to its model order.
			int target = 0;
			while (target < table.getColumnCount() && table.getColumnModel().getColumn(target).getModelIndex() < column) {
				target++;
			}
			table.moveColumn(table.getColumnCount() - 1, target);
		} else if (!visible && shown) {
			table.removeColumn(columns[column]);
		}
	}

	public void setMinimumTableHeaderHeight(int height) {
		minHeaderHeight = height;
		table.getTableHeader().revalidate();
	}

	public void loadTableProperties(Properties properties) {
		for (int i = 0; i < columns.length; i++) {
			// A width of 0 or less leaves the default width in place.
			int width = ResUtil.ReadInt(properties, widthKey(i));
			if (width > 0) {
				columns[i].setPreferredWidth(width);
			}
		}
	}

	public void saveTableProperties(Properties properties) {
		for (int i = 0; i < columns.length; i++) {
			// Hidden columns are saved too, with their last preferred width.
			ResUtil.WriteString(properties, widthKey(i), String.valueOf(columns[i].getPreferredWidth()));
		}
	}

	private String widthKey(int column) {
		return name + "_ColWidth" + column;
	}

	/** The model's rows have changed (the model sends no events itself). */
	public void updateRows() {
		// An event for the whole model makes the table read all rows again.
		table.tableChanged(new TableModelEvent(model));
	}

	public boolean stopCellEditing() {
		// With no edit running, this counts as stopped.
		return !table.isEditing() || table.getCellEditor().stopCellEditing();
	}

	public void cancelCellEditing() {
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
	}

	private void deleteSelectedRows() {
		// The running edit is taken first, so the rows do not shift under it; if the editor
		// refuses, nothing is deleted.
		if (!stopCellEditing()) {
			return;
		}
		int[] selected = table.getSelectedRows();
		int newRow = model.lastRowIsANewRow() ? model.getRowCount() - 1 : -1;
		int count = 0;
		// The selected array is compacted in place and the new row is left out; the first count
		// entries are kept.
		for (int row : selected) {
			if (row != newRow) {
				selected[count++] = row;
			}
		}
		if (count > 0) {
			model.deleteRows(java.util.Arrays.copyOf(selected, count));
			updateRows();
		}
	}
}
