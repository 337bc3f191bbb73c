/*
 * Converts automatic voice-mail rules between vmcTable and VoiceMailAutomaticAns. loadFromFile
 * takes the active and expert flags from row 0 of their records. It then turns each row of the
 * __D_AB_ANSAGE__ record into a VoiceMailAutomaticRule, skipping rows whose call type is outside
 * ANRUFTYP_INTERN..ANRUFTYP_UNBEKANNT. saveToHashtable writes both flags back, plus one row per
 * rule, in the column order marked in its row literal. Hour and minute columns map to a single
 * minute count. A tag value of 11 is tied to the answer's konfigSchaltung array for the rule's
 * call type.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_Anrufbeantworter_Automatik extends TranslateView_ReadWriteFileObject {

    public TranslateView_Anrufbeantworter_Automatik (boolean translateFromSd, Vector<FileContainer> fileContainerVector) {
        super(translateFromSd, fileContainerVector);
    }

    @Override
    public void loadFromFile (KnowledgeBase knowledgeBase) throws LocalizedException {
        ObjectAnswer answer = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailAutomaticQuest").getAnswer();
        VoiceMailAutomaticAns vam = (VoiceMailAutomaticAns)answer.getAnsObject();

        TextDatVector automatik_aktiv = vmcTable.get(__D_AB_AUTOMATIK__);
        TextDatVector automatik_config = vmcTable.get(__D_AB_ANSAGE__);
        TextDatVector expertenmodus = vmcTable.get(__D_AB_EXPERTENMODUS__);

        // The flag is only ever set to true here. A stored 0, or a missing cell, leaves whatever
        // value the answer already holds.
        if (automatik_aktiv.getIntElementAt(0, 1, 0) == 1) {
            vam.setAutomaticActiv(true);
        }

        if (expertenmodus.getIntElementAt(0, 1, 0) == 1) {
            vam.setExperteActiv(true);
        }

        // Old rules are cleared only when the Automatik record has rows. Otherwise the rows read
        // below are appended to the rules already present.
        if (automatik_aktiv.size() > 0) {
            vam.clearAutomaticRule();
        }

        // Column 1 holds the row index that saveToHashtable writes. It is not read here, since the
        // index is reassigned on every save.
        for (int row = 0; row < automatik_config.size(); row++) {
            int flagAutomatik = automatik_config.getIntElementAt(row, 2, 0);
            int flagAuto = automatik_config.getIntElementAt(row, 3, 0);
            int identCode = automatik_config.getIntElementAt(row, 4, 0);
            int sammelIdent = automatik_config.getIntElementAt(row, 5, 0);
            int configparam = automatik_config.getIntElementAt(row, 6, 0);
            int responsetag = automatik_config.getIntElementAt(row, 7, 0);
            int responsehour = automatik_config.getIntElementAt(row, 8, 0);
            int responseminute = automatik_config.getIntElementAt(row, 9, 0);
            int system = automatik_config.getIntElementAt(row, 10, 0);
            String europartyno = automatik_config.getStringElementAt(row, 11, "");
            String rufnr = automatik_config.getStringElementAt(row, 12, "");
            String announce = automatik_config.getStringElementAt(row, 13, "");

            // only call types 1..6 are taken over
            if ((configparam < VoiceMailAutomaticRule.ANRUFTYP_INTERN) || (configparam > VoiceMailAutomaticRule.ANRUFTYP_UNBEKANNT)) {
                // A skipped row is not added to the answer, so the next save drops it from the
                // table.
                continue;
            }
            // The ident code is zero-padded to two digits, so 5 becomes "05". The same applies to
            // SammelIdentCode.
            VoiceMailAutomaticRule vmAR = new VoiceMailAutomaticRule(
                    String.format("%02d", identCode),
                    configparam
            );
            vmAR.setAktivFlag(flagAutomatik == 1);
            vmAR.setAutoFlag(flagAuto == 1);
            vmAR.setSammelIdentCode(String.format("%02d", sammelIdent));
            vmAR.setRufNr(rufnr);
            // Tag 11 is not stored as a tag. The rule gets tag 0, and konfigSchaltung for its call
            // type is set instead. saveToHashtable turns that entry back into 11.
            if (responsetag == 11) {
                vmAR.setTag(0);
                vam.getKonfigSchaltung()[ vmAR.getAnrufTyp() ] = true;
            }
            else {
                vmAR.setTag(responsetag);
            }
            // Time is stored as a minute count, so hour 7 and minute 30 become 450.
            vmAR.setZeit(responsehour * 60 + responseminute);
            vmAR.setAnsage(announce);
            if ((system == 0) && vmAR.isDefaultRule()) {
                vmAR.setFunktion(0);
            }
            else {
                vmAR.setFunktion(system);
            }
            vmAR.setKonfigIdentCode(europartyno);


            vam.addAutomaticRule(vmAR);

        }
    }


    @Override
    public void saveToHashtable (KnowledgeBase knowledgeBase) throws LocalizedException {
        TextDatVector automatik_aktiv = new TextDatVector("vmc.dat");
        TextDatVector automatik_config = new TextDatVector("vmc.dat");
        TextDatVector expertenmodus = new TextDatVector("vmc.dat");

        ObjectAnswer vmA_aAns = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailAutomaticQuest").getAnswer();
        VoiceMailAutomaticAns vma = (VoiceMailAutomaticAns)vmA_aAns.getAnsObject();

        // The trailing comma is legal in an array initializer; the row has two cells.
        automatik_aktiv.add(new String[]{__D_AB_AUTOMATIK__, (vma.isAutomaticActiv() ? "1" : "0"), });
        expertenmodus.add(new String[]{__D_AB_EXPERTENMODUS__, (vma.isExperteActiv() ? "1" : "0")});

        for (int i = 0; i < vma.getAutomaticRuleCount(); i++) {
            VoiceMailAutomaticRule vmAR = vma.getAutomaticRule(i);
            String automaticActiv = (vmAR.isAktivFlag() ? "1" : "0");
            String autosrvActiv = (vmAR.isAutoFlag() ? "1" : "0");
            String identCode = vmAR.getIdentCode();
            String sammelIdent = vmAR.getSammelIdentCode();
            String configCode = ""+vmAR.getAnrufTyp();
            // If konfigSchaltung is set for the call type, every rule of that type is written with
            // 11, whatever its own tag is.
            String responseTag = vma.getKonfigSchaltung()[ vmAR.getAnrufTyp() ] ? "11" : ""+vmAR.getTag();
            // This splits the minute count back apart, so 450 is written as hour "7" and minute
            // "30".
            String responseHour = ""+(vmAR.getZeit() / 60);
            String responseMinute = ""+(vmAR.getZeit()%60);
            String systemParam = ""+vmAR.getFunktion();
            String europartyNo = vmAR.getKonfigIdentCode();
            String rufnr = vmAR.getRufNr();
            String ansage = vmAR.getAnsage();

            // Column 1 receives the loop index, so rows are renumbered 0, 1, 2… in rule order on
            // every save.
            automatik_config.add(new String[] {
                    __D_AB_ANSAGE__, // 0
                    ""+i, // 1
                    automaticActiv, // 2
                    autosrvActiv, // 3
                    identCode, // 4
                    sammelIdent, // 5
                    configCode, // 6
                    responseTag, // 7
                    responseHour, // 8
                    responseMinute, // 9
                    systemParam, // 10
                    europartyNo, // 11
                    rufnr, // 12
                    ansage // 13
            });
        }
        vmcTable.put(__D_AB_AUTOMATIK__, automatik_aktiv);
        vmcTable.put(__D_AB_ANSAGE__, automatik_config);
        vmcTable.put(__D_AB_EXPERTENMODUS__, expertenmodus);
    }
}
