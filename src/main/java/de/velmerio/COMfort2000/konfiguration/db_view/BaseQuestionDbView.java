/*
 * Subclasses override init to build panelMain and fillDisplay to show the question's data.
 * getQuestionPanel calls both only after quest and the phone-type flags are set, so both can use
 * them. saveToDoc always reports success. clearReferenzes drops the question, the document and the
 * panel once the page is no longer needed.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Basis der COMfortel-Einstellungsseiten: getQuestionPanel() merkt sich die Frage,
 * ermittelt den Telefontyp, baut mit init() das Hauptpanel und fuellt es mit fillDisplay().
 */
public abstract class BaseQuestionDbView implements BaseQuestionView {

	public Question quest;
	protected EtsMdiDocument document;
	protected ViewInfo viewInfo = new DefaultDynamicViewInfo();
	protected JPanel panelMain;

	protected boolean isCOMfortel1400 = false;
	protected boolean isCOMfortel2500 = false;
	protected boolean isCOMfortel2600 = false;

	public BaseQuestionDbView() {
	}

	/** Erzeugt das Hauptpanel */
	protected void init() {
		// getQuestionPanel returns panelMain, so an override that neither calls this nor assigns
		// the field makes it return null.
		panelMain = new JPanel(new BorderLayout());
	}

	/** Traegt die Daten der Frage in die Seite ein */
	protected void fillDisplay() {
	}

	protected void setPhoneType() {
		// This requires the application window to be a COMfort2000Main. At most one flag ends up
		// true, and any other phone type leaves all three false.
		AppGlobals.TELEFON_TYPE t = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
		isCOMfortel1400 = t == AppGlobals.TELEFON_TYPE.COMfortel1400;
		isCOMfortel2500 = t == AppGlobals.TELEFON_TYPE.COMfortel2500;
		isCOMfortel2600 = t == AppGlobals.TELEFON_TYPE.COMfortel2600;
	}

	public JPanel getQuestionPanel(Question quest, int firstEditableColumn) {
		this.quest = quest;
		// The order matters: quest and the flags must be set before init and fillDisplay run,
		// because both may read them.
		setPhoneType();
		init();
		Help.getHelp().ExpandURL(quest.getHelpUrl());
		fillDisplay();
		return panelMain;
	}

	public boolean saveToDoc() {
		return true;
	}

	public void setDocument(EtsMdiDocument document) {
		this.document = document;
	}

	public EtsMdiDocument getDocument() {
		return document;
	}

	public ViewInfo getViewInfo() {
		return viewInfo;
	}

	/**
	 * After this, getDocument returns null and a later fillDisplay would find no question.
	 */
	public void clearReferenzes() {
		quest = null;
		document = null;
		panelMain = null;
	}

	/**
	 * Turns the text area into a read-only, transparent, word-wrapped label. The empty border is
	 * 10, 5, 20 and 5 pixels (top, left, bottom, right).
	 */
	protected void setTextAreaPropertis(JTextAreaWithoutFocus textArea) {
		textArea.setText("");
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		textArea.setBorder(new EmptyBorder(10, 5, 20, 5));
	}
}
