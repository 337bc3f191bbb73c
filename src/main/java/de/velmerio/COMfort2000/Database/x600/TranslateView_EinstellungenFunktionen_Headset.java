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
   * @param keepDisplayLanguage <code>true</code> = Als neue Sprache Display-Sprache aus neuem PBX beibehalten.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Headset(final boolean keepDisplayLanguage, final Vector<FileContainer> files) {
    super(keepDisplayLanguage, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector e = settingsTable.get("7035");
    TextDatVector e2 = settingsTable.get("7036");
    TextDatVector e3 = settingsTable.get("7011");
    TextDatVector e4 = settingsTable.get("7012");

    Question q = kb.getQuestion("AutoRufannhameHinweistonQuest");
    Question q2 = kb.getQuestion("AutoRufannhameZeitQuest");
    Question q3 = kb.getQuestion("HeadSetAnschlussQuest");
    Question q4 = kb.getQuestion("HeadsetKlingeln");

    ((BoolAnswer)q.getAnswer()).setValue(e.getBoolElementAt(0, 1, false));
    q2.getAnswer().setText( e2.getStringElementAt(0, 1, "")  );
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

    TextDatVector e = new TextDatVector( "settings.dat" );
    e.add( new String [] { "7035", ((BoolAnswer)q.getAnswer()).getValue()?"1":"0" } );    
    TextDatVector e2 = new TextDatVector( "settings.dat" );
    e2.add( new String [] { "7036", q2.getAnswer().getText() } );
    TextDatVector e3 = new TextDatVector( "settings.dat" );
    e3.add( new String [] { "7011", ""+q3.getAnswer().getInfo().ETSValue } );
    TextDatVector e4 = new TextDatVector( "settings.dat" );
    e4.add( new String [] { "7012", ((BoolAnswer)q4.getAnswer()).getValue()?"1":"0" } );
    
    settingsTable.put("7035", e);
    settingsTable.put("7036", e2);
    settingsTable.put("7011", e3);
    settingsTable.put("7012", e4);
  }
}
