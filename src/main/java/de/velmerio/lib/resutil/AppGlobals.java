/*
 * Static holders for names, paths, resources, locale, the main window and debug switches; fields
 * stay null or false until startup code assigns them. loadDebugFlags() is the only logic and reads
 * the five debug switches.
 */
package de.velmerio.lib.resutil;

import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Frame;
import java.util.Properties;

/** Values shared by the whole application; set while EtsApp starts. */
public final class AppGlobals {

	public enum TELEFON_TYPE {
		COMfortel1100, COMfortel1200, COMfortel1400, COMfortel1500, COMfortel1600, COMfortel2500, COMfortel2600
	}

	public static Class<?> appClass;
	public static String appName;
	public static String appPackageName;
	public static String libPackageName;
	public static String libResUtilPackageName;
	public static String imagesPrefix;
	public static String libImagesPrefix;

	public static String fileSeparator;
	public static String lineSeparator;
	public static String userHomeDir;
	public static String propertiesName;
	public static String sprache;
	public static String land;

	public static CascadedResBundle appResource;
	public static CascadedResBundle libResource;
	public static CascadedResBundle libHWResource;
	public static CascadedResBundle docResource;
	public static CascadedResBundle appExceptionResource;
	public static CascadedResBundle libExceptionResource;
	public static Properties appProperties;

	public static Frame appWindow;

	public static boolean isDebugMode;
	public static boolean isDebugCheckProperties;
	public static boolean isDebugFernV24;
	public static boolean isDebugTransferMode;
	public static boolean isDebugTranslatorMode;

	/**
	 * volatile, so a change made on one thread is seen on others without locking.
	 */
	public static volatile boolean loadsaveInProgress;

	private AppGlobals() {
	}

	/** Debug switches: system property of the same name (-DDebugMode=true), else the user's .opt file. */
	public static void loadDebugFlags() {
		// Call after appProperties is loaded, or only system properties are read.
		isDebugMode = debugFlag("DebugMode");
		isDebugCheckProperties = debugFlag("DebugCheckProperties");
		isDebugFernV24 = debugFlag("DebugFernV24");
		isDebugTransferMode = debugFlag("DebugTransferMode");
		isDebugTranslatorMode = debugFlag("DebugTranslatorMode");
	}

	private static boolean debugFlag(String key) {
		String value = System.getProperty(key);
		// A system property wins even when it says false; the file is read only when the property
		// is absent.
		if (null == value && null != appProperties) {
			value = appProperties.getProperty(key);
		}
		// parseBoolean gives true only for "true" in any case; null, "yes" or "1" give false.
		return Boolean.parseBoolean(value);
	}
}
