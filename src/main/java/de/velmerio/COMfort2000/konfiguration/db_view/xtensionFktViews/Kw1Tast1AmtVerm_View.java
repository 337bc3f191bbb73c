/*
 * Shows one inherited number row, added with both flags false where most number views pass true
 * first.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 3: Amtvermittlung: Nummer (optional) */
public class Kw1Tast1AmtVerm_View extends BaseXtensionFktView {

	public Kw1Tast1AmtVerm_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(false, false);
	}
}
