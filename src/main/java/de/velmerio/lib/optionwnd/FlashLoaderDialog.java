package de.velmerio.lib.optionwnd;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.dialog.AuerJOptionPane;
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

public class FlashLoaderDialog
{
    /**
     * Suffixes added to the option version text in aktivateProgressBar, for bit 5, for bit 6 and
     * for non-zero low three bits of the K version.
     */
    private String lvernauoverwr = " S";
    private String lvernaudeliver = " V";
    private String spezialversion = " Sp.";

    /**
     * Result code of the last version comparison, 0 or one of the constants below;
     * showFlashInfoBox switches on it, and FlashLoaderX600Dialog also resets it.
     */
    protected int status = 0;

    /**
     * Values for status. Only some have a case in showFlashInfoBox: 2 and 4, where the file is
     * newer than the system, match no case, so loading goes on without a question.
     */
    private final static int PbxOVersionNewerAsFile = 1;
    private final static int PbxOVersionOlderAsFile = 2;
    private final static int PbxIVersionNewerAsFile = 3;
    private final static int PbxIVersionOlderAsFile = 4;
    private final static int PbxOIVersionEqualsFile = 5;
    private final static int PbxVersionProtected = 6;
    private final static int PbxVersionSpreading = 7;
    private final static int PbxChangeRelease2Beta = 8;
    private final static int PbxVVersionNewerAsFile = 9;


    // my parent frame
    protected Frame parent;

    public FlashLoaderDialog( Frame parent )
    {
	this.parent = parent;
    }

    /**
     * Tests bit zahl of i, counting from 0 at the least significant bit; isBitOn(0xA0, 5) shifts
     * to 5 and yields true, while isBitOn(0xA0, 4) shifts to 10 and yields false.
     */
    private boolean isBitOn(int i, int zahl)
    {
	return ( ((i >> zahl) & 1) == 1);
    }

    /**
     * Runs the checks in order and returns false at the first failure, after a message for most of
     * them; true means every check passed and StartLoading was called. userKey goes unchanged to
     * StartLoading. A null PbxIdentity gets the NoPbx message before any version check.
     */
    public boolean showFlashLoaderDialog( File fileToWrite, InfoContainer BaseInfo,
					  PBXIdentityContainer PbxIdentity,
					  JobQueue queue,
					  BaseEtsFinishedListener finishedListener,
					  String userKey )
    {
	FlashLoader loader = new FlashLoader( BaseInfo );

	// The file must parse first, since every later check reads the versions FlashLoader took from
	// it.
	if( !loader.ReadFile( fileToWrite ) )
	{
	    Object[] obj = new Object[ 1 ];
	    obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
	    JOptionPane.showMessageDialog( parent, obj );
	    return( false );
	}

	// PBX testen
	if( null != PbxIdentity )
	{
	    System.out.println( "Erkannte Anlage: " + PbxIdentity.getName() );

	    // The detected system must be the one the configuration belongs to; a null or different
	    // stored name fails equals and aborts with a warning that names the found system.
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

	    // Reset so a value left from an earlier call on this instance cannot reach
	    // showFlashInfoBox.
	    status = 0;

	    //Check for CompactUSB //Check  für COMpact2104
	    if(PbxIdentity.getName().equals("ETS-2104 I / COMpact 2104 / COMpact 2104 USB / COMpact 2104 DSL"))
	    {
		System.out.println(" Jou, ETS-2104 I / COMpact 2104 / COMpact 2104 USB / COMpact 2104 DSL gefunden");
		// Only bits 5 to 7 of EAusbau select the variant; masking with 0xE0 turns 0x6A into 0x60
		// (96), which takes the COMpact2104 branch.
		int Ausbaustufe = ((Integer)(PbxIdentity.getFurtherInformation()).get("EAusbau")).intValue();
		Ausbaustufe  = Ausbaustufe & 0xE0;

		//Compact2104 USB
		if(Ausbaustufe  == 0xE0)
		{
		    String cpRomMin_str = ResUtil.ReadString(AppGlobals.libHWResource, "COMpact2104USB_RomVersionOMin");
		    String cpRomMin_pro = ResUtil.ReadString(AppGlobals.libHWResource, "COMpact2104USB_RomVersionIMin");
		    // Integer.decode accepts the minima as decimal or 0x-prefixed hex text; anything else
		    // throws NumberFormatException out of this method.
		    Integer cpRomMinO = Integer.decode(cpRomMin_str);
		    Integer cpRomMinI = Integer.decode(cpRomMin_pro);

		    if(cpRomMinO.intValue() > loader.getVERSIONO() )
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }

		    if(cpRomMinI.intValue() >loader.getVERSIONI())
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }
		}//Compact2104 USB Ende

		//COMpact2104
		if(Ausbaustufe == 96)
		{
		    String cp_cpRomMin_str = ResUtil.ReadString(AppGlobals.libHWResource, "COMpact2104_RomVersionOMin");
		    String cp_cpRomMin_pro = ResUtil.ReadString(AppGlobals.libHWResource, "COMpact2104_RomVersionIMin");
		    Integer cp_cpRomMinO = Integer.decode(cp_cpRomMin_str);
		    Integer cp_cpRomMinI = Integer.decode(cp_cpRomMin_pro);

		    if(cp_cpRomMinO.intValue() > loader.getVERSIONO() )
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }

		    if(cp_cpRomMinI.intValue() >loader.getVERSIONI())
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }
		}//COMpact2104 Ende

		//ETS 2104
		if(Ausbaustufe == 32)
		{
		    String cpRomMin_str = ResUtil.ReadString(AppGlobals.libHWResource, "ETS2104_RomVersionOMin");
		    String cpRomMin_pro = ResUtil.ReadString(AppGlobals.libHWResource, "ETS2104_RomVersionIMin");
		    Integer cpRomMinO = Integer.decode(cpRomMin_str);
		    Integer cpRomMinI = Integer.decode(cpRomMin_pro);

		    if(cpRomMinO.intValue() > loader.getVERSIONO() )
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }

		    if(cpRomMinI.intValue() >loader.getVERSIONI())
		    {
			Object[] obj = new Object[1];
			obj[0] = ResUtil.ReadString(AppGlobals.appResource, "BadFlashFile");
			JOptionPane.showMessageDialog( parent, obj);
			return( false );
		    }
		}//ETS 2104 Ende

	    }

	    //Check COMfortel1100
	    if(PbxIdentity.getSecondID() == 0x9038)
	    {
		String cpRomMin_str = ResUtil.ReadString(AppGlobals.libHWResource, "COMfortel1100_RomVersionOMin");
		String cpRomMin_pro = ResUtil.ReadString(AppGlobals.libHWResource, "COMfortel1100_RomVersionIMin");
		Integer cpRomMinO = Integer.decode(cpRomMin_str);
		Integer cpRomMinI = Integer.decode(cpRomMin_pro);

		if(cpRomMinO.intValue() > loader.getVERSIONO() )
		{
		    Object[] obj = new Object[1];
		    obj[0] = ResUtil.ReadString(AppGlobals.appResource, "WrongFlashVersion");
		    JOptionPane.showMessageDialog( parent, obj);
		    return( false );
		}

		if(cpRomMinO.intValue() == loader.getVERSIONO() &&
		   cpRomMinI.intValue() > loader.getVERSIONI() )
		{
		    Object[] obj = new Object[1];
		    obj[0] = ResUtil.ReadString(AppGlobals.appResource, "WrongFlashVersion");
		    JOptionPane.showMessageDialog( parent, obj);
		    return( false );
		}
	    }//end Check COMfortel1100

	    //Die Versionsnummern des  PBX wird der FileVersion gegenüber gestellt
	    int FlashVersionO = loader.getVERSIONO();
	    int FlashVersionI = loader.getVERSIONI();
	    int FlashVersionV = loader.getVERSIONV();
	    int FlashVersionK = loader.getVERSIONK();
	    int PbxVersionO   = PbxIdentity.getVersionO();
	    int PbxVersionI   = PbxIdentity.getVersionI();
	    int PbxVersionV   = PbxIdentity.getVersionV();
	    int PbxVersionK   = PbxIdentity.getVersionK();
	    int iFlashVersion =  (FlashVersionO * 100) + FlashVersionI;
	    int iPbxVersion   = (PbxVersionO * 100)   + PbxVersionI;
	    String sPbxName = new String(PbxIdentity.getUserKey());

	    // For these two keys, an O version below 32 in the file is refused with an error dialog
	    // before the threshold tests.
	    if((sPbxName.equals("DetETS9012") || sPbxName.equals("DetETS9013")) && (FlashVersionO < 32))
	    {
		String sWrongFlashVersion = ResUtil.ReadString(AppGlobals.appResource, "WrongFlashVersion");
		String sFehler = ResUtil.ReadString(AppGlobals.appResource, "Fehler");
		JOptionPane.showMessageDialog(parent, sWrongFlashVersion, sFehler, JOptionPane.ERROR_MESSAGE);
		return(false);
	    }


	    //Check Flashversion bei Com-PBX ab 2175
	    if(		sPbxName.equalsIgnoreCase("DetCOMBASIC") ||
			    sPbxName.equalsIgnoreCase("DetCOMP4410") ||
			    sPbxName.equalsIgnoreCase("DetCOMP2206") ||
			    sPbxName.equalsIgnoreCase("DetCOMP2204") ||
			    sPbxName.equalsIgnoreCase("DetCOMP4406") )
	    {
		// Sub-version rules apply only when both file and system have reached 2175; below that
		// nothing more is checked in this branch.
		if((iFlashVersion >= 2175) && (iPbxVersion >= 2175))
		{
		    if( !checkSubVersionNo(FlashVersionV, FlashVersionK,
					   PbxVersionV,   PbxVersionK))
		    {
			return( false ); // - wird nicht geladen
		    }
		}
	    }
	    else if( sPbxName.equalsIgnoreCase("DetCOMP2104R2") )
	    {
		// Both file and system must be at least 3268, otherwise the file is refused; no
		// sub-version check follows for this key.
		if((iFlashVersion < 3268) || (iPbxVersion < 3268))
		{
		    Object[] obj = new Object[ 1 ];
		    obj[ 0 ] = ResUtil.ReadString( AppGlobals.appResource, "BadFlashFile" );
		    JOptionPane.showMessageDialog( parent, obj );
		    return( false );
		}

	    }
	    else if( sPbxName.equalsIgnoreCase("DetETS9005") ||
		    sPbxName.equalsIgnoreCase("DetETS9012") ||
		    sPbxName.equalsIgnoreCase("DetETS9013") ||
		    sPbxName.equalsIgnoreCase("DetETS9038"))
	    {
		// Same rule as the first branch with 3265 as threshold; DetETS9012 and DetETS9013 have
		// already passed the O test above.
		if((iFlashVersion >= 3265) && (iPbxVersion >= 3265))
		{
		    if( !checkSubVersionNo(FlashVersionV, FlashVersionK,
					    PbxVersionV,   PbxVersionK))
		    {
			return( false ); // - wird nicht geladen
		    }
		}
	    }

	    if( loader.getVERSIONO() < PbxIdentity.getVersionO() )
	    {
		// ins PBX soll eine ältere RomVersion geladen werden
		status = PbxOVersionNewerAsFile;
	    }

	    if( loader.getVERSIONO() > PbxIdentity.getVersionO() )
	    {
		// ins PBX soll eine neuere RomVersion geladen werden
		status = PbxOVersionOlderAsFile;
	    }

	    if( loader.getVERSIONO() == PbxIdentity.getVersionO() )
	    {
		// Nun I vergleichen

		if( loader.getVERSIONI() < PbxIdentity.getVersionI() )
		{
		    // ins PBX soll eine ältere RomVersion geladen werden
		    status = PbxIVersionNewerAsFile;
		}

		if( loader.getVERSIONI() > PbxIdentity.getVersionI() )
		{
		    // ins PBX soll eine neuere RomVersion geladen werden
		    status = PbxIVersionOlderAsFile;
		}

		if( loader.getVERSIONI() == PbxIdentity.getVersionI() )
		{
		    //PBX und File haben die gleichen O und I version
		    //Now compare the V version if both have it

		    if(FlashVersionV > -1 && PbxIdentity.getVersionV() > -1)
		    {
			boolean bIsPbxGreaterOrEqualAsFile =   PbxIdentity.getVersionV() >= FlashVersionV;

			status = bIsPbxGreaterOrEqualAsFile ? PbxOIVersionEqualsFile
				: PbxOVersionOlderAsFile;
		    }
		    else
		    {
			//one or both Versions dont have the Information
			status = PbxOIVersionEqualsFile  ;
		    }
		}

	    }

	    // Questions are asked only for the newer-system and equal cases, and answering No cancels;
	    // system 21.80 with file 21.75 sets PbxIVersionNewerAsFile and asks with PbxFileNewer.
	    if( status != 0 )
	    {
		if( !showFlashInfoBox() )
		{
		    return( false );    // - wird nicht geladen
		}
	    }

	    String title = ResUtil.ReadString( AppGlobals.appResource, "FlashLoad" );
	    // The listener is the progress window; the caller's finishedListener is handed to it
	    // before loading starts.
	    BaseEtsListener al = new BaseEtsListener( parent, title, true, false );
	    al.setFinishedListener( finishedListener );
	    al.setModulKey("RomSaveETS");

	    // The window is filled and shown before StartLoading queues the transfer.
	    aktivateProgressBar(PbxIdentity,
			 al);

	    loader.StartLoading( queue,
				 al,
				 userKey );

	}
	else
	{
	    Object[] obj = new Object[ 1 ];
	    obj[ 0 ] = ResUtil.ReadString( AppGlobals.appResource, "NoPbx" );
	    JOptionPane.showMessageDialog( parent, obj );
	    return( false );
	}

	return( true );
    }

    /**
     * Returns false if the user declines any of up to three prompts. The rules apply only when V
     * and K of the file are present and bit 7 is set in both K values; otherwise it returns true
     * with no question. Each prompt sets status first because showFlashInfoBox reads it, and once
     * result is false the && skips the rest. Example: system K 0xB0 (bits 7, 5, 4) with file K
     * 0x80 asks FlashRelease2Beta, then FlashProtected.
     */
    private boolean checkSubVersionNo(int FileVersionV, int FileVersionK,
				      int PbxVersionV, int PbxVersionK)
    {
	boolean result = true;
	// Check if RomVersions maybe conflict

	//does the file and pbx has the informations?
	if(FileVersionV > -1 && FileVersionK > -1 &&
	   isBitOn(PbxVersionK, 7) && isBitOn(FileVersionK, 7) )
	{
	    try
	    {
		if( isBitOn(PbxVersionK, 4) && !isBitOn(FileVersionK, 4) )
		{
		    status = PbxChangeRelease2Beta;
		    result = showFlashInfoBox();
		}

		if( isBitOn(PbxVersionK, 5) )
		{
		    // schreibgeschützt
		    status = PbxVersionProtected;
		    result = result && showFlashInfoBox();
		}

		if( isBitOn(PbxVersionK, 6) )
		{
		    // zum verteilen
		    status = PbxVersionSpreading;
		    result = result && showFlashInfoBox();
		}
	    }
	    catch(Exception e)
	    {
	    }
	}

	return result;
    }

    /**
     * Maps status to a message and title resource and asks yes or no; only a result equal to
     * NO_OPTION returns false. Statuses without a case, such as 0, 2 and 4, and missing or empty
     * texts return true with no dialog. Sub-version texts come from libResource, the others from
     * appResource.
     */
    private boolean showFlashInfoBox()
    {
	boolean result = true;
	String message = null;
	String title = null;

	switch(status)
	{
	    case PbxVVersionNewerAsFile:
	    case PbxOVersionNewerAsFile:
	    case PbxIVersionNewerAsFile:

		message = ResUtil.ReadString( AppGlobals.appResource, "PbxFileNewer" );
		title = ResUtil.ReadString( AppGlobals.appResource, "Attentione" );
		break;

	    case PbxOIVersionEqualsFile:

		message = ResUtil.ReadString( AppGlobals.appResource, "PbxFileEqu" );
		title = ResUtil.ReadString( AppGlobals.appResource, "Attentione" );
		break;

	    case PbxVersionProtected:

		message = ResUtil.ReadString(AppGlobals.libResource, "FlashProtected");
		title = ResUtil.ReadString( AppGlobals.libResource, "Attentione" );
		break;

	    case PbxVersionSpreading:

		message = ResUtil.ReadString(AppGlobals.libResource, "FlashSpreading");
		title = ResUtil.ReadString( AppGlobals.libResource, "Attentione" );
		break;

	    case PbxChangeRelease2Beta:

		message = ResUtil.ReadString(AppGlobals.libResource, "FlashRelease2Beta");
		title = ResUtil.ReadString( AppGlobals.libResource, "Attentione" );
		break;
	}

	if( (message != null) && (title != null) &&
	    (message.length() > 0) && (title.length() > 0) )
	{
	    //Fragen
	    if( AuerJOptionPane.showConfirmDialog( parent, message, title, JOptionPane.YES_NO_OPTION ) ==
		JOptionPane.NO_OPTION )
	    {
		result = false;
	    }
	}
	return result;

    }


    /**
     * Passes a null userKey to the six-argument method; the call is virtual, so on a
     * FlashLoaderX600Dialog it reaches that class's override.
     */
    public boolean showFlashLoaderDialog( File fileToWrite, InfoContainer BaseInfo,
					  PBXIdentityContainer PbxIdentity,
					  JobQueue queue,
					  BaseEtsFinishedListener finishedListener  )
    {
	return( showFlashLoaderDialog( fileToWrite,
				       BaseInfo,
				       PbxIdentity,
				       queue,
				       finishedListener,
				       null ) );

    }

    /**
     * Builds the two information lines of the progress window, then shows it. The first is the
     * system name plus its country text if there is one; the second is the version string followed
     * by the option version. The option version appears only when V is not -1 and K has bit 7 set
     * and bit 4 clear: V 3 with K 0xA0 gives " - 3 S".
     */
    protected void aktivateProgressBar(PBXIdentityContainer PbxIdentity ,BaseEtsListener al)
    {
	String[] strings = new String[2];

	StringBuffer sb = new StringBuffer();

	sb.append(PbxIdentity.getName());

	// Pbx Names in PbxIdentity
	String countryString = LanguageSettings.getCountryUserString(PbxIdentity.getCountryID());
	if( (null != countryString) && (countryString.length() > 0) )
	{
	    sb.append(" - ");
	    sb.append(countryString);
	}
	strings[0] = sb.toString();

	// Cleared so the same buffer builds the second line.
	sb.setLength(0);




	sb.append(" " + EtsUtilities.getPbxVersionString(PbxIdentity));   //FF.FF


	//Option Version Preparation
	int V = PbxIdentity.getVersionV();
	int NF = PbxIdentity.getVersionK();

	// show OptionVersion if the is any info
	if(V > -1)
	{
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

	al.setInformationStrings( strings );

	// Shown last, so the window opens with both lines already set.
	al.show();


    }



}
