package de.velmerio.lib.util.csv;

import java.awt.Frame;
import java.util.Vector;

/** The host of a CSV import or export: it supplies the table and the texts and takes the imported rows. */
public interface CsvClient {
	/**
	 * Owner of the dialogs and messages of the import and export.
	 */
	Frame getParent();

	String getStringFromResourceBundle(String key);

	/**
	 * Rows of cells; the exporter writes null cells as empty fields.
	 */
	String[][] getTableContent();

	String[] getTableCaptionContent();

	/** Takes the imported rows (String[] each), synchronised by the given column (-1: none). */
	boolean saveImportedFileDatasInProgrammTable(Vector fileContent, int syncColumn);
}
