/*
 * Shows one inherited number row for the room number, added with the flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 24: Hotelzimmer (Ebene 1): Zimmernummer */
public class Kw1Tast1Hotelzimmer_View extends BaseXtensionFktView {

	public Kw1Tast1Hotelzimmer_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
