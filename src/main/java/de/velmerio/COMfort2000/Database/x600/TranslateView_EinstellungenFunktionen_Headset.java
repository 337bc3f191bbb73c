/*
 * Converts the headset settings between four settingsTable records and knowledge base questions:
 * auto-answer notification tone, auto-answer time, headset connection type and headset ringing.
 * Flags map to "1" or "0", the time is copied as text, and the connection type is matched through
 * the ETSValue of the question's answers. Each value sits in column 1 of a single-row record.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für EinstellungenFunktionen_Headset.
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_EinstellungenFunktionen_Headset extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeuegn.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Headset(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    // All four records must be present in settingsTable before loading, since each is read without
    // a null check.
    TextDatVector e = settingsTable.get(__D_EINST_AUTO_ANNAHME_TON__);
    TextDatVector e2 = settingsTable.get(__D_EINST_AUTO_ANNAHME_ZEIT__);
    TextDatVector e3 = settingsTable.get(__D_EINST_HEADSET_TYP__);
    TextDatVector e4 = settingsTable.get(__D_EINST_HEADSETKLINGELN__);

    Question q = kb.getQuestion("AutoRufannhameHinweistonQuest");
    Question q2 = kb.getQuestion("AutoRufannhameZeitQuest");
    Question q3 = kb.getQuestion("HeadSetAnschlussQuest");
    Question q4 = kb.getQuestion("HeadsetKlingeln");

    ((BoolAnswer)q.getAnswer()).setValue(e.getBoolElementAt(0, 1, false));
    // The time is taken as text without parsing, so whatever column 1 holds, e.g. "10", becomes
    // the answer text. With no value, the fallback is an empty string.
    q2.getAnswer().setText( e2.getStringElementAt(0, 1, "")  );
    // Selects the first answer whose ETSValue in decimal equals column 1. Without a match, the
    // current selection is kept.
    for ( int i = 0 ; i < q3.getAnswerCount() ; i++ ) {
      if ( ( ""+q3.getAnswerAt(i).getInfo().ETSValue ).equals( e3.getStringElementAt(0, 1, "") ) ) {
        q3.setAnswer(q3.getAnswerAt(i));
        break;
      }
    }
    ((BoolAnswer)q4.getAnswer()).setValue(e4.getBoolElementAt(0, 1, false));
  }

  @Override
  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    Question q = kb.getQuestion("AutoRufannhameHinweistonQuest");
    Question q2 = kb.getQuestion("AutoRufannhameZeitQuest");
    Question q3 = kb.getQuestion("HeadSetAnschlussQuest");
    Question q4 = kb.getQuestion("HeadsetKlingeln");

    // Each record becomes a new single-row vector, and the puts below replace the previous entries
    // under the same four keys.
    TextDatVector e = new TextDatVector( "settings.dat" );
    e.add( new String [] { __D_EINST_AUTO_ANNAHME_TON__, ((BoolAnswer)q.getAnswer()).getValue()?"1":"0" } );    
    TextDatVector e2 = new TextDatVector( "settings.dat" );
    e2.add( new String [] { __D_EINST_AUTO_ANNAHME_ZEIT__, q2.getAnswer().getText() } );
    TextDatVector e3 = new TextDatVector( "settings.dat" );
    e3.add( new String [] { __D_EINST_HEADSET_TYP__, ""+q3.getAnswer().getInfo().ETSValue } );
    TextDatVector e4 = new TextDatVector( "settings.dat" );
    e4.add( new String [] { __D_EINST_HEADSETKLINGELN__, ((BoolAnswer)q4.getAnswer()).getValue()?"1":"0" } );
    
    settingsTable.put(__D_EINST_AUTO_ANNAHME_TON__, e);
    settingsTable.put(__D_EINST_AUTO_ANNAHME_ZEIT__, e2);
    settingsTable.put(__D_EINST_HEADSET_TYP__, e3);
    settingsTable.put(__D_EINST_HEADSETKLINGELN__, e4);
  }
}
