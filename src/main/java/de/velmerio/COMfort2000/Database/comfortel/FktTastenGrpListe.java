package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.exception.general.LocalizedException;

import java.io.Serializable;
import java.util.Vector;

/**
 * Alle Tastengruppen eines Telefons (Inhalt der ContainerQuestion "XtensionModulQuest"):
 * Gruppe 0 = Grundgeraet, 1-6 = XTension-Modulhaelften, 7 = Displaytasten.
 */
public class FktTastenGrpListe implements PbxTypGetter, Serializable {

	private static final long serialVersionUID = 1L;

	/** Gruppe der Displaytasten (1400, 2600) */
	public static final int DISPLAY_GRUPPE = 7;

	private final Vector<FktTastenGruppe> gruppen = new Vector<FktTastenGruppe>();
	private int schriftausrichtung = 0;
	/**
	 * Not serialized: after loading, setKnowledgeBase must be called again or getPbxTyp answers 0.
	 */
	private transient KnowledgeBase knowledgeBase;

	public FktTastenGrpListe() {
		// Groups 0 to 7 always exist, so getGruppeAt(DISPLAY_GRUPPE) works on a new list.
		setFktTastenGruppenCount(DISPLAY_GRUPPE + 1);
	}

	/**
	 * Die Datenbasis, deren Frage "ConnectedOnPbx" die Anlagenart liefert
	 */
	public void setKnowledgeBase(KnowledgeBase knowledgeBase) {
		this.knowledgeBase = knowledgeBase;
	}

	public FktTastenGruppe getGruppeAt(int index) {
		return gruppen.elementAt(index);
	}

	/**
	 * Stellt die Gruppen bis zur angegebenen Anzahl bereit; die Displaytasten (Gruppe 7)
	 * und die Tasten abgewaehlter Module bleiben erhalten.
	 */
	public void setFktTastenGruppenCount(int count) {
		// Only grows, and never below eight groups: count 5 changes nothing, count 10 adds groups
		// 8 and 9.
		while (gruppen.size() < Math.max(count, DISPLAY_GRUPPE + 1))
			gruppen.addElement(new FktTastenGruppe(this, gruppen.size()));
	}

	/** Alle Tasten aller Gruppen und Ebenen */
	public Vector<Funktionstaste> getFktTasten() {
		Vector<Funktionstaste> tasten = new Vector<Funktionstaste>();
		// Order is group, key, level. With 15 keys and 2 levels, group 1 key 0 level 1 lands at
		// index 31. The vector is new, but the keys are the list's own objects.
		for (FktTastenGruppe gruppe : gruppen)
			for (int t = 0; t < gruppe.getFktTastenCount(); t++)
				for (int e = 0; e < gruppe.getFktEbenenCount(); e++)
					tasten.addElement(gruppe.getFktTasteAt(t, e));
		return tasten;
	}

	/** Ausrichtung der Beschriftung im Ausdruck (SwingConstants: 0 = zentriert, 2 = links) */
	public int getSchriftausrichtung() { return schriftausrichtung; }
	public void setSchriftausrichtung(int schriftausrichtung) { this.schriftausrichtung = schriftausrichtung; }

	public int getPbxTyp() {
		if (knowledgeBase == null)
			return 0;
		try {
			return new QuestPbxTypGetter(knowledgeBase.getQuestion("ConnectedOnPbx")).getPbxTyp();
		} catch (LocalizedException e) {
			return 0;
		}
	}
}
