package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;

/**
 * Wird von den Tastenfeldern benachrichtigt, wenn eine andere Taste gewaehlt wird
 */
public interface FktChangeListener {

	/** Zeigt Funktion und Parameter der Taste */
	void fktChanged(Funktionstaste fktTaste);

	/** Speichert die gerade angezeigten Parameter; false bei ungueltiger Eingabe */
	boolean saveCurrentFunktion();
}
