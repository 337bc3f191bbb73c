package de.velmerio.COMfort2000.action;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.action.EtsAction;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.event.ActionEvent;

/** The four commands "exportTo1200" ... "exportTo2600": export to the device the name ends with. */
public class ExportToX600Action extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		// Stores pending edits before exporting. The last four characters pick the device:
		// "exportTo2600" gives COMfortel2600.
		saveView();
		((COMfort2000Main) AppGlobals.appWindow).exportToX600Action(
				AppGlobals.TELEFON_TYPE.valueOf("COMfortel" + commandName.substring(commandName.length() - 4)));
	}
}
