/*
 * Passes the key to the base view and adds no parameter fields for the group states.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 22: Gruppen-Loggzustaende */
public class Kw1Tast1GruppenStatus_View extends BaseXtensionFktView {

	public Kw1Tast1GruppenStatus_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
