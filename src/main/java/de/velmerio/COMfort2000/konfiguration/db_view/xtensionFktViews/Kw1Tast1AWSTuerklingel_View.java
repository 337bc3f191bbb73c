/*
 * Shows one inherited number row for the target, added with both flags set, and no number-type or
 * switch-mode row.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 12: Anrufweiterschaltung der Tuerklingel: Ziel */
public class Kw1Tast1AWSTuerklingel_View extends BaseXtensionFktView {

	public Kw1Tast1AWSTuerklingel_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, true);
	}
}
