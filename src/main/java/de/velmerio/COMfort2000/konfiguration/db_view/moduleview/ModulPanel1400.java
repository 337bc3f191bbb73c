package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;

/**
 * COMfort 1400
 * <ul>
 * 	<li>Hoerer</li>
 *  <li>Wahlmodul</li>
 *  <li>KurzwahlmodulOben</li>
 *  <li>KurzwahlmodulUnten</li>
 *  <li>WAHLMODUL_CF1400</li>
 *  <li>XTENSION_CF1400_OBEN - nur fuer die Oberflaeche erzeugt</li>
 *  <li>XTENSION_CF1400_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel1400 extends ModulPanel {

	private static final long serialVersionUID = -8933625425512441712L;
	String[] imageNames = null;

	/**
	 * Konstruktor
	 * @param modulId Modul-Id
	 * @param name Modulname
	 */
	public ModulPanel1400(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	@Override
	protected void init() {
		super.init();
		// Unlike the 1200, the lower panel stays a child of this panel and is only made invisible.
		panelUnten.setVisible(false);
	}
	
	@Override
	public String getImageName(int modulId) {
		// Built on the first call. modulId must be 0 to 6: 4 gives "WAHLMODUL_CF1400", and any
		// other value outside that range throws ArrayIndexOutOfBoundsException.
		if (null == imageNames){
			imageNames = new String[] { "Hoerer", "Wahlmodul", "KurzwahlmodulOben", "KurzwahlmodulUnten", "WAHLMODUL_CF1400", "XTENSION_CF1400_OBEN", "XTENSION_CF1400_UNTEN" };
		}
		return imageNames[modulId];
	}	
}
