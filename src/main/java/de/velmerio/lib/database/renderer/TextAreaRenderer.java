/*
 * Header renderer that shows a column title as centered lines in one JList, styled from the
 * look-and-feel's table header settings. Each call looks up the column in headerText, skips null
 * lines, loads the rest into the list and returns the list instead of the inherited label.
 */
package de.velmerio.lib.database.renderer;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * mehrzeilige Spaltenüberschrift: je Spalte die Zeilen aus headerText[spalte]
 */
public class TextAreaRenderer extends DefaultTableCellRenderer {

	protected String[][] headerText;
	protected JList list = new JList();

	public TextAreaRenderer(String[][] headerText) {
		this.headerText = headerText;
		list.setOpaque(true);
		// Border, colours and font come from the table header defaults, so the list looks like a
		// normal header cell.
		list.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		list.setBackground(UIManager.getColor("TableHeader.background"));
		list.setForeground(UIManager.getColor("TableHeader.foreground"));
		list.setFont(UIManager.getFont("TableHeader.font"));
		((JLabel) list.getCellRenderer()).setHorizontalAlignment(JLabel.CENTER);
	}

	/**
	 * die Komponente der Überschrift (für Schriftmaße)
	 */
	public Component getTableCellRendererComponent() {
		return list;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Converts the view column to the model column, so moved columns keep their titles;
		// without a table the index is used as given.
		int col = (null == table) ? column : table.convertColumnIndexToModel(column);
		Vector lines = new Vector();
		// A column beyond headerText gives an empty list.
		for (int i=0; col < headerText.length && i<headerText[col].length; i++) {
			if (null != headerText[col][i]) lines.addElement(headerText[col][i]);
		}
		list.setListData(lines);
		// Passes this renderer's tooltip on to the list that is actually displayed.
		list.setToolTipText(getToolTipText());
		return list;
	}
}
