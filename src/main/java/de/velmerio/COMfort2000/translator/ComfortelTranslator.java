package de.velmerio.COMfort2000.translator;

import de.velmerio.lib.translator.DBEtsTranslator;

/**
 * Translator der COMfortel 1100/1500/2500: Wissensbasis &lt;-&gt; EEPROM-Abbild nach den Adressen der
 * Geraetedefinitionen (DBEtsTranslator); die Funktionstasten uebersetzt TranslateFktTastenComfortel.
 */
public class ComfortelTranslator extends DBEtsTranslator {

	public ComfortelTranslator() {
		// No behaviour of its own beyond DBEtsTranslator's.
		super();
	}
}
