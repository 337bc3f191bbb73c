package de.velmerio.lib.database.info;

import de.velmerio.lib.workertask.BackgroundTask;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * lädt im Hintergrund das Struktur- und das Text-Bundle eines Geräts.
 * Die Schlüssel Property_GenerallyHW / Property_GenerallyTxt nennen gemeinsame Bundles
 * (im selben Paket), in denen fehlende Schlüssel nachgeschlagen werden.
 */
public class InfoPreloader extends BackgroundTask {

	private String resName;
	private String textName;
	private InfoContainer infos;

	public InfoPreloader(String resFile, String txtFile) {
		super(false, false);
		resName = resFile;
		textName = txtFile;
	}

	public String getTextName() {
		return textName;
	}

	/**
	 * Name des gemeinsamen Text-Bundles; enthält "null", wenn es keins gibt
	 */
	public String getTextNameGenerally() {
		return getPackagePrefix() + getInfosWait().getString("Property_GenerallyTxt");
	}

	/**
	 * wartet, bis die Infos geladen sind; lädt sie selbst, wenn noch niemand run() gestartet hat
	 */
	public InfoContainer getInfosWait() {
		// run is synchronized, so this waits for a load in progress; once infos is set, it returns
		// at once.
		run();
		return infos;
	}

	public synchronized void run() {
		// Loads only once; later calls just return.
		if (null != infos) return;
		HashMap hw = new HashMap();
		HashMap txt = new HashMap();
		read(resName, hw);
		read(textName, txt);
		HashMap all = new HashMap();
		String general = (String) hw.get("Property_GenerallyHW");
		// The general bundles are read first, so the device bundles put later override their keys.
		if (null != general) read(getPackagePrefix() + general, all);
		// The text bundle's reference wins; otherwise the structure bundle's is used.
		general = (String) (txt.containsKey("Property_GenerallyTxt") ? txt : hw).get("Property_GenerallyTxt");
		if (null != general) read(getPackagePrefix() + general, all);
		all.putAll(hw);
		// Text keys override structure keys of the same name.
		all.putAll(txt);
		infos = new InfoContainer(all);
	}

	private String getPackagePrefix() {
		// Everything up to the last '.', e.g. "a.b.Dev" gives "a.b."; a name without a dot gives
		// "".
		return resName.substring(0, resName.lastIndexOf('.')+1);
	}

	private static void read(String bundleName, HashMap map) {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
			for (Enumeration e = bundle.getKeys(); e.hasMoreElements(); ) {
				String key = (String) e.nextElement();
				map.put(key, bundle.getString(key));
			}
		}
		catch (MissingResourceException mre) {
			// A missing bundle is only logged; loading goes on with fewer keys.
			System.out.println("Fehler in Properties: Bundle "+bundleName+" nicht gefunden");
		}
	}
}
