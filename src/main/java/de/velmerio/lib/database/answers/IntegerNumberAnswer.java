/*
 * Text answer within MaxLen that accepts only decimal digits.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Zahl als Text: nur Ziffern
 */
public class IntegerNumberAnswer extends LimitStringAnswer {

	public IntegerNumberAnswer(ElementInfo info) {
		super(info);
		chars = "0123456789";
	}
}
