/*
 * Adds only the inherited switch-mode row, the one CLIR setting edited for this key.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 103: CLIR: Ein/Aus/Umschalten */
public class Kw1Tast1CLIR_View extends BaseXtensionFktView {

	public Kw1Tast1CLIR_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addSchaltart();
	}
}
