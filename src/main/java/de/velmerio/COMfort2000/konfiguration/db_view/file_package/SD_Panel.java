/*
 * Shows the SD card's file tree below a row of file-action buttons and carries out those buttons'
 * actions. The tree model is passed in. When it is a VoiceMailFileList, the card directory is read
 * by a ReadDirRunnable on a new thread, which fills the model's root and then calls back into
 * resyncTree, and resyncTree repaints on the event thread. Deleting also runs on its own thread:
 * it connects through an SdCardOperationManager, deletes the selected entries one after another,
 * removes each one from its parent node, and then repaints. A static field remembers the last
 * model shown, so the prompt to read an empty card comes up only once for each model.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.transfer.ReadDirRunnable;
import de.velmerio.COMfort2000.transfer.SdCardOperationManager;
import de.velmerio.lib.etsapp.TransferProperties;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel with SD card file tree
 */

public class SD_Panel
    extends JPanel
    implements Data_Panel, ActionListener
{
    /**
     * Static, so it is shared by all instances; it holds the last VoiceMailFileList given to init.
     */
    private static TreeModel modelMerker;

    private JTree           tree;
    private TreeModel       treeModel;

    /**
     * Posted with invokeLater from init; it asks whether to read the card directory now, and only
     * a yes answer starts the read.
     */
    class DoRun implements Runnable
    {
        public void run()
        {
            if( AuerDialog.showMessageDialog(AppGlobals.appWindow,
                                     AppGlobals.docResource.readString("SDCard_ReadDirNow_Caption"),
                                     true,
                                     AuerDialog.QUESTION_ICON,
                                     AppGlobals.docResource.readString("SDCard_ReadDirNow_Text"),
                                     300,
                                     AuerDialog.YES_NO_GROUP)
                                      == AuerDialog.YES_OPTION )
            {
                  readSDReadDir();
            }
        }
    }

//===============================================

    public SD_Panel( TreeModel treemodel )
    {
        super(new GridBagLayout());
        // The model must be stored before init runs, because init builds the tree from it.
        treeModel = treemodel;
        init();
    }

//===============================================

    private void init()
    {
        AppGlobals.docResource.setImagePath("/"+AppGlobals.imagesPrefix);

        // Initialisierung GridBagLayoutManager des Panels

        setLayout(new GridBagLayout());

        // Festlegungen fuer Komponenten, die in das Panel
        // eingefuegt werden

        GridBagConstraints con = new GridBagConstraints();

        con.gridx = 0;
        con.gridy = 0;

        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 1.0;
        con.weighty = 0.0;

        String title;
        title = ResUtils.readResourceString("COMfortel2500Txt","VoiceMailDatenaustauschQuest_SD_Kartenansicht");
        // The panel passes itself as listener, so button clicks arrive in actionPerformed.
        this.add( new FileActionsPanel( title, this, false ), con);

        con.gridy++;

        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1.0;
        con.weighty = 1.0;

        tree = new SDFileTree(treeModel);
        tree.setCellRenderer( new WavFileTreeRenderer(AppGlobals.docResource.readImageIcon("TreeCellRendererWav_Icon")) );

        // Only a VoiceMailFileList model gets the automatic read prompt; readSDReadDir casts to
        // that type as well.
        if( treeModel instanceof VoiceMailFileList )
        {
            // An empty root means the card has not been read into this model yet.
            if( ((VoiceMailFileList)treeModel).getFileInfoRoot().getChildCount() == 0 )
            {
                // The prompt appears only for a model that differs from the one shown last, so
                // reopening the panel with the same empty model does not ask again.
                if( modelMerker != treeModel )
                {
                    // invokeLater shows the dialog after the panel has been built, not while it is
                    // still being built.
                    SwingUtilities.invokeLater(new DoRun());
                }
            }
            // Remembered even when the model is non-empty.
            modelMerker = treeModel;
        }

        this.add(new BaseScrollPane(tree), con );
    }

//===============================================

    @Override
    public void resyncTree()
    {
        // resyncTree is called from worker threads, so the repaint is passed to the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                tree.updateUI();
            }
        });
    }

//===============================================

    public SdCardFileInfo[] getSelectedNodes()
    {
        // Stays null when nothing is selected.
        SdCardFileInfo[] node = null;

        TreePath[] selectPath = tree.getSelectionPaths();
        if( selectPath != null && selectPath.length > 0 )
        {
            node = new SdCardFileInfo[selectPath.length];
            for(int i=0; i<selectPath.length; i++)
            {
                // The cast expects each selected node to be an SdCardFileInfo.
                node[i] = (SdCardFileInfo)selectPath[i].getLastPathComponent();
            }
        }
        return node;
    }

//===============================================

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if( e.getSource() instanceof FileActionButton )
        {
            // The selection is read once, before the action is chosen.
            SdCardFileInfo[] node = getSelectedNodes();

            FileActionButton btn = (FileActionButton)e.getSource();
            // Sync reads the card directory again, on a new thread.
            if( btn.getName().equals("FILEACTION_SYNC") ) readSDReadDir();
            else
            if( btn.getName().equals("FILEACTION_LOESCHEN") )
            {
                // With no selection, a message is shown and nothing is deleted.
                if( node == null || node.length == 0 )
                {
                    JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschView_KeineDatenZumLoeschen") );
                    return;
                }
                // After confirmation, the deletion runs on a new thread that keeps the nodes
                // selected at the time of the click.
                if( JOptionPane.showConfirmDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschView_WirklichLoeschen") ) == JOptionPane.YES_OPTION)
                {

                    (new Thread( new InnerDeleteRunnable(node) )). start();
                }
            }
            else
            if( btn.getName().equals("FILEACTION_SYNCROUT") )
            {
                // The shared TransferProperties instance is cleaned before the directory is read
                // again.
                TransferProperties.getInstance().clean();
                readSDReadDir();
            }
		}
	}

//===============================================

    private void readSDReadDir()
    {
        // Callback that ReadDirRunnable calls when it is done. The model must be a
        // VoiceMailFileList, because of the cast on the next statement.
        Runnable resyncTree = new Runnable()
        {
            @Override
            public void run()
            {
                resyncTree();
            }
        };
        (new Thread( new ReadDirRunnable(((VoiceMailFileList)treeModel).getFileInfoRoot(), resyncTree) ) ).start();
    }

//===============================================

    private class InnerDeleteRunnable implements Runnable
    {
        /**
         * The nodes that were selected when the delete was confirmed.
         */
        private SdCardFileInfo[] sdf;

        public InnerDeleteRunnable(SdCardFileInfo[] fileInfo)
        {
            sdf = fileInfo;
        }

        @Override
        public void run()
        {
            // A new manager is created for each delete run.
            SdCardOperationManager sdManager = new SdCardOperationManager(AppGlobals.appResource, (JFrame)AppGlobals.appWindow);
            // Deleting happens only if the connection succeeds; disconnect is called in both
            // cases.
            if( sdManager.connect( ResUtils.readResourceString("TransferDialogTitle_Delete") ).isSuccess() )
            {
                // alle ausgewaehlten Eintraege loeschen
                int ret  = SdCardOperationManager.RESULT_OK;
                // The loop stops at the first failure: for example, with three entries selected
                // and the second one failing, only the first is deleted, and the second and third
                // stay.
                for(int i=0; ret==SdCardOperationManager.RESULT_OK && i < sdf.length; i++)
                {
                    ret = sdManager.deleteFile( sdf[i].getPath());

                    // Eintrag im FileTree loeschen
                    if( ret == SdCardOperationManager.RESULT_OK )
                    {
                        // A node is removed from its parent only after the card has confirmed its
                        // deletion, so the tree keeps matching the card.
                        SdCardFileInfo parent = sdf[i].getParent();
                        if( parent != null )
                        {
                            parent.removeChild( parent.getIndexOfChild(sdf[i]) );
                            // In the MESSAGES folder, the matching .DAT file is deleted too; its
                            // result does not change ret.
                            if(parent.getNameOnly().equals("MESSAGES") )
                            {
                                // zur WAVE Datei gehoerende DAT Datei ebenfalls loeschen
                                sdManager.deleteFile( sdf[i].getPath().replaceAll(".WAV",".DAT") );
                            }
                        }
                    }
                }
                // Shows the error code of the first failing deletion.
                if (ret != SdCardOperationManager.RESULT_OK)
                {
                    ReadDirRunnable.showErrorDialog(ret);
                }
                // The tree is repainted after a partial or a complete run.
                resyncTree();
            }
            // Called whether or not connect succeeded.
            sdManager.disconnect();
        }
    }

//===============================================

    private class SDFileTree extends JTree
    {
        public SDFileTree(TreeModel treeModel)
        {
            super(treeModel);
            // Registration makes the tree ask getToolTipText for each node under the mouse
            // pointer.
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        public String getToolTipText(MouseEvent event)
        {
            String ttt = null;

            Object sel = null;
            TreePath path = this.getPathForLocation( event.getX(), event.getY() );
            if( path != null ) sel = path.getLastPathComponent();
            // instanceof is also false when no node lies under the pointer, so null is returned in
            // that case.
            if( sel instanceof SdCardFileInfo )
            {
                SdCardFileInfo fileinfo = (SdCardFileInfo)sel;
                ttt = fileinfo.getToolTip();
            }

            return ttt;
        }
    }
}

//===============================================
