/*
 * Builds the phonebook import/export tab and acts as the CSV library's client, supplying table
 * rows, column captions and resource strings and taking imported rows back. getPanel wires an
 * exporter action and an importer action to buttons; on Windows a third button gets an Outlook
 * importer, which then replaces csvImportAction. Export reads parent.rufnummernListe into a
 * 13-column string grid whose column order matches the captions. Import truncates each field,
 * indexes the document's current entries by the chosen key column, then appends new records,
 * updates matching ones through csvImportAction, or lists rejected rows in a dialog, saving the
 * document before and after.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.action.OutlookImporterAction;
import de.velmerio.COMfort2000.konfiguration.db_view.Phonebook;
import de.velmerio.COMfort2000.konfiguration.db_view.phonebook.NotEditableTableModel;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;
import de.velmerio.lib.util.JTextAreaWithoutFocus;
import de.velmerio.lib.util.OperationSystemInfo;
import de.velmerio.lib.util.csv.CsvClient;
import de.velmerio.lib.util.csv.CsvImportExportPanel;
import de.velmerio.lib.util.csv.actions.CsvExporterAction;
import de.velmerio.lib.util.csv.actions.CsvImporterAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Phonebook_Import_Export_Panel implements CsvClient {

	/**
	 * Owning phonebook view; the import and export methods read and modify its rufnummernListe,
	 * table, tabbedPane and editor directly.
	 */
	Phonebook parent;
	/**
	 * Replaced on every getPanel call, so it holds only the most recently built panel.
	 */
	public JPanel retPanel;
	
	/**
	 * Set in getPanel to the CSV importer, then overwritten by the Outlook importer on Windows;
	 * the import callback uses it to reset its table and find rows to update, so getPanel must run
	 * before any import.
	 */
	CsvImporterAction csvImportAction;

	public Phonebook_Import_Export_Panel(Phonebook parent) {
		this.parent = parent;
	}

	/**
	 * Lays out one GridBagLayout column: import block, separator, Outlook block on Windows,
	 * separator, export block, each block being a text area above its button.
	 */
	public JPanel getPanel() {
		retPanel = new JPanel();
		retPanel.setLayout(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.CENTER;
		gb.fill = GridBagConstraints.NONE;
		// Equal weights share extra space among all rows, keeping each block centred in its cell.
		gb.weightx = 1.0d;
		gb.weighty = 1.0d;
		gb.insets = new Insets(0, 0, 0, 0);
		JButton impButton = new JButton(
				ResUtils.readResourceString("TelePersKW_TabbedImport"));
		JButton expButton = new JButton(
				ResUtils.readResourceString("TelePersKW_TabbedExport"));
		// Outlook components stay null off Windows; they are created and added only inside
		// isWindows branches, so both checks must agree.
		JButton olimpButton = null;
		JTextAreaWithoutFocus impText = getTextAreaPropertis(new JTextAreaWithoutFocus());
		impText.setText(ResUtils
				.readResourceString("TelePersKW_TabbedImportText"));
		JTextAreaWithoutFocus expText = getTextAreaPropertis(new JTextAreaWithoutFocus());
		expText.setText(ResUtils
				.readResourceString("TelePersKW_TabbedExportText"));
		JTextAreaWithoutFocus olimpText = null;

		JPanel impTextPanel = new JPanel(new BorderLayout());
		impTextPanel.setPreferredSize(new Dimension(450, 120));
		impTextPanel.add(impText, BorderLayout.CENTER);
		impTextPanel.add(impButton, BorderLayout.SOUTH);

		JPanel expTextPanel = new JPanel(new BorderLayout());
		expTextPanel.setPreferredSize(new Dimension(450, 100));
		expTextPanel.add(expText, BorderLayout.CENTER);
		expTextPanel.add(expButton, BorderLayout.SOUTH);

		expButton.addActionListener(new CsvExporterAction(
				getStringFromResourceBundle("CS_Export"), this));

		// Keeping a reference lets the import callback reach this action's tableContent and
		// findThisEntryInTableContent.
		impButton.addActionListener(csvImportAction = new CsvImporterAction(getStringFromResourceBundle("CS_Import"),this));
		
		JPanel olimpTextPanel = null;
		if (isWindows()) {
			olimpButton = new JButton(ResUtils
					.readResourceString("TelePersKW_OutlookTabbedImport"));
			// From here on csvImportAction is the Outlook action, even when an import is started
			// with the plain CSV button.
			olimpButton.addActionListener(csvImportAction
					= new OutlookImporterAction(
							getStringFromResourceBundle("Outlook_Import"), this));
			olimpText = getTextAreaPropertis(new JTextAreaWithoutFocus());
			olimpText
					.setText(ResUtils
							.readResourceString("TelePersKWOutlook_TabbedImportText"));
			olimpTextPanel = new JPanel(new BorderLayout());
			olimpTextPanel.setPreferredSize(new Dimension(450, 100));
			olimpTextPanel.add(olimpText, BorderLayout.CENTER);
			olimpTextPanel.add(olimpButton, BorderLayout.SOUTH);
		}
		// Importbutton und Text in Panel hinzufügen
		gb.gridx = 0;
		gb.gridy = 0;
		retPanel.add(impTextPanel, gb);
		// Separator hinzufügen
		gb.gridx = 0;
		gb.gridy++;
		// Separators fill BOTH to span the cell width; fill is reset to NONE afterwards so the
		// text panels keep their preferred size.
		gb.fill = GridBagConstraints.BOTH;
		retPanel.add(new JSeparator(SwingConstants.HORIZONTAL), gb);
		gb.fill = GridBagConstraints.NONE;

		if (isWindows()) {
			gb.gridx = 0;
			gb.gridy++;
			retPanel.add(olimpTextPanel, gb);
		}
		// Separator hinzufügen
		gb.gridx = 0;
		gb.gridy++;
		gb.fill = GridBagConstraints.BOTH;
		retPanel.add(new JSeparator(SwingConstants.HORIZONTAL), gb);
		gb.fill = GridBagConstraints.NONE;
		// Exportbutton und Text in Panel hinzufügen
		gb.gridy++;
		retPanel.add(expTextPanel, gb);

		return retPanel;
	}

	/**
	 * One row per phonebook entry with 13 columns: name, number/type pairs 1 to 4, standard
	 * number, ring tone, announcement name and function; null names and numbers become "". Returns
	 * null rather than an empty array when the list is empty.
	 */
	public String[][] getTableContent() {
		String[][] sarray = null;
		if (parent.rufnummernListe.size() > 0) {
			sarray = new String[parent.rufnummernListe.size()][13];
			for (int i = 0; i < parent.rufnummernListe.size(); i++) {
				PhonebookComponent rec = parent.rufnummernListe.get(i);

				sarray[i][0] = ""
						+ ((rec.getName() == null) ? "" : rec.getName()); // Name
				sarray[i][1] = ""
						+ ((rec.getCallNumber1() == null) ? "" : rec
								.getCallNumber1()); // Rufnummer 1
				// The type column holds the combined type and ext/int value, which the import path
				// splits again via convertOfOldFormat.
				sarray[i][2] = ""
						+ rec.getCallNumber1TypAndExtIntEtsValue(); // Rufnummern
																	// Typ 1
				sarray[i][3] = ""
						+ ((rec.getCallNumber2() == null) ? "" : rec
								.getCallNumber2()); // Rufnummer 2
				sarray[i][4] = ""
						+ rec.getCallNumber2TypAndExtIntEtsValue(); // Rufnummern
																	// Typ 2
				sarray[i][5] = ""
						+ ((rec.getCallNumber3() == null) ? "" : rec
								.getCallNumber3()); // Rufnummer 3
				sarray[i][6] = ""
						+ rec.getCallNumber3TypAndExtIntEtsValue(); // Rufnummern
																	// Typ 3
				sarray[i][7] = ""
						+ ((rec.getCallNumber4() == null) ? "" : rec
								.getCallNumber4()); // Rufnummer 4
				sarray[i][8] = ""
						+ rec.getCallNumber4TypAndExtIntEtsValue(); // Rufnummern
																	// Typ 4
				sarray[i][9] = "" + rec.getStandardCallNumber(); // Standard
				sarray[i][10] = ""
						+ rec.getRingTone().getToString(null); // Melodie
				sarray[i][11] = ""
						+ rec.getAbAnsageName(); // AB - Ansage Name
				sarray[i][12] = ""
						+ rec.getAbAnsageFkt(); // AB - Ansage Funktion
			}
		}
		return sarray;
	}

	/**
	 * Captions follow the column order of getTableContent; for COMfortel1500 the array has 11
	 * entries, dropping the two announcement columns, although rows still carry 13.
	 */
	public String[] getTableCaptionContent() {
		String[] captionArray = null;
		TELEFON_TYPE telefontyp = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
		
		if (telefontyp != TELEFON_TYPE.COMfortel1500) {
			captionArray = new String[13];
		} else {
			captionArray = new String[11];
		}
		captionArray[0] = ResUtil.ReadString(AppGlobals.docResource,
				"TelePersKW_TabbedName");
		captionArray[1] = "1. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummer");
		captionArray[2] = "1. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummerntyp");
		captionArray[3] = "2. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummer");
		captionArray[4] = "2. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummerntyp");
		captionArray[5] = "3. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummer");
		captionArray[6] = "3. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummerntyp");
		captionArray[7] = "4. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummer");
		captionArray[8] = "4. "
				+ ResUtil.ReadString(AppGlobals.docResource,
						"TelePersKW_Rufnummerntyp");
		// Only the three listed phone types get a standard-number caption; the others get "" at
		// index 9 so later indices still line up.
		if (telefontyp == TELEFON_TYPE.COMfortel1100
				|| telefontyp == TELEFON_TYPE.COMfortel1500
				|| telefontyp == TELEFON_TYPE.COMfortel2500) {
			captionArray[9] = ResUtil.ReadString(AppGlobals.docResource,
					"TelePersKW_Standardrufnummer");
		} else {
			captionArray[9] = "";
		}

		captionArray[10] = ResUtil.ReadString(AppGlobals.docResource,
				"TelePersKW_Melodie"); // Melodie
		if (telefontyp != TELEFON_TYPE.COMfortel1500) {
			captionArray[11] = ResUtil.ReadString(AppGlobals.docResource,
					"TelePersKW_AbAnsagenName"); // AB - Ansage Name
			captionArray[12] = ResUtil.ReadString(AppGlobals.docResource,
					"TelePersKW_AbAnsagenFkt"); // AB - Ansage Funktion

		}

		return captionArray;
	}

	/**
	 * Reads from libResource and falls back to "" so action labels are never null.
	 */
	public String getStringFromResourceBundle(String key) {
		String value = ResUtil.ReadString(AppGlobals.libResource, key);
		if (null != value) {
			return value;
		}
		return "";
	}

	/**
	 * Reads from appResource; a missing key yields a one-element array holding "" instead of null.
	 */
	public String[] getStringArrayFromResourceBundle(String key) {
		String[] value = ResUtil.ReadStringArray(AppGlobals.appResource, key);
		if (null != value) {
			return value;
		}
		String[] ret = new String[1];
		ret[0] = "";
		return ret;
	}

	/**
	 * Merges file rows into the phonebook. idxRufnummer1 selects the column used as duplicate key
	 * for both the document entries and the file rows; with -1 the document keys all become "" and
	 * the row label falls back to column 0.
	 */
	public boolean saveImportedFileDatasInProgrammTable(Vector fileContentOrg,
			int idxRufnummer1) {
		// Tabelle aufbauen, von Name oder Rufnummern
		Hashtable projectData = new Hashtable(913);
		Vector notImportedEntrys = new Vector();

		// Namen und Rufnummernliste mit Datensätzen aus Datei verbinden
		if (fileContentOrg != null) {
			for (int i = 0; i < fileContentOrg.size(); i++) {
				String[] rufnummernListeEntry = (String[]) fileContentOrg
						.elementAt(i);
				// Max Länge UNBEDINGT überprüfen

				int maxLength;
				String[] entry;

				TELEFON_TYPE telefontyp = ((COMfort2000Main) AppGlobals.appWindow)
						.getTelefonType();
				for (int j = 0; j < rufnummernListeEntry.length; j++) {
				
					// Per-column limits: name 32 chars for COMfortel1400/1200/2600/1600 and 16
					// otherwise, numbers 40, types 3, standard 1, ring tone and announcement name
					// 13, announcement function 1, any further column 0. Example: a 20-char name
					// on a COMfortel2500 keeps its first 16 chars.
					switch (j) {
					case 0:
						if (telefontyp == TELEFON_TYPE.COMfortel1400
								|| telefontyp == TELEFON_TYPE.COMfortel1200
								|| telefontyp == TELEFON_TYPE.COMfortel2600
								|| telefontyp == TELEFON_TYPE.COMfortel1600) {
							maxLength = 32;
						} else {
							maxLength = 16;
						}
						break;
					case 1:
					case 3:
					case 5:
					case 7:
						maxLength = 40;
						break;
					case 2:
					case 4:
					case 6:
					case 8:
						maxLength = 3;
						break;
					case 9:
						maxLength = 1;
						break;
					case 10:
						maxLength = 13;
						break;
					case 11:
						maxLength = 13;
						break;
					case 12:
						maxLength = 1;
						break;
					default:
						maxLength = 0;
						break;
					}

					// entry is the same array as rufnummernListeEntry, so truncation changes the
					// row in place and setElementAt stores the same reference back.
					entry = (String[]) fileContentOrg.elementAt(i);
					if (entry[j] != null) {
						if (entry[j].length() > maxLength) {
							entry[j] = entry[j].substring(0, maxLength);
							fileContentOrg.setElementAt(entry, i);
						}
					}
				}
			}
		}
		// Writes the in-memory list to the document first so readFromDoc below returns the current
		// state.
		parent.saveToDoc();

		// Hashtable für Prüfungen aufbauen
		ArrayList list = parent.readFromDoc();
		// Keys are the string form of the chosen column; document entries sharing a key leave only
		// the last one in the table.
		for (int i = 0; i < list.size(); i++) {
			PhonebookComponent tmpPhonebookComponent = (PhonebookComponent) list
					.get(i);
			if (tmpPhonebookComponent != null) {
				String tmp = null;
				switch (idxRufnummer1) {
				case 0: // Name
					tmp = tmpPhonebookComponent.getName();
					break;
				case 1: // Rufnummer 1
					tmp = tmpPhonebookComponent.getCallNumber1();
					break;
				case 2: // Rufnummernformat 1
					tmp = ""
							+ tmpPhonebookComponent
									.getCallNumber1Typ();
					break;
				case 3: // Rufnummer 2
					tmp = tmpPhonebookComponent.getCallNumber2();
					break;
				case 4: // Rufnummernformat 2
					tmp = ""
							+ tmpPhonebookComponent
									.getCallNumber2Typ();
					break;
				case 5: // Rufnummer 3
					tmp = tmpPhonebookComponent.getCallNumber3();
					break;
				case 6: // Rufnummernformat 3
					tmp = ""
							+ tmpPhonebookComponent
									.getCallNumber3Typ();
					break;
				case 7: // Rufnummer 4
					tmp = tmpPhonebookComponent.getCallNumber4();
					break;
				case 8: // Rufnummernformat 4
					tmp = ""
							+ tmpPhonebookComponent
									.getCallNumber4Typ();
					break;
				case 9: // Standardrufnummer
					tmp = "" + tmpPhonebookComponent.getStandardCallNumber();
					break;
				case 10: // Melodie
					tmp = "" + tmpPhonebookComponent.getRingTone().getToString(null);
					break;
				case 11: // AB - Ansagename
					 tmp = ""
							+ tmpPhonebookComponent.getAbAnsageName();
					break;
				case 12: // AB - Ansagefunktion
					tmp = "" + tmpPhonebookComponent.getAbAnsageFkt();
					break;
				default: // unbekannt
					tmp = "";
				}
				projectData.put(tmp, tmpPhonebookComponent);
			}
		}
		// Vergleich mit der Tabelle dieses Imports (mit Outlook-Knopf ist csvImportAction die Outlook-Aktion)
		csvImportAction.tableContent = null;
		csvImportAction.alleMitDerGleichenEinstellung = false;
		// Rufnummern aus Datei in Tabelle importieren
		for (int i = 0; i < fileContentOrg.size(); i++) {
			String[] dataEntry = (String[]) fileContentOrg.elementAt(i);
			String entry = (idxRufnummer1 > -1) ? dataEntry[idxRufnummer1]
					: dataEntry[0];

			// AB-Ansage Übernahme
			int tmpAnsage = 0; // Aus
			try {
				tmpAnsage = Integer
						.parseInt((dataEntry.length >= 13) ? (dataEntry[12] != null) ? ((dataEntry[12] != null) ? dataEntry[12]
								: "")
								: ""
								: "");
			} catch (NumberFormatException e) {
				System.err.println("" + e.getLocalizedMessage());
			}

			int typ1=0;
			int extIntOfTyp1=0;

			int typ2=0;
			int extIntOfTyp2=0;

			int typ3=0;
			int extIntOfTyp3=0;

			int typ4=0;
			int extIntOfTyp4=0;
			// Each type column is parsed, passed through convertOfOldFormat and split into number
			// type and ext/int part; any failure, including a null column, is caught and leaves
			// both values at 0.
			try {				
				Integer mergedETSValue1 = PhonebookNumberTyps.convertOfOldFormat(Integer
						.parseInt(dataEntry[2]));				
				typ1 = PhonebookNumberTyps.getNumberTyp(mergedETSValue1);
				extIntOfTyp1 = PhonebookNumberTyps.getExtIntTyp(mergedETSValue1);
			} catch (Throwable e) {
				System.err.println(""+e.getLocalizedMessage());
			}
			try {
				
				Integer mergedETSValue2 = PhonebookNumberTyps.convertOfOldFormat(Integer
						.parseInt(dataEntry[4]));				
				typ2 = PhonebookNumberTyps.getNumberTyp(mergedETSValue2);
				extIntOfTyp2 = PhonebookNumberTyps.getExtIntTyp(mergedETSValue2);
			} catch (Throwable e) {
				System.err.println(""+e.getLocalizedMessage());
			}
			try {
				
				Integer mergedETSValue3 = PhonebookNumberTyps.convertOfOldFormat(Integer
						.parseInt(dataEntry[6]));
				typ3 = PhonebookNumberTyps.getNumberTyp(mergedETSValue3);
				extIntOfTyp3 = PhonebookNumberTyps.getExtIntTyp(mergedETSValue3);
			} catch (Throwable e) {
				System.err.println(""+e.getLocalizedMessage());
			}
			try {
				
				Integer mergedETSValue4 = PhonebookNumberTyps.convertOfOldFormat(Integer
						.parseInt(dataEntry[8]));
				typ4 = PhonebookNumberTyps.getNumberTyp(mergedETSValue4);
				extIntOfTyp4 = PhonebookNumberTyps.getExtIntTyp(mergedETSValue4);				
			} catch (Throwable e) {
				System.err.println(""+e.getLocalizedMessage());
			}
			// Rufnummern der Typen 5 und 4 dürfen auch nicht-numerisch sein
			PhonebookComponent phBookRec = new PhonebookComponent(// 
					(dataEntry[0] != null) ? dataEntry[0] : "", // Name
					((dataEntry[1] != null)
							&& ((dataEntry[1].matches("\\d+")) || typ1 == PhonebookNumberTyps.KOMMENTAR || typ1 == PhonebookNumberTyps.MACRO)) ? dataEntry[1] : "", // Rufnummer1
					typ1, extIntOfTyp1,
					((dataEntry[3] != null)
							&& ((dataEntry[3].matches("\\d+")) || typ2 == PhonebookNumberTyps.KOMMENTAR || typ2 == PhonebookNumberTyps.MACRO)) ? dataEntry[3] : "", typ2, extIntOfTyp2,// Rufnummer2
					((dataEntry[5] != null)
							&& ((dataEntry[5].matches("\\d+")) || typ3 == PhonebookNumberTyps.KOMMENTAR || typ3 == PhonebookNumberTyps.MACRO)) ? dataEntry[5] : "", typ3, extIntOfTyp3, // Rufnummer3
					((dataEntry[7] != null)
							&& ((dataEntry[7].matches("\\d+")) || typ4 == PhonebookNumberTyps.KOMMENTAR || typ4 == PhonebookNumberTyps.MACRO)) ? dataEntry[7] : "", typ4, extIntOfTyp4,// Rufnummer4
					getStandardRufnummer(dataEntry), // Standardrufnummer
					(dataEntry[10] != null) ? dataEntry[10] : "0", // Melodiennummer
					((dataEntry.length >= 12)) ? (dataEntry[11] != null) ? ((dataEntry[11] != null) ? dataEntry[11]
							: "")
							: ""
							: "", // amtabansagen.ansagename
					true, // amtabansagen.AbAnsageAktiv
					tmpAnsage, // amtabansagen.AnsageNr
					null // amtabansagen.timestamp
					);
			// Check Name not empty
			if (phBookRec.getName().length() == 0) {
				notImportedEntrys.addElement("" + entry);
			} else if (phBookRec.getCallNumber1().length()
					+ phBookRec.getCallNumber2().length()
					+ phBookRec.getCallNumber3().length()
					+ phBookRec.getCallNumber4().length() == 0) {
				notImportedEntrys.addElement("" + entry);
			} else if (phBookRec.getStandardCallNumber() < 0) {
				notImportedEntrys.addElement("" + entry);
			}
			// Check maximal ein Kommentar eintrag
			else if (!checkKommentarAnzahl(phBookRec)) {
				notImportedEntrys.addElement("" + entry);
			} else if (phBookRec.getStandardCallNumber() == -1) {
				notImportedEntrys.addElement(""
						+ ResUtil.ReadString(AppGlobals.appResource,
								"DoppeltLeer") + entry);
			} else {
				// Check freier Speicher
				int neededNumbers = 0;
				if (phBookRec.getCallNumber1().length() > 0) {
					neededNumbers++;
				}
				if (phBookRec.getCallNumber2().length() > 0) {
					neededNumbers++;
				}
				if (phBookRec.getCallNumber3().length() > 0) {
					neededNumbers++;
				}
				if (phBookRec.getCallNumber4().length() > 0) {
					neededNumbers++;
				}

				// Example: max 500, used 498, a row with three numbers fails and is listed as
				// "498/500:" followed by its key.
				if ((parent.getMaxCountOfNumberEntrys() - 
						
							parent.getCountOfNumberEntrys()
						) >= neededNumbers) {
					// A key not yet in the document appends the record and refreshes the
					// fill-level display; a known key goes to the update branch.
					if (!projectData.containsKey(entry)) {
						parent.rufnummernListe.add(phBookRec);
						Vector rec = new Vector();
						rec.addElement(phBookRec.getName());
						rec
								.addElement(phBookRec
										.getCallNumber1());
						rec
								.addElement(phBookRec
										.getCallNumber2());
						rec
								.addElement(phBookRec
										.getCallNumber3());
						rec
								.addElement(phBookRec
										.getCallNumber4());

						NotEditableTableModel model = (NotEditableTableModel) parent.rufnummernTable
								.getModel();
						// Füllstandsuhr update
						parent.setFuellStandsAnzeige();
					} else {
						// The importer returns an index into parent.rufnummernListe; -1 leaves the
						// phonebook unchanged for this row.
						int changeIndex = -1;
						String[] rufnummern = (String[]) fileContentOrg
								.elementAt(i);
						changeIndex = 
							csvImportAction.findThisEntryInTableContent(
								rufnummern, idxRufnummer1);

						if (changeIndex > -1) {
							PhonebookComponent existing = (PhonebookComponent) parent.rufnummernListe
									.get(changeIndex);
							// The name is always overwritten; every other field only when its file
							// column is present (non-null), so blank cells keep existing values.
							existing.setName(phBookRec.getName());
							if (dataEntry[1] != null) existing
									.setCallNumber1(phBookRec
											.getCallNumber1());
							if (dataEntry[2] != null) existing.setCallNumber1Typ(phBookRec.getCallNumber1Typ());
							if (dataEntry[2] != null) existing.setCallNumber1ExtInt(phBookRec.getCallNumber1ExtInt());
							if (dataEntry[3] != null) existing
									.setCallNumber2(phBookRec
											.getCallNumber2());
							if (dataEntry[4] != null) existing.setCallNumber2Typ(phBookRec.getCallNumber2Typ());
							if (dataEntry[4] != null) existing.setCallNumber2ExtInt(phBookRec.getCallNumber2ExtInt());
							
							if (dataEntry[5] != null) existing
									.setCallNumber3(phBookRec
											.getCallNumber3());
							if (dataEntry[6] != null) existing.setCallNumber3Typ(phBookRec.getCallNumber3Typ());
							if (dataEntry[6] != null) existing.setCallNumber3ExtInt(phBookRec.getCallNumber3ExtInt());
							if (dataEntry[7] != null) existing
									.setCallNumber4(phBookRec
											.getCallNumber4());
							if (dataEntry[8] != null) existing.setCallNumber4Typ(phBookRec.getCallNumber4Typ());
							if (dataEntry[8] != null) existing.setCallNumber4ExtInt(phBookRec.getCallNumber4ExtInt());
							if (dataEntry[9] != null) existing
									.setStandardCallNumber(phBookRec
											.getStandardCallNumber());
							if (dataEntry[10] != null) existing.setRingTone(phBookRec
									.getRingTone());
							// AB-Ansage Update
							existing.setAbAnsageAktiv(true);
							// Announcement name and function are also overwritten when the row is
							// too short to contain their column, using the defaults built above.
							if (dataEntry.length < 12 || dataEntry[11] != null) existing.setAbAnsageName(phBookRec
									.getAbAnsageName());
							if (dataEntry.length < 13 || dataEntry[12] != null) existing.setAbAnsageFkt(phBookRec.getAbAnsageFkt());
						}
					}
				} else {
					notImportedEntrys.addElement(""
							+ parent.getCountOfNumberEntrys() + "/"
							+ parent.getMaxCountOfNumberEntrys() + ":"
							+ entry);
					// Programmieren Knopf abschalten bei Speicher voll
					if ((parent.getMaxCountOfNumberEntrys() - 
									parent.getCountOfNumberEntrys()) == 0) {
						// With no free slots left, tab index 2 is disabled.
						parent.tabbedPane.setEnabledAt(2, false);
					}
				}
			}
		}
		// Liste der Datensätze, die nicht übernommen worden sind anzeigen
		if (notImportedEntrys.size() > 0) {
			// Rejected rows are shown as entries of a combo box inside one message dialog under
			// the "NichtImportiert" text.
			JComboBox box = new JComboBox(notImportedEntrys);
			Object[] message = new Object[] {
					ResUtil.ReadString(AppGlobals.appResource, "NichtImportiert"),
					box };
			JOptionPane.showMessageDialog(AppGlobals.appWindow, message);
		}

		// Saves the merged list, rebuilds tab 0 from it and, when entries exist, enables tab 1 and
		// loads the first entry into the editor.
		parent.saveToDoc();

		// Daten in Tabelle darstellen
		parent.tabbedPane.setComponentAt(0, parent.getRufnummernListe());
		if (parent.rufnummernListe.size() > 0) {
			parent.tabbedPane.setEnabledAt(1, true);
			parent.editorPane.updateEditPanel(
					(PhonebookComponent) parent.rufnummernListe.get(0), 0);
		}
		parent.rufnummernTable.repaint();

		// Returns true on every path that reaches the end.
		return true;
	}

	public CsvImportExportPanel getCsvPanel() {
		return null;
	}

	/**
	 * CSV action dialogs are parented to the main application window.
	 */
	public Frame getParent() {
		return AppGlobals.appWindow;
	}

	/**
	 * Maps text to a supported type code by exact match against each code's decimal string; null
	 * or unmatched text gives 0. Unlike the import path, the value is not passed through
	 * convertOfOldFormat.
	 */
	private int getRufnummernTyp(String org) {
		int standard = 0;
		int rufnummernTypen[] = PhonebookNumberTyps.getSupportedRufnummernTypen();
		boolean notFound = true;
		String tmp = null;
		if (org != null) {
			tmp = org;
			for (int i = 0; i < rufnummernTypen.length && notFound; i++) {
				if (tmp.equals(""+rufnummernTypen[i])) {
					standard = rufnummernTypen[i];					
				}
			}
		}
		return standard;
	}

	
	/**
	 * Die Methode prüft ob im im Satz eine Standardnummer gibt- 
	 * Wenn die Standardnummer leer ist hat diese den Wert -1.  
	 * In der Standardnummer ist nur ein Wert von 0 bis 3 möglich.
	 *   
	 * @param dataEntry - Zeile mit Rufnummerndaten
	 * @return Standardnummer (0 bis 3) bzw. (-1)
	 */
	private int getStandardRufnummer(final String[] dataEntry) {
		// Slot s has its number at index 1+2*s and its type at 2+2*s. Example: column 9 "2" checks
		// dataEntry[5] non-empty and dataEntry[6] not KOMMENTAR. Without column 9, the first
		// number with a non-null, non-comment type wins; an untyped number is only a fallback:
		// slot 0 untyped and slot 1 typed gives 1.
		int standard = -1;

		if (null != dataEntry[9] && !dataEntry[9].equals("")) {
			if (dataEntry[9].matches("\\d+")
					&& 0 <= Integer.parseInt(dataEntry[9])
					&& Integer.parseInt(dataEntry[9]) <= 3) {
				if (dataEntry[1 + Integer.parseInt(dataEntry[9]) * 2] != null
						&& dataEntry[1 + Integer.parseInt(dataEntry[9]) * 2]
								.length() > 0) {
					standard = Integer.parseInt(dataEntry[9]);
					
					if (standard > -1) {
						String rnTyp = dataEntry[1 + standard*2 + 1];
						if (rnTyp != null) {
							if (getRufnummernTyp(rnTyp) == PhonebookNumberTyps.KOMMENTAR) {
								standard = -1;
							}
						}
					}
				}
			}

		} else {
			for (int i = 0; i < 4; i++) {
				if (dataEntry[1 + i * 2] != null
						&& dataEntry[1 + i * 2].length() > 0) {
					if (dataEntry[2 + i * 2] != null) {
						if (getRufnummernTyp(dataEntry[2 + i * 2]) != PhonebookNumberTyps.KOMMENTAR) {
							standard = i;
							break;
						}
					} else if (standard == -1) {
						standard = i;
					}
				}
			}
		}

		return standard;
	}

	/**
	 * Accepts 0 to 8 for COMfortel1500/1600 and 0 to 16 for other phone types; null, non-numeric
	 * or out-of-range text gives 0.
	 */
	private int getKlingelRhythmus(String org) {
		int ok = 0;
		TELEFON_TYPE telefontyp = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
		
		if (org != null) {
			if (telefontyp == TELEFON_TYPE.COMfortel1500
					|| telefontyp == TELEFON_TYPE.COMfortel1600) {
				if (org.matches("\\d+") && 0 <= Integer.parseInt(org)
						&& Integer.parseInt(org) <= 8) {
					ok = Integer.parseInt(org);
				}
			} else {
				if (org.matches("\\d+") && 0 <= Integer.parseInt(org)
						&& Integer.parseInt(org) <= 16) {
					ok = Integer.parseInt(org);
				}
			}
		}
		return ok;
	}
	
	/**
	 * True when at most one of the four type fields is KOMMENTAR; two comment slots reject the
	 * row.
	 */
	private boolean checkKommentarAnzahl(PhonebookComponent tableRec) {
		int kommentare = 0;
		
		if (tableRec.getCallNumber1Typ() == PhonebookNumberTyps.KOMMENTAR)
			kommentare++;
		if (tableRec.getCallNumber2Typ() == PhonebookNumberTyps.KOMMENTAR)
			kommentare++;
		if (tableRec.getCallNumber3Typ() == PhonebookNumberTyps.KOMMENTAR)
			kommentare++;
		if (tableRec.getCallNumber4Typ() == PhonebookNumberTyps.KOMMENTAR)
			kommentare++;
		
		return (kommentare <= 1);
	}

	/**
	 * Word-wrapping, transparent, read-only with 5 px padding so the text areas act as labels;
	 * returns the same instance for chaining.
	 */
	protected JTextAreaWithoutFocus getTextAreaPropertis(
			JTextAreaWithoutFocus textArea) {
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		textArea.setBorder(new EmptyBorder(5, 5, 5, 5));
		return textArea;
	}
	
	/**
	 * Exact comparison with "WINDOWS" as reported by OperationSystemInfo; getPanel calls it twice
	 * and both results must match.
	 */
	private boolean isWindows(){
		String os = OperationSystemInfo.getOperationSystem();
		return os.equals("WINDOWS");
	}

}
