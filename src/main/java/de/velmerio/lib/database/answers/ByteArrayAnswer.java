package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;

/**
 * Bytefeld von MaxLen Bytes; getValue() liefert das Feld selbst (Aufrufer schreiben hinein).
 * Daneben ein davon unabhängiger Text (getValueAsString).
 */
public class ByteArrayAnswer extends Answer {

	protected byte[] value;
	protected String valueString;

	public ByteArrayAnswer(ElementInfo info) {
		super(info);
		// A negative MaxLen, including the default -1, gives an empty array.
		value = new byte[Math.max(0, info.MaxLen)];
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		// Stores a copy, unlike getValue, which hands out the field itself. Null throws
		// NullPointerException.
		this.value = (byte[]) value.clone();
	}

	public String getValueAsString() {
		return valueString;
	}

	public void setValueAsString(String value) {
		valueString = value;
	}
}
