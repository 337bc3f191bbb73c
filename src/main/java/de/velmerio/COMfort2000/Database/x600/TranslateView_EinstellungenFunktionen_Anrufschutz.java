/*
 * Transfers the call-protection mode between the settings record __D_EINST_ANRUFSCHUTZ__ and the
 * first byte of the ByteArrayAnswer of AnrufschutzArtQuest. Loading writes into that byte, and
 * saving writes it back as a decimal string in column 1.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für EinstellungenFunktionen_Anrufschutz
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_EinstellungenFunktionen_Anrufschutz extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeugen.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_EinstellungenFunktionen_Anrufschutz(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector e = settingsTable.get(__D_EINST_ANRUFSCHUTZ__);
    // The value is written in place into element 0 of the answer's byte array, so that array must
    // have at least one element. The int read from column 1 is narrowed to its low 8 bits.
    Question f = kb.getQuestion("AnrufschutzArtQuest");
    ((ByteArrayAnswer)f.getAnswer()).getValue()[0] = (byte) e.getIntElementAt(0, 1, 0);
  }

  @Override
  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    int value = ((ByteArrayAnswer)kb.getQuestion("AnrufschutzArtQuest").getAnswer()).getValue()[0];
    TextDatVector e = new TextDatVector( "settings.dat" );
    // The byte widens to int and is stored as its decimal text, e.g. 3 becomes "3".
    e.add( new String [] { __D_EINST_ANRUFSCHUTZ__, ""+value } );  
    settingsTable.put(__D_EINST_ANRUFSCHUTZ__, e);
  }

}
