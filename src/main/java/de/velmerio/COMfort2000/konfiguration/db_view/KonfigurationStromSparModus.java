/*
 * Shows and edits a power-save settings page for a PBX configuration, held as one multi-part
 * question with four sub-answers in a fixed order: auto-activate flag, activation time, lock flag
 * and a byte-array configuration ID. init builds the widgets once, fillDisplay rebuilds the grid
 * from the answers each time it runs, and saveToDoc writes the widget values back. Both
 * fillDisplay and saveToDoc re-read the PBX type from the "ConnectedOnPbx" question. On a business
 * PBX they use ten text ID fields stored as one ";"-joined string; otherwise they use a combo box
 * encoded into the first byte of the ID answer.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.PbxTypGetter;
import de.velmerio.COMfort2000.Database.comfortel.QuestPbxTypGetter;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.konfigwnd.view.QuestionGridBagPanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;
import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;
import de.velmerio.lib.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Power-save view whose widgets outlive each rebuild of panelCenter, so values typed in one
 * display survive until fillDisplay overwrites them from the answers.
 */
public class KonfigurationStromSparModus extends BaseQuestionDbView {
	
	/**
	 * <code>JPanel</code> for main content
	 */
	protected JPanel panelCenter;
	
	/**
	 * Information about PBX Typ
	 */
	private PbxTypGetter pbxTypGetter;
	
	/**
	 * Auto Aktiv Flag JCheckBox
	 */
	private JCheckBox autoAktivFlagCbx;
	
	/**
	 * Label for the activation time, enabled and disabled together with its field.
	 */
	private JLabel autoAktivZeitTxtLabel;
	/**
	 * Auto Aktiv Zeit JTextField
	 */
	private JTextField autoAktivZeitTxt;
	
	
	/**
	 * Schloss vor Anrufen aktiv wenn Anlage im stromspar zustand JCheckBox
	 */
	private JCheckBox telSchlossCbx;
	
	/**
	 * Konfiguration ID JTextFields
	 */
	private JTextField konfigIdTxt1;
	/**
	 * Each of the ten fields maps to one ";"-separated token of the ID answer, in order 1 to 10.
	 */
	private JTextField konfigIdTxt2;
	private JTextField konfigIdTxt3;
	private JTextField konfigIdTxt4;
	private JTextField konfigIdTxt5;
	private JTextField konfigIdTxt6;
	private JTextField konfigIdTxt7;
	private JTextField konfigIdTxt8;
	private JTextField konfigIdTxt9;
	private JTextField konfigIdTxt10;
	
	/**
	 * konfiguration idx JCombobox list
	 */
	private JComboBox konfigIdxCombo;
	
	/**
	 * Initialise slave components
	 */
	protected void init() {
		super.init();
		// init fields
		autoAktivFlagCbx = new JCheckBox();
		autoAktivZeitTxtLabel = new JLabel();
		// Up to three digits, starting at "1"; the document is given the bounds "1" and "999".
		autoAktivZeitTxt = new JTextField(new LimitedDigitDocument(3,"1","999"), "1",3); 
		telSchlossCbx = new JCheckBox();
		// Four characters at most, limited to the ten digits; empty is allowed here and checked
		// only on save.
		konfigIdTxt1 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt2 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt3 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt4 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt5 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt6 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt7 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt8 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt9 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		konfigIdTxt10 = new JTextField(new LimitedCharDocument(4,new DefaultInsertChecker("1234567890")),"",4);
		
		// The combo entries come from a resource string array, and fillDisplay can select indexes
		// up to 6, so that list needs at least seven entries.
		String [] konfigIdxNames = ResUtil.ReadStringArray(AppGlobals.docResource,"XtensionModulKonfiguration");
		konfigIdxCombo = new JComboBox(konfigIdxNames);
		
		
		// add listener to slection flag
		autoAktivFlagCbx.addActionListener(new ActionListener() {
			// Keeps the time field and its label usable only while auto-activation is ticked.
			public void actionPerformed(ActionEvent event) {
				autoAktivZeitTxt.setEnabled(autoAktivFlagCbx.isSelected());
				autoAktivZeitTxtLabel.setEnabled(autoAktivFlagCbx.isSelected());
			}
		});
		
		// Init center panel
		panelCenter = new JPanel(new GridBagLayout()); 
		// The scroll pane wraps panelCenter once here; fillDisplay only refills panelCenter.
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
	}

	/**
	 * Build content from data base structure
	 */
	protected void fillDisplay() {
		// Clear previous content
		panelCenter.removeAll();
				
		// If the lookup fails, the message is printed and pbxTypGetter keeps its previous value,
		// which is null on the first call, so the non-business layout is used.
		try {
			Question question = quest.getKnowledgeBase().getQuestion("ConnectedOnPbx");
			// setup Pbx typ getter
			pbxTypGetter = new QuestPbxTypGetter(question);
		} catch( Throwable e ){
			System.err.println("" + e.getLocalizedMessage());
		}
		
		// The local variable shadows the field with the same object cast to MultiQuestion;
		// sub-questions 0 to 3 must hold exactly the answer types cast below, or a
		// ClassCastException stops the display.
		MultiQuestion quest = (MultiQuestion) this.quest;
		BoolAnswer autoAktivAnswer = (BoolAnswer) quest.getQuestionAt(0).getAnswer();	
		Answer autoAktivZeitAnswer = quest.getQuestionAt(1).getAnswer();
		BoolAnswer telSchlossAnswer = (BoolAnswer) quest.getQuestionAt(2).getAnswer();
		ByteArrayAnswer konfigIdAnswer = (ByteArrayAnswer) quest.getQuestionAt(3).getAnswer();
		
		// One constraints object is reused for every cell, so each add sets gridx, gridy and
		// weightx explicitly before placing a component.
		GridBagConstraints con = new GridBagConstraints(); 
		con.gridx = 0;
		con.gridy = 0;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.NONE;
		con.weightx = 1.0;
		con.weighty = 1.0;
		con.insets = new Insets(5,5,5,5);
		
		con.weightx = 1.0;
		panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveAktivQuest_Name")), con);
		con.gridx++;
		autoAktivFlagCbx.setSelected( autoAktivAnswer.getValue());
		con.weightx = 2.0;
		panelCenter.add( autoAktivFlagCbx, con);
		
		con.gridx++;
		con.weightx = 1.0;
		autoAktivZeitTxtLabel.setText( ResUtils.readResourceString("PowerSaveTime_Name") );
		
		panelCenter.add( autoAktivZeitTxtLabel, con );
		con.gridx++;
		autoAktivZeitTxt.setText( autoAktivZeitAnswer.getText());
		con.weightx = 2.0;
		panelCenter.add( autoAktivZeitTxt, con);
		
		con.gridx = 0;
		con.gridy++;
		con.weightx = 1.0;
		panelCenter.add(new JLabel(ResUtils.readResourceString("SchlossAktivBeiPowersaveQuest_Name")), con);
		con.gridx++;
		telSchlossCbx.setSelected( telSchlossAnswer.getValue());
		con.weightx = 2.0;
		panelCenter.add( telSchlossCbx, con);
		
		// Business PBX: a full-width separator, then five rows of two label/field pairs showing ID
		// tokens 0 to 9.
		if( pbxTypGetter != null && pbxTypGetter.getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS ) {
			con.gridx = 0;
			con.gridy++;
			// The separator spans all four columns; gridwidth and fill are reset at once so later
			// cells stay single and unstretched.
			con.gridwidth = 4;
			con.fill = GridBagConstraints.BOTH;
			panelCenter.add(new JSeparator(JSeparator.HORIZONTAL), con);
			con.gridwidth = 1;
			con.fill = GridBagConstraints.NONE;
			
			
			con.gridx = 0;
			con.gridy++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;
			konfigIdTxt1.setText(getKonfigId(konfigIdAnswer,0));
			panelCenter.add( konfigIdTxt1, con);
			con.gridx++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;
			konfigIdTxt2.setText(getKonfigId(konfigIdAnswer,1));
			panelCenter.add( konfigIdTxt2, con);
			
			
			con.gridx = 0;
			con.gridy++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 2.0;
			konfigIdTxt3.setText(getKonfigId(konfigIdAnswer,2));
			panelCenter.add( konfigIdTxt3, con);
			con.gridx++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;
			konfigIdTxt4.setText(getKonfigId(konfigIdAnswer,3));
			panelCenter.add( konfigIdTxt4, con);
			
			con.gridx = 0;
			con.gridy++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 2.0;
			konfigIdTxt5.setText(getKonfigId(konfigIdAnswer,4));
			panelCenter.add( konfigIdTxt5, con);
			con.gridx++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;
			konfigIdTxt6.setText(getKonfigId(konfigIdAnswer,5));
			panelCenter.add( konfigIdTxt6, con);
			
			con.gridx = 0;
			con.gridy++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 2.0;
			konfigIdTxt7.setText(getKonfigId(konfigIdAnswer,6));
			panelCenter.add( konfigIdTxt7, con);
			con.gridx++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;	
			konfigIdTxt8.setText(getKonfigId(konfigIdAnswer,7));
			panelCenter.add( konfigIdTxt8, con);
			
			con.gridx = 0;
			con.gridy++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 2.0;	
			konfigIdTxt9.setText(getKonfigId(konfigIdAnswer,8));
			panelCenter.add( konfigIdTxt9, con);
			con.gridx++;
			con.weightx = 1.0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigId_Name")), con);
			con.gridx++;
			con.weightx = 1.0;	
			konfigIdTxt10.setText(getKonfigId(konfigIdAnswer,9));
			panelCenter.add( konfigIdTxt10, con);
			
		} else {
			// On other PBX types the index combo is shown unless the main window reports the OEM
			// product without Systel, in which case the row is left out.
			if(!((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel() ) {
				con.gridx = 0;
				con.gridy++;
				con.weightx = 1.0;
				panelCenter.add(new JLabel(ResUtils.readResourceString("PowerSaveKonfigIdx_Name")), con);
				con.gridx++;
				con.weightx = 2.0;
				
				// Masking with 0xff reads the first byte unsigned, so a stored 0x82 becomes 130
				// rather than -126.
				int konfigIdx  = konfigIdAnswer.getValue()[0] & 0xff;
				// Only 128 to 133 (bit 7 set, low bits 0 to 5) count as a choice: 130 gives (130 &
				// 0x7F) + 1 = 3. Any other byte, including 0, selects entry 0.
				if( konfigIdx >= 128 && konfigIdx <= 133){
					konfigIdxCombo.setSelectedIndex( (konfigIdAnswer.getValue()[0] & 0x07F )+1 );
				} else {
					konfigIdxCombo.setSelectedIndex(0);
				}
				panelCenter.add( konfigIdxCombo, con);
			}
		}
		// Needed because setSelected on the checkbox fires no ActionEvent, so the listener from
		// init does not run while the display is being filled.
		autoAktivZeitTxt.setEnabled(autoAktivFlagCbx.isSelected());
		autoAktivZeitTxtLabel.setEnabled(autoAktivFlagCbx.isSelected());
		// Update display
		panelMain.updateUI();
	}

	/**
	 * Save display content to data base structure
	 * Return "true" if display content is valid
	 */
	public boolean saveToDoc() {
		// Only the business ID check can make this false; the other settings are written back
		// either way.
		boolean valid = true;

		try {
			Question question = quest.getKnowledgeBase().getQuestion("ConnectedOnPbx");
			// setup Pbx typ getter
			pbxTypGetter = new QuestPbxTypGetter(question);
		} catch( Throwable e ){
			System.err.println("" + e.getLocalizedMessage());
		}
		
		
		// Same fixed order and casts as in fillDisplay.
		MultiQuestion quest = (MultiQuestion) this.quest;
		BoolAnswer autoAktivAnswer = (BoolAnswer) quest.getQuestionAt(0).getAnswer();	
		Answer autoAktivZeitAnswer = quest.getQuestionAt(1).getAnswer();
		BoolAnswer telSchlossAnswer = (BoolAnswer) quest.getQuestionAt(2).getAnswer();
		ByteArrayAnswer konfigIdAnswer = (ByteArrayAnswer) quest.getQuestionAt(3).getAnswer();
		
		// These three answers are updated before any validation, so they are stored even when the
		// method returns false.
		autoAktivAnswer.setValue( autoAktivFlagCbx.isSelected());
		autoAktivZeitAnswer.setText( autoAktivZeitTxt.getText());
		telSchlossAnswer.setValue( telSchlossCbx.isSelected());
		
		// The branch depends on the PBX type read just above, matching the layout fillDisplay
		// chose if that type is unchanged.
		if( pbxTypGetter != null && pbxTypGetter.getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS ) {
			
			String konfigIdTxt1Value = konfigIdTxt1.getText();
			String konfigIdTxt6Value = konfigIdTxt6.getText();
			
			String konfigIdTxt2Value = konfigIdTxt2.getText();
			String konfigIdTxt7Value = konfigIdTxt7.getText();
			
			String konfigIdTxt3Value = konfigIdTxt3.getText();
			String konfigIdTxt8Value = konfigIdTxt8.getText();
			
			String konfigIdTxt4Value = konfigIdTxt4.getText();
			String konfigIdTxt9Value = konfigIdTxt9.getText();
			
			String konfigIdTxt5Value = konfigIdTxt5.getText();
			String konfigIdTxt10Value = konfigIdTxt10.getText();
			// Rejects only IDs of exactly one digit; empty fields and IDs of two to four digits
			// pass. For example "7" fails while "" and "07" are accepted.
			if(konfigIdTxt1Value.length() == 1 || konfigIdTxt2Value.length() == 1 || konfigIdTxt3Value.length() == 1 || konfigIdTxt4Value.length() == 1 || konfigIdTxt5Value.length() == 1
					||konfigIdTxt6Value.length() == 1 || konfigIdTxt7Value.length() == 1 || konfigIdTxt8Value.length() == 1 || konfigIdTxt9Value.length() == 1 || konfigIdTxt10Value.length() == 1){
				QuestionGridBagPanel.displayAttentionBox();
				valid = false;
			} else {
				// Joins the fields in order 1 to 10 with ";" separators, the same order
				// getKonfigId reads back by index.
				String konfigIdAnswerValue = konfigIdTxt1Value + ";"+ konfigIdTxt2Value + ";" + konfigIdTxt3Value + ";" + konfigIdTxt4Value + ";" + konfigIdTxt5Value + ";" + konfigIdTxt6Value + ";"
												+konfigIdTxt7Value + ";" + konfigIdTxt8Value + ";" + konfigIdTxt9Value + ";" + konfigIdTxt10Value;
				konfigIdAnswer.setValueAsString(konfigIdAnswerValue);
			}
		} else {
			// Inverse of the decoding in fillDisplay: entry 0 stores 0, entry 3 stores (3 - 1) |
			// 0x80 = 0x82. Only the first byte of the array is changed, in place, and it follows
			// the combo's current selection even when the combo row was not shown.
			if(	konfigIdxCombo.getSelectedIndex() == 0)
				konfigIdAnswer.getValue()[0] = 0;
			else
			konfigIdAnswer.getValue()[0] = (byte) ((konfigIdxCombo.getSelectedIndex()-1) | 0x080); 	// set Bit 7
		}
			
		return valid;
	}
	/**
	 * Returns token n of the ID answer's ";"-separated text, or "" when the tokenizer gives no
	 * array or fewer than n + 1 tokens, so short or unset answers leave the later fields blank.
	 */
	private String getKonfigId(ByteArrayAnswer aw, int n){
		String result = "";
		// The concatenation hands the tokenizer a String even if getValueAsString returns null.
		String[] tmp = StringUtil.tokenize(""+aw.getValueAsString(),";");
		if( tmp != null && tmp.length > n ) result = tmp[n];
		return result;
	}
}
