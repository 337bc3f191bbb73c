package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Knopf einer Dateiaktion; der Name ist das Kommando, Bild und Tooltip kommen aus
 * &lt;Kommando&gt;_Icon und &lt;Kommando&gt;_Tip des Geraete-Textbundles.
 */
@SuppressWarnings("serial")
public class FileActionButton extends JButton
{
    public FileActionButton(String command, String text, ActionListener target)
    {
        // An icon from the bundle replaces the text. The text is shown only when the icon is
        // missing.
        ImageIcon icon = AppGlobals.docResource.readImageIcon(command + "_Icon");
        if (icon != null)
            setIcon(icon);
        else
            setText(text);
        // No action command is set. The command is carried only in the component name.
        setName(command);
        setToolTipText(AppGlobals.docResource.readString(command + "_Tip"));
        setMargin(new Insets(1, 1, 1, 1));
        addActionListener(target);
    }
}
