/*
 * Parameter view built from a call number field for the box, followed by the Schaltart selector.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 91: VM-Box Fernabfrage: Box und Ein/Aus/Umschalten */
public class VMBoxFernabfrage_View extends BaseXtensionFktView {

	public VMBoxFernabfrage_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		addSchaltart();
	}
}
