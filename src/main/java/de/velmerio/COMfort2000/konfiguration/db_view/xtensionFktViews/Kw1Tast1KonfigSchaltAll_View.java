/*
 * Adds no fields; all the listed configuration and VM-box selection codes share this empty panel.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 31, 86, 88, 90, 92, 95, 97, 99: Konfiguration bzw. VM-Box bei Betaetigung waehlen */
public class Kw1Tast1KonfigSchaltAll_View extends BaseXtensionFktView {

	public Kw1Tast1KonfigSchaltAll_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
