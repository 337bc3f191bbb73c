package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.view.popups.FktPopup.PopupFunktionsTastenListPanel;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Auswahl der Funktion einer Taste. Modal: setVisible(true) kehrt zurueck, wenn die Funktion
 * gewaehlt (die Taste ist dann neu belegt) oder die Auswahl abgebrochen ist.
 */
public class FunktionsTastenPopupMenu extends JDialog {

	private FktTastenGrpListe fktTastenGrpListe;
	private Funktionstaste fktTaste;
	private final PopupFunktionsTastenListPanel listPanel;

	/**
	 * @param isDisplayTaste Taste im Display (1400, 2600)?
	 * @param isForXtensionModul Taste eines Tastenblocks?
	 */
	public FunktionsTastenPopupMenu(boolean isDisplayTaste, FktTastenGrpListe fktTastenGrpListe,
			Funktionstaste fktTaste, boolean isForXtensionModul) {
		// The dialog is modal (true), so setVisible(true) blocks the caller until the dialog is
		// hidden.
		super((Frame) AppGlobals.appWindow, ResUtils.readResourceString("FktPopupTitle"), true);
		// The code list is fixed here from this group list and this key's level. setParams later
		// changes only the key. compareGrpListen checks the list but not the level.
		listPanel = new PopupFunktionsTastenListPanel(FunktionsTastenConstrains.getFktCodes(fktTastenGrpListe,
				isDisplayTaste, fktTaste.getEbene(), isForXtensionModul), e -> funktionZuweisen());
		setContentPane(listPanel);
		// Escape hides the dialog without assigning anything.
		getRootPane().registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
		setParams(fktTastenGrpListe, fktTaste);
	}

	/** Gilt die Auswahl fuer diese Tastenliste? */
	public boolean compareGrpListen(FktTastenGrpListe liste) {
		return fktTastenGrpListe == liste;
	}

	/** Setzt die Taste, deren Funktion gewaehlt wird */
	public void setParams(FktTastenGrpListe liste, Funktionstaste taste) {
		fktTastenGrpListe = liste;
		fktTaste = taste;
		listPanel.setSelectedCode(taste.getFunktionsCode());
	}

	/** Zeigt die Auswahl an der Maus */
	public void setVisible(boolean visible) {
		if (visible) {
			// getPointerInfo can return null. The dialog then opens where it was last placed.
			PointerInfo maus = MouseInfo.getPointerInfo();
			if (maus != null)
				setLocation(maus.getLocation());
		}
		super.setVisible(visible);
	}

	private void funktionZuweisen() {
		int code = listPanel.getSelectedCode();
		// A negative code means nothing is selected. Picking the key's current function again
		// leaves the key and its parameters untouched.
		if (code >= 0 && code != fktTaste.getFunktionsCode())
			fktTaste.setDefaultParams(code);
		setVisible(false);
	}
}
