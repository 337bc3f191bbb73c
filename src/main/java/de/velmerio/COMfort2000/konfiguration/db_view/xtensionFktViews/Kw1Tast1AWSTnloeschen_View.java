/*
 * Hands the key to the base view and adds no fields, so this function shows no editable
 * parameters.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 11: alle Anrufweiterschaltungen loeschen */
public class Kw1Tast1AWSTnloeschen_View extends BaseXtensionFktView {

	public Kw1Tast1AWSTnloeschen_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
