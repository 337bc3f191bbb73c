/*
 * Shows only the inherited number row, added with the flags true and false; no other parameter of
 * the key gets a field here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 66: Anrufweiterschaltungen einer MSN loeschen: die MSN */
public class Kw1Tast1AWSMsnloeschen_View extends BaseXtensionFktView {

	public Kw1Tast1AWSMsnloeschen_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
