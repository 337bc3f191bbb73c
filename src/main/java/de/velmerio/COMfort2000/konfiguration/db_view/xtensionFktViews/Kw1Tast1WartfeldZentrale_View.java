/*
 * Parameter view that adds nothing to the base view, which alone decides what is shown for the
 * key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 55: Wartefeld Zentrale */
public class Kw1Tast1WartfeldZentrale_View extends BaseXtensionFktView {

	public Kw1Tast1WartfeldZentrale_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
