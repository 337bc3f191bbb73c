package de.velmerio.lib.action;

import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.AuerDialog;

import javax.swing.JFrame;

/** A command that talks to the phone over a connection of its own; the end of the transfer closes it. */
public abstract class TransferAction extends EtsAction implements BaseEtsFinishedListener {
	/**
	 * Non-null only between connect and closeConnection.
	 */
	protected TransferManagerAdapter connection;

	/**
	 * Connects to the phone (supportedPbxSecIds: the second ids of the devices accepted, null: all); after a failure
	 * the connection is closed, the error shown and the result is null.
	 */
	protected ConnectResult connect(String title, int[] supportedPbxSecIds) {
		// The adapter is kept in the field so that fail, closeConnection and loadingFinished reach
		// it.
		connection = new TransferManagerAdapter(AppGlobals.appResource, title, this, (JFrame) AppGlobals.appWindow, false);
		connection.setSupportedPbxSecIds(supportedPbxSecIds);
		ConnectResult con = connection.connect(true);
		if (con.isSuccess()) {
			return con;
		}
		// Some failures suppress the dialog. The connection is closed in every case.
		fail(title, con.supressErrorDialog() ? null : con.getErrorMessage());
		return null;
	}

	/** closes the connection and shows the error (none if null) */
	protected void fail(String title, String error) {
		// The connection is closed before the message box appears.
		closeConnection();
		if (null != error) {
			AuerDialog.showMessageDialog(AppGlobals.appWindow, title, true, AuerDialog.ERROR_ICON, error);
		}
	}

	public void loadingFinished(boolean success) {
		// The connection is closed on both outcomes. A message is shown only on success.
		closeConnection();
		if (success) {
			AuerDialog.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"),
					true, AuerDialog.INFO_ICON, ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"));
		}
	}

	public void closeConnection() {
		if (null != connection) {
			connection.disconnect();
			// Set to null, so a second call does nothing.
			connection = null;
		}
	}
}
