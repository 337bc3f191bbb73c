/*
 * Shows one inherited number row for the subscriber, added with the first flag true and the second
 * false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 13: Aufschalten: Teilnehmer */
public class Kw1Tast1Aufschalten_View extends BaseXtensionFktView {

	public Kw1Tast1Aufschalten_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
