/*
 * Reads flash data from the PBX through a FlashLoader and saves it to a file, while a
 * BaseEtsListener dialog shows the PBX name and version. showFlashSaverDialog fills the dialog's
 * two information lines, registers this object as the dialog's finished listener and starts the
 * loader on the job queue. When loading ends, loadingFinished forwards to the caller's listener
 * and, on success, posts HandleWriteFile to the Swing event thread to write fileToSave.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsapp.EtsUtilities;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.translator.FlashLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.LanguageSettings;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FlashSaverDialog implements BaseEtsFinishedListener
{
    protected String lvernauoverwr = " S";
    protected String lvernaudeliver = " V";
    protected String spezialversion = " Sp.";

    // my parent frame
    protected Frame parent;

    // The loader class to read the flash data
    protected volatile FlashLoader loader;

    // Finished listener
    protected BaseEtsFinishedListener orgFinishedListener;

    //  File to save
    protected volatile File fileToSave;

    public FlashSaverDialog( Frame parent )
    {
	this.parent = parent;
    }

    /**
     * Shifts i right by zahl and tests the lowest bit; for example i=0xA1 gives true for zahl 7, 5
     * and 0 and false for 4.
     */
    protected boolean isBitOn(int i, int zahl)
    {
	return ( ((i >> zahl) & 1) == 1);
    }

    public boolean showFlashSaverDialog( File fileToWrite, PBXIdentityContainer PbxIdentity,
					 InfoContainer BaseInfo,
					 JobQueue queue,
					 BaseEtsFinishedListener listener )
    {
	String[] strings = new String[2];

	StringBuffer sb = new StringBuffer();

	loader = new FlashLoader( BaseInfo );

	//Save PBX Info too
	if(null != PbxIdentity)
	{

	    sb.append(PbxIdentity.getName());

	    String countryName = LanguageSettings.getCountryUserString(PbxIdentity.getCountryID());

	    if( (null != countryName) && (countryName.length() > 0) )
	    {
		sb.append(" - ");
		sb.append(countryName);
	    }

	    strings[0] = sb.toString();

	    sb.setLength(0);

	    sb.append(" " + EtsUtilities.getPbxVersionString(PbxIdentity));   //FF.FF


	    //Option Version Preparation
	    int V = PbxIdentity.getVersionV();
	    int NF = PbxIdentity.getVersionK();

	    // show OptionVersion if the is any info
	    if(V > -1)
	    {
		// The option version is shown only when bit 7 is set and bit 4 is clear; for example
		// NF=0xA1 with V=3 yields " - 3 S Sp." because bits 5 and 0 are set.
		if( isBitOn(NF,7) && (!isBitOn(NF,4)) )
		{
		    sb.append(" - " + V);
		    String FOptionVersion = "";

		    if(isBitOn(NF,5))
		    {
			FOptionVersion += lvernauoverwr;
		    }

		    if(isBitOn(NF,6))
		    {
			FOptionVersion += lvernaudeliver;
		    }

		    // lower three bits mark a special version
		    byte bTemp = (byte)(NF << 5);
		    byte rest = (byte)(bTemp >> 5);
		    byte bZero = (byte)(0 | rest);

		    if( bZero != 0)
		    {
			FOptionVersion += spezialversion;
		    }

		    if(FOptionVersion.length() > 0)
		    {
			sb.append(FOptionVersion);
		    }
		}
	    }

	    strings[1] = sb.toString();
	}

	String title = ResUtil.ReadString( AppGlobals.appResource, "FlashSave" );
	BaseEtsListener al = new BaseEtsListener( parent, title, true, false );
	al.setInformationStrings( strings );

	orgFinishedListener = listener;
	// This object, not the caller's listener, is registered so that a successful load can trigger
	// the file write before the caller is notified.
	al.setFinishedListener( this );
	al.setModulKey("RomLoadETS");

	al.show();

	loader.StartSaving( queue, al );

	fileToSave = fileToWrite;

	return( true );
    }

    /**
     * Forwards the close request to the original finished listener.
     *
     * @see BaseEtsFinishedListener
     */
    @Override
    public void closeConnection()
    {
	if( null != orgFinishedListener )
	{
	    orgFinishedListener.closeConnection();
	}
    }

    /**
     * This method is caled when a connection is finished
     *
     * @param success true, if the job has been successfully prozessed
     *
     * @see BaseEtsFinishedListener
     */
    @Override
    public void loadingFinished( boolean success )
    {
	// The close request is forwarded on failure as well as on success.
	closeConnection();

	if( success )
	{
	    if( (null != loader) )
	    {
		// The write runs on the event thread, where a failure can show a message dialog.
		SwingUtilities.invokeLater( myDoWriteFile );
	    }
	}

	if( null != orgFinishedListener )
	{
	    orgFinishedListener.loadingFinished( success );
	}
    }

    HandleWriteFile myDoWriteFile = new HandleWriteFile();
    class HandleWriteFile implements Runnable
    {
	@Override
	public void run()
	{
	    // A false result from WriteFile is reported through showNotSaved.
	    if( !loader.WriteFile(FlashSaverDialog.this.fileToSave) )
	    {
		showNotSaved();
	    }
	}
    }

    /** tells the user that the firmware file could not be written */
    void showNotSaved()
    {
	JOptionPane.showMessageDialog( parent, ResUtil.ReadString( AppGlobals.libResource, "notSuccessfullySavedDescription" ),
	    ResUtil.ReadString( AppGlobals.libResource, "ErrorLabel" ), JOptionPane.ERROR_MESSAGE );
    }
}
