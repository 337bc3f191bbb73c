/*
 * Manages one configuration document for a phone system. It owns the knowledge base that holds the
 * configuration. It moves that configuration to and from a device through an ETS translator, or to
 * and from a serialized file. It also turns the base's question tree into view infos for the
 * editor. setLoader must run first, because the init, load, import and save paths return false or
 * an error result without the info preloader; the file load and file save also need setPBXIdentity
 * beforehand. The knowledge base is created lazily by whichever method first needs it and is then
 * shared by all of them, while the ETS translator made by a device load or save is later used by
 * postLoadDocument and handed to the file translators.
 */
package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.CollisionElementException;
import de.velmerio.lib.database.DefaultKnowledgeBase;
import de.velmerio.lib.database.DuplicateElementException;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestionViewInfo;
import de.velmerio.lib.database.PoolEntry;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.QuestionViewInfo;
import de.velmerio.lib.database.TooManyElementsException;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.etsapp.EtsUtilities;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.AppException;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.mdi.MdiDocumentResult;
import de.velmerio.lib.mdi.MdiFileImporter;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.DBFileTranslator;
import de.velmerio.lib.translator.PBXIdentify.IDInfoContainer;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

public class KonfigManager implements EtsMdiDocument
//--------------------------------------------------------------------
{
	/**
	 * Suffixes appended to the firmware text in loadDocument(File): the first when bit 5 of the
	 * PBX version K value is set, the second when bit 6 is set, and spezialversion when any of its
	 * low three bits is set.
	 */
	private String lvernauoverwr = " S";
	private String lvernaudeliver = " V";
	private String spezialversion = " Sp.";

	/**
	 * Shared by all instances and only ever incremented, so each new manager gets the next number,
	 * starting at 1, and numbers are not reused.
	 */
	private static int KonfigNumber = 0;
	/** the classes that a configuration file holds (the header, the device information and the files of the phone); no other is read */
	public static final ObjectInputFilter FILE_CLASSES = ObjectInputFilter.Config.createFilter(
		"java.lang.String;java.lang.Number;java.lang.Integer;java.lang.Boolean;java.lang.Object;java.util.Hashtable;java.util.Map$Entry;java.util.Vector;"
		+ "de.velmerio.lib.translator.FileContainer;de.velmerio.COMfort2000.Database.x600.SaveParameters;!*" );
	/**
	 * Holds the "KonfigName" resource text until a file is loaded, imported or saved, then that
	 * file's full path; getPathName returns it.
	 */
	protected String originalName;
	protected String title;
	protected int myNumber;
	/**
	 * Knowledge base with the configuration data; null until created by the first method that
	 * needs it.
	 */
	protected KnowledgeBase kern = null;
	protected InfoPreloader infoLoader;
	protected QuestionViewInfo dbViewInfo = null;
	/**
	 * Root of the view info tree, built from dbViewInfo on the first getViewInfoList() call and
	 * reused afterwards.
	 */
	protected KonfigViewInfo rootInfo = null;
	/**
	 * Device translator, created on the first ETS load or save and kept so postLoadDocument can
	 * convert the image read by the load.
	 */
	protected DBEtsTranslator translator = null;
	protected TransferCollector transColl = null;
	/**
	 * Structure and text resource names written at the head of the next saved file;
	 * saveDocument(File) resets both to null after writing them.
	 */
	protected String SR = null;
	protected String TR = null;
	/**
	 * Identity of the connected phone system; loadDocument(File) and saveDocument(File)
	 * dereference it, so it must be set before either runs.
	 */
	protected PBXIdentityContainer currentPBX;

	public KonfigManager()
	//--------------------------------------------------------------------
	{
		// Initialization failures are printed rather than thrown, so a manager is still
		// constructed if the resource lookup fails, possibly with a null title.
		try {
			KonfigManagerInit();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the references to database, translators and view info when the garbage collector
	 * finalizes the manager.
	 */
	protected void finalize() throws Throwable
	//--------------------------------------------------------------------
	{
		if(AppGlobals.isDebugMode) {
			System.out.println("KonfigManager finalize()-Methode");
		}
		kern = null;
		translator = null;
		transColl = null;
		infoLoader = null;
		dbViewInfo = null;
		super.finalize();
	}

	private void KonfigManagerInit()
	//--------------------------------------------------------------------	
	{
		// Example: the third manager created gets number 3 and, if the resource text were
		// "Config", the title "Config3".
		myNumber = nextNumber();
		originalName = AppGlobals.appResource.getString( "KonfigName" );
		title = originalName + myNumber;
	}

	protected int nextNumber()
	//--------------------------------------------------------------------	
	{
		return ++KonfigNumber;
	}

	public String getPathName()
	//--------------------------------------------------------------------	
	{
		return originalName;
	}
	
	public String getTitle() 
	//--------------------------------------------------------------------	
	{
		return title;
	}
	
	public void setTitle( String dVal )
	//--------------------------------------------------------------------	
	{
		title = dVal;
	}
	
	public void setPBXIdentity( PBXIdentityContainer ident )
	//--------------------------------------------------------------------	
	{
		currentPBX = ident;
	}
		
		public PBXIdentityContainer getPBXIdentity()
		//--------------------------------------------------------------------	
		{
			return currentPBX;	
		}
		
	/**
	 * Besides passing the loader to an existing database, this replaces the application-wide
	 * AppGlobals.docResource, so the bundle of the document last given a loader replaces any
	 * earlier one. The loader must not be null, since its text names are read unconditionally.
	 */
	public void setLoader( InfoPreloader load )
	//--------------------------------------------------------------------	
	{
		infoLoader = load;
		if ( null != kern )
			kern.setLoader( infoLoader );

		AppGlobals.docResource = new CascadedResBundle( infoLoader.getTextName() );
		AppGlobals.docResource.setImagePath( "/" + AppGlobals.imagesPrefix );
	
		// The generic bundle is chained as fallback only when its name exists and contains the
		// text "null" nowhere.
		if ( null != infoLoader.getTextNameGenerally() 
			&& infoLoader.getTextNameGenerally().lastIndexOf( "null" ) == -1 )
		{
			AppGlobals.docResource.setSuperBundle( new CascadedResBundle( infoLoader.getTextNameGenerally() ) );			
		}
	}
	
	
	/**
	 * Returns false at once without a loader; otherwise it resets the numbered title, ensures a
	 * database and returns true only when the database supplied a root view info.
	 */
	public boolean initDocument()
	//--------------------------------------------------------------------	
	{
		if( null == infoLoader )
			return false;
		originalName = AppGlobals.appResource.getString( "KonfigName" );
		setTitle( originalName + myNumber );

		if ( null == kern ) { // create the DB
			kern = new DefaultKnowledgeBase();
		}
		if ( null != kern ) { // load all ViewInfos
			kern.setLoader( infoLoader );
			dbViewInfo = kern.getViewInfos();
		}

		return null != dbViewInfo;
	}

	/**
	 * Example: for v = 0x90, shifting by 7 leaves 1, so bit 7 is on; shifting by 4 leaves 0x09,
	 * whose low bit is 1, so bit 4 is on; shifting by 5 leaves 0x04, so bit 5 is off.
	 */
	protected boolean isBitOn( int v, int i )

	{
		return 1 == ((v >> i) & 0x01 );
	}

	/**
	 * Returns false without doing anything if the database, collector, loader or identity is
	 * missing, and also when the translator throws, since those exceptions are only printed.
	 */
	public boolean saveDocument( TransferCollector col, PBXIdentityContainer id )
	//--------------------------------------------------------------------	
	{
		boolean success = false;
		if( null != kern && null != col && null != infoLoader && null != id )
		{
			if( AppGlobals.isDebugMode )
				System.out.println("KonfigManager.saveDocument(ETS) called");

			// Stored so that later file saves write this device's IDs.
			setPBXIdentity( id );
			if( null == translator )
				translator = createDBEtsTranslator();
			// setAll runs on every call because a reused translator may still hold the collector
			// or identity of a previous call.
			translator.setAll( col, kern, infoLoader.getInfosWait(), id );
			try
			{
				success = translator.writeETS( false );
			}
			catch( LibException e ) { System.err.println( "saveDocument LibException: " + e ); }
			catch( LocalizedException e ) { System.err.println( "saveDocument LocalizedException: " + e ); }
		}

		return success;
	}
	//--------------------------------------------------------------------	

	public MdiDocumentResult loadDocument( TransferCollector col, PBXIdentityContainer id )
	//--------------------------------------------------------------------	
	{
		// Only a missing collector, loader or identity yields the error result; a failed or
		// throwing read yields a result built from false. Converting the read image into the
		// database is a separate step, translateImageToDB, which postLoadDocument runs with the
		// same translator.
		boolean success = false;
		if( null != col && null != infoLoader && null != id )
		{
			originalName = AppGlobals.appResource.getString( "KonfigName" );
			setTitle( originalName + myNumber );

			setPBXIdentity( id );
			if( null == kern )
				kern = new DefaultKnowledgeBase();
			kern.setLoader( infoLoader );

			if( AppGlobals.isDebugMode )
				System.out.println("KonfigManager.loadDocument(ETS) called");

			if( null == translator )
				translator = createDBEtsTranslator();
			translator.setAll( col, kern, infoLoader.getInfosWait(), id );
			try
			{
				success = translator.readETS();
			}
			catch( LibException e ) { System.err.println( "loadDocument LibException: " + e ); }
			catch( LocalizedException e ) { System.err.println( "loadDocument LocalizedException: " + e ); }

			return MdiDocumentResult.create( success );
		}
		return MdiDocumentResult.createError();
	}
	//--------------------------------------------------------------------	

	public boolean postLoadDocument()
	//--------------------------------------------------------------------	
	{
		// Must follow an ETS load or save, because it relies on the translator made there; without
		// that translator or a database it returns false.
		if( AppGlobals.isDebugMode )
			System.out.println("KonfigManager.postLoadDocument called");

		if( null != translator && null != kern )
		{
			boolean success = false;
			try
			{
				success = translator.translateImageToDB();					
			}
			catch( AppException e )
			{
				// The user sees the localized text and, when present, the raw message on a second
				// line; the result stays false.
				String TXT_ErrorLabel = ResUtil.ReadString( AppGlobals.libResource, "ErrorLabel" );
				StringBuffer errMsg = new StringBuffer();
				errMsg.append( e.getLocalizedMessage() );
				if( null != e.getMessage() )
				{
					errMsg.append( "\n" );
					errMsg.append( e.getMessage() );
				}
				JOptionPane.showMessageDialog( AppGlobals.appWindow, errMsg.toString(), TXT_ErrorLabel, JOptionPane.ERROR_MESSAGE );				
			}
			catch( LocalizedException e ) { System.err.println( "loadDocument LocalizedException: " + e ); }

			return success;	
		}
		return false;
	}
			
	//--------------------------------------------------------------------	
	protected static boolean isFileGZIPed( File file )
	{
		// Decides by the first three bytes, the gzip magic 0x1f 0x8b followed by compression
		// method 8 (deflate); fewer than three bytes read, or any read error, counts as not
		// compressed.
		boolean isZipped = false;
		try
		{
			FileInputStream fis = new FileInputStream( file );
			byte[] signature = new byte[3];
			if( fis.read( signature ) == signature.length )
			{
				boolean hasMagic = signature[0] == (byte) 0x1f 
									&& signature[1] == (byte) 0x8b;
				boolean hasDeflated = signature[2] == (byte) 0x08; 
				isZipped = hasMagic && hasDeflated;
			}
			fis.close();
		}
		catch( IOException e ) {}
		return isZipped;
	}

	/**
	 * Reads a file in the layout saveDocument(File) writes, compressed or not, and converts it
	 * into the database. The header order is structure resource name, text resource name, version,
	 * raw ID, second ID, PBX name. The version must equal the loader's Property_Version, the raw
	 * ID must match one raw ID of the current PBX and the second ID its second ID; otherwise
	 * FileVersionException ends the load. It returns false for a missing file or loader and when
	 * reading or conversion fails.
	 */
	public boolean loadDocument( File file )
		throws LocalizedException
	//--------------------------------------------------------------------	
	{
		boolean bResult = false;
		if( !file.exists() )
			return bResult;
		if( null == infoLoader )
			return bResult;
		
		try 
		{
			if( AppGlobals.isDebugMode ) 
			{
				System.out.println( "loadDocument.1 : starte Eingabe-------------" );
			}
			
			// Detection lets this accept both the gzipped files saveDocument writes and plain
			// serialized ones.
			boolean isZipped = isFileGZIPed( file );
				
			FileInputStream fileInData = new FileInputStream( file );
			GZIPInputStream zipInData = null;
			ObjectInputStream objectInData = null;
 

			if (isZipped) {
				zipInData = new GZIPInputStream (fileInData);
				objectInData = new ObjectInputStream( zipInData );
			}
			else {
				objectInData = new ObjectInputStream( fileInData );
			}
			// Set before the first readObject, so every object in the stream, header and
			// translator data alike, is checked against FILE_CLASSES.
			objectInData.setObjectInputFilter( FILE_CLASSES );
				
				
			// These names are read only to advance the stream and, in debug mode, to be printed;
			// null names do not stop the load.
			String sStructResName = (String) objectInData.readObject();
			String sTextResName = (String) objectInData.readObject();

			if( null != sStructResName && null != sTextResName ) 
			{
				if( AppGlobals.isDebugMode ) 
				{
					StringBuffer resName = new StringBuffer();
					resName.append( AppGlobals.appPackageName );
					resName.append( ".ResFiles." );
					resName.append( sStructResName );
					
					StringBuffer textName = new StringBuffer();
					textName.append( AppGlobals.appPackageName );
					textName.append( ".ResFiles." );
					textName.append( sTextResName );
					System.out.println( " StrukturResourceName : " + resName.toString() );
					System.out.println( " TextResourceName : " + textName.toString() );
				}
			}
				
			String objStr = (String) objectInData.readObject();
			String ReferenzVersion = infoLoader.getInfosWait().getString( "Property_Version" );
			// Any difference from the loader's version, in either direction, rejects the file.
			if( 0 != ReferenzVersion.compareTo( objStr ) )
				throw new FileVersionException( " " + objStr + " != " + ReferenzVersion );

			// Integer.decode accepts the decimal text saveDocument writes as well as hex with a 0x
			// or # prefix, so "4660" and "0x1234" both give 4660; malformed text throws
			// NumberFormatException out of the method.
			int objHexID = Integer.decode( (String)objectInData.readObject() ).intValue();

			// RawID Check
			boolean sameID = false;
			// The identity may list several IDs, and a match with any one of them is enough.
			IDInfoContainer [] IDs = currentPBX.getIDs(); 
			for( int i = 0; i < IDs.length; i++ )
			{
				if( IDs[i].rawID == objHexID ) // Nur direkte RawID's erzeugen Fehlermeldungen 
				{
					sameID = true; 
					break;
				}
			}
			if( ! sameID )
				throw new FileVersionException();

			// SecondID Check
			int objHexID2 = Integer.decode( (String)objectInData.readObject() ).intValue();
			if( currentPBX.getSecondID() != objHexID2 )
				throw new FileVersionException();
			
			// PBX name, stored but not checked
			objectInData.readObject();

			// A database that already exists is reused as the target of the read.
			if( null == kern ) {
				kern = new DefaultKnowledgeBase();
				kern.setLoader( infoLoader );
			}
			// The file translator continues on the same stream after the header and receives the
			// ETS translator, which is null unless an ETS load or save ran before.
			DBFileTranslator trans = new DBFileTranslator( objectInData, translator, isZipped );
			trans.setDatabase( kern );
			trans.setInfoContainer( infoLoader.getInfosWait() );
			trans.setPBXInfos( currentPBX );

			// A failed read only leaves bResult false; the streams are still closed and the
			// conversion below still runs.
			try {
				bResult = trans.readETS();
			}
			catch( LibException e ) { if( AppGlobals.isDebugMode ) System.err.println( "loadDocument.2 : LibException: = KonfigManager = " + e ); }
			catch( LocalizedException e ) { if( AppGlobals.isDebugMode ) System.err.println( "loadDocument.3 : LocalizedException: = KonfigManager = " + e ); }
			
			// The object stream is closed first, then the gzip and file streams beneath it.
			objectInData.close();
			if (null != zipInData && isZipped) {
				zipInData.close();
			}
			fileInData.close();

			if (currentPBX.getVersionO() > 0 && currentPBX.getVersionI() > 0){
			String[] strings = new String[2];
			
			StringBuffer sb = new StringBuffer();
			sb.append( currentPBX.getName() );
			strings[0] = sb.toString();
			sb.setLength(0);			
			sb.append( " " + EtsUtilities.getPbxVersionString( currentPBX ) );
			
			if( currentPBX.getVersionV() > -1 ) 
			{
				// The build part is added only when bit 7 of K is set and bit 4 is clear; the V
				// number then follows a dash, and bits 5 and 6 add their suffixes.
				if (isBitOn( currentPBX.getVersionK(), 7 ) && !(isBitOn( currentPBX.getVersionK(), 4 ) ) 
				)
				{

				sb.append( " - " + currentPBX.getVersionV() );
				if( isBitOn( currentPBX.getVersionK(), 5 ) )
					sb.append( lvernauoverwr );
				if( isBitOn( currentPBX.getVersionK(), 6 ) )
					sb.append( lvernaudeliver );
				// Shifting left by 5 and narrowing to a byte keeps only bits 0 to 2, now at the
				// top; the arithmetic shift right by 5 brings them back, so the test is true when
				// any of them is set. For K = 0x83, 0x83 << 5 = 0x1060, the byte is 0x60, and
				// shifted back it is 3, so the suffix is appended.
				if( (byte)((byte)(currentPBX.getVersionK()<<5)>>5) != (byte)0 )
					sb.append( spezialversion );
				}
			}			
			
			strings[1] = sb.toString();
			// Stored as the name, a space, then the version text with its own leading space: name
			// "X" and version text "2.1" give "X  2.1".
			AppGlobals.appProperties.setProperty( "FirmWareVersion", strings[0] + " " + strings[1] );			
			}

			
				if( AppGlobals.isDebugMode ) 
				{
					System.out.println( "loadDocument: -------------Eingabe beendet!" );
				}

				// &= does not short-circuit, so the conversion runs even after a failed read, but
				// the result is true only when both succeed.
				bResult &= trans.translateImageToDB();
	 			
				// The document takes the file's path and name even when reading or conversion
				// failed.
				originalName = file.getPath();
				setTitle( file.getName() );

				fileInData = null;
				objectInData = null;
				zipInData = null;

		}
		catch( IOException e ) {
			System.err.println( "loadDocument IOException:" + e );
		}
		catch( ClassNotFoundException e ) { System.err.println( "loadDocument ClassNotFoundException:" + e ); }
		
		return bResult;
	}

	/**
	 * Only KonfigFileImporter converters are handled; any other importer, a null file or importer,
	 * or a missing loader gives false. The file is read as text in the platform default charset,
	 * an IOException is printed and leaves false, and path and title change only after a
	 * successful import.
	 */
	public boolean importDocument( MdiFileImporter conv, File file )
		throws LocalizedException
	//--------------------------------------------------------------------	
	{
		boolean success = false;

		if( null != file && null != conv )
		{
			if( null == infoLoader )
				return success;

			if( conv instanceof KonfigFileImporter )
			{
				KonfigFileImporter trans = (KonfigFileImporter) conv;
				if( null == kern ) {
					kern = new DefaultKnowledgeBase();
					kern.setLoader( infoLoader );
				}
				trans.setDatabase( kern );


				try {
					BufferedReader in = new BufferedReader( new FileReader( file ) );

					success = trans.importFile( in );

					in.close();
				} catch( IOException e ) { 
					System.out.println("IOException in importDocument() " + e );
				}

				if( success )
				{
					originalName = file.getPath();
					setTitle( file.getName() );
				}
			}
		}

		return success;
	}

	public TransferCollector getTransferCollector()
	//--------------------------------------------------------------------	
	{
		return transColl;
	}
	
	public void setTransferCollector( TransferCollector transferColl )
	//--------------------------------------------------------------------	
	{
		transColl = transferColl;
	}

 	/**
 	 * The value is consumed by the next file save, which clears it.
 	 */
 	public void setTextResourceRemainder( String TextRsrc )
	//--------------------------------------------------------------------	
	{
			  this.TR = TextRsrc;
	}

	public void setStructResourceRemainder( String StructRsrc )
	//--------------------------------------------------------------------	
	{
			  this.SR = StructRsrc;
	}



	public String remaindTextResource()
	//--------------------------------------------------------------------	
	{
	  return TR;
	}
	
	public String remaindStructResource()
	//--------------------------------------------------------------------	
	{
	  return SR;
	}



	/**
	 * Writes the header in the order loadDocument(File) reads it, then the database through a
	 * DBFileTranslator, always gzipped and with serialization protocol version 1. It returns false
	 * when the database, file or loader is missing or the streams cannot be opened.
	 */
	public boolean saveDocument( File file )
	//--------------------------------------------------------------------	
	{
		boolean bResult = false;
		if( null != kern && null != file  && null != infoLoader )
		{
			if( AppGlobals.isDebugMode )
				System.out.println( "saveDocument: starte Ausgabe-------------" );



			FileOutputStream fileOutData = null;


			GZIPOutputStream zipOutData = null;
			ObjectOutputStream objectOutData = null;
			

			if (file.getName() != null ) {


 			try {
  		  fileOutData = new FileOutputStream( file );
  		  zipOutData = new GZIPOutputStream(fileOutData);
 	      objectOutData = new ObjectOutputStream( zipOutData );
 	      // useProtocolVersion must come before any object is written, which is why it directly
 	      // follows stream creation.
 	      objectOutData.useProtocolVersion( ObjectOutputStream.PROTOCOL_VERSION_1 );
      }
		  catch( IOException e ) { if(AppGlobals.isDebugMode) System.err.println( "IO ERROR - saveDocument.1 = KonfigManager =" ); return false; }
      catch( SecurityException e ) { return false; }

      String ReferenzVersion = infoLoader.getInfosWait().getString( "Property_Version" );
			try {
				objectOutData.writeObject( remaindStructResource() );
				objectOutData.writeObject( remaindTextResource() );
				objectOutData.writeObject( ReferenzVersion );
				// Only the first raw ID is written, as decimal text; raw ID 4660 becomes "4660",
				// which Integer.decode reads back on load.
				objectOutData.writeObject( "" + currentPBX.getIDs()[0].rawID );
				objectOutData.writeObject( "" + currentPBX.getSecondID() );
				objectOutData.writeObject( currentPBX.getName() );
				objectOutData.flush();
      }
		  catch( IOException e ) { System.err.println( "IO ERROR - saveDocument during Objectwrite = KnofigManager =" ); }
 

	      
      // A second save without new setter calls therefore writes null resource names, which the
      // loader tolerates.
      SR = null;
      TR = null;
      
			}
      
			if (objectOutData != null) {
			// This local shadows the field; this.translator, the ETS translator, is passed on, and
			// bResult is true only if the write succeeds.
			DBFileTranslator translator = new DBFileTranslator( objectOutData, this.translator );
			translator.setAll( getTransferCollector(), kern, infoLoader.getInfosWait(), getPBXIdentity() );
			try
			{
				bResult = translator.writeETS( false );
			}
			catch( LibException e ) { System.err.println( "saveDocument.2 LibException: = KonfigManager = " + e ); }
			catch( LocalizedException e ) { System.err.println( "saveDocument.3 LocalizedException: = KonfigManager = " + e ); }
			}
			
			// An IOException while closing fails the save and skips the path and title update;
			// without one, that update also happens after a failed write.
			try
			{
				objectOutData.flush();
				objectOutData.close();
				if (null != zipOutData) {
				zipOutData.flush();
				zipOutData.close();
				}
				fileOutData.close();
				
				   
				originalName = file.getPath();
				setTitle( file.getName() );

			}
			catch( IOException e ) {
				System.err.println( "IO ERROR - saveDocument.3 KonfigManager " );
				bResult = false;
			}

			if( AppGlobals.isDebugMode )
				System.out.println("SAVE READY");

		}
		
		return bResult;
	}


	/**
	 * Nothing is printed; both overloads report success.
	 */
	public boolean printDocument( Frame parent, String printInfo )
	//--------------------------------------------------------------------	
	{
		return true;
	}

	public boolean printDocument( Frame parent, String printInfo, Vector labels )
	//--------------------------------------------------------------------	
	{
		return true;
	}

	/**
	 * For dynamic views, mode 0 looks up the question by the view's name, and mode 1 builds a sub
	 * question of the view's current question into its sub element. The slot is cleared first, so
	 * a failed lookup leaves null instead of the old question. The result is true only when a
	 * question was obtained; other modes and view types, and a nameless view, give false. The
	 * database must exist.
	 */
	public boolean fillViewInfo( ViewInfo viewInfo )
	//--------------------------------------------------------------------	
	{
		boolean bResult = false;
		String idString = viewInfo.getViewName();
		if( null == idString )
			return bResult;
		Question tmpQuestion = null;
		if( viewInfo instanceof DynamicViewInfo )
		{
			DynamicViewInfo kpvi = (DynamicViewInfo) viewInfo;
			if( kpvi.getModus() == 0 )
			{
				try
				{
					kpvi.setQuestion( null );
					tmpQuestion = kern.getQuestion( idString );
					kpvi.setQuestion( tmpQuestion );
				}
				catch( LocalizedException e ) { 
					tmpQuestion = null; 
					System.out.println("KonfigManager.fillViewInfo: LocalizedException " + e.getLocalizedMessage() );
				}
			}
			else if( kpvi.getModus() == 1 )
			{
				try
				{
					kpvi.setSubElem( null );
					tmpQuestion = kern.createSubQuestion( kpvi.getQuestion() );
					kpvi.setSubElem( tmpQuestion );
				}
				catch( LocalizedException e ) { 
					tmpQuestion = null; 
					System.out.println("KonfigManager.fillViewInfo: LocalizedException " + e.getLocalizedMessage() );
				}
			}
		}
		else if( viewInfo instanceof QuestionViewViewInfo )
		{
			QuestionViewViewInfo qvi = (QuestionViewViewInfo) viewInfo;
			try
			{
				qvi.setQuestion( null );
				tmpQuestion = kern.getQuestion( idString );
				qvi.setQuestion( tmpQuestion );
			}
			catch( LocalizedException e ) { 
				tmpQuestion = null; 
				System.out.println("KonfigManager.fillViewInfo: LocalizedException " + e.getLocalizedMessage() );
			}
		}
		bResult = ( null != tmpQuestion );
		return bResult;
	}

	/**
	 * For dynamic views, mode 2 adds the sub element under the question, 3 removes it, 4 copies it
	 * using the second element, and 5 sets a clip from both. Any other mode saves the question, as
	 * do question views. The result is true when the database reported success.
	 */
	public boolean setViewInfo( ViewInfo viewInfo )
		throws LocalizedException
	//--------------------------------------------------------------------	
	{
		boolean bResult = false;
		Question tmpQuestion = null;
		if( viewInfo instanceof DynamicViewInfo )
		{
			DynamicViewInfo kpvi = (DynamicViewInfo) viewInfo;
			if( kpvi.getModus() == 2 )
			{
				// The if guards only the next assignment; the try always runs, and its own null
				// check skips the add when either question is missing.
				Question subElem = kpvi.getSubElem();
				if( null != subElem )
					tmpQuestion = kpvi.getQuestion();
					try {
						if( ( null != tmpQuestion ) && ( null != subElem ) ) {
							if( !kern.addSubQuestion( subElem, tmpQuestion ) )
								tmpQuestion = null;
							}
					} 
					catch ( TooManyElementsException e ) {
						// Too-many, duplicate and collision errors are rethrown for the caller to
						// report; any other LocalizedException is printed and gives false.
						throw e;
					}
					catch ( DuplicateElementException e ) {
						throw e;
					}
					catch ( CollisionElementException e ) {
						throw e;
					}
					catch( LocalizedException e ) { 
						tmpQuestion = null; 
						System.out.println("KonfigManager.setViewInfo: LocalizedException " + e.getLocalizedMessage() );
					}
			}
			else 
			if( kpvi.getModus() == 3 )
			{
				Question subElem = kpvi.getSubElem();
				if( null != subElem )
					tmpQuestion = kpvi.getQuestion();
				// Unlike mode 2, modes 3 to 5 have no try, so a LocalizedException from the
				// database leaves the method; the elements are cleared only when the operation was
				// attempted.
				if( ( null != tmpQuestion ) && ( null != subElem ) )
				{
					if( !kern.removeSubQuestion( subElem, tmpQuestion ) )
						tmpQuestion = null;
					kpvi.setSubElem( null );
				}	
			}
			else
			if( kpvi.getModus() == 4 )
			{
				Question subElem = kpvi.getSubElem();
				Question secondElem = kpvi.getSecondElem();
				tmpQuestion = kpvi.getQuestion();
				if( ( null != subElem ) && ( null != secondElem ) && ( null != tmpQuestion ) )
				{
					if( !kern.copySubQuestion( tmpQuestion, subElem, secondElem ) )
						tmpQuestion = null;
					kpvi.setSubElem( null );
					kpvi.setSecondElem( null );
				}	
			}
			else
			if( kpvi.getModus() == 5 )
			{
				Question subElem = kpvi.getSubElem();
				Question secondElem = kpvi.getSecondElem();
				tmpQuestion = kpvi.getQuestion();
				if( ( null != subElem ) && ( null != secondElem ) && ( null != tmpQuestion ) )
				{
					if( !kern.setClipQuestion( tmpQuestion, subElem, secondElem ) )
						tmpQuestion = null;
					kpvi.setSubElem( null );
					kpvi.setSecondElem( null );
				}	
			}
			else
				try
				{
					tmpQuestion = kpvi.getQuestion();
					if( !kern.saveQuestion( tmpQuestion ) )
						tmpQuestion = null;
				}
				catch ( DuplicateElementException e ) {
					throw e;
				}
				catch ( CollisionElementException e ) {
					throw e;
				}
				catch( LocalizedException e ) { 
					tmpQuestion = null; 
					System.out.println("KonfigManager.setViewInfo: LocalizedException " + e.getLocalizedMessage() );
				}
		}
		else if( viewInfo instanceof QuestionViewViewInfo )
		{
			try
			{
				QuestionViewViewInfo qvi = (QuestionViewViewInfo) viewInfo;
				tmpQuestion = qvi.getQuestion();
				if( !kern.saveQuestion( tmpQuestion ) )
					tmpQuestion = null;
			}
			catch ( DuplicateElementException e ) {
				throw e;
			}
			catch ( CollisionElementException e ) {
				throw e;
			}
			catch( LocalizedException e ) { 
				tmpQuestion = null; 
				System.out.println("KonfigManager.setViewInfo: LocalizedException " + e.getLocalizedMessage() );
			}
		}
		bResult = ( null != tmpQuestion );
		return bResult;
	}

	/**
	 * A given view class is instantiated through its public no-argument constructor and its own
	 * view info is used; without a class, or when instantiation fails, a DefaultKonfigViewInfo is
	 * used. Display fields are copied and children are converted recursively. The source is kept
	 * only for pool entries and multi-question infos, whose children getViewInfoList rebuilds on
	 * each call.
	 */
	protected KonfigViewInfo getViewInfoFromQuestionInfo( QuestionViewInfo qvi )
	//--------------------------------------------------------------------	
	{
		KonfigViewInfo viewInfo = null;
		Class viewClass = qvi.getViewClass();
		if( null != viewClass )
		{
			try
			{
				BaseQuestionView newView = (BaseQuestionView) viewClass.newInstance();
				viewInfo = (KonfigViewInfo) newView.getViewInfo();
				viewInfo.setQuestionView( newView );
			}
			catch ( InstantiationException e )
			{
				System.out.println( "BaseQuestionView-Klasse konnte nicht instantiert werden " + e );
			}
			catch ( IllegalAccessException e )
			{
				System.out.println( "BaseQuestionView-Klasse konnte nicht zugegriffen werden " + e );
			}
		}
		if( null == viewInfo )
			viewInfo = new DefaultKonfigViewInfo();

		if( null != viewInfo )
		{
			viewInfo.setViewName( qvi.getQuestionName() );
			viewInfo.setText( qvi.getText() );
			viewInfo.setToolTip( qvi.getToolTip() );
			viewInfo.setFirstEditableColumn( qvi.getFirstEditableColumn() );
			viewInfo.setImageUp( qvi.getImageUp() );
			viewInfo.setImageDown( qvi.getImageDown() );
			viewInfo.setImageFocus( qvi.getImageFocus() );
			if( qvi instanceof PoolEntry || qvi instanceof MultiQuestionViewInfo )
				viewInfo.setQuestViewInfo( qvi );
		}
		for( Enumeration e = qvi.viewInfos(); e.hasMoreElements(); )
			viewInfo.addViewInfo( getViewInfoFromQuestionInfo( (QuestionViewInfo) e.nextElement() ) );
		return viewInfo;
	}

	
	public ViewInfo[] getViewInfoList()
	//--------------------------------------------------------------------	
	{
		// Both caches are filled on first use and kept, so the tree is built once per manager; the
		// database must exist.
		if( null == dbViewInfo )
			dbViewInfo = kern.getViewInfos();
		if( null == rootInfo )
			rootInfo = getViewInfoFromQuestionInfo( dbViewInfo );
		return getViewInfoList( rootInfo );
	}

	public ViewInfo[] getViewInfoList( KonfigViewInfo rootInfo )
	//--------------------------------------------------------------------	
	{
		// Children of a root linked to a pool or multi-question info are rebuilt from the database
		// info on every call; otherwise the children built earlier are returned.
		if( null == rootInfo )
			return null;
		Vector vc = null;
		QuestionViewInfo qvi = rootInfo.getQuestViewInfo();
		if( null != qvi )
		{
			vc = new Vector( qvi.getViewInfoCount() );
			for( Enumeration e = qvi.viewInfos(); e.hasMoreElements(); )
				vc.addElement( getViewInfoFromQuestionInfo( (QuestionViewInfo) e.nextElement() ) );
		}else
		{
			vc = new Vector( rootInfo.getViewInfoCount() );
			for( Enumeration e = rootInfo.viewInfos(); e.hasMoreElements(); )
				vc.addElement( (KonfigViewInfo) e.nextElement() );
		} 
		// Every child must be a DefaultKonfigViewInfo, or copyInto throws ArrayStoreException.
		DefaultKonfigViewInfo viewInfo[] = new DefaultKonfigViewInfo[vc.size()];
		vc.copyInto( viewInfo );
		vc.removeAllElements();
		return viewInfo;
	}

	public Vector getPrintInfoList()
	//--------------------------------------------------------------------	
	{
		// Each print view info of the database is converted, in order, into a new view info tree.
		Vector qvc = kern.getPrintViewInfos();
		Vector vc = new Vector( qvc.size() );
		for( Enumeration e = qvc.elements(); e.hasMoreElements(); )
		{
			vc.addElement( getViewInfoFromQuestionInfo( (QuestionViewInfo) e.nextElement() ) );
		}
		return vc;
	}
	
	/**
	 * Factory for the translator used by both ETS paths; a subclass can override it to supply its
	 * own DBEtsTranslator.
	 */
	protected DBEtsTranslator createDBEtsTranslator() {
		return new DBEtsTranslator();
	}

}
