/*
 * Builds a dialog that shows one tip at a time from a resource string array and cycles through
 * them with the next button. It packs, places and shows itself in a later event-thread task rather
 * than in the constructor.
 */
package de.velmerio.lib.help;

import de.velmerio.lib.util.CascadedResBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Start-up tips, shown once it is created: "TipsAndTricksTitle", the tips "TipsAndTricksText"
 * (one per line) and the buttons "TipsAndTricksNextLabel", "TipsAndTricksCloseLabel" of res.
 */
public class TipsAndTricks extends JDialog {
	private final String[] tips;
	private int current = 0;

	public TipsAndTricks(CascadedResBundle res, Frame owner, boolean modal) {
		super(owner, res.readString("TipsAndTricksTitle"), modal);
		String[] text = res.readStringArray("TipsAndTricksText");
		// A missing array (null) becomes a single empty tip, so tips[0] exists for the text area.
		tips = (null == text) ? new String[] { "" } : text;
		final JTextArea area = new JTextArea(tips[0], 6, 40);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		JButton next = new JButton(res.readString("TipsAndTricksNextLabel"));
		// Advances current and wraps it with the modulo: with three tips it goes 0, 1, 2, 0.
		next.addActionListener(e -> area.setText(tips[current = (current + 1) % tips.length]));
		JButton close = new JButton(res.readString("TipsAndTricksCloseLabel"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(next);
		buttons.add(close);
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setMinimumSize(new Dimension(400, 200));
		// after the caller (the main window's windowOpened) has returned
		SwingUtilities.invokeLater(() -> {
			// This runs after the constructor has returned; when modal is true, setVisible blocks
			// inside this task and not in the caller.
			pack();
			setLocationRelativeTo(owner);
			setVisible(true);
		});
	}
}
