package de.velmerio.COMfort2000.konfiguration.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Hauptpanel eines TastenPanel: verlaesst die Maus das Panel, wird der Rollover-Zustand
 * der Tasten abgeschaltet (sonst bleibt z.B. nach einem Popup eine Taste hervorgehoben).
 */
public class SpecialFktRollOverOffPanel extends JPanel {

	public SpecialFktRollOverOffPanel(final TastenPanel owner) {
		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				// Read on every exit rather than once, so keys created or replaced later are
				// covered; null arrays and slots are skipped.
				JRadioButton[] tasten = owner.Knopf;
				for (int i = 0; null != tasten && i < tasten.length; i++)
					if (null != tasten[i])
						tasten[i].getModel().setRollover(false);
			}
		});
	}
}
