/*
 * Sorted view over another table model, kept as an index array that maps each view row to a row of
 * the wrapped model. reindex rebuilds the array and orders it by the case-insensitive display text
 * of sortColumn. Clicks on a registered table header choose the column and switch the direction.
 * Each change event of the wrapped model sorts again and is passed on as a full data change, and
 * every cell read and write goes through the mapping.
 */
package de.velmerio.lib.database.model;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * sortierende Sicht auf ein Tabellenmodell; ein Klick auf die Spaltenüberschrift sortiert
 * nach dieser Spalte (erneuter Klick: absteigend)
 */
public class SortTableModel extends AbstractTableModel implements TableModelListener {

	protected TableModel model;
	protected boolean sortable;
	/**
	 * index[i] is the model row shown at view row i.
	 */
	protected Integer[] index = new Integer[0];
	/**
	 * -1 keeps the model's own order.
	 */
	protected int sortColumn = -1;
	protected boolean ascending = true;

	public SortTableModel(TableModel model, boolean sortable) {
		this.model = model;
		this.sortable = sortable;
		model.addTableModelListener(this);
		reindex();
	}

	public int getOrginalRowIndex(int row) {
		// Rebuilds the index when the row count has changed without an event, so the lookup never
		// uses a stale array.
		if (index.length != model.getRowCount()) reindex();
		return index[row].intValue();
	}

	public void addMouseListener(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
				if (!sortable || 0 > col) return;
				// A new column always starts ascending, and a second click on the same column
				// reverses the direction.
				ascending = (col != sortColumn) || !ascending;
				sortColumn = col;
				reindex();
				sorted();
			}
		});
	}

	/**
	 * nach dem Sortieren durch den Benutzer
	 */
	protected void sorted() {
		// Calls the inherited method directly because the click handler has just reindexed.
		super.fireTableDataChanged();
	}

	protected void reindex() {
		index = new Integer[model.getRowCount()];
		for (int i=0; i<index.length; i++) index[i] = Integer.valueOf(i);
		// A column out of range leaves the order as it is, for example 0, 1, 2.
		if (0 > sortColumn || sortColumn >= model.getColumnCount()) return;
		Arrays.sort(index, new Comparator() {
			public int compare(Object a, Object b) {
				// Rows are compared by the cell text of the wrapped model. Arrays.sort keeps equal
				// texts in model order.
				int erg = String.CASE_INSENSITIVE_ORDER.compare(getText(a), getText(b));
				return ascending ? erg : -erg;
			}
		});
	}

	private String getText(Object row) {
		return BaseTableVectorModel.getCellText(model.getValueAt(((Integer) row).intValue(), sortColumn));
	}

	/**
	 * Any full change fired through this model rebuilds the index before the listeners read rows.
	 */
	public void fireTableDataChanged() {
		reindex();
		super.fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		fireTableDataChanged();
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(getOrginalRowIndex(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(getOrginalRowIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, getOrginalRowIndex(row), column);
	}
}
