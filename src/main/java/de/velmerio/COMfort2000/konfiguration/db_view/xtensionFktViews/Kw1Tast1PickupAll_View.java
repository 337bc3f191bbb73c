/*
 * Adds no parameter field; the constructor only passes the key to the base view.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 34: Pick-up */
public class Kw1Tast1PickupAll_View extends BaseXtensionFktView {

	public Kw1Tast1PickupAll_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
