package de.velmerio.COMfort2000.action;

import de.velmerio.COMfort2000.backup.EepromBackup;
import de.velmerio.lib.action.EtsAction;

import java.awt.event.ActionEvent;

/** Writes the phone's EEPROM to a backup file (backup.EepromBackup, in a thread of its own). */
public class EepromBackupAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		// The backup runs outside the event thread, so the window keeps responding while the
		// EEPROM is read.
		new Thread(new EepromBackup()).start();
	}
}
