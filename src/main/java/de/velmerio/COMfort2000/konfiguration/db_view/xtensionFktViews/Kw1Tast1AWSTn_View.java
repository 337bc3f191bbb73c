/*
 * Adds the inherited number row with both flags set, then the number-type row and the switch-mode
 * row, in that order.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 8, 9, 10: Anrufweiterschaltung: Ziel und Ein/Aus/Umschalten */
public class Kw1Tast1AWSTn_View extends BaseXtensionFktView {

	public Kw1Tast1AWSTn_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, true);
		addRufNrTyp();
		addSchaltart();
	}
}
