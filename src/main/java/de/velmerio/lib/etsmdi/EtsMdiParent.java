package de.velmerio.lib.etsmdi;

import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.mdi.MdiFileImporter;
import de.velmerio.lib.mdi.MdiParent;
import de.velmerio.lib.optionwnd.LastUsedDir;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;

/** MDI frame for device configurations: child infos by PBX id, import and the configuration file choosers. */
public abstract class EtsMdiParent extends MdiParent
{
	/** The child info whose AppRes "<resourceName>PBX" is usedPbx, or null. */
	public EtsMdiChildInfo getChildInfo( String usedPbx )
	{
		// A null usedPbx matches nothing. Every entry of ChildInfos must be an EtsMdiChildInfo.
		for( int i = 0; null != usedPbx && i < ChildInfos.length; i++ )
		{
			EtsMdiChildInfo cinfo = (EtsMdiChildInfo) ChildInfos[i];
			if( usedPbx.equals( ResUtil.ReadString( AppGlobals.appResource, cinfo.getResourceName() + "PBX" ) ) )
				return cinfo;
		}
		return null;
	}

	/** A new document of cinfo's type filled by the importer from file, or null. */
	public MdiDocument importDocument( EtsMdiChildInfo cinfo, MdiFileImporter importer, File file )
	{
		// A fresh document, dropped when the import fails.
		EtsMdiDocument doc = (EtsMdiDocument) cinfo.createDocument();
		try
		{
			if( doc.importDocument( importer, file ) )
				return doc;
		}
		catch( LocalizedException e )
		{
			// Only logged; the caller just sees null.
			System.err.println( "importDocument: " + e.getLocalizedMessage() );
		}
		return null;
	}

	public abstract EtsMdiChildInfo lookForChildInfoByResourceName( String structResource, String textResource );

	public File getFileToOpen()
	{
		return chooseFile( "KonfigLoadLabel", FileDialog.LOAD );
	}

	public File saveDocumentFileChooser()
	{
		return chooseFile( "KonfigSaveLabel", FileDialog.SAVE );
	}

	/** The file chosen in the file dialog titled by AppRes titleKey (in the last used folder), or null. */
	public File chooseFile( String titleKey, int mode )
	{
		FileDialog fd = new FileDialog( this, ResUtil.ReadString( AppGlobals.appResource, titleKey ), mode );
		fd.setDirectory( LastUsedDir.loadLastDir() );
		fd.setVisible( true );
		// Cancelling leaves the file null; then the last folder is not updated.
		if( null == fd.getDirectory() || null == fd.getFile() )
			return null;
		LastUsedDir.saveLastDir( fd.getDirectory() );
		return new File( fd.getDirectory(), fd.getFile() );
	}

	/**
	 * True if file is a configuration of a known device: its header starts with the structure and text bundle
	 * names of one of the child infos.
	 */
	public boolean checkFileType( File file )
	{
		try
		{
			String[] header = readFileHeader( file, 2 );
			// Header entries 0 and 1 are the structure and text bundle names.
			return null != lookForChildInfoByResourceName( header[0], header[1] );
		}
		catch( IOException | ClassNotFoundException | RuntimeException e )
		{
			return false;
		}
	}

	/** The first count strings of a configuration file (a gzipped or plain object stream). */
	public static String[] readFileHeader( File file, int count ) throws IOException, ClassNotFoundException
	{
		try( InputStream in = new BufferedInputStream( new FileInputStream( file ) ) )
		{
			// Two bytes of mark are enough for the two magic bytes, and reset rewinds so either
			// stream starts at byte 0.
			in.mark( 2 );
			// 0x1f 0x8b are the GZIP magic bytes; anything else is read as a plain object stream.
			boolean gzip = 0x1f == in.read() && 0x8b == in.read();
			in.reset();
			// Strings are read without resolving a class. Any other object, array or proxy in the
			// header is refused before it is created.
			ObjectInputStream ois = new ObjectInputStream( gzip ? new GZIPInputStream( in ) : in )
			{
				@Override
				protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException( desc.getName(), "header holds only strings" );
				}

				@Override
				protected Class<?> resolveProxyClass( String[] interfaces ) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException( "proxy", "header holds only strings" );
				}
			};
			// Only count objects are read; the rest of the file is not touched.
			String[] header = new String[count];
			for( int i = 0; i < count; i++ )
				header[i] = (String) ois.readObject();
			return header;
		}
	}
}
