/*
 * Adds the inherited number row with both flags set, then a message field sized by LEN_TEXT with
 * null as filter, saved via setNachricht.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 41: SMS automatisch versenden: Ziel und Text */
public class Kw1Tast1SmsAuto_View extends BaseXtensionFktView {

	public Kw1Tast1SmsAuto_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, true);
		addTextFeld("FktView_Nachricht", fktTaste.getNachricht(), LEN_TEXT, null, true, fktTaste::setNachricht);
	}
}
