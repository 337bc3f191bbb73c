/*
 * Adds no fields; the caller-list function is shown with nothing to edit beyond the base view.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 6: Anruferliste */
public class Kw1Tast1Anruferliste_View extends BaseXtensionFktView {

	public Kw1Tast1Anruferliste_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
