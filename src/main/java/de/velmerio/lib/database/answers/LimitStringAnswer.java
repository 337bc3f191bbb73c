package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * Text mit höchstens MaxLen Zeichen (längere Texte werden gekürzt);
 * Unterklassen lassen nur die Zeichen aus chars zu.
 */
public class LimitStringAnswer extends Answer {

	protected String chars;

	public LimitStringAnswer(ElementInfo info) {
		super(info);
		text = "";
	}

	public void setText(String text) {
		// MaxLen -1 means no limit; e.g. MaxLen 4 cuts "12345" to "1234". Characters are not
		// checked here.
		if (null != text && 0 <= info.MaxLen && text.length() > info.MaxLen) text = text.substring(0, info.MaxLen);
		super.setText(text);
	}

	public boolean isValid(String value) {
		// Null counts as valid. With chars null, every character is allowed.
		if (null == value) return true;
		if (0 <= info.MaxLen && value.length() > info.MaxLen) return false;
		for (int i=0; null != chars && i<value.length(); i++) {
			if (-1 == chars.indexOf(value.charAt(i))) return false;
		}
		return true;
	}
}
