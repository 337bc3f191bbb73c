/*
 * Parameter view with the box's call number field first and the Schaltart selector below it, in
 * that order.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 87: VM-Box Bereitschaft: Box und Ein/Aus/Umschalten */
public class VMBoxBereitschaft_View extends BaseXtensionFktView {

	public VMBoxBereitschaft_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addSchaltart();
	}
}
