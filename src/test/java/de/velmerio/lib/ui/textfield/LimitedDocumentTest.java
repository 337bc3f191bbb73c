/*
 * Types into length- and character-limited Swing documents and checks what text survives.
 */
package de.velmerio.lib.ui.textfield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;
import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class LimitedDocumentTest {

	/**
	 * Each input is a separate insert at the end, like typed keys, so each one is checked on its
	 * own.
	 */
	private static String type(Document doc, String... inputs) throws BadLocationException {
		for (String input : inputs) {
			doc.insertString(doc.getLength(), input, null);
		}
		return doc.getText(0, doc.getLength());
	}

	@Test
	void inputPastTheLimitIsCutOff() throws BadLocationException {
		// "12345" is cut to "1234", and the later "6" is dropped.
		assertEquals("1234", type(new LimitedCharDocument(4), "12345", "6"));
		assertEquals("abc", new LimitedTextField("abcdef", 3).getText());
		// A limit of 0 means no limit.
		assertEquals("unbegrenzt", type(new LimitedCharDocument(0), "unbegrenzt"));
	}

	@Test
	void charactersOutsideTheAllowedOnesAreRefused() throws BadLocationException {
		// "3b" is refused as a whole, not filtered to "3".
		assertEquals("12#", type(new LimitedCharDocument(10, new DefaultInsertChecker("1234567890*#")), "12", "a", "3b", "#"));
		assertEquals("42", type(new LimitedDigitDocument(5), "4", "x", "2"));
	}

	@Test
	void digitDocumentKeepsItsValueRange() throws BadLocationException {
		// "256" exceeds 255, so the "6" is refused.
		assertEquals("255", type(new LimitedDigitDocument(3, "0", "255"), "25", "6", "5"));
		// "0" and "00" pass below the minimum 1; only the third "0" is refused.
		assertEquals("00", type(new LimitedDigitDocument(3, "1", "999"), "0", "0", "0"));
	}
}
