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
   * @param isExport
   *         export or import
   * @param files
   *         alle benoetigten Dateien
   */
  public TranslateView_EinstellungenFunktionen_Signalisiserung(boolean isExport, Vector<FileContainer> files)
  {
    super(isExport, files);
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
    TextDatVector settingsTabelle     = settingsTable.get("7000");
    TextDatVector musikWartetonTabelle = settingsTable.get("7021");
    TextDatVector autoLautTabelle     = settingsTable.get("7013");
    TextDatVector ledinfoTabelle      = settingsTable.get("7018");
    TextDatVector telAnzeigeTabelle   = settingsTable.get("7044");
    TextDatVector nuramenTabelle      = settingsTable.get("7049");

    TextDatVector gruKlingelTabelle   = functionTable.get("11009");
    TextDatVector tasKlingelTabelle   = functionTable.get("11010");
    TextDatVector gehaeuseLedTabelle  = settingsTable.get("7047");

    Question ruf         = kb.getQuestion("AllgemeinKlingelSignal");
    Question ruflicht    = kb.getQuestion("RufSignalUndLichtQuest");
    Question Tuerklingel = kb.getQuestion("AnklopfSignalTON");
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
    int tempFlag     = temp2nd1 & 0x01;
    int tyderFlag    = temp2nd1 & 0x02;

    // Anklopfsignal Ton
    ((BoolAnswer) Tuerklingel.getAnswer()).setValue(tyderFlag == 0x02);

    // 7021: flags
    Integer DisplayFlags = musikWartetonTabelle.getIntElementAt(0, 1, 0);
    int DFlag1           = DisplayFlags & 0x02;
    int DFlag2           = DisplayFlags & 0x01;
    int DFlag3           = DisplayFlags & 0x40;
    int DFlag4           = DisplayFlags & 0x80;

    // Hinweistoene PowerDial, Wartefeld, Voicemail-Box, Anrufbeantworter
    ((BoolAnswer) ONHTPW.getAnswer()).setValue(DFlag1 == 0x02);
    ((BoolAnswer) ONHTWF.getAnswer()).setValue(DFlag2 == 0x01);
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

    Question Tuerklingel = kb.getQuestion("AnklopfSignalTON");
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

    gruKlingelTabelle.add(new String[]{"11009", ((BoolAnswer) ruf.getAnswer()).getValue() ? "1" : "0"});
    tasKlingelTabelle.add(new String[]{"11010", ((BoolAnswer) ruflicht.getAnswer()).getValue() ? "1" : "0"});

    if (NurName != null)
    {
      nuramenTabelle.add(new String[]{"7049", ((BoolAnswer) NurName.getAnswer()).getValue() ? "1" : "0"});
    }

    Integer flag = 0x00;
    if (((BoolAnswer) Tuerklingel.getAnswer()).getValue())
    {
      flag += 0x02;
    }
    settingsTabelle.add(new String[]{"7000", "" + flag});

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
    musikWartetonTabelle.add(new String[]{"7021", "" + Flag2});

    autoLautTabelle.add(new String[]{"7013", "" + AutoLaut.getAnswer().getInfo().ETSValue});
    ledinfoTabelle.add(new String[]{"7018", "" + LEDZustand.getAnswer().getInfo().ETSValue});
    telAnzeigeTabelle.add(new String[]{"7044", ((BoolAnswer) RegTN.getAnswer()).getValue() ? "1" : "0"});
    if (LEDGeh != null)
    {
      gehaeuseLedTabelle.add(new String[]{"7047", "" + LEDGeh.getAnswer().getInfo().ETSValue});
    }

    settingsTable.put("7000", settingsTabelle);
    settingsTable.put("7021", musikWartetonTabelle);
    settingsTable.put("7013", autoLautTabelle);
    settingsTable.put("7018", ledinfoTabelle);
    settingsTable.put("7044", telAnzeigeTabelle);
    settingsTable.put("7047", gehaeuseLedTabelle);
    settingsTable.put("7049", nuramenTabelle);

    functionTable.put("11009", gruKlingelTabelle);
    functionTable.put("11010", tasKlingelTabelle);
  }
}
