/*
 * Adds one inherited number row with both flags false, the same call the exchange-switching view
 * makes.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 2: Amtleitung: Leitung (optional) */
public class Kw1Tast1Amtleit_View extends BaseXtensionFktView {

	public Kw1Tast1Amtleit_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(false, false);
	}
}
