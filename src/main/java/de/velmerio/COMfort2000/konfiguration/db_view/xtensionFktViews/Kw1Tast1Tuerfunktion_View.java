/*
 * Hands the key to the base view and adds no fields, so nothing is edited here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 48: Tuerfunktion */
public class Kw1Tast1Tuerfunktion_View extends BaseXtensionFktView {

	public Kw1Tast1Tuerfunktion_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
