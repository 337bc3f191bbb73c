/*
 * Moves a device configuration both ways between the KnowledgeBase kern and a list of
 * FileContainer files held by a ComfortelX600Translator. Reading takes the translator's files and
 * lets each TranslateView load its part into kern. Writing runs generateImageDatas, where each
 * view saves from kern and the SperrenFunktionen view then builds the new file list. After that,
 * two conflict answers are checked for locked fields, the user is warned, and the files go to the
 * translator only on consent. The translator and kern must be set before either direction, and the
 * translator must be a ComfortelX600Translator or the casts throw.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.translator.ComfortelX600Translator;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.AddressHolder;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.translator.TranslateImageToQuestionInterface;
import de.velmerio.lib.translator.TranslateQuestionToImageInterface;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.util.Vector;

public abstract class TranslateAllX600Questions
		implements TranslateQuestionToImageInterface,
				   TranslateImageToQuestionInterface
{
    /**
     * Passed to every view in both directions, and queried directly for Property_Device and the
     * two conflict answers.
     */
    protected KnowledgeBase kern;
    protected DBEtsTranslator translator;
    protected PBXImage etsImage;
    /**
     * Set from the translator when reading and replaced by generateImageDatas when writing.
     * Read-path views receive it, while write-path views get null.
     */
    protected Vector<FileContainer> filesFromToSdCard;
    /**
     * msnSoll and keepDisplayLanguage are forwarded only to the Grundeinstellungen view, on both
     * paths; if unset they stay null and false.
     */
    private String msnSoll;
    private boolean keepDisplayLanguage;
    /**
     * Passed only to the Funktionstasten view on the write path.
     */
    private String destDeviceName;
    /**
     * Null leaves the conflict warning on.
     */
    private SaveParameters saveParameters = null;

    public void setMsnSoll(String o)
    {
    	msnSoll = o;
    }

    public void setKeepDisplayLanguage(boolean o)
    {
    	keepDisplayLanguage = o;
    }

    public void setDestDeviceName(String s)
    {
    	destDeviceName = s;
    }
    
    public void setSaveParameters(SaveParameters s)
    {
    	saveParameters = s;
    }

    public final void setTranslator(DBEtsTranslator tr)
    {
        translator = tr;
    }

    public final void setImage(PBXImage img)
    {
        etsImage = img;
    }

    public void setDataBase(KnowledgeBase kb)
    {
        kern = kb;
    }


    /**
     * Fills up the knowledgeBase with the configuration information
     * read from the files of the device.
     */
    public void translateImageToDB(Question question, AddressHolder addrh)
    throws LocalizedException
    {
    	// The cast needs the object from setTranslator to be a ComfortelX600Translator, and a null
    	// translator throws NullPointerException here. The list is kept in the field so subclass
    	// views can use it after this method returns.
    	filesFromToSdCard = ((ComfortelX600Translator)translator).getFilesFromSdCard();
    	
        // generateImageDatas builds mostly the same views in the same order, so a view added here
        // usually needs its saving counterpart there.
        TranslateView_ConnectedOnPbx trV=new TranslateView_ConnectedOnPbx(true, filesFromToSdCard);
        trV.loadFromFile(kern);

        TranslateView_EinstellungenFunktionen_Grundeinstellungen trV10=new TranslateView_EinstellungenFunktionen_Grundeinstellungen(false, filesFromToSdCard);
        trV10.setMsnSoll(msnSoll);
        trV10.setKeepDisplayLanguage(keepDisplayLanguage);
        trV10.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_Benutzereinstellungen trV11=new TranslateView_EinstellungenFunktionen_Benutzereinstellungen(false, filesFromToSdCard);
        trV11.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_Display trV12=new TranslateView_EinstellungenFunktionen_Display(false, filesFromToSdCard);
        trV12.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_Headset trV13=new TranslateView_EinstellungenFunktionen_Headset(false, filesFromToSdCard);
        trV13.loadFromFile(kern);        

        TranslateView_EinstellungenFunktionen_Stromsparmodus trV14=new TranslateView_EinstellungenFunktionen_Stromsparmodus(false, filesFromToSdCard);
        trV14.loadFromFile(kern);        
        
        TranslateView_EinstellungenFunktionen_Listen trV15=new TranslateView_EinstellungenFunktionen_Listen(false, filesFromToSdCard);
        trV15.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig trV16=new TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig(false, filesFromToSdCard);
        trV16.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_KlingelnDefiniert trV17=new TranslateView_EinstellungenFunktionen_KlingelnDefiniert(false, filesFromToSdCard);
        trV17.loadFromFile(kern);

        TranslateView_EinstellungenFunktionen_Anrufschutz trV9 =new TranslateView_EinstellungenFunktionen_Anrufschutz(false, filesFromToSdCard);
        trV9.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_SperrenFunktionen trV2=new TranslateView_EinstellungenFunktionen_SperrenFunktionen(false, filesFromToSdCard);
        trV2.loadFromFile(kern);
        
        TranslateView_EinstellungenFunktionen_Signalisiserung trV3=new TranslateView_EinstellungenFunktionen_Signalisiserung(false, filesFromToSdCard);
        trV3.loadFromFile(kern);
        
    	// The Funktionstasten view's second argument is false only when Property_Device equals the
    	// 2600 string tested here. A null or any other value takes the true branch. The write path
    	// uses a constructor without this argument.
    	String a = kern.getString("Property_Device");
    	if (a!= null && a.equals("COMfortel 2600")) {
    		TranslateView_Funktionstasten_FunktionstastenBelegen trV4=new TranslateView_Funktionstasten_FunktionstastenBelegen(false, false, filesFromToSdCard);
    		trV4.loadFromFile(kern);
    	} else {
    		TranslateView_Funktionstasten_FunktionstastenBelegen trV4=new TranslateView_Funktionstasten_FunktionstastenBelegen(false, true, filesFromToSdCard);
    		trV4.loadFromFile(kern);
    	}


        TranslateView_Telefonbuch trV5=new TranslateView_Telefonbuch(false, filesFromToSdCard);
        trV5.loadFromFile(kern);
        

        TranslateView_Projekte trV18=new TranslateView_Projekte(false, filesFromToSdCard);
        trV18.loadFromFile(kern);
        
    }

    /**
     * Generates the file data for the device from the knowledgeBase and
     * hands it to the translator.
     */
    public void translateDBToImage(Question question, AddressHolder addrh)
      throws LocalizedException
    {
        // Runs before the checks below, so the conflict answers are read after every view has
        // saved.
        generateImageDatas(question);
        
        // Bei Einstellungen, die nicht uebertragen werden koennen (weil sie "geschuetzt" sind)
        // ist es sinnvoll einen Warnhinweis zu geben
        boolean vorwarnung = true;
        // The warning is on by default; only a SaveParameters object whose check flag is false
        // turns it off.
        if( (saveParameters != null) && !saveParameters.shouldCheckSperrKonflikt() )
        	vorwarnung = false;
        boolean ret_warn = true;
        // bei bestimmten Einstellungen kann die Anlage Felder sperren,
        // die dann nicht geschrieben werden koennen;
        // nun nachsehen, ob solche Restriktionen vorliegen
        String warnungstext = "";
        // This code expects both conflict questions to exist in kern and carry a ByteArrayAnswer,
        // or the cast fails. A null byte array just skips that section.
        Question qFrage_eins = kern.getQuestion("EinstellFreigabenConflictQuest");
        byte[] data_Einstell = ((ByteArrayAnswer)qFrage_eins.getAnswer()).getValue();
        if ((data_Einstell != null) && vorwarnung) {
        	for(int i=0; i<data_Einstell.length; i++)
        		if (data_Einstell[i] > 0) {
        			warnungstext +=  "\n" + 
        			AppGlobals.appResource.readString("CantWriteSomeMenues.Einstell");
        			break;
        		}
        }
        Question qFrage_zwei = kern.getQuestion("FunktionFreigabenConflictQuest");
        byte[] data_Funktion = ((ByteArrayAnswer)qFrage_zwei.getAnswer()).getValue();
        if ((data_Funktion != null) && vorwarnung) {
        	for(int i=0; i<data_Funktion.length; i++)
        		if (data_Funktion[i] > 0) {
        			warnungstext += "\n" + 
        			AppGlobals.appResource.readString("CantWriteSomeMenues.Funktion");
        			break;
        		}
        }
        
        // The dialog appears only when at least one line was collected. Its text is the Top
        // resource, the collected lines, a blank line and the Bottom resource.
        if (warnungstext.length() > 0) {
        	AuerDialog.Option messageReturn = AuerDialog.showMessageDialog(
        			       AppGlobals.appWindow,
        			       AppGlobals.appResource.getString("AppWindowTitle"),
        			       true,
        			       AuerDialog.WARNING_ICON,
        			       AppGlobals.appResource.readString("CantWriteSomeMenues.Top") + "\n" +
        			       warnungstext + "\n\n" +
        			       AppGlobals.appResource.readString("CantWriteSomeMenues.Bottom"),
        			       300,
        			       AuerDialog.YES_NO_CANCEL_GROUP);
        	
        	// Every answer except YES, including NO and CANCEL, counts as refusal.
        	if ( messageReturn != AuerDialog.YES_OPTION )
        		ret_warn = false;
        	else {
        		ret_warn = true;
        		// User hat bestaetigt --> nun bei allen Views
        		// die Vorwarnung ausschalten
        		if (saveParameters != null) {
        			// Clearing the flag on the shared SaveParameters means later saves using the
        			// same object skip the check and do not ask again.
        			saveParameters.setCheckSperrKonflikt(false);
        		}
        	}
        	
        }

        
        // New files reach the translator only on consent or when no warning was needed. On
        // refusal, a LocalizedException aborts the write and the translator keeps its earlier
        // list, though this object's filesFromToSdCard has already been replaced.
        if (ret_warn) {
          ((ComfortelX600Translator)translator).setFilesFromSdCard(filesFromToSdCard);
        
	        // wenn hier angekommen, dann soll geschrieben werden...
    	} else {
    		// User fordert Abbruch!
    		throw new LocalizedException();
    	}
    	
    	
        
    }

    /**
     * Saves every view from kern and then builds the file list from trV2, so every view, including
     * the subclass ones, must save before the final call.
     */
    public void generateImageDatas(Question q) throws LocalizedException{    	
        TranslateView_ConnectedOnPbx trV=new TranslateView_ConnectedOnPbx(true, null);
        trV.saveToHashtable(kern);

        TranslateView_EinstellungenFunktionen_Grundeinstellungen trV10=new TranslateView_EinstellungenFunktionen_Grundeinstellungen(false, null);
        trV10.setMsnSoll(msnSoll);
        trV10.setKeepDisplayLanguage(keepDisplayLanguage);
        trV10.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_Benutzereinstellungen trV11=new TranslateView_EinstellungenFunktionen_Benutzereinstellungen(false, null);
        trV11.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_Display trV12=new TranslateView_EinstellungenFunktionen_Display(false, null);
        trV12.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_Headset trV13=new TranslateView_EinstellungenFunktionen_Headset(false, null);
        trV13.saveToHashtable(kern);        

        TranslateView_EinstellungenFunktionen_Stromsparmodus trV14=new TranslateView_EinstellungenFunktionen_Stromsparmodus(false, null);
        trV14.saveToHashtable(kern);        
        
        TranslateView_EinstellungenFunktionen_Listen trV15=new TranslateView_EinstellungenFunktionen_Listen(false, null);
        trV15.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig trV16=new TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig(false, null);
        trV16.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_KlingelnDefiniert trV17=new TranslateView_EinstellungenFunktionen_KlingelnDefiniert(false, null);
        trV17.saveToHashtable(kern);
         
//		 Anrufschutz
        TranslateView_EinstellungenFunktionen_Anrufschutz trV9 =new TranslateView_EinstellungenFunktionen_Anrufschutz(false, null);
        trV9.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_SperrenFunktionen trV2=new TranslateView_EinstellungenFunktionen_SperrenFunktionen(false, null);
        // Before saving, trV2 receives the translator's previous release arrays and last author
        // level, and trV2 also builds the file list at the end.
        trV2.setArrayFreigabeEinstellungenOld(((ComfortelX600Translator)translator).getFreigabenEinstellungen());
        trV2.setArrayFreigabeFunktionenOld(((ComfortelX600Translator)translator).getFreigabenFunktionen());
        trV2.setLastAuthorLevel(((ComfortelX600Translator)translator).getLastAuthorLevel());  
        trV2.saveToHashtable(kern);
        
        TranslateView_EinstellungenFunktionen_Signalisiserung trV3=new TranslateView_EinstellungenFunktionen_Signalisiserung(false, null);
        trV3.saveToHashtable(kern);
        
        // Unlike the read path, this view gets the destination device name and a constructor
        // without the extra boolean.
        TranslateView_Funktionstasten_FunktionstastenBelegen trV4=new TranslateView_Funktionstasten_FunktionstastenBelegen(false, null);
        trV4.setDestDeviceName(destDeviceName);
        trV4.saveToHashtable(kern);

        TranslateView_Telefonbuch trV5=new TranslateView_Telefonbuch(false, null);
        trV5.saveToHashtable(kern);
        
        TranslateView_Projekte trV18=new TranslateView_Projekte(false, null);
        trV18.saveToHashtable(kern);

        // The subclass hook runs after the common views and before TkId.
        addSpecialTranslateViews();

        // TkId is the only view given the translator, and it exists only on the write path.
        TranslateView_TkId trV19=new TranslateView_TkId(false, null);
        trV19.setTranslator(translator);
        trV19.saveToHashtable(kern);

        // The file list comes from trV2 and is named by the subclass hooks, which return null in
        // this base class.
        filesFromToSdCard = trV2.generateFileContainerVector(
        		getTranslateDeviceName(),
        		getTranslateDeviceNameShort()
        		);
	}

    /**
     * The default adds no views; the 2600 subclass saves its Anrufbeantworter views here.
     */
    protected void addSpecialTranslateViews() throws LocalizedException
    {
    }

    /**
     * Both name hooks return null here, and each concrete subclass overrides them with its model's
     * names for file generation.
     */
    protected String getTranslateDeviceName()
    {
        return null;
    }

    protected String getTranslateDeviceNameShort()
    {
        return null;
    }

    /**
     * Returns the list from the most recent read or write, or null before either has run.
     */
    public Vector<FileContainer> getFilesFromToSdCard()
    {
        return filesFromToSdCard;
    }
}
