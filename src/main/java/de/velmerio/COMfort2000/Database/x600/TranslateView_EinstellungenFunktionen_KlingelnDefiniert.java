/*
 * Converts defined ringing melodies and sound files between the text tables and knowledge base
 * answers, in both directions. loadFromFile packs the melody rows under keys 14002 and 14001 into
 * one 480-byte array of fixed slots. It also copies the sound-file rows under 23001 and 23002 into
 * 64-byte slots of two existing answer arrays. saveToHashtable reads three arrays from the parts
 * of a MultiQuestion and unpacks ten slots of each block into fresh tables, which replace the
 * entries in melodyTable and waveTable. Both methods depend on the same slot sizes and offsets, so
 * a change to one must be made in the other.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

/**
 * read and write "Einstellungen: Funktionen: Klingeln: Definiert"
 */
public class TranslateView_EinstellungenFunktionen_KlingelnDefiniert extends TranslateView_ReadWriteFileObject {

  /**
   * Konstruktor
   *
   * @param translateFromSd
   *         true = Tabellen neu aus den Dateien files fuellen
   * @param files
   *         alle benoetigten Dateien
   */
  public TranslateView_EinstellungenFunktionen_KlingelnDefiniert(boolean translateFromSd, Vector<FileContainer> files)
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
    TextDatVector mmlTabelle = melodyTable.get("14001");
    TextDatVector mmnTabelle = melodyTable.get("14002");
    TextDatVector mwlTabelle = waveTable.get("23001");
    TextDatVector mwnTabelle = waveTable.get("23002");
    Question mmlFrage        = kb.getQuestion("KSDefQuest_GruppenKlingeln");
    Question mwlFrage        = kb.getQuestion("GrpSignalWavKlingelQuest");
    Question mwnFrage        = kb.getQuestion("MsnSignalWavKlingelQuest");
    // The 480 bytes hold two melody blocks: ten 6-byte slots at 0–59, then ten 42-byte slots at
    // 60–479, matching the ten-slot loops in saveToHashtable.
    byte[] Val               = new byte[480];

    // melodyTable 14002: 6 bytes per entry, name followed by the value in the last byte
    for (int i = 0; i < mmnTabelle.size(); i++)
    {
      int length     = 6;
      int num        = mmnTabelle.getIntElementAt(i, 1, 0);
      int lenval     = mmnTabelle.getIntElementAt(i, 2, 0);
      String melname = mmnTabelle.getStringElementAt(i, 3, "");

      // The value goes in the last byte of the slot and the name starts at the slot's first byte;
      // e.g. num 3 puts the name from byte 18 and the value at byte 23. A name of up to 5 bytes
      // leaves the value untouched, and saveToHashtable reads back 4 name bytes.
      Val[num * length + (length - 1)] = UnConv.unITB0(lenval);
      System.arraycopy(melname.getBytes(), 0, Val, num * length, melname.length());
    }

    // melodyTable 14001: 42 bytes per entry, starting at offset 60
    for (int i = 0; i < mmlTabelle.size(); i++)
    {
      int length     = 42;
      int num        = mmlTabelle.getIntElementAt(i, 1, 0);
      int lenval     = mmlTabelle.getIntElementAt(i, 2, 0);
      String melname = mmlTabelle.getStringElementAt(i, 3, "");

      // With the 60-byte offset, num 2 puts the name from byte 144 and the value at byte 185;
      // saveToHashtable reads 40 name bytes back from the same start.
      Val[60 + num * length + (length - 1)] = UnConv.unITB0(lenval);
      System.arraycopy(melname.getBytes(), 0, Val, 60 + num * length, melname.length());
    }
    ((ByteArrayAnswer) mmlFrage.getAnswer()).setValue(Val);

    // waveTable 23001
    byte[] WaveVal = ((ByteArrayAnswer) mwlFrage.getAnswer()).getValue();

    for (int i = 0; i < mwlTabelle.size(); i++)
    {
      Integer pos         = mwlTabelle.getIntElementAt(i, 1, i);
      Integer typeval     = mwlTabelle.getIntElementAt(i, 2, 0);
      String typedes      = mwlTabelle.getStringElementAt(i, 3, "");

      // Each 64-byte slot holds the value in its first byte and the name from the next byte; e.g.
      // pos 3 puts the value at 192 and the name from 193. A pos beyond the array's end throws an
      // index exception.
      WaveVal[64 * pos] = UnConv.unITB0(typeval);
      System.arraycopy(typedes.getBytes(), 0, WaveVal, 64 * pos + 1, typedes.length());
    }
    ((ByteArrayAnswer) mwlFrage.getAnswer()).setValue(WaveVal);

    // waveTable 23002
    byte[] WaveVal2 = ((ByteArrayAnswer) mwnFrage.getAnswer()).getValue();

    for (int i = 0; i < mwnTabelle.size(); i++)
    {
      Integer pos         = mwnTabelle.getIntElementAt(i, 1, i);
      Integer typeval     = mwnTabelle.getIntElementAt(i, 2, 0);
      String typedes      = mwnTabelle.getStringElementAt(i, 3, "");

      // Same slot layout as the 23001 loop, applied to the answer of MsnSignalWavKlingelQuest.
      WaveVal2[64 * pos] = UnConv.unITB0(typeval);
      System.arraycopy(typedes.getBytes(), 0, WaveVal2, 64 * pos + 1, typedes.length());
    }
    ((ByteArrayAnswer) mwnFrage.getAnswer()).setValue(WaveVal2);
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
    TextDatVector mmlTabelle = new TextDatVector("melody.dat");
    TextDatVector mmnTabelle = new TextDatVector("melody.dat");
    TextDatVector mwlTabelle = new TextDatVector("wave.dat");
    TextDatVector mwnTabelle = new TextDatVector("wave.dat");

    MultiQuestion SigDefFrage = (MultiQuestion) kb.getQuestion("KonfigurationSignalisierungDefiniertQuest");
    Question mmlFrage         = SigDefFrage.getQuestionAt(0);
    Question mwlFrage         = SigDefFrage.getQuestionAt(1);
    Question mwnFrage         = SigDefFrage.getQuestionAt(2);

    byte[] ValMul = ((ByteArrayAnswer) mmlFrage.getAnswer()).getValue();
    byte[] ValWav = ((ByteArrayAnswer) mwlFrage.getAnswer()).getValue();
    byte[] ValWav2 = ((ByteArrayAnswer) mwnFrage.getAnswer()).getValue();

    // 14002 (melodies)
    for (int i = 0; i < 10; i++)
    {
      int length        = 6;
      int num           = i;
      int count         = UnConv.unBTI(ValMul[num * length + 5]);
      String melodyname = StringByteConv.getBytesString(ValMul, num * length, 4);

      mmnTabelle.add(new String[]{"14002", "" + num, "" + count, melodyname});
    }
    melodyTable.put("14002", mmnTabelle);

    // 14001 (melodies)
    for (int i = 0; i < 10; i++)
    {
      int length        = 42;
      int num           = i;
      // Byte 41 of each 42-byte slot is the value; e.g. slot 9 reads its name from byte 438 and
      // its value at byte 479, the last byte of the 480-byte layout.
      int count         = UnConv.unBTI(ValMul[60 + num * length + 41]);
      String melodyname = StringByteConv.getBytesString(ValMul, 60 + num * length, 40);

      mmlTabelle.add(new String[]{"14001", "" + num, "" + count, melodyname});
    }
    melodyTable.put("14001", mmlTabelle);

    // 23001 (group sound files)
    int Phone = 64;
    int lG    = 24;
    if (isExport2X500()) {Phone = 16; lG = 13; }

    for (int i = 0; i < 10; i++)
    {
      Integer num       = i;
      Integer count     = UnConv.unBTI(ValWav[Phone * num]);
      String soundname  = StringByteConv.getBytesString(ValWav, Phone * num + 1, lG);

      mwlTabelle.add(new String[]{"23001", "" + num, "" + count, soundname});
    }

    // 23002 (MSN sound files)
    for (int i = 0; i < 10; i++)
    {
      Integer num       = i;
      Integer count     = UnConv.unBTI(ValWav2[Phone * num]);
      String soundname  = StringByteConv.getBytesString(ValWav2, Phone * num + 1, lG);

      mwnTabelle.add(new String[]{"23002", "" + num, "" + count, soundname});
    }

    // These puts store all four tables under their keys and replace whatever entries were there
    // before.
    melodyTable.put("14002", mmnTabelle);
    melodyTable.put("14001", mmlTabelle);
    waveTable.put("23001", mwlTabelle);
    waveTable.put("23002", mwnTabelle);
  }
}
