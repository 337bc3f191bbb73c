/*
 * Turns a list question into printable string tables. Column headers are built the same way the
 * on-screen table builds them, from the first row question. The rows are then refilled and each
 * answer is copied column by column before everything goes to the print object. It returns false
 * without printing when the list, the print object or a first row is missing.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.print.PhonebookPrint;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.konfigwnd.view.ListQuestTablePanel;

import java.util.Vector;

/**
 * Telefonbuch (bzw. Projektliste), das sich auch als Tabelle drucken laesst:
 * Spaltenkoepfe und Zeilen wie in der Tabelle der Seite.
 */
public class TablePhonebookPrintPanel extends ListQuestTablePanel {

	public boolean fillPrintTable(Question liste, PhonebookPrint druck, String pbxName) {
		if (null == liste || null == druck)
			return false;
		quest = liste;
		Question ersteZeile = getFirstTableQuestion();
		if (null == ersteZeile)
			return false;
		Vector spalten = new Vector();
		fillColumnVect(ersteZeile, spalten, null, null, 0);
		rowsData = new Vector();
		fillTable(liste);

		// Both arrays are column-major: kopf[column][headerLine] and inhalt[column][row]. The
		// header gets as many lines as the longest split column title needs.
		String[][] kopf = makeColumnText(new String[spalten.size()][calculateNumColumLines(spalten)], spalten);
		String[][] inhalt = new String[spalten.size()][rowsData.size()];
		for (int zeile = 0; zeile < rowsData.size(); zeile++) {
			Vector fragen = (Vector) rowsData.elementAt(zeile);
			for (int spalte = 0; spalte < inhalt.length; spalte++) {
				Answer a = ((Question) fragen.elementAt(spalte)).getAnswer();
				// A missing answer or answer text prints as an empty cell instead of failing.
				inhalt[spalte][zeile] = (null == a || null == a.getText()) ? "" : a.getText();
			}
		}
		return druck.setNewModul(liste.getText(), kopf, inhalt, pbxName);
	}
}
