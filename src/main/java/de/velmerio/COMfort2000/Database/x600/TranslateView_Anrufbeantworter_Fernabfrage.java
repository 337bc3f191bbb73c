/*
 * Moves remote-query settings between vmcTable and VoiceMailFernAbfrageAns. Row 0 of the
 * Fernabfrage record holds the permission flag in column 1 and FernVorabfrage in column 2. The
 * Schnellabfrage record has two rows, one per number, with the row index in column 1, an external
 * flag in column 2 and the number in column 3. saveToHashtable writes the external flag as "128"
 * or "0", and loadFromFile treats any nonzero value as external.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFernAbfrageAns;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_Anrufbeantworter_Fernabfrage extends TranslateView_ReadWriteFileObject {
    public TranslateView_Anrufbeantworter_Fernabfrage (boolean translateFromSd, Vector<FileContainer> fileContainerVector) {
        super(translateFromSd, fileContainerVector);
    }

    @Override
    public void loadFromFile (KnowledgeBase knowledgeBase) throws LocalizedException {
        // Both keys must be present in vmcTable, since the results are used without a null check.
        TextDatVector fernabfrage = vmcTable.get(__D_AB_FERNABFRAGE__);
        TextDatVector schnellabfrage = vmcTable.get(__D_AB_SCHNELLABFRAGE__);

        ObjectAnswer answer = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailFernabfrageQuest").getAnswer();
        VoiceMailFernAbfrageAns vafa = (VoiceMailFernAbfrageAns)answer.getAnsObject();

        vafa.setAbfrageErlaubt(fernabfrage.getBoolElementAt(0, 1, true));
        // Number 1 comes from row 0 and number 2 from row 1. A missing row yields an empty number
        // and a non-external flag.
        vafa.setAbfrageRufnr1(schnellabfrage.getStringElementAt(0, 3, ""));
        vafa.setAbfrageRufnr1Extern(schnellabfrage.getIntElementAt(0, 2, 0) != 0);
        vafa.setAbfrageRufnr2(schnellabfrage.getStringElementAt(1, 3, ""));
        vafa.setAbfrageRufnr2Extern(schnellabfrage.getIntElementAt(1, 2, 0) != 0);
        // FernVorabfrage falls back to 2 when column 2 is missing.
        vafa.setFernVorabfrage(fernabfrage.getIntElementAt(0, 2, 2));
    }


    @Override
    public void saveToHashtable (KnowledgeBase knowledgeBase) throws LocalizedException {
        TextDatVector fernabfrage = new TextDatVector("vmc.dat");
        TextDatVector schnellabfrage = new TextDatVector("vmc.dat");

        ObjectAnswer vmA_aAns = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailFernabfrageQuest").getAnswer();
        VoiceMailFernAbfrageAns vma = (VoiceMailFernAbfrageAns)vmA_aAns.getAnsObject();

        fernabfrage.add(new String[]{__D_AB_FERNABFRAGE__, (vma.isAbfrageErlaubt() ? "1" : "0"), ""+vma.getFernVorabfrage()});

        // The row index "0" matches the row loadFromFile reads for number 1, and the second row
        // below is number 2. Changing their order would swap the numbers on reload.
        schnellabfrage.add(new String[]{
                __D_AB_SCHNELLABFRAGE__,
                "0",
                (vma.getAbfrageRufnr1Extern() ? "128" : "0"),
                "" + vma.getAbfrageRufnr1()
        });
        schnellabfrage.add(new String[]{
                __D_AB_SCHNELLABFRAGE__,
                "1",
                (vma.getAbfrageRufnr2Extern() ? "128" : "0"),
                ""+vma.getAbfrageRufnr2()
        });

        // These vectors are stored under the keys loadFromFile reads, so a later load returns
        // these values.
        vmcTable.put(__D_AB_FERNABFRAGE__, fernabfrage);
        vmcTable.put(__D_AB_SCHNELLABFRAGE__, schnellabfrage);
    }
}
