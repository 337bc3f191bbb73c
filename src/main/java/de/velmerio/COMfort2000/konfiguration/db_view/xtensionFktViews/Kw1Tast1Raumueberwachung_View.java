/*
 * Shows one inherited number row for the monitored subscriber, added with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 38: Raumueberwachung: Teilnehmer */
public class Kw1Tast1Raumueberwachung_View extends BaseXtensionFktView {

	public Kw1Tast1Raumueberwachung_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
