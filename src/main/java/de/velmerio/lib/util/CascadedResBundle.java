package de.velmerio.lib.util;

import de.velmerio.lib.resutil.ResUtil;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * A resource bundle loaded by its dotted base name (for the default locale) that looks up a key
 * it does not hold in its super bundle. The read... methods give null (0) for a missing key.
 */
public class CascadedResBundle extends ResourceBundle {
	private final ResourceBundle bundle;
	private String imagePath = "";

	/**
	 * Throws MissingResourceException if no bundle of that base name exists for the default
	 * locale.
	 */
	public CascadedResBundle(String baseName) throws MissingResourceException {
		bundle = ResourceBundle.getBundle(baseName);
	}

	public void setSuperBundle(CascadedResBundle superBundle) {
		// ResourceBundle.getObject asks this parent when handleGetObject gives null, so chains can
		// be several levels deep.
		setParent(superBundle);
	}

	protected Object handleGetObject(String key) {
		// Null for a missing key makes ResourceBundle ask the super bundle; that fallback is the
		// cascade.
		return bundle.containsKey(key) ? bundle.getObject(key) : null;
	}

	public Enumeration<String> getKeys() {
		// A set, so a key held both here and in the super bundle is listed only once.
		Set<String> keys = new HashSet<String>(bundle.keySet());
		if (null != parent) {
			keys.addAll(parent.keySet());
		}
		return Collections.enumeration(keys);
	}

	public String readString(String key) {
		return ResUtil.ReadString(this, key);
	}

	public int readInt(String key) {
		return ResUtil.ReadInt(this, key);
	}

	/** The lines of the value (separated by "\n"). */
	public String[] readStringArray(String key) {
		return ResUtil.ReadStringArray(this, key);
	}

	/** The value split at the separator characters. */
	public String[] readStringArrayInSingleLine(String key, String separator) {
		String value = readString(key);
		return (null == value) ? null : ResUtil.tokenize(value, separator);
	}

	/** Class path folder of the image files named by readImageIcon, e.g. "/de/velmerio/COMfort2000/Images/". */
	public void setImagePath(String path) {
		// With null the names of readImageIcon are used as full class path names.
		imagePath = (null == path) ? "" : path;
	}

	public ImageIcon readImageIcon(String key) {
		String name = readString(key);
		// The name is trimmed so blanks around the resource value do not break the lookup; a
		// missing key or file gives null.
		URL url = (null == name) ? null : ResUtil.getResourceURL(imagePath + name.trim());
		return (null == url) ? null : new ImageIcon(url);
	}
}
