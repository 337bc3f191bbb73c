package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.print.ModulPrint;

import java.awt.Frame;
import java.awt.PrintJob;

/**
 * Druck der Kurzwahlmodul-Beschriftung der COMfort 1500: ein Streifen mit 15 Tasten je Modul
 */
public class ModulPrint1500 extends ModulPrint {

	public ModulPrint1500(Frame parent, PrintJob printjob, int anzahlKnopfe) {
		super(parent, printjob, anzahlKnopfe);
		// je Taste zwei Zeilen (33 Pixel), der Rahmen reicht ueber die Trennlinien hinaus
		rahmenLänge = anzahlKnopfe * 33 + 10;
		rahmenBreite = anzahlKnopfe * 6 + 10;
	}
}
