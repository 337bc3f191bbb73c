package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.Question;

/**
 * A view whose sub-entries change. The modus tells the document what to do with them:
 * 0 get/save, 1 create a sub-entry, 2 add it, 3 remove it, 4 copy, 5 set CLIP.
 */
public interface DynamicViewInfo extends KonfigViewInfo
{
	int getModus();

	void setModus( int modus );

	/**
	 * After mode 1 this holds the new row; mode 3 takes the row to remove.
	 */
	Question getSubElem();

	void setSubElem( Question sub );

	Question getSecondElem();

	void setSecondElem( Question second );
}
