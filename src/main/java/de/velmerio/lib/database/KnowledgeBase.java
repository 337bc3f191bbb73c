/*
 * Interface through which a document reaches its knowledge base: element infos and strings by key,
 * questions looked up or created, sub-questions added, inserted, removed, copied or placed from
 * the clipboard, pools by name, and the view tree. It extends Serializable, so any non-transient
 * field of an implementation must itself be serializable for it to be written out.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.exception.general.LocalizedException;

import java.io.Serializable;
import java.util.Vector;

/**
 * Client-Schnittstelle der Wissensbasis: Fragen, Antworten, Pools und Views eines Dokuments
 */
public interface KnowledgeBase extends Serializable {

	void setLoader(InfoPreloader infoLoader);
	ElementInfo getInfo(String key);
	String getString(String key);

	Question getQuestion(String name) throws LocalizedException;
	Question getQuestion(String modname, String identSuffix) throws LocalizedException;
	/**
	 * Two ways to create a sub-question: from an existing question, or by module name and ident
	 * suffix as in getQuestion.
	 */
	Question createSubQuestion(Question createdModul) throws LocalizedException;
	Question createSubQuestion(String modname, String identSuffix) throws LocalizedException;
	boolean addSubQuestion(Question addFrage, Question parQuestion) throws LocalizedException;
	/**
	 * Index-based variants sit beside the object-based ones for inserting and removing
	 * sub-questions.
	 */
	boolean insertSubQuestionAt(Question addFrage, Question parQuestion, int index) throws LocalizedException;
	boolean removeSubQuestion(Question remFrage, Question parQuestion);
	boolean removeSubQuestionAt(Question parQuestion, int index);
	boolean saveQuestion(Question question) throws LocalizedException;
	boolean copySubQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException;
	boolean setClipQuestion(Question parQuestion, Question sourceQuest, Question addFrage) throws LocalizedException;
	void changeIdentName(Question poolMultiQuest, String nameModul, String addmodName);

	Pool getPool(String poolName) throws LocalizedException;

	QuestionViewInfo getViewInfos();
	/**
	 * Raw Vector: this signature does not fix its element type.
	 */
	Vector getPrintViewInfos();
	QuestionViewInfo createSubView(String modname, int index);
	boolean removeSubView(QuestionViewInfo parentInfo, int index);
}
