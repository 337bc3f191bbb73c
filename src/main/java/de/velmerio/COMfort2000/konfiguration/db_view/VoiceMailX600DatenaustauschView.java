/*
 * Shows a two-tab view for exchanging voice-mail files between the PC and the SD card. fillDisplay
 * builds the tabs from the knowledge base's voice-mail file list: a commander tab with a PC tree,
 * a column of action buttons and an SD tree side by side, and a standard-answer tab that shares
 * the same SD panel. actionPerformed checks the selections on both trees and starts a background
 * thread running a reader or writer runnable. Each runnable connects through its own
 * SdCardOperationManager, copies entry by entry, asks before overwriting on a name clash,
 * refreshes the target tree on success and disconnects at the end.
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
import de.velmerio.lib.database.Question;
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
 * Die View die für den Datenaustausch zwischen PC und SD-Card
 * verantwortlich ist
 */

public class VoiceMailX600DatenaustauschView extends BaseQuestionDbView implements ActionListener {

	/**
	 * Holds the content built by fillDisplay; init places it in the centre of the inherited
	 * panelMain, so init must run before fillDisplay clears and fills it.
	 */
	protected JPanel            panelCenter;    

	/**
	 * Both trees are rebuilt on each fillDisplay call and read by actionPerformed and the transfer
	 * runnables; they stay null until fillDisplay has run once.
	 */
	private PC_Panel   pc_panel   = null;
	private SD_Panel   sd_panel   = null;
   
/*-------------------------------------------------------------------------------------------*/
	protected void init() {
		super.init();
		panelCenter = new JPanel(new GridBagLayout());
		panelMain.add(panelCenter, BorderLayout.CENTER);
	}
/*-------------------------------------------------------------------------------------------*/
	protected void fillDisplay() {

		// Clearing first lets fillDisplay be called again without stacking old tab panes in the
		// panel.
		this.panelCenter.removeAll();
		try {
			// The file list is the answer object of the knowledge base question
			// VoiceMailFileListQuest; a missing question or an answer of another type lands in the
			// catch block, and the panel stays empty because the tabs are added last.
			Question quest  = this.quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest");
			ObjectAnswer ans = (ObjectAnswer)quest.getAnswer();
			VoiceMailFileList VoiceMailFiles = (VoiceMailFileList)ans.getAnsObject();
			
			GridBagConstraints gridBagConstraints;
			// Columns 0 and 2 share all spare space, while the action buttons in column 1 keep
			// their preferred size between the two trees.
			JPanel left  				 = new JPanel(new GridBagLayout());
			gridBagConstraints           = new GridBagConstraints();
			gridBagConstraints.gridx     = 0;
			gridBagConstraints.gridy     = 0;
			gridBagConstraints.fill      = GridBagConstraints.BOTH;
			gridBagConstraints.weightx   = 1.0;
			gridBagConstraints.weighty   = 1.0;
			pc_panel = new PC_Panel();
	   	left.add(pc_panel, gridBagConstraints );
	
			gridBagConstraints.gridx     = 1;
			gridBagConstraints.fill      = GridBagConstraints.NONE;
			gridBagConstraints.weightx   = 0.0;
			gridBagConstraints.weighty   = 0.0;
			// Action_Panel receives this view, which is the ActionListener that handles the
			// FILESTOSD and FILESTOPC button names below.
			left.add(new Action_Panel(this), gridBagConstraints);
	
			gridBagConstraints.gridx     = 2;
			gridBagConstraints.fill      = GridBagConstraints.BOTH;
			gridBagConstraints.weightx   = 1.0;
			gridBagConstraints.weighty   = 1.0;
			sd_panel   = new SD_Panel(VoiceMailFiles);
			left.add(sd_panel, gridBagConstraints );
			
			JTabbedPane tabbedpane = new JTabbedPane();
			tabbedpane.add(ResUtils.readResourceString("VoiceMailDatenaustauschView_CommanderTab"), left);
			// The standard-answer tab gets the same file list and the SD panel built above.
			tabbedpane.add(ResUtils.readResourceString("VoiceMailDatenaustauschView_StandardAnsTab"), new JScrollPane(new Standard_Panel(VoiceMailFiles, this.sd_panel)));
			
			gridBagConstraints           = new GridBagConstraints();
			gridBagConstraints.gridx     = 0;
			gridBagConstraints.gridy     = 0;
			gridBagConstraints.fill      = GridBagConstraints.BOTH;
			gridBagConstraints.weightx   = 1.0;
			gridBagConstraints.weighty   = 1.0;
			this.panelCenter.add(tabbedpane, gridBagConstraints);
		} catch (Exception e) {
			// The text shown is the resource string looked up with the exception's toString() as
			// key.
			JOptionPane.showMessageDialog(AppGlobals.appWindow,
																		ResUtil.ReadString(AppGlobals.appResource, e.toString()));
			e.printStackTrace();
		}
	}


	/**
	 * Nothing in this view edits the document, because files move in the transfer threads; there
	 * is no pending data, so the save always succeeds.
	 */
	public boolean saveToDoc() {
		return true;
	}

	/**
	 * An ActionEvent has occurred
	 */
	public void actionPerformed(ActionEvent e) {
	 	// The command is the button's component name, not its action command; a button with any
	 	// other name does nothing.
	 	if (!(e.getSource() instanceof JButton)) return;

	 	FileTreeModel.FileNode[] 	PC_selNodes = pc_panel.getSelectedNodes();
	 	SdCardFileInfo[] 			SD_selNodes = sd_panel.getSelectedNodes();
	 	String 	cmd  			= (((JButton)e.getSource()).getName());

		if(cmd.equals("FILESTOSD")) {
			// Prüft auch ob was selektiert wurde ?
			if(PC_selNodes == null || PC_selNodes.length == 0) {
				JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschView_KeineDaten"));
				return;
			}
			// Es darf nur in ein einziges Verzeichniss kopiert werden
			if(SD_selNodes == null || SD_selNodes.length != 1 || (SD_selNodes[0].isDirectory() == false)) {
				JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschViewNurEinVerzeichnis"));
				return;
			}
			
			// The copy runs on its own thread, so the event thread stays free for the dialogs the
			// runnable opens.
			Thread t = new Thread(new InnerWriterRunnable(PC_selNodes,SD_selNodes[0]));
			t.start();
		}
		else if(cmd.equals("FILESTOPC")) {
			// Prüft auch ob was selektiert wurde ?
			if(SD_selNodes == null || SD_selNodes.length == 0) {
				JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschView_KeineDaten"));
				return;
			}
			// Es darf nur in ein einziges Verzeichniss kopiert werden
			if(PC_selNodes == null || PC_selNodes.length != 1 || (PC_selNodes[0].getFile().isDirectory() == false)) {
				JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtils.readResourceString("VoiceMailDatenaustauschViewNurEinVerzeichnis"));
				return;
			}
			Thread t = new Thread(new InnerReaderRunnable(SD_selNodes,PC_selNodes[0]));
			t.start();
		}
	}

	/**
	 * Display the replace-files warning dialog
	 * @return One of: <code>Option.YES, Option.YESALL, Option.NO or Option.CANCEL</code>
	 */
	private de.velmerio.lib.ui.dialog.AuerDialog.Option showReplaceWarning(String fileName) {
		// The dialog is modal and 400 wide; the file name is quoted on its own line between the
		// two resource texts. The button group lets the user overwrite this file, overwrite all
		// following files, skip this file or stop.
		return (AuerDialog.showMessageDialog(
		AppGlobals.appWindow,
			"Überschreiben von Dateien bestätigen", true,
			AuerDialog.QUESTION_ICON,
			ResUtils.readResourceString("TransferDialogTitle_ReplaceWarning1")
			+"\n'" + fileName + "'\n\n"
			+ ResUtils.readResourceString("TransferDialogTitle_ReplaceWarning2"),
			400, AuerDialog.YES_YESALL_NO_CANCEL_GROUP));
	}

	/**
	 * Kopiert Dateien von der SD-Card auf den PC
	 */
	private class InnerReaderRunnable implements Runnable {
		private SdCardFileInfo[]	sourcesFiles;
		private FileTreeModel.FileNode 		destDir;

		public InnerReaderRunnable(SdCardFileInfo[] 	fileInfo, FileTreeModel.FileNode file) {
			this.sourcesFiles = fileInfo;
			this.destDir = file;
		}
		/**
		 * Rekursiver Dateileseralgorithmus
		 */
		public void run() {
			// A new manager is made for each run; if connect fails, res stays RESULT_OK, so no
			// error dialog follows and only disconnect runs.
			SdCardOperationManager oManager = new SdCardOperationManager(AppGlobals.appResource, (JFrame)AppGlobals.appWindow);
			int res = SdCardOperationManager.RESULT_OK;
			if (oManager.connect(ResUtils.readResourceString("TransferDialogTitle_Copy")).isSuccess()) {
			
				// answer carries over between iterations: once the user picks YES_ALL, later
				// clashes copy without asking, while YES or NO covers only the current entry.
				AuerDialog.Option answer = AuerDialog.YES_OPTION;
				// Alle zu kopierenden Files einzeln durchschauen.
				for (int i = 0; res == SdCardOperationManager.RESULT_OK && i < this.sourcesFiles.length; i++) {
					boolean transferThisFile = true;
					// Does destination File exist ?
					if ((this.destDir.getChildByName(this.sourcesFiles[i].getNameOnly()) != null) && answer != AuerDialog.YES_ALL_OPTION) {
						answer = showReplaceWarning(this.sourcesFiles[i].getNameOnly());
						if (answer == AuerDialog.NO_OPTION)
							transferThisFile = false;
						if (answer == AuerDialog.CANCEL_OPTION)
							break;
					}

					if (transferThisFile) {
						// A non-OK result code from readDirRecursiv ends the loop before the next
						// entry.
						res = oManager.readDirRecursiv(this.sourcesFiles[i],this.destDir.getFile());
					}
				}

				// The PC tree is reloaded only when every attempted copy succeeded; a cancel
				// leaves res at RESULT_OK, so the tree is still reloaded.
				if(res == SdCardOperationManager.RESULT_OK)
					pc_panel.resyncTree();
			}

			if(res != SdCardOperationManager.RESULT_OK)
				ReadDirRunnable.showErrorDialog(res);

			// disconnect is called whether or not connect succeeded.
			oManager.disconnect();
		}
		
	}

	/**
	 * Kopiert Dateien vom PC auf die SD-Card
	 */
	private class InnerWriterRunnable implements Runnable {
		private FileTreeModel.FileNode[] sourcesFiles;
		private SdCardFileInfo  	destDir;

		public InnerWriterRunnable(FileTreeModel.FileNode[] fileInfo, SdCardFileInfo file) {
			this.sourcesFiles = fileInfo;
			this.destDir = file;
		}
		/**
		 * Rekursiver Dateischreibalgorithmus
		 */
		public void run() {
			SdCardOperationManager oManager = new SdCardOperationManager(AppGlobals.appResource, (JFrame)AppGlobals.appWindow);
			int res = SdCardOperationManager.RESULT_OK;

			if (oManager.connect(ResUtils.readResourceString("TransferDialogTitle_Copy")).isSuccess())	{
				// answer starts as YES and may be replaced by the name-cut warning's OK or CANCEL;
				// a CANCEL there stops the loop before the first file.
				AuerDialog.Option answer = AuerDialog.YES_OPTION;
				// Set once any write has been attempted, so the card directory is re-read only
				// when something was sent.
				boolean somethingTransfered = false;

				// Welche Namen müssen geschnitten werden ?
				String[] names =  new String[sourcesFiles.length];
				for(int i=0, size=names.length; i < size; i++) {
					names[i] = sourcesFiles[i].getFile().getName();
				}
				String[] chg_name =  new String[sourcesFiles.length];
				// getCutFilenames fills chg_name index by index with the name each file gets on
				// the card, and returns the affected names as text; the loop uses chg_name[i] both
				// for the clash check and as the target name.
				String wrongNames = oManager.getCutFilenames(names, chg_name);
				// The warning appears only for non-empty text. It shows the affected names after
				// the resource text, is 450 wide and offers OK and CANCEL.
				if(wrongNames != null && wrongNames.length() > 0) {
					answer = AuerDialog.showMessageDialog(AppGlobals.appWindow,
										ResUtils.readResourceString("VoiceMailDatenaustauschView_CutFileNameTitle"),
										true,
										AuerDialog.WARNING_ICON,
										ResUtils.readResourceString("VoiceMailDatenaustauschView_CutFileNameWarn")+wrongNames,
										450,
										AuerDialog.OK_CANCEL_GROUP);
				}

				// Alle zu kopierenden Files einzeln durchschauen.
				for (int i = 0; res == SdCardOperationManager.RESULT_OK && answer != AuerDialog.CANCEL_OPTION && i < this.sourcesFiles.length; i++) {
					boolean transferThisFile = true;
					// Does destination File exist ?
					if ((this.destDir.getChildByName(chg_name[i]) != null) && answer != AuerDialog.YES_ALL_OPTION) {
						answer = showReplaceWarning(chg_name[i]);
						if (answer == AuerDialog.NO_OPTION)
							transferThisFile = false;
						if (answer == AuerDialog.CANCEL_OPTION)
							break;
					}

					if (transferThisFile) {
						// somethingTransfered is set even when the write returns an error; the res
						// check below keeps the re-read from running in that case.
						res = oManager.writeDirRecursiv(this.sourcesFiles[i].getFile(), this.destDir, chg_name[i]);
						somethingTransfered = true;
					}
				}

				if(res == SdCardOperationManager.RESULT_OK && somethingTransfered == true) {
					// getFileTree re-reads destDir from the card, and the SD tree is redrawn only
					// if that also succeeds.
					res = oManager.getFileTree(destDir);
				}

				if(res == SdCardOperationManager.RESULT_OK)
					sd_panel.resyncTree();
			}

			if(res != SdCardOperationManager.RESULT_OK)
				ReadDirRunnable.showErrorDialog(res);

			oManager.disconnect();
		}


	}
	
}
