package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Einzelnes ModulPanel fuer das CF1400.
 *
 */
public class TeleModule1400 extends BaseQuestionDbView  {

	/**
	 * Id fuer ein ModulPanel1400
	 */
	public static int CF1400_DIALMODUL = 4;

	/**
	 * Id fuer ein ModulPanel1400
	 */
	public static int CF1400_XTENSION = 5;

	protected JPanel panelCenter;

	protected JPanel panelSouth;

	/**
	 * Konstruktor
	 */
	public TeleModule1400() {
		super();
	}

	/* (non-Javadoc)
	 * @see de.velmerio.lib.view.BaseDbView#init()
	 */
	@Override
	protected void init() {
		super.init();
		panelCenter = new JPanel(new BorderLayout());
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
	}

	@Override
	protected void fillDisplay() {
		// Entferne alle Komponenten aus dem Center-Panel
		panelCenter.removeAll();
		ModulPanel1400 modul;
		// Always shows only the dial module, with id 4 and the name "xtension0", regardless of the
		// question's answers.
		modul = new ModulPanel1400(CF1400_DIALMODUL, "xtension0");
		panelCenter.add(modul, BorderLayout.CENTER);
		panelCenter.updateUI();
	}

	/**
	 * @see de.velmerio.lib.view.MultiQuestionEdit#getQuestionPanel(de.velmerio.lib.database.Question, int)
	 */
	@Override
	public JPanel getQuestionPanel(Question question, int hiliteQuest) {
		// Only delegates to the base class. The module view comes from fillDisplay.
		return super.getQuestionPanel(question, hiliteQuest);
	}

} // TeleModule1400
