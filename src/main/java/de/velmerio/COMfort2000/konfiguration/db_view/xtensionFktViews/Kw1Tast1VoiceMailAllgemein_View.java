/*
 * Parameter view for a function key whose only entry is the call number field, added by addRufNr
 * with the flags true and false.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 51, 89, 100: Voicemail / VM-Box: Rufnummer */
public class Kw1Tast1VoiceMailAllgemein_View extends BaseXtensionFktView {

	public Kw1Tast1VoiceMailAllgemein_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
	}
}
