/*
 * Converts the display settings between settingsTable records and knowledge base questions: LED
 * mode, date and time formats, inverse display, analog idle clock and the red, green and blue text
 * color. Choice questions are matched through their answers' ETSValue, flags map to "1" or "0",
 * and the colors are kept as three text columns of one record. The analog clock and color
 * questions may be absent from the knowledge base, and the code skips the missing ones when
 * loading and saving.
 */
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
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Display(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    // The clock and color records are dereferenced only when their questions exist. The LED, date,
    // time and invert records must always be present.
    TextDatVector e = settingsTable.get(__D_EINST_DISP_BELART__);
    TextDatVector e2 = settingsTable.get(__D_EINST_FORMAT_DATUM__);
    TextDatVector e3 = settingsTable.get(__D_EINST_FORMAT_UHR__);
    TextDatVector e4 = settingsTable.get(__D_EINST_DISPLAY_INVERT__);
    TextDatVector e5 = settingsTable.get(__D_EINST_DISPLAY_AUHR__);
    TextDatVector eColor = settingsTable.get(__D_EINST_DISPLAY_TXTCOL__);
    
    TextDatVector f = null;
    Question q = kb.getQuestion("Datumsformat");
    Question q2 = kb.getQuestion("Uhrzeitformat");
    Question q3 = kb.getQuestion("InversesDisplay");
    Question q4 = kb.getQuestion("AnalogeUhrImRuhezustand");
    Question qTextColorRot = kb.getQuestion("TextColorRot");
    Question qTextColorGruen = kb.getQuestion("TextColorGruen");
    Question qTextColorBlau = kb.getQuestion("TextColorBlau");
    Question q5 = kb.getQuestion("DisplayLED");
    
    // Selects the first DisplayLED answer whose ETSValue in decimal equals column 1 of the record.
    // Without a match, the previous answer stays selected. The date and time loops below work the
    // same way.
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
    // Each color channel sits in its own column (1 red, 2 green, 3 blue) and defaults to 255. A
    // record with no channel values therefore yields the text "255" for all three questions.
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
    e.add( new String [] { __D_EINST_DISP_BELART__, ""+q.getAnswer().getInfo().ETSValue } );
    
    settingsTable.put(__D_EINST_DISP_BELART__, e);
    
    TextDatVector e2 = new TextDatVector( "settings.dat" );
    e2.add( new String [] { __D_EINST_FORMAT_DATUM__, ""+f.getAnswer().getInfo().ETSValue } );
    TextDatVector e3 = new TextDatVector( "settings.dat" );
    e3.add( new String [] { __D_EINST_FORMAT_UHR__, ""+f2.getAnswer().getInfo().ETSValue } );
    TextDatVector e4 = new TextDatVector( "settings.dat" );
    e4.add( new String [] { __D_EINST_DISPLAY_INVERT__, ((BoolAnswer)f3.getAnswer()).getValue() ? "1" : "0" } );
    
    // The color record is written only when all three color questions exist. Otherwise the
    // existing table entry under that key is left untouched. The channel texts go in unchanged, in
    // the column order that loadFromFile reads.
    if ( ( qTextColorRot != null ) && ( qTextColorGruen != null ) && ( qTextColorBlau != null ) ) {
      TextDatVector e5 = new TextDatVector( "settings.dat" );
      e5.add( new String [] { __D_EINST_DISPLAY_TXTCOL__, qTextColorRot.getAnswer().getText(), qTextColorGruen.getAnswer().getText(), qTextColorBlau.getAnswer().getText() } );
      settingsTable.put(__D_EINST_DISPLAY_TXTCOL__, e5);    
    }
    
    settingsTable.put(__D_EINST_FORMAT_DATUM__, e2);    
    settingsTable.put(__D_EINST_FORMAT_UHR__, e3);    
    settingsTable.put(__D_EINST_DISPLAY_INVERT__, e4);

    // Like the colors, the analog clock record is replaced only when its question exists.
    if ( f4 != null) {
      TextDatVector e5 = new TextDatVector( "settings.dat" );
      e5.add( new String [] { __D_EINST_DISPLAY_AUHR__, ((BoolAnswer)f4.getAnswer()).getValue() ? "1" : "0" } );    
      settingsTable.put(__D_EINST_DISPLAY_AUHR__, e5);    
    }
  }

}
