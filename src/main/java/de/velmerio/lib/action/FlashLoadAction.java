package de.velmerio.lib.action;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.optionwnd.FlashLoaderDialog;
import de.velmerio.lib.optionwnd.FlashLoaderX600Dialog;
import de.velmerio.lib.optionwnd.LastUsedDir;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.translator.FlashLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Loads a firmware file into the phone (FlashLoaderDialog / FlashLoaderX600Dialog): file choice, connection,
 * the version of the phone's firmware, then the dialog; its end closes the connection.
 */
public class FlashLoadAction extends EtsAction implements BaseEtsFinishedListener {
	private TransferManagerAdapter connection;

	public void actionPerformed(ActionEvent e) {
		File file = chooseFile("FlashLoad", FileDialog.LOAD);
		ConnectResult con = (null == file) ? null : connect("FlashLoad");
		if (null != con) {
			PBXIdentityContainer pbx = con.getPbxIdentityContainer();
			FlashLoaderDialog dlg = isX600(pbx) ? new FlashLoaderX600Dialog(AppGlobals.appWindow)
					: new FlashLoaderDialog(AppGlobals.appWindow);
			if (!dlg.showFlashLoaderDialog(file, getDeviceInfo(pbx), pbx, con.getTransferCollector().getJobQueue(), this)) {
				closeConnection();
			}
		}
	}

	/** the file chosen in the file dialog (in the last used folder), or null */
	static File chooseFile(String titleKey, int mode) {
		FileDialog fd = new FileDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, titleKey), mode);
		fd.setDirectory(LastUsedDir.loadLastDir());
		fd.setVisible(true);
		if (null == fd.getDirectory() || null == fd.getFile()) {
			return null;
		}
		LastUsedDir.saveLastDir(fd.getDirectory());
		return new File(fd.getDirectory(), fd.getFile());
	}

	/**
	 * Connects to the phone and reads the version of its firmware (1100/1500/2500); null after an error or for
	 * a device without definitions. The firmware dialogs show their own progress, not the adapter's.
	 */
	ConnectResult connect(String titleKey) {
		String title = ResUtil.ReadString(AppGlobals.appResource, titleKey);
		connection = new TransferManagerAdapter(AppGlobals.appResource, title, this, (JFrame) AppGlobals.appWindow, false);
		ConnectResult con = connection.connect(true, false, 2);
		SwingUtilities.invokeLater(connection.getTransferDialog()::dispose);
		PBXIdentityContainer pbx = con.getPbxIdentityContainer();
		String error = null;
		if (!con.isSuccess()) {
			error = con.supressErrorDialog() ? null : con.getErrorMessage();
		} else if (null == getDeviceInfo(pbx)) {
			error = ResUtil.ReadString(AppGlobals.appResource, "DeviceNotSupportedYet");
		} else if (!isX600(pbx) && !FlashLoader.ReadVersion(con.getTransferCollector(), pbx)) {
			error = ResUtil.ReadString(AppGlobals.appResource, "Error_ConnectError");
		} else {
			return con;
		}
		closeConnection();
		if (null != error) {
			AuerDialog.showMessageDialog(AppGlobals.appWindow, title, true, AuerDialog.ERROR_ICON, error);
		}
		return null;
	}

	/** COMfortel 1200/1400/1600/2600 keep their firmware in a file */
	static boolean isX600(PBXIdentityContainer pbx) {
		int id = pbx.getSecondID();
		return 0x9053 == id || 0x9063 == id || 0x9075 == id || 0x9077 == id;
	}

	/** the definitions of the active configuration's device, without one those of the phone's device */
	static InfoContainer getDeviceInfo(PBXIdentityContainer pbx) {
		MdiChild child = getApp().getActiveChild();
		EtsMdiChildInfo cinfo = (null != child) ? (EtsMdiChildInfo) child.getChildInfo()
				: getApp().getChildInfo(pbx.getName().replace(" ", ""));
		return (null == cinfo) ? null : cinfo.getLoader().getInfosWait();
	}

	public void loadingFinished(boolean success) {
		closeConnection();
		if (success) {
			AuerDialog.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"),
					true, AuerDialog.INFO_ICON, ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"));
		}
	}

	public void closeConnection() {
		if (null != connection) {
			connection.disconnect();
			connection = null;
		}
	}
}
