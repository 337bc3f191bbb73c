/*
 * Replaces the parent's flash check for systems whose second ID is 0x9053, 0x9063, 0x9075 or
 * 0x9077. After the same stored-name check, it reads the whole file and accepts it only as a gzip
 * file whose stored name field holds the expected name. It then sends the raw bytes as one file to
 * a fixed path through FileLoader.StartSaving. For any other second ID it returns true without a
 * dialog or transfer, and none of the parent's version prompts run here.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.FileLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.awt.Frame;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FlashLoaderX600Dialog extends FlashLoaderDialog
{
    public FlashLoaderX600Dialog( Frame parent )
    {
	super( parent );
    }

    @Override
    public boolean showFlashLoaderDialog( File fileToWrite, InfoContainer BaseInfo,
					  PBXIdentityContainer PbxIdentity,
					  JobQueue queue,
					  BaseEtsFinishedListener finishedListener,
					  String userKey)
    {
	// PBX testen
	if( null != PbxIdentity )
	{
	    System.out.println( "Erkannte Anlage: " + PbxIdentity.getName() );

	    String savedPbx = BaseInfo.getString( "PbxName" );

	    // wird die Anlage gewechselt
	    if( !PbxIdentity.getName().equals( savedPbx ) )
	    {
		// so nicht!!!
		final String sWrongPbx = "WrongPbx";
		final String sFoundPbx = "FoundPbx";
		final String sWrongPbxColumn = "WrongPbxColumn";
		Object[] obj = new Object[ 2 ];
		obj[ 0 ] = ResUtil.ReadString( AppGlobals.appResource, sWrongPbx ) + "   ";
		obj[ 1 ] = ResUtil.ReadString( AppGlobals.appResource, sFoundPbx );
		obj[ 1 ] = obj[ 1 ] + " = " + PbxIdentity.getName();
		String sHead = ResUtil.ReadString( AppGlobals.appResource, sWrongPbxColumn );
		JOptionPane.showMessageDialog( parent, obj,sHead,JOptionPane.WARNING_MESSAGE);
		return( false );
	    }

	    status = 0;

	    //Check ISDN8220 / X600 systems
	    if( (PbxIdentity.getSecondID() == 0x9053) || (PbxIdentity.getSecondID() == 0x9063) ||
		(PbxIdentity.getSecondID() == 0x9075) || (PbxIdentity.getSecondID() == 0x9077)
	      )
	    {
		// The checks throw only to reach the catch below, which returns false with no message; a
		// read error or a file shorter than 22 bytes ends the same way, since the header tests
		// index up to byte 21.
		try
		{
		    // Datei übernehmen
		    if( fileToWrite ==null )throw new FileNotFoundException();
		    if( !fileToWrite.exists() )throw new FileNotFoundException();
		    if( !fileToWrite.isFile() )throw new FileNotFoundException();
		    if( !fileToWrite.canRead() ) throw new EOFException();
		    long lSize = fileToWrite.length();

		    // Files larger than 0x700000 bytes (7340032) are refused, which also keeps the int
		    // cast below in range.
		    if( lSize > 0x700000)
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }
		    int fSize = (int)lSize;
		    byte[] byTemp = new byte[fSize];

		    // Binary-Datei einlesen
		    try( FileInputStream din = new FileInputStream( fileToWrite ) )
		    {
			// The whole file goes into one array because it is sent unchanged, still compressed.
			din.read(byTemp,0,fSize);
		    }

		    // Dateiheader prüfen
		    if( (byTemp[0] == 0x1f) &&
			(byTemp[1] == (byte)0x8b) &&
			(byTemp[2] == 0x8) &&
			(byTemp[3] == 0x8) )
		    {// gzip-Datei

			if( byTemp[10] == 'e' &&
			    byTemp[11] == 't' &&
			    byTemp[12] == 's' &&
			    byTemp[13] == 'P' &&
			    byTemp[14] == '9' &&
			    byTemp[15] == '0' &&
			    byTemp[16] == '5' &&
			    byTemp[17] == '3' &&
			    byTemp[18] == '.' &&
			    byTemp[19] == 'b' &&
			    byTemp[20] == 'i' &&
			    byTemp[21] == 'n' )
			{   // An dieser Stelle steht im gzip-Header der Dateiname "etsP9053.bin"
			    // The bytes are stored on the system under this fixed target path; the progress
			    // window and listener are set up as in the parent before StartSaving queues the
			    // job.
			    FileContainer fc = new FileContainer( "A:/boot/newP9053.rom", byTemp, byTemp.length );
			    Vector vectorOfFiles = new Vector();
			    vectorOfFiles.add( fc );

			    String title = ResUtil.ReadString(AppGlobals.appResource, "FlashLoad");
			    BaseEtsListener al = new BaseEtsListener( parent, title, true, false );
			    al.setFinishedListener( finishedListener );
			    al.setModulKey("RomSaveETS");
			    aktivateProgressBar(PbxIdentity, al);

			    FileLoader loader = new FileLoader();
			    loader.StartSaving( queue, al, vectorOfFiles, false, true);

			    return( true );

			}
			else
			{// falsche Datei
			    Object[] obj = new Object[1];
			    obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			    JOptionPane.showMessageDialog( parent, obj );
			    return( false );
			}
		    }
		    else
		    {// falsche Datei
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj );
			return( false );
		    }
		}
		catch( Exception e )
		{
		    return( false );
		}
	    }
	    else
	    {
		return( true ); // => weiter Laden
	    }
	}
	else
	{
	    Object[] obj = new Object[ 1 ];
	    obj[ 0 ] = ResUtil.ReadString( AppGlobals.appResource, "NoPbx" );
	    JOptionPane.showMessageDialog( parent, obj );
	    return( false );
	}
    }
}
