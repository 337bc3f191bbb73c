/*
 * Collects the phone numbers known in the configuration as choices for input fields. Both public
 * methods walk the flat key list that getFktTasten reads from the ContainerQuestion
 * "XtensionModulQuest" of the question's knowledge base. Every number passes through add, which
 * drops null, empty and duplicate entries and keeps first-seen order.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;

import java.util.Vector;

/**
 * Sammelt die im System bekannten Rufnummern aus der Datenbasis als Auswahl fuer Eingabefelder:
 * Nutzergruppen aus den Gruppentasten, externe Nummern (MSN/DDI) aus "TeleMsn" und den MSN-Tasten.
 */
public class RufNrExtraktor {

	public static Object[] getGrpNummern(Question anyQuest) {
		Vector<String> nummern = new Vector<String>();
		// Only group-definition keys contribute, and the group's number is taken from rufNr.
		for (Funktionstaste ft : getFktTasten(anyQuest.getKnowledgeBase()))
			if (ft.getFunktionsCode() == Funktionsliste.FTB_GRUPPE_DEF)
				add(nummern, ft.getRufNr());
		return nummern.toArray();
	}

	public static Object[] getExtNummern(Question anyQuest) {
		Vector<String> nummern = new Vector<String>();
		KnowledgeBase kb = anyQuest.getKnowledgeBase();
		try {
			// The "TeleMsn" answer text is added first, so it leads the list when present. A
			// failed lookup is printed, and the key numbers are still gathered.
			Question teleMsn = kb.getQuestion("TeleMsn");
			if (teleMsn != null && teleMsn.getAnswer() != null)
				add(nummern, teleMsn.getAnswer().getText());
		} catch (LocalizedException e) {
			e.printStackTrace();
		}
		for (Funktionstaste ft : getFktTasten(kb)) {
			switch (ft.getFunktionsCode()) {
			case Funktionsliste.FTB_AMTMSN :
			case Funktionsliste.FTB_AWSMSN_ALLE_LOESCHEN :
				add(nummern, ft.getRufNr());
				break;
			// These three functions keep their number in rufNrAwsMsn, not in rufNr.
			case Funktionsliste.FTB_AWSMSN_SOFORT :
			case Funktionsliste.FTB_AWSMSN_BESETZT :
			case Funktionsliste.FTB_AWSMSN_NICHTMELDEN :
				add(nummern, ft.getRufNrAwsMsn());
				break;
			}
		}
		return nummern.toArray();
	}

	/** alle Tasten aus "XtensionModulQuest" */
	private static Vector<Funktionstaste> getFktTasten(KnowledgeBase kb) {
		try {
			Question q = kb.getQuestion("XtensionModulQuest");
			// A missing question, or one that is not a container, yields an empty vector, so
			// callers get an empty array instead of an exception.
			if (q instanceof ContainerQuestion)
				return ((FktTastenGrpListe) ((ContainerQuestion) q).getContainerItem()).getFktTasten();
		} catch (LocalizedException e) {
			e.printStackTrace();
		}
		return new Vector<Funktionstaste>();
	}

	private static void add(Vector<String> nummern, String nr) {
		if (nr != null && nr.length() > 0 && !nummern.contains(nr))
			nummern.addElement(nr);
	}
}
