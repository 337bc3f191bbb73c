package de.velmerio.lib.util.csv;

import javax.swing.JPanel;

/** Panel a CsvClient may offer for its import and export controls (the phone book has none: null). */
public class CsvImportExportPanel extends JPanel {
	/**
	 * A fixed ID keeps the serialized form of the panel stable.
	 */
	private static final long serialVersionUID = 1L;
}
