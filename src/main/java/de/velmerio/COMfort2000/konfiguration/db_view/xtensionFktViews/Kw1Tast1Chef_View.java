/*
 * Shows one inherited number row, with flags true and false, for the boss's number.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 44: Sekretaer: Rufnummer des Chefs */
public class Kw1Tast1Chef_View extends BaseXtensionFktView {

	public Kw1Tast1Chef_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
