/*
 * Maps the signalling options between single-value rows in settingsTable and functionTable and the
 * boolean and choice questions of the knowledge base. loadFromFile reads the first row of each
 * table, tests single bits of two flag values, and picks the choice answers whose ETSValue matches
 * the stored text. saveToHashtable rebuilds every table from the current answers and replaces the
 * entries. HinweistonVoicemailBox, HinweistonAnrufbeantworter, NurNameAnzeigen and GehaeuseLed are
 * null-checked, and both methods skip their values when these questions are missing.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

/**
 * read and write "Einstellungen: Funktionen: Signalisierung"
 */
public class TranslateView_EinstellungenFunktionen_Signalisiserung extends TranslateView_ReadWriteFileObject {

  /**
   * Konstruktor
   *
   * @param translateFromSd
   *         true = Tabellen neu aus den Dateien files fuellen
   * @param files
   *         alle benoetigten Dateien
   */
  public TranslateView_EinstellungenFunktionen_Signalisiserung(boolean translateFromSd, Vector<FileContainer> files)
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
    TextDatVector settingsTabelle     = settingsTable.get(__D_EINST_ANKLOPFSIGNAL__);
    TextDatVector musikWartetonTabelle = settingsTable.get(__D_EINST_HINWEISTON__);
    TextDatVector autoLautTabelle     = settingsTable.get(__D_EINST_KLINGEL_LAUTER__);
    TextDatVector ledinfoTabelle      = settingsTable.get(__D_EINST_NACHRICHTEN_LED__);
    TextDatVector telAnzeigeTabelle   = settingsTable.get(__D_EINST_SIGREGSTATUS__);
    TextDatVector nuramenTabelle      = settingsTable.get(__D_EINST_NUR_NAMEN_ANZEIGEN__);

    TextDatVector gruKlingelTabelle   = functionTable.get(__D_FKT_KLINGEL__);
    TextDatVector tasKlingelTabelle   = functionTable.get(__D_FKT_KLINGEL_LICHT__);
    TextDatVector gehaeuseLedTabelle  = settingsTable.get(__D_EINST_GEHAEUSE_LED__);

    Question ruf         = kb.getQuestion("AllgemeinKlingelSignal");
    Question ruflicht    = kb.getQuestion("RufSignalUndLichtQuest");
    Question anklopfSignalTon = kb.getQuestion("AnklopfSignalTON");
    Question ONHTPW      = kb.getQuestion("HinweistonPowerDial");
    Question ONHTWF      = kb.getQuestion("HinweistonWartefeld");
    Question ONHTVM      = kb.getQuestion("HinweistonVoicemailBox");
    Question ONHTAB      = kb.getQuestion("HinweistonAnrufbeantworter");
    Question AutoLaut    = kb.getQuestion("AutoVolume");
    Question LEDZustand  = kb.getQuestion("AnruferlisteLED");
    Question RegTN       = kb.getQuestion("RegstatusTnAnzeigen");
    Question LEDGeh      = kb.getQuestion("GehaeuseLed");
    Question NurName     = kb.getQuestion("NurNameAnzeigen");

    // 11009: Allgemeiner Klingelruf
    ((BoolAnswer) ruf.getAnswer()).setValue(gruKlingelTabelle.getBoolElementAt(0, 1, true));
    // 11010: Rufsignal und Licht
    ((BoolAnswer) ruflicht.getAnswer()).setValue(tasKlingelTabelle.getBoolElementAt(0, 1, false));

    // 7000: flags
    Integer temp2nd1 = settingsTabelle.getIntElementAt(0, 1, 0);
    // Only bit 0x02 of the stored value is used; e.g. a stored 3 or 2 turns the tone on, and a
    // stored 1 or 0 turns it off.
    int anklopfFlag    = temp2nd1 & 0x02;

    // Anklopfsignal Ton
    ((BoolAnswer) anklopfSignalTon.getAnswer()).setValue(anklopfFlag == 0x02);

    // 7021: flags
    Integer DisplayFlags = musikWartetonTabelle.getIntElementAt(0, 1, 0);
    // Each notice tone owns one bit of the same value; e.g. 195 (0xC3) turns all four on, while 64
    // (0x40) turns on only the Voicemail-Box tone.
    int DFlag1           = DisplayFlags & 0x02;
    int DFlag2           = DisplayFlags & 0x01;
    int DFlag3           = DisplayFlags & 0x40;
    int DFlag4           = DisplayFlags & 0x80;

    // Hinweistoene PowerDial, Wartefeld, Voicemail-Box, Anrufbeantworter
    ((BoolAnswer) ONHTPW.getAnswer()).setValue(DFlag1 == 0x02);
    ((BoolAnswer) ONHTWF.getAnswer()).setValue(DFlag2 == 0x01);
    // If the knowledge base has no such question, this bit is not read, and saveToHashtable
    // likewise leaves it out of the flag value.
    if (ONHTVM != null)
    {
      ((BoolAnswer) ONHTVM.getAnswer()).setValue(DFlag3 == 0x40);
    }
    if (ONHTAB != null)
    {
      ((BoolAnswer) ONHTAB.getAnswer()).setValue(DFlag4 == 0x80);
    }

    // 7049: nur Name anzeigen
    if (NurName != null)
    {
      ((BoolAnswer) NurName.getAnswer()).setValue(nuramenTabelle.getBoolElementAt(0, 1, true));
    }

    // 7013: Automatische Lautstaerke
    for (int i = 0; i < AutoLaut.getAnswerCount(); i++)
    {
      // Choice answers are matched by comparing the string form of their ETSValue with column 1;
      // if no answer matches, the loop ends and the current answer stays.
      String Value1 = "" + AutoLaut.getAnswerAt(i).getInfo().ETSValue;
      String Value2 = autoLautTabelle.getStringElementAt(0, 1, "");
      if (Value1.equals(Value2))
      {
        AutoLaut.setAnswer(AutoLaut.getAnswerAt(i));
        break;
      }
    }

    // 7047: Gehaeuse-LED
    for (int i = 0; (LEDGeh != null) && (i < LEDGeh.getAnswerCount()); i++)
    {
      // The null test sits in the loop condition, so a missing GehaeuseLed question skips the loop
      // instead of calling getAnswerCount on null.
      String Value1 = "" + LEDGeh.getAnswerAt(i).getInfo().ETSValue;
      String Value2 = gehaeuseLedTabelle.getStringElementAt(0, 1, "");
      if (Value1.equals(Value2))
      {
        LEDGeh.setAnswer(LEDGeh.getAnswerAt(i));
        break;
      }
    }

    // 7018: Anruferliste LED
    for (int i = 0; i < LEDZustand.getAnswerCount(); i++)
    {
      String Value1 = "" + LEDZustand.getAnswerAt(i).getInfo().ETSValue;
      String Value2 = ledinfoTabelle.getStringElementAt(0, 1, "");
      if (Value1.equals(Value2))
      {
        LEDZustand.setAnswer(LEDZustand.getAnswerAt(i));
        break;
      }
    }

    // 7044: Registrierungsstatus anzeigen
    ((BoolAnswer) RegTN.getAnswer()).setValue(telAnzeigeTabelle.getBoolElementAt(0, 1, false));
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
    TextDatVector settingsTabelle     = new TextDatVector("settings.dat");
    TextDatVector musikWartetonTabelle = new TextDatVector("settings.dat");
    TextDatVector autoLautTabelle     = new TextDatVector("settings.dat");
    TextDatVector ledinfoTabelle      = new TextDatVector("settings.dat");
    TextDatVector telAnzeigeTabelle   = new TextDatVector("settings.dat");
    TextDatVector gehaeuseLedTabelle  = new TextDatVector("settings.dat");
    TextDatVector nuramenTabelle      = new TextDatVector("settings.dat");

    TextDatVector gruKlingelTabelle   = new TextDatVector("function.dat");
    TextDatVector tasKlingelTabelle   = new TextDatVector("function.dat");

    Question anklopfSignalTon = kb.getQuestion("AnklopfSignalTON");
    Question ONHTPW      = kb.getQuestion("HinweistonPowerDial");
    Question ONHTWF      = kb.getQuestion("HinweistonWartefeld");
    Question ONHTVM      = kb.getQuestion("HinweistonVoicemailBox");
    Question ONHTAB      = kb.getQuestion("HinweistonAnrufbeantworter");
    Question AutoLaut    = kb.getQuestion("AutoVolume");
    Question LEDZustand  = kb.getQuestion("AnruferlisteLED");
    Question RegTN       = kb.getQuestion("RegstatusTnAnzeigen");
    Question LEDGeh      = kb.getQuestion("GehaeuseLed");
    Question NurName     = kb.getQuestion("NurNameAnzeigen");
    Question ruf         = kb.getQuestion("AllgemeinKlingelSignal");
    Question ruflicht    = kb.getQuestion("RufSignalUndLichtQuest");

    // Booleans are stored as the text 1 or 0, in a single row that starts with the table key.
    gruKlingelTabelle.add(new String[]{__D_FKT_KLINGEL__, ((BoolAnswer) ruf.getAnswer()).getValue() ? "1" : "0"});
    tasKlingelTabelle.add(new String[]{__D_FKT_KLINGEL_LICHT__, ((BoolAnswer) ruflicht.getAnswer()).getValue() ? "1" : "0"});

    if (NurName != null)
    {
      // Without the NurNameAnzeigen question this table stays empty but is still put under its key
      // below, replacing any earlier row.
      nuramenTabelle.add(new String[]{__D_EINST_NUR_NAMEN_ANZEIGEN__, ((BoolAnswer) NurName.getAnswer()).getValue() ? "1" : "0"});
    }

    // Only the 0x02 bit is rebuilt, so other bits the loaded value may have had are not written
    // back.
    Integer flag = 0x00;
    if (((BoolAnswer) anklopfSignalTon.getAnswer()).getValue())
    {
      flag += 0x02;
    }
    settingsTabelle.add(new String[]{__D_EINST_ANKLOPFSIGNAL__, "" + flag});

    // Each bit is added at most once, so the sum equals their OR; all four on gives 0x02 + 0x01 +
    // 0x40 + 0x80 = 195, the same value loadFromFile decodes.
    Integer Flag2 = 0x00;
    if (((BoolAnswer) ONHTPW.getAnswer()).getValue())
    {
      Flag2 += 0x02;
    }
    if (((BoolAnswer) ONHTWF.getAnswer()).getValue())
    {
      Flag2 += 0x01;
    }
    if ((ONHTVM != null) && (((BoolAnswer) ONHTVM.getAnswer()).getValue()))
    {
      Flag2 += 0x40;
    }
    if ((ONHTAB != null) && (((BoolAnswer) ONHTAB.getAnswer()).getValue()))
    {
      Flag2 += 0x80;
    }
    musikWartetonTabelle.add(new String[]{__D_EINST_HINWEISTON__, "" + Flag2});

    // Choice questions store the ETSValue of the selected answer, which is the text loadFromFile
    // compares against.
    autoLautTabelle.add(new String[]{__D_EINST_KLINGEL_LAUTER__, "" + AutoLaut.getAnswer().getInfo().ETSValue});
    ledinfoTabelle.add(new String[]{__D_EINST_NACHRICHTEN_LED__, "" + LEDZustand.getAnswer().getInfo().ETSValue});
    telAnzeigeTabelle.add(new String[]{__D_EINST_SIGREGSTATUS__, ((BoolAnswer) RegTN.getAnswer()).getValue() ? "1" : "0"});
    // As with NurNameAnzeigen, a missing GehaeuseLed question leaves an empty table that still
    // replaces the stored entry.
    if (LEDGeh != null)
    {
      gehaeuseLedTabelle.add(new String[]{__D_EINST_GEHAEUSE_LED__, "" + LEDGeh.getAnswer().getInfo().ETSValue});
    }

    // Every table is put even when it is empty, so the earlier content under each key in
    // settingsTable and functionTable is replaced.
    settingsTable.put(__D_EINST_ANKLOPFSIGNAL__, settingsTabelle);
    settingsTable.put(__D_EINST_HINWEISTON__, musikWartetonTabelle);
    settingsTable.put(__D_EINST_KLINGEL_LAUTER__, autoLautTabelle);
    settingsTable.put(__D_EINST_NACHRICHTEN_LED__, ledinfoTabelle);
    settingsTable.put(__D_EINST_SIGREGSTATUS__, telAnzeigeTabelle);
    settingsTable.put(__D_EINST_GEHAEUSE_LED__, gehaeuseLedTabelle);
    settingsTable.put(__D_EINST_NUR_NAMEN_ANZEIGEN__, nuramenTabelle);

    functionTable.put(__D_FKT_KLINGEL__, gruKlingelTabelle);
    functionTable.put(__D_FKT_KLINGEL_LICHT__, tasKlingelTabelle);
  }
}
