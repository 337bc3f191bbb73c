package de.velmerio.COMfort2000.konfiguration.db_view.CopyMoveXtensionKeys;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;

import java.awt.Color;

/**
 * Farben und Texte der Seite "Tasten kopieren/tauschen". Weiss = frei, gruen = Quelle, rot = Ziel;
 * die Farben werden mit == verglichen, die Felder muessen genau diese Objekte setzen.
 */
public interface CopyMoveConstants
{
	/**
	 * These colour objects are compared with == in CopyMovePanel. An equal new Color(...) counts
	 * as a different colour, so a field must be set to exactly these instances.
	 */
	Color COPY_MOVE_GREEN = new Color(0x90, 0xE0, 0x90);
	Color COPY_MOVE_ROT = new Color(0xF0, 0x90, 0x90);
	Color COPY_MOVE_WHITE = new Color(0xFF, 0xFF, 0xFF);

	/**
	 * Interface constants are read once, when the interface is initialised, from the text bundle
	 * current at that moment. A later change of the device bundle does not update them.
	 */
	String SPALTE_1 = ResUtils.readResourceString("CopyMoveSpalte1");
	String SPALTE_2 = ResUtils.readResourceString("CopyMoveSpalte2");
	String GRUNDGERAET = ResUtils.readResourceString("CopyMoveGrundgeraet");
	String XTENSION30_1 = ResUtils.readResourceString("CopyMoveXtension1");
	String XTENSION30_2 = ResUtils.readResourceString("CopyMoveXtension2");
	String XTENSION30_3 = ResUtils.readResourceString("CopyMoveXtension3");
}
