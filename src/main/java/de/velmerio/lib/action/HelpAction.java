/*
 * Opens the help at the page last asked for, through the shared Help object.
 */
package de.velmerio.lib.action;

import de.velmerio.lib.help.Help;

import java.awt.event.ActionEvent;

public class HelpAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		Help.getHelp().showHelpWithLastAskURL();
	}
}
