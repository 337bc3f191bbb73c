/*
 * Builds the question that holds a phone's function keys: createQuestion makes a fresh key-group
 * list, gives it this creator's knowledge base and wraps it in a ContainerQuestion built from the
 * info looked up under modname. setKnowledgeBase has to be called before createQuestion, because
 * the knowledge base is dereferenced there. Both sub-question methods return null.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.CreateQuestionInterface;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Erzeugt die Frage "XtensionModulQuest" (Eintrag XtensionModulQuest_Class der Geraetedefinition):
 * eine ContainerQuestion, die die Funktionstasten des Telefons haelt.
 */
public class FktTastenGrpListeCreator implements CreateQuestionInterface {

	private KnowledgeBase knowledgeBase;

	public void setKnowledgeBase(KnowledgeBase knowledgeBase) {
		this.knowledgeBase = knowledgeBase;
	}

	public Question createQuestion(String modname, String identSuffix) throws LocalizedException {
		FktTastenGrpListe liste = new FktTastenGrpListe();
		// Without the knowledge base the list's getPbxTyp returns 0, so isCompactBasic is false
		// for every key in it.
		liste.setKnowledgeBase(knowledgeBase);
		return new ContainerQuestion(knowledgeBase, knowledgeBase.getInfo(modname), liste);
	}

	/** Die Tastenliste hat keine Unterfragen */
	public Question createSubQuestion(Question listQuest) throws LocalizedException {
		return null;
	}

	public Question createSubQuestion(String modname, String identSuffix) throws LocalizedException {
		return null;
	}
}
