/*
 * Maps the voicemail forwarding settings between one record of the vmc table and the
 * VoiceMailWeiterleitungAns object held by the knowledge base question
 * VoiceMailNachrichtenweiterleitungQuest. loadFromFile copies the record's columns into that
 * answer object, and saveToHashtable rebuilds the record from it, so the column positions in both
 * methods must stay aligned.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailWeiterleitungAns;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * Konvertierung Datenbasis <=> Settings für Anrufbeantworter_NachrichtenWeiterleitung
 * 
 */
@SuppressWarnings("rawtypes")
public class TranslateView_Anrufbeantworter_NachrichtenWeiterleitung extends
    TranslateView_ReadWriteFileObject {

  /**
   * Element erzeugen.
   * 
   * @param translateFromSd <code>true</code> = Tabellen neu aus den Dateien files fuellen.
   * @param files Liste der zu verwendenden Dateinamen.
   */
  public TranslateView_Anrufbeantworter_NachrichtenWeiterleitung(final boolean translateFromSd, final Vector<FileContainer> files) {
    super(translateFromSd, files);
  }
  
  @Override
  public void loadFromFile(final KnowledgeBase kb) throws LocalizedException {
    // Expects vmcTable to already hold a record under this key, since it is used without a null
    // check. Each getter below reads row 0, and its third argument is the fallback value, e.g. 60
    // for the wait time and 5 for the repeat pause.
    TextDatVector v = vmcTable.get(__D_AB_WEITERLEITUNG__);

    
    // The question's answer must be an ObjectAnswer wrapping a VoiceMailWeiterleitungAns,
    // otherwise the casts throw ClassCastException.
    VoiceMailWeiterleitungAns ans = (VoiceMailWeiterleitungAns)((ObjectAnswer)kb.getQuestion("VoiceMailNachrichtenweiterleitungQuest").getAnswer()).getAnsObject();
    
    ans.setWeiterleitungAktiv( v.getBoolElementAt(0, 1, false) );
    ans.setZielRufnr ( v.getStringElementAt(0, 7, "") );
    ans.setWartezeit ( v.getIntElementAt(0, 2, 60) );
    ans.setAnsage ( v.getStringElementAt(0, 8, "") );
    ans.setWdhAktiv ( v.getIntElementAt(0, 3, 0) );
    ans.setWdhPause ( v.getIntElementAt(0, 4, 5) );
    ans.setExternIntern ( v.getBoolElementAt(0, 6, false) );
  
  }

  @Override
  public void saveToHashtable(final KnowledgeBase kb) throws LocalizedException {
    TextDatVector v = new TextDatVector("vmc.dat");
    VoiceMailWeiterleitungAns ans = (VoiceMailWeiterleitungAns)((ObjectAnswer)kb.getQuestion("VoiceMailNachrichtenweiterleitungQuest").getAnswer()).getAnsObject();
    
    

    // The array index equals the column read in loadFromFile: 0 is the key, 1 the active flag, 2
    // the wait time, 3 repeat, 4 repeat pause, 6 external/internal, 7 target number and 8 the
    // announcement. Index 5 is always written as 0.
    v.add( new String [] { __D_AB_WEITERLEITUNG__,
                           ans.getWeiterleitungAktiv()?"1":"0", 
                           ""+ans.getWartezeit(),
                           ""+ans.getWdhAktiv(),
                           ""+ans.getWdhPause(),
                           "0",
                           ans.getExternIntern()?"1":"0",
                           ans.getZielRufnr(),
                           ans.getAnsage()
                           });
    
    // Replaces any earlier vector under this key with the freshly built single-row one.
    vmcTable.put(__D_AB_WEITERLEITUNG__, v);
  
  }

}
