/*
 * Shows one inherited number row for the MSN, added with the flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 4: Amt mit MSN: die MSN */
public class Kw1Tast1AmtMsn_View extends BaseXtensionFktView {

	public Kw1Tast1AmtMsn_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
