/*
 * Adds one numeric field for the door, taken from getSchaltwert and written back via
 * setSchaltwert, with 0xff passed as bound.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 49: Tuerfunktion definiert: Tuer */
public class Kw1Tast1TuerfunktionDef_View extends BaseXtensionFktView {

	public Kw1Tast1TuerfunktionDef_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addZahl("FktView_Schaltwert", fktTaste.getSchaltwert(), 0xff, fktTaste::setSchaltwert);
	}
}
