/*
 * A node in a tree of views. It holds its child nodes in order and reads its display settings from
 * the shared ElementInfo: the column, the three images and the view class. Its text is taken from
 * the same ElementInfo unless the node has its own.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Knoten im Baum der Views: nennt die angezeigte Frage, Texte, Bilder und die View-Klasse (_Class)
 */
public class QuestionViewInfo extends BaseDBElement {

	protected KnowledgeBase kb;
	protected String questionName;
	/**
	 * Child nodes in display order; PoolQuestionViewInfo inserts into this list directly.
	 */
	protected Vector viewInfoList = new Vector();

	public QuestionViewInfo(KnowledgeBase kb, ElementInfo info) {
		super(info);
		this.kb = kb;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String name) {
		questionName = name;
	}

	public String getText() {
		// Falls back to the info's Name when no text of its own is set.
		return (null == text) ? info.Name : text;
	}

	public int getFirstEditableColumn() {
		return info.FirstEditableColumn;
	}

	public String getImageUp() {
		return info.ImageUp;
	}

	public String getImageDown() {
		return info.ImageDown;
	}

	public String getImageFocus() {
		return info.ImageFocus;
	}

	/**
	 * Klasse der View (eine BaseQuestionView) oder null
	 */
	public Class getViewClass() {
		return info._Class;
	}

	public void addViewInfo(QuestionViewInfo viewInfo) {
		viewInfoList.addElement(viewInfo);
	}

	public boolean removeViewInfo(QuestionViewInfo viewInfo) {
		// Removes the first equal entry; returns false if it was not present.
		return viewInfoList.removeElement(viewInfo);
	}

	public QuestionViewInfo getViewInfoAt(int index) {
		return (QuestionViewInfo) viewInfoList.elementAt(index);
	}

	public int getViewInfoCount() {
		return viewInfoList.size();
	}

	public Enumeration viewInfos() {
		// Vector.elements enumerates the live list, not a copy.
		return viewInfoList.elements();
	}
}
