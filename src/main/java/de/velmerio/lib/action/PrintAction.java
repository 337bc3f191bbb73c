/*
 * Prints the document after committing the active configuration page's edits.
 */
package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

public class PrintAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		saveView();
		getApp().printDocument();
	}
}
