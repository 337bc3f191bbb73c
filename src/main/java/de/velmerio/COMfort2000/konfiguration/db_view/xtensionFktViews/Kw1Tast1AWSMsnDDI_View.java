/*
 * Builds the panel for MSN forwarding: a digit-only MSN field bound to the key's AWS-MSN getter
 * and setter, followed by the inherited number, number-type and switch-mode rows.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 63, 64, 65: Anrufweiterschaltung einer MSN/DDI: MSN, Ziel und Ein/Aus/Umschalten */
public class Kw1Tast1AWSMsnDDI_View extends BaseXtensionFktView {

	public Kw1Tast1AWSMsnDDI_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addTextFeld("FktView_RufNrAwsMsn", fktTaste.getRufNrAwsMsn(), LEN_RUFNR, ZIFFERN, true, fktTaste::setRufNrAwsMsn);
		addRufNr(true, true);
		addRufNrTyp();
		addSchaltart();
	}
}
