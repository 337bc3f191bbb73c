/*
 * Shows one announcement selector, built by the inherited addAnsage from the given Question; no
 * number or switch-mode field is added.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.Question;

/** Funktion 102: Rufannahme durch den Anrufbeantworter: Ansage */
public class Kw1Tast1AbAnsage_View extends BaseXtensionFktView {

	public Kw1Tast1AbAnsage_View(Funktionstaste fktTaste, Question anyQuest) {
		super(fktTaste);
		addAnsage(anyQuest);
	}
}
