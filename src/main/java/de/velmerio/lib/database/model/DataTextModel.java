/*
 * Text document holding the answer text of one Question; for a LimitStringAnswer each insertion is
 * checked against the answer before it is accepted.
 */
package de.velmerio.lib.database.model;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.LimitStringAnswer;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument mit dem Text der Antwort einer Frage; bei Textantworten nur gültige Eingaben (MaxLen, Zeichen)
 */
public class DataTextModel extends PlainDocument {

	protected Question quest;

	public void setDataElement(Question quest) {
		// The question stays null while the old text is removed and the new one inserted, so the
		// validity check skips the initial text; the question is set only afterwards.
		this.quest = null;
		try {
			remove(0, getLength());
			String text = BaseTableVectorModel.getCellText(quest);
			insertString(0, text, null);
		}
		catch (BadLocationException e) {}
		this.quest = quest;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		Answer ans = (null == quest) ? null : quest.getAnswer();
		if (null != str && ans instanceof LimitStringAnswer) {
			// Builds the text as it would read after the insertion, so "ab" with "X" at offset 1
			// is checked as "aXb".
			String neu = getText(0, offs) + str + getText(offs, getLength()-offs);
			if (!ans.isValid(neu)) {
				// A rejected insertion only beeps and leaves the document unchanged.
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offs, str, a);
	}
}
