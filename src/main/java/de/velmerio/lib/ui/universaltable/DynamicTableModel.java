package de.velmerio.lib.ui.universaltable;

import javax.swing.table.TableModel;

/** Model of a UniversalTable whose rows can be added (through a last, empty row) and deleted. */
public interface DynamicTableModel extends TableModel {
	/** The last row is an empty row; editing it adds a new entry. */
	boolean lastRowIsANewRow();

	/**
	 * Rows are given as table row indexes; the new row at the end is never among them, and the
	 * array is never empty.
	 */
	void deleteRows(int[] rows);
}
