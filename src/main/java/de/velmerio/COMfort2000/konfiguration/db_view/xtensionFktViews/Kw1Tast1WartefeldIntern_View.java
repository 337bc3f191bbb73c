/*
 * Parameter view with no extra fields; everything shown comes from the base view constructor for
 * this key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 53, 58: Wartefeld */
public class Kw1Tast1WartefeldIntern_View extends BaseXtensionFktView {

	public Kw1Tast1WartefeldIntern_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
