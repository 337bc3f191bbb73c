package de.velmerio.lib.optionwnd;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress dialog of a transfer to or from the phone. It shows the text of its modul key (LibRes), the
 * device lines and the progress; at the end it closes (unless it is to be disposed manually), tells its
 * finished listener and shows the error of a failed transfer. show() does not block; a "modal" dialog
 * disables its parent window while it is open.
 */
public class BaseEtsListener extends JDialog implements TransferListener {
	private final Frame parent;
	private final boolean modal;
	private boolean disposeManually;
	/**
	 * volatile: the button sets it on the event thread, and isCanceled() may be read from another.
	 */
	private volatile boolean canceled = false;
	private BaseEtsFinishedListener finishedListener;
	private final JLabel modulText = new JLabel(" ");
	private final JLabel[] infoLines = { new JLabel(" "), new JLabel(" ") };
	private final JLabel infoText = new JLabel(" ");
	private final JProgressBar progress = new JProgressBar(0, 100);

	public BaseEtsListener(Frame parent, String title, boolean modal, boolean disposeManually) {
		// Never Swing-modal, so show() returns at once; "modal" here only disables the parent.
		super(parent, title, false);
		this.parent = parent;
		this.modal = modal;
		this.disposeManually = disposeManually;
		// The close box does nothing; the dialog ends through transferFinished or specialDispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel texts = new JPanel(new GridLayout(0, 1));
		texts.add(modulText);
		texts.add(infoLines[0]);
		texts.add(infoLines[1]);
		texts.add(infoText);
		final JButton cancel = new JButton(ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"));
		cancel.addActionListener(e -> {
			canceled = true;
			// Cancel only sets the flag; the transfer has to poll isCanceled() and stop.
			cancel.setEnabled(false);
		});
		JPanel buttons = new JPanel();
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(texts, BorderLayout.NORTH);
		content.add(progress, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	/** Selects the dialog's text: the LibRes value of "KonfigLoadETS", "KonfigSaveETS", "RomSaveETS", "RomLoadETS". */
	public void setModulKey(String key) {
		modulText.setText(ResUtil.ReadString(AppGlobals.libResource, key));
	}

	public void setFinishedListener(BaseEtsFinishedListener listener) {
		finishedListener = listener;
	}

	/** Device name and version lines. */
	public void setInformationStrings(String[] lines) {
		// Only two lines are shown; extra lines are dropped, and fewer leave the rest unchanged.
		for (int i = 0; i < infoLines.length && i < lines.length; i++) {
			infoLines[i].setText(lines[i]);
		}
	}

	public void setInfoText(final String text) {
		// invokeLater, so a transfer thread can call these setters.
		SwingUtilities.invokeLater(() -> infoText.setText(text));
	}

	public void setDisposeManually(boolean manually) {
		disposeManually = manually;
	}

	public void show() {
		pack();
		// At least 400 pixels wide; the height is what pack() gives.
		setSize(Math.max(getWidth(), 400), getHeight());
		setLocationRelativeTo(parent);
		if (modal && null != parent) {
			parent.setEnabled(false);
		}
		super.show();
	}

	/** Closes a dialog that is disposed manually. */
	public void specialDispose() {
		dispose();
	}

	public void dispose() {
		if (modal && null != parent) {
			// Enables the parent again that show() disabled; every close goes through here.
			parent.setEnabled(true);
		}
		super.dispose();
	}

	public void setProgress(final int percent) {
		SwingUtilities.invokeLater(() -> progress.setValue(percent));
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void transferFinished(final boolean success, final String errorText) {
		SwingUtilities.invokeLater(() -> {
			// With disposeManually the dialog, and a disabled parent, stay so until
			// specialDispose.
			if (!disposeManually) {
				dispose();
			}
			if (null != finishedListener) {
				// The listener is told before the blocking error box appears.
				finishedListener.loadingFinished(success);
			}
			// No error box after a cancel or without an error text.
			if (!success && !canceled && null != errorText) {
				JOptionPane.showMessageDialog(parent, errorText,
						ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel"), JOptionPane.ERROR_MESSAGE);
			}
		});
	}
}
