/*
 * Stores the ETS value of the ConnectedOnPbx answer as the single row of the TK-ID table. Only
 * saveToHashtable does any work here; loadFromFile is empty.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_TkId extends TranslateView_ReadWriteFileObject {

	DBEtsTranslator translator = null;
	
	public TranslateView_TkId(boolean translateFromSd,Vector<FileContainer>files){
		super(translateFromSd,files);
	}

	public void loadFromFile(KnowledgeBase A_kb) throws LocalizedException{
		
	}//loadFromFile

	public void setTranslator(DBEtsTranslator A_translator)
	{
		translator = A_translator;
	}
	
	public void saveToHashtable(KnowledgeBase A_kb) throws LocalizedException{

		Question q1;
		 q1= (Question)A_kb.getQuestion("ConnectedOnPbx");
		// The value is taken from the answer's info, not from the answer itself.
		int ettValue = q1.getAnswer().getInfo().ETSValue;
		
		//Ohne Wert wird TK-ID 218 verwendet
		if( ettValue == 0x0) ettValue = 218;
		
		TextDatVector tmpTkIdVector = new TextDatVector("tkid.dat");
	
		// The table gets exactly one row: the key followed by the value as decimal text.
		tmpTkIdVector.add( new String[] { __D_TKID_ETSID__,""+ettValue});
		
		// Replaces any earlier entry under the same key.
		tkidTable.put(__D_TKID_ETSID__,tmpTkIdVector);
		
	}
}
