/*
 * Shows a tree of a local directory below a row of file-action buttons, and carries out those
 * buttons' actions on the nodes selected in the tree. The root directory is the saved
 * "LastVoiceMailPCDirectory" property if it is set. Otherwise it is a folder name derived from the
 * telephone type, which on Windows is placed under the user's Documents folder. The panel is the
 * listener of its button panel, so actionPerformed gets each click and picks the action by the
 * button's name: delete, refresh, change the root directory, create a subdirectory, or play a
 * sound. After each change on disk, resyncTree makes the tree show the current state. The two
 * sound fields keep the last played file and its clip from one click to the next.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel with local file tree
 */

public class PC_Panel
    extends JPanel
    implements Data_Panel, ActionListener
{
    /**
     * Built once in init; when a new root is chosen, only its model is swapped through setModel.
     */
    private JTree       tree;
    /**
     * Replaced whenever the user picks a new root, so resyncTree always clears the model that is
     * currently shown.
     */
    private FileTreeModel treeModel;
    /**
     * Root directory of the tree; it is also the start directory of the chooser and the value
     * saved back into the properties.
     */
    private String      pcDir;

    /**
     * File of the last played clip; it is compared with the selected node's file to decide whether
     * a new clip must be loaded.
     */
    File                soundFile = null;
    /**
     * Clip loaded from soundFile; it is set back to null together with soundFile when loading or
     * playing throws.
     */
    AudioClip           sound = null;

//===============================================

    public PC_Panel()
    {
        // All child components are created in init, so the panel is complete when the constructor
        // returns.
        super(new GridBagLayout());
        init();
    }

//===============================================

    private void init()
    {
        // The image path must be set before readImageIcon is called further down, so that the wav
        // icon is looked up under the images prefix.
        AppGlobals.docResource.setImagePath("/"+AppGlobals.imagesPrefix);

        // Initialisierung GridBagLayoutManager des Panels

        setLayout(new GridBagLayout());

        // Festlegungen fuer Komponenten, die in das Panel
        // eingefuegt werden

        GridBagConstraints con = new GridBagConstraints();

        // Row 0 holds the button bar.
        con.gridx = 0;
        con.gridy = 0;

        // Horizontal fill with zero vertical weight keeps the button bar at its preferred height.
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 1.0;
        con.weighty = 0.0;

        String title;
        title = ResUtils.readResourceString("COMfortel2500Txt","VoiceMailDatenaustauschQuest_PC_Verzeichnissansicht");
        // The panel passes itself as listener, so clicks on the bar's buttons arrive in
        // actionPerformed.
        this.add( new FileActionsPanel( title, this, true ), con);

        con.gridy++;

        // The tree row gets all the remaining space in both directions.
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1.0;
        con.weighty = 1.0;

        if( AppGlobals.appProperties != null )
        {
            // The saved directory is tried first and is used only if it is non-empty.
            pcDir   = AppGlobals.appProperties.getProperty("LastVoiceMailPCDirectory");
        }
        // Fallback: for example, telephone type 2600 gives "CF2600", which on Windows becomes
        // userHomeDir + "\Documents\" + a fixed subfolder + appName + "\CF2600"; on other systems
        // it stays a relative path.
        if( pcDir == null || pcDir.length() == 0 )
        {
            // Default value, kept when the telephone type matches none of the three checks below.
            pcDir       = "CF2500";
            AppGlobals.TELEFON_TYPE telType = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();
            if( telType == AppGlobals.TELEFON_TYPE.COMfortel2500 ) pcDir = "CF2500";
            if( telType == AppGlobals.TELEFON_TYPE.COMfortel2600 ) pcDir = "CF2600";
            if( telType == AppGlobals.TELEFON_TYPE.COMfortel1400 ) pcDir = "CF1400";
            // os.name is lowercased, so "Windows 10" and similar names all match the "win" prefix.
            String sOS = System.getProperty("os.name").toLowerCase();
            if( sOS != null && sOS.startsWith("win"))
            {
                pcDir = AppGlobals.userHomeDir + "\\Documents\\Auerswald\\" + AppGlobals.appName +"\\" + pcDir;
            }
        }

        // The model is rooted at whatever pcDir holds at this point, whether it is a saved,
        // derived or relative path.
        treeModel   = new FileTreeModel( new File( pcDir ) );

        // PcFileTree adds per-node tooltips to the plain JTree.
        tree        = new PcFileTree(treeModel);
        // The renderer gives non-directory files ending in ".wav" (any case) the wav icon; all
        // other nodes keep the default icons.
        tree.setCellRenderer( new WavFileTreeRenderer(AppGlobals.docResource.readImageIcon("TreeCellRendererWav_Icon")) );

        this.add( new BaseScrollPane(tree), con );
    }

//===============================================

    @Override
    public void resyncTree()
    {
        // The model's cache is cleared first so that the tree does not keep showing stale entries;
        // updateUI then makes the tree lay itself out and repaint.
        treeModel.clearCache();
        tree.updateUI();
    }

//===============================================

    public FileTreeModel.FileNode[] getSelectedNodes()
    {
        // Stays null when nothing is selected, so callers must check for null before using the
        // array.
        FileTreeModel.FileNode[] node = null;

        TreePath[] selectPath = tree.getSelectionPaths();
        if( selectPath != null && selectPath.length > 0 )
        {
            node = new FileTreeModel.FileNode[selectPath.length];
            for(int i=0; i<selectPath.length; i++)
            {
                // The last component of each selected path is the node itself; the cast expects
                // FileTreeModel nodes.
                node[i] = (FileTreeModel.FileNode)selectPath[i].getLastPathComponent();
            }
        }
        return node;
    }

//===============================================

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only clicks from FileActionButton are handled; the button's name selects the action.
        if( e.getSource() instanceof FileActionButton )
        {
            String buttonName = ((JButton)e.getSource()).getName();
            // The selection is read once, before any action runs, and every branch below uses that
            // same array.
            FileTreeModel.FileNode[] node = getSelectedNodes();
            if( buttonName.equals("FILEACTION_LOESCHEN") )
            {
                if( node != null && node.length > 0 )
                {
                    // The confirm dialog offers yes, no and cancel, and only yes deletes anything.
                    if( JOptionPane.showConfirmDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschView_WirklichLoeschen") ) == JOptionPane.YES_OPTION)
                    {
                        for(int i=0; i<node.length; i++)
                        {
                            File file = node[i].getFile();
                            if( file.isDirectory())
                            {
                                // A directory is deleted only if it is empty; for each non-empty
                                // one a message is shown and the loop goes on with the next node.
                                if( file.list().length == 0 ) file.delete(); else
                                    JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("SdCardError_14"));
                            }
                            else
                                file.delete();
                        }
                        // The tree is refreshed once, after all selected nodes have been handled.
                        this.resyncTree();
                    }
                }
            }
            if( buttonName.equals("FILEACTION_SYNC") ) this.resyncTree();
            if( buttonName.equals("FILEACTION_DIR") )
            {
                // The chooser opens at the current root and allows only directories to be picked.
                JFileChooser fileChooser = new JFileChooser(pcDir);
                fileChooser.setDialogTitle(ResUtils.readResourceString("VoiceMailDatenaustauschViewChooseDir"));
                fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                if( fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION )
                {
                    // On approval the new root is stored in pcDir and in the properties, a fresh
                    // model replaces the old one, and the tree is refreshed.
                    if( fileChooser.getSelectedFile().getAbsolutePath() != null && fileChooser.getSelectedFile().getAbsolutePath().length() > 0 )
                    {
                        pcDir = fileChooser.getSelectedFile().getAbsolutePath();
                        if( AppGlobals.appProperties != null )
                        {
                            AppGlobals.appProperties.put("LastVoiceMailPCDirectory", pcDir);
                        }
                        treeModel = new FileTreeModel(fileChooser.getSelectedFile().getAbsoluteFile());
                        tree.setModel(treeModel);
                        this.resyncTree();
                    }
                }
            }
            if( buttonName.equals("FILEACTION_NEU") )
            {
                // Exactly one directory must be selected; any other selection only shows a hint
                // message.
                if( node != null && node.length == 1 && node[0].getFile().isDirectory() )
                {
                    String dirName = JOptionPane.showInputDialog( AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschViewNeuesVerzeichnis") );
                    if( dirName != null && dirName.length() > 0)
                    {
                        // The new directory is created inside the selected one, with the platform
                        // file separator between the two names.
                        File newDir = new File( node[0].getFile().getPath() + System.getProperty("file.separator") + dirName );
                        newDir.mkdir();
                        this.resyncTree();
                    }
                }
                else
                    JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschViewNurEinVerzeichnis") );
            }
            if( buttonName.equals("FILEACTION_PLAY") )
            {
                // Playing needs exactly one selected node.
                if( node != null && node.length == 1 )
                {
                    try
                    {
                        if( node.length > 0 )
                        {
                            // A new clip is loaded only when a different file is selected; the old
                            // clip is stopped first so that the two do not play at once.
                            if( soundFile != node[0].getFile() )
                            {
                                soundFile = node[0].getFile();
                                if( sound != null ) sound.stop();
                                sound = Applet.newAudioClip( soundFile.toURL() );
                            }
                            // Stopping before play makes a second click on the same file restart
                            // the clip from the beginning.
                            sound.stop();
                            sound.play();
                        }
                    }
                    catch(Throwable ex)
                    {
                        // On any failure, for example a file that cannot be opened as audio, both
                        // fields are cleared so that the next click loads the clip again.
                        sound = null;
                        soundFile = null;
                        ex.printStackTrace();
                    }
                }
            }
		}
	}

//===============================================

    private class PcFileTree extends JTree
    {
        public PcFileTree(TreeModel treeModel)
        {
            super(treeModel);
            // A JTree shows renderer tooltips only after it is registered with the ToolTipManager.
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        public String getToolTipText(MouseEvent event)
        {
            String ttt = null;
            Object sel = null;
            // The node under the mouse pointer; if the pointer is not over a row, no tooltip is
            // shown.
            TreePath path = this.getPathForLocation( event.getX(), event.getY() );
            if( path != null ) sel = path.getLastPathComponent();
            if( sel != null )
            {
                if( sel instanceof FileTreeModel.FileNode )
                {
                    FileTreeModel.FileNode fileinfo = (FileTreeModel.FileNode)sel;
                    ttt = fileinfo.getToolTip();
                }
            }
            return ttt;
        }
    }
}

//===============================================
