package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;

import java.util.Vector;

import javax.swing.JTextField;

/**
 * Uebernimmt eine Rufnummer (und ihren Namen als Beschriftung) aus dem Telefonbuch;
 * wie ProjektNrButton, nur mit den Eintraegen des Telefonbuchs.
 */
public class RufnrTelefonbuchButton extends ProjektNrButton {

	/**
	 * @param name Feld fuer den Namen, null = nur die Nummer uebernehmen
	 * @param tastenObj Taste, deren Beschriftung der Name wird, oder null
	 */
	public RufnrTelefonbuchButton(JTextField nummer, JTextField name, Funktionstaste tastenObj) {
		super(nummer, name, tastenObj);
		// Only the dialog title differs from ProjektNrButton.
		titleKey = "TelefonbuchNummerUebernehmenTitle";
	}

	/** Alle Rufnummern des Telefonbuchs ("TelePersKwQuest") mit ihrem Namen, null wenn keine */
	protected Vector getProjektbuch() {
		Vector eintraege = new Vector();
		try {
			// Any exception here is caught below; entries gathered before it are kept.
			MultiQuestion telefonbuch = (MultiQuestion) ((KonfigManCom) ((EtsApp) AppGlobals.appWindow).getActiveChild()
					.getDocument()).getKnowledgeBase().getQuestion("TelePersKwQuest");
			// Sub-questions 0 to 3 hold the four byte arrays the phone book translator needs,
			// decoded for the current phone type.
			for (Object eintrag : PhoneBookTranslator.translateFromByteArrays(bytes(telefonbuch, 0), bytes(telefonbuch, 1),
					bytes(telefonbuch, 2), bytes(telefonbuch, 3), ((COMfort2000Main) AppGlobals.appWindow).getTelefonType())) {
				PhonebookComponent pc = (PhonebookComponent) eintrag;
				// Each contact yields up to four entries, one per non-empty number, all sharing
				// the contact's name.
				for (String nr : new String[] { pc.getCallNumber1(), pc.getCallNumber2(), pc.getCallNumber3(), pc.getCallNumber4() })
					if (nr != null && nr.length() > 0)
						eintraege.addElement(new ComboProjektObject(nr, pc.getName()));
			}
		} catch (Exception e) {
			// kein Dokument oder kein Telefonbuch: Knopf bleibt gesperrt
			e.printStackTrace();
		}
		// Null rather than an empty vector, so no entries is treated like no phone book.
		return eintraege.isEmpty() ? null : eintraege;
	}

	private static byte[] bytes(MultiQuestion telefonbuch, int index) {
		return ((ByteArrayAnswer) telefonbuch.getQuestionAt(index).getAnswer()).getValue();
	}
}
