/*
 * Adds an announcement selector through the inherited addAnsage, driven by the Question passed in;
 * the constructor adds no other field.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.Question;

/** Funktion 80: Ansage aendern definiert: Ansage */
public class Kw1Tast1AbAnsageAendernDefiniert_View extends BaseXtensionFktView {

	public Kw1Tast1AbAnsageAendernDefiniert_View(Funktionstaste fktTaste, Question anyQuest) {
		super(fktTaste);
		addAnsage(anyQuest);
	}
}
