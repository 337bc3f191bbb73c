/*
 * Stores the directory last used under the "lastUsedDir" property and supplies a starting
 * directory when none is stored.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.io.File;

public class LastUsedDir 
{
	/**
	 * Without a stored value it tries the application's folder under the user's Documents
	 * directory, built with backslash separators, and otherwise falls back to the working
	 * directory.
	 */
	public static String loadLastDir()
	{
		String lastDir = "";
		String savedDir = ResUtil.ReadString(AppGlobals.appProperties, "lastUsedDir");
		if (null != savedDir)
			return savedDir;
		else
		{
			if((new File(AppGlobals.userHomeDir + "\\Documents\\Auerswald\\" + AppGlobals.appName)).exists())
			{
				return AppGlobals.userHomeDir + "\\Documents\\Auerswald\\" + AppGlobals.appName;
			}
			else
				return System.getProperties().getProperty("user.dir");
		}
	}
	
	/**
	 * A null directory is ignored, keeping the stored value.
	 */
	public static void saveLastDir(String dirString)
	{
		if (null != dirString)
			ResUtil.WriteString(AppGlobals.appProperties, "lastUsedDir", dirString);
	}
}
