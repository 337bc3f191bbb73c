package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * ganze Zahl (als Text) innerhalb der Bereiche Ranges (Paare min,max);
 * Werte außerhalb werden nicht übernommen. Vorgabe ist das erste Minimum.
 */
public class IntegerAnswer extends Answer {

	public IntegerAnswer(ElementInfo info) {
		super(info);
		// Ranges must be non-null and non-empty, or construction fails. Example: Ranges
		// 1,99,200,299 give the default "1".
		text = String.valueOf(info.Ranges[0]);
	}

	public void setText(String text) {
		// Invalid text is dropped silently. Valid text is stored trimmed.
		if (isValid(text)) super.setText(text.trim());
	}

	public boolean isValid(String value) {
		try {
			int v = Integer.parseInt(value.trim());
			int[] r = info.Ranges;
			// Pairs are inclusive, and an odd trailing value is ignored. With 1,99,200,299, 150 is
			// rejected and 200 accepted.
			for (int i=0; i+1<r.length; i+=2) {
				if (r[i] <= v && v <= r[i+1]) return true;
			}
			return false;
		}
		catch (RuntimeException e) {
			// Null text, a non-number or missing Ranges all count as invalid.
			return false;
		}
	}
}
