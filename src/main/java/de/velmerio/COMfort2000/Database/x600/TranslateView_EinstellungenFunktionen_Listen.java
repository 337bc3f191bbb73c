package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

/**
 * read and write "Einstellungen: Funktionen: Listen"
 */
public class TranslateView_EinstellungenFunktionen_Listen extends TranslateView_ReadWriteFileObject {

  /**
   * Konstruktor
   *
   * @param translateFromSd
   *         true = Tabellen neu aus den Dateien files fuellen
   * @param files
   *         alle benoetigten Dateien
   */
  public TranslateView_EinstellungenFunktionen_Listen(boolean translateFromSd, Vector<FileContainer> files)
  {
    super(translateFromSd, files);
  }


  /**
   * read all questions from files
   *
   * @throws LocalizedException
   *         in case of read errors or file format error
   */
  @Override
  public void loadFromFile(KnowledgeBase kb) throws LocalizedException
  {
    // Only row 0 of each table is read.
    TextDatVector KF  = settingsTable.get(__D_EINST_AGW_KONFIG__);
    TextDatVector Sel = settingsTable.get(__D_EINST_ABT_TELBU__);

    Question Konfiguration = kb.getQuestion("KonfigurationListenQuest");
    Question Selektion     = kb.getQuestion("KonfigurationTbSelection");

    byte[] Val = ((ByteArrayAnswer) Konfiguration.getAnswer()).getValue();

    // Fills every byte of the current answer from columns 1 upward; a missing column gives 0.
    for (int i = 1; i <= Val.length; i++)
    {
      Val[i - 1] = UnConv.unITB0(Integer.valueOf(KF.getIntElementAt(0, i, 0)));
    }

    // The selection answer is 4 bytes wide. Only the last byte carries the value and the other
    // three stay zero.
    byte[] BeSe = new byte[4];
    BeSe[3] = UnConv.unITB0(Sel.getIntElementAt(0, 1, 0));

    ((ByteArrayAnswer) Konfiguration.getAnswer()).setValue(Val);
    ((ByteArrayAnswer) Selektion.getAnswer()).setValue(BeSe);
  }


  /**
   * write all tables to hashtable
   *
   * @throws LocalizedException
   *         in case of read errors or file format error
   */
  @Override
  public void saveToHashtable(KnowledgeBase kb) throws LocalizedException
  {
    Question Konfiguration = kb.getQuestion("KonfigurationListenQuest");
    Question Selektion     = kb.getQuestion("KonfigurationTbSelection");

    byte[] Val  = ((ByteArrayAnswer) Konfiguration.getAnswer()).getValue();
    byte[] Val2 = ((ByteArrayAnswer) Selektion.getAnswer()).getValue();

    TextDatVector KF  = new TextDatVector("settings.dat");

    // Only the first three bytes are written. The configuration answer therefore needs at least 3
    // bytes, and any further bytes filled on load are not saved.
    KF.add(new String[]{__D_EINST_AGW_KONFIG__, "" + UnConv.unBTI(Val[0]),
        "" + UnConv.unBTI(Val[1]),
        "" + UnConv.unBTI(Val[2])});

    TextDatVector Sel  = new TextDatVector("settings.dat");

    // Reads byte 3, where loadFromFile put the value, so the answer must hold at least 4 bytes.
    Sel.add(new String[]{__D_EINST_ABT_TELBU__, "" + UnConv.unBTI(Val2[3])});

    settingsTable.put(__D_EINST_AGW_KONFIG__, KF);
    settingsTable.put(__D_EINST_ABT_TELBU__, Sel);
  }
}
