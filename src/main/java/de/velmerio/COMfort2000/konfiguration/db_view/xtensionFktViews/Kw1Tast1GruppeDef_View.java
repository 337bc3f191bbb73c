/*
 * Adds a digit-only field for the group number, sized by LEN_GRUPPE and stored back through
 * setRufNr, then the inherited switch-mode row.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 20: Gruppe: Gruppennummer und ein-/ausloggen */
public class Kw1Tast1GruppeDef_View extends BaseXtensionFktView {

	public Kw1Tast1GruppeDef_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addTextFeld("FktView_RufNr", fktTaste.getRufNr(), LEN_GRUPPE, ZIFFERN, true, fktTaste::setRufNr);
		addSchaltart();
	}
}
