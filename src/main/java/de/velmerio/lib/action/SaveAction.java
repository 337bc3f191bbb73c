/*
 * Saves the active document after committing the active configuration page's edits.
 */
package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

public class SaveAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		saveView();
		getApp().saveChild();
	}
}
