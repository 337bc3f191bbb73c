/*
 * Adds no fields, since the project number is not stored on the key for this function.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 36: Projekt (Nummer bei der Wahl) */
public class Kw1Tast1Projekt_View extends BaseXtensionFktView {

	public Kw1Tast1Projekt_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
