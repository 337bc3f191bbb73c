/*
 * Parameter view whose only entry is the box's call number field, added with flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 94: VM-Box Sprachnotiz: Box */
public class VMBoxSprachnotiz_View extends BaseXtensionFktView {

	public VMBoxSprachnotiz_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
