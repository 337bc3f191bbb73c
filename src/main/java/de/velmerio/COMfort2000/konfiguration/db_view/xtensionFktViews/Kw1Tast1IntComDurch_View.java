/*
 * Shows one inherited number row for the broadcast target, with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 26: Intercom-Durchsage: Ziel */
public class Kw1Tast1IntComDurch_View extends BaseXtensionFktView {

	public Kw1Tast1IntComDurch_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
