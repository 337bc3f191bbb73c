/*
 * Header row above a file tree, with the title filling the left and a right-aligned row of action
 * buttons at the east edge. The PC side gets five actions and the SD card side three. Each button
 * is a FileActionButton named by its command, and its short text is shown only when no icon is
 * found.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Titel und Aktionsknoepfe ueber einem Dateibaum (PC- oder SD-Karten-Seite)
 */
@SuppressWarnings("serial")
public class FileActionsPanel extends JPanel
{
    /**
     * Commands and fallback texts are paired by index, so the two arrays of a side must keep the
     * same order and length; a shorter text array would throw in the loop.
     */
    private static final String[] PC_ACTIONS = {"FILEACTION_LOESCHEN", "FILEACTION_SYNC", "FILEACTION_DIR", "FILEACTION_NEU", "FILEACTION_PLAY"};
    private static final String[] PC_TEXTS   = {"X", "R", "...", "+", ">"};
    private static final String[] SD_ACTIONS = {"FILEACTION_LOESCHEN", "FILEACTION_SYNC", "FILEACTION_SYNCROUT"};
    private static final String[] SD_TEXTS   = {"X", "R", "R*"};

    public FileActionsPanel(String title, ActionListener target, boolean isPcSide)
    {
        super(new BorderLayout());
        setBorder(new EmptyBorder(2, 5, 2, 5));
        add(new JLabel(title), BorderLayout.CENTER);

        String[] actions = isPcSide ? PC_ACTIONS : SD_ACTIONS;
        String[] texts   = isPcSide ? PC_TEXTS : SD_TEXTS;
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        for (int i = 0; i < actions.length; i++)
            buttons.add(new FileActionButton(actions[i], texts[i], target));
        add(buttons, BorderLayout.EAST);
    }
}
