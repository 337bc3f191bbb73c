/*
 * Hands the key to the base view and adds no fields for the callback list.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 40: Rueckrufliste */
public class Kw1Tast1RueckrufListe_View extends BaseXtensionFktView {

	public Kw1Tast1RueckrufListe_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
