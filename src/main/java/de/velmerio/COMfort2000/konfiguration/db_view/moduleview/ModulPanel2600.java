package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;

/**
 * Oberflaechen-Unterstuetzung fuer die Endgeraete CF2600 und CF2612
 * <ul>
 * 	<li>Hoerer</li>
 *  <li>Wahlmodul</li>
 *  <li>KurzwahlmodulOben</li>
 *  <li>KurzwahlmodulUnten</li>
 *  <li>WAHLMODUL_CF2600</li>
 *  <li>XTENSION_CF2600_OBEN - nur fuer die Oberflaeche erzeugt</li>
 *  <li>XTENSION_CF2600_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel2600 extends ModulPanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5805563033021230005L;
	
	String[] imageNames = null;
	
	/**
	 * Konstruktor
	 * @param modulId		Modul-Id
	 * @param name			Modulname
	 */
	public ModulPanel2600(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.velmerio.COMfort2000.konfiguration.view.ModulPanel#init()
	 */
	@Override
	protected void init() {
		super.init();
		// The lower panel remains a child of this panel and is only made invisible; the 1200, 1500
		// and 1600 remove it instead.
		panelUnten.setVisible(false);

	}
	
	@Override
	public String getImageName(int modulId) {
		// Built on the first call. modulId must be 0 to 6: 4 gives "WAHLMODUL_CF2600", and 7
		// throws ArrayIndexOutOfBoundsException.
		if (null == imageNames){
			imageNames = new String[] { "Hoerer", "Wahlmodul", "KurzwahlmodulOben", "KurzwahlmodulUnten", "WAHLMODUL_CF2600", "XTENSION_CF2600_OBEN", "XTENSION_CF2600_UNTEN" };
		}
		return imageNames[modulId];
	}
}
