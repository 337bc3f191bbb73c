/*
 * Shows one inherited number row for the subscriber to pick up from, with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 35: Pick-up gezielt: Teilnehmer */
public class Kw1Tast1Pickup_View extends BaseXtensionFktView {

	public Kw1Tast1Pickup_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
