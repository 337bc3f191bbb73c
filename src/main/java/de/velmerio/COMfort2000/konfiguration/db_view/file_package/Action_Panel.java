package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Mittlere Spalte des Datenaustauschs: Pfeile zum Kopieren PC -> SD-Karte und SD-Karte -> PC
 */
@SuppressWarnings("serial")
public class Action_Panel extends JPanel
{
    public Action_Panel(ActionListener target)
    {
        super(new GridLayout(2, 1, 0, 10));
        // The target tells the directions apart by the button name. ">>" and "<<" only appear when
        // the bundle has no icon.
        add(new FileActionButton("FILESTOSD", ">>", target));
        add(new FileActionButton("FILESTOPC", "<<", target));
    }
}
