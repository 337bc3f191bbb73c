package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.Database.comfortel.PbxTypGetter;
import de.velmerio.lib.resutil.AppGlobals;

import java.util.Arrays;

/**
 * Welche Funktionen auf welche Taste duerfen: die Funktionsliste des Geraets fuer die Tastenebene
 * (Business-Liste an einer Business-Anlage, sonst Basic-Liste; Displaytasten eigene Liste),
 * ohne die Funktionen, die das Geraet nicht unterstuetzt.
 */
public class FunktionsTastenConstrains {

	/**
	 * Darf die Funktion auf die Zieltaste?
	 */
	public static boolean check(FktTastenGrpListe liste, Funktionstaste ziel, int fktCode) {
		// A display key gets the display list with isForXtensionModul false. Every other key is
		// checked as a key of a key block.
		boolean display = ziel.getTastenGrpNr() == FktTastenGrpListe.DISPLAY_GRUPPE;
		// The search is linear. The result is false if the code is not in the filtered list or the
		// list is empty.
		for (int code : getFktCodes(liste, display, ziel.getEbene(), !display))
			if (code == fktCode)
				return true;
		return false;
	}

	/**
	 * Die fuer eine Taste erlaubten Funktionscodes
	 * @param display Displaytaste?
	 * @param ebene Tastenebene (0, 1)
	 * @param isForXtensionModul Taste eines Tastenblocks (nicht im Display)?
	 */
	public static int[] getFktCodes(FktTastenGrpListe liste, boolean display, int ebene, boolean isForXtensionModul) {
		// The phone type comes from the main window. appWindow must be a COMfort2000Main here,
		// otherwise the cast throws.
		AppGlobals.TELEFON_TYPE typ = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
		int[] codes;
		// Display keys always use the display list, whatever the PBX type and level.
		if (display)
			codes = Funktionsliste.getBusinessFktDisplayCodes();
		else if (liste.getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS)
			codes = Funktionsliste.getBusinessFktCodes(ebene, typ);
		else
			codes = Funktionsliste.getBasicFktCodes(ebene, typ);
		// Filtering keeps the order of the source list, which is the order the selection shows.
		return Arrays.stream(codes).filter(code -> isSupported(typ, code, isForXtensionModul)).toArray();
	}

	private static boolean isSupported(AppGlobals.TELEFON_TYPE typ, int code, boolean isForXtensionModul) {
		switch (typ) {
		case COMfortel1100 : return Funktionsliste.isSupportedInCOMfortel1100(code);
		case COMfortel1200 : return Funktionsliste.isSupportedInCOMfortel1200(code);
		case COMfortel1400 : return Funktionsliste.isSupportedInCOMfortel1400(code, isForXtensionModul);
		case COMfortel1500 : return Funktionsliste.isSupportedInCOMfortel1500(code);
		case COMfortel1600 : return Funktionsliste.isSupportedInCOMfortel1600(code);
		case COMfortel2500 : return Funktionsliste.isSupportedInCOMfortel2500(code);
		// Every type not listed above, not only the 2600, is checked with the 2600 rules.
		default : return Funktionsliste.isSupportedInCOMfortel2600(code, isForXtensionModul);
		}
	}
}
