package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

/** Saves the phone's firmware to a file (FlashSaverDialog / FlashSaverX600Dialog). */
public class FlashSaveAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("firmware save: file choice, connection and FlashSaverDialog (issue 13)");
	}
}
