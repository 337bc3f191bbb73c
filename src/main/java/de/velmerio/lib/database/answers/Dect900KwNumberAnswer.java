/*
 * Number answer that keeps the digit, '*' and '#' rules of NumberStringAnswer.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Kurzwahlnummer eines Dect-900-Geräts (MaxLen optional)
 */
public class Dect900KwNumberAnswer extends NumberStringAnswer {

	public Dect900KwNumberAnswer(ElementInfo info) {
		super(info);
	}
}
