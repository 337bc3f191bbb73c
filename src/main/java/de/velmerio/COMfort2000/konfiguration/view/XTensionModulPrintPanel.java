package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.print.ModulPrint;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;

import java.awt.Color;

/**
 * Tasten eines Kurzwahlmoduls, die sich auch drucken lassen: der Drucktext einer Taste
 * ist derselbe wie ihr ToolTip (Funktion und Parameter).
 */
public class XTensionModulPrintPanel extends TastenPanel {

	/**
	 * uebergibt das Modul (Frage mit den Ebenen 1 und 2 der Tasten) an den Druck
	 */
	public boolean fillPrintTable(Question modul, ModulPrint modulPrint, Color[] farben) {
		if (null == modul || null == modulPrint)
			return false;
		quest = modul;
		QuestToolTipLabel druckText = new QuestToolTipLabel();
		// Question 0 is level 1, question 1 is level 2 of the keys.
		MultiQuestion ebene1 = (MultiQuestion) ((MultiQuestion) modul).getQuestionAt(0);
		MultiQuestion ebene2 = (MultiQuestion) ((MultiQuestion) modul).getQuestionAt(1);
		// One row per level-1 key; level 2 must hold at least as many keys.
		String[][] inhalt = new String[ebene1.getQuestionCount()][2];
		for (int i = 0; i < inhalt.length; i++) {
			// Same text as the tooltip, so print and screen agree.
			inhalt[i][0] = druckText.makeToolTipText(ebene1.getQuestionAt(i));
			inhalt[i][1] = druckText.makeToolTipText(ebene2.getQuestionAt(i));
		}
		return modulPrint.setNewModul(modul.getText(), inhalt, farben);
	}
}
