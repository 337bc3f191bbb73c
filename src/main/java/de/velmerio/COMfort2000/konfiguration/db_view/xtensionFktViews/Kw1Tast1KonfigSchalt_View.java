/*
 * Adds one numeric field for the configuration number, read and written through getSchaltwert and
 * setSchaltwert, bounded by 0x7f, i.e. 127, the largest 7-bit value.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 32: Konfiguration umschalten: Konfigurationsnummer (COMpact Basic: Tastenindex, 7 Bit) */
public class Kw1Tast1KonfigSchalt_View extends BaseXtensionFktView {

	public Kw1Tast1KonfigSchalt_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addZahl("FktView_Schaltwert", fktTaste.getSchaltwert(), 0x7f, fktTaste::setSchaltwert);
	}
}
