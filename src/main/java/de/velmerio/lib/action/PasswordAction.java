package de.velmerio.lib.action;

import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.optionwnd.SetPasswordDialog;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.StringByteConv;

import java.awt.event.ActionEvent;

/**
 * Sets the phone's PIN: the new PIN is entered twice (SetPasswordDialog) and written into the phone's EEPROM,
 * where the backup reads it (ComfortelProperties: 6 characters XOR 0xA5 at 0xA001). COMfortel 1100/1500/2500 only:
 * the others are refused.
 */
public class PasswordAction extends TransferAction {
	public void actionPerformed(ActionEvent e) {
		CascadedResBundle res = AppGlobals.appResource;
		String title = ResUtil.ReadString(res, "PasswordTitle");
		SetPasswordDialog dlg = new SetPasswordDialog(AppGlobals.appWindow, true, title,
				ResUtil.ReadString(res, "PasswordDescription1"), ResUtil.ReadString(res, "PasswordDescription2"),
				ResUtil.ReadString(res, "PasswordHint1"), ResUtil.ReadString(res, "PasswordHint2"),
				ResUtil.ReadString(AppGlobals.libResource, "OKLabel"), ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"),
				ResUtil.ReadString(res, "PasswordEmpty"), ResUtil.ReadString(res, "PasswordDifferent"));
		// The PIN is asked for before connecting, so cancelling opens no connection.
		if (SetPasswordDialog.RESULT_OK != dlg.showIt()) {
			return;
		}
		// Only these three second IDs are accepted. Any other device is refused by the connection.
		ConnectResult con = connect(title, new int[] { 36902, 36914, 36920 });
		if (null == con) {
			return;
		}
		byte[] pin = StringByteConv.getStringBytes(dlg.getNewPW(), 6);
		for (int i = 0; i < pin.length; i++) {
			// Each byte is XORed on its own, e.g. '1' (0x31) becomes 0x94. The backup applies XOR
			// 0xA5 again to read it.
			pin[i] ^= 0xA5;
		}
		con.getTransferCollector().addTransfer(1, 0xA001, pin.length, pin);
		// The end of the transfer reaches loadingFinished, which closes the connection.
		con.getTransferCollector().StartTransfer(connection.getTransferDialog(), 0, 100);
	}
}
