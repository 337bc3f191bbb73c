/*
 * Parameter view holding one call number field, the same call with flags true and false that the
 * voicemail views use.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 59: Hotelfunktionen (Ebene 2): Zimmernummer */
public class Kw2Tast1Hotelzimmer_View extends BaseXtensionFktView {

	public Kw2Tast1Hotelzimmer_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
