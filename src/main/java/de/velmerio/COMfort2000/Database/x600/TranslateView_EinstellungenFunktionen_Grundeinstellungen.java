package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für EinstellungenFunktionen_Grundeinstellungen
 * 
 */
public class TranslateView_EinstellungenFunktionen_Grundeinstellungen extends TranslateView_ReadWriteFileObject {
  protected String msnSoll = null;
  protected boolean keepDisplayLanguage;
  
  /**
   * Element erzeugen.
   * 
   * @param keepDisplayLanguage <code>true</code> = Als neue Sprache Display-Sprache aus neuem PBX beibehalten.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Grundeinstellungen(final boolean keepDisplayLanguage, final Vector<FileContainer> files) {
    super(keepDisplayLanguage, files);
  }

  /**
   * Quell-MSN vorgeben, welche lokal verwendet werden soll.
   * 
   * @param msnSoll Vorgegebene MSN.
   */
  public void setMsnSoll(final String msnSoll) {
    this.msnSoll = msnSoll;
  }

  /**
   * Zu verwendende Display-Inhaltssprache setzen.
   * 
   * @param keepDisplayLanguage <code>true</code> = Display-Inhaltssprache beibehalten, <code>false</code> = Display-Inhaltssprache &auml;ndern.
   */
  public void setKeepDisplayLanguage(final boolean keepDisplayLanguage) {
    this.keepDisplayLanguage = keepDisplayLanguage;
  }

  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector e = settingsTable.get("7006");
    TextDatVector f = settingsTable.get("7020");
    TextDatVector g = settingsTable.get("7010");
    TextDatVector h = settingsTable.get("7009");
    TextDatVector j = settingsTable.get("7053");
    Question q = kb.getQuestion("TeleMsn");
    Question q2 = kb.getQuestion("DisplaySprache");
    Question q3 = kb.getQuestion("Waehrungsstring");
    Question q4 = kb.getQuestion("Waehrungsmultiplikator");
    Question q5 = kb.getQuestion("PickupPrefix");
    q.getAnswer().setText( e.getStringElementAt(0, 2, "") );
    for ( int i = 0 ; i < q2.getAnswerCount() ; i++ ) {
      if ( ( ""+q2.getAnswerAt(i).getInfo().ETSValue ).equals( f.getStringElementAt(0, 1, "") ) ) {
        q2.setAnswer(q2.getAnswerAt(i));
        break;
      }
    }
    
    q3.getAnswer().setText( g.getStringElementAt(0, 1, "") );
    q4.getAnswer().setText( h.getStringElementAt(0, 1, "") );
    if (q5 != null) q5.getAnswer().setText( j.getStringElementAt(0, 1, "43") );
  }

  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    Question q = kb.getQuestion("TeleMsn");
    Question q2 = kb.getQuestion("DisplaySprache");
    Question q3 = kb.getQuestion("Waehrungsstring");
    Question q4 = kb.getQuestion("Waehrungsmultiplikator");
    Question qd = kb.getQuestion("PickupPrefix");

    String msn = q.getAnswer().getText();
    if ( msn == null ) {
      msn = "";
    }
    // MSN vorgegeben? (ja ==> überschreiben)
    if ( ( msnSoll != null ) && ( msnSoll.length() > 0 ) ) {
      msn = msnSoll;
    }
    
    TextDatVector e = new TextDatVector("settings.dat");
    e.add( new String [] { "7006", "0", msn, "" } );

    TextDatVector f = new TextDatVector("settings.dat");
    f.add( new String [] { "7020", ""+q2.getAnswer().getInfo().ETSValue } );

    TextDatVector g = new TextDatVector("settings.dat");
    g.add(new String [] { "7010", q3.getAnswer().getText() } );

    TextDatVector h = new TextDatVector("settings.dat");
    h.add(new String [] { "7009", q4.getAnswer().getText() } );

    settingsTable.put("7006", e);
    // Display-Inhaltssprache beibehalten? (ja ==> keine Änderung)
    if ( !keepDisplayLanguage ) settingsTable.put("7020", f);
    settingsTable.put("7010", g);
    settingsTable.put("7009", h);

    if ( qd != null ) {
      TextDatVector j = new TextDatVector("settings.dat");
      j.add(new String [] { "7053", qd.getAnswer().getText() } );
      settingsTable.put("7053", j);
    }
    
  }
}
