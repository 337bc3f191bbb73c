/*
 * Builds a modal Swing dialog that gathers the settings for importing Outlook contacts: the
 * country code and its replacement, the folder, the name format and the categories to include. The
 * constructor creates the buttons and then calls initialize, which first loads the last values
 * from the application properties and then uses them to fill the fields. Once the modal dialog
 * closes, the caller reads okayPressed and then the getters; OK writes the properties back before
 * it disposes the dialog.
 */
package de.velmerio.COMfort2000.konfiguration.view.outlook;

import com.moyosoft.connector.ms.outlook.Outlook;
import com.moyosoft.connector.ms.outlook.folder.FolderType;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;

import de.velmerio.COMfort2000.konfiguration.view.outlook.categories.OutlookCategories;
import de.velmerio.COMfort2000.konfiguration.view.outlook.categories.OutlookCategorySelectionPanel;
import de.velmerio.COMfort2000.konfiguration.view.outlook.folderchooser.FolderChooser;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.textfield.LimitedTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class OutlookKonfigDialog extends JDialog {
	private javax.swing.JButton mButtonCancel;
	private javax.swing.JButton mButtonOk;
	/**
	 * Connection supplied by the caller; it is used to read the default folder, the folder tree
	 * and the categories.
	 */
	private Outlook outlook = null;
	/**
	 * Starts as the default folder of foldertype and is replaced by the chooser's result, which
	 * may be null; the importer treats a null folder as a cancel.
	 */
	private OutlookFolder folder = null;
	/**
	 * Set only by the OK button before dispose, so it is already true when the modal setVisible
	 * call returns to the importer; closing the window or pressing Cancel leaves it false.
	 */
	public boolean okayPressed = false;
	private JTextArea foldername;
	private LimitedTextField landeskennzahl, landeskennzahlErsetzen;
	private JComboBox bezeichnugsnormierung;
	private OutlookCategorySelectionPanel outlookCategorySelectionPanel;
	
	/**
	 * Values filled by loadProperties, which must run before the widgets are built because they
	 * seed the text fields, the folder lookup and the combo index.
	 */
	FolderType foldertype;
	String str_landeskennzahl;
	String str_landeskennzahl_ersetzen;
	int 	int_bezeichnugsnormierung;
	
	/**
	 * Dialog für die Konfig
	 * @param outlook
	 */
	public OutlookKonfigDialog(Outlook outlook) {
		// Both buttons must exist before initialize, which adds them to the button panel and
		// attaches their listeners.
		mButtonCancel = new JButton(getResourceString("Abbruch"));
		mButtonOk = new JButton(getResourceString("Ok"));
		this.outlook = outlook;
		initialize();
	}// public OutlookKonfigDialog(Outlook outlook)


	/**
	 * This method initializes this Dialog
	 * 
	 * @return void
	 */
	private void initialize() {
		javax.swing.JPanel horizPanel;
		
		/* Lade die letzten Werte, falls vorh. */
		loadProperties();
		
		
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(true);
        this.setSize(600, 400);
        this.setModal(true);
        this.setTitle(getResourceString("Outlook_Import_Konfigurations_Dialog"));

		horizPanel = new javax.swing.JPanel();
		horizPanel.setLayout(new BorderLayout());
		horizPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		buttonPanel.add(mButtonOk);
		buttonPanel.add(mButtonCancel);

		JPanel main = new JPanel();
		main.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 5, 0, 5);
		c.gridx = 0;
		c.gridy = 0;
		main.add(new JLabel(getResourceString("Landeskennziffer_0049")),c);
		c.gridx = 1;
		landeskennzahl = new LimitedTextField(str_landeskennzahl, 5); 
		main.add(landeskennzahl,c);
		c.gridx= 0;
		c.gridy++;
		main.add(new JLabel(getResourceString("Ersetze_Landeskennziffer_am_Anfang_der_Nummer_durch_0")),c);
		c.gridx = 1;
		landeskennzahlErsetzen = new LimitedTextField(str_landeskennzahl_ersetzen, 5); 
		main.add(landeskennzahlErsetzen,c);

		c.gridx= 0;
		c.gridy++;
		main.add(new JLabel(getResourceString("zu_importierender_Outlook_Ordner")),c);
				
		c.gridx = 1;
		// Shows the name of the default folder; the field is disabled, so the folder can be
		// changed only through the choose button.
		foldername = new JTextArea(outlook
				.getDefaultFolder(foldertype)
				.getAddressBookName());
		foldername.setEnabled(false);
		main.add(foldername,c);
		
		c.gridx = 2;
		folder = outlook.getDefaultFolder(foldertype);

		JButton btC = new JButton(getResourceString("Auswählen"));
		btC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser may return null, for example when nothing is picked; the label is
				// then cleared and getFolder returns null.
				folder = FolderChooser.open(outlook.getFolders());
				foldername.setText(folder != null ? folder.getAddressBookName() : "");
			}
		});
		main.add(btC,c);

		c.gridx = 0;
		c.gridy++;
		main.add(new JLabel(getResourceString("Namensvergabe")),c);
		c.gridx = 1;
		c.gridwidth = 2;
        String[] namen = { getResourceString("Nachname_Komma_Vorname"), getResourceString("Nachname_Vorname"), getResourceString("Vorname_Nachname") };
        bezeichnugsnormierung = new JComboBox(namen);
        // The stored index 0 to 2 selects one of the three entries in namen, in the same order
        // that getBezeichnugsnormierung reports.
        bezeichnugsnormierung.setSelectedIndex(int_bezeichnugsnormierung);
		main.add(bezeichnugsnormierung,c);
		
		c.gridwidth = 1;

		/* Wenn Kategoriefunktion im Outlook vorhanden ist, ermögliche die entsprechenden
		 * Auswahl Möglichkeiten.
		 */
		try {
			// If anything in this block throws, the category rows are skipped and
			// outlookCategorySelectionPanel stays null, so isCategorySelected accepts every
			// category.
			OutlookCategories categories = new OutlookCategories(outlook);
			Vector allCats = categories.getAllOutlookCategories();
			
			outlookCategorySelectionPanel = new OutlookCategorySelectionPanel(allCats);
						
			c.gridx= 0;
			c.gridy++;
			// The large weighty gives the category list most of the spare vertical space when the
			// dialog is resized; it is reset to 1.0 afterwards.
			c.weighty = 10;
			main.add(new JLabel(getResourceString("Outlook_Kategorien")),c);				
			
			c.gridx= 1;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.BOTH;
			JScrollPane jm = new JScrollPane();
			jm.setViewportView(outlookCategorySelectionPanel);
			main.add(jm,c);

			c.gridx = 0;
			c.gridy++;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.NONE;
			main.add(new JLabel(getResourceString("Kategorieauswahl")),c);				
			c.gridx = 1;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.CENTER;	
			
			
			
			/**
			 * Button, um alle/keine Kategorie auszuwaehlen 
			 */
			JButton jbAll = new JButton(getResourceString("allCategories"));
			jbAll.setName(getResourceString("allCategories"));
			jbAll.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						outlookCategorySelectionPanel.setSelectionStateOfAllCategories(true); // Markiere alle Kategorien
					}
					});
			
			JButton jbNon = new JButton(getResourceString("nonCategories"));
			jbNon.setName(getResourceString("nonCategories"));
			jbNon.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						outlookCategorySelectionPanel.setSelectionStateOfAllCategories(false); // Demarkiere alle Kategorien
					}
					});

			JPanel all = new JPanel( new GridLayout( 1, 2));
			all.add(jbAll);
			all.add(jbNon);

			main.add(all,c);		
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        horizPanel.add(main, BorderLayout.CENTER);
        horizPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(horizPanel);
		/*
		 * Zeige das Fenster auf dem Schirm in der Mitte an ...
		 */
		Dimension screensize = this.getToolkit().getScreenSize();
		// The bounds already reflect setSize(600, 400), so on a 1920x1080 screen the window is
		// placed at (660, 340).
		Rectangle windowsize = this.getBounds();
		this.setLocation((screensize.width - windowsize.width) / 2,
				(screensize.height - windowsize.height) / 2);

        this.requestFocus();

        /*
         * Action Listener
         */
        mButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	okayPressed = true;
            	// The settings are stored only on OK, so Cancel keeps the previous values for the
            	// next time the dialog opens.
            	saveProperties();
                dispose();
            }
        });

        mButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	okayPressed = false;
                dispose();
            }
        });

	}

	/**
	 * Liefere den aktuell gewählten Folder zurück
	 */
	public OutlookFolder getFolder() {
		return folder;
	}

	/**
	 * Liefere die Landeskennzahl zurück
	 * 
	 * @return
	 */
	public String getLandesKennzahl() {
		return landeskennzahl.getText();
	}

	/**
	 * Liefere die Landeskennzahl Ersetzen zurück
	 * 
	 * @return
	 */
	public String getLandesKennzahlErsetzen() {
		// Returns "" instead of null for empty input, so normiereNummer always gets a replacement.
		// With country code "0049" and replacement "0", "+49 30 1234" becomes "0049301234" and
		// then "0301234"; with "", it becomes "301234".
		String ret = "";
		if (landeskennzahlErsetzen.getText() != null && landeskennzahlErsetzen.getText().length() > 0) {
			ret = landeskennzahlErsetzen.getText();
		}
		return ret;
	}

	/**
	 * Liefere den Zustand Bezeichnungsnormierung zurück
	 * 
	 * @return
	 */
	public int getBezeichnugsnormierung() {
		// Index 0 gives "Last,First", 1 gives "Last First" and 2 gives "First Last"; the
		// importer's switch handles 1 and 2 and treats everything else as 0.
		return bezeichnugsnormierung.getSelectedIndex(); 
	}

	/**
	 * Liefere den Zustand Bezeichnungsnormierug bereits als String zurück
	 * @return
	 */

	public String getTextBezeichnugsnormierung() {
		return (String) bezeichnugsnormierung.getSelectedItem();
	}
	
	public boolean isCategorySelected(String cat) {
		// Without a category panel every category passes, so all contacts are imported.
		return outlookCategorySelectionPanel == null || outlookCategorySelectionPanel.isCategorieSelected(cat);
	}

	/**
	 * Loads a string resource given a key
	 * 
	 * @param theKey
	 *            the key to retrieve the string resource.
	 * 
	 * @return theString the string resource. empty otherwise.
	 */
	private String getResourceString(String theKey) {
		// Falls back to "" so that a missing resource key still leaves a usable, empty label or
		// button text.
		String theString = ResUtil.ReadString(AppGlobals.docResource, theKey);

		if (null != theString) {
			return theString;
		} else {
			return "";
		}

	}// private String getResourceString(String theKey)

	
	/**
	 * Lade die aktuellen Properties aus der Store...
	 */
	private void loadProperties() {
		
		// Defaults that stay in effect when there are no application properties or a key is
		// missing.
		foldertype = FolderType.CONTACTS;
		str_landeskennzahl = "0049";
		str_landeskennzahl_ersetzen = "0";
		int_bezeichnugsnormierung = 0;
		
		if (AppGlobals.appProperties != null) {
			/* lade den Folder */
			if (AppGlobals.appProperties.get("Outllok_Foldername") != null) {
				// The property holds a FolderType object rather than text, so the cast relies on
				// whoever stored it.
				foldertype = (FolderType) AppGlobals.appProperties.get("Outllok_Foldername");
			}
			/* lade die Landeskennziffer */
			if (AppGlobals.appProperties.get("Outllok_LandesKennzahl") != null) {
				str_landeskennzahl = (String) AppGlobals.appProperties.get("Outllok_LandesKennzahl");
			}
			/* lade den Zustand der Namensnormierung */
			if (AppGlobals.appProperties.get("Outllok_LandesKennzahlErsetzen") != null) {
				// The name-format state is read from this key's value by its first character: '1'
				// gives 1, '2' gives 2 and anything else gives 0.
				String lv = (String) AppGlobals.appProperties.get("Outllok_LandesKennzahlErsetzen");
				if (lv != null) {
					switch (lv.charAt(0)) {
					case '1': int_bezeichnugsnormierung = 1; break;
					case '2': int_bezeichnugsnormierung = 2; break;
					default : int_bezeichnugsnormierung = 0;
					}
				}
			}
		}
	}

	private void saveProperties() {
		if (AppGlobals.appProperties != null) {
			// The writes run in order, and the last two use the same key, so the value that
			// remains under it is the combo index as text, for example "2", which loadProperties
			// decodes by its first character.
			AppGlobals.appProperties.put("Outllok_LandesKennzahl", getLandesKennzahl());
			AppGlobals.appProperties.put("Outllok_LandesKennzahlErsetzen", getLandesKennzahlErsetzen());
			AppGlobals.appProperties.put("Outllok_LandesKennzahlErsetzen", "" + getBezeichnugsnormierung());
		}		
	}

}
