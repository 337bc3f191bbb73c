/*
 * Shows and edits the message forwarding settings of a voice mail answer: active flag, target
 * number with an internal/external choice, waiting time, announcement, and repeat count and pause.
 * init creates the fixed widgets once. fillDisplay caches the question's VoiceMailWeiterleitungAns
 * in weiterleitungAns, fills the widgets and lays them out, and saveToDoc writes the widget states
 * back into the answer. syncAnsagenCombo rebuilds the announcement combo from the voice mail file
 * list of the knowledge base, both during fillDisplay and through the callback handed to
 * VoiceMailSyncButton.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailWeiterleitungAns;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.RufnrTelefonbuchButton;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.ui.textfield.LimitedDigitField;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;
import de.velmerio.lib.util.GBConstraints;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VoiceMailNachrichtenweiterleitungView extends BaseQuestionDbView {

	/** zentrales Panel */
  protected JPanel panelCenter;
  
  /** Die Checkbox zum Aktivieren der Weiterleitung */
  private JCheckBox aktivCbx;

  /** Zielrufnummer für die Weiterleitung der Nachricht */
  private JTextField zielRufNrTxtField;
  
  /** Auswahl extern / intern der Zielrufnummer */
  private JComboBox zielRufNrExtIntCombo;

  /**	die Zeit, die gewartet wird, bis die Weiterleitung zum aktiven wird */
  private LimitedDigitField warteZeitTxtField;

  /** Auswahl der Ansage bei der Weitermeldung */
  private JComboBox ansageAuswahlCombo; 
  
  /** Anzahl der Wiederholungen der Weitermeldung */
  private JComboBox weiterleitungsWdhCombo;

  /** Pause zwischen den Wiederholungen der Weitermeldung */
  private JComboBox weiterleitungsWdhPauseCombo;

  /** Zwischenspeicher der angezeigten Antwort */
  private VoiceMailWeiterleitungAns weiterleitungAns;
  
	/**
	 * Creates the widgets that keep their identity across fills; the announcement combo is not
	 * made here but anew in each fillDisplay.
	 */
	protected void init() {
		super.init();

	  aktivCbx = new JCheckBox();

	  // Limited to DB_VIEW_MSN_LENGTH characters checked against 0-9, * and #, shown with the
	  // basic MSN width as column count.
	  zielRufNrTxtField = new JTextField(new LimitedCharDocument(ResUtil.ReadInt(AppGlobals.appResource,
        "DB_VIEW_MSN_LENGTH"), new DefaultInsertChecker("1234567890*#")), "", ResUtil.ReadInt(AppGlobals.appResource,
        "DB_VIEW_MSNBASIC_LENGTH"));

	  zielRufNrExtIntCombo = new JComboBox(ResUtils.readResourceStringArrayToVector("VoiceMailRufannahmeRufNrType"));
	  
	  warteZeitTxtField = new LimitedDigitField(ResUtil.ReadInt(AppGlobals.appResource, "DB_VIEW_AUTO_WARTEZEIT_LENGTH"));

	  // The item indexes of both repeat combos are stored directly as the answer's WdhAktiv and
	  // WdhPause values.
	  weiterleitungsWdhCombo = new JComboBox(ResUtils.readResourceStringArrayToVector("TEXTE_NACHRICHTENWEITERMELDUNGANZAHLWIEDERHOLUNDERWEITERMELDUNG"));
	  
	  weiterleitungsWdhPauseCombo = new JComboBox(ResUtils.readResourceStringArrayToVector("TEXTE_NACHRICHTENWEITERMELDUNGWIEDERHOLUNGDERWEITERLEITUNG"));
	  
	  panelCenter = new JPanel(new GridBagLayout());
	  panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);	
	}
	
	protected void fillDisplay() {
    // Clearing first stops repeated fills from stacking a second set of rows.
    panelCenter.removeAll();
       
    // This has to be assigned before syncAnsagenCombo runs, since that method compares the file
    // names with this answer's announcement.
    weiterleitungAns = ((VoiceMailWeiterleitungAns) (((ObjectAnswer) quest.getAnswer()).getAnsObject()));
    
		try {
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(5, 5, 5, 5);

			c.gridx = 0;
			c.gridy = 0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitung")), c);
			c.gridx = 1;
			aktivCbx.setSelected(weiterleitungAns.getWeiterleitungAktiv());			
			panelCenter.add(aktivCbx, c);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitungAn")), c);

			JPanel panelRufnrZiel = new JPanel(new GridBagLayout());
			GBConstraints eb = new GBConstraints();
			eb.set(0,0,1,1,1,1);
			zielRufNrTxtField.setText(weiterleitungAns.getZielRufnr());
			panelRufnrZiel.add(zielRufNrTxtField, eb);
			eb.set(1,0,1,1,1,1);
			eb.insets = new Insets(0, 5, 0, 0);
			AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
			RufnrTelefonbuchButton buttonRufnr = new RufnrTelefonbuchButton(zielRufNrTxtField, null, null);		
			panelRufnrZiel.add(buttonRufnr, eb);
			eb.set(2,0,1,1,1,1);
			eb.insets = new Insets(0, 5, 0, 0);
			// true shows index 1, false index 0.
			zielRufNrExtIntCombo.setSelectedIndex(weiterleitungAns.getExternIntern() ? 1 : 0);
			panelRufnrZiel.add(zielRufNrExtIntCombo, eb);
    
			c.gridx = 1;
			panelCenter.add(panelRufnrZiel, c);

			c.gridx = 0;
			c.gridy++;
			panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitungWartezeit")), c);
			c.gridx = 1;
			// The int waiting time is shown as decimal text, e.g. 30 becomes "30".
			warteZeitTxtField.setText(""+weiterleitungAns.getWartezeit());
			panelCenter.add(warteZeitTxtField, c);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitungAnsageBeiWeitermeldung")), c);

			JPanel panelAnsagen = new JPanel(new GridBagLayout());
			GBConstraints eb1 = new GBConstraints();
			eb1.set(0,0,1,1,1,1);
			// A new combo per fill; syncAnsagenCombo fills it at once, and the runnable below
			// refills this same instance later.
			ansageAuswahlCombo = new JComboBox();
		  syncAnsagenCombo();
			panelAnsagen.add(ansageAuswahlCombo, eb1);
			eb1.set(1,0,1,1,1,1);
			eb1.insets = new Insets(0, 5, 0, 0);
			AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
			
			// Handed to the sync button as its success callback so that the announcement list is
			// rebuilt from the file list.
			Runnable syncRunnable = new Runnable() {
				@Override
				public void run() {
					syncAnsagenCombo();
				}
			};
			
			VoiceMailSyncButton button;
			// Chooses the announcement directory by device flag; a device that is neither 2500 nor
			// 2600 uses the CF1400 path.
			if (isCOMfortel2500) {
				button = new VoiceMailSyncButton(quest, "CF2500/ANNOUNCE", syncRunnable);
			}
			else if (isCOMfortel2600) {
				button = new VoiceMailSyncButton(quest, "CF2600/ANNOUNCE", syncRunnable);
			}
			else {
				button = new VoiceMailSyncButton(quest, "CF1400/ANNOUNCE", syncRunnable);
			}
			panelAnsagen.add(button, eb1);
    
			c.gridx = 1;
			panelCenter.add(panelAnsagen, c);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 1;
			panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitungWiederholungenDerWeitermeldung")), c);

			JPanel panelWdhWeiterleitung = new JPanel(new GridBagLayout());
			GBConstraints eb2 = new GBConstraints();
			eb2.set(0,0,1,1,1,1);
			// The stored numbers are used as combo indexes, so they must lie within the item count
			// of the resource arrays.
			weiterleitungsWdhCombo.setSelectedIndex(weiterleitungAns.getWdhAktiv());
			panelWdhWeiterleitung.add(weiterleitungsWdhCombo, eb2);
			eb2.set(1,0,1,1,1,1);
			eb2.insets = new Insets(0, 5, 0, 0);
			panelWdhWeiterleitung.add(new JLabel(ResUtils.readResourceString("LabelText_nachrichtenweiterleitungWiederholungenDerWeitermeldungNach")), eb2);
			eb2.set(2,0,1,1,1,1);
			weiterleitungsWdhPauseCombo.setSelectedIndex(weiterleitungAns.getWdhPause());
			panelWdhWeiterleitung.add(weiterleitungsWdhPauseCombo, eb2);
    
			c.gridx = 1;
			panelCenter.add(panelWdhWeiterleitung, c);

			panelMain.updateUI();
		}
		catch(Exception ex)
		{
		  // Any layout error is shown as a resource text looked up with the exception's string
		  // form as key.
		  JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, ex.toString()));
		}
	}

	/**
	 * Rebuilds the announcement list: entry 0 is the standard announcement, followed by one entry
	 * per file in the device's ANNOUNCE directory.
	 */
	private void syncAnsagenCombo() {
		SdCardFileInfo dir = null;
		try {
	    // The file list lives in the VoiceMailFileListQuest question of the same knowledge base.
	    VoiceMailFileList ansObject = (VoiceMailFileList)
	            (
	                    ((ObjectAnswer) quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer())
	                    .getAnsObject()
	            );
	
	    // The three checks are independent, so if several flags were set the last matching one
	    // decides; with none set, or after a LocalizedException, dir stays null and the loop below
	    // adds no files.
	    if (isCOMfortel2500) {
	    	dir = ansObject.getFileInfoOfDirectory("CF2500/ANNOUNCE");
	    }

	    if (isCOMfortel2600) {
	    	dir = ansObject.getFileInfoOfDirectory("CF2600/ANNOUNCE");
	    }

	    if (isCOMfortel1400) {
	    	dir = ansObject.getFileInfoOfDirectory("CF1400/ANNOUNCE");
	    }
		}
		catch (LocalizedException ex) {
			ex.printStackTrace();
		}
	
		// die aktuelle Einstellungen mit den Namen der Ansagen vergleichen
    boolean ansageExist = false;

    ansageAuswahlCombo.removeAllItems();
		ansageAuswahlCombo.addItem(ResUtils.readResourceString("LabelText_AnsageAuswahl_StandardAnsage"));
		// The file at idx lands at combo position idx + 1 because of the standard entry; e.g. a
		// stored name equal to the second file selects index 2.
		for (int idx=0; dir != null && idx < dir.getChildCount(); idx++) {
			SdCardFileInfo childObj = dir.getChild(idx);

			ansageAuswahlCombo.addItem(childObj.getNameOnly());
			
			if (weiterleitungAns.getAnsage().equals(childObj.getNameOnly())) {
				ansageAuswahlCombo.setSelectedIndex(idx + 1);
				ansageExist = true;
			}
		}
		// Ansage zu den vorhandenen Ansagen hinzufügen
		if (!ansageExist && (weiterleitungAns.getAnsage() != null) && (weiterleitungAns.getAnsage().length() > 0)) {
			ansageAuswahlCombo.addItem(weiterleitungAns.getAnsage());
    	ansageAuswahlCombo.setSelectedItem(weiterleitungAns.getAnsage());
		}
	}

	/** Speichert Dialog Inhalt in der Frage ab */
	public boolean saveToDoc()
	{
    VoiceMailWeiterleitungAns ansObject = (VoiceMailWeiterleitungAns)((ObjectAnswer) quest.getAnswer()).getAnsObject();

    ansObject.setExternIntern(zielRufNrExtIntCombo.getSelectedIndex() != 0);
    ansObject.setWeiterleitungAktiv(aktivCbx.isSelected());
    ansObject.setZielRufnr(zielRufNrTxtField.getText());
  	// Empty text saves 0; otherwise the text is parsed as an Integer, e.g. "45" stores 45.
  	String sWartezeit = warteZeitTxtField.getText();
  	if ((sWartezeit != null) && (sWartezeit.length() != 0)) {
  	  ansObject.setWartezeit(Integer.valueOf(warteZeitTxtField.getText()));
  	}
  	else {
  		ansObject.setWartezeit(0);
  	}
	  // Index 0 is the standard announcement and is stored as an empty string; any other entry
	  // stores its displayed name.
	  if (ansageAuswahlCombo.getSelectedIndex() == 0) {
    	ansObject.setAnsage("");
    }
    else {
      ansObject.setAnsage(ansageAuswahlCombo.getSelectedItem().toString());
    }
    // The combo indexes are stored as they are, matching how fillDisplay selects them.
    ansObject.setWdhAktiv(weiterleitungsWdhCombo.getSelectedIndex());
    ansObject.setWdhPause(weiterleitungsWdhPauseCombo.getSelectedIndex());

    return true;
  }
}
