/*
 * Shows one inherited number row for the follow-me subscriber, added with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 16: Follow me: Teilnehmer */
public class Kw1Tast1FollowMe_View extends BaseXtensionFktView {

	public Kw1Tast1FollowMe_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
