/*
 * Saves the phone's firmware to a chosen file: it reuses FlashLoadAction's connection and device
 * checks, then hands the job queue to the saver dialog for the device family.
 */
package de.velmerio.lib.action;

import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.optionwnd.FlashSaverDialog;
import de.velmerio.lib.optionwnd.FlashSaverX600Dialog;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

/** Saves the phone's firmware to a file (FlashSaverDialog / FlashSaverX600Dialog). */
public class FlashSaveAction extends FlashLoadAction {
	public void actionPerformed(ActionEvent e) {
		File file = getApp().chooseFile("FlashSave", FileDialog.SAVE);
		// A cancelled file choice skips connecting; when connectWithVersion returns null it has
		// already closed the connection and shown the error.
		ConnectResult con = (null == file) ? null : connectWithVersion("FlashSave");
		if (null != con) {
			PBXIdentityContainer pbx = con.getPbxIdentityContainer();
			FlashSaverDialog dlg = isX600(pbx) ? new FlashSaverX600Dialog(AppGlobals.appWindow)
					: new FlashSaverDialog(AppGlobals.appWindow);
			// The dialog's result is not checked here; this action is passed as the finished
			// listener, and its loadingFinished closes the connection.
			dlg.showFlashSaverDialog(file, pbx, getDeviceInfo(pbx), con.getTransferCollector().getJobQueue(), this);
		}
	}
}
