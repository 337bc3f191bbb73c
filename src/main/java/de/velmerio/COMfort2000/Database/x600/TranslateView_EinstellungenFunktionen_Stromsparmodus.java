/*
 * Moves the power-save settings between four settings-table entries and four knowledge-base
 * answers: the active flag, the time text, the phone-lock flag and a configuration blob. How the
 * configuration is encoded depends on the PBX type read from the ConnectedOnPbx question. Business
 * systems use a semicolon-joined schedule string, and every other case uses a single mode byte.
 * Both methods repeat the same type lookup, so load and save choose matching encodings.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.Database.comfortel.PbxTypGetter;
import de.velmerio.COMfort2000.Database.comfortel.QuestPbxTypGetter;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.StringByteConv;

import java.util.Vector;

public class TranslateView_EinstellungenFunktionen_Stromsparmodus extends TranslateView_ReadWriteFileObject {

//<editor-fold defaultstate="collapsed" desc="Constructor">
    public TranslateView_EinstellungenFunktionen_Stromsparmodus(boolean translateFromSd, Vector<FileContainer> files) {

        super(translateFromSd, files);

    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Abstracts">
    @Override
    public void loadFromFile(KnowledgeBase knowledgeBase) throws LocalizedException {

        TextDatVector textDatVector7022 = settingsTable.get(__D_EINST_PS_AKTIV__);
        TextDatVector textDatVector7023 = settingsTable.get(__D_EINST_PS_ZEIT__);
        TextDatVector textDatVector7024 = settingsTable.get(__D_EINST_PS_TELSCHLOSS__);
        TextDatVector textDatVector7025 = settingsTable.get(__D_EINST_PS_CFG__);


        Question questionPowerSaveAktiv = knowledgeBase.getQuestion("PowerSaveAktivQuest");
        Question questionPowerSaveTime = knowledgeBase.getQuestion("PowerSaveTime");
        Question questionSchlossAktivBeiPowersave = knowledgeBase.getQuestion("SchlossAktivBeiPowersaveQuest");
        Question questionPowerSaveKonfig = knowledgeBase.getQuestion("PowerSaveKonfig");
        Question questionConnectedOnPbx = null;
        PbxTypGetter pbxTypGetter = null;
        // If the lookup or getter construction fails, only the message is printed. The getter
        // stays null and the non-business encoding is used.
        try {
            questionConnectedOnPbx = knowledgeBase.getQuestion("ConnectedOnPbx");
            pbxTypGetter = new QuestPbxTypGetter(questionConnectedOnPbx);
        } catch (Throwable th) {
            System.err.println("" + th.getLocalizedMessage());
        }

        String timeTmp = "";
        int timeInt = 0;
        ((BoolAnswer) questionPowerSaveAktiv.getAnswer()).setValue(textDatVector7022.getBoolElementAt(0, 1, false));
        questionPowerSaveTime.getAnswer().setText(textDatVector7023.getStringElementAt(0, 1, ""));
        ((BoolAnswer) questionSchlossAktivBeiPowersave.getAnswer()).setValue(textDatVector7024.getBoolElementAt(0, 1, false));

        // Business systems keep ten schedule fields in columns 1 to 10 of the configuration row.
        if (pbxTypGetter != null && pbxTypGetter.getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS) {
            String timeStrON = textDatVector7025.getStringElementAt(0, 1, "");
            String timeStrOFF = textDatVector7025.getStringElementAt(0, 2, "");
            String timeStrMO = textDatVector7025.getStringElementAt(0, 3, "");
            String timeStrTU = textDatVector7025.getStringElementAt(0, 4, "");
            String timeStrWE = textDatVector7025.getStringElementAt(0, 5, "");
            String timeStrTH = textDatVector7025.getStringElementAt(0, 6, "");
            String timeStrFR = textDatVector7025.getStringElementAt(0, 7, "");
            String timeStrSA = textDatVector7025.getStringElementAt(0, 8, "");
            String timeStrSU = textDatVector7025.getStringElementAt(0, 9, "");
            String timeStrHO = textDatVector7025.getStringElementAt(0, 10, "");


            // Every field, including the last, is followed by ';', so ten empty fields give
            // ";;;;;;;;;;".
            timeTmp = timeStrON + ";" + timeStrOFF + ";" + timeStrMO + ";" + timeStrTU + ";" + timeStrWE + ";" + timeStrTH + ";"
                    + timeStrFR + ";" + timeStrSA + ";" + timeStrSU + ";" + timeStrHO + ";";
            // The joined string is converted into a 50-byte array, the size the configuration
            // answer holds in business mode.
            byte[] timeBytes = StringByteConv.getStringBytes(timeTmp, 50);

            ((ByteArrayAnswer) questionPowerSaveKonfig.getAnswer()).setValue(timeBytes);

        } else {
            // The mode number is narrowed to a byte and padded with four zeros to five bytes. For
            // example, 130 is stored as byte -126, and saveToHashtable reads it back as 130
            // through its 255 mask.
            timeInt = textDatVector7025.getIntElementAt(0, 1, 0);
            ((ByteArrayAnswer) questionPowerSaveKonfig.getAnswer()).setValue(new byte[]{(byte) timeInt, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
        }
    }

    @Override
    public void saveToHashtable(KnowledgeBase knowledgeBase) throws LocalizedException {

        Question questionPowerSaveAktiv = knowledgeBase.getQuestion("PowerSaveAktivQuest");
        Question questionPowerSaveTime = knowledgeBase.getQuestion("PowerSaveTime");
        Question questionSchlossAktivBeiPowersave = knowledgeBase.getQuestion("SchlossAktivBeiPowersaveQuest");
        Question questionPowerSaveKonfig = knowledgeBase.getQuestion("PowerSaveKonfig");
        Question questionConnectedOnPbx = null;
        PbxTypGetter pbxTypGetter = null;
        try {
            questionConnectedOnPbx = knowledgeBase.getQuestion("ConnectedOnPbx");
            pbxTypGetter = new QuestPbxTypGetter(questionConnectedOnPbx);
        } catch (Throwable th) {
            System.err.println("" + th.getLocalizedMessage());
        }

        String time = "";
        // The business answer is written back as its string form, the counterpart of the 50-byte
        // array built in loadFromFile.
        if (pbxTypGetter != null && pbxTypGetter.getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS) {
            time = "" + ((ByteArrayAnswer) questionPowerSaveKonfig.getAnswer()).getValueAsString();
        } else {
            // The mask turns the signed first byte into 0–255, so -126 becomes 130.
            int timeTmp = ((ByteArrayAnswer) questionPowerSaveKonfig.getAnswer()).getValue()[0] & 255;
            // Only 128 through 133 are kept. Any other value, such as 5, is written as "0".
            if (timeTmp >= 128 && timeTmp <= 133) {
                time = "" + timeTmp;
            } else {
                time = "0";
            }
        }

        // Each entry is rebuilt as a single row of key and value, matching the row-0, column-1
        // reads in loadFromFile.
        TextDatVector textDatVector7022 = new TextDatVector("settings.dat");
        textDatVector7022.add(new String[]{__D_EINST_PS_AKTIV__, ((BoolAnswer) questionPowerSaveAktiv.getAnswer()).getValue() ? "1" : "0"});

        TextDatVector textDatVector7023 = new TextDatVector("settings.dat");
        textDatVector7023.add(new String[]{__D_EINST_PS_ZEIT__, questionPowerSaveTime.getAnswer().getText()});

        TextDatVector textDatVector7024 = new TextDatVector("settings.dat");
        textDatVector7024.add(new String[]{__D_EINST_PS_TELSCHLOSS__, ((BoolAnswer) questionSchlossAktivBeiPowersave.getAnswer()).getValue() ? "1" : "0"});

        TextDatVector textDatVector7025 = new TextDatVector("settings.dat");
        textDatVector7025.add(new String[]{__D_EINST_PS_CFG__, "" + time});


        // The put calls replace the previous entries under the same keys in the settings table.
        settingsTable.put(__D_EINST_PS_AKTIV__, textDatVector7022);
        settingsTable.put(__D_EINST_PS_ZEIT__, textDatVector7023);
        settingsTable.put(__D_EINST_PS_TELSCHLOSS__, textDatVector7024);
        settingsTable.put(__D_EINST_PS_CFG__, textDatVector7025);
    }
//</editor-fold>
}
