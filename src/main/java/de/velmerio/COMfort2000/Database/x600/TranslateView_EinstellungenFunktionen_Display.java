package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für EinstellungenFunktionen_Display
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_EinstellungenFunktionen_Display extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeugen.
   * 
   * @param keepDisplayLanguage <code>true</code> = Als neue Sprache Display-Sprache aus neuem PBX beibehalten.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Display(final boolean keepDisplayLanguage, final Vector<FileContainer> files) {
    super(keepDisplayLanguage, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector e = settingsTable.get("7002");
    TextDatVector e2 = settingsTable.get("7028");
    TextDatVector e3 = settingsTable.get("7029");
    TextDatVector e4 = settingsTable.get("7042");
    TextDatVector e5 = settingsTable.get("7050");
    TextDatVector eColor = settingsTable.get("7051");
    
    TextDatVector f = null;
    Question q = kb.getQuestion("Datumsformat");
    Question q2 = kb.getQuestion("Uhrzeitformat");
    Question q3 = kb.getQuestion("InversesDisplay");
    Question q4 = kb.getQuestion("AnalogeUhrImRuhezustand");
    Question qTextColorRot = kb.getQuestion("TextColorRot");
    Question qTextColorGruen = kb.getQuestion("TextColorGruen");
    Question qTextColorBlau = kb.getQuestion("TextColorBlau");
    Question q5 = kb.getQuestion("DisplayLED");
    
    for ( int i = 0 ; i < q5.getAnswerCount() ; i++ ) {
      if ( ( ""+q5.getAnswerAt(i).getInfo().ETSValue ).equals( e.getStringElementAt(0, 1, "") ) ) {
        q5.setAnswer(q5.getAnswerAt(i));
        break;
      }
    }
    
    for ( int i = 0 ; i < q.getAnswerCount() ; i++ ) {
      if ( ( ""+q.getAnswerAt(i).getInfo().ETSValue ).equals( e2.getStringElementAt(0, 1, "") ) ) {
        q.setAnswer(q.getAnswerAt(i));
        break;
      }
    }
    for ( int i = 0 ; i < q2.getAnswerCount() ; i++ ) {
      if ( ( ""+q2.getAnswerAt(i).getInfo().ETSValue ).equals( e3.getStringElementAt(0, 1, "") ) ) {
        q2.setAnswer(q2.getAnswerAt(i));
        break;
      }
    }
    ((BoolAnswer)q3.getAnswer()).setValue(e4.getBoolElementAt(0, 1, false));
    if (q4 != null) ((BoolAnswer)q4.getAnswer()).setValue(e5.getBoolElementAt(0, 1, false));
    if ( qTextColorRot != null ) qTextColorRot.getAnswer().setText( ""+ eColor.getIntElementAt(0, 1, 255) );
    if ( qTextColorGruen != null ) qTextColorGruen.getAnswer().setText( ""+  eColor.getIntElementAt(0, 2, 255) );
    if ( qTextColorBlau != null ) qTextColorBlau.getAnswer().setText(""+ eColor.getIntElementAt(0, 3, 255) );
  }

  @Override
  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    Question q = kb.getQuestion("DisplayLED");
    Question f = kb.getQuestion("Datumsformat");
    Question f2 = kb.getQuestion("Uhrzeitformat");
    Question f3 = kb.getQuestion("InversesDisplay");
    Question f4 = kb.getQuestion("AnalogeUhrImRuhezustand");
    Question qTextColorRot = kb.getQuestion("TextColorRot");
    Question qTextColorGruen = kb.getQuestion("TextColorGruen");
    Question qTextColorBlau = kb.getQuestion("TextColorBlau");

    TextDatVector e = new TextDatVector( "settings.dat" );
    e.add( new String [] { "7002", ""+q.getAnswer().getInfo().ETSValue } );
    
    settingsTable.put("7002", e);
    
    TextDatVector e2 = new TextDatVector( "settings.dat" );
    e2.add( new String [] { "7028", ""+f.getAnswer().getInfo().ETSValue } );
    TextDatVector e3 = new TextDatVector( "settings.dat" );
    e3.add( new String [] { "7029", ""+f2.getAnswer().getInfo().ETSValue } );
    TextDatVector e4 = new TextDatVector( "settings.dat" );
    e4.add( new String [] { "7042", ((BoolAnswer)f3.getAnswer()).getValue() ? "1" : "0" } );
    
    if ( ( qTextColorRot != null ) && ( qTextColorGruen != null ) && ( qTextColorBlau != null ) ) {
      TextDatVector e5 = new TextDatVector( "settings.dat" );
      e5.add( new String [] { "7051", qTextColorRot.getAnswer().getText(), qTextColorGruen.getAnswer().getText(), qTextColorBlau.getAnswer().getText() } );
      settingsTable.put("7051", e5);    
    }
    
    settingsTable.put("7028", e2);    
    settingsTable.put("7029", e3);    
    settingsTable.put("7042", e4);

    if ( f4 != null) {
      TextDatVector e5 = new TextDatVector( "settings.dat" );
      e5.add( new String [] { "7050", ((BoolAnswer)f4.getAnswer()).getValue() ? "1" : "0" } );    
      settingsTable.put("7050", e5);    
    }
  }

}
