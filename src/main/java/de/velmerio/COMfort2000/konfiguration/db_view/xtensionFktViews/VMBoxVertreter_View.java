/*
 * Parameter view with a call number field for the box and then the Schaltart selector, the same
 * pair the other box views use.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 96: VM-Box Vertreter: Box und Ein/Aus/Umschalten */
public class VMBoxVertreter_View extends BaseXtensionFktView {

	public VMBoxVertreter_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addSchaltart();
	}
}
