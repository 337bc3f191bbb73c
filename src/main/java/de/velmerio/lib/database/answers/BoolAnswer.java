/*
 * Yes/no answer holding a boolean, settable directly or from text.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * Ja/Nein-Antwort; Vorgabe aus DefAnswer ("true"/"false")
 */
public class BoolAnswer extends Answer {

	protected boolean value;

	public BoolAnswer(ElementInfo info) {
		super(info);
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public void setValue(String value) {
		// After trimming, only "true" in any case gives true; any other text gives false, and null
		// throws on trim.
		this.value = Boolean.valueOf(value.trim()).booleanValue();
	}
}
