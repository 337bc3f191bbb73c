package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

import javax.swing.JTextField;

/**
 * Funktion 33: Makro. Ein Makro ueber 40 Zeichen steht nicht in der Rufnummer, sondern in der
 * Makrotabelle von fkt_keys.dat, die hoechstens 10 Makros fasst.
 */
public class Kw1Tast1MacroRecorder_View extends BaseXtensionFktView {

	/**
	 * Slots in the macro table; an eleventh long macro fails the check.
	 */
	private static final int MAX_LANGE_MAKROS = 10;
	/**
	 * Macros up to 40 characters fit the number and take no table slot.
	 */
	private static final int LEN_MAKRO_RUFNR = 40;
	/** Makrotext im Tastendatensatz der 1100/1500/2500 */
	private static final int LEN_MAKRO = 72;

	public Kw1Tast1MacroRecorder_View(Funktionstaste fktTaste, FktTastenGrpListe fktTastenGrpListe) {
		super(fktTaste);
		JTextField makro = addTextFeld("FktView_Makro", fktTaste.getMacrotext(), LEN_MAKRO, null, true, fktTaste::setMacrotext);
		// With 10 long macros on other keys, 41 characters fail and 40 pass.
		addPruefung(() -> pruefe(makro, makro.getText().length() <= LEN_MAKRO_RUFNR
				|| getLangeMakros(fktTastenGrpListe) < MAX_LANGE_MAKROS));
	}

	/** Makros der anderen Tasten in der Makrotabelle */
	private int getLangeMakros(FktTastenGrpListe liste) {
		int anzahl = 0;
		// Skips this key, so re-editing its own long macro takes no extra slot.
		for (Funktionstaste taste : liste.getFktTasten())
			if (taste != fktTaste && taste.getFunktionsCode() == Funktionsliste.FTB_MACRO
					&& taste.getMacrotext().length() > LEN_MAKRO_RUFNR)
				anzahl++;
		return anzahl;
	}
}
