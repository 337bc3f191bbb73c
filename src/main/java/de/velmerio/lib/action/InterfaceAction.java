package de.velmerio.lib.action;

import de.velmerio.lib.optionwnd.Schnittstelle;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.event.ActionEvent;

/** Interface (port) settings for the transfer to the phone. */
public class InterfaceAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		// No result of showPortDialog is checked. The port is saved whenever the dialog returns.
		new Schnittstelle(AppGlobals.appWindow).showPortDialog();
		// the choice is kept (PBXPort): each connection reads it again
		Schnittstelle.saveCurrentPort();
	}
}
