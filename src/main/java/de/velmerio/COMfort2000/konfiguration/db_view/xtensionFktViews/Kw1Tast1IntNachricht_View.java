/*
 * Adds the inherited number row for the target, then a message field sized by LEN_TEXT, passing
 * null where digit fields pass ZIFFERN, saved through setNachricht.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 29: interne Nachricht: Ziel und Text */
public class Kw1Tast1IntNachricht_View extends BaseXtensionFktView {

	public Kw1Tast1IntNachricht_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addTextFeld("FktView_Nachricht", fktTaste.getNachricht(), LEN_TEXT, null, true, fktTaste::setNachricht);
	}
}
