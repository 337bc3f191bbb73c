/*
 * A button that starts a background read of one voice mail directory. On a click it looks up the
 * directory named by syncPath in the VoiceMailFileList of the knowledge base, falls back to the
 * list's root when that path is absent, and runs a ReadDirRunnable with runOnSuccess on a new
 * thread.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.transfer.ReadDirRunnable;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.block.SdCardFileInfo;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

@SuppressWarnings("serial")
public class VoiceMailSyncButton extends JButton implements ActionListener {
	Question quest;
	
	private String syncPath;

	private Runnable runOnSuccess;

	VoiceMailFileList voiceMailFileList;

	/**
	 * Der Konstruktor
	 * @param quest Frage, über deren Wissensbasis die Dateiliste gefunden wird
	 * @param syncPath Verzeichnis, das eingelesen wird
	 * @param runOnSuccess wird nach erfolgreichem Einlesen ausgeführt
	 */
	public VoiceMailSyncButton(Question quest, String syncPath, Runnable runOnSuccess) {
		this.quest = quest;
		this.syncPath = syncPath;
		this.runOnSuccess = runOnSuccess;
		addActionListener(this);

		AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
		setIcon(AppGlobals.docResource.readImageIcon("XtensionModulButtonText_Icon"));
		setMargin(new Insets(0, 0, 0, 0));
	}

	/**
	 * Führt die Aktion für den Button aus
	 */
	public void actionPerformed(ActionEvent e1) {
		SdCardFileInfo dir = null;
		try {
	    VoiceMailFileList ansObject = (VoiceMailFileList)
	            (
	                    ((ObjectAnswer) quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer())
	                    .getAnsObject()
	            );
	
	    // When the path is not in the list, the root directory is read instead.
	    dir = ansObject.getFileInfoOfDirectory(syncPath);
	    if (dir == null) {
	    	dir = (SdCardFileInfo)ansObject.getRoot();
	    }
	    
		}
		catch (LocalizedException ex) {
			ex.printStackTrace();
		}

    // The read runs on its own thread, so the click returns at once; if the lookup threw, dir is
    // still null here and is passed on as null.
    Thread dirReadThread = new Thread(new ReadDirRunnable(dir, runOnSuccess));
    
    dirReadThread.start();
	}
}
