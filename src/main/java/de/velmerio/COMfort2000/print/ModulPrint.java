/*
 * Collects several modules, each a caption, a key table of two text columns and a color array, and
 * prints them side by side on one page of an AWT PrintJob. A constructor requests or adopts the
 * job and takes its Graphics. setFont must then run, because it computes the page measures and
 * creates the header image that setKopfZeile and printNow rely on. setNewModul queues modules in
 * DatenHalter. printNow shows the preview dialog, writes the edited texts back into the queued
 * modules, and then draws the header and one framed column per module.
 */
package de.velmerio.COMfort2000.print;

import de.velmerio.lib.print.DruckImage;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.net.URL;
import java.util.Vector;

/**
 * Druck von mehreren Tabellenmoduln einer Speicherebene
 * kleine Version
 * mit variabler Anzahl von Knöpfen
 */
public class ModulPrint {

	protected PrintJob printjob;
	/**
	 * Set only when this class requested the job itself; printNow then ends it, while a job passed
	 * in by the caller is left open after a successful print.
	 */
	protected boolean doEndPrint = false;
	protected Graphics graphics;
	protected Font DruckFont;
	protected FontMetrics DruckFontMetrics;
	protected Frame PARENT;

	protected DruckImage KopfZeile = null;

	protected int SeitenBreite = 0;
	protected int SeitenHoehe = 0;
	protected int ZeilenHoehe = 0;
	protected int ZeilenBreite = 0;
	protected int AnzahlZeilen = 0;
	protected int AnzahlBuchstabenProZeile = 0;
  // Hinweis: die Darstellung ist auf 5 Kurzwahlmoduln optimiert
	protected int AnzahlKurzwahlmodule = 5;
  // Hinweis: hier wird die Abhängigkeit der Höhendarstellung einer Tabelle von der Schriftgröße ignoriert
	protected int AbstandTabelleUeberschrift = 34;   // Pixel

	/**
	 * Number of key rows per module; every module table must have at least this many rows with two
	 * columns.
	 */
	protected int anzahlKnopfe = 10;
	protected final int AnzahlEbenen = 2;
  // Hinweis: die Rahmengröße ist auf 10 Knöpfe pro Ebene ausgelegt
	protected int rahmenLänge = 340;
	protected int rahmenBreite = 80;

	protected int MAX_FKT_TEXT_WIDTH = 70;
	protected static int TOP_OFFSET = 20;
	protected static int LEFT_OFFSET = 20;
    
	protected Vector DatenHalter = new Vector();

	public ModulPrint(String name, Frame owner, int anzahlKnopfe) {
		PARENT = owner;
		this.anzahlKnopfe = anzahlKnopfe;
    // werden 6 Knöpfe dargestellt - dann kleinere Rahmen
		if (this.anzahlKnopfe == 6) {
			MAX_FKT_TEXT_WIDTH = 42;
			rahmenLänge = 200;
			rahmenBreite = 50;
		}
		initPrintJob(null, name);
	}

	public ModulPrint(Frame PARENT, PrintJob printjob, int anzahlKnopfe) {
		this.PARENT = PARENT;
		this.anzahlKnopfe = anzahlKnopfe;
		if (this.anzahlKnopfe == 6) {
			MAX_FKT_TEXT_WIDTH = 42;
			rahmenLänge = 200;
			rahmenBreite = 50;
		}
		initPrintJob(printjob, "PrintJob");
	}

	protected void initPrintJob(PrintJob printjob, String name) {
		if (null != printjob) {
			this.printjob = printjob;
		} else {
			// Toolkit.getPrintJob shows the system print dialog and yields null when the user
			// cancels, in which case graphics stays null and setFont returns false.
			this.printjob = PARENT.getToolkit().getPrintJob(PARENT, name, null);
			doEndPrint = true;
		}
		if (null != this.printjob) {
			graphics = this.printjob.getGraphics();
		} else {
			System.out.println("printjob not loadable");
		}
	}

	/**
	 * Beschreibung: teilt dem Druckjob die dargestellte Schriftart mit
	 * @param newFont
	 */
	public boolean setFont(Font newFont) {
		boolean ok = true;
		// Without a job there is no Graphics, so the font, metrics and header image stay unset.
		if (newFont != null && graphics != null) {
			DruckFont = newFont;
			graphics.setFont(DruckFont);
			DruckFontMetrics = graphics.getFontMetrics(DruckFont);
			calculatePageParams();
			// The header image is sized to the usable page area computed just above.
			KopfZeile = new DruckImage(PARENT, SeitenBreite, SeitenHoehe);
		} else {
			ok = false;
		}
		return ok;
	}

	/**
	 * Beschreibung: mit der Schriftart werden
	 * Breite und Höhe einer Zeile sowie die Anzahl der Zeilen bestimmt
	 */
	protected void calculatePageParams() {
		SeitenBreite = printjob.getPageDimension().width;
		SeitenHoehe = printjob.getPageDimension().height - TOP_OFFSET;
		ZeilenHoehe = DruckFontMetrics.getHeight();
		ZeilenBreite = SeitenBreite;
		// Division binds before the subtraction: a height of 772 after TOP_OFFSET with a 13 px
		// line gives 772/13 - 1 = 58 lines.
		AnzahlZeilen = SeitenHoehe / ZeilenHoehe - 1;
		AnzahlBuchstabenProZeile = ZeilenBreite / DruckFontMetrics.stringWidth("W")-1;
	}

	/**
	 * KopfZeile exists only after a successful setFont; calling this earlier throws a
	 * NullPointerException.
	 */
	public boolean setKopfZeile(String newText) {
		return KopfZeile.setDruckBild(newText);
	}

	public boolean setKopfZeile(URL newImage) {
		return KopfZeile.setDruckBild(newImage);
	}

	public Image getKopfZeile() {
		Image ret = null;
		if (null != KopfZeile) {
			ret = KopfZeile.getDruckBild();
		}
		return ret;
	}

	public boolean setNewModul(String Ueberschrift, String[][] Inhalt, Color[] DruckFarben) {

		boolean   NewModul = false;

		// The colors are not checked here, but printNow indexes entries 0 to 2, so a null or
		// shorter array makes printing fail.
		if (null != Ueberschrift && null != Inhalt) {
			DatenHalter.addElement(new EinModul(Ueberschrift, Inhalt, DruckFarben));
			NewModul = true;
		}

		return NewModul;
	}

	/**
	 * Beschreibung: erzeugt den Ausdruck
	 *
	 * Achtung: wird der Abbruchknopf im Dialog der PrintPreView gedrückt - so wird der DruckJob beendet
	 * und das Benutzerprogramm erhält als Antwort false
	 */
	public boolean printNow() {
		boolean result = true;
		try {
			AllModulsPrintPreView previewDialog = new AllModulsPrintPreView(AppGlobals.appWindow, anzahlKnopfe);
			Vector allData = new Vector(5);
			Vector allModuls = new Vector(5);
			Vector printColor = new Vector(5);
			for (int i = 0; i < DatenHalter.size(); i++) {
				EinModul ti = (EinModul) DatenHalter.elementAt(i);
				allData.addElement(ti.getDatas());
				allModuls.addElement(ti.getCaption());
				printColor.addElement(ti.getPrintColor());
			}
      // jetzt erst die PrintPreView für alle Moduln aktivieren
			previewDialog.setMetricsParam(DruckFontMetrics, MAX_FKT_TEXT_WIDTH);
			previewDialog.show(allModuls, allData, printColor);
			// A nonzero result means the dialog was cancelled: the job is ended even when the
			// caller supplied it, and false is returned.
			if (previewDialog.getDialogResult() != 0) {
				graphics = null;
				if (printjob != null) {
					printjob.end();
				}
				return false;
			}
			// The edited tables come back in the order the modules were passed, so they are
			// written back by index.
			allData = previewDialog.getDataVector();
			for (int i = 0; i < allData.size(); i++) {
				Object tempObj = allData.elementAt(i);
				((EinModul) DatenHalter.elementAt(i)).setDatas((String[][]) tempObj);
			}

			int corrX = LEFT_OFFSET;
			int corrY = TOP_OFFSET;

      // Druck vom Drucksymbol in der ersten Zeile
			graphics.drawImage(KopfZeile.getDruckBild(), KopfZeile.getDruckPosX(), corrY, KopfZeile.getDruckBreite(), KopfZeile.getDruckHoehe(), Color.black, PARENT);
			corrY += KopfZeile.getDruckHoehe();

			// A fixed 60 px gap separates the header image from the module captions.
			corrY += 60;

			for (int i = 0; i < DatenHalter.size(); i++) {
				String Caption = null;
				String[][] inhalt = null;

				// The frame background is always taken from the first module's color entry 2, for
				// every module.
				Color[] tempPrintColor = ((Color[]) printColor.elementAt(0));
				graphics.setColor(tempPrintColor[2]);
				graphics.fillRect(corrX, corrY + AbstandTabelleUeberschrift, rahmenBreite, rahmenLänge);
				graphics.setColor(((EinModul) DatenHalter.elementAt(i)).getPrintColor1());
				graphics.drawLine(corrX, corrY + AbstandTabelleUeberschrift, corrX + rahmenBreite, corrY + AbstandTabelleUeberschrift);
				graphics.drawLine(corrX, corrY + AbstandTabelleUeberschrift + rahmenLänge, corrX + rahmenBreite, corrY + AbstandTabelleUeberschrift + rahmenLänge);
				graphics.drawLine(corrX, corrY + AbstandTabelleUeberschrift, corrX, corrY + AbstandTabelleUeberschrift+ rahmenLänge);
				graphics.drawLine(corrX + rahmenBreite, corrY + AbstandTabelleUeberschrift, corrX + rahmenBreite, corrY + AbstandTabelleUeberschrift+ rahmenLänge);

				// Separator x offsets scale with the key count: for 10 keys each line runs from
				// corrX+10 to corrX+60.
				int XKoordinateTrennerStart = anzahlKnopfe;
				int XKoordinateTrennerEnde = anzahlKnopfe*6;

				for (int j=0; j<anzahlKnopfe-1; j++) {
					// Separators start 37 px below the frame top and repeat every 33 px, which
					// matches the per-key text advance below (2×13 + 7).
					graphics.drawLine(corrX + XKoordinateTrennerStart, corrY + AbstandTabelleUeberschrift + 37 + (33*j), corrX+XKoordinateTrennerEnde, corrY + AbstandTabelleUeberschrift + 37 + (33*j));
				}

				Caption = ((EinModul) DatenHalter.elementAt(i)).getCaption();
				inhalt = ((EinModul) DatenHalter.elementAt(i)).getDatas();
				graphics.setColor(((EinModul) DatenHalter.elementAt(i)).getPrintColor1());
				graphics.drawString(Caption, corrX, corrY);
				// The first text baseline is 52 px below the caption, which lies inside the frame
				// that starts 34 px below the caption.
				corrY += 52;
				for (int j = 0; j < anzahlKnopfe; j++) {
					for (int k = 0; k < 2; k++) {
						// Removes characters one at a time until the text fits, then appends
						// "...", so the result may be wider than the limit by the width of the
						// ellipsis. This changes the module's stored table in place. Empty text
						// has width 0 and is never shortened.
						if (DruckFontMetrics.stringWidth(inhalt[j][k]) > MAX_FKT_TEXT_WIDTH) {
							while (DruckFontMetrics.stringWidth(inhalt[j][k]) > MAX_FKT_TEXT_WIDTH) {
								inhalt[j][k] = inhalt[j][k].substring(0, inhalt[j][k].length() - 1);
							}
							inhalt[j][k] += "...";
						}
						switch (k) {
							case 0:
								graphics.setColor(((EinModul) DatenHalter.elementAt(i)).getPrintColor1());
								break;
							case 1:
								graphics.setColor(((EinModul) DatenHalter.elementAt(i)).getPrintColor2());
								break;
							default:
								graphics.setColor(((EinModul) DatenHalter.elementAt(i)).getPrintColor2());
						}
						graphics.drawString(inhalt[j][k], corrX+2, corrY);
						corrY += 13;
					}
					corrY += 7;
				}

				// Columns advance by a fifth of the page width minus 5: a 612 px page gives 117 px
				// per module.
				corrX += printjob.getPageDimension().width/5-5;
				// Every module column starts at the same height, just below the header and the
				// gap.
				corrY = TOP_OFFSET + KopfZeile.getDruckHoehe() + 60;
			}

			graphics.dispose();
			if (doEndPrint) {
				printjob.end();
			}
		} catch (Exception e) {
			result = false;
			if (null != graphics) {
				graphics.dispose();
			}
			if (null != printjob) printjob.end();
			if (AppGlobals.isDebugMode) {
				System.out.println("DruckJob beendet durch \"Abbruch-Knopf\" - es folgt eine leere Seite...");
      }
		}

		return result;
	}


	//******************************************************************

	public class EinModul {

		/**
		 * This sized array is discarded as soon as the constructor assigns the caller's table.
		 */
		protected String[][] Data = new String[anzahlKnopfe][2];
		protected String Caption = null;
		protected Color[] PrintColor = null;

		public EinModul(String caption, String[][] inhalt, Color[] propColor) {
			Data = inhalt;
			Caption = caption;
			PrintColor = propColor;
		}

		public String getCaption () {
			return Caption;
		}

		public String[][] getDatas() {
			return Data;
		}

		public Color[] getPrintColor() {
			return PrintColor;
		}

		/**
		 * Entry 0 colors the caption, the frame lines and the first text column, entry 1 colors
		 * the second column, and entry 2 colors the background.
		 */
		public Color getPrintColor1() {
			return PrintColor[0];
		}

		public Color getPrintColor2() {
			return PrintColor[1];
		}

		public Color getPrintBackgroundColor() {
			return PrintColor[2];
		}

		public boolean setCaption(String caption) {
			boolean ret = false;
			if (null != caption) {
				Caption = caption;
				ret = true;
			}
			return ret;
		}

		public boolean setDatas(String[][] data) {
			boolean ret = false;
			if (null != data) {
				Data = data;
				ret = true;
			}
			return ret;
		}

		// setzt nur Vorder- und Zweitfarbe, die Hintergrundfarbe bleibt unverändert
		public void setPrintColor(Color color1, Color color2) {
			// Writes into the caller's array, not into a copy, so the change is visible wherever
			// that array is shared.
			if (null != color1) {
				PrintColor[0] = color1;
			}
			if (null != color2) {
				PrintColor[1] = color2;
			}
		}

	}

}
