package de.velmerio.lib.action;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.optionwnd.FlashLoaderDialog;
import de.velmerio.lib.optionwnd.FlashLoaderX600Dialog;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.translator.FlashLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Loads a firmware file into the phone (FlashLoaderDialog / FlashLoaderX600Dialog): file choice, connection,
 * the version of the phone's firmware, then the dialog; its end closes the connection.
 */
public class FlashLoadAction extends TransferAction {
	public void actionPerformed(ActionEvent e) {
		File file = getApp().chooseFile("FlashLoad", FileDialog.LOAD);
		// Cancelling the file choice opens no connection.
		ConnectResult con = (null == file) ? null : connectWithVersion("FlashLoad");
		if (null != con) {
			PBXIdentityContainer pbx = con.getPbxIdentityContainer();
			FlashLoaderDialog dlg = isX600(pbx) ? new FlashLoaderX600Dialog(AppGlobals.appWindow)
					: new FlashLoaderDialog(AppGlobals.appWindow);
			// If the dialog returns false, the connection is closed here. Otherwise it is closed
			// when the dialog reports its end to this listener.
			if (!dlg.showFlashLoaderDialog(file, getDeviceInfo(pbx), pbx, con.getTransferCollector().getJobQueue(), this)) {
				closeConnection();
			}
		}
	}

	/**
	 * Connects to the phone and reads the version of its firmware (1100/1500/2500); null after an error or for
	 * a device without definitions. The firmware dialogs show their own progress, not the adapter's.
	 */
	ConnectResult connectWithVersion(String titleKey) {
		String title = ResUtil.ReadString(AppGlobals.appResource, titleKey);
		ConnectResult con = connect(title, null);
		if (null == con) {
			return null;
		}
		// The adapter's progress dialog is disposed later, on the event thread.
		SwingUtilities.invokeLater(connection.getTransferDialog()::dispose);
		PBXIdentityContainer pbx = con.getPbxIdentityContainer();
		// A device without definitions is refused before any version is read.
		if (null == getDeviceInfo(pbx)) {
			fail(title, ResUtil.ReadString(AppGlobals.appResource, "DeviceNotSupportedYet"));
		} else if (!isX600(pbx) && !FlashLoader.ReadVersion(con.getTransferCollector(), pbx)) {
			fail(title, ResUtil.ReadString(AppGlobals.appResource, "Error_ConnectError"));
		} else {
			return con;
		}
		// Reached only after fail has closed the connection.
		return null;
	}

	/** COMfortel 1200/1400/1600/2600 keep their firmware in a file */
	static boolean isX600(PBXIdentityContainer pbx) {
		int id = pbx.getSecondID();
		// The values are compared with the phone's second ID.
		return 0x9053 == id || 0x9063 == id || 0x9075 == id || 0x9077 == id;
	}

	/** the definitions of the active configuration's device, without one those of the phone's device */
	static InfoContainer getDeviceInfo(PBXIdentityContainer pbx) {
		MdiChild child = getApp().getActiveChild();
		// An active configuration wins, even if its device differs from the phone's. Its child
		// info must be an EtsMdiChildInfo.
		EtsMdiChildInfo cinfo = (null != child) ? (EtsMdiChildInfo) child.getChildInfo()
				: getApp().getChildInfo(pbx.getName().replace(" ", ""));
		return (null == cinfo) ? null : cinfo.getLoader().getInfosWait();
	}
}
