package de.velmerio.lib.database.model;

import de.velmerio.lib.konfigwnd.view.QuestionTablePanel;

/**
 * sortierende Sicht der fixen Spalten einer QuestionTablePanel-Tabelle;
 * die übrige Tabelle folgt über getSortRow()
 */
public class DataSortingModel extends SortTableModel {

	protected QuestionTablePanel panel;

	public DataSortingModel(FixedColumnTableVectorModel model, QuestionTablePanel panel) {
		super(model, true);
		this.panel = panel;
	}

	/**
	 * This gives the data row shown at a sorted row, so the other columns can show the same row.
	 */
	public int getSortRow(int row) {
		return getOrginalRowIndex(row);
	}

	protected void sorted() {
		// After a user sort the panel refreshes, so the columns that are not fixed follow the new
		// order.
		super.sorted();
		panel.tableDataChanged();
	}
}
