package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;

/**
 * Oberflaechen-Unterstuetzung fuer die Endgeraete CF2500 und CF2512
 * <ul>
 * <li>Hoerer</li>
 * <li>Wahlmodul</li>
 * <li>KurzwahlmodulOben</li>
 * <li>KurzwahlmodulUnten</li>
 * <li>WAHLMODUL_CF2500</li>
 * <li>XTENSION_CF2500_OBEN - nur fuer die Oberflaeche erzeugt</li>
 * <li>XTENSION_CF2500_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel2500 extends ModulPanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1787538509658582831L;

	/**
	 * Konstruktor
	 * @param modulId		Modul-Id
	 * @param name			Modul-Namen
	 */
	public ModulPanel2500(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	/**
	 * Initialisiere grafische Komponenten
	 */
	@Override
	protected void init() {
		super.init();
		// Runs after super.init(). The lower panel stays a child of this panel and is only made
		// invisible, unlike the 1500 and 1600, which remove it.
		panelUnten.setVisible(false);
	}

}
