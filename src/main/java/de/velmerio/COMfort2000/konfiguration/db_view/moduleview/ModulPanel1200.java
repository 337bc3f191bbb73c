package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

/**
 * COMfort 1200
 * <ul>
 * <li>Hoerer</li>
 * <li>Wahlmodul</li>
 * <li>KurzwahlmodulOben</li>
 * <li>KurzwahlmodulUnten</li>
 * <li>WAHLMODUL_CF1200</li>
 * <li>XTENSION_CF1200_OBEN - nur fuer die Oberflaeche erzeugt</li>
 * <li>XTENSION_CF1200_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel1200 extends ModulPanel {

	private static final long serialVersionUID = -8365251503212183115L;

	String[] imageNames = null;

	/**
	 * Konstruktor
	 * 
	 * @param modulId
	 *            Modul-Id
	 * @param name
	 *            Modulname
	 */
	public ModulPanel1200(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	@Override
	protected void init() {
		// Assigned before super.init() so the value is already set for anything the base
		// initialisation reads from imageName.
		imageName = ResUtil.ReadString(AppGlobals.appResource, "WAHLMODUL_CF1200");
		super.init();
		// Runs after super.init() and takes the lower panel out of the container for good, rather
		// than only hiding it.
		remove(panelUnten);

	}

	@Override
	public String getImageName(int modulId) {
		// Built on the first call. modulId is used as a direct index, so only 0 to 6 are valid: 4
		// gives "WAHLMODUL_CF1200", while 7 throws ArrayIndexOutOfBoundsException.
		if (null == imageNames) {
			imageNames = new String[] { "Hoerer", "Wahlmodul", "KurzwahlmodulOben", "KurzwahlmodulUnten",
					"WAHLMODUL_CF1200", "XTENSION_CF1200_OBEN", "XTENSION_CF1200_UNTEN" };
		}
		return imageNames[modulId];
	}

}
