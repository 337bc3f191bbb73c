package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

public class TranslateView_EinstellungenFunktionen_SperrenFunktionen extends TranslateView_ReadWriteFileObject {

    byte[] arrayFreigabeEinstellungenOld = null;
    byte[] arrayFreigabeFunktionenOld = null;
    private Integer lastAuthorLevel = Integer.valueOf(0);

//<editor-fold defaultstate="collapsed" desc="Constructor">
    public TranslateView_EinstellungenFunktionen_SperrenFunktionen(boolean isWriteMode, Vector<FileContainer> files) {

        super(isWriteMode, files);
    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Abstracts">
    @Override
    public void loadFromFile(KnowledgeBase knowledgeBase) throws LocalizedException {

        TextDatVector textDatVectorFunktions = (TextDatVector) blockingTable.get("17001");
        TextDatVector textDatVectorEinstell = (TextDatVector) blockingTable.get("17002");

        Question questionFunktionFreigaben = knowledgeBase.getQuestion("FunktionFreigabenQuest");
        Question questionEinstellFreigaben = knowledgeBase.getQuestion("EinstellFreigabenQuest");

        byte[] arrayFreigabeFunktions = ((ByteArrayAnswer) questionFunktionFreigaben.getAnswer()).getValue();
        byte[] arrayFreigabeEinstell = ((ByteArrayAnswer) questionEinstellFreigaben.getAnswer()).getValue();

        for (int i = 0; i < textDatVectorFunktions.size(); i++) {
            arrayFreigabeFunktions[textDatVectorFunktions.getIntElementAt(i, 1, 0)] =
                    UnConv.unITB0(textDatVectorFunktions.getIntElementAt(i, 2, 0));
        }

        for (int i = 0; i < textDatVectorEinstell.size(); i++) {
            arrayFreigabeEinstell[textDatVectorEinstell.getIntElementAt(i, 1, 0)] =
                    UnConv.unITB0(textDatVectorEinstell.getIntElementAt(i, 2, 0));
        }

    }

    public void setArrayFreigabeFunktionenOld(byte[] arrayFreigabeFunktionenOld_) {

        arrayFreigabeFunktionenOld = arrayFreigabeFunktionenOld_;
    }

    public void setArrayFreigabeEinstellungenOld(byte[] arrayFreigabeEinstellungenOld_) {

        arrayFreigabeEinstellungenOld = arrayFreigabeEinstellungenOld_;
    }

    public void setLastAuthorLevel(int authorLevel) {

        lastAuthorLevel = authorLevel;
    }

    @Override
    public void saveToHashtable(KnowledgeBase knowledgeBase) throws LocalizedException {

        TextDatVector textDatVectorFunktions = new TextDatVector("blocking.dat");
        TextDatVector textDatVectorEinstell = new TextDatVector("blocking.dat");

        Question questionFunktionFreigaben = knowledgeBase.getQuestion("FunktionFreigabenQuest");
        Question questionEinstellFreigaben = knowledgeBase.getQuestion("EinstellFreigabenQuest");

        Question questionConflictFunktionFreigaben = knowledgeBase.getQuestion("FunktionFreigabenConflictQuest");
        Question questionConflictEinstellFreigaben = knowledgeBase.getQuestion("EinstellFreigabenConflictQuest");

        byte[] arrayFreigabeFunktions = ((ByteArrayAnswer) questionFunktionFreigaben.getAnswer()).getValue();
        byte[] arrayFreigabeEinstell = ((ByteArrayAnswer) questionEinstellFreigaben.getAnswer()).getValue();
        byte[] arrayFreigabeFunktionsConflict = ((ByteArrayAnswer) questionConflictFunktionFreigaben.getAnswer()).getValue();
        byte[] arrayFreigabeEinstellConflict = ((ByteArrayAnswer) questionConflictEinstellFreigaben.getAnswer()).getValue();


        byte[] array1 = getConflictArray(arrayFreigabeFunktions, arrayFreigabeFunktionsConflict, arrayFreigabeFunktionenOld, lastAuthorLevel.intValue());
        byte[] array2 = getConflictArray(arrayFreigabeEinstell, arrayFreigabeEinstellConflict, arrayFreigabeEinstellungenOld, lastAuthorLevel.intValue());

        for (int i = 0; i < array1.length; i++) {
            int lastvalue = UnConv.unBTI(array1[i]);
            textDatVectorFunktions.add(new String[]{"17001", "" + i, "" + lastvalue});
        }

        for (int i = 0; i < array2.length; i++) {
            int lastvalue = UnConv.unBTI(array2[i]);
            textDatVectorEinstell.add(new String[]{"17002", "" + i, "" + lastvalue});
        }

        blockingTable.put("17001", textDatVectorFunktions);
        blockingTable.put("17002", textDatVectorEinstell);

    }

    private byte[] getConflictArray(byte[] array1, byte[] array1conflict, byte[] array2, int authorLevel) {

        byte[] array1Tmp = array1;
        byte[] array1ConflictTmp = array1conflict;
        byte[] array2Tmp = array2;

        byte[] retVal = new byte[array1Tmp.length];

        if (array2Tmp != null) {
            for (int i = 0; i < array1Tmp.length; i++) {
                retVal[i] = array2Tmp[i];
                array1ConflictTmp[i] = (byte) 0;

                if (array1Tmp[i] != array2Tmp[i]) {
                    if ((authorLevel >= array2Tmp[i]) && (authorLevel >= array1Tmp[i])) {
                        retVal[i] = array1Tmp[i];
                    } else {
                        array1ConflictTmp[i] = (byte) 1;
                    }
                }
            }
        } else {
            retVal = array1Tmp;
        }


        return retVal;
    }
//</editor-fold>
}
