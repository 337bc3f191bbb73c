package de.velmerio.lib.dialog;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/** Message and confirm dialogs whose text and title are keys of the application resources. */
public final class ResKeyDialog {

	/**
	 * This class has only static methods and no instances.
	 */
	private ResKeyDialog() {
	}

	/** The text of the key; the key itself if the resources do not hold it. */
	private static String text(String key) {
		String text = ResUtil.ReadString(AppGlobals.appResource, key);
		return (null != text) ? text : key;
	}

	public static void showMessageDialog(Component parent, String msgKey) {
		// The dialog uses JOptionPane's default title and message type.
		JOptionPane.showMessageDialog(parent, text(msgKey));
	}

	public static void showMessageDialog(Component parent, String msgKey, String titleKey, int messageType) {
		JOptionPane.showMessageDialog(parent, text(msgKey), text(titleKey), messageType);
	}

	public static int showConfirmDialog(Component parent, String msgKey, String titleKey, int optionType) {
		// The result is the JOptionPane option chosen by the user, or CLOSED_OPTION when the
		// dialog was closed.
		return JOptionPane.showConfirmDialog(parent, text(msgKey), text(titleKey), optionType);
	}

	public static int showConfirmDialog(Component parent, String msgKey, String titleKey, int optionType, int messageType) {
		return JOptionPane.showConfirmDialog(parent, text(msgKey), text(titleKey), optionType, messageType);
	}

	public static int showConfirmDialog(Component parent, String msgKey, String titleKey, int optionType, int messageType,
			Icon icon) {
		return JOptionPane.showConfirmDialog(parent, text(msgKey), text(titleKey), optionType, messageType, icon);
	}
}
