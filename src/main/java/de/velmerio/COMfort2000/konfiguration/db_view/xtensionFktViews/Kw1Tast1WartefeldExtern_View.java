/*
 * Parameter view that adds no fields of its own, so it shows only what the base view builds for
 * the key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 54, 61: Wartefeld extern */
public class Kw1Tast1WartefeldExtern_View extends BaseXtensionFktView {

	public Kw1Tast1WartefeldExtern_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
