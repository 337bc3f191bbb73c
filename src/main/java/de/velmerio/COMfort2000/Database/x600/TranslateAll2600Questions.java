/*
 * Extends the shared X600 translation with four Anrufbeantworter views for the 2600 model. When
 * reading, they load after every base view, using the file list the base method has just fetched.
 * When writing, addSpecialTranslateViews saves them inside generateImageDatas, after the common
 * views and before TkId and file generation. The name hooks return PROP_DEV_NAME_COMFORTEL_2600
 * and "CF2600".
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.AddressHolder;

public class TranslateAll2600Questions
             extends TranslateAllX600Questions
{
    public void translateImageToDB(Question q, AddressHolder ah)
       throws LocalizedException
    {
    	// super must run first, because it sets filesFromToSdCard from the translator and the
    	// views below are built with that list.
    	super.translateImageToDB(q, ah);
    	// Anrufbeantworter
    	TranslateView_Anrufbeantworter_Allgemein trV2= new TranslateView_Anrufbeantworter_Allgemein(false, filesFromToSdCard);
    	trV2.loadFromFile(kern);        
    	TranslateView_Anrufbeantworter_Fernabfrage trV3= new TranslateView_Anrufbeantworter_Fernabfrage(false, filesFromToSdCard);
    	trV3.loadFromFile(kern);        
    	TranslateView_Anrufbeantworter_NachrichtenWeiterleitung trV4= new TranslateView_Anrufbeantworter_NachrichtenWeiterleitung(false, filesFromToSdCard);
    	trV4.loadFromFile(kern);
    	TranslateView_Anrufbeantworter_Automatik trV5= new TranslateView_Anrufbeantworter_Automatik(false, filesFromToSdCard);
    	trV5.loadFromFile(kern);
    }
    
    protected void addSpecialTranslateViews() throws LocalizedException
    {
    	// Anrufbeantworter
    	TranslateView_Anrufbeantworter_Allgemein trV2= new TranslateView_Anrufbeantworter_Allgemein(false, null);
    	trV2.saveToHashtable(kern);        
    	TranslateView_Anrufbeantworter_Fernabfrage trV3= new TranslateView_Anrufbeantworter_Fernabfrage(false, null);
    	trV3.saveToHashtable(kern);        
    	TranslateView_Anrufbeantworter_NachrichtenWeiterleitung trV4= new TranslateView_Anrufbeantworter_NachrichtenWeiterleitung(false, null);
    	trV4.saveToHashtable(kern);
    	TranslateView_Anrufbeantworter_Automatik trV5= new TranslateView_Anrufbeantworter_Automatik(false, null);
    	trV5.saveToHashtable(kern);
    }

    protected String getTranslateDeviceName()
    {
        return COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600;
    }

    protected String getTranslateDeviceNameShort()
    {
        return "CF" + "2600";
    }
}
