/*
 * Builds one row per language, each with a text and a button, from resource entries, and copies
 * that language's three standard announcement files to the SD card when its button is pressed. The
 * resource keys StandardAnsagenLanguagesText1 to TextN each hold a prefix, and the entries _Name,
 * _Icon, _QuestText, _SrcDir and _DestDir under that prefix describe the row. actionPerformed
 * finds the row whose _Name equals the clicked button's name and starts an InnerWriterRunnable on
 * a new thread. That thread connects, writes the files, reads the destination directory back into
 * the shared VoiceMailFileList, and asks the given Data_Panel to resync.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.transfer.ReadDirRunnable;
import de.velmerio.COMfort2000.transfer.SdCardOperationManager;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel for writing the standard announcements of each language to the SD card
 */
public class Standard_Panel
    extends JPanel
    implements ActionListener
{
    /**
     * Each name is appended to both the source path and the destination path, so the same three
     * file names are copied for every language.
     */
    private static final String[] DEFAULT_AUDIO_FILES = {"standard.wav","forward.wav","remote.wav"};
    /**
     * Model whose destination directory node is read again after the files are written.
     */
    private VoiceMailFileList voiceMailFileList;
    /**
     * Panel told to resync its tree once writing and reading back have both succeeded.
     */
    private Data_Panel        dataPanel;

//===============================================

    public Standard_Panel( VoiceMailFileList voiceMailFileList, Data_Panel dataPanel)
    {
        super(new GridBagLayout());
        this.voiceMailFileList = voiceMailFileList;
        this.dataPanel         = dataPanel;

        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.WEST;

        con.fill = GridBagConstraints.BOTH;
        // Rows fill their cells and share the height equally.
        con.weighty = 1.0;

        con.weightx = 0.45;

        con.insets = new Insets( 0,0,0,0);

        con.gridx = 0;
        con.gridy = 0;

        // je Sprache ein Standard_language_panel untereinander erzeugen
        int numLines = ResUtils.readResourceInteger("StandardAnsagenLanguagesNumLines");
        // For example, a NumLines value of 2 reads Text1 and Text2; each value is the prefix for
        // that row's other entries.
        for( int i=0; i < numLines; i++ )
        {
            // The panel passes itself as listener for the row's button.
            this.add( new Standard_language_panel( ResUtils.readResourceString("StandardAnsagenLanguagesText"+(i+1)), this), con);
            con.gridy++;
        }
    }

//===============================================

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only button clicks are handled; each row's button name is compared against the
        // resources.
        if( e.getSource() instanceof JButton )
        {
            int numLines = ResUtils.readResourceInteger("StandardAnsagenLanguagesNumLines");
            for( int i=0; i < numLines; i++ )
            {
                String propFile = ResUtils.readResourceString("StandardAnsagenLanguagesText"+(i+1));
                // The match is made on the button name; if several prefixes share one _Name, a
                // writer thread is started for each of them.
                if(((JButton)e.getSource()).getName().equals( ResUtils.readResourceString(propFile+"_Name")))
                {
                    // The paths are joined to the file names without a separator, so both _SrcDir
                    // and _DestDir must end with one.
                    String srcPath = ResUtils.readResourceString(propFile+"_SrcDir");
                    String dstPath = ResUtils.readResourceString(propFile+"_DestDir");
                    (new Thread( new InnerWriterRunnable( srcPath, DEFAULT_AUDIO_FILES, dstPath ))). start();
                }
            }
        }
	}

//===============================================

    private class InnerWriterRunnable implements Runnable
    {
        private String   srcPath;
        private String[] srcFiles;
        private String   destDir;

        public InnerWriterRunnable(String srcPath, String[] srcFiles, String destDir)
        {
            this.srcPath  = srcPath;
            this.srcFiles = srcFiles;
            this.destDir  = destDir;
        }

        @Override
        public void run()
        {
            SdCardOperationManager sdManager = new SdCardOperationManager(AppGlobals.appResource, (JFrame)AppGlobals.appWindow);
            // Writing happens only if the connection succeeds; disconnect is called in both cases.
            if( sdManager.connect( ResUtils.readResourceString("TransferDialogTitle_Copy") ).isSuccess() )
            {
                // alle Ansagedateien schreiben
                int ret  = SdCardOperationManager.RESULT_OK;
                // Writing stops at the first failure: for example, if forward.wav fails,
                // remote.wav is not written.
                for(int i=0; ret==SdCardOperationManager.RESULT_OK && i < srcFiles.length; i++)
                {
                    ret = sdManager.writeFile(srcPath + srcFiles[i],destDir+srcFiles[i]);
                }

                // Verzeichnis holen
                if( destDir.endsWith("/") ) destDir = destDir.substring(0,destDir.length()-1);

                // destDir has just lost its trailing "/" (for example, "/A/B/" becomes "/A/B")
                // before its directory node is looked up and read again from the card.
                if( ret == SdCardOperationManager.RESULT_OK ) ret = sdManager.getFileTree(voiceMailFileList.getFileInfoOfDirectory(destDir));
                // The tree is resynced only when every write and the read-back succeeded.
                if( ret == SdCardOperationManager.RESULT_OK ) dataPanel.resyncTree();

                // A single error dialog reports whichever step failed first.
                if( ret != SdCardOperationManager.RESULT_OK )
                {
                    ReadDirRunnable.showErrorDialog(ret);
                }
            }
            // Called whether or not connect succeeded.
            sdManager.disconnect();
        }
    }

//===============================================

    private class Standard_language_panel
        extends JPanel
    {
        /**
         * propFiles is the resource prefix of one language; its _Name entry becomes the button
         * name that actionPerformed looks for.
         */
        public Standard_language_panel(String propFiles, ActionListener dest)
        {
            super(new GridBagLayout());

            String name = ResUtils.readResourceString(propFiles+"_Name");
            ImageIcon icon = AppGlobals.docResource.readImageIcon(propFiles+"_Icon");

            GridBagConstraints con = new GridBagConstraints();
            con.anchor = GridBagConstraints.WEST;

            con.fill = GridBagConstraints.BOTH;
            con.gridwidth = 1;

            // The text takes 70% of the extra width and the button takes 30%.
            con.weightx = 0.7;

            con.insets = new Insets( 0,0,0,0);

            con.gridx = 0;
            con.gridy = 0;

            // A wrapped, read-only, transparent text area shows the row's explanation.
            JTextAreaWithoutFocus text = new JTextAreaWithoutFocus();
            text.setText( ResUtils.readResourceString(propFiles+"_QuestText" ) );
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            text.setOpaque(false);
            text.setEditable(false);
            text.setBorder(new EmptyBorder(5,5,5,5));
            this.add( text, con);

            JButton button = new JButton( icon );
            // The button's name is the key that actionPerformed compares against the _Name
            // entries.
            button.setName( name );

            // dest is the Standard_Panel, so every row reports its clicks to the same handler.
            button.addActionListener( dest);

            con.gridx++;
            con.weightx = 0.3;

            this.add( button, con );
        }
    }
}
