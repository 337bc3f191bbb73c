/*
 * Holds one settings-tree node as plain data: labels, tooltip, images, the first editable column,
 * its editor view and question, and a list of child nodes. Whoever builds the tree fills it
 * through the setters; the image names are only stored, with no getter here.
 */
package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.QuestionViewInfo;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultKonfigViewInfo implements KonfigViewInfo
{
	private String viewName;
	private String text;
	private String toolTip;
	private int firstEditableColumn;
	private String imageUp, imageDown, imageFocus;
	private QuestionViewInfo questViewInfo;
	/**
	 * Child nodes in insertion order; duplicates are kept, and each Vector call is synchronized on
	 * its own.
	 */
	private final Vector<KonfigViewInfo> viewInfos = new Vector<KonfigViewInfo>();
	private BaseQuestionView questionView;
	private Question question;

	public String getViewName() { return viewName; }
	public void setViewName( String name ) { viewName = name; }
	public String getText() { return text; }
	public void setText( String text ) { this.text = text; }
	public String getToolTip() { return toolTip; }
	public void setToolTip( String tip ) { toolTip = tip; }
	public int getFirstEditableColumn() { return firstEditableColumn; }
	public void setFirstEditableColumn( int column ) { firstEditableColumn = column; }
	public void setImageUp( String image ) { imageUp = image; }
	public void setImageDown( String image ) { imageDown = image; }
	public void setImageFocus( String image ) { imageFocus = image; }
	public QuestionViewInfo getQuestViewInfo() { return questViewInfo; }
	public void setQuestViewInfo( QuestionViewInfo info ) { questViewInfo = info; }
	public void addViewInfo( KonfigViewInfo info ) { viewInfos.addElement( info ); }
	/**
	 * Enumerates the live list rather than a copy, so children added later also appear.
	 */
	public Enumeration viewInfos() { return viewInfos.elements(); }
	public int getViewInfoCount() { return viewInfos.size(); }
	public BaseQuestionView getQuestionView() { return questionView; }
	public void setQuestionView( BaseQuestionView view ) { questionView = view; }
	public Question getQuestion() { return question; }
	public void setQuestion( Question question ) { this.question = question; }

	/** The tree label: the current text. */
	public String toString()
	{
		// KonfigTreeWnd puts these objects into tree nodes, and the tree labels a node with
		// toString(), so this text is the node's label.
		return text;
	}
}
