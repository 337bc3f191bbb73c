/*
 * Shows one layer of a key block as a column of toggle buttons, each labelled with its key number
 * counted from 1 and the key's printed label. Both a left click (action event) and a right-button
 * release go through tasteGewaehlt, which first asks the listener to save the shown parameters.
 * Only after a successful save does it select the new key, optionally let the user pick its
 * function, hand the key to the listener and refresh all labels.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.FktChangeListener;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Die Tasten einer Ebene eines Tastenblocks mit ihrer Beschriftung. Ein Klick zeigt die Parameter
 * der Taste, ein Rechtsklick waehlt ihre Funktion.
 */
public class Tasten2500Panel extends JPanel {

	private final FktChangeListener listener;
	private final int ebene;
	private final FktTastenGruppe fktTastenGrp;
	private final FktTastenGrpListe fktTastenGrpListe;
	private final JToggleButton[] tasten;
	private final ButtonGroup tastenGroup = new ButtonGroup();
	/**
	 * Index of the key whose parameters are shown, so a failed save can restore it; it starts at 0
	 * to match selectKey(0) in the constructor.
	 */
	private int aktuelleTaste = 0;

	public Tasten2500Panel(FktChangeListener listener, int ebene, FktTastenGruppe fktTastenGrp,
			FktTastenGrpListe fktTastenGrpListe, int tastenAnzahl) {
		super(new GridLayout(tastenAnzahl, 1, 0, 2));
		this.listener = listener;
		this.ebene = ebene;
		this.fktTastenGrp = fktTastenGrp;
		this.fktTastenGrpListe = fktTastenGrpListe;
		tasten = new JToggleButton[tastenAnzahl];
		for (int i = 0; i < tastenAnzahl; i++) {
			// Fixed copy of the loop index, captured by both listeners.
			final int nr = i;
			tasten[i] = new JToggleButton();
			tasten[i].setHorizontalAlignment(JToggleButton.LEFT);
			tasten[i].addActionListener(e -> tasteGewaehlt(nr, false));
			tasten[i].addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// A right-button release selects the key and also opens the function choice.
					if (SwingUtilities.isRightMouseButton(e))
						tasteGewaehlt(nr, true);
				}
			});
			// The group keeps only one key pressed at a time.
			tastenGroup.add(tasten[i]);
			add(tasten[i]);
		}
		updateKeyNames();
		selectKey(0);
	}

	/**
	 * This call only records the index and presses the button; setSelected fires no action event,
	 * so no save or listener call happens here.
	 */
	public void selectKey(int nr) {
		aktuelleTaste = nr;
		tasten[nr].setSelected(true);
	}

	public void updateKeyNames() {
		for (int i = 0; i < tasten.length; i++) {
			Funktionstaste taste = fktTastenGrp.getFktTasteAt(i, ebene);
			tasten[i].setText((i + 1) + "  " + taste.getLabelTextForPrinting(true));
			tasten[i].setToolTipText(taste.getDefaultLabelText());
		}
	}

	/**
	 * Speichert die angezeigten Parameter, zeigt die gewaehlte Taste und waehlt bei einem
	 * Rechtsklick zuvor ihre Funktion. Ungueltige Parameter halten die bisherige Taste.
	 */
	private void tasteGewaehlt(int nr, boolean funktionWaehlen) {
		// By now the group has already pressed the clicked button, so on invalid input the
		// previous key is pressed again and nothing else changes.
		if (!listener.saveCurrentFunktion()) {
			selectKey(aktuelleTaste);
			return;
		}
		Funktionstaste taste = fktTastenGrp.getFktTasteAt(nr, ebene);
		selectKey(nr);
		// The popup is modal, so fktChanged and updateKeyNames run after the function has been
		// chosen or the choice cancelled, and they show the resulting assignment.
		if (funktionWaehlen)
			new FunktionsTastenPopupMenu(false, fktTastenGrpListe, taste, true).setVisible(true);
		listener.fktChanged(taste);
		updateKeyNames();
	}
}
