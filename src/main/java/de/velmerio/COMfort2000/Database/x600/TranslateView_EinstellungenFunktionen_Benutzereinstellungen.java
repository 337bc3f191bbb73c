/*
 * Converts three settings records (the one keyed "7008", the macro display record and the
 * speed-dial hook record) to and from the questions FunktionsTastenSetup, MacroTextAnzeige and
 * ZielwahlHook. The boolean questions map to "1" or "0" in column 1, and the macro choice maps
 * through the ETSValue of its answers.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für EinstellungenFunktionen_Benutzereinstellungen
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_EinstellungenFunktionen_Benutzereinstellungen extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeugen.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Benutzereinstellungen(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }

  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    // All three records must be present in settingsTable before loading, since each is
    // dereferenced without a null check.
    TextDatVector e = settingsTable.get("7008");
    TextDatVector f = settingsTable.get(__D_EINST_MAKRO__);
    TextDatVector h = settingsTable.get(__D_EINST_ZIELWAHL__);   /* ZielWahlhook-ding */
    Question q = kb.getQuestion("FunktionsTastenSetup");
    Question q2 = kb.getQuestion("ZielwahlHook");
    Question q3 = kb.getQuestion("MacroTextAnzeige");

    ((BoolAnswer)q.getAnswer()).setValue(e.getBoolElementAt(0, 1, false));
    ((BoolAnswer)q2.getAnswer()).setValue(h.getBoolElementAt(0, 1, false));
   
    // Picks the first answer whose ETSValue, as decimal text, equals column 1, e.g. "2" selects
    // the answer with ETSValue 2. With no match, the currently selected answer stays.
    for ( int i = 0 ; i < q3.getAnswerCount() ; i++ ) {
      if ( ( ""+q3.getAnswerAt(i).getInfo().ETSValue ).equals( f.getStringElementAt(0, 1, "") ) ) {
        q3.setAnswer(q3.getAnswerAt(i));
        break;
      }
    }
  
  }

  @Override
  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    Question q = kb.getQuestion("FunktionsTastenSetup");
    Question q2 = kb.getQuestion("ZielwahlHook");
    Question q3 = kb.getQuestion("MacroTextAnzeige");

    // Each record gets its own single-row vector, and the puts below replace the earlier entries
    // under the same keys.
    TextDatVector e = new TextDatVector( "settings.dat" );
    e.add( new String [] { "7008", ((BoolAnswer)q.getAnswer()).getValue()?"1":"0" } );    
    TextDatVector f = new TextDatVector( "settings.dat" );
    f.add( new String [] { __D_EINST_MAKRO__, ""+q3.getAnswer().getInfo().ETSValue } );
    TextDatVector h = new TextDatVector( "settings.dat" );
    h.add( new String [] { __D_EINST_ZIELWAHL__, ((BoolAnswer)q2.getAnswer()).getValue()?"1":"0" } );    
    
    settingsTable.put("7008", e);
    settingsTable.put(__D_EINST_MAKRO__, f);
    settingsTable.put(__D_EINST_ZIELWAHL__, h);

  }
}
