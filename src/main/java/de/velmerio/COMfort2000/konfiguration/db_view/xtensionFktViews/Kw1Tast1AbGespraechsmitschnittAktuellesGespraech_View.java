/*
 * Adds no fields; recording the current call gets no parameter here, so only the base view's own
 * content appears.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 72: Mitschnitt des aktuellen Gespraechs */
public class Kw1Tast1AbGespraechsmitschnittAktuellesGespraech_View extends BaseXtensionFktView {

	public Kw1Tast1AbGespraechsmitschnittAktuellesGespraech_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
