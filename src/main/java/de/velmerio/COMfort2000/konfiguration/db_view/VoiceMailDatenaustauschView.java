/*
 * Copies announcement files between a PC directory tree and the SD card tree described by the
 * VoiceMailFileListQuest answer. fillDisplay builds two tabs. The commander tab holds the PC
 * panel, an action panel of arrow buttons and the SD panel; the standard-announcements tab works
 * on the same file list and SD panel. The arrow buttons end up in actionPerformed, which checks
 * the selections and starts a thread: InnerWriterRunnable copies PC to SD, and InnerReaderRunnable
 * copies SD to PC. Each thread connects, asks before overwriting, stops at the first error or
 * cancel, refreshes the target panel and disconnects.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.Action_Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.FileTreeModel;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.PC_Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.SD_Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.Standard_Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.transfer.ReadDirRunnable;
import de.velmerio.COMfort2000.transfer.SdCardOperationManager;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Klasse zum Austausch der Ansagedateien zwischen PC und SD-Karte.
 */
public class VoiceMailDatenaustauschView extends BaseQuestionDbView implements ActionListener {
	
	protected JPanel panelCenter;
	
	/**
	 * Both panels are null until fillDisplay runs; actionPerformed reads their selections, and the
	 * copy threads resync them afterwards.
	 */
	private PC_Panel pc_panel = null;
	private SD_Panel sd_panel = null;
	
	@Override
	protected void init() {
		super.init();
		
		panelCenter = new JPanel(new GridBagLayout());
		panelMain.add(panelCenter,BorderLayout.CENTER);
		
	}
	
	@Override
	protected void fillDisplay () {
		
		panelCenter.removeAll();
		
		try {
			
			// The file list is read once and shared by the SD panel and the standard-announcements
			// panel.
			VoiceMailFileList filesDescription= (VoiceMailFileList) ((ObjectAnswer) quest.getKnowledgeBase()
					.getQuestion("VoiceMailFileListQuest")
					.getAnswer()).getAnsObject();
			
			///////////////////////////////////////
			/////////////////////////////////////// Tab Commander anlegen
			///////////////////////////////////////
			
			JPanel commanderPanel = new JPanel(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			pc_panel = new PC_Panel();
			commanderPanel.add(pc_panel,c);
			
			// The action panel between the two trees gets no weight and keeps its preferred size,
			// while the PC and SD panels share the extra space.
			c.gridx = 1;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			c.weighty = 0.0;
			// This view is passed in, and its actionPerformed handles the arrow buttons.
			commanderPanel.add(new Action_Panel(this),c);
			
			c.gridx = 2;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			sd_panel = new SD_Panel(filesDescription);
			commanderPanel.add(sd_panel,c);
			
			
			///////////////////////////////////////
			/////////////////////////////////////// Tab Standardansagen anlegen
			///////////////////////////////////////
			
			Standard_Panel standardAnsagenPanel = new Standard_Panel(filesDescription, sd_panel);
			
			
			///////////////////////////////////////
			/////////////////////////////////////// Tabbed Pane zum Unterscheiden anlegen
			///////////////////////////////////////
			
			JTabbedPane tabbedPane = new JTabbedPane();
			
			tabbedPane.add(ResUtils.readResourceString("VoiceMailDatenaustauschView_CommanderTab")
							, commanderPanel);
			
			tabbedPane.add(ResUtils.readResourceString("VoiceMailDatenaustauschView_StandardAnsTab")
							, new JScrollPane(standardAnsagenPanel));
			
			
			///////////////////////////////////////
			/////////////////////////////////////// alles in den Center-Bereich einfuegen
			///////////////////////////////////////
			
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			
			panelCenter.add(tabbedPane,c);
			
			
		} catch(Exception e){
			JOptionPane.showMessageDialog(AppGlobals.appWindow
					, ResUtil.ReadString(AppGlobals.appResource
							, e.toString()));
			
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public boolean saveToDoc () {
				
		// Nothing is written into the answer here, because the copies are done directly by the
		// threads, so saving always reports success.
		return true;
	}

	/**
	 * Wrapper fuer Actions in
	 * "Action_Panel"
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// Only button events are handled, and the command is taken from the button's name.
		if (ae.getSource() instanceof JButton) {
			
			FileTreeModel.FileNode[] selectedPCItems = pc_panel.getSelectedNodes();
			SdCardFileInfo[] selectedSDItems = sd_panel.getSelectedNodes();
			
			String cmd = ((JButton) ae.getSource()).getName();
			
			// Rechter Pfeil
			if (cmd.equals("FILESTOSD")) {
				
				// With no PC selection the copy stops at this message.
				if (selectedPCItems == null || selectedPCItems.length == 0) {
					JOptionPane.showMessageDialog(AppGlobals.appWindow
							,ResUtils.readResourceString("VoiceMailDatenaustauschView_KeineDaten"));
					return;
				}
				
				//Ziel muss genau ein Verzeichnis sein
				if ((selectedSDItems == null)
					|| (selectedSDItems.length != 1) || !selectedSDItems[0].isDirectory()) {
					
					JOptionPane.showMessageDialog(AppGlobals.appWindow
					,ResUtils.readResourceString("VoiceMailDatenaustauschViewNurEinVerzeichnis"));
					
					return;
				}
				
				//Daten an Thread uebergeben
				new Thread(new InnerWriterRunnable(selectedPCItems, selectedSDItems[0])).start();
				
				
			} //Rechter Pfeil
			
			
			// Linker Pfeil
			else if (cmd.equals("FILESTOPC")) {
				
				if (selectedSDItems == null || selectedSDItems.length == 0) {
					JOptionPane.showMessageDialog(AppGlobals.appWindow
					,ResUtils.readResourceString("VoiceMailDatenaustauschView_KeineDaten"));
					return;
				}
				
				//Ziel muss genau ein Verzeichnis sein
				if ((selectedPCItems == null) || (selectedPCItems.length != 1)
						|| !selectedPCItems[0].getFile().isDirectory()) {
					
					JOptionPane.showMessageDialog(AppGlobals.appWindow
					,ResUtils.readResourceString("VoiceMailDatenaustauschViewNurEinVerzeichnis"));
					
					return;
				}
				
				//Daten an Thread uebergeben
				new Thread(new InnerReaderRunnable(selectedSDItems, selectedPCItems[0])).start();

			} //Linker Pfeil
			
		} //ae.getSource() instanceof JButton
		
	} //actionPerformed
	
	
	/**
	 * Popup-Handler, der Ueberschreiben-Mitteilung an User ausgibt, Ja,Nein,Abbruch.
	 * 
	 * @param overwriteTarget Name des Files, das neu geschrieben werden soll
	 * 
	 * @return Antwort
	 */
	private AuerDialog.Option showReplaceWarning (String overwriteTarget) {
		
		// Returns the choice from the yes, yes-to-all, no and cancel group. The target name is
		// quoted on its own line between the two resource texts.
		return AuerDialog.showMessageDialogWithTimeout(AppGlobals.appWindow
				, ("\u00dcberschreiben von Dateien best\u00e4tigen")
				, true
				, AuerDialog.QUESTION_ICON
				, ResUtils.readResourceString("TransferDialogTitle_ReplaceWarning1")
					+ "\n'" + overwriteTarget
					+ "'\n\n" + ResUtils.readResourceString("TransferDialogTitle_ReplaceWarning2")
				, 400
				, AuerDialog.YES_YESALL_NO_CANCEL_GROUP
				, 10);		
		
	} //showReplaceWarning
	
	
	/**
	 * Runnable, um Daten auf die SD-Karte zu schreiben.
	 */
	private class InnerWriterRunnable implements Runnable {
		
		private FileTreeModel.FileNode[] sourcesFiles;
		private SdCardFileInfo destDir;
		
		public InnerWriterRunnable (FileTreeModel.FileNode[] sourcesFiles,
										SdCardFileInfo destDir) {
			
			this.sourcesFiles = sourcesFiles;
			this.destDir = destDir;
			
		}
		
		@Override
		public void run() {
			
			SdCardOperationManager sdoManager = 
				new SdCardOperationManager(AppGlobals.appResource
											,(JFrame)AppGlobals.appWindow);
			
			// The copy steps run only if the connection succeeds, but disconnect below is called
			// in either case.
			if (sdoManager.connect(ResUtils.readResourceString("TransferDialogTitle_Copy"))
																.isSuccess()) {
				
				//////////////////////
				////////////////////// PC -> SD Dateien kopieren
				//////////////////////
				
				int success = SdCardOperationManager.RESULT_OK; //0 = Erfolg
				// Starts as YES so the first existing file still prompts; only YES_ALL suppresses
				// later prompts, and CANCEL ends the loop.
				AuerDialog.Option overwriteOption = AuerDialog.YES_OPTION;
				
				
				boolean writtenToTarget = false; //Verzeichnisbaum nur neu lesen, wenn etwas geschrieben wurde
				
				String[] sourceNames = new String[sourcesFiles.length];
				for (int i = 0; i < sourceNames.length; ++i) {
					sourceNames[i] = sourcesFiles[i].getFile().getName();
				}
				
				//Zielnamen auf der SD-Karte, ggf. gekuerzt
				String[] targetNames = new String[sourcesFiles.length];
				// getCutFilenames fills targetNames index for index with sourceNames. A non-empty
				// result lists shortened names and is shown as a warning, and Cancel there ends
				// the copy before any file is written, because the loop checks for CANCEL_OPTION.
				String cutFilenames = sdoManager.getCutFilenames(sourceNames, targetNames);
				
				if (cutFilenames != null && cutFilenames.length() > 0) {
					
					overwriteOption = AuerDialog.showMessageDialog(AppGlobals.appWindow
							, ResUtils.readResourceString("VoiceMailDatenaustauschView_CutFileNameTitle")
							, true
							, AuerDialog.WARNING_ICON
							, ResUtils.readResourceString("VoiceMailDatenaustauschView_CutFileNameWarn")
								+ cutFilenames
							, 450
							, AuerDialog.OK_CANCEL_GROUP);
				}
				
				for (int i = 0;
						(success == SdCardOperationManager.RESULT_OK)
						&& (overwriteOption != AuerDialog.CANCEL_OPTION)
						&& (i < sourcesFiles.length); ++i) {
					
					boolean write = true;
					
					//check vorm ueberschreiben
					if (destDir.getChildByName(targetNames[i])
							!= null
							&& overwriteOption != AuerDialog.YES_ALL_OPTION) {
						
						overwriteOption = showReplaceWarning(targetNames[i]);
						
						if(overwriteOption == AuerDialog.NO_OPTION) { write = false; }
						
						if(overwriteOption == AuerDialog.CANCEL_OPTION) { break; }
						
					}
					
					if(write) {
						
						success = sdoManager.writeDirRecursiv(
								sourcesFiles[i].getFile(),
								destDir,
								targetNames[i]);
						
						// Set after any attempted write, even a failed one; a failure still skips
						// the re-read, because success is then no longer RESULT_OK.
						writtenToTarget = true;
					}
					
				}
				
				//Verzeichnisbaum neu einlesen, sofern etwas geschrieben wurde
				if (success == SdCardOperationManager.RESULT_OK && writtenToTarget) {
					
					// Re-reads the destination directory from the card so the cached tree includes
					// the new files; this is skipped when every file was skipped.
					success = sdoManager.getFileTree(destDir);
				}
				
				if (success == SdCardOperationManager.RESULT_OK) {
					
					// The panel is resynced whenever no error occurred, even if nothing was
					// written.
					sd_panel.resyncTree();
				}
				
				if (success != SdCardOperationManager.RESULT_OK) {
					
					// A failure from writing or from the re-read is reported with its result code.
					ReadDirRunnable.showErrorDialog(success);
				}
				
				//////////////////////
				////////////////////// unverbinden
				//////////////////////
				
			} //if connect
			
			sdoManager.disconnect();
			
		} //run
	}
	
	
	/**
	 * Runnable, um Daten vom Sd-Slot runterzuladen.
	 */
	private class InnerReaderRunnable implements Runnable {
		
		private SdCardFileInfo[] sourcesFiles;
		private FileTreeModel.FileNode destDir;
		
		public InnerReaderRunnable (SdCardFileInfo[] sourcesFiles,
										FileTreeModel.FileNode destDir) {
			
			this.sourcesFiles = sourcesFiles;
			this.destDir = destDir;
			
		}
		
		@Override
		public void run() {
			
			SdCardOperationManager sdoManager = 
				new SdCardOperationManager(AppGlobals.appResource
											,(JFrame)AppGlobals.appWindow);
			
			if (sdoManager.connect(ResUtils.readResourceString("TransferDialogTitle_Copy"))
																.isSuccess()) {
				
				//////////////////////
				////////////////////// SD -> PC Dateien kopieren
				//////////////////////
				
				
				int success = SdCardOperationManager.RESULT_OK; //0 = Erfolg
				AuerDialog.Option overwriteOption = AuerDialog.YES_OPTION;
				
				
				for (int i = 0;
						(success == SdCardOperationManager.RESULT_OK)
						&& (overwriteOption != AuerDialog.CANCEL_OPTION)
						&& (i < sourcesFiles.length); ++i) {
					
					boolean write = true;
					
					//check vorm ueberschreiben
					if ((destDir.getChildByName(sourcesFiles[i].getNameOnly())
							!= null)
							&& overwriteOption != AuerDialog.YES_ALL_OPTION) {
						
						// Answers work as in the writer: NO skips this entry, CANCEL breaks, and
						// YES_ALL stops all further prompts.
						overwriteOption = showReplaceWarning(sourcesFiles[i].getNameOnly());
						
						if(overwriteOption == AuerDialog.NO_OPTION) { write = false; }
						
						if(overwriteOption == AuerDialog.CANCEL_OPTION) { break; }
						
					}
					
					if(write) {
						
						// Each source is read recursively into the PC directory; the first failing
						// code ends the loop.
						success = sdoManager.readDirRecursiv(sourcesFiles[i],
																destDir.getFile());
						
					}
					
				}
				
				if (success == SdCardOperationManager.RESULT_OK) {
					// Only the PC panel is refreshed, because the card was not changed.
					pc_panel.resyncTree();
				}
				
				if(success != SdCardOperationManager.RESULT_OK) {
					
					ReadDirRunnable.showErrorDialog(success);
				}
					
			} //if connect
			
			sdoManager.disconnect();
			
		} //run
	}
	
	
}
