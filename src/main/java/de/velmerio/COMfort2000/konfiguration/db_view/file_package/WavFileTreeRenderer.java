package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.lib.transfer.block.SdCardFileInfo;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer for wav files
 */
public class WavFileTreeRenderer extends DefaultTreeCellRenderer
{
    private Icon wavIcon;

//===============================================

    public WavFileTreeRenderer(Icon icon)
    {
        super();
        wavIcon = icon;
    }

//===============================================
/**
 * @param tree     JTree
 * @param value    Object
 * @param selected boolean
 * @param expanded boolean
 * @param leaf     boolean
 * @param row      int
 * @param hasFocus boolean
 * @return Component
 */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // allgemeiner Renderer
        JLabel c = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // super has already set the default label and icon. Only non-directory files ending in
        // .wav, in any case, get wavIcon.
        if( value != null )
        {
            // SdCardFileInfo
            if( value instanceof SdCardFileInfo )
            {
                SdCardFileInfo fileinfo = (SdCardFileInfo)value;
                // Ist Datei und <> Directory und dateiendung WAV
                if( !fileinfo.isDirectory() && fileinfo.getNameOnly().toLowerCase().endsWith(".wav") )
                {
                    c.setIcon(wavIcon);
                }
            }

            // FileNode
            if( value instanceof FileTreeModel.FileNode )
            {
                // Local files get the same rule, so both the PC tree and the SD tree show WAV
                // files alike.
                FileTreeModel.FileNode fileinfo = (FileTreeModel.FileNode)value;
                // Ist Datei und <> Directory und dateiendung WAV
                if( !fileinfo.getFile().isDirectory() && fileinfo.getFile().getName().toLowerCase().endsWith(".wav") )
                {
                    c.setIcon(wavIcon);
                }
            }
        }

        return c;
    }
}
