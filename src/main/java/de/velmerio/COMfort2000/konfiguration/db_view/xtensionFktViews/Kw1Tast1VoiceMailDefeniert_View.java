/*
 * Parameter view with the call number field followed by two digit-only text fields. Edits in each
 * field are passed straight to the key through the setter given with it.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/** Funktion 52: Voicemail definiert: Rufnummer, Mailbox-Teilnehmer und Fernabfrage-Code */
public class Kw1Tast1VoiceMailDefeniert_View extends BaseXtensionFktView {

	public Kw1Tast1VoiceMailDefeniert_View(Funktionstaste fktTaste) {
		super(fktTaste);
		addRufNr(true, false);
		// The mailbox subscriber number is capped at LEN_RUFNR, the same length constant a call
		// number uses.
		addTextFeld("FktView_MailBoxTnRufNr", fktTaste.getMailBoxTnRufNr(), LEN_RUFNR, ZIFFERN, true, fktTaste::setMailBoxTnRufNr);
		addTextFeld("FktView_FernCode", fktTaste.getFernCode(), LEN_FERNCODE, ZIFFERN, false, fktTaste::setFernCode);
	}
}
