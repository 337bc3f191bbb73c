/*
 * Shows one inherited number row for the secretary's number, with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 15: Chef: Rufnummer des Sekretaers */
public class Kw1Tast1SekQuest_View extends BaseXtensionFktView {

	public Kw1Tast1SekQuest_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
