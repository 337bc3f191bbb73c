/*
 * Copies the general VoiceMailAllgemeinAns settings between vmcTable and the knowledge base
 * answer, in both directions. loadFromFile reads seven records from the table, taking values from
 * their first row. saveToHashtable builds one single-row record per key and puts it back under the
 * same key. Booleans are written as "1" or "0". The record under __D_AB_RUFAUFNAHME__ carries two
 * values, so both methods must agree on its column layout and on every other column position.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAllgemeinAns;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_Anrufbeantworter_Allgemein extends TranslateView_ReadWriteFileObject {

    public TranslateView_Anrufbeantworter_Allgemein (boolean translateFromSd, Vector<FileContainer> fileContainerVector) {
        super(translateFromSd, fileContainerVector);
    }

    @Override
    public void loadFromFile (KnowledgeBase knowledgeBase) throws LocalizedException {
        // These seven keys must already be in vmcTable, because each result is used below without
        // a null check.
        TextDatVector bereitschaften = vmcTable.get(__D_AB_BEREITSCHAFT__);
        TextDatVector aufnahmedauer = vmcTable.get(__D_AB_RUFAUFNAHME__);
        TextDatVector zeitRufannahme = vmcTable.get(__D_AB_RUFANNAHME__);
        TextDatVector gespr_mitschnitt = vmcTable.get(__D_AB_MITSCHNITT__);
        TextDatVector mitHoeren = vmcTable.get(__D_AB_MITHOEREN__);
        TextDatVector autoplay = vmcTable.get(__D_AB_AUTOPLAY__);
        TextDatVector tnClip = vmcTable.get(__D_AB_TN_CLIP__);

        ObjectAnswer answer = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailAllgemeinQuest").getAnswer();
        VoiceMailAllgemeinAns vma = (VoiceMailAllgemeinAns)answer.getAnsObject();

        // Column 0 of each row holds the key, as saveToHashtable writes it, so values start at
        // column 1. The third argument is the fallback when a cell is missing: for example,
        // Aufnahmedauer falls back to 3 and ZeitBisRufannahme to 20.
        vma.setBereitschaft(bereitschaften.getBoolElementAt(0, 1, false));
        vma.setAufnahmedauer(aufnahmedauer.getIntElementAt(0,1,3));
        vma.setZeitBisRufannahme(zeitRufannahme.getIntElementAt(0, 1, 20));
        vma.setGesprachsmitschnitt(gespr_mitschnitt.getBoolElementAt(0, 1, false));
        // The Mitschnitt record holds two flags. The info-tone flag sits in column 2 and falls
        // back to true, unlike the recording flag in column 1.
        vma.setInfoTonGesprMitschnitt(gespr_mitschnitt.getBoolElementAt(0, 2, true));
        vma.setMithoeren(mitHoeren.getIntElementAt(0, 1, 1));
        vma.setAutoPlay(autoplay.getBoolElementAt(0, 1, true));
        vma.setTbClipAnsage(tnClip.getBoolElementAt(0, 1, true));
        // Tuerrufzeit has no record of its own. It is read from column 2 of the Rufaufnahme
        // record, matching the third cell written by saveToHashtable.
        vma.setTuerrufzeit(aufnahmedauer.getIntElementAt(0,2,1));
    }

    @Override
    public void saveToHashtable (KnowledgeBase knowledgeBase) throws LocalizedException {
        // There is one fresh vector per key, and each receives exactly one row. The second
        // argument of each getter above reads row 0 back from it.
        TextDatVector bereitschaft = new TextDatVector("vmc.dat");
        TextDatVector aufnahmedauer = new TextDatVector("vmc.dat");
        TextDatVector rufannahme = new TextDatVector("vmc.dat");
        TextDatVector gespraech_mitschnitt = new TextDatVector("vmc.dat");
        TextDatVector mithoeren = new TextDatVector("vmc.dat");
        TextDatVector autoplay = new TextDatVector("vmc.dat");
        TextDatVector tnClip = new TextDatVector("vmc.dat");

        ObjectAnswer vmA_aAns = (ObjectAnswer)knowledgeBase.getQuestion("VoiceMailAllgemeinQuest").getAnswer();
        VoiceMailAllgemeinAns vmA = (VoiceMailAllgemeinAns)vmA_aAns.getAnsObject();

        // "1" or "0" is the form getBoolElementAt reads back when the table is loaded again.
        bereitschaft.add(new String[]{__D_AB_BEREITSCHAFT__, (vmA.isBereitschaft() ? "1" : "0")});
        // Aufnahmedauer goes in column 1 and Tuerrufzeit in column 2 of the same row. Swapping
        // them would swap the values on the next load.
        aufnahmedauer.add(new String[]{__D_AB_RUFAUFNAHME__, ""+vmA.getAufnahmedauer(), ""+vmA.getTuerrufzeit()});
        rufannahme.add(new String[]{__D_AB_RUFANNAHME__, ""+vmA.getZeitBisRufannahme()});
        boolean atbesmitsc = vmA.getGesprachsmitschnitt();
        gespraech_mitschnitt.add(new String[]{__D_AB_MITSCHNITT__, ""+(atbesmitsc ? "1" : "0"), (vmA.isInfoTonGesprMitschnitt() ? "1" : "0")});
        mithoeren.add(new String[]{__D_AB_MITHOEREN__, ""+vmA.getMithoeren()});
        autoplay.add(new String[]{__D_AB_AUTOPLAY__, (vmA.isAutoPlay() ? "1" : "0")});
        tnClip.add(new String[]{__D_AB_TN_CLIP__, (vmA.isTbClipAnsage() ? "1" : "0")});

        // Each vector is stored under the key loadFromFile reads, so a later load returns these
        // values.
        vmcTable.put(__D_AB_BEREITSCHAFT__, bereitschaft);
        vmcTable.put(__D_AB_RUFAUFNAHME__, aufnahmedauer);
        vmcTable.put(__D_AB_RUFANNAHME__, rufannahme);
        vmcTable.put(__D_AB_MITSCHNITT__, gespraech_mitschnitt);
        vmcTable.put(__D_AB_MITHOEREN__, mithoeren);
        vmcTable.put(__D_AB_AUTOPLAY__, autoplay);
        vmcTable.put(__D_AB_TN_CLIP__, tnClip);
    }
}
