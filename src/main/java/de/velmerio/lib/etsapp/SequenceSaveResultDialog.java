/*
 * Lists each device of the SequenceSaveManager with an OK or failure text in a modal option
 * dialog, and returns RETRY only when some device failed and the user chose the first button;
 * setSequenceSaveManager must be called before show.
 */
package de.velmerio.lib.etsapp;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import javax.swing.JOptionPane;

/** Shows the result of each device of a save to several devices and offers to repeat the failed ones. */
public class SequenceSaveResultDialog {
	public enum Result {
		RETRY, CLOSE
	}

	private SequenceSaveManager manager;

	public void setSequenceSaveManager(SequenceSaveManager manager) {
		this.manager = manager;
	}

	public Result show() {
		StringBuilder text = new StringBuilder();
		boolean failed = false;
		for (int i = 0; i < manager.getDeviceCount(); i++) {
			// A null result, a device not reached, counts as failed just like FALSE.
			boolean ok = Boolean.TRUE.equals(manager.getResult(i));
			failed |= !ok;
			text.append(manager.getDevice(i).toDisplayName()).append(": ")
					.append(ResUtil.ReadString(AppGlobals.libResource, ok ? "TransmissionOK" : "CantSaveLabel")).append('\n');
		}
		String close = ResUtil.ReadString(AppGlobals.libResource, "OKLabel");
		String[] options = failed ? new String[] { ResUtil.ReadString(AppGlobals.libResource, "RetryLabel"), close }
				: new String[] { close };
		int choice = JOptionPane.showOptionDialog(AppGlobals.appWindow, text.toString(),
				ResUtil.ReadString(AppGlobals.appResource, "KonfigSaveLabel"), JOptionPane.DEFAULT_OPTION,
				failed ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// Index 0 is the retry button only when failed; closing the window returns -1 and so gives
		// CLOSE.
		return (failed && 0 == choice) ? Result.RETRY : Result.CLOSE;
	}
}
