package de.velmerio.COMfort2000.Database.comfortel;

import java.io.Serializable;

/**
 * Die Funktionstasten eines Tastenblocks (Grundgeraet, Haelfte eines XTension-Moduls
 * oder Displaytasten) auf zwei Ebenen, mit den Farben des Beschriftungsstreifens.
 */
public class FktTastenGruppe implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Tasten je Gruppe und Ebene (Positionen 1-15 einer Gruppe in fkt_keys.dat) */
	public static final int TASTEN_ANZAHL = 15;
	public static final int EBENEN_ANZAHL = 2;

	/**
	 * Filled completely in the constructor, so getFktTasteAt never yields null. taste must be 0 to
	 * 14 and ebene 0 or 1, otherwise the array access throws.
	 */
	private final Funktionstaste[][] tasten = new Funktionstaste[TASTEN_ANZAHL][EBENEN_ANZAHL];
	private int ebene1Color = 0x000000;
	private int ebene2Color = 0x0000FF;
	private int backgroundColor = 0xFFFFFF;

	/**
	 * Each key gets its group, key and level number here, and these stay fixed for its lifetime.
	 */
	public FktTastenGruppe(FktTastenGrpListe liste, int gruppenNr) {
		for (int i = 0; i < TASTEN_ANZAHL; i++)
			for (int e = 0; e < EBENEN_ANZAHL; e++)
				tasten[i][e] = new Funktionstaste(liste, gruppenNr, i, e);
	}

	public Funktionstaste getFktTasteAt(int taste, int ebene) {
		return tasten[taste][ebene];
	}

	public int getFktTastenCount() {
		return TASTEN_ANZAHL;
	}

	public int getFktEbenenCount() {
		return EBENEN_ANZAHL;
	}

	public int getEbene1Color() { return ebene1Color; }
	public int getEbene2Color() { return ebene2Color; }
	public int getBackgroundColor() { return backgroundColor; }

	public void setColors(int ebene1Color, int ebene2Color, int backgroundColor) {
		this.ebene1Color = ebene1Color;
		this.ebene2Color = ebene2Color;
		this.backgroundColor = backgroundColor;
	}
}
