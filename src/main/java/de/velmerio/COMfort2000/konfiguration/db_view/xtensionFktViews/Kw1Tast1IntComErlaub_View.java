/*
 * Shows only the inherited switch-mode row, the one intercom permission setting edited here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 28: Intercom-Erlaubnis: Ein/Aus/Umschalten */
public class Kw1Tast1IntComErlaub_View extends BaseXtensionFktView {

	public Kw1Tast1IntComErlaub_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addSchaltart();
	}
}
