/*
 * Builds one ElementInfo per element name from a flat key/value map. Each key ending in "_Typ"
 * names an element, and each public instance field of ElementInfo is then filled from the key
 * name_Field, converted by the field's type. All infos are built once in the constructor and later
 * looked up by name; the raw strings stay readable too.
 */
package de.velmerio.lib.database.info;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * hält die Texte der Definitions-Bundles und die daraus erzeugten ElementInfos.
 * Ein Element existiert, wenn der Schlüssel &lt;modname&gt;_Typ existiert.
 */
public class InfoContainer {

	/**
	 * Public fields of ElementInfo, collected once for all containers.
	 */
	private static final Field[] FIELDS = ElementInfo.class.getFields();

	private Map strings;
	private Hashtable infos = new Hashtable();

	public InfoContainer(Map strings) {
		this.strings = strings;
		for (Iterator it = strings.keySet().iterator(); it.hasNext(); ) {
			String key = (String) it.next();
			if (key.endsWith("_Typ")) {
				// For example, "Menu_Typ" yields "Menu".
				String name = key.substring(0, key.length()-4);
				infos.put(name, createInfo(name));
			}
		}
	}

	/**
	 * liefert die (geteilte) Vorlage zum Namen oder null
	 */
	public ElementInfo getInfo(String name) {
		return (null == name) ? null : (ElementInfo) infos.get(name);
	}

	/**
	 * liefert einen Text der Bundles oder null
	 */
	public String getString(String key) {
		return (String) strings.get(key);
	}

	private ElementInfo createInfo(String name) {
		ElementInfo info = new ElementInfo(name);
		for (int i=0; i<FIELDS.length; i++) {
			Field f = FIELDS[i];
			String fname = f.getName();
			// modname is skipped because the constructor already sets it.
			if (Modifier.isStatic(f.getModifiers()) || fname.equals("modname")) continue;
			// A leading underscore is dropped, so _Class is read from "Menu_Class".
			String key = name + "_" + (fname.startsWith("_") ? fname.substring(1) : fname);
			String val = (String) strings.get(key);
			// Missing keys keep the field defaults, such as MaxLen -1.
			if (null == val) continue;
			try {
				Class t = f.getType();
				// Integer.decode accepts "0x10" as 16; classes are loaded without being
				// initialised, and any other type gets the raw string.
				if (t == int.class) f.setInt(info, Integer.decode(val.trim()).intValue());
				else if (t == boolean.class) f.setBoolean(info, Boolean.valueOf(val.trim()).booleanValue());
				else if (t == int[].class) f.set(info, BasicParser.parseIntArray(val));
				else if (t == String[].class) f.set(info, BasicParser.parseStringArray(val));
				else if (t == Class.class) f.set(info, Class.forName(val.trim(), false, InfoContainer.class.getClassLoader()));
				else f.set(info, val);
			}
			catch (Exception e) {
				// A bad value is only logged; the field keeps its default, and the remaining
				// fields are still read.
				System.out.println("Fehler in Properties: "+key+"="+val+" "+e);
			}
		}
		return info;
	}
}
