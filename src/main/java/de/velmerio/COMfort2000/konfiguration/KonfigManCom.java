/*
 * Connects the configuration document to saving and printing. saveDocument compares the MSN stored
 * in the knowledge base with the one reported by the exchange and may ask the user before
 * overwriting. It then hands collector, knowledge base, loaded infos and exchange data to a lazily
 * created translator that writes them. printDocument makes two passes over the given view list:
 * one builds and prints the function key module sheet with user-chosen colors, the other prints
 * phone book and project tables on the same print job. Both rely on the knowledge base in kern,
 * which the static getConnectedPbxId also reads.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.COMfort2000.action.ShowExceptions;
import de.velmerio.COMfort2000.konfiguration.view.ModulColors;
import de.velmerio.COMfort2000.konfiguration.view.ModulPrint1500;
import de.velmerio.COMfort2000.konfiguration.view.TablePhonebookPrintPanel;
import de.velmerio.COMfort2000.konfiguration.view.XTensionModulPrintPanel;
import de.velmerio.COMfort2000.print.ModulPrint;
import de.velmerio.COMfort2000.print.PhonebookPrint;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.KonfigManager;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.ui.dialog.YesNoDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

public class KonfigManCom extends KonfigManager
{

	/**
	 * Exchange IDs comparable with the result of getConnectedPbxId.
	 */
	public static final int     PBXID_BASIC_COMPACT   = 0;
	public static final int     PBXID_BUSINESS_BASIC2 = 224;
	
    /**
     * Only prints a debug note before the inherited finalization.
     */
    protected void finalize( ) throws Throwable
	{
        if ( AppGlobals.isDebugMode )
			System.out.println( "KonfigManCom finalize()-Methode" );
        super.finalize( );
    }
    
    
 	//--------------------------{ saveDocument }---------------------------
	public boolean saveDocument( TransferCollector aColl, PBXIdentityContainer pbxInfos )
	{
		boolean ret = false;
	
		// Test darauf, dass ueberhaupt eine Wissensbasis vorhanden ist
		if( null == kern || null == aColl || null == infoLoader || null == pbxInfos ) 
			return false;

		if ( AppGlobals.isDebugMode )
			System.out.println( "KonfigManCom.saveDocument(ETS) called" );
		
		Question kwOnPbx      = null;
		
		// The identity is set before any check below, so it stays set even when the user later
		// cancels.
		setPBXIdentity( pbxInfos );
		
		// A failed question lookup skips the MSN check and saving goes on.
		try
		{
			kwOnPbx = kern.getQuestion( "TeleMsn" );
			if( kwOnPbx != null )
			{
				String msnPbx = (String) pbxInfos.getFurtherInformation( ).get( "MSN" );
				String msnKw = kwOnPbx.getAnswer( ).getText( );
				// A missing answer text counts as empty, so any non-null exchange MSN other than
				// "" differs.
				if( msnKw == null )
					msnKw = "";
				if( msnPbx != null && ! msnPbx.equals( msnKw ) )
				{
					// In the message, {0} is the knowledge base MSN and {1} the exchange MSN.
					String[] msn      = new String[2];
					msn[0] = msnKw;
					msn[1] = msnPbx;
					String s1 = AppGlobals.appResource.getString( "MessageOverwriteMSN" );
					s1 = MessageFormat.format( s1, msn );
					
					// With several devices selected no dialog is shown; a non-empty exchange MSN
					// is only recorded under KeyMsnSoll in the exchange data and saving continues.
					// Otherwise answering No ends the save with false.
					Boolean multi = (Boolean) pbxInfos.getFurtherInformation( ).get( "KeyDeviceMultiSelection" );
					if( multi != null && multi.booleanValue( ) )
					{
						if( msnPbx.length( ) > 0 )
							pbxInfos.getFurtherInformation( ).put( "KeyMsnSoll", msnPbx ); 
					}
					else
						if( ! YesNoDialog.showYesNoDialog( AppGlobals.appWindow, AppGlobals.libResource, AppGlobals.appWindow.getTitle( ), s1 ) )
							return false;
				}
			}
		}
		catch( LocalizedException e )
		{
		}

		// The translator is created once and reused by later saves; setAll refreshes its inputs
		// each time.
		if( null == translator )
			translator = createDBEtsTranslator( );

		translator.setAll( aColl, kern, infoLoader.getInfosWait( ), pbxInfos );
		try 
		{
		  	// ret stays false if writing throws; the error is reported through ShowExceptions
		  	// instead.
		  	ret = translator.writeETS( false, true );
		} 
		catch( LibException ex )
		{
			ShowExceptions.ErrorSaveDocumentLibExc( false );
		}	
		catch( LocalizedException ex )
		{
			ShowExceptions.ErrorSaveDocumentLocExc( false );
		}
		return ret;
	}


	//--------------------------{ printDocument }---------------------------
	public boolean printDocument( Frame frame, String jobName, Vector infoList )
	{
		boolean	ret = false;
		if( frame == null || infoList == null )
			return ret;
		// getPrintJob returns null when the user cancels the print dialog; that case shows the
		// message below and returns false.
		PrintJob	pj = Toolkit.getDefaultToolkit( ).getPrintJob( frame, jobName, null );
		if( pj == null )
		{
			JOptionPane.showMessageDialog( frame, ResUtil.ReadString( AppGlobals.libExceptionResource, "exception_noPrinterException" ), "PrintJob", JOptionPane.PLAIN_MESSAGE, null );
			return ret;
		}
		String		pbx = kern.getString("PbxName");
		
		ModulPrint	modulPr = null;
		PhonebookPrint phbPr = new PhonebookPrint( AppGlobals.appWindow, pj );
		
		// Two enumerations over the same list: the first drives the function key printout, the
		// second the phone book printout after it.
		Enumeration aEnum = infoList.elements( );
		Enumeration phbEnum = infoList.elements( );
		
		KonfigViewInfo		info;
		BaseQuestionView							qv;
		
		URL	urlImage = null;
		while( aEnum.hasMoreElements( ) )
		{
			info = (KonfigViewInfo)aEnum.nextElement( );
			if( info.getViewName( ).equals( "TeleFunktionsTasten" ) )
			{
				ret = false;
				// Fallback of ten keys when the Kw1TastenPool lookup throws.
				int size = 10;
				try
				{
					size  =kern.getPool("Kw1TastenPool").getMaxNumElements(); 
				}
				catch( Exception e )
				{
					e.printStackTrace( );
				}
				// Only the exchange name "COMfort 1500" gets the ModulPrint1500 layout; any other
				// name uses ModulPrint.
				if( pbx.equals( "COMfort 1500" ) )
					modulPr = new ModulPrint1500( AppGlobals.appWindow, pj, size );
				else
					modulPr = new ModulPrint( AppGlobals.appWindow, pj, size );
				// Nothing of the module printout happens if the font cannot be set.
				if( modulPr.setFont( new Font( "Dialog", Font.PLAIN, 8 ) ) )
				{
					try
					{	
						String d = null;
						// The header image resource key depends on the exchange name, with
						// PrintImage for any name not listed.
						if( pbx.equals( "COMfort 1000" ) )
							d = ResUtil.ReadString( AppGlobals.appResource, "PrintImage1000" );
						else if( pbx.equals( "COMfort 1200" ) )
							d = ResUtil.ReadString( AppGlobals.appResource, "PrintImage1200" );
						else if( pbx.equals( "COMfort 1500" ) )
							d = ResUtil.ReadString( AppGlobals.appResource, "PrintImage1500" );
						else if( pbx.equals( "COMfort 2000" ) )
							d = ResUtil.ReadString( AppGlobals.appResource, "PrintImage2000" );
						else
							d = ResUtil.ReadString( AppGlobals.appResource, "PrintImage" );//irgendeine anderes Typ
						
						urlImage = ResUtil.getResourceURL( AppGlobals.imagesPrefix + d );
						if( null != urlImage ) 
							modulPr.setKopfZeile( urlImage );

						// This inner pass walks the whole info list again, not only the
						// TeleFunktionsTasten entry, and handles each entry that has sub views.
						Enumeration xtensionModulEnum = infoList.elements( );
						while( xtensionModulEnum.hasMoreElements( ) )
						{
							info         = (KonfigViewInfo)xtensionModulEnum.nextElement( );
							Question q   = info.getQuestion( );
							if( null == q )
							{
								if( fillViewInfo( info ) )
									q = info.getQuestion( );
							}
							BaseQuestionView questionView = info.getQuestionView( );

							Question xtensionQ;
							Vector   questionText        = new Vector( );
							String   internationlEbene   = null; 
							Color[][]colors              = null;
							int      colorIndex          = 0;

							int      viewInfoCount       = info.getViewInfoCount( );
							if( 0 < viewInfoCount ) 
							{
								// First pass over the sub views: collects the question text of
								// each XTensionModulPrintPanel, one per module, to label the color
								// dialog.
								ViewInfo[] vi = getViewInfoList( info );
								if( null != vi ) 
								{
									for( int i = 0; i < vi.length; i++ ) 
									{
										KonfigViewInfo xtensionInfo     = (KonfigViewInfo)vi[i];
										BaseQuestionView bqv            = xtensionInfo.getQuestionView( );
										if( null != bqv && bqv instanceof XTensionModulPrintPanel )
										{
											xtensionQ = xtensionInfo.getQuestion( );
											if( null == xtensionQ )
											{
												if( fillViewInfo( xtensionInfo ) )
													xtensionQ = xtensionInfo.getQuestion( );
											}
											questionText.addElement( xtensionQ.getText( ) );
										}
									}
								}
								InfoContainer infoContainer = infoLoader.getInfosWait( );
								String keyWnd = "ColorChooserCaption";
								String caption = infoContainer.getString( keyWnd );
								keyWnd = "ColorChooserInternationlEbene"; 
								internationlEbene  = infoContainer.getString( keyWnd );

								String[] questTexts = new String[questionText.size( )];
								questionText.copyInto( questTexts );

								keyWnd = "ColorChooserShortHelpNumLines";
								String shortHelpNumLinesObj = infoContainer.getString( keyWnd );
								int shortHelpNumLines       = ResUtil.toInt( shortHelpNumLinesObj );
								// The number of help lines comes from
								// ColorChooserShortHelpNumLines; their keys are numbered from 1,
								// so 3 lines read ColorChooserShortHelpText1 to
								// ColorChooserShortHelpText3.
								String[] shortHelp     = new String[shortHelpNumLines];
								
								for( int i = 0; i < shortHelpNumLines; i++ ) 
								{
									keyWnd = "ColorChooserShortHelpText" + ( i + 1 );
									shortHelp[i] = infoContainer.getString( keyWnd );
								}
								
								
								// ModlColors Dialog aufrufen
								ModulColors colorDialog = new ModulColors( AppGlobals.appWindow, caption, questTexts, shortHelp, internationlEbene, true ); 



								Dimension dlgSize    = null;
								Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
								dlgSize = colorDialog.getSize( );
								// Centers the dialog after clamping its size to the screen: a 1100
								// by 500 dialog on a 1024 by 768 screen is clamped to 1024 wide
								// and placed at 0, 134.
								if( dlgSize.height > screenSize.height )
									dlgSize.height = screenSize.height;
								if( dlgSize.width > screenSize.width )
									dlgSize.width = screenSize.width;
								colorDialog.setLocation( ( screenSize.width - dlgSize.width ) / 2, ( screenSize.height - dlgSize.height ) / 2 );
								colorDialog.show( );
								// colors is read after show returns; the second pass takes one
								// entry per panel from it.
								colors = colorDialog.getColors( );
								shortHelp = null;
								caption = null;
								internationlEbene = null;
								questTexts = null;
							}

							if( 0 < viewInfoCount ) 
							{
								ViewInfo[] vi = getViewInfoList( info );
								if( null != vi ) 
								{
									for( int i = 0; i < vi.length; i++ ) 
									{
										KonfigViewInfo xtensionInfo     = (KonfigViewInfo)vi[i];
										BaseQuestionView bqv            = xtensionInfo.getQuestionView( );
										if( null != bqv && bqv instanceof XTensionModulPrintPanel )
										{
											XTensionModulPrintPanel xtensionQv = (XTensionModulPrintPanel)bqv;
											xtensionQ = xtensionInfo.getQuestion( );
											if( null == xtensionQ )
											{
												if( fillViewInfo( xtensionInfo ) )
													xtensionQ = xtensionInfo.getQuestion( );
											}
											// Panels are visited in the same order as in the first
											// pass, so colorIndex pairs each module with the entry
											// chosen for its text. ret becomes true once any table
											// is filled.
											ret |= xtensionQv.fillPrintTable( xtensionQ, modulPr, colors[colorIndex++] );
										}
									}
								}
							}
							q = null;
							qv = null;
							colors = null;
							xtensionQ = null;
						}						
						// Only prints when at least one module table was filled.
						if( ret )
							ret &= modulPr.printNow( );
					}
					catch( Throwable e )
					{
						String errorText = ResUtil.ReadString( AppGlobals.libResource, "ErrorLabel" );
						StringBuffer messageBuffer = new StringBuffer( 128 );
						e.printStackTrace( );
						try
						{
							// The stack trace is written to error.out in the working directory and
							// read back line by line to fill the error dialog; if that fails the
							// dialog text is empty.
							PrintWriter printWriter = new PrintWriter( new BufferedWriter( new FileWriter( "error.out" ) ) );
							e.printStackTrace( printWriter );
							printWriter.flush( );
							printWriter.close( );
							printWriter = null;

							BufferedReader fileReader = new BufferedReader( new FileReader( "error.out" ) );
							String in;
							while( ( in = fileReader.readLine( ) ) != null )
							{
								messageBuffer.append( in );
								messageBuffer.append( "\n" );
							}
							fileReader.close( );
							fileReader = null;
						}
						catch( IOException ex )
						{
							ex.printStackTrace( );
						}
						JOptionPane.showMessageDialog( null, messageBuffer.toString( ), errorText, JOptionPane.ERROR_MESSAGE );
						messageBuffer = null;
					}
				}
			}
		
		}
		
		while( phbEnum.hasMoreElements( ) )
		{
			info = (KonfigViewInfo)phbEnum.nextElement( );
			// Only these two view names are printed here; their question views are cast to
			// TablePhonebookPrintPanel.
			if( info.getViewName( ).equals( "TelePersKWPrint" ) ||
				info.getViewName( ).equals( "ProjektePrint" ) ){
				qv = info.getQuestionView( );
				Question q = info.getQuestion( );
				TablePhonebookPrintPanel phbQv = (TablePhonebookPrintPanel)qv;
				if( null == q )
				{
					if( fillViewInfo( info ) )
						q = info.getQuestion( );
				}
				// ret also carries any success of the module pass, and printNow is called after
				// each matching view while ret is true.
				ret |= phbQv.fillPrintTable( q, phbPr, pbx );
				if( ret )
					ret = phbPr.printNow( );
			}
		}
		qv = null;
		// Ends the print job after both passes; the early returns above happen before a job was
		// obtained.
		pj.end( );
		
		return ret;
	}

	
	//----------------------------{ getKnowledgeBase }----------------------------------------------------
	public KnowledgeBase getKnowledgeBase( )
	{
			// Exposes kern, which the tree window uses to read the ConnectedOnPbx question.
			return this.kern;
	}

	//----------------------------{ getConnectedPbxId }---------------------------------------------------
	public static int getConnectedPbxId( KnowledgeBase aKnowledgeBase )
	{
		int ret = 0;
		try
		{
			Question q = aKnowledgeBase.getQuestion( "ConnectedOnPbx" );
			// Returns the ETSValue of the selected answer's info; on a failed lookup the result
			// stays 0, the value of PBXID_BASIC_COMPACT.
			ret = q.getAnswer( ).getInfo( ).ETSValue;
		}
		catch( LocalizedException e )
		{
			e.printStackTrace( );
		}
		return ret;
	}
}
