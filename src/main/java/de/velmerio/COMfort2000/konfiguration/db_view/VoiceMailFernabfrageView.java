/*
 * Shows and edits the remote-access settings of a voice mail answer: an allow checkbox, two
 * quick-access numbers that each have an internal/external choice, and a default remote-query
 * mode. fillDisplay builds fresh widgets, copies the values of the question's
 * VoiceMailFernAbfrageAns into them and lays them out in a GridBag grid. saveToDoc writes the
 * widget states back into the same answer object. Both methods reach the answer through
 * quest.getAnswer(), and saveToDoc reads widgets that only exist once fillDisplay has run.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFernAbfrageAns;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.RufnrTelefonbuchButton;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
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

/**
 * @brief	anzeigen / editieren der Fernabfrage ansage
 */
public class VoiceMailFernabfrageView extends BaseQuestionDbView {
		/** Übersetzung des Combobox Index zum Wert für die Fernabfrage */
		private int[] fernvorabfrageIdxToValue = { 0, 1, 2 };

	  /** zentrales Panel */
	  protected JPanel panelCenter;

    /** erlaubt */
    JCheckBox fernabfrage_erlaubt;

    /** Schnellabfrage Rufnummer 1 */
    JTextField schnellabfragerufnummer1;

    /** Schnellabfrage Rufnummer 1 extern / intern */
    JComboBox schnellabfragerufnummer1Extern;

    /** Schnellabfrage Rufnummer 2 */
    JTextField schnellabfragerufnummer2;

    /** Schnellabfrage Rufnummer 2 extern / intern */
    JComboBox schnellabfragerufnummer2Extern;

    /** Voreinstellung Fernabfrage */
    JComboBox fernvorabfrage;

		/**
		 * Only the base initialisation runs here; the widgets are created later, by fillDisplay
		 * through generateGuiElements.
		 */
		protected void init()
		{
		  super.init();
		}
    
    /**
     * erzeugen der GUI Elemente
     */
    private void generateGuiElements() {
  	  // Both limits start from the basic MSN length; lengthMSNbasic is used as the visible column
  	  // count of the number fields, lengthMSN as their maximum number of characters.
  	  int lengthMSN = ResUtil.ReadInt(AppGlobals.appResource, "DB_VIEW_MSNBASIC_LENGTH");
  	  int lengthMSNbasic = ResUtil.ReadInt(AppGlobals.appResource,
  			  "DB_VIEW_MSNBASIC_LENGTH");
  	  
  	  // Phones other than the COMfortel 2500 get the longer MSN limit, so their fields can hold
  	  // more characters than their visible width.
  	  if (((COMfort2000Main) AppGlobals.appWindow).getTelefonType() != AppGlobals.TELEFON_TYPE.COMfortel2500) {
  		  lengthMSN = ResUtil.ReadInt(AppGlobals.appResource, "DB_VIEW_MSN_LENGTH");
  	  }
  	  
      fernabfrage_erlaubt = new JCheckBox();
      	      
      // The document caps the text at lengthMSN characters and checks input against the characters
      // 0-9, * and #.
      schnellabfragerufnummer1 = new JTextField(new LimitedCharDocument(lengthMSN, new DefaultInsertChecker(
      	          "1234567890*#")), "", lengthMSNbasic);
      // Index 0 of this combo stands for an Extern flag of false and index 1 for true, as
      // fillDisplay and saveToDoc translate it.
      schnellabfragerufnummer1Extern = new JComboBox(ResUtils.readResourceStringArrayToVector("VoiceMailRufannahmeRufNrType"));
      schnellabfragerufnummer2 = new JTextField(new LimitedCharDocument(lengthMSN, new DefaultInsertChecker(
  	          "1234567890*#")), "", lengthMSNbasic);
      schnellabfragerufnummer2Extern = new JComboBox(ResUtils.readResourceStringArrayToVector("VoiceMailRufannahmeRufNrType"));
      fernvorabfrage = new JComboBox(ResUtils.readResourceStringArrayToVector("TEXTE_FERNVORABFRAGE"));

      panelCenter = new JPanel(new GridBagLayout());
      panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
    }
    
		/**
		 * f&uuml;llt das Fenster mit Daten
		 */
		protected void fillDisplay() {
			// Widgets are rebuilt on every fill, so they start empty before the answer's values
			// are copied in.
			generateGuiElements();

			panelCenter.removeAll();
			
			// The answer has to be an ObjectAnswer wrapping a VoiceMailFernAbfrageAns, otherwise
			// these casts throw a ClassCastException outside the try block.
			VoiceMailFernAbfrageAns ansObject = (VoiceMailFernAbfrageAns)((ObjectAnswer) quest.getAnswer()).getAnsObject();
			
			fernabfrage_erlaubt.setSelected(ansObject.isAbfrageErlaubt());
		  schnellabfragerufnummer1.setText(ansObject.getAbfrageRufnr1());
		  // true selects index 1, false selects index 0.
		  schnellabfragerufnummer1Extern.setSelectedIndex(ansObject.getAbfrageRufnr1Extern() ? 1 : 0);
		  schnellabfragerufnummer2.setText(ansObject.getAbfrageRufnr2());
		  schnellabfragerufnummer2Extern.setSelectedIndex(ansObject.getAbfrageRufnr2Extern() ? 1 : 0);

		  // Reverse lookup of the stored value, e.g. value 2 finds idx 2. A value missing from the
		  // table leaves index 0 selected; if several entries matched, the last one would win.
		  int fernIdx = 0;
		  for (int idx = 0; idx < fernvorabfrageIdxToValue.length; idx++) {
		  	if (fernvorabfrageIdxToValue[idx] == ansObject.getFernVorabfrage()) {
		  		fernIdx = idx;
		  	}
		  }
		  fernvorabfrage.setSelectedIndex(fernIdx);
		  
			// Column 0 holds the labels and column 1 the controls, one row per setting, with gridy
			// advanced for each new row.
			try {
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.NONE;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.insets = new Insets(5, 5, 5, 5);

				c.gridx = 0;
				c.gridy = 0;
				panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_fernabfrage_erlaubt")), c);
				c.gridx = 1;
				panelCenter.add(fernabfrage_erlaubt, c);
				c.gridx = 0;
				c.gridy++;
				c.gridwidth = 1;
				panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_schnellabfragerufnummer1")), c);

				JPanel panelRufnr1 = new JPanel(new GridBagLayout());
				GBConstraints eb = new GBConstraints();
				eb.set(0,0,1,1,1,1);
				panelRufnr1.add(schnellabfragerufnummer1, eb);
				eb.set(1,0,1,1,1,1);
				eb.insets = new Insets(0, 10, 0, 0);
				AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
				// Each phone book button is bound to the number field it sits beside.
				RufnrTelefonbuchButton buttonRufnr1 = new RufnrTelefonbuchButton(schnellabfragerufnummer1, null, null);		
				panelRufnr1.add(buttonRufnr1, eb);
				eb.set(2,0,1,1,1,1);
				eb.insets = new Insets(0, 10, 0, 0);
				panelRufnr1.add(schnellabfragerufnummer1Extern, eb);
		
				c.gridx = 1;
				// gridwidth 2 lets the compound number row span two columns, and it is reset to 1
				// before the next label.
				c.gridwidth = 2;
				panelCenter.add(panelRufnr1, c);
				
				c.gridx = 0;
				c.gridy++;
				c.gridwidth = 1;
				panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_schnellabfragerufnummer2")), c);

				JPanel panelRufnr2 = new JPanel(new GridBagLayout());
				eb = new GBConstraints();
				eb.set(0,0,1,1,1,1);
				panelRufnr2.add(schnellabfragerufnummer2, eb);
				eb.set(1,0,1,1,1,1);
				eb.insets = new Insets(0, 10, 0, 0);
				RufnrTelefonbuchButton buttonRufnr2 = new RufnrTelefonbuchButton(schnellabfragerufnummer2, null, null);		
				panelRufnr2.add(buttonRufnr2, eb);
				eb.set(2,0,1,1,1,1);
				eb.insets = new Insets(0, 10, 0, 0);
				panelRufnr2.add(schnellabfragerufnummer2Extern, eb);

				c.gridx = 1;
				c.gridwidth = 2;
				panelCenter.add(panelRufnr2, c);

				c.gridx = 0;
				c.gridy++;
				c.gridwidth = 1;
				panelCenter.add(new JLabel(ResUtils.readResourceString("LabelText_fernvorabfrage")), c);
				c.gridx = 1;
				panelCenter.add(fernvorabfrage, c);

		    // Refreshes the UI so the newly added components appear.
		    panelMain.updateUI();
			}
			catch(Exception ex)
			{
			  // Any layout error is shown as a resource text looked up with the exception's string
			  // form as key.
			  JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, ex.toString()));
			}
		}

		/** Speichert Dialog Inhalt in der Frage ab */
		public boolean saveToDoc()
		{
			VoiceMailFernAbfrageAns ansObject = (VoiceMailFernAbfrageAns)((ObjectAnswer) quest.getAnswer()).getAnsObject();
			
			// Values go straight into the shared answer object without validation, which is why
			// the method always returns true.
			ansObject.setAbfrageErlaubt(fernabfrage_erlaubt.isSelected());
		  ansObject.setAbfrageRufnr1(schnellabfragerufnummer1.getText());
		  ansObject.setAbfrageRufnr2(schnellabfragerufnummer2.getText());
		  // Any selected index other than 0 counts as extern.
		  ansObject.setAbfrageRufnr1Extern(schnellabfragerufnummer1Extern.getSelectedIndex() != 0);
		  ansObject.setAbfrageRufnr2Extern(schnellabfragerufnummer2Extern.getSelectedIndex() != 0);
		  // The selected index is mapped back through the table, e.g. index 2 stores value 2.
		  ansObject.setFernVorabfrage(fernvorabfrageIdxToValue[fernvorabfrage.getSelectedIndex()]);

		  // keine Prüfung der Daten
		  return true;
		}
}
