package de.velmerio.lib.database.editor;

/**
 * Prüfung eines Tabellenwerts am Ende der Bearbeitung
 */
public interface CheckValueInterface {

	/**
	 * Receives the cell's Question after the new value was stored; false makes the editor restore
	 * the previous value.
	 */
	boolean checkTableValue(Object value, int row, int column);
	void showTableValueError(Object lastValue, int row, int column);
}
