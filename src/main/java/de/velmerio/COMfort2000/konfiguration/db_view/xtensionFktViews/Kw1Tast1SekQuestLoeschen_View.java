/*
 * Adds no fields; switching off all boss/secretary links takes no parameter here.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 14: Chef/Sekretaer alle aus */
public class Kw1Tast1SekQuestLoeschen_View extends BaseXtensionFktView {

	public Kw1Tast1SekQuestLoeschen_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
