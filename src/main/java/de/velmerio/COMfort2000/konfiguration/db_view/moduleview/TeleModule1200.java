/*
 * Shows one CF1200 dial module inside a scroll pane in the centre of the base question view; each
 * refill throws away the old module panel and builds a new one.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TeleModule1200 extends BaseQuestionDbView {

	/**
	 * Id fuer ein ModulPanel1200
	 */
	public static int CF1200_DIALMODUL = 4;

	/**
	 * Id fuer ein ModulPanel1200
	 */
	public static int CF1200_XTENSION = 5;

	protected JPanel panelCenter;

	protected JPanel panelSouth;

	/* (non-Javadoc)
	 * @see de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView#init()
	 */
	@Override
	protected void init() {
		super.init();
		panelCenter = new JPanel(new BorderLayout());
		// The scroll pane wraps panelCenter, so later refills only need to change panelCenter's
		// children.
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView#fillDisplay()
	 */
	@Override
	protected void fillDisplay() {
		// Clearing first keeps repeated refills from stacking module panels; the new panel uses id
		// 4, which selects the dial module image, and the name "xtension0".
		panelCenter.removeAll();
		ModulPanel1200 modul = new ModulPanel1200(CF1200_DIALMODUL, "xtension0");
		panelCenter.add(modul, BorderLayout.CENTER);
		panelCenter.updateUI();
	}

	/* (non-Javadoc)
	 * @see de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView#getQuestionPanel(de.velmerio.lib.database.Question, int)
	 */
	@Override
	public JPanel getQuestionPanel(Question question, int hiliteQuest) {
		return super.getQuestionPanel(question, hiliteQuest);
	}

}
