/*
 * Adds to the page's view info the three values a list page hands the document: the modus, the
 * sub-entry it concerns and a second entry, all plain fields.
 */
package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.Question;

public class DefaultDynamicViewInfo extends DefaultKonfigViewInfo implements DynamicViewInfo
{
	private int modus;
	private Question subElem;
	private Question secondElem;

	public int getModus() { return modus; }
	public void setModus( int modus ) { this.modus = modus; }
	public Question getSubElem() { return subElem; }
	public void setSubElem( Question sub ) { subElem = sub; }
	public Question getSecondElem() { return secondElem; }
	public void setSecondElem( Question second ) { secondElem = second; }
}
