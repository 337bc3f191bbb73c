package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

/**
 * COMfort 1500
 * <ul>
 * 	<li>Hoerer</li>
 *  <li>Wahlmodul</li>
 *  <li>KurzwahlmodulOben</li>
 *  <li>KurzwahlmodulUnten</li>
 *  <li>WAHLMODUL_CF1500</li>
 *  <li>XTENSION_CF1500_OBEN - nur fuer die Oberflaeche erzeugt</li>
 *  <li>XTENSION_CF1500_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel1500 extends ModulPanel {

	private static final long serialVersionUID = 2719760831670636512L;

	/**
	 * Konstruktor
	 * @param modulId Modul-Id
	 * @param name Modulname
	 */
	public ModulPanel1500(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	@Override
	protected void init() {
		// Set before super.init() so the value is in place for anything the base initialisation
		// reads from imageName.
		imageName = ResUtil.ReadString(AppGlobals.appResource, "WAHLMODUL_CF1500");
		super.init();
		// The lower panel is removed from the container after super.init(), not hidden.
		remove(panelUnten);
	}

}
