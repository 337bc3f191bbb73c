package de.velmerio.lib.print;

import de.velmerio.lib.util.FontMetricsUtil;

import java.awt.FontMetrics;
import java.util.Vector;

/** Klasse fuer das Druckobjekt FussZeile */
public class FussZeile {

	private int DruckHoehe = 0;
	private int TextBreite = 0;
	private int BuchstabenProZeile = 0;
	private FontMetrics TextFont = null;

	private Vector Liste;

	private int SpaltenBreite = 0; // Breite einer Spalte
	private int AnzahlSpalten = 0;
	private int BreiteLetzteSpalte = 0; // Breite des Textes in der letzten Spalte

	// Zaehler fuer die aktuelle Seite
	private int aktuelleSeite = 0;
	// Spalte, in die die aktuelle Seite geschrieben wird, -1 falls keine gesetzt
	private int SeitenSpalte = -1; // Default: -1 (keine Seitenangabe)

	/**
	 * Konstruktor, do Preps
	 * @param _seitenBreite: Breite der Seite
	 * @param _Font: FontMetrics der Schrift, die gedruckt werden soll
	 */
	public FussZeile(int _seitenBreite, FontMetrics _Font) {
		// With a width <= 0 or a null font nothing is set up, Liste stays null and addFussText
		// cannot be used.
		if ((_seitenBreite > 0) && (null != _Font)) {
			TextBreite = _seitenBreite;
			TextFont = _Font;

			DruckHoehe = 3 * TextFont.getHeight();
			Liste = new Vector();
			// Estimate with the widest letter. For example, 600 px with "W" at 12 px gives 50.
			BuchstabenProZeile = TextBreite / TextFont.stringWidth("W"); // W -> breitester Buchstabe
		}
	}

	/**
	 * Methode zum Ergaenzen des Fusszeilen-Objektes
	 * @param _FussText: String, der in die Fusszeile geschrieben werden soll.
	 * @param _isPageColumn: boolean, true falls hier Seitenanzahl eingesetzt werden soll
	 */
	public boolean addFussText(String _FussText, boolean _isPageColumn) {
		String itemStr; // Spaltenvariable
		if (null == _FussText) return false;
		Liste.addElement(_FussText);

		AnzahlSpalten = Liste.size();
		// Every added text narrows all columns equally, e.g. three texts on 600 px get 200 px
		// each.
		SpaltenBreite = TextBreite / AnzahlSpalten; // neue Breite

		// Earlier texts are cut again to the new width. A cut is permanent, so texts do not grow
		// back.
		for (int xx = 0; xx < AnzahlSpalten; xx++) {
			itemStr = (String) Liste.elementAt(xx);
			String newStr = FontMetricsUtil.truncateString(TextFont, itemStr, SpaltenBreite, "...");
			Liste.setElementAt(newStr, xx);
		}
		itemStr = (String) Liste.elementAt(AnzahlSpalten - 1);
		// Measured without the page decoration added in getStringAt.
		BreiteLetzteSpalte = FontMetricsUtil.calculateStringWidth(TextFont, itemStr);
		if (_isPageColumn) {
			// The page column is set by the last text flagged as one. Later unflagged texts do not
			// clear it.
			SeitenSpalte = (AnzahlSpalten - 1);
		}
		return true;
	}

	/** rueckgabe der Druckobjekthoehe */
	public int getDruckHoehe() {
		return DruckHoehe;
	}

	/** Rueckgabe der Spaltenzahl des Objektes */
	public int getSpalten() {
		return AnzahlSpalten;
	}

	/**
	 * Methode zum Generieren der aktuellen X-Position
	 * @param _Wort: int, die aktuelle Spalte
	 */
	public int getSpaltenPosX(int _Wort) {
		// The last column is right-aligned unless it holds the page number.
		if ((_Wort >= AnzahlSpalten - 1) && (_Wort != SeitenSpalte)) {
			return TextBreite - BreiteLetzteSpalte; // rechtsbuendig
		}
		else {
			return SpaltenBreite * _Wort;
		}
	}

	/** Rueckgabe der Liste fuer den Drucker. */
	public String getStringAt(int _Spalte) {
		String str = (String) Liste.elementAt(_Spalte);
		if (_Spalte == SeitenSpalte) {
			// Each call for the page column advances the counter, so call it once per page.
			// "Seite" becomes "- Seite 1 -".
			aktuelleSeite++;
			str = "- " + str + " " + aktuelleSeite + " -";
		}
		return str;
	}
}
