/*
 * Asks the application window to close when the command fires.
 */
package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

public class ExitAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		getApp().RequestAppClose();
	}
}
