package de.velmerio.COMfort2000.action;

import de.velmerio.lib.action.EtsAction;

import java.awt.event.ActionEvent;

/** Writes the phone's EEPROM to a backup file (backup.EepromBackup). */
public class EepromBackupAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("EEPROM backup: backup.EepromBackup enters the build (issue 13)");
	}
}
