/*
 * Imports a text phone book into the configuration. A file dialog picks the file, each line is
 * split into name and number, and the user is asked how the phone was connected. The two parallel
 * arrays then go to the main window's importSmartiBook. A read failure, an empty result and a
 * failed import each show their own error message and end the method.
 */
package de.velmerio.COMfort2000.action;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Import eines smartieBook-Telefonbuchs (Textdatei, je Zeile Name und Rufnummer,
 * getrennt durch Semikolon oder Tabulator) in das Telefonbuch der Konfiguration.
 */
public class ImportSmartiTelBu {

	public void importSmartiTelBu() {
		FileDialog dialog = new FileDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, "importLabel"), FileDialog.LOAD);
		dialog.setVisible(true);
		if (null == dialog.getFile())
			return;
		Vector names = new Vector();
		Vector numbers = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader(new File(dialog.getDirectory(), dialog.getFile())));
			try {
				String line;
				while (null != (line = in.readLine())) {
					// The separator is chosen per line: a line containing a tab is split on tabs,
					// any other line on semicolons, so one file may mix both. Lines with fewer
					// than two fields are skipped.
					String[] felder = ResUtil.tokenizeForCSV(line, line.indexOf('\t') >= 0 ? "\t" : ";");
					if (felder.length >= 2) {
						names.addElement(felder[0].trim());
						numbers.addElement(felder[1].trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ShowExceptions.ErrorMessage6();
			return;
		}
		if (names.isEmpty()) {
			ShowExceptions.ErrorMessage7();
			return;
		}
		// am Amtsanschluss: die Rufnummern tragen keine Amtsholung
		int amt = ShowDialogs.WarSmartiEinAmtapparat();
		// Only answers 0 and 1 continue. Any other return value leaves the phone book untouched.
		if (amt != 0 && amt != 1)
			return;
		// names and numbers always grow together, so both arrays have the same length and index i
		// pairs a name with its number.
		String[] nameArray = new String[names.size()];
		String[] numberArray = new String[numbers.size()];
		names.copyInto(nameArray);
		numbers.copyInto(numberArray);
		// The third argument is true only for answer 0.
		try {
			((COMfort2000Main) AppGlobals.appWindow).importSmartiBook(numberArray, nameArray, amt == 0);
		} catch (LocalizedException e) {
			ShowExceptions.ErrorMessage10();
		}
	}
}
