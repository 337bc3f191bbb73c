package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Parameteransicht einer Funktionstaste: Name und Beschreibung der Funktion, Beschriftung und
 * Aenderungsrecht; die Ansichten der einzelnen Funktionen fuegen im Konstruktor ihre Felder hinzu.
 * Der Konstruktor aendert die Taste nicht; saveToDoc() prueft alle Felder und schreibt sie erst dann.
 */
public class BaseXtensionFktView extends JPanel {

	/** Zeichen einer Rufnummer */
	protected static final String ZIFFERN = "1234567890*#";
	/** Laenge von Rufnummern (MSN/DDI) */
	protected static final int LEN_RUFNR = 24;
	/** Laenge von Nutzergruppen-Nummern */
	protected static final int LEN_GRUPPE = 4;
	/** Nachrichten und Fern-Code (Tastendatensatz der 1100/1500/2500) */
	protected static final int LEN_TEXT = 32;
	protected static final int LEN_FERNCODE = 16;

	protected final Funktionstaste fktTaste;
	/** Beschriftung der Taste */
	protected JTextField nameFeld;

	/**
	 * Checks and store actions run in the order they were registered. All checks run before any
	 * store action.
	 */
	private final Vector<BooleanSupplier> pruefungen = new Vector<BooleanSupplier>();
	private final Vector<Runnable> speichern = new Vector<Runnable>();
	private final GridBagConstraints gbc = new GridBagConstraints();

	protected BaseXtensionFktView(Funktionstaste fktTaste) {
		this(fktTaste, true);
	}

	/**
	 * @param mitBeschriftung Beschriftung und Aenderungsrecht bearbeiten (nicht bei unbelegten Tasten)
	 */
	protected BaseXtensionFktView(Funktionstaste fktTaste, boolean mitBeschriftung) {
		super(new GridBagLayout());
		this.fktTaste = fktTaste;
		int code = fktTaste.getFunktionsCode();

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		JLabel titel = new JLabel(Funktionsliste.getFunctionName(AppGlobals.docResource, code));
		titel.setFont(titel.getFont().deriveFont(Font.BOLD));
		add(titel, gbc);
		gbc.gridy++;
		JTextAreaWithoutFocus beschreibung = new JTextAreaWithoutFocus();
		beschreibung.setText(Funktionsliste.getFunctionDescription(AppGlobals.docResource, code));
		beschreibung.setLineWrap(true);
		beschreibung.setWrapStyleWord(true);
		beschreibung.setOpaque(false);
		beschreibung.setEditable(false);
		add(beschreibung, gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;

		// schiebt die Zeilen nach oben
		GridBagConstraints rest = new GridBagConstraints();
		// Row 1000 keeps the filler below every real row. weighty 1.0 gives it all spare height,
		// so the rows stay at the top.
		rest.gridy = 1000;
		rest.weighty = 1.0;
		add(new JPanel(), rest);

		// Without a label, nameFeld stays null, and addRufNr then passes null to the phone-book
		// button.
		if (mitBeschriftung) {
			nameFeld = addTextFeld("FktView_Name", fktTaste.getName(), Funktionstaste.NAME_LAENGE, null, false, fktTaste::setName);
			addCheckBox("FktView_AenderungsRecht", fktTaste.getAenderungsRecht(), fktTaste::setAenderungsRecht);
		}
	}

	/**
	 * Schreibt alle Felder in die Taste, wenn alle gueltig sind
	 * @return false bei ungueltiger Eingabe (das Feld wird markiert, die Taste bleibt unveraendert)
	 */
	public boolean saveToDoc() {
		// Stops at the first invalid field, so only that field gets focus and error feedback.
		for (BooleanSupplier pruefung : pruefungen)
			if (!pruefung.getAsBoolean())
				return false;
		// Store actions run only after every check has passed, so invalid input never writes part
		// of the key.
		for (Runnable r : speichern)
			r.run();
		return true;
	}

	/** Pruefung vor dem Speichern */
	protected void addPruefung(BooleanSupplier pruefung) {
		pruefungen.addElement(pruefung);
	}

	/** Meldet ein ungueltiges Feld */
	protected boolean pruefe(JComponent feld, boolean gueltig) {
		// Focus moves to the field, and the look and feel gives its error feedback.
		if (!gueltig) {
			feld.requestFocusInWindow();
			UIManager.getLookAndFeel().provideErrorFeedback(feld);
		}
		return gueltig;
	}

	/**
	 * Zeile mit Bezeichnung (Textbundle: key_<Funktionscode>, sonst key), Feld und optionalem Knopf
	 */
	protected void addZeile(String key, JComponent feld, JComponent knopf) {
		gbc.gridx = 0;
		// Example: key "FktView_RufNr" with function code 12 looks up "FktView_RufNr_12" first,
		// then "FktView_RufNr".
		add(new JLabel(ResUtils.readResourceStringWithDefaultKey(key + "_" + fktTaste.getFunktionsCode(), key)), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(feld, gbc);
		gbc.weightx = 0.0;
		if (knopf != null) {
			gbc.gridx = 2;
			add(knopf, gbc);
		}
		gbc.gridy++;
	}

	/** Textfeld ohne Zeile */
	protected JTextField textFeld(String wert, int maxLen, String zeichen, boolean pflicht, Consumer<String> setter) {
		// 20 is only the display width. The length rule is maxLen in the check below.
		JTextField feld = new JTextField(wert, 20);
		addPruefung(() -> {
			String text = feld.getText();
			// Empty text is allowed unless pflicht is set. ';' is always rejected, as is anything
			// outside zeichen when zeichen is given.
			return pruefe(feld, (!pflicht || text.length() > 0) && text.length() <= maxLen
					&& text.indexOf(';') < 0		// Trenner in fkt_keys.dat
					&& (zeichen == null || new DefaultInsertChecker(zeichen).isAllowed(text)));
		});
		// The setter gets the text as typed. It runs only from saveToDoc, after all checks.
		speichern.addElement(() -> setter.accept(feld.getText()));
		return feld;
	}

	/**
	 * Textfeld
	 * @param zeichen erlaubte Zeichen, null = alle
	 * @param pflicht darf nicht leer sein
	 */
	protected JTextField addTextFeld(String key, String wert, int maxLen, String zeichen, boolean pflicht,
			Consumer<String> setter) {
		JTextField feld = textFeld(wert, maxLen, zeichen, pflicht, setter);
		addZeile(key, feld, null);
		return feld;
	}

	/** Rufnummer der Taste, wahlweise mit Auswahl aus dem Telefonbuch */
	protected JTextField addRufNr(boolean pflicht, boolean telefonbuch) {
		JTextField feld = textFeld(fktTaste.getRufNr(), LEN_RUFNR, ZIFFERN, pflicht, fktTaste::setRufNr);
		addZeile("FktView_RufNr", feld, telefonbuch ? new RufnrTelefonbuchButton(feld, nameFeld, fktTaste) : null);
		return feld;
	}

	/** Zahl von 0 bis max */
	protected JTextField addZahl(String key, int wert, int max, IntConsumer setter) {
		// Up to three digits and mandatory, so values above 999 cannot be entered whatever max is.
		JTextField feld = addTextFeld(key, "" + wert, 3, "0123456789", true, text -> setter.accept(Integer.parseInt(text)));
		// This check is registered after the field's own check, and saveToDoc stops at the first
		// failure. parseInt therefore only ever sees 1 to 3 digits. Example: "250" with max 99 is
		// rejected.
		addPruefung(() -> pruefe(feld, Integer.parseInt(feld.getText()) <= max));
		return feld;
	}

	/**
	 * Auswahl (Bezeichnung key_Name); die Eintraege (Textbundle key_<Funktionscode>, sonst key) entsprechen den Werten 0, 1, ...
	 */
	protected JComboBox addAuswahl(String key, int wert, IntConsumer setter) {
		String[] texte = ResUtils.readResourceStringArray(key + "_" + fktTaste.getFunktionsCode());
		JComboBox auswahl = new JComboBox(texte != null ? texte : ResUtils.readResourceStringArray(key));
		// An out-of-range value leaves the combo box on its default selection, the first entry.
		if (wert >= 0 && wert < auswahl.getItemCount())
			auswahl.setSelectedIndex(wert);
		addZeile(key + "_Name", auswahl, null);
		speichern.addElement(() -> {
			// With nothing selected, the key keeps its old value.
			if (auswahl.getSelectedIndex() >= 0)
				setter.accept(auswahl.getSelectedIndex());
		});
		return auswahl;
	}

	/** Ein/Aus/Umschalten */
	protected JComboBox addSchaltart() {
		return addAuswahl("FktView_Schaltart", fktTaste.getSchaltart(), fktTaste::setSchaltart);
	}

	/** Rufnummer extern/intern */
	protected JComboBox addRufNrTyp() {
		return addAuswahl("FktView_RufNrTyp", fktTaste.getRufNrTyp(), fktTaste::setRufNrTyp);
	}

	protected JCheckBox addCheckBox(String key, int wert, IntConsumer setter) {
		JCheckBox box = new JCheckBox();
		box.setSelected(wert != 0);
		addZeile(key, box, null);
		// Stored as 1 or 0. Any non-zero value is read as checked.
		speichern.addElement(() -> setter.accept(box.isSelected() ? 1 : 0));
		return box;
	}

	/**
	 * Ansage aus der Dateiliste der SD-Karte ("" = Standardansage); der Name steht in der Nachricht
	 */
	protected JComboBox addAnsage(Question anyQuest) {
		JComboBox ansage = new JComboBox();
		// The empty first entry stands for the standard announcement.
		ansage.addItem("");
		String pfad;
		// Every type other than 2500 and 1400 uses the 2600 announcement path.
		switch (((COMfort2000Main) AppGlobals.appWindow).getTelefonType()) {
		case COMfortel2500 : pfad = VoiceMailFileList.ANNOUNCE_PATH_2500; break;
		case COMfortel1400 : pfad = VoiceMailFileList.ANNOUNCE_PATH_1400; break;
		default : pfad = VoiceMailFileList.ANNOUNCE_PATH_2600;
		}
		try {
			VoiceMailFileList dateien = (VoiceMailFileList) ((ObjectAnswer) anyQuest.getKnowledgeBase()
					.getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
			SdCardFileInfo dir = dateien.getFileInfoOfDirectory(pfad);
			// If the directory is missing, only the empty entry remains.
			for (int i = 0; dir != null && i < dir.getChildCount(); i++)
				ansage.addItem(dir.getChild(i).getNameOnly());
		} catch (LocalizedException e) {
			// If the file list cannot be read, the list keeps only the empty entry and the current
			// message.
			e.printStackTrace();
		}
		ansage.setSelectedItem(fktTaste.getNachricht());
		// A message that is not in the list is added and selected, so saving does not replace it.
		if (ansage.getSelectedIndex() < 0) {
			ansage.addItem(fktTaste.getNachricht());
			ansage.setSelectedItem(fktTaste.getNachricht());
		}
		addZeile("FktView_Ansage", ansage, null);
		speichern.addElement(() -> fktTaste.setNachricht((String) ansage.getSelectedItem()));
		return ansage;
	}
}
