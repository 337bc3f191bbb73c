/*
 * Passes the key to the base view only; this function gets no editable parameter field.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 105: AB/VMB ueber die Sprachdialogbox */
public class Kw1Tast1AbVmbSd_View extends BaseXtensionFktView {

	public Kw1Tast1AbVmbSd_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
