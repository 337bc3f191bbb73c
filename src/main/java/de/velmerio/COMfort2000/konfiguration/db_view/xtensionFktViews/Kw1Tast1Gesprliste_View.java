/*
 * Adds no fields; the call-list function is shown without any editable parameters here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 18: Gespraechsliste */
public class Kw1Tast1Gesprliste_View extends BaseXtensionFktView {

	public Kw1Tast1Gesprliste_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
