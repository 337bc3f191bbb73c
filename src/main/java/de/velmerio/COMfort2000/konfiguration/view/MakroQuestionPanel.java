package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.PoolMultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.GBConstraints;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
* Panel zur Bearbeitung eines Makros (Name und Makrotext).
* Der Makrotext wird in der Pool-Frage "Makros" abgelegt.
*/
public class MakroQuestionPanel implements BaseQuestionView
{
	/**
	 * Valid macro indices are 0 to 9; a stored index outside this range leaves the text field
	 * without a question.
	 */
	private static final int MAKROCOUNT = 10;

	protected EtsMdiDocument etsMdiDocument; 

	protected ViewInfo viewInfo;

	private Question		quest;

	private PoolMultiQuestion	makroTexteQuest;
	
	private JPanel		mainPanel;
	private JPanel		centerPanel;

	/** Hilfs-Label fuer Beschriftung der DBTextFields */
	private JLabel	makroNameLabel;

	/** Hilfs-Label fuer Beschriftung der DBTextFields */
	private JLabel	makroTextLabel;

	/** Zeigt den Namen des Makros */	
	private DBTextField makroNameField;

	/** Zeigt den Text des Makros */	
	private DBTextField makroTextField;
	
	private GBConstraints	gbc;

	/**
	* Konstruktor
 	*/
 	public MakroQuestionPanel()
	{
		init();
	}

	protected void init()
	{
		viewInfo  = new DefaultDynamicViewInfo();
		mainPanel = new JPanel( new BorderLayout() );
        centerPanel = new JPanel( new GridBagLayout() );

        gbc = new GBConstraints( 0, 0, 0, 0, 0, 0 );
        
        gbc.fill = gbc.NONE;
        gbc.anchor = gbc.WEST;
        gbc.insets = new Insets( 5, 5, 5, 5 );
        
        // MakroNameLabel anlegen       
        makroNameLabel = new JLabel();
        centerPanel.add( makroNameLabel, gbc.set( 0, 1, 1, 1, 0, 1 ) );

        // MakroTextLabel anlegen       
        makroTextLabel = new JLabel();
        centerPanel.add( makroTextLabel, gbc.set( 0, 0, 1, 1, 0, 1 ) );

        // DBTextField für MakroName        
        gbc.fill  = gbc.HORIZONTAL;
        // The name field accepts any character; the text field (true) only accepts digits and the
        // characters listed in MakroPlainDocument.
        makroNameField = new DBTextField(false);
        centerPanel.add( makroNameField, gbc.set( 1, 1, 1, 1, 0, 1 ) );

        // DBTextField für MakroText       
        makroTextField = new DBTextField(true);
        centerPanel.add( makroTextField, gbc.set( 1, 0, 1, 1, 1, 1 ) );

        gbc.fill = gbc.NONE;
        
        BaseScrollPane bspCenter = new BaseScrollPane( centerPanel );
        mainPanel.add( bspCenter, BorderLayout.CENTER );
	}
	
	private void setTextAreaPropertis( JTextAreaWithoutFocus toptextarea )
	{
		toptextarea.setLineWrap( true );
		toptextarea.setWrapStyleWord( true );
		toptextarea.setOpaque( false );
		toptextarea.setEditable(false);
		toptextarea.setBorder( new EmptyBorder(10, 5, 20, 5) );
	}

	/**
	* Gibt die Referenz zum Dokument zurück, zu dem das View-Objekt gehört.
	*
	* @return Referenz auf ein <code>EtsMdiDocument</code>-Objekt.
	*/
	public EtsMdiDocument getDocument()
	{
		return etsMdiDocument;
	}

	/**
	* Setzt die Referenz zum Dokument, zu dem das View-Objekt
	* gehört.
	*
	* @param etsMdiDocument Referenz auf ein <code>EtsMdiDocument</code>-Objekt.
	*/
	@Override
	public void setDocument(EtsMdiDocument etsMdiDocument)
	{	
		this.etsMdiDocument = etsMdiDocument;
	}

	/**
	* Gibt ein View-Objekt zurück, das die Anwendungs-spezifischen Standardzustände enthält.
	*
	* @return Referenz auf ein Standard-<code>ViewInfo</code>-Objekt.
	*/
	public ViewInfo getViewInfo()
	{
		return viewInfo;
	}
    /**
    * Erzeugt und liefert das zur Anzeige der uebergebenen
    * Frage benötigte Panel. 
    *
	* @param quest   Referenz auf die darzustellende Frage.
	* @param index   Auswahl bei dynamischen Ansichten.
    * @return <code>JPanel</code> zur Anzeige der Frage.
	*/
	@Override
	public JPanel getQuestionPanel(Question quest, int index)
	{
		try
		{
			this.quest = quest;
			
			String helpUrl = this.quest.getHelpUrl();
			Help.getHelp().ExpandURL( helpUrl );
        
			JTextAreaWithoutFocus toptextarea= null;
        
			toptextarea = new JTextAreaWithoutFocus();
			setTextAreaPropertis( toptextarea );
			toptextarea.setText( this.quest.getQuestionText() );
			mainPanel.add( toptextarea, BorderLayout.NORTH );

			// die Makrotexte holen und in die Textfelder eintragen.
			makroTexteQuest = (PoolMultiQuestion)this.quest.getKnowledgeBase().getQuestion( "Makros" );

			// Sub-question 0 holds the number of the edited macro as text, sub-question 1 holds
			// its name.
			String makroIndex = ((MultiQuestion)quest).getQuestionAt(0).getAnswer().getText();
			
			if( makroIndex != null )
			{
				// Non-numeric text makes parseInt throw; the exception is caught below and the
				// panel is returned only partly filled.
				int iMakroIndex = Integer.parseInt(makroIndex);
				if( 0 <= iMakroIndex && iMakroIndex < MAKROCOUNT )
				{
					makroTextField.setQuestion( makroTexteQuest.getQuestionAt( iMakroIndex ) );
				}
				else
				{
					System.out.println("MakroQuestionPanel: Index\u00fcber- oder unterschreitung");
				}
			}
			else
			{
				// ersten freien Makro-Eintrag suchen
				boolean entryFound = false;
				// A null answer text marks a free macro slot; the search stops at the first one.
				for( int i = 0; i < makroTexteQuest.getQuestionCount() && entryFound == false; ++i )
				{
					Question makroTextQuest = makroTexteQuest.getQuestionAt(i);
					if( makroTextQuest.getAnswer().getText() == null )
					{
						entryFound = true;
						makroTextField.setQuestion( makroTexteQuest.getQuestionAt(i));
						// aktuelle Makro-Nr. in Global-Feld speichern.					    
						((MultiQuestion)this.quest).getQuestionAt(0).getAnswer().setText( ""+ i );
						// An empty string instead of null marks the slot as taken, so later
						// searches skip it.
						makroTextQuest.getAnswer().setText( "" );	// dummy-Eintrag ins Textfeld schreiben
					}					
				}
			    if( !entryFound )
			    {
		        	System.out.println("MakroQuestionPanel.getQuestionPanel(Question, int): Max Makro-Anzahl \u00fcberschritten.");
			    }
			}


			makroNameField.setQuestion( ((MultiQuestion)quest).getQuestionAt(1) );
			makroNameLabel.setText( ((MultiQuestion)quest).getQuestionAt(1).getText() );
			// If no slot was found, the text field has no question and stays read-only.
			makroTextField.setEditable( makroTextField.getQuestion() != null );
			if( makroTextField.getQuestion() != null )
				makroTextLabel.setText( makroTextField.getQuestion().getText() );


		}
		catch( Exception e )
		{
			// Any failure (cast, parse, missing question) is only printed; the panel is still
			// returned.
			e.printStackTrace();
		}

		return mainPanel;
	}
	
	@Override
	public void clearReferenzes()
	{
	}



	@Override
	public boolean saveToDoc()
	{
		// Nothing to save here, because both fields write into their answers on every insert and
		// remove.
		return( true );
	}
	
	/**
	* Hilfsklasse, die den Inhalt des Textfeldes direkt in der entsprechenden Frage speichert.
	*/
	class DBTextField extends JTextField
	{
		/**
		 * setQuestion must run before any text enters the field, because the document reads
		 * textQuest on every insert and remove.
		 */
		private Question textQuest = null;
		
		public DBTextField( boolean checkChar )
		{
            setDocument(new MakroPlainDocument( checkChar ));
		}

		/**
		* Setzt die Frage, in deren Antwort der Text gespeichert wird, und zeigt deren Antworttext an.
		*/
		public void setQuestion( Question q)
		{
			// Must be set before setText, since setText goes through the document, which writes
			// back into this question's answer.
			textQuest = q;
			// setText replaces the content via remove and insertString, so the stored text passes
			// the same length and character checks.
			setText( q.getAnswer().getText() );
		}
		
		/**
		* Gibt die Frage zurück, in die der String gespeichert wird.
		*/
		public Question getQuestion()
		{
			return textQuest;
		}

		/**
		 * Document that copies its whole content into the answer of textQuest after each change.
		 */
		class MakroPlainDocument extends PlainDocument
		{
			/** Flag, ob Zeichen-Prüfung durchgeführt werden soll oder nicht. */
			boolean checkChar = false;

			/**
			* Konstruktor um das Flag zu übergeben.
			* @param checkChar True: Zeichen werden auf Korrektheit gecheckt.
			*/
			public MakroPlainDocument( boolean checkChar )
			{
				this.checkChar = checkChar;
			}

			/**
			* Überschreibt die Methode, die Zeichen in das Document einfügt,
			* und prüft dabei Länge und gültige Zeichen.
			*/
			@Override
			public void insertString( int offset, String s, AttributeSet attributeSet )
				throws BadLocationException
			{
				// gültiger char-Satz (lowercase):
				char[] validChars = {'*','#','w','-','=','<','h'};

				if( s != null )
				{
					// Insertion is all or nothing: with MaxLen 20 and 18 characters present,
					// pasting 3 characters is rejected as a whole.
					boolean insert = true;

					// Prüfen, ob Maximum der Zeichen erreicht wird
					if( (getLength() + s.length()) > textQuest.getAnswer().getInfo().MaxLen )
						insert = false;

					// Zeichen auf Gültigkeit prüfen.
					for( int i=0; i<s.length() && insert == true && checkChar; ++i )
					{
						boolean valid = false;
						char ch = s.charAt(i);						
						// Comparing in lowercase means 'W' and 'H' are accepted as well.
						char chL = Character.toLowerCase( ch );
						
						// Character.isDigit also accepts Unicode digits outside 0 to 9.
						if( Character.isDigit( chL ) )
						{
							valid = true;
						}
						else
						{
							for( int j=0 ; j < validChars.length && valid == false; ++j)
							{
								if( chL == validChars[j] )
									valid = true;
							}
						}
						if( !valid )
							insert = false;
					}
					
					if( insert )
					{
						super.insertString( offset, s, attributeSet );
						// The answer always receives the complete text, not just the inserted
						// part.
						textQuest.getAnswer().setText( getText( 0, getLength() ) );
					}
					else
					{
						String message = "";
						// A rejected insertion only beeps; the document and the answer stay
						// unchanged.
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
			
			/**
			* Überschreibt die Methode, die Zeichen aus dem Document entfernt.
			*
			* @param offset next offset
			* @param length number of chars to remove.
			*/
			@Override
			public void remove( int offset, int length ) throws BadLocationException
			{
				super.remove( offset, length );
				// Deletions are mirrored into the answer as well, so it never lags behind the
				// field.
				textQuest.getAnswer().setText( getText( 0, getLength() ) );
			}
		}
	}
}
