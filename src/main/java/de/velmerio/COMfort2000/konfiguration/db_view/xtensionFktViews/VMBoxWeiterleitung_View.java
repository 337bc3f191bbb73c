/*
 * Parameter view adding the box's call number field and then the Schaltart selector to the base
 * view.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 93: VM-Box Weiterleitung: Box und Ein/Aus/Umschalten */
public class VMBoxWeiterleitung_View extends BaseXtensionFktView {

	public VMBoxWeiterleitung_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addSchaltart();
	}
}
