/*
 * Prints the phone book as a single table through the library PrintTable. setNewModul builds a
 * fresh PrintTable on the stored job, choosing the header image by matching the title against
 * known model names and adding a footer with the current date. printNow only triggers that table's
 * printout.
 */
package de.velmerio.COMfort2000.print;

import de.velmerio.lib.print.PrintTable;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Druck von Daten für das Telefonbuch
 */
public class PhonebookPrint {

	private PrintJob printjob;
    protected Graphics graphics;    // Hinweis: nicht benutzt
	private Frame PARENT;

	private PrintTable printTable;

	public PhonebookPrint(String name, Frame owner) {
		PARENT = owner;
		initPrintJob(null, name);
	}

	public PhonebookPrint(Frame PARENT, PrintJob printjob) {
		this.PARENT = PARENT;
		initPrintJob(printjob, "PrintJob");
	}

	/**
	 * No null check here: if the user cancels the print dialog, PrintTable receives a null job.
	 */
	private void initPrintJob(PrintJob printjob, String name) {
		if (null != printjob) {
			this.printjob = printjob;
		} else {
			this.printjob = PARENT.getToolkit().getPrintJob(PARENT, name, null);
		}
	}

	public boolean setNewModul(String Ueberschrift, String[][] SpaltenUeberschrift, String[][] Inhalt, String Titel) {

		boolean   NewModul = false;

		if (null != Ueberschrift && null != Inhalt) {
			// Each successful call replaces the previous table, so only the most recent module is
			// printed.
			printTable = new PrintTable(AppGlobals.appWindow, printjob);
			printTable.setFont(new Font("Dialog", Font.PLAIN, 10));

			String correctImage;
			// Titel is dereferenced, so it must be non-null whenever Ueberschrift and Inhalt are.
			if(Titel.equals("COMfort 1000")) {
				correctImage = ResUtil.ReadString(AppGlobals.appResource, "PrintImage1000");
			} else if (Titel.equals("COMfort 1200")) {
				correctImage = ResUtil.ReadString(AppGlobals.appResource, "PrintImage1200");
			} else if (Titel.equals("COMfort 2000")) {
				correctImage = ResUtil.ReadString(AppGlobals.appResource, "PrintImage2000");
			} else {
				correctImage = ResUtil.ReadString(AppGlobals.appResource, "PrintImage");
			}
			URL imageUrl = ResUtil.getResourceURL(AppGlobals.imagesPrefix + correctImage);
			printTable.setKopfZeile(imageUrl);

			printTable.setNewTable(Ueberschrift, SpaltenUeberschrift, Inhalt, true);
			// Day, full month name and four-digit year, in the default locale.
			String datum = new SimpleDateFormat("dd. MMMM yyyy").format(new Date());
			printTable.addFussText(datum, false);
			printTable.addFussText("", true);
			NewModul = true;
		}

		return NewModul;
	}

	/**
	 * die Parameter wurden bereits der PrintTable mitgegeben
	 */
	public boolean printNow() {
		boolean ret = true;
		// With no table set up, nothing is printed and true is still returned.
		if (null != printTable) {
		    ret = printTable.nunAusdrucken();
		}
		return ret;
	}

}
