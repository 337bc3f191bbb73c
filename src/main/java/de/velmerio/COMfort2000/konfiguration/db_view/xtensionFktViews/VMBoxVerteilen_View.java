/*
 * Parameter view made of the box's call number field and, after it, the Schaltart selector.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 98: VM-Box Nachrichten verteilen: Box und Ein/Aus/Umschalten */
public class VMBoxVerteilen_View extends BaseXtensionFktView {

	public VMBoxVerteilen_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addSchaltart();
	}
}
