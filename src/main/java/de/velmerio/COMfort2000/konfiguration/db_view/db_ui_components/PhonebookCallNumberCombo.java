/*
 * Combo box whose items are the JLabels of PhonebookNumberTyps. The renderer shows each label's
 * text and icon, and the constructor preselects the given type by its index.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.db_ui_components;

import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Auswahl des Rufnummerntyps eines Telefonbucheintrags (Text und Symbol); der Index ist der Typ
 * (PhonebookNumberTyps.BUERO ... BENUTZERSPEZIFISCH).
 */
public class PhonebookCallNumberCombo extends JComboBox {

	public PhonebookCallNumberCombo(int typ) {
		super(new PhonebookNumberTyps().getLabelVector());
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Items are JLabels rather than strings, so the default renderer gets only the
				// text and the icon is set afterwards; a null value (nothing selected) renders
				// empty.
				JLabel typLabel = (JLabel) value;
				super.getListCellRendererComponent(list, typLabel == null ? "" : typLabel.getText(), index,
						isSelected, cellHasFocus);
				setIcon(typLabel == null ? null : typLabel.getIcon());
				return this;
			}
		});
		setSelectedIndex(typ);
	}
}
