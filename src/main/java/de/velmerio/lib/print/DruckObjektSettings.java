package de.velmerio.lib.print;

import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.FontMetricsUtil;

import java.awt.FontMetrics;
import java.util.Vector;

/** Objekt, welches die ausreichende Form von Tabelle und Ueberschrift beschreibt */
public class DruckObjektSettings {

	private int ListenZeilen = 0; // Anzahl der Tabellenzeilen (Zeilen)
	private int ListenSpalten = 0; // Anzahl der Tabellenspalten (Spalten)
	private int KopfZeilen = 0; // Anzahl der Tabellenkopfzeilen
	private int KopfSpalten = 0; // Anzahl der Tabellenkopfspalten
	private int BuchstabenProSpalte = 0; // Gibt die Anzahl der Buchstaben an, die in eine einzelne Spalte passen
	private int DruckHoehe = 0; // Hoehe des Druckobjektes Tabelle
	private int DruckKritischeHoehe = 0; // die Hoehe, die gebraucht wird (Spaltenueberschriften + 2 Zeilen)
	private String[][] Liste;
	private String[][] SpaltenUeberschriften;
	private String Ueberschrift;
	private int[] colPos = null;
	private boolean gridFlag = false;

	/**
	 * Konstruktor, erzeugt Objekt mit uebergebenen Daten
	 * @param _Ueberschrift: String, der als Ueberschrift dargestellt werden soll
	 * @param _SpaltenUeberschriften: String[][]-Array, enthaelt die Zeilen und Spaltenkoepfe des Textes, der oben auf jeder Seite gedruckt wird.
	 * @param _Liste: String[][]-Array, enthaelt die Inhalte der Zellen in der Tabelle
	 * @param _seitenBreite: int, Breite der Seite
	 * @param _ListenFont: FontMetrics, die zur Darstellung des Listeninhaltes verwendet wird.
	 * @param colWidth: Spaltenbreiten in Prozent von tableWidth
	 * @param tableWidth: Breite der Tabelle
	 * @param _gridFlag: Abzeichnen des Gitters erwuenscht
	 */
	public DruckObjektSettings(

	String _Ueberschrift,
	String[][] _SpaltenUeberschriften,
	String[][] _Liste,
	int _seitenBreite,
	FontMetrics _ListenFont,
	int[] colWidth,
	int tableWidth,
	boolean _gridFlag) {
		// The arrays are stored by reference, and cell texts are later truncated in these same
		// arrays.
		Ueberschrift = _Ueberschrift;
		SpaltenUeberschriften = _SpaltenUeberschriften;
		Liste = _Liste;
		gridFlag = _gridFlag;
		// Both tables are indexed [column][row]. Each needs at least one column, or the [0] access
		// throws.
		ListenSpalten = Liste.length;
		ListenZeilen = Liste[0].length;
		KopfSpalten = SpaltenUeberschriften.length;
		KopfZeilen = SpaltenUeberschriften[0].length;

		// Must run before cutStringsToColumnSize, which reads colPos[z+1] for every column.
		colPos = calculateColWidthToPos(colWidth, tableWidth);
		cutStringsToColumnSize(_seitenBreite, _ListenFont);
	}

	private void cutStringsToColumnSize(int _seitenBreite, FontMetrics _ListenFont) {
		// _seitenBreite counts characters here. For example, 80 with 4 columns gives 20-1-2 = 17.
		BuchstabenProSpalte = (_seitenBreite / ListenSpalten) - 1;
		BuchstabenProSpalte -= 2;

		// Workaround, damit auch richtiger Fließtext passend umgebrochen wird.
		// Der Text muss als ListenZeilen[1] und ListenSpalten[1] dafür übergeben werden!!!
		if ((Liste[0].length == 1) && (Liste.length == 1)) {
			// A single cell is wrapped into lines shorter than _seitenBreite characters and
			// becomes a one-column table.
			String[] parts = ResUtil.tokenize(Liste[0][0]);
			Vector<String> collector = new Vector<String>();
			StringBuffer line = new StringBuffer();
			for (int j = 0; j < parts.length; j++) {
				// Each word is appended with a leading space. A word that would reach the limit
				// starts a new line.
				if (line.length() + 1 + parts[j].length() < _seitenBreite) {
					line.append(" ");
					line.append(parts[j]);
				}
				else {
					collector.addElement(line.toString());
					line.setLength(0);
					line.append(parts[j]);
				}
			}
			collector.addElement(line.toString());

			// Replaces the caller's array with a fresh one, so the caller's single cell stays
			// unchanged.
			Liste = new String[1][collector.size()];
			for (int i = 0; i < collector.size(); i++) {
				Liste[0][i] = (String) collector.elementAt(i);
			}
			ListenZeilen = Liste[0].length;
			ListenSpalten = 1;
			line = null;
			collector = null;
			parts = null;
		}
		else {
			for (int c = 0; c < ListenZeilen; c++) // wegen Seitenwechsel gleichen Inhalt intiieren.
			{
				for (int z = 0; z < ListenSpalten; z++) // wegen Seitenwechsel gleichen Inhalt intiieren.
				{
					// Null cells become "" so the truncation below always gets a string.
					if (null == Liste[z][c]) Liste[z][c] = "";
					// The room reserved for "..." is subtracted first, so a cut text plus the
					// ellipsis fits between the column borders.
					Liste[z][c] = FontMetricsUtil.truncateString(_ListenFont, Liste[z][c], colPos[z + 1] - colPos[z]
							- _ListenFont.stringWidth("..."), "...");
				}
			}
		}

		if (Ueberschrift != null) {
			// The title limit is estimated with the widest letter. For example, 80 characters with
			// "W" at 10 px give 770 px.
			Ueberschrift = FontMetricsUtil.truncateString(_ListenFont, Ueberschrift, (_seitenBreite - 3) * _ListenFont.stringWidth("W"),
					"...");
		}

		// Wegen Seitenausgabe gleichen Inhalt intiieren.
		for (int c = 0; c < KopfZeilen; c++) {
			for (int z = 0; z < KopfSpalten; z++) {
				if (null == SpaltenUeberschriften[z][c]) SpaltenUeberschriften[z][c] = "";
				SpaltenUeberschriften[z][c] = FontMetricsUtil.truncateString(_ListenFont, SpaltenUeberschriften[z][c], colPos[z + 1]
						- colPos[z] - _ListenFont.stringWidth("..."), "...");
			}
		}
		int h = _ListenFont.getHeight();
		// Three blank lines plus all rows and header rows. For example, h=12 with 20 rows and 2
		// header rows gives 36+240+24 = 300.
		DruckHoehe = h + h + h + (h * ListenZeilen) + (h * KopfZeilen); // Hoehe + 3 Leerzeilen

		// Minimum space to start the table on a page: three blank lines, the header and two rows.
		// With h=12 and 2 header rows that is 84.
		DruckKritischeHoehe = h + h + h + (h * KopfZeilen) + (h * (2)); // 2 Zeilen-KritischeHoehe
	}

	/** Rueckgabe der Listenzeilen-Anzahl. */
	public int getListenZeilen() {
		return ListenZeilen;
	}

	/** Rueckgabe der Listenkopfzeilen-Anzahl. */
	public int getSListenZeilen() {
		return KopfZeilen;
	}

	/** Rueckgabe der Listenspalten-Anzahl. */
	public int getListenSpalten() {
		return ListenSpalten;
	}

	/** Rueckgabe der Listenkopfspalten-Anzahl. */
	public int getSListenSpalten() {
		return KopfSpalten;
	}

	/** Rueckgabe der Anzahl Buchstaben, die in eine einzelne Spalte passen. */
	public int getBuchstabenProSpalte() {
		return BuchstabenProSpalte;
	}

	/** Rueckgabe Liste-String an Koordinate colIdx,rowIdx. */
	public String getListenStringAt(int columnIndex, int rowIndex) {
		return Liste[columnIndex][rowIndex];
	}

	/** Rueckgabe Listenkopf-String an Koordinate colIdx,rowIdx. */
	public String getSListenStringAt(int columnIndex, int rowIndex) {
		return SpaltenUeberschriften[columnIndex][rowIndex];
	}

	/**
	 * Rueckgabe der Spaltenposition in Pixelkoordinaten
	 */
	public int getSpaltenPosX(int columnIndex) {
		return colPos[columnIndex];
	}

	/** Rueckgabe der Druckhoehe des Objektes. */
	public int getDruckHoehe() {
		return DruckHoehe;
	}

	/** Rueckgabe der Liste. */
	public String[][] getListe() {
		return Liste;
	}

	/** Rueckgabe der Listenueberschrift. */
	public String[][] getSListe() {
		return SpaltenUeberschriften;
	}

	/** Rueckgabe der Ueberschrift. */
	public String getUeberschrift() {
		return Ueberschrift;
	}

	/** Rueckgabe der kritischen Hoehe des Objektes. */
	public int getDruckKritischeHoehe() {
		return DruckKritischeHoehe;
	}

	/** Rueckgabe des gridFlags */
	public boolean getGridFlag() {
		return gridFlag;
	}

	protected void setDruckKritischeHoehe(int speicher_aktuelleHoehe) {
		DruckKritischeHoehe = speicher_aktuelleHoehe;
	}

	/**
	 * Wandelt Spaltenbreiten, angegeben in Prozent von referenceWidth, in die Startpositionen der Spalten um. Der
	 * letzte Eintrag enthaelt das Ende der letzten Spalte.
	 */
	protected int[] calculateColWidthToPos(int[] colWidth, int referenceWidth) {
		// For example, widths {25,75} with tableWidth 401 give positions {0,100,400}.
		referenceWidth -= 1;
		int tmpPos = 0;
		int newColPos[] = new int[colWidth.length + 1];
		for (int x = 0; x < colWidth.length; x++) {
			newColPos[x] = tmpPos;
			// The product is divided as an int before the float cast.
			tmpPos += (int) (((float) (colWidth[x] * referenceWidth / 100)) + 0.5);
		}
		// The extra last entry is the end of the last column, so the array has colWidth.length+1
		// entries.
		newColPos[colWidth.length] = tmpPos;
		return newColPos;
	}

	/** Rueckgabe der Spaltenpositionen. */
	public final int[] getColPos() {
		return colPos;
	}

	/**
	 * Texts already cut to the old positions are not truncated again.
	 */
	public void setColPos(int[] colPos) {
		this.colPos = colPos;
	}
}
