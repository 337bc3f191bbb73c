/*
 * Read-only Swing table model over the phonebook list: each row is a PhonebookComponent and cell
 * text comes from its getValue. Column 5 instead shows the ring tone as display text.
 * isCellEditable and setValueAt keep AbstractTableModel's defaults, so the table itself cannot
 * change the data.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.phonebook;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Telefonbuch Tabellenmodell 
 * 
 */
public class NotEditableTableModel extends AbstractTableModel{

	/**
	 * The list is held by reference and not copied, so changes made to this same list elsewhere
	 * appear on the next repaint.
	 */
	private ArrayList 	data = null;
	private Vector 		columnNames = null;
	/**
	 * Static, so all instances share it, and each new model rebuilds it for every instance.
	 */
	private static Vector fixStandardRingTones = null;

	/**
	 * @param data			Daten der Telefonbuchliste 
	 * @param columnNames	Spaltennamen der Spalten
	 */
	public NotEditableTableModel(ArrayList data , Vector columnNames){

		this.data = data;
		this.columnNames = columnNames;

		// The resource holds a space-separated list of keys. Each key plus "_Text" names a display
		// text, added below in list order.
		String[] ringList = AppGlobals.docResource.readStringArrayInSingleLine("KSQ_MELODIEN_INKLUSIVE_KEINE_LIST"," ");
		fixStandardRingTones = new Vector();
		for (int i = 0; i < ringList.length; i++ )fixStandardRingTones.add(AppGlobals.docResource.readString(ringList[i] + "_Text"));

	}
	/***********************************************************************************************************************************************************/
    /**
     * Referenz auf den Spaltenname
     *  
     *  @param col	Spaltennummer
     *	
     *	@return 	Spaltenname
     ***********************************************************************************************************************************************************/
	public String getColumnName(int col){
		return columnNames.get(col).toString();
	}
	/***********************************************************************************************************************************************************/
    /**
     * Anzahl der Spalten
     *  
     *	@return 	Spaltenzahl
     ***********************************************************************************************************************************************************/
	public int getColumnCount() {
		// Fixed at six regardless of columnNames, so columnNames must hold at least six entries or
		// getColumnName fails for the last columns.
		return 6;
	}
	/***********************************************************************************************************************************************************/
    /**
     * Anzahl der Zeilen
     *  
     *	@return 	Zeilenzahl
     ***********************************************************************************************************************************************************/
	public int getRowCount() {
		return data.size();
	}
	/***********************************************************************************************************************************************************/
    /**
     * Wert einer Zelle
     *  
     *  @param row	Zeilennnummer
     *  @param col	Spaltennummer
     *	
     *	@return 	Value des Objektes
     ***********************************************************************************************************************************************************/
	public Object getValueAt(int row, int col) {
		
		String absAnz = ((PhonebookComponent)data.get(row)).getValue(col);
		// Melodie 
		if (col == 5){
			// For column 5 the getValue result is replaced by the ring tone, rendered against the
			// shared display texts from the constructor.
			absAnz = ((PhonebookComponent)data.get(row)).getRingTone().getToString(fixStandardRingTones);
		}
		return absAnz;
	}
}
