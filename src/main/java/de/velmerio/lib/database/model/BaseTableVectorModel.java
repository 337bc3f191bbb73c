/*
 * Shows a Vector of row Vectors as a Swing table whose cells are the row elements themselves, such
 * as Question objects. Column titles come from a two-dimensional header array that holds one array
 * of text lines per column. Once a SortTableModel is set with setFixModel, each requested row is
 * first mapped through that model's sort index, so this table lists its rows in the same order as
 * the sorted table. getCellText turns any cell value into display text.
 */
package de.velmerio.lib.database.model;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell über Zeilen (Vectors von Fragen); Zellwert ist die Frage selbst.
 * Mit fixen Spalten folgt die Zeilenfolge dem Sortiermodell der fixen Tabelle.
 */
public class BaseTableVectorModel extends AbstractTableModel {

	/**
	 * Each element must be a Vector holding one row, and a row may be shorter than the header.
	 */
	protected Vector rows;
	protected String[][] header;
	protected boolean[] editable;
	protected SortTableModel fixModel;

	public BaseTableVectorModel(Vector rows, String[][] header, boolean fixCol) {
		this.rows = rows;
		this.header = header;
	}

	public void setFixModel(SortTableModel fixModel) {
		this.fixModel = fixModel;
	}

	public void setColumnsEditable(boolean[] editable) {
		this.editable = editable;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return header.length;
	}

	public String getColumnName(int column) {
		StringBuffer sb = new StringBuffer();
		// Joins the lines with blanks up to the first null, so {"Name", "Nr", null} gives "Name
		// Nr".
		for (int i=0; i<header[column].length && null != header[column][i]; i++) {
			if (0 < i) sb.append(' ');
			sb.append(header[column][i]);
		}
		return sb.toString();
	}

	public Object getValueAt(int row, int column) {
		// Turns the view row into the row of the shared data, so both tables stay aligned after a
		// sort.
		if (null != fixModel) row = fixModel.getOrginalRowIndex(row);
		Vector r = (Vector) rows.elementAt(row);
		// A column past the end of a short row reads as null.
		return (column < r.size()) ? r.elementAt(column) : null;
	}

	public boolean isCellEditable(int row, int column) {
		// A column is editable only if its flag exists and is true, and only where the cell holds
		// a value.
		return null != editable && column < editable.length && editable[column] && null != getValueAt(row, column);
	}

	/**
	 * Text einer Zelle: bei Fragen der Text der gewählten Antwort
	 */
	public static String getCellText(Object value) {
		// A Question gives the text of its current answer, and no answer gives an empty string.
		if (value instanceof Question) {
			Answer ans = ((Question) value).getAnswer();
			value = (null == ans) ? null : ans.getText();
		}
		return (null == value) ? "" : value.toString();
	}
}
