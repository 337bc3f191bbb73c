package de.velmerio.COMfort2000.konfiguration.db_view.phonebook;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.Phonebook;
import de.velmerio.COMfort2000.konfiguration.db_view.VoiceMailSyncButton;
import de.velmerio.COMfort2000.konfiguration.db_view.db_ui_components.PhonebookCallNumberCombo;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;
import de.velmerio.lib.translator.cf2500.RingTone;
import de.velmerio.lib.ui.textfield.LimitedTextField;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;
import de.velmerio.lib.util.GBConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Panel zur Veraenderung von Eintragen in der Rufnummern Liste
 *
 */
public class EditPanel extends JPanel implements ActionListener
{
	  /**
	   * Its selected index is stored as the entry's announcement function (getAnsagenFkt); its
	   * listener enables the announcement combo and its sync button only for index 1 or 2.
	   */
	  private JComboBox rufannahmeCombo;
      /**
       * Index 0 is always the standard-announcement placeholder added by syncAnsagenCombo, which
       * getAnsagenName reports as an empty name.
       */
      private JComboBox ansageAuswahlCombo;
      /**
       * Announcement name of the entry last passed to setAnsagenName, kept so that
       * syncAnsagenCombo can reselect it every time it rebuilds the list.
       */
      private String ansageFileName;
      /**
       * Created for every phone model, even when the announcement row is not shown, because the
       * rufannahmeCombo listener enables and disables it.
       */
      private JButton ansagenSyncButton;

      /**
       * Holds the standard tones from pbook.fixStandardRingTones followed by the files of the
       * model's ring-tone directory; on save, the selected text goes back through
       * RingTone.setFromString.
       */
      private JComboBox ringToneCombo;
      /**
       * Ring-tone text of the loaded entry as produced by RingTone.getToString; it is null until
       * updateEditPanel runs, so the first rebuild in init selects nothing explicitly.
       */
      private String ringToneFileName;
      /**
       * Stays null unless the phone is one of the three models checked in init.
       */
      private JButton ringToneSyncButton;


      /**
	   * Feld fuer den Namen
	   */
	  private LimitedTextField name_input;

	  /**
	   * Feld fuer die Rufnummer 1 ohne Lautspecher
	   */
	  private LimitedTextField rufnr1LDField;

	  /**
	   * Feld fuer die Rufnummer 2 ohne Lautspecher
	   */
	  private LimitedTextField rufnr2LDField;

	  /**
	   * Feld fuer die Rufnummer 3 ohne Lautspecher
	   */
	  private LimitedTextField rufnr3LDField;

	  /**
	   * Feld fuer die Rufnummer 4 ohne Lautspecher
	   */
	  private LimitedTextField rufnr4LDField;

	  /**
	   * Rufnummertyp 1
	   */
	  private PhonebookCallNumberCombo phonebookCallNumberCombo1;

	  /**
	   * Rufnummertyp 2
	   */
	  private PhonebookCallNumberCombo phonebookCallNumberCombo2;

	  /**
	   * Rufnummertyp 3
	   */
	  private PhonebookCallNumberCombo phonebookCallNumberCombo3;

	  /**
	   * Rufnummertyp 4
	   */
	  private PhonebookCallNumberCombo phonebookCallNumberCombo4;

	  /**
	   * Interne/externe Verbindung 1
	   */
	  private JComboBox extIntCombo1;

	  /**
	   * Interne/externe Verbindung 2
	   */
	  private JComboBox extIntCombo2;

	  /**
	   * Interne/externe Verbindung 3
	   */
	  private JComboBox extIntCombo3;

	  /**
	   * Interne/externe Verbindung 4
	   */
	  private JComboBox extIntCombo4;

	  /**
	   * Zugehoeriges Telefonbuch
	   */
	  private Phonebook pbook;

	  /**
	   * Knopf fuers erste Element
	   */
	  private JButton firstButton;

	  /**
	   * Knopf für Vorheriges Element
	   */
	  private JButton previousButton;

	  /**
	   * Knopf fuer naechstes Element
	   */
	  private JButton nextButton;

	  /**
	   * Knopf fuers letzte Element
	   */
	  private JButton lastButton;

	  /**
	   * Anzeige zum anzeigen wie voll das Telefonbuch ist
	   */
	  public JLabel fuellStandsanzeige;


	  /**
	   * Rückgabewerte von savePhonebookComponentToTableModel
	   * und addNewPhonebookComponentToTableModel
	   */
	  public static final int SUCCESS = 0;
	  /**
	   * Codes 1, 4, 5 and 6 come from checkEntrysBeforSaving, and code 3 comes from the free-slot
	   * checks in the two save methods; each failing path has already shown its own error dialog
	   * when the code is returned.
	   */
	  public static final int ERROR_MINIMUM_NAME_RUFNUMMER = 1;
	  public static final int ERROR_WRONG_DEFAULTZIEL = 2;
	  public static final int ERROR_NOT_ENOUGH_FREE_ENTRYS = 3;
	  public static final int ERROR_WRONG_NUMBER = 4;
	  public static final int ERROR_WRONG_MACRO = 5;
	  public static final int ERROR_TO_MANY_KOMMENTARE = 6;

	  /**
	   * Assigned only after init returns, so init works from its parameter; true means the panel
	   * has save and clear buttons instead of navigation buttons.
	   */
	  public boolean isNewTabb = false;
	  
	  /**
	   * Set by init from the application window's phone type, not from the constructor argument;
	   * these flags pick the sync directories and decide whether the announcement row and the sync
	   * buttons are shown.
	   */
	  private boolean isCOMfortel2500 = false;
	  private boolean isCOMfortel2600 = false;
	  private boolean isCOMfortel1400 = false;
	  /**
	   * Index into pbook.rufnummernListe of the shown entry; actionPerformed moves it, and
	   * updateEditPanel derives the navigation button states from it.
	   */
	  int lastTablePosition = 0;

	  /**
	   * Konstruktor
	   */
	  public EditPanel(boolean isNewTabb, Phonebook pbook, TELEFON_TYPE aktuellesTelefon)
	  {
	    super();

	    this.pbook = pbook;
	    int maxlength;
	    // The four listed models get a fixed name length of 32 characters, and all others get the
	    // DB_VIEW_NAME_LENGTH resource value. The constructor's phone type is used only here.
	    boolean isCf1600 = (aktuellesTelefon == TELEFON_TYPE.COMfortel1400)
	    					|| (aktuellesTelefon == TELEFON_TYPE.COMfortel2600)
	    					|| (aktuellesTelefon == TELEFON_TYPE.COMfortel1600)
	    					|| (aktuellesTelefon == TELEFON_TYPE.COMfortel1200);
	    if ( isCf1600) {
	    	maxlength = 32;
	    } else {
	    	maxlength =  ResUtil.ReadInt(
	    			AppGlobals.appResource, "DB_VIEW_NAME_LENGTH");
	    }
	    name_input = new LimitedTextField(maxlength);

	    // The number fields must exist before init places them on the panel.
	    createLimitedTextFields();

	    // Die Combos mit denen Rufnummertypen eingestellt werden koennen
	    phonebookCallNumberCombo1 = new PhonebookCallNumberCombo(0);
	    phonebookCallNumberCombo2 = new PhonebookCallNumberCombo(0);
	    phonebookCallNumberCombo3 = new PhonebookCallNumberCombo(0);
	    phonebookCallNumberCombo4 = new PhonebookCallNumberCombo(0);

	    // One label array is shared by all four combos, but each JComboBox builds its own model
	    // from it, so their selections stay independent. The constant PhonebookComponent.INTERN is
	    // used directly as an index into this list.
	    String items[] =  AppGlobals.docResource.readStringArray("TelePersKW_ExtInt");
	    extIntCombo1 = new JComboBox(items);
	    extIntCombo2 = new JComboBox(items);
	    extIntCombo3 = new JComboBox(items);
	    extIntCombo4 = new JComboBox(items);

	    // Each of the four listeners keeps one row consistent. When the row's type index lies in
	    // the range MACRO..KOMMENTAR, the ext/int combo of the same row is disabled and set to
	    // INTERN; any other type enables it again. The four blocks differ only in the row they
	    // touch.
	    phonebookCallNumberCombo1.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e )
	        {
	          boolean isMakroOderKommentar = (phonebookCallNumberCombo1.getSelectedIndex() >= PhonebookNumberTyps.MACRO) && (phonebookCallNumberCombo1.getSelectedIndex() <= PhonebookNumberTyps.KOMMENTAR);
	          extIntCombo1.setEnabled(! isMakroOderKommentar);

	          if (isMakroOderKommentar) extIntCombo1.setSelectedIndex(PhonebookComponent.INTERN);
	        }
	      });
	    phonebookCallNumberCombo2.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e )
	        {
	          boolean isMakroOderKommentar = (phonebookCallNumberCombo2.getSelectedIndex() >= PhonebookNumberTyps.MACRO) && (phonebookCallNumberCombo2.getSelectedIndex() <= PhonebookNumberTyps.KOMMENTAR);
	          extIntCombo2.setEnabled(! isMakroOderKommentar);

	          if (isMakroOderKommentar) extIntCombo2.setSelectedIndex(PhonebookComponent.INTERN);
	        }
	      });
	    phonebookCallNumberCombo3.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e )
	        {
	          boolean isMakroOderKommentar = (phonebookCallNumberCombo3.getSelectedIndex() >= PhonebookNumberTyps.MACRO) && (phonebookCallNumberCombo3.getSelectedIndex() <= PhonebookNumberTyps.KOMMENTAR);
	          extIntCombo3.setEnabled(! isMakroOderKommentar);

	          if (isMakroOderKommentar) extIntCombo3.setSelectedIndex(PhonebookComponent.INTERN);
	        }
	      });
	    phonebookCallNumberCombo4.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e )
	        {
	          boolean isMakroOderKommentar = (phonebookCallNumberCombo4.getSelectedIndex() >= PhonebookNumberTyps.MACRO) && (phonebookCallNumberCombo4.getSelectedIndex() <= PhonebookNumberTyps.KOMMENTAR);
	          extIntCombo4.setEnabled(! isMakroOderKommentar);

	          if (isMakroOderKommentar) extIntCombo4.setSelectedIndex(PhonebookComponent.INTERN);
	        }
	      });


	    // init needs every field and combo created above. The listeners are registered first, so
	    // types selected while loading entries already adjust the ext/int combos.
	    init(isNewTabb);

	    this.isNewTabb = isNewTabb;
	  }

	  /**
	   * Every number field gets the same length limit, read from DB_VIEW_TELBUCH_MSN_LENGTH; each
	   * call creates four new field objects.
	   */
	  public void createLimitedTextFields()
	  {
	    int maxlength = ResUtil.ReadInt(
              AppGlobals.appResource, "DB_VIEW_TELBUCH_MSN_LENGTH");
	    rufnr1LDField = new MyLimitedTextField(maxlength);
	    rufnr2LDField = new MyLimitedTextField(maxlength);
	    rufnr3LDField = new MyLimitedTextField(maxlength);
	    rufnr4LDField = new MyLimitedTextField(maxlength);

	  }

	  /**
	   * Erstellt alle notwendigen GUI Elemente
	   */
	  protected void init(boolean isNewTabb)
	  {
		// The cast requires the application window to be a COMfort2000Main.
		TELEFON_TYPE aktuellesTelefon =  ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();
		if (aktuellesTelefon == TELEFON_TYPE.COMfortel2500) {
			isCOMfortel2500 = true;
		}
		if (aktuellesTelefon == TELEFON_TYPE.COMfortel2600) {
			isCOMfortel2600 = true;
		}
		if (aktuellesTelefon == TELEFON_TYPE.COMfortel1400) {
			isCOMfortel1400 = true;
		}

	    JLabel label;
	    // The main grid has COLUMS (4) columns; full-width rows, such as the separators, span all
	    // four.
	    this.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.insets = new Insets(0, 5, 0, 5);
	  
	    final int COLUMS = 4; 

	    		
// Anzeige wie viele Eintraege schon im Telefon vorhanden sind 
	    
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = COLUMS;
	    
	    fuellStandsanzeige = new JLabel();
		pbook.setFuellStandsAnzeige();
	    this.add(fuellStandsanzeige, gbc);

// Trennlinie
	    
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.gridwidth = COLUMS;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    this.add(new JSeparator(SwingConstants.HORIZONTAL), gbc);
	    gbc.gridwidth = 1;
	    gbc.fill = GridBagConstraints.NONE;

// Name
	    
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.gridwidth = 1;
	    // The first caption of the phone book table labels the name row.
	    this.add(new JLabel(pbook.captions.elementAt(0)), gbc);

	    gbc.gridx = 1;
	    gbc.gridwidth = 3;
	    this.add(name_input, gbc);
	    
	    
// Ruftonauswahl	    
	    
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.gridwidth = 1;
	    
	    label = new JLabel(ResUtils.readResourceString("TelePersKW_Melodie"));
	    this.add(label, gbc);
	    
	    gbc.gridx = 1;
	    gbc.gridwidth = 3;
	    // A nested panel keeps the combo and its optional sync button together in the cell
	    // spanning columns 1 to 3.
	    JPanel pnlRufton = new JPanel(new GridBagLayout());
	    GBConstraints gc2 = new GBConstraints();
	    gc2.set(0, 0, 1, 1, 1, 1);

	    
	    // Combobox zum Ruftonauswaehlen
	    ringToneCombo = new JComboBox();
	    
	    // ringToneFileName is still null here, so the combo is filled but no stored tone is
	    // reselected.
	    syncMelodienCombo();
	    pnlRufton.add(ringToneCombo, gc2);
	    
	    // Button zum Aktualisieren
	    gc2.set(1, 0, 1, 1, 1, 1);
	    gc2.insets = new Insets(0, 5 , 0 ,0);
	    AppGlobals.docResource.setImagePath( "/" + AppGlobals.imagesPrefix);
    	// Rebuilds the ring-tone combo from the current file list; it is passed to the sync button
    	// together with the model's ring-tone directory.
    	Runnable runner = new Runnable()
    		{
    			public void run()
    			{
    				syncMelodienCombo();
    			}
    		};

		// At most one of the three flags is true, because each compares against a different phone
		// type. For any other model no ring-tone button is built and none is added.
		if (isCOMfortel2500) {
			ringToneSyncButton = new VoiceMailSyncButton(pbook.quest, "CF2500/RINGTONE", runner);
		}

		if (isCOMfortel2600) {
			ringToneSyncButton = new VoiceMailSyncButton(pbook.quest, "CF2600/RINGTONE", runner);
		}
		if (isCOMfortel1400) {
			ringToneSyncButton = new VoiceMailSyncButton(pbook.quest, "CF1400/RINGTONE", runner);
		}
		if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
			pnlRufton.add(ringToneSyncButton, gc2);
		}
	    this.add(pnlRufton, gbc);
	    

// Zeile fuer Rufannahme und Ansagen
	    
	    gbc.gridx = 0;
	    gbc.gridwidth = 1;
	    gbc.gridy++;
			    
	    // The announcement label, function combo and announcement panel are added only for the
	    // three models. All of these components are still created for every model, because the
	    // getters, setters and listeners use them.
	    if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
	    	label =  new JLabel(ResUtils.readResourceString("TelePersKW_AbAnsagenFkt"));
	    	this.add(label, gbc);
	    }
	    
	    gbc.gridx = 1;
	    rufannahmeCombo = new JComboBox(ResUtils.readResourceStringArrayToVector("TbEintragAnsagen"));	    
	    rufannahmeCombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
              // Only function indices 1 and 2 need an announcement file; for index 0 or any other
              // index, the file combo and its sync button are disabled.
              boolean bAblegeAnsagetaste = ((rufannahmeCombo.getSelectedIndex() == 1) || (rufannahmeCombo.getSelectedIndex() == 2));
              ansageAuswahlCombo.setEnabled(bAblegeAnsagetaste);
              ansagenSyncButton.setEnabled(bAblegeAnsagetaste);
          }
        });
	    if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
	    	this.add(rufannahmeCombo, gbc);
	    }
	    
	    gbc.gridx = 2;
	    // The EAST anchor right-aligns the announcement-name label next to the panel in column 3;
	    // the anchor is reset to WEST right after.
	    gbc.anchor = GridBagConstraints.EAST;
	    if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
	    	label =  new JLabel(ResUtils.readResourceString("TelePersKW_AbAnsagenName"));
		    this.add(label, gbc);
	    }
	    gbc.anchor = GridBagConstraints.WEST;
	    
	    // Combobox zum Ansagenauswaehlen
	    JPanel pnlAnsage = new JPanel(new GridBagLayout());
	    GBConstraints gc = new GBConstraints();
	    gc.set(0, 0, 1, 1, 1, 1);
	    ansageAuswahlCombo = new JComboBox();
	    syncAnsagenCombo();
	    pnlAnsage.add(ansageAuswahlCombo, gc);
	    
	    // Button zum Aktualisieren
	    gc.set(1, 0, 1, 1, 1, 1);
	    gc.insets = new Insets(0, 5 , 0 ,0);
	    AppGlobals.docResource.setImagePath( "/" + AppGlobals.imagesPrefix);
    	Runnable runnerAnsage = new Runnable()
    		{
    			public void run()
    			{
    				syncAnsagenCombo();
    			}
    		};

    	// Unlike the ring-tone button, an announcement button is always constructed, with an empty
    	// directory for other models, so the rufannahmeCombo listener always finds a button to
    	// enable or disable.
    	if (isCOMfortel2500) {
    		ansagenSyncButton = new VoiceMailSyncButton(pbook.quest, "CF2500/ANNOUNCE", runnerAnsage);
    	} else if(isCOMfortel2600){
    		ansagenSyncButton = new VoiceMailSyncButton(pbook.quest, "CF2600/ANNOUNCE", runnerAnsage);
    	} else if (isCOMfortel1400) {
    		ansagenSyncButton = new VoiceMailSyncButton(pbook.quest, "CF1400/ANNOUNCE", runnerAnsage);
    	} else {
    		ansagenSyncButton = new VoiceMailSyncButton(pbook.quest, "", runnerAnsage);
    	}
	    pnlAnsage.add(ansagenSyncButton, gc);
	    
	    gbc.gridx = 3;
	    if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
	    	this.add(pnlAnsage, gbc);
	    }	    
	    // JComboBox fires its action event on this selection, so the listener above runs and the
	    // announcement combo and sync button start disabled. This line must come after both have
	    // been created.
	    rufannahmeCombo.setSelectedIndex(0);

// Rufnummern Eingabefelder
	    
	    JPanel rufnummerPanel = new JPanel(new GridBagLayout());
	    GridBagConstraints gbc2 = new GridBagConstraints();
	    gbc2.anchor = GridBagConstraints.WEST;
	    gbc2.fill = GridBagConstraints.NONE;
	    gbc2.weightx = 1.0;
	    gbc2.weighty = 1.0;
	    gbc2.insets = new Insets(0, 5, 0, 5);

	    gbc2.gridx = 0;
	    gbc2.gridy = 0;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(new JLabel(ResUtils.readResourceString("TelePersKW_Rufnummerntyp")), gbc2);
	    
	    gbc2.gridx = 1;
	    gbc2.gridwidth = 1;
	    label = new JLabel(ResUtils.readResourceString("TelePersKW_ExtIntTyp"));
	    rufnummerPanel.add(label, gbc2);

	    gbc2.gridx = 2;
	    gbc2.gridwidth = 7;
	    rufnummerPanel.add(new JLabel(ResUtils.readResourceString("TelePersKW_Rufnummer")), gbc2);

	    // Rufnummer 1
	    
	    gbc2.gridx = 0;
	    gbc2.gridy++;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(phonebookCallNumberCombo1, gbc2);

	    gbc2.gridx = 1;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(extIntCombo1, gbc2);

	    gbc2.gridx = 2;
	    gbc2.gridwidth = 7;
	    rufnummerPanel.add(rufnr1LDField, gbc2);

	    // Rufnummer 2
	    
	    gbc2.gridx = 0;
	    gbc2.gridy++;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(phonebookCallNumberCombo2, gbc2);

	    gbc2.gridx = 1;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(extIntCombo2, gbc2);

	    gbc2.gridx = 2;
	    gbc2.gridwidth = 7;
	    rufnummerPanel.add(rufnr2LDField, gbc2);

	    // Rufnummer 3
	    
	    gbc2.gridx = 0;
	    gbc2.gridy++;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(phonebookCallNumberCombo3, gbc2);

	    gbc2.gridx = 1;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(extIntCombo3, gbc2);

	    gbc2.gridx = 2;
	    gbc2.gridwidth = 7;
	    rufnummerPanel.add(rufnr3LDField, gbc2);

	    // Rufnummer 4
	    
	    gbc2.gridx = 0;
	    gbc2.gridy++;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(phonebookCallNumberCombo4, gbc2);

	    gbc2.gridx = 1;
	    gbc2.gridwidth = 1;
	    rufnummerPanel.add(extIntCombo4, gbc2);

	    gbc2.gridx = 2;
	    gbc2.gridwidth = 7;
	    rufnummerPanel.add(rufnr4LDField, gbc2);

// Trennlinie
	    
	    gbc.gridx = 0;
	    gbc.gridy++;
	    gbc.gridwidth = COLUMS;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    this.add(new JSeparator(SwingConstants.HORIZONTAL), gbc);

// Zeile mit den Rufnummerneingabefeldern  
	    
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.gridx = 0;
	    gbc.gridy++;
	    
	    // The number panel occupies five rows of the outer grid (header plus four numbers), and
	    // gridy later advances by the same amount so the following separator lands below it.
	    int GRIDHEIGHT = 5;
	    
	    gbc.gridwidth = COLUMS;
	    gbc.gridheight = GRIDHEIGHT;
	    this.add(rufnummerPanel, gbc);
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	   
// Trennlinie  

	    gbc.gridx = 0;
	    gbc.gridy += GRIDHEIGHT;
	    gbc.gridwidth = COLUMS;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    this.add(new JSeparator(SwingConstants.HORIZONTAL), gbc);
	    gbc.gridwidth = 1;
	    gbc.fill = GridBagConstraints.NONE;

// Knoepfe
	    
	    JPanel buttonPanel = new JPanel(new GridBagLayout());
	    GridBagConstraints gbc3 = new GridBagConstraints(
	      0, 0, // gridx, gridy 
	      1, 1, // gridwidth, gridheight
	      1.0, 1.0, // weightx, weighty
	      GridBagConstraints.CENTER, // anchor
	      GridBagConstraints.NONE, // fill 
	      new Insets(2, 2, 2, 2), // insets
	      0, 0 // ipadx, ipady
	    );

	    // New-entry panels get save and clear-for-new buttons; other panels get the four
	    // navigation buttons. All of them are handled by this class's actionPerformed. In a
	    // new-entry panel the navigation button fields stay null.
	    if (isNewTabb)
	    {  	  
	      JButton saveTabb =  new JButton (ResUtils.readResourceString("TelePersKW_TabbedSpeichern"));
	      JButton delNewTabb =  new JButton(ResUtils.readResourceString("TelePersKW_TabbedLoeschenNeu"));
	      saveTabb.addActionListener(this);
	      delNewTabb.addActionListener(this);
	      buttonPanel.add(saveTabb, gbc3);
	      gbc3.gridx++;
	      buttonPanel.add(delNewTabb, gbc3);
	    }
	    else
	    {
	      firstButton = new JButton (ResUtils.readResourceString("KnopfFirstElement"));
	      previousButton = new JButton (ResUtils.readResourceString("KnopfPreviewElement"));
	      nextButton = new JButton (ResUtils.readResourceString("KnopfNextElement"));
	      lastButton = new JButton (ResUtils.readResourceString("KnopfLastElement"));

	      firstButton.addActionListener(this);
	      previousButton.addActionListener(this);
	      nextButton.addActionListener(this);
	      lastButton.addActionListener(this);

	      // With no list, or with only one entry, there is nowhere to move, so all four buttons
	      // start disabled; updateEditPanel recomputes them later.
	      if (pbook.rufnummernListe == null || pbook.rufnummernListe.size() <= 1)
	      {
	          firstButton.setEnabled(false);
	          previousButton.setEnabled(false);
	          nextButton.setEnabled(false);
	          lastButton.setEnabled(false);
	      }

	      buttonPanel.add(firstButton, gbc3);
	      gbc3.gridx++;
	      buttonPanel.add(previousButton,gbc3);
	      gbc3.gridx++;
	      buttonPanel.add(nextButton, gbc3);
	      gbc3.gridx++;
	      buttonPanel.add(lastButton, gbc3);

	    }
	    // Panel in dem die beiden anderen Knoepfe liegen der unten
	    gbc.gridy++;
	    gbc.gridwidth = COLUMS;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    this.add(buttonPanel, gbc);
    
	    //      Telefon ist nicht von Velmerio produziert,kann auch system oder vo2500011 sein
	    if (((COMfort2000Main) AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel()) {
	      extIntCombo1.setVisible(false);
	      extIntCombo2.setVisible(false);
	      extIntCombo3.setVisible(false);
	      extIntCombo4.setVisible(false);
	      label.setVisible(false);
	    }

	  }

	  
	  /**
	   * Makes comp the current pbook.comp and copies it into the form;
	   * savePhonebookComponentToTableModel later looks for that object in the list by name and
	   * numbers. This method needs the navigation buttons, so it works only in panels built with
	   * isNewTabb false. Example with 5 entries: position 0 disables first and previous, position
	   * 2 enables all four, and position 4 disables next and last.
	   */
	  public void updateEditPanel(PhonebookComponent comp, int lastTablePosition)
	  {
		this.pbook.comp = comp;
	    name_input.setText(this.pbook.comp.getName());
	    
	    rufnr1LDField.setText(this.pbook.comp.getCallNumber1());
	    rufnr2LDField.setText(this.pbook.comp.getCallNumber2());
	    rufnr3LDField.setText(this.pbook.comp.getCallNumber3());
	    rufnr4LDField.setText(this.pbook.comp.getCallNumber4());
	    
	    // The types are applied first. The ext/int lines below then set the stored values,
	    // overriding any INTERN that a type listener forced; the combo of a macro or comment row
	    // stays disabled.
	    phonebookCallNumberCombo1.setSelectedIndex(this.pbook.comp.getCallNumber1Typ());
	    phonebookCallNumberCombo2.setSelectedIndex(this.pbook.comp.getCallNumber2Typ());
	    phonebookCallNumberCombo3.setSelectedIndex(this.pbook.comp.getCallNumber3Typ());
	    phonebookCallNumberCombo4.setSelectedIndex(this.pbook.comp.getCallNumber4Typ());
	    
	    extIntCombo1.setSelectedIndex(this.pbook.comp.getCallNumber1ExtInt());
	    extIntCombo2.setSelectedIndex(this.pbook.comp.getCallNumber2ExtInt());
	    extIntCombo3.setSelectedIndex(this.pbook.comp.getCallNumber3ExtInt());
	    extIntCombo4.setSelectedIndex(this.pbook.comp.getCallNumber4ExtInt());
	    
	    // The ring tone is turned into display text using the standard tone list, and the combo is
	    // then rebuilt so that this text can be selected, including a .wav name that is not on the
	    // card.
	    RingTone rT = this.pbook.comp.getRingTone();
	    this.ringToneFileName = rT.getToString( this.pbook.fixStandardRingTones);
	    syncMelodienCombo();

	    // setAnsagenName rebuilds the announcement list. setAnsagenFkt then selects the function,
	    // and its listener sets whether the announcement controls are enabled.
	    this.setAnsagenName(this.pbook.comp.getAbAnsageName());
	    this.setAnsagenFkt(this.pbook.comp.getAbAnsageFkt());
	    this.setAnsagenAktiv(this.pbook.comp.getAbAnsageAktiv());
	    
	    this.lastTablePosition = lastTablePosition;
	    // The last branch covers the final index. A position outside the list matches no branch
	    // and leaves the buttons unchanged.
	    if (this.pbook.rufnummernListe.size() <= 1)
	    {
	    	firstButton.setEnabled(false);
	    	previousButton.setEnabled(false);
	    	lastButton.setEnabled(false);
	    	nextButton.setEnabled(false);
	    }
	    else if (this.lastTablePosition == 0)
	    {
	    	firstButton.setEnabled(false);
	    	previousButton.setEnabled(false);
	    	lastButton.setEnabled(true);
	    	nextButton.setEnabled(true);
	    }
	    else if (this.lastTablePosition < this.pbook.rufnummernListe.size() -1)
	    {
	    	firstButton.setEnabled(true);
	    	previousButton.setEnabled(true);
	    	lastButton.setEnabled(true);
	    	nextButton.setEnabled(true);
	    }
	    else if (this.lastTablePosition == this.pbook.rufnummernListe.size() -1)
	    {
	    	firstButton.setEnabled(true);
	    	previousButton.setEnabled(true);
	    	lastButton.setEnabled(false);
	    	nextButton.setEnabled(false);
	    }
	    this.pbook.setFuellStandsAnzeige();
	  }
	  

	  /**
	   * Locks number fields 2 to 4, starting from the back, when fewer than four free number slots
	   * remain in the phone book; field 1 is never changed. The switch falls through: 1 free slot
	   * locks fields 2, 3 and 4, 2 free slots lock 3 and 4, and 3 free slots lock only 4. Example:
	   * maximum 200 and 198 used gives 2, so fields 3 and 4 become read-only. Zero or negative
	   * values hit default and return unchanged; four or more free slots make 2 to 4 editable
	   * again.
	   */
	  public void checkEditableComponents()
	  {
	    int maxCountOfNumber = pbook.getMaxCountOfNumberEntrys();
	    int countOfNumber = pbook.getCountOfNumberEntrys();

	    int freieNummern = (maxCountOfNumber - countOfNumber);
	    if ( freieNummern < 4) {
	        boolean isAnzahlOK = false; 
	    	switch (freieNummern) {
	    		case 1:
	                rufnr2LDField.setEditable(isAnzahlOK);
	    		case 2:
	                rufnr3LDField.setEditable(isAnzahlOK);
	    		case 3:
	    			isAnzahlOK = false;
	    		break;
	    		default:
			    	return;
	        }	
            rufnr4LDField.setEditable(isAnzahlOK);
	    }	
	    else {
	    	rufnr2LDField.setEditable(true);
	    	rufnr3LDField.setEditable(true);
	    	rufnr4LDField.setEditable(true);
	    }	 
		  
	  }
	  
	  /**
	   * Fuer die geaenderte PhonebookComponent in die Liste der schon vorhandenen PhonebookComponenten ein.
	   *
	   * @return SUCCESS wenn das Speichern erfolgreich war, sonst ein Fehlercode
	   */
	  public int savePhonebookComponentToTableModel()
	  {    
		// If validation fails, its code is returned before the list or the fill display is
		// touched. Otherwise the first list element matching pbook.comp by name and four numbers
		// is overwritten with the form contents. If nothing matches, nothing is written and
		// SUCCESS is returned.
		int uebergabe = checkEntrysBeforSaving();
		if (uebergabe != SUCCESS)
		    return uebergabe;
	      
	    // Alle eintraege der rufnummernListe werden durchgegangen
	    for (int i = 0; i < this.pbook.rufnummernListe.size(); i++)
	    {
	      Object o = this.pbook.rufnummernListe.get(i);
	      if (compareToPhonebookCallNumberListElements(pbook.comp, (PhonebookComponent)o))
	      {
	        // Only slots that were empty in the stored entry and are filled now need new capacity;
	        // changing or clearing a number costs nothing. Example: 1 free slot, and the form
	        // fills numbers 2 and 3, which were empty, so delta is 2 > 1; the entry is left
	        // unchanged and ERROR_NOT_ENOUGH_FREE_ENTRYS is returned.
	        PhonebookComponent comp = (PhonebookComponent)o;
	        
	        // anzahl von Rufnummmern im Telefonbuch
	        int belegteNummern = pbook.getCountOfNumberEntrys();
	        
	        // Zaehlt wie viel Rufnummern eintraege frei sind
	        int freeNumberAel = pbook.getMaxCountOfNumberEntrys() - belegteNummern;
	        // Zaehlt wie viele Rufnummern nach speichern ziediensatz ergänzt werden.
	        int deltaNumberAel = 0;
	        
	        // Zaehlt hoch wenn mann Veraenerungen in der PhonebookComponent macht
	        if (comp.getCallNumber1().length() == 0
	            && rufnr1LDField.getText().length() != 0)
	          deltaNumberAel++;
	        if (comp.getCallNumber2().length() == 0
	            && rufnr2LDField.getText().length() != 0)
	          deltaNumberAel++;
	        if (comp.getCallNumber3().length() == 0
	            && rufnr3LDField.getText().length() != 0)
	          deltaNumberAel++;
	        if (comp.getCallNumber4().length() == 0
	            && rufnr4LDField.getText().length() != 0)
	          deltaNumberAel++;

	        // Wenn noch gengend Rufnummern frei sind wird gespeichert
	        if (freeNumberAel >= deltaNumberAel)
	        {
	          comp.setCallNumber1(rufnr1LDField.getText());
	          comp.setCallNumber2(rufnr2LDField.getText());
	          comp.setCallNumber3(rufnr3LDField.getText());
	          comp.setCallNumber4(rufnr4LDField.getText());

	          comp.setCallNumber1Typ(phonebookCallNumberCombo1.getSelectedIndex());
	          comp.setCallNumber2Typ(phonebookCallNumberCombo2.getSelectedIndex());
	          comp.setCallNumber3Typ(phonebookCallNumberCombo3.getSelectedIndex());
	          comp.setCallNumber4Typ(phonebookCallNumberCombo4.getSelectedIndex());

	          comp.setCallNumber1ExtInt(extIntCombo1.getSelectedIndex());
	          comp.setCallNumber2ExtInt(extIntCombo2.getSelectedIndex());
	          comp.setCallNumber3ExtInt(extIntCombo3.getSelectedIndex());
	          comp.setCallNumber4ExtInt(extIntCombo4.getSelectedIndex());

	          comp.setName(name_input.getText());
	          RingTone rt = comp.getRingTone();
	          // The selected display text is converted back into the entry's ring tone with the
	          // same standard tone list that getToString used in updateEditPanel, so the combo
	          // must have a selection here.
	          rt.setFromString( this.pbook.fixStandardRingTones, ringToneCombo.getSelectedItem().toString());

	          comp.setAbAnsageName(getAnsagenName());
	          comp.setAbAnsageFkt(getAnsagenFkt());
	          comp.setAbAnsageAktiv(getAnsagenAktiv());
	        }
	        else
	        {
	          JOptionPane.showMessageDialog(this,
	                                        AppGlobals.docResource.readString ("ERROR_MAX_COUNT_Text"),
	                                        AppGlobals.docResource.readString("ERROR_MAX_COUNT_Titel"),
	                                        JOptionPane.ERROR_MESSAGE);
	          uebergabe =  ERROR_NOT_ENOUGH_FREE_ENTRYS;
	        }
	        // The loop stops at the first match, so a later element with the same name and numbers
	        // is never updated.
	        break;
	      }

	    }
	     
	    // Runs after a successful write, after a free-slot error, and when no element matched.
	    pbook.setFuellStandsAnzeige();
	    return uebergabe;
	  }

	  /**
	   * Fuegt die geaenderte PhonebookComponent in die Liste der schon vorhandenen PhonebookComponenten ein.
	   *
	   * @return Gibt zurueck ob Zufuegen erfolgreich war.
	   */
	  public int addNewPhonebookComponentToTableModel()
	  {
	    // Uses the same validation as saving. A new entry is appended only while the list holds
	    // fewer than getMaxCountOfNameEntrys elements; this path checks the entry count, not the
	    // number-slot count.
	    int uebergabe = checkEntrysBeforSaving();
		if (uebergabe != SUCCESS)
		    return uebergabe;
	    PhonebookComponent comp;
	    int maxCountOfName = pbook.getMaxCountOfNameEntrys();
	    if(pbook.rufnummernListe.size() < maxCountOfName)
	    {

	      String name_inputString = name_input.getText();
	      String rufnr1LDFieldString = rufnr1LDField.getText();
	      int phonebookCallNumberCombo1Int = phonebookCallNumberCombo1.getSelectedIndex();
	      int extIntCombo1Int = extIntCombo1.getSelectedIndex();

	      String rufnr2LDFieldString = rufnr2LDField.getText();
	      int phonebookCallNumberCombo2Int = phonebookCallNumberCombo2.getSelectedIndex();
	      int extIntCombo2Int = extIntCombo2.getSelectedIndex();

	      String rufnr3LDFieldString = rufnr3LDField.getText();
	      int phonebookCallNumberCombo3Int = phonebookCallNumberCombo3.getSelectedIndex();
	      int extIntCombo3Int = extIntCombo3.getSelectedIndex();

	      String rufnr4LDFieldString = rufnr4LDField.getText();
	      int phonebookCallNumberCombo4Int = phonebookCallNumberCombo4.getSelectedIndex();
	      int extIntCombo4Int = extIntCombo4.getSelectedIndex();

	      String ringToneString = ringToneCombo.getSelectedItem().toString();
	      String ansageName = getAnsagenName();
	      boolean ansageAktiv = getAnsagenAktiv();
	      int ansageFkt = getAnsagenFkt();

	      comp = new PhonebookComponent(
	                   name_inputString,               // String name_inputString
	                   rufnr1LDFieldString,            // String rufnr1ldFieldString
	                   phonebookCallNumberCombo1Int,   // int phonebookCallNumberCombo1Int
	                   extIntCombo1Int,                // int extIntCombo1Int
	                   rufnr2LDFieldString,            // String rufnr2LDFieldString
	                   phonebookCallNumberCombo2Int,   // int phonebookCallNumberCombo2Int
	                   extIntCombo2Int,                // int extIntCombo2Int
	                   rufnr3LDFieldString,            // String rufnr3LDFieldString
	                   phonebookCallNumberCombo3Int,   // int phonebookCallNumberCombo3Int
	                   extIntCombo3Int,                // int extIntCombo3Int
	                   rufnr4LDFieldString,            // String rufnr4LDFieldString
	                   phonebookCallNumberCombo4Int,   // int phonebookCallNumberCombo4Int
	                   extIntCombo4Int,                // int extIntCombo4Int
	                   0,
	                   ringToneString,                 // String ringToneString
	                   ansageName,           // String ansageName
	                   ansageAktiv,          // boolean ansageAktiv
	                   ansageFkt,            // int ansageFkt,
	                   pbook.fixStandardRingTones);
	      // The new entry is appended to the end of the shared list, and the table is repainted
	      // rather than given new rows.
	      this.pbook.rufnummernListe.add(comp);
	      Vector rowsVector = new Vector();
	      rowsVector.addElement (name_input.getText ());
	      rowsVector.addElement (rufnr1LDField.getText ());
	      rowsVector.addElement (rufnr2LDField.getText ());
	      rowsVector.addElement (rufnr3LDField.getText ());
	      rowsVector.addElement (rufnr4LDField.getText ());
	   
	      NotEditableTableModel model = (NotEditableTableModel)pbook.rufnummernTable.getModel();
	      pbook.rufnummernTable.repaint ();

	      // Tab 1 is enabled now that the list holds at least one entry, and pbook.editorPane is
	      // loaded with the new entry at this panel's lastTablePosition.
	      this.pbook.tabbedPane.setEnabledAt(1, true);
	      this.pbook.editorPane.updateEditPanel(comp, this.lastTablePosition);

	      pbook.setFuellStandsAnzeige();
	      uebergabe = SUCCESS;

	    }
	    else
	    {
	      JOptionPane.showMessageDialog(this,
	                                    AppGlobals.docResource.readString ("ERROR_MAX_COUNT_Text"),
	                                    AppGlobals.docResource.readString("ERROR_MAX_COUNT_Titel"),
	                                    JOptionPane.ERROR_MESSAGE);
	      uebergabe = ERROR_NOT_ENOUGH_FREE_ENTRYS;
	    }

	    return uebergabe;
	  }

	  /**
	   * Handles the buttons of both panel kinds. Every button click first calls pbook.saveToDoc;
	   * if that returns false, the method exits, which also skips the fill display and tab updates
	   * at the end. Buttons are told apart by comparing their text with resource strings, so those
	   * labels must all differ from one another.
	   */
	  public void actionPerformed(ActionEvent event){ 
		
	    if (event.getSource() instanceof JButton)
	    {
	      JButton button = (JButton)event.getSource();
	      

	      // Erst den Vorigen Eintrag sichern und dann firstButton funktion durchsetzen
	      if (!pbook.saveToDoc ())
	      {
	        return;
	      }

	      // Tab 0 gets a fresh list component from pbook, and tab 1 is enabled as soon as any
	      // entry exists.
	      pbook.tabbedPane.setComponentAt(0, pbook.getRufnummernListe());
	      if (pbook.rufnummernListe.size() > 0)
	      	pbook.tabbedPane.setEnabledAt(1, true);

	      // Erst den Vorigen Eintrag sichern und dann firstButton funktion durchsetzen
	      if (button.getText().equals(ResUtils.readResourceString("KnopfFirstElement"))) {
	        // Every navigation step saves the shown entry first. If validation or the slot check
	        // fails, the panel stays on that entry, and the error dialog has already been shown.
	        if (savePhonebookComponentToTableModel() == SUCCESS) {
	          this.lastTablePosition = 0;
	          updateEditPanel(pbook.rufnummernListe.get(0), this.lastTablePosition);
	          firstButton.setEnabled(false);
	          previousButton.setEnabled(false);
	          lastButton.setEnabled(true);
	          nextButton.setEnabled(true);
	        }
	      }

	      // Erst den Vorigen Eintrag sichern und dann preview funktion durchsetzen
	      if (button.getText().equals(ResUtils.readResourceString("KnopfPreviewElement"))) { 
	        // Previous and next also check the bounds, so at the first or last entry the save
	        // still happens but the position is kept.
	        if (savePhonebookComponentToTableModel() == SUCCESS &&	this.lastTablePosition > 0) {
	          this.lastTablePosition--;
	          updateEditPanel(pbook.rufnummernListe.get(this.lastTablePosition),
	                          this.lastTablePosition);
	          if (this.lastTablePosition == 0) {
	            firstButton.setEnabled(false);
	            previousButton.setEnabled(false);
	          }
	          lastButton.setEnabled(true);
	          nextButton.setEnabled(true);
	        }
	      }

	      // Erst den Vorigen Eintrag sichern und dann next funktion durchsetzen
	      if (button.getText().equals(ResUtils.readResourceString("KnopfNextElement")))	      { 
	        if (savePhonebookComponentToTableModel() == SUCCESS &&	this.lastTablePosition < pbook.rufnummernListe.size()-1) {
	          this.lastTablePosition++;
	          updateEditPanel(pbook.rufnummernListe.get(this.lastTablePosition),
	                          this.lastTablePosition);
	          // updateEditPanel has already set all four buttons from the new position; these
	          // lines set first and previous again.
	          firstButton.setEnabled(true);
	          previousButton.setEnabled(true);

	          if (this.lastTablePosition == pbook.rufnummernListe.size()) {
	            lastButton.setEnabled(false);
	            nextButton.setEnabled(false);
	          }
	        }
	      }

	      // Erst den Vorigen Eintrag sichern und dann last funktion durchsetzen
	      if (button.getText().equals(ResUtils.readResourceString("KnopfLastElement"))     ) {
	        if (savePhonebookComponentToTableModel() == SUCCESS) {
	          // Jumps to size-1, the last index; updateEditPanel and the lines below disable next
	          // and last.
	          this.lastTablePosition = pbook.rufnummernListe.size()-1;
	          updateEditPanel(pbook.rufnummernListe.get(this.lastTablePosition),
	                          this.lastTablePosition);
	          firstButton.setEnabled(true);
	          previousButton.setEnabled(true);
	          lastButton.setEnabled(false);
	          nextButton.setEnabled(false);
	        }
	      }

	      // Ist dies ein neuer Tabb und der Speichern Knopf wurde gedrueckt.
	      if (button.getText().equals(ResUtils.readResourceString("TelePersKW_TabbedSpeichern"))) {
	        // After a successful add, the form is reset to blank text and index 0 throughout,
	        // ready for the next entry; a failed add keeps the input so it can be corrected.
	        if (addNewPhonebookComponentToTableModel() == SUCCESS) {
	          this.name_input.setText("");
	          this.rufnr1LDField.setText("");
	          this.phonebookCallNumberCombo1.setSelectedIndex(0);
	          this.extIntCombo1.setSelectedIndex(0);

	          this.rufnr2LDField.setText("");
	          this.phonebookCallNumberCombo2.setSelectedIndex(0);
	          this.extIntCombo2.setSelectedIndex(0);

	          this.rufnr3LDField.setText("");
	          this.phonebookCallNumberCombo3.setSelectedIndex(0);
	          this.extIntCombo3.setSelectedIndex(0);

	          this.rufnr4LDField.setText("");
	          this.phonebookCallNumberCombo4.setSelectedIndex(0);
	          this.extIntCombo4.setSelectedIndex(0);

	          this.ringToneCombo.setSelectedIndex(0);

	          initAbAnsagenName();
	          initAbAnsagenFkt();
	        }
	      }

	      // Ist die Loeschen und Neu Taste gedrueckt wurde aufgerufen
	      if (button.getText().equals(ResUtils.readResourceString("TelePersKW_TabbedLoeschenNeu")))
	      {
	        // Clears the form in the same way without storing anything.
	        this.name_input.setText("");
	        this.rufnr1LDField.setText("");
	        this.phonebookCallNumberCombo1.setSelectedIndex(0);
	        this.extIntCombo1.setSelectedIndex(0);

	        this.rufnr2LDField.setText("");
	        this.phonebookCallNumberCombo2.setSelectedIndex(0);
	        this.extIntCombo2.setSelectedIndex(0);

	        this.rufnr3LDField.setText("");
	        this.phonebookCallNumberCombo3.setSelectedIndex(0);
	        this.extIntCombo3.setSelectedIndex(0);

	        this.rufnr4LDField.setText("");
	        this.phonebookCallNumberCombo4.setSelectedIndex(0);
	        this.extIntCombo4.setSelectedIndex(0);

	        this.ringToneCombo.setSelectedIndex(0);

	        initAbAnsagenName();
	        initAbAnsagenFkt();
	      }
	    }

	    // This part runs for every event, including those whose source is not a JButton.
	    System.out.println("lastTablePosition:=" + this.lastTablePosition);
		pbook.setFuellStandsAnzeige();
		
//		Layout neu aufbauen, wenn die Menge der speicherbaren Datensaetze erreicht wurde 
	    if (pbook.getCountOfNumberEntrys() == pbook.getMaxCountOfNumberEntrys()) {
        	if(pbook.tabbedPane.getSelectedIndex() == 2){
        		pbook.tabbedPane.setSelectedIndex(0);
        	}
	        pbook.tabbedPane.setEnabledAt(2, false);
        }	else{
	    	pbook.tabbedPane.setEnabledAt(2, true);
        }
	    updateUI();
	  }
	 
	  /**
	   * Checks ob alle eingaben valid sind bevor gespeichert wird.
	   *
	   * @return SUCCESS wenn die Eintraege gueltig sind, sonst ein Fehlercode
	   */
	  private int checkEntrysBeforSaving()
	  {
		// The checks run in a fixed order and report only the first failure: a name plus at least
		// one number, at most one comment row, then the allowed characters per row. Each later
		// check requires rueckgabe to still be SUCCESS, so one failed call shows exactly one
		// dialog.
		int rueckgabe = SUCCESS;
		// Array mit den Rufnummer LineEdits seinen index+1 entspricht Rufnummer ID
		LimitedTextField[] numberLineEdit = new LimitedTextField[4];
		numberLineEdit[0] = rufnr1LDField;
		numberLineEdit[1] = rufnr2LDField;
		numberLineEdit[2] = rufnr3LDField;
		numberLineEdit[3] = rufnr4LDField;
		
		// Array mit den dazu gehoerigen combo boxen die den rufnummertyp darstellen
		PhonebookCallNumberCombo[] numberTypCombos = new PhonebookCallNumberCombo[4];
		numberTypCombos[0] = this.phonebookCallNumberCombo1;
		numberTypCombos[1] = this.phonebookCallNumberCombo2;
		numberTypCombos[2] = this.phonebookCallNumberCombo3;
		numberTypCombos[3] = this.phonebookCallNumberCombo4;
		
		// Only tested for -1 below; a non-empty field of any type counts as a number.
		int highestWithText = -1;
		int kommentarCount = 0;
		for (int i = 0; i < numberLineEdit.length; i++)
		{
			// Ist die Laenge groesser 0 wurde eine Rufnummer gesetzt
			if (numberLineEdit[i].getText().length() > 0)
			{
				highestWithText = i;
			}
			// Zaehlt die kommentarfelder (Typ 5)
			if (numberTypCombos[i].getSelectedIndex() == PhonebookNumberTyps.KOMMENTAR)
			{
				kommentarCount++;
			}
		}
	    
		// Prueft ob ein Name vorhanden ist und ob mindestens eine Rufnummer gesetzt wurde
	    if (   name_input.getText ().length () == 0				
	        || highestWithText == -1)
	    {
	      JOptionPane.showMessageDialog(this,
	    		  AppGlobals.docResource.readString("ERROR_MINIMUM_NAME_RUFNUMMER_Text"),
	    		  AppGlobals.docResource.readString("ERROR_MINIMUM_NAME_RUFNUMMER_Titel"),
	                                    JOptionPane.ERROR_MESSAGE);
	      rueckgabe = ERROR_MINIMUM_NAME_RUFNUMMER;
	    }
	    
		for (int i = 0; i < numberLineEdit.length; i++)
		{
			LimitedTextField rufnummerLDField = numberLineEdit[i];
			// This test sits inside the loop but fires at i = 0, so with two or more comment rows
			// the loop ends before any characters are checked.
			if (kommentarCount > 1 && rueckgabe == SUCCESS)
			{
				JOptionPane.showMessageDialog(this,
						AppGlobals.docResource.readString("ERROR_TO_MANY_KOMMENTARE_Text"),
						AppGlobals.docResource.readString("ERROR_TO_MANY_KOMMENTARE_Titel"),
							JOptionPane.ERROR_MESSAGE);
				rueckgabe = ERROR_TO_MANY_KOMMENTARE;
				break;
			}

			// Typ 4 ist ein Makro
			if (numberTypCombos[i].getSelectedIndex() == PhonebookNumberTyps.MACRO
				 	&& rueckgabe == SUCCESS)
	        {
				String currentNumber = rufnummerLDField.getText();
		        char[] chars = currentNumber.toCharArray();
		        String allowedChars = "wW-=<hH*#0123456789";

		        // The first invalid character shows the message, formatted with the 1-based row
		        // number and the allowed set, and ends the scan of this row; later rows are
		        // skipped by the SUCCESS condition.
		        for (int j = 0; j < chars.length; j++) {
		    		if (allowedChars.indexOf(chars[j]) < 0)
		    		{
		    			Object [] makroParaeter = new Object[2];
		    			makroParaeter[0] = "" + (i+1);
		    			makroParaeter[1] = allowedChars;
		    			  
		    		    JOptionPane.showMessageDialog(this,
		    		    	      ResUtil.FormatString(
		    		    	    		 AppGlobals.docResource.readString("ERROR_WRONG_MACRO_Text")
		    		    	    		  ,makroParaeter),
		                   	      AppGlobals.docResource.readString("ERROR_WRONG_MACRO_Titel"),
		                   	      JOptionPane.ERROR_MESSAGE);
		    		    rueckgabe = ERROR_WRONG_MACRO;
		    		    break;
		    		}
		        }
	        }
			else if (numberTypCombos[i].getSelectedIndex() != PhonebookNumberTyps.KOMMENTAR
			 		&& rueckgabe == SUCCESS)
	        {
		        // Every type other than macro and comment uses this digit set, whatever its type.
		        // An empty field has no characters and passes, and comment rows are never checked.
		        // Example: "0711-123" in row 2 fails at '-' and reports 2.
		        String currentNumber = rufnummerLDField.getText();
		        char[] chars = currentNumber.toCharArray();
		        String allowedChars = "*#1234567890";

		        for (int j = 0; j < chars.length; j++) {
		    		if (allowedChars.indexOf(chars[j]) < 0)
		    		{
		    	        Object [] rufnummernParaeter = new Object[2];
		    			rufnummernParaeter[0] = "" + (i+1);
		    			rufnummernParaeter[1] = allowedChars;
		    			
		    		    JOptionPane.showMessageDialog(this,
		    		    	      ResUtil.FormatString(
		    		    	    		 AppGlobals.docResource.readString("ERROR_WRONG_NUMBER_Text"),
		    		    	    		 rufnummernParaeter),
		                   	      AppGlobals.docResource.readString("ERROR_WRONG_NUMBER_Titel"),
		                   	      JOptionPane.ERROR_MESSAGE);
		    		    rueckgabe = ERROR_WRONG_NUMBER;
		    		    break;
		    		}
		        }
	        }
		}

	    return rueckgabe;
	  }

	  /**
	   * Vergleicht 2 Listenelemte
	   * @param c1 zu vergleichendes Listenelement
	   * @param c2 zu vergleichendes Listenelement
	   * @return true wenn die Elemente Gleich sind
	   */
	  protected boolean compareToPhonebookCallNumberListElements(PhonebookComponent c1,
	                                                             PhonebookComponent c2)
	  {
	    // Entries match on the name and the four number texts only; types, ext/int values, ring
	    // tone and announcement are ignored. The getters of c1 must not return null, because
	    // equals is called on their results.
	    boolean isEqual = false;

	    if (c1.getName().equals(c2.getName())
	        && c1.getCallNumber1 ().equals (c2.getCallNumber1 ())
	        && c1.getCallNumber2 ().equals (c2.getCallNumber2 ())
	        && c1.getCallNumber3 ().equals (c2.getCallNumber3 ())
	        && c1.getCallNumber4 ().equals (c2.getCallNumber4 ()))
	        isEqual = true;

	    return isEqual;
	  }

 
	  private void syncAnsagenCombo() {
		// Reads the VoiceMailFileListQuest answer from the knowledge base and takes the
		// announcement directory of the current model. On a LocalizedException, or for any other
		// model, root stays null and only the placeholder is offered.
		SdCardFileInfo root = null;
  	    try {
			VoiceMailFileList rootOfVoiceMailFiles = (VoiceMailFileList) 
						( (ObjectAnswer) pbook.quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
			if (isCOMfortel2500) {
				root = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF2500/ANNOUNCE");
			}
			if (isCOMfortel2600) {
				root = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF2600/ANNOUNCE");
			}
			if (isCOMfortel1400) {
				root = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF1400/ANNOUNCE");
			}
		} catch (LocalizedException e) {
			e.printStackTrace();
		}
		
		boolean isAnsageVorhanden = false;
	    ansageAuswahlCombo.removeAllItems();
	    // The placeholder at index 0 shifts every file down by one, hence the ii+1 used for the
	    // selection below.
	    ansageAuswahlCombo.addItem(ResUtils.readResourceString("LabelText_AnsageAuswahl_StandardAnsage"));
	    
	    int childCount = (root == null) ? 0 : root.getChildCount() ;
	    for (int ii = 0; ii < childCount ; ii++) {
	    	SdCardFileInfo fileInfo = root.getChild(ii);
	      	ansageAuswahlCombo.addItem(fileInfo.getNameOnly());
	    	if (ansageFileName != null && ansageFileName.equals(fileInfo.getNameOnly())) {
	    		ansageAuswahlCombo.setSelectedIndex(ii+1);
	    		isAnsageVorhanden = true;
	    	}
	    }
	    // A stored name that is not among the card files is appended and selected, so saving keeps
	    // the entry's value. Null, empty and a single space count as no announcement. Example:
	    // stored "A.WAV" not on the card gives the placeholder, then the card files, then "A.WAV",
	    // and "A.WAV" is selected.
	    if (!isAnsageVorhanden && 
	    		(ansageFileName != null &&
	    			(ansageFileName.length() > 0) &&
	    			  (!ansageFileName.equals(" "))))
	    {
	    	ansageAuswahlCombo.addItem(ansageFileName);
	    	ansageAuswahlCombo.setSelectedItem(ansageFileName);
	    }
	  }

	  
	  private void syncMelodienCombo()
	  {
			// Same knowledge-base lookup as for announcements, but for the model's ring-tone
			// directory; on failure, only the standard tones are listed.
			SdCardFileInfo root1 = null;
	  	    try {
				VoiceMailFileList rootOfVoiceMailFiles = (VoiceMailFileList) 
							( (ObjectAnswer) pbook.quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
				if (isCOMfortel2500) {
					root1 = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF2500/RINGTONE");
				}
				if (isCOMfortel2600) {
					root1 = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF2600/RINGTONE");
				}
				if (isCOMfortel1400) {
					root1 = rootOfVoiceMailFiles.getFileInfoOfDirectory("CF1400/RINGTONE");
				}
			} catch (LocalizedException e) {
				e.printStackTrace();
			}
			
		    boolean isRingtoneVorhanden = false;
		    ringToneCombo.removeAllItems();

			// The standard tones come first, added in list order through the DefaultComboBoxModel,
			// which relies on the combo keeping the default model it was created with in init.
			for (int ii = 0; ii < pbook.fixStandardRingTones.size(); ii++) {
			      ((DefaultComboBoxModel)ringToneCombo.getModel()).addElement(
					this.pbook.fixStandardRingTones.get(ii));
			      
			}
		    int childCount1 = (root1 == null) ? 0 : root1.getChildCount() ;
		    for (int ii = 0; ii < childCount1 ; ii++) {
		    	SdCardFileInfo fileInfo = root1.getChild(ii);
		      	ringToneCombo.addItem(fileInfo.getNameOnly());
		    	if (ringToneFileName != null && ringToneFileName.equals(fileInfo.getNameOnly())) {
		    		isRingtoneVorhanden = true;
		    	}
		    }
		    // A stored name not found on the card is added only if it ends in .WAV or .wav. Other
		    // unmatched texts are not added, and a non-editable JComboBox ignores setSelectedItem
		    // for an item that is not in its list.
		    if (!isRingtoneVorhanden && 
		    		(ringToneFileName != null &&
		    		 (ringToneFileName.endsWith(".WAV") || ringToneFileName.endsWith(".wav"))))
		    {
		    	ringToneCombo.addItem(ringToneFileName);
		    }
		    if (ringToneFileName != null) {
		    	
		    	ringToneCombo.setSelectedItem(ringToneFileName);
		    }
	  }
	  
	  // Name der Ansage im WAV Datei Format
	  public String getAnsagenName() {
		  // Index 0 is the standard placeholder and is stored as an empty name; any other index
		  // returns the shown file name.
		  if (ansageAuswahlCombo.getSelectedIndex() == 0) {
			  return("");
		  } else {
			  return(ansageAuswahlCombo.getSelectedItem().toString());
		  }
		  }

	  // unbenutzt, aber notwendig
	  public boolean getAnsagenAktiv() {
		  // Always true; setAnsagenAktiv ignores its argument, so this form does not edit the
		  // active flag.
		  return(true);
		  }
	  
	  // Funktion der Ansage
	  public int getAnsagenFkt() {
		  // Through the rufannahmeCombo listener, this index also decides whether an announcement
		  // can be chosen.
		  return(rufannahmeCombo.getSelectedIndex());
		  }

	  public void initAbAnsagenName() {
	    // Selects the placeholder, which getAnsagenName reports as an empty name.
	    ansageAuswahlCombo.setSelectedIndex(0);
	  }

	  public void initAbAnsagenFkt() {
	    // Function 0 also disables the announcement combo and its sync button through the
	    // listener.
	    rufannahmeCombo.setSelectedIndex(0);
	  }

	  public void setAnsagenName(String pAnsage)
	  {
		  // The name is stored first because syncAnsagenCombo reads it while rebuilding the list.
		  this.ansageFileName = pAnsage;
		  syncAnsagenCombo();
	  }

	  // unbenutzt, aber notwendig
	  public void setAnsagenAktiv(boolean pAktiv) {}

	  public void setAnsagenFkt(int pFkt)
	  {
	    // pFkt must be a valid index of the TbEintragAnsagen list; JComboBox.setSelectedIndex
	    // throws IllegalArgumentException for any value below -1 or beyond the last item.
	    rufannahmeCombo.setSelectedIndex(pFkt);
	  }	  
	  
	  /**
	   * Erstellt ein Eingabefeld, das in der Laenge beschraenkt werden kann
	   */
	  public class MyLimitedTextField extends LimitedTextField
		{
		  /**
		   * Konstruktor
		   * @param maxChars Maximale Anzahl der eingebaren Zeichen
		   */
		  public MyLimitedTextField(int maxChars)
		  {
			  // The field is built around a LimitedCharDocument of maxChars, so the document
			  // itself caps the input length.
			  super(new LimitedCharDocument(maxChars), null, 26);
		  }

		}
}
