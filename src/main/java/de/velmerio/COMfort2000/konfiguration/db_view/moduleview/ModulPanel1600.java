/*
 * Draws the CF1600 module view on top of the shared ModulPanel base, using the CF1600 dial module
 * image and dropping the lower panel, and maps module ids to image resource keys.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.view.ModulPanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

/**
 * COMfort 1600
 * <ul>
 * 	<li>Hoerer</li>
 *  <li>Wahlmodul</li>
 *  <li>KurzwahlmodulOben</li>
 *  <li>KurzwahlmodulUnten</li>
 *  <li>WAHLMODUL_CF1600</li>
 *  <li>XTENSION_CF1600_OBEN - nur fuer die Oberflaeche erzeugt</li>
 *  <li>XTENSION_CF1600_UNTEN - nur fuer die Oberflaeche erzeugt</li>
 * </ul>
 */
public class ModulPanel1600 extends ModulPanel {

	public ModulPanel1600(int modulId, String name) {
		super(new XtensionJumper(), modulId, name);
	}

	private static final long serialVersionUID = 5933077916026752736L;
	
	String[] imageNames = null;

	/* (non-Javadoc)
	 * @see de.velmerio.COMfort2000.konfiguration.view.ModulPanel#init()
	 */
	@Override
	protected void init() {
		imageName = ResUtil.ReadString(AppGlobals.appResource, "WAHLMODUL_CF1600");
		super.init();
		remove(panelUnten);
		
	}
	
	/**
	 * Builds the key table on the first call and reuses it after that; ids 0 to 6 index it, so 4
	 * gives "WAHLMODUL_CF1600", 5 gives "XTENSION_CF1600_OBEN", and any other id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public String getImageName(int modulId) {
		if (null == imageNames){
			imageNames = new String[] { "Hoerer", "Wahlmodul", "KurzwahlmodulOben", "KurzwahlmodulUnten", "WAHLMODUL_CF1600", "XTENSION_CF1600_OBEN", "XTENSION_CF1600_UNTEN" };
		}
		return imageNames[modulId];
	}	

}
