/*
 * Hands the key to the base view and adds nothing, so no parameters are edited here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 75: Anrufbeantworter-Liste */
public class Kw1Tast1AbListeOeffnen_View extends BaseXtensionFktView {

	public Kw1Tast1AbListeOeffnen_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
