/*
 * Lays out a question's sub-questions as a two-column grid and writes them back through the
 * document. getQuestionPanel() resets the field map and recurses through nested MultiQuestions
 * with setElement() and addElements(), each returning the next free grid row. saveToDoc() later
 * copies the mapped text fields into their answers and asks the document to accept them through
 * the shared view info.
 */
package de.velmerio.lib.konfigwnd.view;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.model.DataComboModel;
import de.velmerio.lib.database.model.DataTextModel;
import de.velmerio.lib.database.model.DataToggleButtonModel;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.ui.AuerComboBox;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Page showing the sub-questions of a question as rows of label and editor: a check box for a yes/no
 * answer, a choice box for several fixed answers, else a text field. Check and choice boxes write into
 * the answers at once, text fields in saveToDoc(), which then lets the document check and store them.
 */
public class QuestionGridBagPanel implements BaseQuestionView
{
	protected Question quest;
	protected EtsMdiDocument etsMdiDocument;
	/**
	 * One view info per panel, reused for every save with the current question set in.
	 */
	protected KonfigViewInfo viewInfo = new DefaultKonfigViewInfo();
	/** The text fields of the page; their text goes into the answers in saveToDoc(). */
	protected final Map<JTextField, Question> textFields = new HashMap<JTextField, Question>();

	public void setDocument( EtsMdiDocument doc )
	{
		etsMdiDocument = doc;
	}

	public EtsMdiDocument getDocument()
	{
		return etsMdiDocument;
	}

	public ViewInfo getViewInfo()
	{
		return viewInfo;
	}

	public void clearReferenzes()
	{
		quest = null;
		etsMdiDocument = null;
	}

	public JPanel getQuestionPanel( Question question, int firstEditableColumn )
	{
		quest = question;
		// Fields of a previous page are dropped, so saveToDoc() only writes the ones built now.
		textFields.clear();
		GridBagLayout layout = new GridBagLayout();
		JPanel grid = new JPanel( layout );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 3, 5, 3, 5 );
		gbc.anchor = GridBagConstraints.WEST;
		// A single plain question gets one editable row; a null question gives an empty panel.
		if( question instanceof MultiQuestion )
			addElements( (MultiQuestion) question, grid, gbc, layout, firstEditableColumn, 0 );
		else if( null != question )
			setElement( question, grid, gbc, layout, true, 0 );
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( grid, BorderLayout.NORTH );
		return panel;
	}

	private int addElements( MultiQuestion multi, JPanel parent, GridBagConstraints gbc, GridBagLayout layout, int firstEditable, int y )
	{
		// Sub-questions with an index below firstEditable are shown disabled; firstEditable 2
		// disables the first two rows.
		for( int i = 0; i < multi.getQuestionCount(); i++ )
			y = setElement( multi.getQuestionAt( i ), parent, gbc, layout, i >= firstEditable, y );
		return y;
	}

	/** Adds the row(s) of quest at y; returns the next free y. */
	protected int setElement( Question quest, JPanel parent, GridBagConstraints gbc, GridBagLayout layout, boolean editable, int y )
	{
		JLabel label = new JLabel( quest.getText() );
		label.setToolTipText( quest.getToolTip() );
		gbc.gridx = 0;
		gbc.gridy = y;
		gbc.weightx = 0;
		if( quest instanceof MultiQuestion )
		{
			// A nested group gets a label across both columns, then its children from the next
			// row; a read-only group passes Integer.MAX_VALUE so no child index reaches it and all
			// are disabled, an editable one passes 0.
			gbc.gridwidth = 2;
			layout.setConstraints( label, gbc );
			parent.add( label );
			// Reset because the same constraints object is reused for every later cell.
			gbc.gridwidth = 1;
			return addElements( (MultiQuestion) quest, parent, gbc, layout, editable ? 0 : Integer.MAX_VALUE, y + 1 );
		}
		JComponent editor;
		// The editor is chosen from the first answer only: a BoolAnswer gives a check box, several
		// answers whose first has type 0 a choice box, anything else a text field.
		Answer answer = quest.getAnswerAt( 0 );
		if( answer instanceof BoolAnswer )
		{
			DataToggleButtonModel model = new DataToggleButtonModel();
			model.setDataElement( quest );
			JCheckBox box = new JCheckBox();
			box.setModel( model );
			editor = box;
		}
		else if( quest.getAnswerCount() > 1 && 0 == answer.getAnswerType() )
		{
			DataComboModel model = new DataComboModel();
			model.setDataElement( quest );
			editor = new AuerComboBox( model );
		}
		else
		{
			DataTextModel model = new DataTextModel();
			model.setDataElement( quest );
			JTextField field = new JTextField( model, null, 20 );
			textFields.put( field, quest );
			editor = field;
		}
		editor.setEnabled( editable );
		editor.setToolTipText( quest.getToolTip() );
		layout.setConstraints( label, gbc );
		parent.add( label );
		gbc.gridx = 1;
		gbc.weightx = 1;
		layout.setConstraints( editor, gbc );
		parent.add( editor );
		return y + 1;
	}

	public boolean saveToDoc()
	{
		// With no page built or no document there is nothing to save, so the page counts as valid.
		if( null == quest || null == etsMdiDocument )
			return true;
		for( Map.Entry<JTextField, Question> e : textFields.entrySet() )
			e.getValue().getAnswer().setText( e.getKey().getText() );
		viewInfo.setQuestion( quest );
		try
		{
			// A false result and a LocalizedException both end in the attention box and false,
			// which keeps KonfigTreeWnd on this page.
			if( etsMdiDocument.setViewInfo( viewInfo ) )
				return true;
		}
		catch( LocalizedException e )
		{
		}
		displayAttentionBox();
		return false;
	}

	/** The attention box of the table pages (AppRes Attention*). */
	public static void displayAttentionBox()
	{
		// A new QuestionTablePanel is made only to use its attention box.
		new QuestionTablePanel().DisplayAttentionBox();
	}
}
