/*
 * Uses the same module view but with a different key layout that depends on the phone type,
 * passing 10 instead of 15 to each key panel. Only COMfortel1400 gets the two-level tab pane;
 * every other type gets a single level-0 panel with no tabs, and tastenEbene1View stays null. That
 * null is never reached, because the inherited stateChanged touches both panels only when a tab
 * pane is the source, and no tab pane exists in that layout.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.konfiguration.db_view.Tasten2500Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OneModule_1200_1400View extends OneModuleView {

	public OneModule_1200_1400View(FktTastenGruppe fktTastenGrp, FktTastenGrpListe fktTastenGrpListe, Question anyQuest, AppGlobals.TELEFON_TYPE type) {
		super(fktTastenGrp, fktTastenGrpListe,anyQuest, type );
		
	}

	/**
	 * Runs from the superclass constructor, after type has already been assigned there.
	 */
	@Override
	protected void init() {
		viewPanel = new JPanel(new BorderLayout());

		fktParamsPanel = new JPanel(new BorderLayout());
		viewPanel.add(new BaseScrollPane(fktParamsPanel), BorderLayout.CENTER);

		tastenEbene0View = new Tasten2500Panel(this, 0, fktTastenGrp, fktTastenGrpListe,10);
			
		// Nur das COMfortel 1400 hat eine zweite Tastenebene
		if(type == AppGlobals.TELEFON_TYPE.COMfortel1400) {
			tastenEbene1View = new Tasten2500Panel(this, 1, fktTastenGrp, fktTastenGrpListe,10);
			
			JTabbedPane tastenTab = new JTabbedPane();
			tastenTab.setTabPlacement(JTabbedPane.TOP);
			tastenTab.add(ResUtils.readResourceString("XtensionModulEbene1"), tastenEbene0View);		
			tastenTab.add(ResUtils.readResourceString("XtensionModulEbene2"), tastenEbene1View);
			// As in the base class, registered after both tabs are added so that tab creation does
			// not fire stateChanged.
			tastenTab.addChangeListener(this); 
			viewPanel.add(new BaseScrollPane(tastenTab), BorderLayout.EAST);

		} else {
			tastenEbene0View = new Tasten2500Panel(this, 0, fktTastenGrp, fktTastenGrpListe,10);
			viewPanel.add(new BaseScrollPane(tastenEbene0View), BorderLayout.EAST);

		}
		
		displayKeyFktParamView(fktTastenGrp.getFktTasteAt(0,0));

	}
}
