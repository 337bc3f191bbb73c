/*
 * Builds the digit-only project-number field without adding it, then places it in one row with a
 * ProjektNrButton that receives the field, the inherited name field and the key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

import javax.swing.JTextField;

/** Funktion 37: Projekt: Projektnummer aus der Projektliste (Name als Beschriftung) */
public class Kw1Tast1ProjektVordef_View extends BaseXtensionFktView {

	public Kw1Tast1ProjektVordef_View(Funktionstaste fktTaste) {
		super(fktTaste);
		JTextField nummer = textFeld(fktTaste.getRufNr(), LEN_RUFNR, ZIFFERN, true, fktTaste::setRufNr);
		addZeile("FktView_RufNr", nummer, new ProjektNrButton(nummer, nameFeld, fktTaste));
	}
}
