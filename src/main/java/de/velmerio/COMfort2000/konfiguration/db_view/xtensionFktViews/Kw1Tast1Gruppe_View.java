/*
 * Shows only the inherited switch-mode row; no group number field appears, unlike function 20.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 19: alle Gruppen: Ein/Aus/Umschalten */
public class Kw1Tast1Gruppe_View extends BaseXtensionFktView {

	public Kw1Tast1Gruppe_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addSchaltart();
	}
}
