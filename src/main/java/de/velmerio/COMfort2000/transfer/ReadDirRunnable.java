/*
 * Reads one directory tree from the SD card, meant to run on its own thread. The target directory
 * is either passed in directly or looked up by name in the voice mail file list held by the
 * knowledge base, falling back to the root. run connects, fetches the tree, disconnects, then
 * either schedules the success callback on the Swing event thread or shows an error dialog.
 */
package de.velmerio.COMfort2000.transfer;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.dialog.AuerDialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**************************************************************
 * Thread zum auslesen eines Verzeichnisses von der SDcard
 **************************************************************/
public class ReadDirRunnable implements Runnable
{
	/**
	 * Directory whose tree run reads; stays null if the lookup in the name-based constructor
	 * throws.
	 */
	private SdCardFileInfo fileInfo;
	private Runnable runOnSuccess;

	/**************************************************************
	 * Konstruktor 
	 **************************************************************/
	public ReadDirRunnable(SdCardFileInfo fileInfo, Runnable runOnSuccess)
	{
		this.fileInfo = fileInfo;
		this.runOnSuccess = runOnSuccess;
	}

	/**************************************************************
	 * Konstruktor, ermittelt das Verzeichnis ueber seinen Namen
	 * (ist es unbekannt, wird das Wurzelverzeichnis verwendet)
	 **************************************************************/
	public ReadDirRunnable(String dirName, KnowledgeBase auerKB, Runnable runOnSuccess)
	{
		this.runOnSuccess = runOnSuccess;
		try
		{
			// A failed knowledge base lookup is only printed, so the object can still be
			// constructed without a directory.
			VoiceMailFileList vmfl = (VoiceMailFileList)((ObjectAnswer)auerKB.getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
			fileInfo = vmfl.getFileInfoOfDirectory(dirName);
			if (fileInfo == null)
				fileInfo = (SdCardFileInfo)vmfl.getRoot();
		}
		catch (LocalizedException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void run()
	{
		SdCardOperationManager sdCardOperationManager = new SdCardOperationManager(AppGlobals.appResource, (JFrame)AppGlobals.appWindow);
		if (sdCardOperationManager.connect(ResUtils.readResourceString("TransferDialogTitle_ReadDir")).isSuccess())
		{
			int err = sdCardOperationManager.getFileTree(fileInfo);
			// Disconnecting before reporting, here and in the else branch, releases the connection
			// whether reading succeeded or failed.
			sdCardOperationManager.disconnect();
			if (err != 0)
				showErrorDialog(err);
			else if (runOnSuccess != null)
				SwingUtilities.invokeLater(runOnSuccess);
		}
		else
		{
			sdCardOperationManager.disconnect();
		}
	}

	public static void showErrorDialog(int err)
	{
		// The final copy lets the anonymous Runnable capture the code.
		final int error = err;
		if (error != SdCardOperationManager.RESULT_CANCEL_BY_USER) { // Fehlercode 261 wird nicht angezeigt
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// The message comes from key "SdCardError_" plus the code, falling back to
					// "SdCardError_Default", then the code is appended; e.g. err 5 looks up
					// SdCardError_5.
					AuerDialog.showMessageDialog(
							AppGlobals.appWindow,
							AppGlobals.appResource.getString("Fehler"),
							true,
							AuerDialog.ERROR_ICON,
							ResUtils.readResourceStringWithDefaultKey("SdCardError_" + error, "SdCardError_Default") +
							" " + ResUtils.readResourceString("SdCardErrorCode") + " " + error );
				}
			});
		}
	}
}
