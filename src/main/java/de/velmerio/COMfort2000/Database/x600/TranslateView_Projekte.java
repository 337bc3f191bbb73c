/*
 * Copies the project list between the project.dat rows in projectTable and the "Projekte" list
 * question. Loading replaces all list entries with one two-part entry per row; saving rebuilds the
 * rows from the list and numbers them by position.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.FileContainer;

import java.util.Vector;

public class TranslateView_Projekte
        extends
        TranslateView_ReadWriteFileObject {

    public TranslateView_Projekte(
            boolean translateFromSd,
            Vector<FileContainer> vFiles) {
        super(translateFromSd, vFiles);
    }

    /**
     * Laden der Daten in die Komponenten
     */
    @Override
    public void loadFromFile(KnowledgeBase kb)
    	throws LocalizedException {
        TextDatVector property_tmpvec1 = projectTable.get(__D_PROJEKT__);

        ListQuestion list = (ListQuestion) kb.getQuestion("Projekte");
        // Entries are removed at index 0 until none remain, so an empty table leaves the list
        // empty.
        while (list.getQuestionCount() > 0) // die Liste der Datei statt der Vorgabezeile
        	kb.removeSubQuestionAt(list, 0);
        
        for (int i = 0; i < property_tmpvec1.size(); i++) {
        	MultiQuestion miq = (MultiQuestion)kb.createSubQuestion(list); 
        	Question q2 = miq.getQuestionAt(1);
        	Question q1 = miq.getQuestionAt(0);

        	// Column 2 fills the first sub-question and column 3 the second, the same columns
        	// saveToHashtable writes them to.
        	q2.getAnswer().setText(property_tmpvec1.getStringElementAt(i, 3, ""));
        	q1.getAnswer().setText(property_tmpvec1.getStringElementAt(i, 2, ""));
        	
        	list.addQuestion(miq);
        }
    }

    @Override
    public void saveToHashtable(KnowledgeBase kb) 
    	throws LocalizedException {
        TextDatVector property_tmpvec1 = new TextDatVector("project.dat");

        ListQuestion list = (ListQuestion) kb.getQuestion("Projekte");

        for (int i = 0; i < list.getQuestionCount(); i++) {
        	MultiQuestion q = (MultiQuestion)list.getQuestionAt(i);
        	Question q2 = q.getQuestionAt(1);
        	Question q1 = q.getQuestionAt(0);
        	String ans = q2.getAnswer().getText();
        	String name = q1.getAnswer().getText();
        	
            // Null answers are written as empty strings, so every row has four columns.
            if (name == null) {
                name = "";
            }
            if (ans == null) {
                ans = "";
            }
            // Column 1 is the list position, so rows are numbered 0, 1, 2 and so on, whatever
            // numbers the loaded rows had.
            property_tmpvec1.add(new String[] {
                __D_PROJEKT__,
                "" + i,
                name,
                ans
            });
        }
        projectTable.put(__D_PROJEKT__, property_tmpvec1);
    }
}
