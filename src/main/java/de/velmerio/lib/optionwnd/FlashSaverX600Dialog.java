/*
 * Saves a PBX's flash contents to a file and shows a progress dialog with the target's name,
 * country and version. showFlashSaverDialog fills the dialog's two info lines and registers itself
 * as the finished listener. It then starts one of two jobs: a single-ROM-file load for certain
 * model names, or a flash save through the loader. When the job ends, loadingFinished closes the
 * connection. On success it writes the file on the Swing thread, then forwards the result to the
 * caller's listener.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsapp.EtsUtilities;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.FileLoader;
import de.velmerio.lib.translator.FlashLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.LanguageSettings;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class FlashSaverX600Dialog extends FlashSaverDialog
{
	
	/**
	 * Stays null on the flash-save path; loadingFinished uses this to choose the writer.
	 */
	private Vector<FileContainer> ets_rom_files = null;
	
	public FlashSaverX600Dialog(Frame parent)
	{
		super(parent);
	}
	
	public boolean showFlashSaverDialog(File fileToSave, PBXIdentityContainer target, InfoContainer sw_new, JobQueue jobQueue, BaseEtsFinishedListener orgFinishedListener)
	{
		
		// Both entries stay null when target is null.
		String [] infoStrings = new String[2];
		
		//show infodialog
		StringBuffer infoStrBuffer = new StringBuffer();
		
		loader = new FlashLoader(sw_new);
		
		if (null != target)
		{
			infoStrBuffer.append(target.getName());
			String countryVersion = LanguageSettings.getCountryUserString(target.getCountryID()); //name of country;
			if (null != countryVersion && countryVersion.length() > 0)
			{
				infoStrBuffer.append(" - ");
				infoStrBuffer.append(countryVersion);
			}
			infoStrings[0] = infoStrBuffer.toString();
			infoStrBuffer.setLength(0); 
			infoStrBuffer.append(" ");
			infoStrBuffer.append(EtsUtilities.getPbxVersionString(target));
			
			int version_v = target.getVersionV();
			int version_k = target.getVersionK(); 
			// The version number is shown only if it is non-negative, bit 7 of version_k is set
			// and bit 4 is clear.
			if((version_v > -1) && isBitOn(version_k, 7) && !isBitOn(version_k, 4))
			{
				infoStrBuffer.append(" - " + version_v);
				if(isBitOn(version_k, 5))
					infoStrBuffer.append(lvernauoverwr);
				if(isBitOn(version_k, 6))
					infoStrBuffer.append(lvernaudeliver);
				byte version_special = 0x00;
		  		// The shift left pushes bits 0 to 2 into the byte's top bits, and the byte cast
		  		// drops the rest. For 0x85, this gives 0xA0, and shifting right by 5 gives -3,
		  		// which is nonzero, so the special suffix is added.
		  		version_special = (byte)(version_k<<5); // keep only bits 0 to 2
		        version_special = (byte)(version_special>>5);
		        if(version_special != 0)
			        infoStrBuffer.append(spezialversion);
			}  
			infoStrings[1] = infoStrBuffer.toString();
		}
		
		String wndTitle = ResUtil.ReadString(AppGlobals.appResource, "FlashSave");
		
		BaseEtsListener etsListener = new BaseEtsListener(parent, wndTitle, true, false);
		
		etsListener.setInformationStrings(infoStrings);
		
		this.orgFinishedListener = orgFinishedListener;
		
		// Registering this object routes completion through loadingFinished before the caller's
		// listener runs.
		etsListener.setFinishedListener(this);
		
		etsListener.setModulKey("RomLoadETS");
		
		etsListener.show();
		
		this.fileToSave = fileToSave;
		
		// Names containing any of these four model numbers take the single-ROM-file path.
		if (null != target && (target.getName().contains("2600") || target.getName().contains("1600") || target.getName().contains("1400") || target.getName().contains("1200")))
		{
			// HandleFileWriteFile later writes this container's data.
			FileContainer container = new FileContainer("A:/boot/etsP9053.rom", null, 0);
			ets_rom_files = new Vector<FileContainer>();
			ets_rom_files.add(container);
			
			new FileLoader().StartLoading(jobQueue, etsListener, ets_rom_files);
		}
		else
		{
			loader.StartSaving(jobQueue, etsListener); //start saving
		}
		
		this.fileToSave = fileToSave;
		
		return true;
	}
	
	public void loadingFinished(boolean success)
	{		
		closeConnection();
    	
		if (success)
			SwingUtilities.invokeLater(null != ets_rom_files ? new HandleFileWriteFile() : myDoWriteFile);
		if (null != this.orgFinishedListener)
			this.orgFinishedListener.loadingFinished(success);
	}
	
	class HandleFileWriteFile implements Runnable 
	{
	    public void run() 
	    {
	    	FileOutputStream fos = null;
	    	try
	    	{
	    		FileContainer container = ets_rom_files.elementAt(0);
	    		// If no data arrived, the file is not created and no message is shown.
	    		if (container != null && container.data != null)
	    		{
	    			fos = new FileOutputStream(fileToSave);
	    			fos.write(container.data);
	    			fos.close();
	    			fos = null;
	    		}
	    	}
	    	catch(FileNotFoundException fe)
	    	{
	    		fe.printStackTrace();
	    		// Both failure kinds print the trace and show the same not-saved notice.
	    		showNotSaved();
	    	}
	    	catch(IOException ie)
	    	{
	    		ie.printStackTrace();
	    		showNotSaved();
	    	}
	    }
	}
}
