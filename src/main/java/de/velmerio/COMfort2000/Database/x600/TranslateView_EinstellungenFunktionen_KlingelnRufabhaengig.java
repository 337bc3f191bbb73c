/*
 * Moves the call-dependent ringing settings between the text tables and two knowledge base
 * answers. loadFromFile turns each melody row under __D_MEL_RUFART__ into one byte and copies the
 * sound-file rows under __D_WAVE_KLINGELN__ into fixed slots of the existing wave answer.
 * saveToHashtable reverses both steps and replaces the two table entries.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

/**
 * read and write "Einstellungen: Funktionen: Klingeln: Rufabhaengig"
 */
public class TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig extends TranslateView_ReadWriteFileObject {

  /**
   * Konstruktor
   *
   * @param translateFromSd
   *         true = Tabellen neu aus den Dateien files fuellen
   * @param files
   *         alle benoetigten Dateien
   */
  public TranslateView_EinstellungenFunktionen_KlingelnRufabhaengig(boolean translateFromSd, Vector<FileContainer> files)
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
    TextDatVector mTabelle = melodyTable.get(__D_MEL_RUFART__);
    TextDatVector wTabelle = waveTable.get(__D_WAVE_KLINGELN__);
    Question mFrage        = kb.getQuestion("KonfigurationSignalisierungQuestSignale");
    Question wFrage        = kb.getQuestion("KonfigurationSignalisierungQuestWavKlingel");
    // Bytes are placed by row order, not by the number in column 1, so the array is as long as the
    // table and row i feeds byte i.
    byte[] Val             = new byte[mTabelle.size()];

    for (int i = 0; i < mTabelle.size(); i++)
    {
      Val[i] = UnConv.unITB0(mTabelle.getIntElementAt(i, 2, 0));
    }
    // An empty table leaves the current answer unchanged instead of setting an empty array.
    if (mTabelle.size() > 0)
    {
      ((ByteArrayAnswer) mFrage.getAnswer()).setValue(Val);
    }

    // Editing the existing array keeps the slots that have no row; each row puts its value at 64 *
    // pos and its name from the next byte.
    byte[] WaveVal = ((ByteArrayAnswer) wFrage.getAnswer()).getValue();

    for (int i = 0; i < wTabelle.size(); i++)
    {
      Integer pos         = wTabelle.getIntElementAt(i, 1, i);
      Integer typeval     = wTabelle.getIntElementAt(i, 2, 0);
      String typedes      = wTabelle.getStringElementAt(i, 3, "");

      WaveVal[64 * pos] = UnConv.unITB0(typeval);
      System.arraycopy(typedes.getBytes(), 0, WaveVal, 64 * pos + 1, typedes.length());
    }
    ((ByteArrayAnswer) wFrage.getAnswer()).setValue(WaveVal);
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
    Question mFrage = kb.getQuestion("KonfigurationSignalisierungQuestSignale");
    Question wFrage = kb.getQuestion("KonfigurationSignalisierungQuestWavKlingel");

    byte[] ValMul = ((ByteArrayAnswer) mFrage.getAnswer()).getValue();
    byte[] ValWav = ((ByteArrayAnswer) wFrage.getAnswer()).getValue();

    TextDatVector mTabelle = new TextDatVector("melody.dat");
    TextDatVector wTabelle = new TextDatVector("wave.dat");

    // Writes one row per answer byte, numbered by its index, so a 5-byte answer yields rows 0 to 4
    // holding only key, number and value.
    for (int i = 0; i < ValMul.length; i++)
    {
      mTabelle.add(new String[]{__D_MEL_RUFART__, "" + i, "" + UnConv.unBTI(ValMul[i])});
    }

    melodyTable.put(__D_MEL_RUFART__, mTabelle);

    // Waves
    int Phone = 64;
    int lG    = 24;
    if (isExport2X500()) {Phone = 16; lG = 13; }

    // The slot count follows the array length. A 640-byte answer gives 10 slots of 64 bytes, or 40
    // slots of 16 bytes with isExport2X500, and 24 or 13 name bytes are read after each value
    // byte.
    for (int i = 0; i < ValWav.length / Phone; i++)
    {
      Integer pos       = i;
      Integer Count     = UnConv.unBTI(ValWav[Phone * i]);
      String soundname     = StringByteConv.getBytesString(ValWav, Phone * pos + 1, lG);
      // A slot is written only if it has a name or its value is 1, so unnamed slots with any other
      // value are left out of the table.
      if ((soundname.length() > 0) || (Count == 1))
      {
        wTabelle.add(new String[]{__D_WAVE_KLINGELN__, "" + pos, "" + Count, soundname});
      }
    }
    waveTable.put(__D_WAVE_KLINGELN__, wTabelle);
  }
}
