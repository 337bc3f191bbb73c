/*
 * Adds three rows in order: the relay number from getSchaltwert, the inherited switch-mode row,
 * then the pulse time from getSchaltzeit; both numbers pass 0xff as bound.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 39: Relais: Relaisnummer, Schaltart und Impulszeit */
public class Kw1Tast1Relais_View extends BaseXtensionFktView {

	public Kw1Tast1Relais_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addZahl("FktView_Schaltwert", fktTaste.getSchaltwert(), 0xff, fktTaste::setSchaltwert);
		addSchaltart();
		addZahl("FktView_Schaltzeit", fktTaste.getSchaltzeit(), 0xff, fktTaste::setSchaltzeit);
	}
}
