package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

/** Opens a configuration: asks for the source, or opens the file of a recent-files item or of the parameter. */
public class LoadAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		// The recent-files items share the command "lastFiles". Each event's action command
		// carries the file, and a null event falls through.
		if ("lastFiles".equals(commandName) && null != e) {
			getApp().loadChild(e.getActionCommand());
		} else if (null != param) {
			getApp().loadChild(param);
		} else {
			getApp().loadChild();
		}
	}
}
