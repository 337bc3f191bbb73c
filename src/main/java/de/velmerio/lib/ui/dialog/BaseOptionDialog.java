/*
 * Builds a dialog from action buttons and a DialogClient, and supplies the static layOut that
 * AuerDialog uses too. The buttons run their own actions, and the close box only calls
 * client.cancelSelected. Whether and when the dialog is disposed is therefore left to the client
 * or its actions.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Dialog with an icon, the client's panel and a row of buttons made from actions. */
public class BaseOptionDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public BaseOptionDialog(Window owner, String title, boolean modal, Icon icon, final DialogClient client,
			Action[] buttons, int defaultButtonIndex) {
		// A modal dialog gets Dialog's default modality type; a modeless one gets MODELESS.
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < buttons.length; i++) {
			JButton button = new JButton(buttons[i]);
			buttonPanel.add(button);
			// An index outside the button array, such as -1, leaves the dialog without a default
			// button.
			if (i == defaultButtonIndex) {
				getRootPane().setDefaultButton(button);
			}
		}
		// The window ignores its close box, so the listener below can hand the decision to the
		// client.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				client.cancelSelected();
			}
		});
		layOut(this, owner, icon, client.getCenterPanel(), buttonPanel, client.getFocusComponent());
	}

	/** Icon on the left, the panel in the centre, the buttons below; focus goes to the given component. */
	static void layOut(JDialog dialog, Window owner, Icon icon, JPanel center, JPanel buttons, final JComponent focus) {
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (null != icon) {
			JLabel iconLabel = new JLabel(icon);
			iconLabel.setVerticalAlignment(JLabel.TOP);
			content.add(iconLabel, BorderLayout.WEST);
		}
		if (null != center) {
			content.add(center, BorderLayout.CENTER);
		}
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		// The focus is requested only once the window has opened, because requestFocusInWindow
		// cannot succeed on a window that is not yet shown.
		if (null != focus) {
			dialog.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					focus.requestFocusInWindow();
				}
			});
		}
		// The dialog is packed before it is placed, so the centring over the owner uses its final
		// size.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
	}
}
