/*
 * Shows the about box as an information message over the application window, built from
 * application resources.
 */
package de.velmerio.lib.action;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/** About box: AppRes "AboutLabel" (title), "AboutText" (lines) and the logo "AppLogoImage". */
public class AboutAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		displayAboutBox();
	}

	public void displayAboutBox() {
		// Each element of the string array becomes one message line; if readIcon returns null,
		// JOptionPane shows its default information icon.
		JOptionPane.showMessageDialog(AppGlobals.appWindow,
				ResUtil.ReadStringArray(AppGlobals.appResource, "AboutText"),
				ResUtil.ReadString(AppGlobals.appResource, "AboutLabel"), JOptionPane.INFORMATION_MESSAGE,
				readIcon("AppLogoImage"));
	}
}
