package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.resutil.AppGlobals;

import java.io.Serializable;

/**
 * Eine Funktionstaste auf einer Ebene: Funktionscode und die Parameter einer Zeile
 * "10001;..." der Datei fkt_keys.dat (siehe TranslateView_Funktionstasten_FunktionstastenBelegen).
 */
public class Funktionstaste implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Laenge der Beschriftung (wie der Name eines Telefonbucheintrags) */
	public static final int NAME_LAENGE = 16;

	private final FktTastenGrpListe liste;
	private final int tastenGrpNr;
	private final int tastenNr;
	/**
	 * Position fields are final; copying and swapping move only the parameters below.
	 */
	private final int ebene;

	private int funktionsCode;
	private int aenderungsRecht;		// Spalte 4
	private int schaltart;				// Spalte 6
	private int schaltwert;				// Spalte 7
	private int schaltzeit;				// Spalte 8
	private int rufNrTyp;				// Spalte 9
	private int id;						// Spalte 10
	private String rufNr = "";			// Spalte 12
	private String name = "";			// Spalte 13
	private String mailBoxTnRufNr = "";	// Spalte 14 (Funktion 52)
	private String fernCode = "";		// Spalte 15 (Funktion 52)
	private String nachricht = "";		// Spalte 16
	private String macrotext = "";		// Funktion 33
	private String rufNrAwsMsn = "";	// Funktionen 63-65, in Spalte 16

	public Funktionstaste(FktTastenGrpListe liste, int tastenGrpNr, int tastenNr, int ebene) {
		this.liste = liste;
		this.tastenGrpNr = tastenGrpNr;
		this.tastenNr = tastenNr;
		this.ebene = ebene;
	}

	public int getTastenGrpNr() { return tastenGrpNr; }
	public int getTastenNr() { return tastenNr; }
	public int getEbene() { return ebene; }

	public int getFunktionsCode() { return funktionsCode; }
	public void setFunktionsCode(int funktionsCode) { this.funktionsCode = funktionsCode; }
	public int getAenderungsRecht() { return aenderungsRecht; }
	public void setAenderungsRecht(int aenderungsRecht) { this.aenderungsRecht = aenderungsRecht; }
	public int getSchaltart() { return schaltart; }
	public void setSchaltart(int schaltart) { this.schaltart = schaltart; }
	public int getSchaltwert() { return schaltwert; }
	public void setSchaltwert(int schaltwert) { this.schaltwert = schaltwert; }
	public int getSchaltzeit() { return schaltzeit; }
	public void setSchaltzeit(int schaltzeit) { this.schaltzeit = schaltzeit; }
	public int getRufNrTyp() { return rufNrTyp; }
	public void setRufNrTyp(int rufNrTyp) { this.rufNrTyp = rufNrTyp; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getRufNr() { return rufNr; }
	public void setRufNr(String rufNr) { this.rufNr = rufNr; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMailBoxTnRufNr() { return mailBoxTnRufNr; }
	public void setMailBoxTnRufNr(String mailBoxTnRufNr) { this.mailBoxTnRufNr = mailBoxTnRufNr; }
	public String getFernCode() { return fernCode; }
	public void setFernCode(String fernCode) { this.fernCode = fernCode; }
	public String getNachricht() { return nachricht; }
	public void setNachricht(String nachricht) { this.nachricht = nachricht; }
	public String getMacrotext() { return macrotext; }
	public void setMacrotext(String macrotext) { this.macrotext = macrotext; }
	public String getRufNrAwsMsn() { return rufNrAwsMsn; }
	public void setRufNrAwsMsn(String rufNrAwsMsn) { this.rufNrAwsMsn = rufNrAwsMsn; }

	/**
	 * Ist das Telefon an einer COMpact-Basic-Anlage (Schaltwert der Funktionen 32 und 39 als Tastenindex)?
	 */
	public boolean isCompactBasic() {
		// A key without a list, or a list without a knowledge base, is never treated as COMpact
		// Basic.
		return liste != null && liste.getPbxTyp() == PbxTypGetter.PBX_TYP_BASIC;
	}

	/**
	 * Name der Funktion als Vorgabe fuer die Beschriftung
	 */
	public String getDefaultLabelText() {
		String text = null;
		// Unassigned keys and a missing document resource give an empty text, never null.
		if (funktionsCode != Funktionsliste.FTB_FREI && AppGlobals.docResource != null)
			text = Funktionsliste.getFunctionName(AppGlobals.docResource, funktionsCode);
		return text == null ? "" : text;
	}

	/**
	 * Beschriftung fuer den Ausdruck
	 * @param useDefault bei leerer Beschriftung den Funktionsnamen nehmen
	 */
	public String getLabelTextForPrinting(boolean useDefault) {
		// Without useDefault the name is returned as stored, even when empty.
		if (useDefault && (name == null || name.length() == 0))
			return getDefaultLabelText();
		return name;
	}

	/**
	 * Kopie mit gleicher Position und gleichen Parametern
	 */
	public Funktionstaste cloneFktTaste() {
		// The copy shares the same String objects, which are immutable.
		Funktionstaste kopie = new Funktionstaste(liste, tastenGrpNr, tastenNr, ebene);
		kopie.overrideFkttaste(this);
		return kopie;
	}

	/**
	 * Tauscht Funktion und Parameter mit einer anderen Taste, die Positionen bleiben
	 */
	public void swapFktParams(Funktionstaste andere) {
		// The copy is needed: overriding this first would lose its values before andere receives
		// them.
		Funktionstaste tmp = cloneFktTaste();
		overrideFkttaste(andere);
		andere.overrideFkttaste(tmp);
	}

	/**
	 * Uebernimmt Funktion und Parameter einer anderen Taste, die Position bleibt
	 */
	public void overrideFkttaste(Funktionstaste quelle) {
		// Every parameter field must appear here, or clone, swap and setDefaultParams silently
		// drop it.
		funktionsCode = quelle.funktionsCode;
		aenderungsRecht = quelle.aenderungsRecht;
		schaltart = quelle.schaltart;
		schaltwert = quelle.schaltwert;
		schaltzeit = quelle.schaltzeit;
		rufNrTyp = quelle.rufNrTyp;
		id = quelle.id;
		rufNr = quelle.rufNr;
		name = quelle.name;
		mailBoxTnRufNr = quelle.mailBoxTnRufNr;
		fernCode = quelle.fernCode;
		nachricht = quelle.nachricht;
		macrotext = quelle.macrotext;
		rufNrAwsMsn = quelle.rufNrAwsMsn;
	}

	/**
	 * Belegt die Taste neu mit einer Funktion ohne Parameter (0 = nicht belegt)
	 */
	public void setDefaultParams(int fktCode) {
		// A fresh key at the same position supplies the defaults: 0 and empty strings.
		overrideFkttaste(new Funktionstaste(liste, tastenGrpNr, tastenNr, ebene));
		funktionsCode = fktCode;
		// Must follow the code assignment, because the label is derived from funktionsCode.
		name = getDefaultLabelText();
		// Cut to NAME_LAENGE: a 20-character function name keeps its first 16 characters.
		if (name.length() > NAME_LAENGE)
			name = name.substring(0, NAME_LAENGE);
	}
}
