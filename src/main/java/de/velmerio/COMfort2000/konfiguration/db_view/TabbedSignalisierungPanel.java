/*
 * Builds one tabbed panel from a MultiQuestion, giving each of its first three sub-questions its
 * own child view: a general signalling panel, KonfigurationSignalisierung and
 * KonfigurationSignalisierungDefiniert. setDocument must come before getQuestionPanel, because
 * each child takes the document when it is created. saveToDoc hands the save to the child views in
 * the order they were built and stops at the first one that fails. clearReferenzes drops the
 * document and the list of child views.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.konfiguration.view.KonfigurationSignalisierungAllgemeinGridBagPanel;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedSignalisierungPanel implements BaseQuestionView {

	protected EtsMdiDocument etsMdiDocument;

	protected ViewInfo viewInfo;

	/**
	 * Child views built by getQuestionPanel. It is null after clearReferenzes and is recreated on
	 * the next build. Views are only ever appended, so each build adds three more, and saveToDoc
	 * saves all of them.
	 */
	private Vector viewVector = new Vector<>();

	/*************************************************************************************
	 * Konstruktor welcher ein DefaultKonfigViewInfo Objekt erzeugt
	 */
	public TabbedSignalisierungPanel() {
		viewInfo = new DefaultKonfigViewInfo();
	}

	/**
	 * Gibt die gehaltenen Referenzen frei
	 */
	@Override
	protected void finalize() throws Throwable {
		// Releases the document and the child views when the object is collected.
		this.clearReferenzes();
		viewInfo = null;
		super.finalize();
	}

	/*
	 * (non-Javadoc) 
	 * @see de.velmerio.lib.konfigwnd.BaseQuestionView#clearReferenzes()
	 */
	@Override
	public void clearReferenzes() {

		etsMdiDocument = null;

		if (null != viewVector) {
			viewVector.removeAllElements();
			viewVector = null;
		}

	}

	/*
	 * (non-Javadoc) 
	 * @see de.velmerio.lib.konfigwnd.BaseQuestionView#saveToDoc()
	 */
	@Override
	public boolean saveToDoc() {
		// With no children, or after clearReferenzes, nothing is saved and true is returned.
		if (viewVector != null) {
			int countViews = viewVector.size();
			for (int i = 0; i < countViews; i++) {
				// Example: if the second view returns false, the third is not asked and false is
				// returned.
				if (!((BaseQuestionView) viewVector.elementAt(i)).saveToDoc()) {
					return false;
				}

			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.velmerio.lib.konfigwnd.BaseQuestionView#setDocument
	 * (de.velmerio.lib.etsmdi.EtsMdiDocument)
	 */
	@Override
	public void setDocument(EtsMdiDocument newDocument) {
		etsMdiDocument = newDocument;
	}

	public EtsMdiDocument getDocument() {
		return etsMdiDocument;
	}

	public ViewInfo getViewInfo() {
		return viewInfo;
	}

	/**
	 * Arbeitet die Vorbereitung ab um das Panel aufzubauen
	 * 
	 * @param quest
	 *            Question -> MultiQuestion mit Subquestionen
	 * @return JPanel -> Viewpanel
	 */
	@Override
	public JPanel getQuestionPanel(Question quest, int dummy) {

		JPanel panel;
		JPanel panelUebergroesseAnzeige;
		BaseQuestionView view;
		JTabbedPane tabPane;
		String tabbedTitle[];

		// A null question gives no panel; the int argument is not used.
		if (quest == null)
			return null;

		if (viewVector == null)
			viewVector = new Vector<>();

		// URL vorbeireiten
		String helpUrl = quest.getHelpUrl();

		// URL erweitern
		Help.getHelp().ExpandURL(helpUrl);

		panelUebergroesseAnzeige = null;

		// Panel für Frage und Antwort vorbereiten
		//
		panel = new JPanel();
		// The array is sized by the sub-question count, but indexes 0 to 2 are written, so the
		// question needs at least three sub-questions.
		tabbedTitle = new String[((MultiQuestion) quest).getQuestionCount()];
		tabPane = new JTabbedPane();

		// Tabbed mit Question 1
		//
		tabbedTitle[0] = (((MultiQuestion) quest).getQuestionAt(0)).getText();

		view = new KonfigurationSignalisierungAllgemeinGridBagPanel();
		// Each child gets the document held at this moment; a later setDocument does not reach it.
		view.setDocument(etsMdiDocument);
		viewVector.addElement(view);
		panelUebergroesseAnzeige = view
				.getQuestionPanel(((MultiQuestion) quest).getQuestionAt(0), 0);
		// Each tab wraps its child panel in a BaseScrollPane and is titled with the sub-question's
		// text.
		tabPane.addTab(tabbedTitle[0], new BaseScrollPane(panelUebergroesseAnzeige));

		// Tabbed mit Question 2
		//
		tabbedTitle[1] = (((MultiQuestion) quest).getQuestionAt(1)).getText();

		view = new KonfigurationSignalisierung();
		view.setDocument(etsMdiDocument);
		viewVector.addElement(view);
		panelUebergroesseAnzeige = view
				.getQuestionPanel(((MultiQuestion) quest).getQuestionAt(1), 0);
		tabPane.addTab(tabbedTitle[1], new BaseScrollPane(panelUebergroesseAnzeige));

		// Tabbed mit Question 3
		//
		tabbedTitle[2] = (((MultiQuestion) quest).getQuestionAt(2)).getText();

		view = new KonfigurationSignalisierungDefiniert();
		view.setDocument(etsMdiDocument);
		viewVector.addElement(view);
		panelUebergroesseAnzeige = view
				.getQuestionPanel(((MultiQuestion) quest).getQuestionAt(2), 0);
		tabPane.addTab(tabbedTitle[2], new BaseScrollPane(panelUebergroesseAnzeige));

		// TabbedPanel bauen
		panel.setLayout(new GridLayout(1, 0));
		// GridLayout(1, 0) with a single component makes the tab pane fill the whole panel.
		panel.add(tabPane);
		return panel;
	}

}
