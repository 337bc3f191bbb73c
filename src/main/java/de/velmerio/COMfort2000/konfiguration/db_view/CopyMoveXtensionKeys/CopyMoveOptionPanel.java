/*
 * Shows a hint label above two radio buttons in a single column. The caller supplies the buttons,
 * and the panel groups them and preselects the swap option. isOptionChange and isOptionMove only
 * read the buttons' current selection.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.CopyMoveXtensionKeys;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wahl zwischen Tauschen und Kopieren (eine Hotel-Kombitaste wird dabei verschoben)
 */
public class CopyMoveOptionPanel extends JPanel
{
	private final JRadioButton change;
	private final JRadioButton move;

	public CopyMoveOptionPanel(JRadioButton change, JRadioButton move)
	{
		super(new GridLayout(0, 1));
		this.change = change;
		this.move = move;
		change.setText(ResUtils.readResourceString("CopyMoveTauschen"));
		move.setText(ResUtils.readResourceString("CopyMoveKopieren"));
		// Grouping makes the two options exclusive, so at most one of the two queries returns
		// true.
		ButtonGroup group = new ButtonGroup();
		group.add(change);
		group.add(move);
		change.setSelected(true);
		add(new JLabel(ResUtils.readResourceString("CopyMoveHinweis")));
		add(change);
		add(move);
	}

	public boolean isOptionChange()
	{
		return change.isSelected();
	}

	public boolean isOptionMove()
	{
		return move.isSelected();
	}
}
