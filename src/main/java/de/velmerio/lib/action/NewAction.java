/*
 * Asks the application for a new file when the command fires.
 */
package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

public class NewAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		getApp().newFile();
	}
}
