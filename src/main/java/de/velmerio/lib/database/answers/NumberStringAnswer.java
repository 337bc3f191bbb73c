/*
 * Text answer within MaxLen that accepts digits, '*' and '#'.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Rufnummer: Ziffern, '*' und '#'
 */
public class NumberStringAnswer extends LimitStringAnswer {

	public NumberStringAnswer(ElementInfo info) {
		super(info);
		chars = "0123456789*#";
	}
}
