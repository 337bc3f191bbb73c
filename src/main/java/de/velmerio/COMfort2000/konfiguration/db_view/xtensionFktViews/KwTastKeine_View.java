package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 0 und unbekannte: nicht belegt: keine Parameter */
public class KwTastKeine_View extends BaseXtensionFktView {

	public KwTastKeine_View(Funktionstaste fktTaste) {
		// Second argument false, unlike every other view; no parameters apply.
		super(fktTaste, false);
	}
}
