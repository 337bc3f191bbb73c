package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

/** Sets the phone's PIN (SetPasswordDialog). */
public class PasswordAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("password: SetPasswordDialog and sending the PIN to the phone (issue 13)");
	}
}
