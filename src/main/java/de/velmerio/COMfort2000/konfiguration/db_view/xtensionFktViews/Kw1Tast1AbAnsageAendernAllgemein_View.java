/*
 * Passes the key to the base view and adds no fields, so function 79 shows no editable parameters.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 79: Ansage aendern */
public class Kw1Tast1AbAnsageAendernAllgemein_View extends BaseXtensionFktView {

	public Kw1Tast1AbAnsageAendernAllgemein_View(Funktionstaste fktTaste) {
		super(fktTaste);
	}
}
