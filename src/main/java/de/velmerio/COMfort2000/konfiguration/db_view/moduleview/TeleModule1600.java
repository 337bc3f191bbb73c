/*
 * Shows the question text above a scrollable CF1600 dial module panel with id 4 and an empty name.
 * getQuestionPanel builds the view on every call: it runs init, stores the question, expands its
 * help URL, fills the text area at the top and puts a new module panel in the scroll pane sp.
 * fillDisplay reuses sp, so it relies on getQuestionPanel having run first.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * ModulPanel fuer das CF1600.
 */
public class TeleModule1600 extends BaseQuestionDbView {

	/**
	 * Id fuer ein ModulPanel1600
	 */
	public static int CF1600_DIALMODUL = 4;

	/**
	 * Id fuer ein ModulPanel2600
	 */
	public static int CF2600_DIALMODUL = 4;

	/**
	 * Id fuer ein ModulPanel2600
	 */
	public static int CF2600_XTENSION = 5;

	/**
	 * Konstruktor
	 */
	public TeleModule1600() {
		super();
	}
	
	/**
	 * Created on the first getQuestionPanel call and reused by later calls.
	 */
	private JTextAreaWithoutFocus textArea;

	BaseScrollPane sp;

	/**
	 * Initialisieren des DBView
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#init()
	 */
	@Override
	protected void init() {
		super.init();
	}

	/**
	 * Panel mit eingetragenen Zahlen anzeigen.
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#fillDisplay()
	 */
	@Override
	protected void fillDisplay() {	
		ModulPanel1600 modul = new ModulPanel1600(CF1600_DIALMODUL, "");
		// Replacing the viewport view swaps out the previous module panel instead of adding a
		// second one.
		sp.setViewportView(modul);
		sp.updateUI();
	}

	/**
	 * Konstruiere das DBView.
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#getQuestionPanel(de.velmerio .lib.database.Question, int)
	 */
	@Override
	public JPanel getQuestionPanel(Question quest, int questNo) {
		try {
			init();
			this.quest = quest;
			String helpUrl = this.quest.getHelpUrl();

			Help.getHelp().ExpandURL(helpUrl);

			if (null == textArea) {
				textArea = new JTextAreaWithoutFocus();
			}
			setTextAreaPropertis(textArea);
		    textArea.setText(this.quest.getQuestionText());
			panelMain.add(textArea,BorderLayout.NORTH);
			ModulPanel1600 modul = new ModulPanel1600(CF1600_DIALMODUL, "");
			sp = new BaseScrollPane(modul);
			panelMain.add(sp, BorderLayout.CENTER);
		} catch (Exception e) {
			// An exception during building is only printed, and panelMain is still returned with
			// whatever was added before the failure.
			e.printStackTrace();
		}

		return panelMain;
	}

} // TeleModule1600
