/*
 * Shows one inherited number row for the hands-free target, with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 27: Intercom-Freisprechen: Ziel */
public class Kw1Tast1IntComFrei_View extends BaseXtensionFktView {

	public Kw1Tast1IntComFrei_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
