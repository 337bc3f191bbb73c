/*
 * Adds one numeric field for the configuration number, read from getSchaltwert and written back
 * through setSchaltwert, with 0xff passed as its bound.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 78: Ansagenkonfiguration definiert: Konfigurationsnummer */
public class Kw1Tast1AnsagenkonfigurationDefiniert_View extends BaseXtensionFktView {

	public Kw1Tast1AnsagenkonfigurationDefiniert_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addZahl("FktView_Schaltwert", fktTaste.getSchaltwert(), 0xff, fktTaste::setSchaltwert);
	}
}
