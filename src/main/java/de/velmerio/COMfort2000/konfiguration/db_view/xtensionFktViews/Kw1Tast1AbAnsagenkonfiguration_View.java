/*
 * Passes the key to the base view only; no parameter field is added for this function.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 77: Ansagenkonfiguration */
public class Kw1Tast1AbAnsagenkonfiguration_View extends BaseXtensionFktView {

	public Kw1Tast1AbAnsagenkonfiguration_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
