/*
 * Common base of the database elements: an ElementInfo template supplies the shared, read-only
 * attributes, while the key and display text belong to each element.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.io.Serializable;

/**
 * gemeinsame Basis der DB-Objekte: Vorlage (ElementInfo), Schlüssel und Text
 */
public abstract class BaseDBElement implements Serializable {

	/**
	 * The getters for module name, type, tip, help URL and error text read this template, so they
	 * need it non-null.
	 */
	protected ElementInfo info;
	protected int elementKey;
	protected String text;

	protected BaseDBElement(ElementInfo info) {
		this.info = info;
	}

	public ElementInfo getInfo() {
		return info;
	}

	public String getModulName() {
		return info.modname;
	}

	public int getElementType() {
		return info.Typ;
	}

	public void setElementKey(int key) {
		elementKey = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getToolTip() {
		return info.Tip;
	}

	public String getHelpUrl() {
		return info.HelpUrl;
	}

	public String getErrorTxt() {
		return info.ErrorTxt;
	}

	/**
	 * A null text gives "", so a display never shows "null".
	 */
	public String toString() {
		String t = getText();
		return (null == t) ? "" : t;
	}
}
