/*
 * Builds a dialog whose buttons come from a group of Options. Each button asks the client through
 * buttonSelected whether to close, and only on true stores its option as the result and disposes
 * the dialog. Layout and focus handling come from BaseOptionDialog.layOut. The static show methods
 * construct the dialog, make it visible and read getResult. A modal dialog's setVisible blocks
 * until it is disposed, so the answer is final; a modeless one returns at once with the initial
 * CANCEL_OPTION. Message dialogs wrap their text in MessageClient and may close themselves after a
 * timeout.
 */
package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.MultiLineLabel;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Dialog with an icon, the panel of an AuerDialogClient (or a message) and a group of option buttons.
 * Its result is the option of the pressed button; CANCEL_OPTION when it is closed otherwise.
 */
public class AuerDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public enum Option {
		OK("OKLabel", "OptionPane.okButtonText"), CANCEL("CancelLabel", "OptionPane.cancelButtonText"),
		YES("YesLabel", "OptionPane.yesButtonText"), NO("NoLabel", "OptionPane.noButtonText"),
		YES_ALL("YesAllLabel", null);

		private final String resKey;
		private final String uiKey;

		Option(String resKey, String uiKey) {
			this.resKey = resKey;
			this.uiKey = uiKey;
		}

		/** Button text: LibRes key, else the look and feel's text. */
		public String getLabel() {
			// The library resource text wins over the look and feel's text; YES_ALL has no uiKey,
			// so without a resource entry it falls back directly to its constant name.
			String label = ResUtil.ReadString(AppGlobals.libResource, resKey);
			if (null == label && null != uiKey) {
				label = UIManager.getString(uiKey);
			}
			// The constant name is the last fallback, so a button never gets a null label.
			return (null != label) ? label : name();
		}
	}

	public static final Option OK_OPTION = Option.OK;
	public static final Option CANCEL_OPTION = Option.CANCEL;
	public static final Option YES_OPTION = Option.YES;
	public static final Option NO_OPTION = Option.NO;
	public static final Option YES_ALL_OPTION = Option.YES_ALL;

	public static final Option[] OK_GROUP = { OK_OPTION };
	public static final Option[] OK_CANCEL_GROUP = { OK_OPTION, CANCEL_OPTION };
	public static final Option[] YES_NO_GROUP = { YES_OPTION, NO_OPTION };
	public static final Option[] YES_NO_CANCEL_GROUP = { YES_OPTION, NO_OPTION, CANCEL_OPTION };
	public static final Option[] YES_YESALL_NO_CANCEL_GROUP = { YES_OPTION, YES_ALL_OPTION, NO_OPTION, CANCEL_OPTION };

	public static final Icon ERROR_ICON = UIManager.getIcon("OptionPane.errorIcon");
	public static final Icon INFO_ICON = UIManager.getIcon("OptionPane.informationIcon");
	public static final Icon QUESTION_ICON = UIManager.getIcon("OptionPane.questionIcon");
	public static final Icon WARNING_ICON = UIManager.getIcon("OptionPane.warningIcon");

	private static final int DEFAULT_WIDTH = 300;

	/**
	 * Only an accepted button press overwrites this, so closing by the close box, by timeout or by
	 * any other dispose yields CANCEL_OPTION.
	 */
	private Option result = CANCEL_OPTION;

	public AuerDialog(Frame owner, String title, boolean modal, Icon icon, final AuerDialogClient client, Option[] group) {
		super(owner, title, modal);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The index given to the client is the button's position in the group; in
		// YES_NO_CANCEL_GROUP, pressing No gives option NO and index 1.
		for (int i = 0; i < group.length; i++) {
			final Option option = group[i];
			final int index = i;
			final JButton button = new JButton(option.getLabel());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// When the client returns false the dialog stays open and result is unchanged,
					// so the client can validate its panel before the dialog closes.
					if (client.buttonSelected(option, index, button)) {
						result = option;
						dispose();
					}
				}
			});
			buttonPanel.add(button);
			// The first option of the group becomes the default button, so Enter triggers OK in
			// OK_CANCEL_GROUP or YES in YES_NO_GROUP.
			if (0 == i) {
				getRootPane().setDefaultButton(button);
			}
		}
		// The close box disposes the dialog without asking the client.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		BaseOptionDialog.layOut(this, owner, icon, client.getCenterPanel(), buttonPanel, client.getFocusComponent());
	}

	public Option getResult() {
		return result;
	}

	public static Option showUserDefDialog(Frame owner, String title, boolean modal, Icon icon, AuerDialogClient client,
			Option[] group) {
		AuerDialog dialog = new AuerDialog(owner, title, modal, icon, client, group);
		// For a modal dialog this call blocks until a button or the close box disposes it; only
		// then is the result read.
		dialog.setVisible(true);
		return dialog.getResult();
	}

	public static Option showMessageDialog(Frame owner, String title, boolean modal, Icon icon, String message) {
		return showMessageDialog(owner, title, modal, icon, message, DEFAULT_WIDTH, OK_GROUP);
	}

	public static Option showMessageDialog(Frame owner, String title, boolean modal, Icon icon, String message, int width) {
		return showMessageDialog(owner, title, modal, icon, message, width, OK_GROUP);
	}

	public static Option showMessageDialog(Frame owner, String title, boolean modal, Icon icon, String message, int width,
			Option[] group) {
		return showMessageDialogWithTimeout(owner, title, modal, icon, message, width, group, 0);
	}

	/** As showMessageDialog; without an answer after the given seconds (0 = never) it closes with CANCEL_OPTION. */
	public static Option showMessageDialogWithTimeout(Frame owner, String title, boolean modal, Icon icon, String message,
			int width, Option[] group, int seconds) {
		final AuerDialog dialog = new AuerDialog(owner, title, modal, icon, new MessageClient(message, width), group);
		Timer timer = null;
		// The delay is given in milliseconds: 5 seconds gives 5000. A value of 0 or less starts no
		// timer, and setRepeats(false) makes it fire once.
		if (seconds > 0) {
			timer = new Timer(seconds * 1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			timer.setRepeats(false);
			timer.start();
		}
		dialog.setVisible(true);
		// Once a modal dialog has been answered, the timer is stopped so it does not fire later. A
		// modeless dialog keeps its timer, which disposes the dialog when it expires.
		if (null != timer && modal) {
			timer.stop();
		}
		// For a modeless dialog this is still the initial CANCEL_OPTION, because setVisible did
		// not wait for an answer.
		return dialog.getResult();
	}

	/** A message text as dialog content. */
	private static class MessageClient implements AuerDialogClient {
		private final JPanel panel = new JPanel();

		MessageClient(String message, int width) {
			panel.add(new MultiLineLabel(message, width));
		}

		public JPanel getCenterPanel() {
			return panel;
		}

		public JComponent getFocusComponent() {
			// With null, layOut adds no windowOpened listener and no component is asked to take
			// the focus.
			return null;
		}

		/**
		 * Every button is accepted, so a message dialog closes with whichever option was pressed.
		 */
		public boolean buttonSelected(Option option, int buttonIndex, JButton button) {
			return true;
		}
	}
}
