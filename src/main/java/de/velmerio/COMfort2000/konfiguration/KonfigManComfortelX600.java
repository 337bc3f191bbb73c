/*
 * Saves and loads phone configuration documents as gzip-compressed Java object streams, and
 * exports a database as a file for a chosen phone model. Every written file starts with six
 * strings: two resource names, the program version, two numeric IDs as text and a device name.
 * After them comes the database content, written through an inner DBFileTranslator subclass that
 * adds a further-information table and a files vector. Loading reads the same header in the same
 * order and checks the version and IDs against currentPBX. It then reads the content, keeps the
 * files vector in filesFromLoad and hands it to the translator before translateImageToDB runs. The
 * translator, kern, infoLoader and currentPBX are fields shared by these methods; the translator
 * is created on first use by whichever method needs it.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.x600.SaveParameters;
import de.velmerio.COMfort2000.konfiguration.db_view.dialog.SaveParameterDialog;
import de.velmerio.COMfort2000.translator.ComfortelX600Translator;
import de.velmerio.lib.database.DefaultKnowledgeBase;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.etsapp.EtsUtilities;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.FileVersionException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.DBFileTranslator;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.PBXIdentify.IDInfoContainer;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.translator.PBXImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamConstants;
import java.io.OptionalDataException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Configuration manager for the x600 phone family; it supplies its own translator and file layout
 * on top of KonfigManComfortel.
 */
public class KonfigManComfortelX600 extends KonfigManComfortel
{
    /**
     * Four phone model tags kept local to this class; exportDocumentToFile selects its model from
     * AppGlobals.TELEFON_TYPE instead.
     */
    public static enum TELEFON_TYP
    {
        isCOMfortel1200,
        isCOMfortel1400,
        isCOMfortel1600,
        isCOMfortel2600
    };

    /**
     * Files vector restored by DBx600FileTranslator.readETS from the second object after the
     * database image; it stays null until a load or a call to getFilesFromLoad.
     */
    Vector<FileContainer> filesFromLoad = null;

    /** Creates a new instance of KonfigManComfortelX600 */
    public KonfigManComfortelX600()
    {
        super();
    }
    
    /**
     * Factory for the translator field; each document method calls it only when translator is
     * still null, so one instance is reused across saves and loads.
     */
    protected DBEtsTranslator createDBEtsTranslator()
    {
        return new ComfortelX600Translator();
    }

    /**
     * Writes _db to sel for the given phone model, with the header IDs and names taken from
     * telefonType rather than currentPBX. The content goes through DB500to600FileTranslator, whose
     * translateDBToImage converts via exportx500Asx600. Returns false when the streams cannot be
     * opened or closed; otherwise it returns the writeETS result.
     */
    public boolean exportDocumentToFile(File sel, InfoPreloader loader, KnowledgeBase _db, AppGlobals.TELEFON_TYPE telefonType)
    {
        // The defaults equal the COMfortel2600 branch, so a type without a case below is exported
        // with the 2600 IDs and names.
        int rawID_HW_X600_Inf = 251;  // first IDs  hardcode
        int rawID_SW_X600 = 36947; // second ID ...COMfortel 2600 = 36947, 1400 = 36983
        String firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600;
        String hwName = "COMfortel2600HW";
        String txtName = "COMfortel2600Txt";

        // Example: COMfortel1400 gives IDs 2 and 36983 and the names COMfortel1400HW and
        // COMfortel1400Txt; COMfortel1500 takes the same values as COMfortel1600, and
        // COMfortel2500 the same as COMfortel2600.
        switch(telefonType)
        {
            case COMfortel1200:
                {
                    rawID_HW_X600_Inf = 1;
                    rawID_SW_X600 = 36981;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200;
                    hwName = "COMfortel1200HW";
                    txtName = "COMfortel1200Txt";
                    break;
                }
            case COMfortel1400:
                {
                    rawID_HW_X600_Inf = 2;
                    rawID_SW_X600 = 36983;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400;
                    hwName = "COMfortel1400HW";
                    txtName = "COMfortel1400Txt";
                    break;
                }
            case COMfortel1500:
                {
                    rawID_HW_X600_Inf = 250;
                    rawID_SW_X600 = 36963;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600;
                    hwName = "COMfortel1600HW";
                    txtName = "COMfortel1600Txt";
                    break;
                }
            case COMfortel2500:
                {
                    rawID_HW_X600_Inf = 251;
                    rawID_SW_X600 = 36947;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600;
                    hwName = "COMfortel2600HW";
                    txtName = "COMfortel2600Txt";
                    break;
                }
            case COMfortel1600:
                {
                    rawID_HW_X600_Inf = 250;
                    rawID_SW_X600 = 36963;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600;
                    hwName = "COMfortel1600HW";
                    txtName = "COMfortel1600Txt";
                    break;
                }
            case COMfortel2600:
                {
                    rawID_HW_X600_Inf = 251;
                    rawID_SW_X600 = 36947;
                    firmwareVersion = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600;
                    hwName = "COMfortel2600HW";
                    txtName = "COMfortel2600Txt";
                    break;
                }
        }

        boolean function_result_Status = false;
        // The identity is set first because it is read back through getPBXIdentity by
        // fileTranslator.setAll and by DB500to600FileTranslator.translateDBToImage.
        setPBXIdentity(new PBXIdentityContainer(firmwareVersion, rawID_HW_X600_Inf, rawID_SW_X600)); // the target, for the translator

        // ==================================================================

        if (null == translator) // create on demand
        {
            translator = createDBEtsTranslator();
        }

        {
            FileOutputStream fos = null;
            GZIPOutputStream gOut = null;
            ObjectOutputStream oos = null;
            if (null != sel.getName())
            {
                // ---------- Init File I/O ------
                try
                {
                    fos = new FileOutputStream(sel);

                    gOut = new java.util.zip.GZIPOutputStream(fos);
                    oos  = new java.io.ObjectOutputStream(gOut);

                    // Picks the older serialization stream protocol; ObjectOutputStream requires
                    // this call before any object is written.
                    oos.useProtocolVersion(ObjectStreamConstants.PROTOCOL_VERSION_1);
                }
                catch (IOException io)
                {
                    if (AppGlobals.isDebugMode) System.err.println("IO ERROR - saveDocument.1 = KonfigManager =");
                    return false;
                }
                catch (SecurityException sec)
                {
                    return false;
                }

                // loadDocument compares this string exactly with the running program's version, so
                // the file only loads in a program reporting the same version.
                String currentVersion = loader.getInfosWait().getString("Property_Version");

                // normal java streaming - write Strings ==================================
                // create fileversion entry:
                // write down some defines for reading....
                try
                {
                    // The order here must match loadDocument's reads: struct name, text name,
                    // version, first ID, second ID, device name.
                    oos.writeObject(hwName);
                    oos.writeObject(txtName);
                    oos.writeObject(currentVersion);
                    // The reader casts each header entry to String and runs Integer.decode on it,
                    // so 251 goes out as the string "251".
                    oos.writeObject("" + rawID_HW_X600_Inf);// darf nur String sein!!!
                    oos.writeObject("" + rawID_SW_X600);
                    oos.writeObject(firmwareVersion);
                    oos.flush();

                }
                catch (IOException io)
                {
                    System.err.println("IO ERROR - saveDocument during Objectwrite = KnofigManager =");
                }
                SR = null;
                TR = null;
            }

            if (null != oos)
            {
                // write the database content through the file translator
                DBFileTranslator fileTranslator = new DB500to600FileTranslator(oos, translator);
                fileTranslator.setAll(getTransferCollector(), _db, loader.getInfosWait(),getPBXIdentity());
                fileTranslator.setInfoContainer(loader.getInfosWait());
                fileTranslator.setPBXInfos(currentPBX);
                try
                {
                    // If writeETS throws, the exception is only logged and the status stays false.
                    function_result_Status = fileTranslator.writeETS(false);
                }
                catch (LibException lex)
                {
                    System.err.println("saveDocument.2 LibException: = KonfigManager = " + lex);
                }
                catch (LocalizedException locex)
                {
                    System.err.println("saveDocument.3 LocalizedException: = KonfigManager = " + locex);
                }
            }
            // Streams are closed from the outside in, so buffered object data reaches the gzip
            // stream before its trailer is written. The file name and title are updated only after
            // every close succeeds; a failed close makes the method return false.
            try
            {
                // ---------- Deinit File I/O ------
                oos.flush();
                oos.close();
                if (null != gOut)
                {
                    gOut.flush();
                    gOut.close();
                }
                fos.close();
                this.originalName=sel.getPath();  // wichtig !!!
                setTitle(sel.getName());
            }
            catch(IOException io)
            {
                System.err.println("IO ERROR - saveDocument.3 KonfigManager ");
                function_result_Status = false;
            }
        }
        if (AppGlobals.isDebugMode) System.out.println("SAVE READY");

        return function_result_Status;
    }

    /**
     * Saves the current kern to sel, with header IDs and the device name taken from currentPBX and
     * resource names from remaindStructResource and remaindTextResource. Returns false at once if
     * kern, sel or infoLoader is null.
     */
    public boolean saveDocument(File sel)
    {

        // Only the first entry of getIDs is written; loadDocument accepts any entry of getIDs, so
        // the file loads back on the same PBX.
        int rawID_HW_X600_Inf = currentPBX.getIDs()[0].rawID;
        int rawID_SW_X600 = currentPBX.getSecondID();
        String firmwareVersion = currentPBX.getName();

        boolean function_result_Status = false;

        // ==================================================================
        if ( (null == kern)
             || (null == sel) || (null == infoLoader)
        )
        {
            return function_result_Status;
        }

        if (null == translator) // create on demand
        {
            translator = createDBEtsTranslator();
        }
        // The translator is bound to the current collector, kern and info container, with a null
        // identity.
        translator.setAll(transColl, kern, infoLoader.getInfosWait(),null);
        if (AppGlobals.isDebugMode) System.out.println("saveDocument: starte Ausgabe-------------");

        FileOutputStream fos = null;
        GZIPOutputStream gOut = null;
        ObjectOutputStream oos = null;
        if (null != sel.getName())
        {
            // ---------- Init File I/O ------
            try
            {
                fos = new FileOutputStream(sel);

                gOut = new java.util.zip.GZIPOutputStream(fos);
                oos  = new java.io.ObjectOutputStream(gOut);

                oos.useProtocolVersion(ObjectStreamConstants.PROTOCOL_VERSION_1);
            }
            catch (IOException io)
            {
                if (AppGlobals.isDebugMode) System.err.println("IO ERROR - saveDocument.1 = KonfigManager =");
                return false;
            }
            catch (SecurityException sec)
            {
                return false;
            }

            String currentVersion = infoLoader.getInfosWait().getString("Property_Version");

            // normal java streaming - write Strings ==================================
            // create fileversion entry:
            // write down some defines for reading....
            try
            {
                oos.writeObject(remaindStructResource());
                oos.writeObject(remaindTextResource());
                oos.writeObject(currentVersion);
                oos.writeObject("" + rawID_HW_X600_Inf);
                oos.writeObject("" + rawID_SW_X600);
                oos.writeObject(firmwareVersion);
                oos.flush();
            }
            catch (IOException io)
            {
                System.err.println("IO ERROR - saveDocument during Objectwrite = KnofigManager =");
            }
            SR = null;
            TR = null;
        }

        if (null != oos)
        {
            // write the database content through the file translator
            DBFileTranslator fileTranslator = new DBx600FileTranslator(oos, translator);
            fileTranslator.setAll(getTransferCollector(), kern, infoLoader.getInfosWait(),getPBXIdentity());
            try
            {
                function_result_Status = fileTranslator.writeETS(false);
            }
            catch (LibException lex)
            {
                System.err.println("saveDocument.2 LibException: = KonfigManager = " + lex);
            }
            catch (LocalizedException locex)
            {
                System.err.println("saveDocument.3 LocalizedException: = KonfigManager = " + locex);
            }
        }
        // Same outside-in close order as in exportDocumentToFile; the name and title change only
        // after a clean close.
        try
        {
            // ---------- Deinit File I/O ------
            oos.flush();
            oos.close();
            if (null != gOut)
            {
                gOut.flush();
                gOut.close();
            }
            fos.close();
            this.originalName=sel.getPath();  // wichtig !!!
            setTitle(sel.getName());
        }
        catch(IOException io)
        {
            System.err.println("IO ERROR - saveDocument.3 KonfigManager ");
            function_result_Status = false;
        }

        if (AppGlobals.isDebugMode) System.out.println("SAVE READY");

        return function_result_Status;
    }

    /**
     * Reads sel back into kern. Returns false if the file is missing, if infoLoader is null, or if
     * an IOException or ClassNotFoundException occurs. Files whose version or IDs do not match
     * currentPBX are rejected with FileVersionException.
     */
    public boolean loadDocument(File sel) throws LocalizedException
    {
        boolean function_result_Status = false;
        if (!sel.exists()) return function_result_Status;
        if (null == infoLoader) return function_result_Status;

        if (null == translator) // create on demand
        {
            translator = createDBEtsTranslator();
        }

        translator.setAll(transColl, kern, infoLoader.getInfosWait(),null);
        try
        {
            if (AppGlobals.isDebugMode) System.out.println("loadDocument.1 : starte Eingabe-------------");
            // isFileGZIPed lets both compressed files and plain object-stream files be read.
            boolean gZiped = isFileGZIPed(sel);

            // ---------- init file streams, gzip if the file is compressed
            FileInputStream fis = new FileInputStream(sel);

            GZIPInputStream gIn = null;
            ObjectInputStream ois;
            if (gZiped)
            {
                gIn = new java.util.zip.GZIPInputStream(fis);
                ois = new java.io.ObjectInputStream(gIn);


            }
            else // unzipped file-version
            {
                ois  = new java.io.ObjectInputStream(fis);
            }
            // Restricts which classes deserialization accepts; it is set before the first
            // readObject so the filter covers the header as well.
            ois.setObjectInputFilter(FILE_CLASSES);

            // ---------- first read fileversion entry: ---------------
            // 1. Version of Object/String
            String structResName = null;
            structResName = (String) ois.readObject();
            String textResName = null;
            textResName = (String) ois.readObject();
            // The resource names are only prefixed and printed in debug mode; otherwise they are
            // read just to move past them in the stream.
            if (null != structResName && null != textResName)
            {
                if (AppGlobals.isDebugMode)
                {
                    structResName = AppGlobals.appPackageName + ".ResFiles." + structResName;
                    textResName = AppGlobals.appPackageName + ".ResFiles." + textResName;
                    System.out.println(" StrukturResourceName : " + structResName);
                    System.out.println(" TextResourceName : " + textResName);
                }
            }
            // 2. Version of File-entries, actual is the overall-version info
            String fileVersion = (String) ois.readObject();

            // compare fileVersion with the program version
            String systemVersion = infoLoader.getInfosWait().getString("Property_Version");
            // The comparison is an exact string match, so "2.1" and "2.10" count as different
            // versions.
            if (0 != systemVersion.compareTo(fileVersion))
            {
                throw new FileVersionException(" " + fileVersion + " != " + systemVersion);
            }
            // 3. Gerätetyp - Abbruch, wenn er nicht in der ID-Liste ist
            int gotPBXType = (Integer.decode((String) ois.readObject())).intValue();

            IDInfoContainer allIDs[] = currentPBX.getIDs();
            boolean isMatched = false;
            // A match on any of the PBX's IDs is enough; only a file whose first ID matches none
            // of them is refused.
            for (int i = 0; i < allIDs.length; i++)
            {
                if (allIDs[i].rawID == gotPBXType)
                {
                    isMatched = true;
                    break;
                }
            }
            if (!isMatched) throw new FileVersionException();

            // 4. second ID
            int gotPBXVersion = (Integer.decode((String) ois.readObject())).intValue();

            // The second ID, unlike the first, must equal currentPBX.getSecondID exactly.
            if (currentPBX.getSecondID() != gotPBXVersion) throw new FileVersionException();

            // The device name is read only to keep the stream positioned before the database
            // content.
            ois.readObject(); // device name, not checked

            // ----------------------------------------------------------

            if (null == kern)
            {
                kern = new DefaultKnowledgeBase();
                kern.setLoader(infoLoader);
            }

            // Rebinding is needed because the earlier setAll may have run while kern was still
            // null.
            translator.setAll(transColl, kern, infoLoader.getInfosWait(),null);

            // den ObjectInputStream jetzt im Binärformat auslesen

            DBx600FileTranslator fileTranslator = new DBx600FileTranslator(ois, translator, gZiped);
            fileTranslator.setDatabase(kern);
            fileTranslator.setInfoContainer(infoLoader.getInfosWait());
            fileTranslator.setPBXInfos(currentPBX);
            try
            {
                // Besides the database image, readETS fills currentPBX's further information and
                // version numbers and stores the files vector in filesFromLoad.
                function_result_Status = fileTranslator.readETS();
            }
            catch (LibException lex)
            {
                if (AppGlobals.isDebugMode) System.err.println("loadDocument.2 : LibException: = KonfigManager = " + lex);
            }
            catch (LocalizedException locex)
            {
                if (AppGlobals.isDebugMode) System.err.println("loadDocument.3 : LocalizedException: = KonfigManager = " + locex);
            }

            // alle Streams schliessen
            ois.close();
            if (null != gIn && gZiped) gIn.close();
            fis.close();

            if (currentPBX.getVersionO() > 0 && currentPBX.getVersionI() > 0)
            {
                String fwver[] = new String[2];
                StringBuffer staticBuff = new StringBuffer();
                staticBuff.append(currentPBX.getName());
                fwver[0] = staticBuff.toString();
                staticBuff.setLength(0);
                staticBuff.append(" ");
                staticBuff.append(EtsUtilities.getPbxVersionString(currentPBX));
                fwver[1] = staticBuff.toString();
                AppGlobals.appProperties.setProperty("FirmWareVersion", fwver[0] + " " + fwver[1]);
            }

            if (AppGlobals.isDebugMode) System.out.println("loadDocument: -------------Eingabe beendet!");
            // With &= the status is true only if both readETS and translateImageToDB succeed;
            // translateImageToDB runs even after readETS returned false.
            function_result_Status &= fileTranslator.translateImageToDB();
            // The name and title are updated whatever the translation status, as long as no I/O or
            // class error escaped.
            this.originalName = sel.getPath(); // wichtig !!!
            setTitle(sel.getName());
           fileTranslator = null;
        }
        catch (IOException e)
        {
            System.err.println("loadDocument IOException:" + e);
        }
        catch (ClassNotFoundException e)
        {
            System.err.println("loadDocument ClassNotFoundException:" + e);
        }

        return function_result_Status;
    }

	/**
	 * Save path taking a transfer collector and identity container. For a multi-device selection
	 * it first asks for save parameters; the rest is done by the superclass.
	 */
	public boolean saveDocument(TransferCollector collector, PBXIdentityContainer iDCont)
    {

        if (null == kern || null == collector || null == infoLoader ||
                null == iDCont)
        {
            return false;
        }

	      if (AppGlobals.isDebugMode) System.out.println("KonfigManComfortelX600.saveDocument(ETS) called");

        Boolean isMultiSelection = (Boolean) iDCont.getFurtherInformation().get("KeyDeviceMultiSelection");
        // The dialog is shown only when the multi-selection flag is true and no save parameters
        // are stored yet. Storing them in the identity's further information means a later call
        // with the same container does not ask again.
        if (null != isMultiSelection && (boolean) isMultiSelection 
            && iDCont.getFurtherInformation().get("KeySaveParams") == null)
        {
            // ask the user for the save parameters
            final SaveParameterDialog dlg = new SaveParameterDialog();
            // A cancelled dialog aborts the save and returns false.
            if (!dlg.show())
            {
                return false;
            }
            SaveParameters saveParams = dlg.getSaveParameters();
            iDCont.getFurtherInformation().put("KeySaveParams", saveParams);
        }

        return super.saveDocument(collector, iDCont);
    }
		/**
		 * Returns filesFromLoad, creating an empty vector on first use so callers never receive
		 * null.
		 */
		public Vector<FileContainer> getFilesFromLoad()
    {
    	if (filesFromLoad == null) filesFromLoad = new Vector<FileContainer>();
	    return filesFromLoad;
    }
    // eigene DBTranslatorVariante für die x600-Telefone
    class DBx600FileTranslator extends DBFileTranslator
    {
        public DBx600FileTranslator(ObjectInputStream is, DBEtsTranslator trans, boolean _isGZIPed)
        {
            super(is, trans, _isGZIPed);
        }

        public DBx600FileTranslator(ObjectOutputStream os, DBEtsTranslator trans)
        {
            super(os, trans);
        }

        public boolean translateDBToImage() throws LocalizedException
        {
            // Conversion from database to image is delegated to the enclosing manager's
            // ComfortelX600Translator.
            return ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).writeETS();
        }

        /**
         * The translator receives filesFromLoad before translating, so files restored by readETS
         * are present during the conversion.
         */
        public boolean translateImageToDB() throws LocalizedException
        {
            ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).setFilesFromSdCard(KonfigManComfortelX600.this.getFilesFromLoad());
            return ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).translateImageToDB();
        }
	    /**
	     * Writes the further-information table of pbxID, or an empty Hashtable when there is no
	     * identity or no table. It then writes the translator's files vector. Any exception is
	     * only logged, so the caller sees no failure.
	     */
	    protected void writeImage(PBXImage _image)
        {
        	
            try
            {
	            Hashtable fwData = null;
	            if (null != pbxID)
                {
		            fwData = pbxID.getFurtherInformation();
                }
                if (null == fwData)
                {
		            fwData = new Hashtable();
                }
	            dataOS.writeObject(fwData);
                dataOS.flush();
              Vector filesFromSdCard = ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).getFilesFromSdCard();
         
							dataOS.writeObject(filesFromSdCard);
							dataOS.flush();
            }
            catch (Exception _exc)
            {
                System.err.println("IO ERROR writing Databytes + DBFileTranslator writeImage()");
            }
        }

	    /**
	     * Reads the table written by writeImage and copies its entries into pbxID's further
	     * information. It then parses four version strings from it and reads the files vector.
	     * Returns false only if reading the table fails with an I/O or class error.
	     */
	    public boolean readETS() throws LibException, LocalizedException
	    {
		    try
            {
			    Hashtable fwData = null;
                try
                {
                    fwData = (Hashtable) dataIS.readObject();
                }
                catch (OptionalDataException e) // device information not stored
                {
                    fwData = new Hashtable();
                }
                // Clearing first ensures that keys from an earlier load do not survive next to the
                // new ones.
                if (null != pbxID)
                {
					Hashtable inner=pbxID.getFurtherInformation();
					inner.clear();
					Enumeration enu=null;
					fwData.keys();
					enu=fwData.keys();
					while(enu.hasMoreElements() ) {
						Object o1= enu.nextElement();
						inner.put(o1, fwData.get(o1) );
					}
                }
                try
                {
                    String entry = null;
                    // Each version is stored as a decimal string, so "3" becomes 3. If any entry
                    // fails to parse, all four versions are set to 0, and loadDocument then leaves
                    // the firmware property unchanged.
                    entry = (String) fwData.get("versionO");
                    if (null != entry)
                    {
                        pbxID.setVersionO(Integer.parseInt(entry));
                    }
                    entry = (String) fwData.get("versionI");
                    if (null != entry)
                    {
                        pbxID.setVersionI(Integer.parseInt(entry));
                    }
                    entry = (String) fwData.get("versionV");
                    if (null != entry)
                    {
                        pbxID.setVersionV(Integer.parseInt(entry));
                    }
                    entry = (String) fwData.get("versionK");
                    if (null != entry)
                    {
                        pbxID.setVersionK(Integer.parseInt(entry));
                    }
                }
                catch (Exception exc) // nur ein NullPointerException moeglich, aber auch unsauberen Werte 
                {
                    pbxID.setVersionO(0);
                    pbxID.setVersionI(0);
                    pbxID.setVersionV(0);
                    pbxID.setVersionK(0);
                }
            }
            catch(IOException _exc)
            {
            	_exc.printStackTrace();
	            return false;
            }
            catch(ClassNotFoundException _exc)
            {
            	_exc.printStackTrace();
	            return false;
            }

			try
			{
				
				// Only a Vector replaces filesFromLoad; any other object, or a read error, leaves
				// it as it was and readETS still returns true.
				Object ois = dataIS.readObject();
				if(ois instanceof Vector)
					KonfigManComfortelX600.this.filesFromLoad = (Vector) ois;
			
			}
			catch(IOException _exc)
			{
				_exc.printStackTrace();
			}
			catch(ClassNotFoundException _exc)
      {
          	_exc.printStackTrace();
      }
			
	        return true;
        }
    }

  /**
   * Reads and writes files like DBx600FileTranslator, but writes the database through
   * exportx500Asx600, converting content for the phone type chosen in the main window.
   */
  class DB500to600FileTranslator extends DBx600FileTranslator
    {
        public DB500to600FileTranslator(ObjectInputStream is, DBEtsTranslator trans, boolean _isGZIPed)
        {
            super(is, trans, _isGZIPed);
        }

        public DB500to600FileTranslator(ObjectOutputStream os, DBEtsTranslator trans)
        {
            super(os, trans);
        }

        /**
         * The translator is first given the enclosing manager's kern and identity, because
         * exportx500Asx600 works from the translator's own settings.
         */
        public boolean translateDBToImage() throws LocalizedException
        {
            ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).setDatabase(kern);
            ((ComfortelX600Translator) KonfigManComfortelX600.this.translator).setPBXInfos(KonfigManComfortelX600.this.getPBXIdentity());
            // The telephone type comes from the main window, not from exportDocumentToFile's
            // parameter.
            AppGlobals.TELEFON_TYPE telType = ((COMfort2000Main) (AppGlobals.appWindow)).getTelefonType();
            final ComfortelX600Translator telx600Transl = (ComfortelX600Translator) KonfigManComfortelX600.this.translator;
            return telx600Transl.exportx500Asx600(false, false, telType, KonfigManComfortelX600.this.translator);
        }
    }    
    
}
