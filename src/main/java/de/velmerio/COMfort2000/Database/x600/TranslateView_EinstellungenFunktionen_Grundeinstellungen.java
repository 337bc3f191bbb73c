/*
 * Converts the basic settings between settingsTable records and knowledge base questions: own MSN,
 * display language, currency string, currency multiplier and pickup prefix. Two fields set before
 * saveToHashtable shape what is written. A non-empty msnSoll replaces the MSN taken from the
 * question, and keepDisplayLanguage true leaves the language record out. The pickup prefix
 * question is optional; without it, that record is neither loaded nor saved.
 */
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
  /**
   * Null by default, so unless setMsnSoll gives a non-empty value, the MSN from TeleMsn is saved.
   * An empty string behaves like null.
   */
  protected String msnSoll = null;
  /**
   * Defaults to false, so the language record is written unless setKeepDisplayLanguage(true) was
   * called.
   */
  protected boolean keepDisplayLanguage;
  
  /**
   * Element erzeugen.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Grundeinstellungen(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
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
    TextDatVector e = settingsTable.get(__D_EINST_OWN_MSN__);
    TextDatVector f = settingsTable.get(__D_EINST_SPRACHE__);
    TextDatVector g = settingsTable.get(__D_EINST_GEB_STRING__);
    TextDatVector h = settingsTable.get(__D_EINST_GEB_CENT__);
    TextDatVector j = settingsTable.get(__D_EINST_GRUND_PICKUP__);
    Question q = kb.getQuestion("TeleMsn");
    Question q2 = kb.getQuestion("DisplaySprache");
    Question q3 = kb.getQuestion("Waehrungsstring");
    Question q4 = kb.getQuestion("Waehrungsmultiplikator");
    Question q5 = kb.getQuestion("PickupPrefix");
    // The MSN is read from column 2, the same position saveToHashtable fills, since that record
    // carries "0" in column 1 and an empty column 3.
    q.getAnswer().setText( e.getStringElementAt(0, 2, "") );
    // Picks the first language answer whose ETSValue, as decimal text, equals column 1. With no
    // match, the current answer stays.
    for ( int i = 0 ; i < q2.getAnswerCount() ; i++ ) {
      if ( ( ""+q2.getAnswerAt(i).getInfo().ETSValue ).equals( f.getStringElementAt(0, 1, "") ) ) {
        q2.setAnswer(q2.getAnswerAt(i));
        break;
      }
    }
    
    q3.getAnswer().setText( g.getStringElementAt(0, 1, "") );
    q4.getAnswer().setText( h.getStringElementAt(0, 1, "") );
    // Falls back to "43" when the record gives no value for column 1.
    if (q5 != null) q5.getAnswer().setText( j.getStringElementAt(0, 1, "43") );
  }

  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    Question q = kb.getQuestion("TeleMsn");
    Question q2 = kb.getQuestion("DisplaySprache");
    Question q3 = kb.getQuestion("Waehrungsstring");
    Question q4 = kb.getQuestion("Waehrungsmultiplikator");
    Question qd = kb.getQuestion("PickupPrefix");

    String msn = q.getAnswer().getText();
    // A null answer text is stored as an empty MSN. For example, with msnSoll "123" the saved MSN
    // is "123" whatever the question holds.
    if ( msn == null ) {
      msn = "";
    }
    // MSN vorgegeben? (ja ==> überschreiben)
    if ( ( msnSoll != null ) && ( msnSoll.length() > 0 ) ) {
      msn = msnSoll;
    }
    
    TextDatVector e = new TextDatVector("settings.dat");
    e.add( new String [] { __D_EINST_OWN_MSN__, "0", msn, "" } );

    TextDatVector f = new TextDatVector("settings.dat");
    f.add( new String [] { __D_EINST_SPRACHE__, ""+q2.getAnswer().getInfo().ETSValue } );

    TextDatVector g = new TextDatVector("settings.dat");
    g.add(new String [] { __D_EINST_GEB_STRING__, q3.getAnswer().getText() } );

    TextDatVector h = new TextDatVector("settings.dat");
    h.add(new String [] { __D_EINST_GEB_CENT__, q4.getAnswer().getText() } );

    settingsTable.put(__D_EINST_OWN_MSN__, e);
    // Display-Inhaltssprache beibehalten? (ja ==> keine Änderung)
    if ( !keepDisplayLanguage ) settingsTable.put(__D_EINST_SPRACHE__, f);
    settingsTable.put(__D_EINST_GEB_STRING__, g);
    settingsTable.put(__D_EINST_GEB_CENT__, h);

    if ( qd != null ) {
      TextDatVector j = new TextDatVector("settings.dat");
      j.add(new String [] { __D_EINST_GRUND_PICKUP__, qd.getAnswer().getText() } );
      settingsTable.put(__D_EINST_GRUND_PICKUP__, j);
    }
    
  }
}
