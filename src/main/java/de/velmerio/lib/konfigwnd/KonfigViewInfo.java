package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.QuestionViewInfo;

import java.util.Enumeration;

/** A node of the settings tree: texts, images, its editor view and its sub-nodes. */
public interface KonfigViewInfo extends QuestionViewViewInfo
{
	void setViewName( String name );

	String getText();

	void setText( String text );

	String getToolTip();

	void setToolTip( String tip );

	/**
	 * Sub-questions before this index are shown read-only in QuestionGridBagPanel.
	 */
	int getFirstEditableColumn();

	void setFirstEditableColumn( int column );

	void setImageUp( String image );

	void setImageDown( String image );

	void setImageFocus( String image );

	/** The definition's view entry, kept for pool and multi views whose sub-nodes are built on demand. */
	QuestionViewInfo getQuestViewInfo();

	void setQuestViewInfo( QuestionViewInfo info );

	void addViewInfo( KonfigViewInfo info );

	/**
	 * Sub-nodes in the order addViewInfo received them.
	 */
	Enumeration viewInfos();

	int getViewInfoCount();

	BaseQuestionView getQuestionView();

	void setQuestionView( BaseQuestionView view );
}
