package de.velmerio.COMfort2000.konfiguration.db_view.db_ui_components;

import de.velmerio.lib.ui.textfield.LimitedTextField;

/**
 * Zelleneditor der Telefonbuchtabelle: nimmt hoechstens so viele Zeichen wie das laengste Feld
 * eines Eintrags (eine Rufnummer, 40 Zeichen).
 */
public class StringLimitedTextField extends LimitedTextField {

	public StringLimitedTextField(String text) {
		// Every column shares this 40-character limit.
		super(text, 40);
	}
}
