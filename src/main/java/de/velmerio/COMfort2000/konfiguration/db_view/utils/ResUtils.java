/*
 * Static helpers that read texts, text arrays and integers, mostly from the current device bundle
 * AppGlobals.docResource; one overload opens a named bundle below the application package instead.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.utils;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.Arrays;
import java.util.Vector;

/**
 * Kurzformen zum Lesen aus dem Textbundle des aktuellen Geraets (AppGlobals.docResource);
 * fehlende Schluessel liefern null.
 */
public class ResUtils {

	public static String readResourceString(String key) {
		return AppGlobals.docResource.readString(key);
	}

	/**
	 * Liest aus dem angegebenen Bundle in de/velmerio/COMfort2000/ResFiles (z.B. "COMfortel2500Txt")
	 */
	public static String readResourceString(String bundle, String key) {
		// A new bundle object is built on every call.
		return new CascadedResBundle(AppGlobals.appPackageName + ".ResFiles." + bundle).readString(key);
	}

	public static String readResourceStringWithDefaultKey(String key, String defaultKey) {
		String text = readResourceString(key);
		// Example: if "FktView_Name_12" is missing, "FktView_Name" is read instead; if both are
		// missing the result is null.
		return text != null ? text : readResourceString(defaultKey);
	}

	public static String[] readResourceStringArray(String key) {
		return AppGlobals.docResource.readStringArray(key);
	}

	public static Vector readResourceStringArrayToVector(String key) {
		String[] texte = readResourceStringArray(key);
		// A missing array becomes an empty Vector, so callers can iterate without a null check.
		return texte == null ? new Vector() : new Vector(Arrays.asList(texte));
	}

	public static int readResourceInteger(String key) {
		return AppGlobals.docResource.readInt(key);
	}
}
