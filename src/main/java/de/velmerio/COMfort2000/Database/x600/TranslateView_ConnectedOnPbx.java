package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für ConnectedOnPbx
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_ConnectedOnPbx extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeugen.
   * 
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_ConnectedOnPbx(final Vector<FileContainer> files) {
    this(false,files);
  }
  
  /**
   * Element erzeugen.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_ConnectedOnPbx(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }

  /**
   * Stored values below 0xE0 select answer 0, and anything from 0xE0 up selects answer 1; for
   * example, 16 gives answer 0 and 224 gives answer 1.
   */
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector f = settingsTable.get(__D_EINST_TK_ID_SOLL__);
    Question q = kb.getQuestion("ConnectedOnPbx");
    int aa = f.getIntElementAt(0, 1, 0);
    if ( aa < 0xE0 ) {
      q.setAnswer(q.getAnswerAt(0));
    } else {
      q.setAnswer(q.getAnswerAt(1));
    }
  }

  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    // The selected answer's ETSValue is written as is. Loading it again lands on the same answer
    // only if answer 0's value is below 0xE0 and answer 1's is not.
    int val = kb.getQuestion("ConnectedOnPbx").getAnswer().getInfo().ETSValue;
    TextDatVector e = new TextDatVector( "settings.dat" );
    e.add( new String [] { __D_EINST_TK_ID_SOLL__, ""+val } );
    settingsTable.put(__D_EINST_TK_ID_SOLL__, e);
    
  }
}
