/*
 * Shows only the inherited switch-mode row, the one power-saving setting edited here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 76: Stromsparmodus: Ein/Aus/Umschalten */
public class Kw1Tast1Powersave_View extends BaseXtensionFktView {

	public Kw1Tast1Powersave_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addSchaltart();
	}
}
