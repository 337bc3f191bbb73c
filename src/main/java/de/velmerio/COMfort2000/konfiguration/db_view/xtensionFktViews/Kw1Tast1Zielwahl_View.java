/*
 * Parameter view with a call number field, added with both flags true, followed by a selector for
 * the call number type.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 56: Zielwahl: Rufnummer (Name als Beschriftung) */
public class Kw1Tast1Zielwahl_View extends BaseXtensionFktView {

	public Kw1Tast1Zielwahl_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, true);
		addRufNrTyp();
	}
}
