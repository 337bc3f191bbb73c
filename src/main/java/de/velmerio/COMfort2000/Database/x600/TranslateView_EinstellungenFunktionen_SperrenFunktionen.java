/*
 * Copies the lock flags for functions and for settings between the blocking table and two
 * byte-array answers in the knowledge base. loadFromFile writes each table row's value into the
 * answer arrays at the index the row names. saveToHashtable rebuilds both table entries from the
 * answers. When an earlier snapshot has been passed in through the setters, getConflictArray first
 * checks every index against that snapshot and the stored author level. It keeps the old value and
 * raises a conflict flag wherever the new value may not replace it.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.UnConv;

import java.util.Vector;

public class TranslateView_EinstellungenFunktionen_SperrenFunktionen extends TranslateView_ReadWriteFileObject {

    /**
     * Snapshots of the flags as they were before editing, set from outside. While a snapshot is
     * null, saving writes the current answer unchanged and leaves its conflict flags alone.
     */
    byte[] arrayFreigabeEinstellungenOld = null;
    byte[] arrayFreigabeFunktionenOld = null;
    /**
     * Starts at 0, so without a call to setLastAuthorLevel only flags whose old and new values are
     * both 0 or below can change.
     */
    private Integer lastAuthorLevel = Integer.valueOf(0);

//<editor-fold defaultstate="collapsed" desc="Constructor">
    public TranslateView_EinstellungenFunktionen_SperrenFunktionen(boolean translateFromSd, Vector<FileContainer> files) {

        super(translateFromSd, files);
    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Abstracts">
    @Override
    public void loadFromFile(KnowledgeBase knowledgeBase) throws LocalizedException {

        TextDatVector textDatVectorFunktions = blockingTable.get(__D_RECHTE_FUNKTIONEN__);
        TextDatVector textDatVectorEinstell = blockingTable.get(__D_RECHTE_EINSTELLUNGEN__);

        Question questionFunktionFreigaben = knowledgeBase.getQuestion("FunktionFreigabenQuest");
        Question questionEinstellFreigaben = knowledgeBase.getQuestion("EinstellFreigabenQuest");

        byte[] arrayFreigabeFunktions = ((ByteArrayAnswer) questionFunktionFreigaben.getAnswer()).getValue();
        byte[] arrayFreigabeEinstell = ((ByteArrayAnswer) questionEinstellFreigaben.getAnswer()).getValue();

        // Column 1 of each row is the array index and column 2 the value. Values are written
        // straight into the answer's own array, so an index past its length throws.
        for (int i = 0; i < textDatVectorFunktions.size(); i++) {
            arrayFreigabeFunktions[textDatVectorFunktions.getIntElementAt(i, 1, 0)] =
                    UnConv.unITB0(textDatVectorFunktions.getIntElementAt(i, 2, 0));
        }

        for (int i = 0; i < textDatVectorEinstell.size(); i++) {
            arrayFreigabeEinstell[textDatVectorEinstell.getIntElementAt(i, 1, 0)] =
                    UnConv.unITB0(textDatVectorEinstell.getIntElementAt(i, 2, 0));
        }

    }

    /**
     * Must be called before saveToHashtable for the functions conflict check to take place.
     */
    public void setArrayFreigabeFunktionenOld(byte[] arrayFreigabeFunktionenOld_) {

        arrayFreigabeFunktionenOld = arrayFreigabeFunktionenOld_;
    }

    public void setArrayFreigabeEinstellungenOld(byte[] arrayFreigabeEinstellungenOld_) {

        arrayFreigabeEinstellungenOld = arrayFreigabeEinstellungenOld_;
    }

    /**
     * The level is compared per index with both the old and the new flag value in
     * getConflictArray.
     */
    public void setLastAuthorLevel(int authorLevel) {

        lastAuthorLevel = authorLevel;
    }

    @Override
    public void saveToHashtable(KnowledgeBase knowledgeBase) throws LocalizedException {

        // Fresh vectors replace the table entries entirely, so rows left over from loading do not
        // survive a save.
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


        // Conflict flags are written into the conflict answers' arrays as a side effect of these
        // calls.
        byte[] array1 = getConflictArray(arrayFreigabeFunktions, arrayFreigabeFunktionsConflict, arrayFreigabeFunktionenOld, lastAuthorLevel.intValue());
        byte[] array2 = getConflictArray(arrayFreigabeEinstell, arrayFreigabeEinstellConflict, arrayFreigabeEinstellungenOld, lastAuthorLevel.intValue());

        // One row is written per index, numbered from 0, so the table ends up as long as the
        // resolved array.
        for (int i = 0; i < array1.length; i++) {
            int lastvalue = UnConv.unBTI(array1[i]);
            textDatVectorFunktions.add(new String[]{__D_RECHTE_FUNKTIONEN__, "" + i, "" + lastvalue});
        }

        for (int i = 0; i < array2.length; i++) {
            int lastvalue = UnConv.unBTI(array2[i]);
            textDatVectorEinstell.add(new String[]{__D_RECHTE_EINSTELLUNGEN__, "" + i, "" + lastvalue});
        }

        blockingTable.put(__D_RECHTE_FUNKTIONEN__, textDatVectorFunktions);
        blockingTable.put(__D_RECHTE_EINSTELLUNGEN__, textDatVectorEinstell);

    }

    /**
     * Starts each index from the old value and takes the new one only when the two differ and
     * authorLevel is at least both of them. For example, old 2, new 3 and level 2 keep 2 and set
     * the flag, because 2 < 3. The old array and the conflict array must be at least as long as
     * array1.
     */
    private byte[] getConflictArray(byte[] array1, byte[] array1conflict, byte[] array2, int authorLevel) {

        byte[] retVal = new byte[array1.length];

        if (array2 != null) {
            for (int i = 0; i < array1.length; i++) {
                retVal[i] = array2[i];
                // Clears any flag left from an earlier save, so only this comparison decides it.
                array1conflict[i] = (byte) 0;

                if (array1[i] != array2[i]) {
                    if ((authorLevel >= array2[i]) && (authorLevel >= array1[i])) {
                        retVal[i] = array1[i];
                    } else {
                        array1conflict[i] = (byte) 1;
                    }
                }
            }
        } else {
            // Returns the current answer's own array, not a copy, and leaves its conflict flags as
            // they were.
            retVal = array1;
        }


        return retVal;
    }
//</editor-fold>
}
