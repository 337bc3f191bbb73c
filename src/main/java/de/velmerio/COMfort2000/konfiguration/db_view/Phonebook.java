/*
 * Shows a phone book stored in four byte-array answers of a MultiQuestion as a table that can be
 * sorted, with further tabs for editing an entry, adding one and import/export. readFromDoc turns
 * the byte arrays into a list of PhonebookComponent through PhoneBookTranslator. The table, both
 * edit panels and the fill level all work on that one list, rufnummernListe, and saveToDoc writes
 * it back through the same translator. init must run before fillDisplay, because it creates
 * panelCenter; fillDisplay then loads the list through getTabbedPanes and getRufnummernListe
 * before the edit panel and the fill level read it. Clicks on the table and its header open an
 * entry, show a popup or sort the list.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.db_ui_components.StringLimitedTextField;
import de.velmerio.COMfort2000.konfiguration.db_view.phonebook.EditPanel;
import de.velmerio.COMfort2000.konfiguration.db_view.phonebook.InnerTabbedPaneChangeListener;
import de.velmerio.COMfort2000.konfiguration.db_view.phonebook.NotEditableTableModel;
import de.velmerio.COMfort2000.konfiguration.db_view.phonebook.PhonebookPopup;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.view.Phonebook_Import_Export_Panel;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class Phonebook extends BaseQuestionDbView implements MouseListener {

	/**
	 * Holds the tabbed pane; it is created in init, then emptied and filled again on each
	 * fillDisplay.
	 */
	protected JPanel panelCenter;

	/**
	 * Edit panel for an existing entry, shown in tab 1 and built with false as its first argument.
	 */
	public EditPanel editorPane;

	/**
	 * Panel for a new entry, shown in tab 2 and built with true; setFuellStandsAnzeige turns tab 2
	 * off when every number slot is used.
	 */
	EditPanel newPane;

	public JTable rufnummernTable;

	public JTabbedPane tabbedPane;

	/**
	 * Entries shown in the table. getRufnummernListe loads it and never leaves it null; header
	 * clicks sort it in place and saveToDoc writes it back. Row indexes passed to the edit panel
	 * are positions in this list.
	 */
	public ArrayList<PhonebookComponent> rufnummernListe;

	/**
	 * Six column titles: the name, numbers 1 to 4 and the melody. They are set in getTabbedPanes
	 * before the table model is built from them.
	 */
	public Vector<String> captions;

	public PhonebookComponent comp;

	/**
	 * Display texts of the standard ring tones, shared by all instances and rebuilt by each call
	 * to init.
	 */
	public static Vector<String> fixStandardRingTones = null;

	/**
	 * 16
	 */
	private static int NAME_LENGTH = 16;
	/**
	 * 4
	 */
	private static int RESERVE_1_LENGTH = 4; // nur darauf achten das
												// NAME_LENGTH +
												// RESERVE_1_LENGTH = 20 Byte
												// ergibt (20 Byte fix vor den
												// Nummern folgen)
	/**
	 * 2
	 */
	private static int RUFNUMMER1_VERWEIS_LENGTH = 2; // 20
	/**
	 * 2
	 */
	private static int RUFNUMMER2_VERWEIS_LENGTH = 2;
	/**
	 * 2
	 */
	private static int RUFNUMMER3_VERWEIS_LENGTH = 2;
	/**
	 * 2
	 */
	private static int RUFNUMMER4_VERWEIS_LENGTH = 2;
	/**
	 * 4
	 */
	private static int RUFNUMMER56_VERWEIS_LENGTH = 4; // nicht benutzen
	/**
	 * 1
	 */
	private static int RUFNUMMER_DEFAULT = 1; // 32
	/**
	 * 1
	 */
	private static int KLINGELMELODIE_LENGTH = 1; // 33
	/**
	 * 2
	 */
	private static int RESERVE_2_LENGTH = 2; // nicht benutzen
	/**
	 * 16+4 (RUFNUMMER1_VERWEIS_OFFSET)
	 */
	private static int RUFNUMMER1_VERWEIS_OFFSET = NAME_LENGTH + RESERVE_1_LENGTH; // 20 -
																			// fix
																			// !!!!
	/**
	 * 20 (RUFNUMMER1_VERWEIS_OFFSET)+2 (RUFNUMMER1_VERWEIS_LENGTH)
	 */
	private static int RUFNUMMER2_VERWEIS_OFFSET = RUFNUMMER1_VERWEIS_OFFSET + RUFNUMMER1_VERWEIS_LENGTH; // 22
																								// -
																								// fix
																								// !!!!
	/**
	 * 22 (RUFNUMMER2_VERWEIS_OFFSET)+2 (RUFNUMMER2_VERWEIS_LENGTH)
	 */
	private static int RUFNUMMER3_VERWEIS_OFFSET = RUFNUMMER2_VERWEIS_OFFSET + RUFNUMMER2_VERWEIS_LENGTH; // 24
																								// -
																								// fix
																								// !!!!
	/**
	 * 24 (RUFNUMMER3_VERWEIS_OFFSET)+2 (RUFNUMMER3_VERWEIS_LENGTH)
	 */
	private static int RUFNUMMER4_VERWEIS_OFFSET = RUFNUMMER3_VERWEIS_OFFSET + RUFNUMMER3_VERWEIS_LENGTH; // 26
																								// -
																								// fix
																								// !!!!
	/**
	 * 26 (RUFNUMMER4_VERWEIS_OFFSET)+2 (RUFNUMMER4_VERWEIS_LENGTH)
	 */
	private static int RUFNUMMER56_VERWEIS_OFFSET = RUFNUMMER4_VERWEIS_OFFSET + RUFNUMMER4_VERWEIS_LENGTH; // 28
																								// -
																								// fix
																								// !!!!
	/**
	 * 28 (RUFNUMMER56_VERWEIS_OFFSET)+4 (RUFNUMMER56_VERWEIS_LENGTH)
	 */
	private static int RUFNUMMER_DEFAULT_OFFSET = RUFNUMMER56_VERWEIS_OFFSET + RUFNUMMER56_VERWEIS_LENGTH; // 32
																									// -
																									// fix
																									// !!!!
	/**
	 * 32 (RUFNUMMER_DEFAULT_OFFSET)+1 (RUFNUMMER_DEFAULT)
	 */
	private static int KLINGELMELODIE_OFFSET = RUFNUMMER_DEFAULT_OFFSET + RUFNUMMER_DEFAULT; // 33
																								// -
																								// fix
																								// !!!!
	/**
	 * 33 (KLINGELMELODIE_OFFSET)+1 (KLINGELMELODIE_LENGTH)+2 (RESERVE_2_LENGTH)
	 */
	private static int NAMEN_OFFSET = KLINGELMELODIE_OFFSET + KLINGELMELODIE_LENGTH + RESERVE_2_LENGTH;

	// ----------------------------------------------------------------------------------------------
	// eine Nummer hat ...
	/**
	 * 40
	 */
	private static int NUMMER_LENGTH = 40;
	/**
	 * 2
	 */
	private static int RESERVE_3_LENGTH = 2;
	/**
	 * 40 (NUMMER_LENGTH)+2 (RESERVE_3_LENGTH)
	 */
	private static int NUMMERN_TYP_OFFSET = NUMMER_LENGTH + RESERVE_3_LENGTH;
	/**
	 * 2
	 */
	private static int NUMMER_TYP_LENGTH = 2;
	/**
	 * 42 (NUMMERN_TYP_OFFSET)+2 (NUMMER_TYP_LENGTH)
	 */
	private static int NAMENS_VERWEIS_OFFSET = NUMMERN_TYP_OFFSET + NUMMER_TYP_LENGTH;
	/**
	 * 2
	 */
	private static int NAMENS_VERWEIS_LENGTH = 2;
	/**
	 * 2
	 */
	private static int RESERVE_4_LENGTH = 2;
	/**
	 * 44 (NAMENS_VERWEIS_OFFSET)+2 (NAMENS_VERWEIS_LENGTH)+2 (RESERVE_4_LENGTH)
	 */
	private static int NUMMERN_OFFSET = NAMENS_VERWEIS_OFFSET + NAMENS_VERWEIS_LENGTH + RESERVE_4_LENGTH;

	// ----------------------------------------------------------------------------------------------

	@Override
	public void init() {
		super.init();
		panelCenter = new JPanel(new GridBagLayout());
		// panelMain comes from the base view; the centre panel sits in its BorderLayout centre.
		panelMain.add(panelCenter, BorderLayout.CENTER);
		// The resource holds the ring tone keys on one line, separated by spaces; each key plus
		// "_Text" names the text that is shown for it, kept in the same order.
		String fixStandardRingTones_local[] = AppGlobals.docResource.readStringArrayInSingleLine(
				"KSQ_MELODIEN_INKLUSIVE_KEINE_LIST", " ");
		// vector
		// mit
		// den
		// "anzeige"-Strings befuellen
		fixStandardRingTones = new Vector<>();
		for (int i = 0; i < fixStandardRingTones_local.length; i++) {
			fixStandardRingTones.add(AppGlobals.docResource.readString(fixStandardRingTones_local[i] + "_Text"));
		}

	}

	/**
	 * Baut die Anzeige des Telefonbuchs auf
	 */
	@Override
	protected void fillDisplay() {
		// Removing the old content first lets fillDisplay run again without stacking a second
		// tabbed pane; each run also reloads the list from the document.
		panelCenter.removeAll();
		// Any exception while building is only printed, so the centre panel stays empty rather
		// than the view failing.
		try {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(0, 0, 0, 0);

			gbc.gridx = 0;
			gbc.gridy = 0;
			panelCenter.add(getTabbedPanes(), gbc);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Erzeugt ein Tabbed Pane f?r die Listen und Editoransicht
	 */
	private JPanel getTabbedPanes() {
		// Tab order is fixed: 0 list, 1 edit, 2 new, 3 import/export. setFuellStandsAnzeige,
		// saveToDoc, mouseClicked and the constructor code below all rely on these indexes.
		tabbedPane = new JTabbedPane();
		JPanel mPanel = new JPanel(new BorderLayout());
		mPanel.add(tabbedPane, BorderLayout.CENTER);
		Vector<String> columnNames;

		// Spaltennamen setzen
		columnNames = new Vector<>();
		// Columns 1 to 4 are the numbers; they match getValue(1) to getValue(4) in
		// getCountOfNumberEntrys and the icon cases in the renderer.
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_TabbedName"));
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_Rufnummer") + " 1");
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_Rufnummer") + " 2");
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_Rufnummer") + " 3");
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_Rufnummer") + " 4");
		columnNames.addElement(ResUtils.readResourceString("TelePersKW_Melodie"));
		captions = columnNames;

		// Panel f?r Editieren und Panel f?r neuen Eintrag erzeugen
		AppGlobals.TELEFON_TYPE telefonType;
		// The phone type comes from the main window, which is cast to COMfort2000Main; the same
		// type goes to both edit panels and to the translator in readFromDoc and saveToDoc.
		telefonType = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
		editorPane = new EditPanel(false, this, telefonType);
		newPane = new EditPanel(true, this, telefonType);

		// getRufnummernListe loads the list here, so it must run before the size check below reads
		// rufnummernListe.
		tabbedPane.add(ResUtils.readResourceString("TelePersKW_TabbedTelefonbuch"), getRufnummernListe());
		tabbedPane.addTab(ResUtils.readResourceString("TelePersKW_TabbedEditieren"), new JScrollPane(editorPane));
		tabbedPane.addTab(ResUtils.readResourceString("TelePersKW_TabbedNeu"), new JScrollPane(newPane));
		tabbedPane.addTab(ResUtils.readResourceString("TelePersKW_TabbedImportExport"), new JScrollPane(getImportExportPanel()));

		// in das Editpanel den ersten Eintrag der Liste anzeigen
		if (rufnummernListe.size() > 0) {
			// With at least one entry, the edit tab opens on entry 0 at row index 0.
			PhonebookComponent comp = rufnummernListe.get(0);
			editorPane.updateEditPanel(comp, 0);
		} else {

			// With no entries, the edit tab is disabled because there is nothing to edit.
			tabbedPane.setEnabledAt(1, false);
		}
		// This is called after all four tabs exist, so its tab-count guard passes and tab 2 gets
		// its enabled state.
		setFuellStandsAnzeige();
		// The change listener is added last, so selection changes that happen while the tabs are
		// being added reach no listener.
		tabbedPane.addChangeListener(new InnerTabbedPaneChangeListener(this));
		return mPanel;
	}

	/**
	 * Erzeugt den TabbedPane der Telefonbuchliste (TabbedPane 1)
	 * 
	 * @return Panel mit der Telefonliste
	 */
	@SuppressWarnings("unchecked")
	public JPanel getRufnummernListe() {
		// readFromDoc returns null when the answers are not byte arrays; an empty list is used
		// then, so later size checks and loops work.
		rufnummernListe = readFromDoc();
		if (rufnummernListe == null)
			rufnummernListe = new ArrayList<>();

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 0, 0);

		gbc.gridx = 0;
		gbc.gridy = 0;

		// The model is built on the same list object that the rest of this class reads and sorts.
		rufnummernTable = new JTable(new NotEditableTableModel(rufnummernListe, captions));

		// Tabelle wird nach Klick auf den Spaltenkopf sortiert
		// Diese Eigenschaften erlauben es eine Spalte selectieren zu k?nnen
		rufnummernTable.setColumnSelectionAllowed(true);
		// Cell selection is combined with multiple intervals; mouseClicked uses only the first
		// selected row.
		rufnummernTable.setRowSelectionAllowed(true);
		rufnummernTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Header nicht verschiebbar und aus Sortierung anhorchbar

		rufnummernTable.getTableHeader().setReorderingAllowed(false);
		// Header clicks reach mouseClicked for sorting. Reordering is off, so the column index
		// found from the x position is also the model column.
		rufnummernTable.getTableHeader().addMouseListener(this);
		rufnummernTable.addMouseListener(this);

		// Setzt die durch geteilenden Linien
		rufnummernTable.setGridColor(Color.gray);
		// Editor setzen
		for(int i = 0; i < rufnummernTable.getColumnModel().getColumnCount(); i++){
			// A fresh editor is made for each column, so no text field is shared between columns.
			rufnummernTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(new StringLimitedTextField("")));
		}
		// Renderer setzen
		setRenderer();
		
		panel.add(new JScrollPane(rufnummernTable), gbc);
		
		return panel;
	}
	
	private void setRenderer(){
		TableColumnModel colModel = rufnummernTable.getColumnModel();
		for(int i = 0; i < rufnummernTable.getColumnCount(); i++){
			// Every column gets its own renderer instance; the renderer reads the row's
			// PhonebookComponent to pick a number-type icon.
			colModel.getColumn(i).setCellRenderer(new TextAreaRendererStandardObj());
		}
	}

	/**
	 * Aktualisiert die F?llstandsanzeige; basierend darauf wird das "neue" Tab
	 * f?r das anlegen eines neuen Eintrags deaktiviert bzw.
	 * aktiviert.
	 * 
	 */
	public void setFuellStandsAnzeige() {
		// The guard lets the method be called before both edit panels and the new tab exist; in
		// that case it does nothing.
		if ((editorPane != null) && (editorPane.fuellStandsanzeige != null) && (newPane != null)
				&& (newPane.fuellStandsanzeige != null) && (tabbedPane.getTabCount() > 2)) {
			// Example: with 37 of 100 number slots used, both panels show the label text, a space
			// and 37/100; at 100/100, tab 2 is disabled so no entry can be added.
			newPane.fuellStandsanzeige.setText(AppGlobals.docResource.readString("TelePersKwF\u00fcllstand") + " "
					+ getCountOfNumberEntrys() + "/" + getMaxCountOfNumberEntrys());
			boolean isEnabled = true;
			if (getCountOfNumberEntrys() >= getMaxCountOfNumberEntrys()) {
				isEnabled = false;
			}
			// Tab 2 is the new-entry tab; it is enabled again once a number is removed and the
			// count drops below the maximum.
			tabbedPane.setEnabledAt(2, isEnabled);
			editorPane.fuellStandsanzeige.setText(AppGlobals.docResource.readString("TelePersKwF\u00fcllstand") + " "
					+ getCountOfNumberEntrys() + "/" + getMaxCountOfNumberEntrys());
			newPane.checkEditableComponents();
		}
	}

	private JPanel getImportExportPanel() {
		// A new import/export panel is built on each call and is given this view.
		return new Phonebook_Import_Export_Panel(this).getPanel();
	}

	/**
	 * Sichert alle angezeigten Daten im Dokument
	 * 
	 * @return true -> es wurde gesichert | false -> es wurde NICHT gesichert
	 */
	@Override
	public boolean saveToDoc() {
	    
	    // Den letzten editierten Eintrag noch zurückschreiben.
	    if(tabbedPane.getSelectedIndex() == 1) {
	        // When the edit tab is showing, its pending changes go into the list first. If that
	        // fails, nothing is written and false is returned so the caller knows the save did not
	        // happen.
	        int savePPC = editorPane.savePhonebookComponentToTableModel();
	        if(savePPC != EditPanel.SUCCESS)
	            return false;
	    }
		

		// Sub-questions by index: 0 names, 1 numbers, 2 references, 3 ring melodies. readFromDoc
		// uses the same order.
		MultiQuestion mQuest = ((MultiQuestion) quest);
		Question question_Namen = mQuest.getQuestionAt(0);
		Question question_Rufnummer = mQuest.getQuestionAt(1);
		Question question_Verweise_auf_Namen = mQuest.getQuestionAt(2);
		Question question_KlingMedolien = mQuest.getQuestionAt(3);

		Answer answer_Namen = question_Namen.getAnswer();
		Answer answer_RufNr = question_Rufnummer.getAnswer();
		Answer answer_Verw_RufNr = question_Verweise_auf_Namen.getAnswer();
		Answer answer_KlingMel = question_KlingMedolien.getAnswer();

		// The list is translated only when the names, numbers and references answers are byte
		// arrays; otherwise the document is left as it is, but true is still returned.
		if ((answer_Namen instanceof ByteArrayAnswer) && (answer_RufNr instanceof ByteArrayAnswer)
				&& (answer_Verw_RufNr instanceof ByteArrayAnswer)) {

			// Das Telefonbuch aus der Datenbank holen
			byte[] pbNames = ((ByteArrayAnswer) answer_Namen).getValue();
			byte[] pbNummern = ((ByteArrayAnswer) answer_RufNr).getValue();
			byte[] pbAnsagen = ((ByteArrayAnswer) answer_Verw_RufNr).getValue();
			byte[] pbMel = ((ByteArrayAnswer) answer_KlingMel).getValue();

			AppGlobals.TELEFON_TYPE telefonType;
			telefonType = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
			// The list is passed with the answers' own arrays and the phone type, and no result is
			// used, so the save depends on the translator filling these arrays.
			PhoneBookTranslator.translateToByteArrays(rufnummernListe,
					pbNames, pbNummern, pbAnsagen, pbMel, telefonType);
		}
		return true;
	}

	/**
	 * Liest alle anzuzeigenden Daten aus dem Dokument Liest das Telefonbuch
	 * aus der Datenbank und liefert es als Liste zurueck.
	 */
	public ArrayList readFromDoc() {
		// Stays null unless both the names and the numbers answers are byte arrays.
		ArrayList ret = null;
		MultiQuestion mQuest = ((MultiQuestion) quest);
		Question question_Namen = mQuest.getQuestionAt(0);
		Question question_Rufnummer = mQuest.getQuestionAt(1);
		Question question_Verweise_auf_Namen = mQuest.getQuestionAt(2);
		Question question_KlingMedolien = mQuest.getQuestionAt(3);

		Answer answer_Namen = question_Namen.getAnswer();
		Answer answer_RufNr = question_Rufnummer.getAnswer();
		Answer answer_Verw_RufNr = question_Verweise_auf_Namen.getAnswer();
		Answer answer_KlingMel = question_KlingMedolien.getAnswer();

		if ((answer_Namen instanceof ByteArrayAnswer) && (answer_RufNr instanceof ByteArrayAnswer)) {

			// Uses the same four answers and the same phone type as saveToDoc, so a list read here
			// matches the layout that is written back.
			ret = PhoneBookTranslator.translateFromByteArrays(
					(((ByteArrayAnswer) answer_Namen).getValue()),
					(((ByteArrayAnswer) answer_RufNr).getValue()),
					(((ByteArrayAnswer) answer_Verw_RufNr).getValue()),
					(((ByteArrayAnswer) answer_KlingMel).getValue()),
					((COMfort2000Main) AppGlobals.appWindow).getTelefonType());
		}
		return ret;
	}

	/**
	 * berechnet und liefert wie viele Namen Eintr?ge m?glich sind
	 * 
	 * @return wie viele Namens-Eintr?ge m?glich sind
	 */
	public int getMaxCountOfNameEntrys() {
		// Delegates to the static form, using the question held by this view.
		return getMaxCountOfNameEntrysStatic(this.quest);
	}

	/**
	 * liefert wie viele Namenseintr?ge m?glich sind (statisch)
	 * 
	 * @param quest
	 *            die Question
	 * @return wie viele Namens-Eintr?ge m?glich sind
	 */
	public static int getMaxCountOfNameEntrysStatic(Question quest) {
		// Sub-question 0 holds the name records. Each record is NAMEN_OFFSET bytes: 16 bytes of
		// name, 4 reserve, four 2-byte number references at offsets 20 to 27, 4 more bytes up to
		// 31, the default number at 32, the melody at 33 and 2 reserve, 36 bytes in all.
		Question questionTemp = ((MultiQuestion) quest).getQuestionAt(0);
		Answer answer_Namen;
		answer_Namen = questionTemp.getAnswer();
		int maxNames = 0;
		if (answer_Namen instanceof ByteArrayAnswer) {
			byte[] pbNames = ((ByteArrayAnswer) answer_Namen).getValue();
			// Integer division drops a partial record: both 3600 and 3630 bytes give 100 names. An
			// answer that is not a byte array gives 0.
			maxNames = pbNames.length / NAMEN_OFFSET;
		}
		return maxNames;
	}

	/**
	 * berechnet und liefert wie viele Telefonnummern Eintr?ge belegt sind
	 * 
	 * @return wie viele Nummern-Eintr?ge belegt sind
	 */
	public int getCountOfNumberEntrys() {
		// Counts filled numbers, not entries. Example: an entry with numbers 1 and 3 set plus an
		// entry with only number 2 gives 2 + 1 = 3.
		int nrCount = 0;
		// Returns 0 before the list is loaded, so setFuellStandsAnzeige can run early.
		if(rufnummernListe != null ) {
			for (int i = 0; i < rufnummernListe.size(); i++) {
				PhonebookComponent comp = rufnummernListe.get(i);
				if (!comp.getValue(1).isEmpty())
					nrCount++;
				if (!comp.getValue(2).isEmpty())
					nrCount++;
				if (!comp.getValue(3).isEmpty())
					nrCount++;
				if (!comp.getValue(4).isEmpty())
					nrCount++;
			}
		}
		return nrCount;
	}

	/**
	 * liefert wie viele Nummer-Eintr?ge m?glich sind
	 * 
	 * @return wie viele Nummern-Eintr?ge m?glich sind
	 */
	public int getMaxCountOfNumberEntrys() {
		// Sub-question 1 holds the number records. Each record is NUMMERN_OFFSET bytes: 40 bytes
		// of number, 2 reserve, a 2-byte type at 42, a 2-byte name reference at 44 and 2 reserve,
		// 48 bytes in all; 4800 bytes give 100 slots.
		Question questionTemp = ((MultiQuestion) quest).getQuestionAt(1);
		Answer answer_RufNr;
		answer_RufNr = questionTemp.getAnswer();
		byte[] pbNummern = ((ByteArrayAnswer) answer_RufNr).getValue();
		int maxNum = pbNummern.length / NUMMERN_OFFSET;
		return maxNum;
	}

	// ********************************************************************************
	// Mouselistener interface-Abteilungen
	@Override
	public void mouseClicked(MouseEvent e) {
		// A double left click opens the first selected row in the edit tab; a single right click
		// shows the popup over the centre panel.
		if (e.getSource() == rufnummernTable) {
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
				// The view row index is used directly as the index into rufnummernListe.
				int[] row = rufnummernTable.getSelectedRows();
				PhonebookComponent comp = rufnummernListe.get(row[0]);
				editorPane.updateEditPanel(comp, row[0]);
				// The fill level is refreshed before the edit tab is shown.
				setFuellStandsAnzeige();
				// Switching to tab 1 changes the selection, which the inner tab change listener
				// receives.
				tabbedPane.setSelectedIndex(1);
			}
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				PhonebookPopup popup = new PhonebookPopup(panelCenter, this);
				popup.showPopup(e);
			}
		} else if (e.getSource() == rufnummernTable.getTableHeader()) {
			// Spaltensortierung behandeln
			int col = rufnummernTable.getColumnModel().getColumnIndexAtX(e.getX());
			// The column is passed to PhonebookComponent through a static setter before
			// Collections.sort uses the components' compareTo; the setting is shared by every list
			// of components.
			PhonebookComponent.setSortCol(col);
			if (AppGlobals.isDebugMode)
				System.err.println("selectedCol" + col);
			// Sorting in place changes which entry each row index refers to.
			Collections.sort(rufnummernListe);
			// updateUI rebuilds the table's look, so it repaints in the new order.
			rufnummernTable.updateUI();
			return;

		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	public Question getViewQuestion() {
		return quest;
	}

	/**
	 * Renders each cell as a new opaque JLabel with the model text and the table's colours for the
	 * selection state. In columns 1 to 4, when the text is not empty, it also shows the icon for
	 * that number's type; columns 0 and 5 never get an icon.
	 */
	private class TextAreaRendererStandardObj extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			JLabel rendererComp = new JLabel(); // neues Label wird erzeugt

			PhonebookNumberTyps imageVector = new PhonebookNumberTyps();
			rendererComp.setOpaque(false); // transparent machen
			// The entry is looked up with the view row index in rufnummernListe.
			PhonebookComponent comp = rufnummernListe.get(row);
			rendererComp.setText((String) table.getModel().getValueAt(row, column));

			rendererComp.setOpaque(true); // undurchsichtig machen
			// Labelfarben zu Tableselectionsfarben machen
			if (isSelected) {
				rendererComp.setForeground(table.getSelectionForeground());
				rendererComp.setBackground(table.getSelectionBackground());

			} else {
				rendererComp.setForeground(table.getForeground());
				rendererComp.setBackground(table.getBackground());
			}
			// Symbol des Nummerntyps auf die rendererkomp setzen
			if (rendererComp.getText() != null && rendererComp.getText().length() > 0) {

				switch (column) {
				case 1:
					// The number type is an index into the icon vector of PhonebookNumberTyps; a
					// new instance of it is created for each rendered cell.
					ImageIcon imIco = imageVector.getImageVector().elementAt(comp.getCallNumber1Typ());
					rendererComp.setIcon(imIco);
					break;
				case 2:
					imIco = imageVector.getImageVector().elementAt(comp.getCallNumber2Typ());
					rendererComp.setIcon(imIco);
					break;
				case 3:
					imIco = imageVector.getImageVector().elementAt(comp.getCallNumber3Typ());
					rendererComp.setIcon(imIco);
					break;
				case 4:
					imIco = imageVector.getImageVector().elementAt(comp.getCallNumber4Typ());
					rendererComp.setIcon(imIco);
					break;
				}

			}
			return rendererComp;

		}

	}

}
