/*
 * One checkbox per given category, stacked in a single column and checked from the start. Each
 * checkbox label, built from the category with string concatenation, is the key for later lookups.
 */
package de.velmerio.COMfort2000.konfiguration.view.outlook.categories;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Je Outlook-Kategorie ein Auswahlkaestchen; zu Beginn sind alle Kategorien ausgewaehlt.
 */
public class OutlookCategorySelectionPanel extends JPanel {

	private Vector<JCheckBox> boxen = new Vector<JCheckBox>();

	public OutlookCategorySelectionPanel(Vector kategorien) {
		super(new GridLayout(0, 1));
		for (Object kategorie : kategorien) {
			JCheckBox box = new JCheckBox("" + kategorie, true);
			boxen.add(box);
			add(box);
		}
	}

	/**
	 * Matches the label exactly and answers from the first match. A category that was never listed
	 * counts as not selected.
	 */
	public boolean isCategorieSelected(String kategorie) {
		for (JCheckBox box : boxen) {
			if (box.getText().equals(kategorie)) {
				return box.isSelected();
			}
		}
		return false;
	}

	public void setSelectionStateOfAllCategories(boolean selected) {
		for (JCheckBox box : boxen) {
			box.setSelected(selected);
		}
	}
}
