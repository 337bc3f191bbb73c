/*
 * Adds no fields; logging out of all groups takes no parameter edited in this panel.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 21: aus allen Gruppen ausloggen */
public class Kw1Tast1GruppenAusloggen_View extends BaseXtensionFktView {

	public Kw1Tast1GruppenAusloggen_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
