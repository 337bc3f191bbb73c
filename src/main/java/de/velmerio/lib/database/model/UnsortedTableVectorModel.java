package de.velmerio.lib.database.model;

import java.util.Vector;

/**
 * Tabellenmodell mit festgelegten editierbaren Spalten, Basis eines SortTableModel
 */
public class UnsortedTableVectorModel extends BaseTableVectorModel {

	/**
	 * Only columns marked true in editable can be edited, and only in their non-null cells.
	 */
	public UnsortedTableVectorModel(Vector data, String[][] names, boolean[] editable) {
		super(data, names, false);
		setColumnsEditable(editable);
	}
}
