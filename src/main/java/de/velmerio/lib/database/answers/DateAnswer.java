/*
 * Answer that keeps a date as plain text, starting empty.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * Datum als Text
 */
public class DateAnswer extends Answer {

	public DateAnswer(ElementInfo info) {
		super(info);
		text = "";
	}
}
