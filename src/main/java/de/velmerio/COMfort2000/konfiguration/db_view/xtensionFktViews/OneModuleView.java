/*
 * Builds a Swing panel for configuring the function keys of one module: a scrollable parameter
 * editor sits in the centre, and a tabbed pair of key panels for levels 0 and 1 sits on the east.
 * Whenever a key is chosen, displayKeyFktParamView swaps in the editor that matches that key's
 * function code. That editor is kept in paramView, which is the state that saveToDoc and
 * saveCurrentFunktion delegate to. Switching tabs first saves the current editor, then resets both
 * key panels and shows key 0 of the newly selected level. The constructor stores all fields before
 * it calls the overridable init, and the subclass relies on that order.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.HelpLinkView;
import de.velmerio.COMfort2000.konfiguration.db_view.Tasten2500Panel;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OneModuleView implements ChangeListener, FktChangeListener {

	protected FktTastenGruppe fktTastenGrp = null;
	protected FktTastenGrpListe fktTastenGrpListe = null;
	protected Question anyQuest = null;
	protected Tasten2500Panel tastenEbene0View = null;
	protected Tasten2500Panel tastenEbene1View = null;
	/**
	 * The editor currently shown. It is null only until the first displayKeyFktParamView call,
	 * which init makes.
	 */
	protected BaseXtensionFktView paramView = null;
	protected JPanel viewPanel = null;
	protected JPanel fktParamsPanel=null;
	/**
	 * This default is always overwritten by the constructor before init runs, so an overriding
	 * init can branch on it.
	 */
	protected AppGlobals.TELEFON_TYPE type = AppGlobals.TELEFON_TYPE.COMfortel2600;

	public OneModuleView(FktTastenGruppe fktTastenGrp, FktTastenGrpListe fktTastenGrpListe, Question anyQuest, AppGlobals.TELEFON_TYPE type) {
		super();
		this.fktTastenGrp = fktTastenGrp;
		this.fktTastenGrpListe = fktTastenGrpListe;
		this.anyQuest = anyQuest;
		this.type = type;
		// init is called from the constructor, so an override runs before any subclass field
		// initializers; it may only rely on the fields assigned above.
		init();
	}

	protected void init() {
		viewPanel = new JPanel(new BorderLayout());

		fktParamsPanel = new JPanel(new BorderLayout());
		viewPanel.add(new BaseScrollPane(fktParamsPanel), BorderLayout.CENTER);

		JTabbedPane tastenTab = new JTabbedPane();
		tastenTab.setTabPlacement(JTabbedPane.TOP);

		// Both level panels get this view and share the same key group and group list; only the
		// level index (0 or 1) differs.
		tastenEbene0View = new Tasten2500Panel(this, 0, fktTastenGrp, fktTastenGrpListe,15);
		tastenTab.add(ResUtils.readResourceString("XtensionModulEbene1"), tastenEbene0View);
		
		tastenEbene1View = new Tasten2500Panel(this, 1, fktTastenGrp, fktTastenGrpListe,15);
		tastenTab.add(ResUtils.readResourceString("XtensionModulEbene2"), tastenEbene1View);
		// Registered only after both tabs exist. Adding the first tab selects it, which would
		// otherwise call stateChanged while tastenEbene1View is still null.
		tastenTab.addChangeListener(this); 

		viewPanel.add(new BaseScrollPane(tastenTab), BorderLayout.EAST);
		// getFktTasteAt takes the key index first and the level second, so this shows key 0 of
		// level 0 as the initial editor.
		displayKeyFktParamView(fktTastenGrp.getFktTasteAt(0,0));

	}

	/**
	 * Discards the old editor without saving it, then builds a new one from the key's function
	 * code. stateChanged saves before calling this; other callers can save through
	 * saveCurrentFunktion.
	 */
	public void displayKeyFktParamView(Funktionstaste fktTaste) {
		fktParamsPanel.removeAll();

		// Several codes share one editor: 8 to 10, 53/58, 54/61 and 63 to 65. Likewise 31, 86, 88,
		// 90, 92, 95, 97 and 99 all use KonfigSchaltAll, 51, 89 and 100 use VoiceMailAllgemein,
		// and 30 and 60 use Klingelsig. For example, code 9 yields Kw1Tast1AWSTn_View.
		switch(fktTaste.getFunktionsCode()) {

		case 1 : {
			paramView = new Kw1Tast1Shift_View(fktTaste);
			break;
		}

		case 2 : {
			paramView =  new Kw1Tast1Amtleit_View(fktTaste);
			break;
		}

		case 3 : {
			paramView = new Kw1Tast1AmtVerm_View(fktTaste);
			break;
		}

		case 4 : {
			paramView = new Kw1Tast1AmtMsn_View(fktTaste);
			break;
		}

		case 5 : {
			paramView = new Kw1Tast1Anklopfvordef_View(fktTaste);
			break;
		}

		case 6 : {
			paramView = new Kw1Tast1Anruferliste_View(fktTaste);
			break;
		}

		case 7 : {
			paramView = new Kw1Tast1Anrufschutz_View(fktTaste);
			break;
		}

		case 8 : 
		case 9 : 
		case 10 : {
			paramView = new Kw1Tast1AWSTn_View(fktTaste);
			break;
		}

		case 11 : {
			paramView = new Kw1Tast1AWSTnloeschen_View(fktTaste);
			break;
		}

		case 12 : {
			paramView = new Kw1Tast1AWSTuerklingel_View(fktTaste);
			break;
		}

		case 13 : {
			paramView = new Kw1Tast1Aufschalten_View(fktTaste);
			break;
		}

		case 14 : {
			paramView = new Kw1Tast1SekQuestLoeschen_View(fktTaste);
			break;
		}

		case 15 : {
			paramView = new Kw1Tast1SekQuest_View(fktTaste);
			break;
		}

		case 16 : {
			paramView = new Kw1Tast1FollowMe_View(fktTaste);
			break;
		}

		case 17 : {
			paramView = new Kw1Tast1Freiwerk_View(fktTaste);
			break;
		}

		case 18 : {
			paramView = new Kw1Tast1Gesprliste_View(fktTaste);
			break;
		}

		case 19 : {
			paramView = new Kw1Tast1Gruppe_View(fktTaste);
			break;
		}

		case 20 : {
			paramView = new Kw1Tast1GruppeDef_View(fktTaste);
			break;
		}

		case 21 : {
			paramView = new Kw1Tast1GruppenAusloggen_View(fktTaste);
			break;
		}

		case 22 : {
			paramView = new Kw1Tast1GruppenStatus_View(fktTaste);
			break;
		}

		case 23 : {
			paramView = new Kw1Tast1Headset_View(fktTaste);
			break;
		}

		case 24 : {
			paramView = new Kw1Tast1Hotelzimmer_View(fktTaste);
			break;
		}

		case 25 : {
			paramView = new Kw1Tast1IntComAnsage_View(fktTaste);
			break;
		}

		case 26 : {
			paramView = new Kw1Tast1IntComDurch_View(fktTaste);
			break;
		}

		case 27 : {
			paramView = new Kw1Tast1IntComFrei_View(fktTaste);
			break;
		}

		case 28 : {
			paramView = new Kw1Tast1IntComErlaub_View(fktTaste);
			break;
		}

		case 29 : {
			paramView = new Kw1Tast1IntNachricht_View(fktTaste);
			break;
		}

		case 30 : {
			paramView = new Kw1Tast1Klingelsig_View(fktTaste);
			break;
		}

		case 31 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 32 : {
			paramView = new Kw1Tast1KonfigSchalt_View(fktTaste);
			break;
		}

		case 33 : {
			// This is the only editor that receives the key group list. Codes 80 and 102 are the
			// only ones that receive anyQuest.
			paramView = new Kw1Tast1MacroRecorder_View(fktTaste, fktTastenGrpListe);
			break;
		}

		case 34 : {
			paramView = new Kw1Tast1PickupAll_View(fktTaste);
			break;
		}

		case 35 : {
			paramView = new Kw1Tast1Pickup_View(fktTaste);
			break;
		}

		case 36 : {
			paramView = new Kw1Tast1Projekt_View(fktTaste);
			break;
		}

		case 37 : {
			paramView = new Kw1Tast1ProjektVordef_View(fktTaste);
			break;
		}

		case 38 : {
			paramView = new Kw1Tast1Raumueberwachung_View(fktTaste);
			break;
		}

		case 39 : {
			paramView = new Kw1Tast1Relais_View(fktTaste);
			break;
		}

		case 40 : {
			paramView = new Kw1Tast1RueckrufListe_View(fktTaste);
			break;
		}

		case 41 : {
			paramView = new Kw1Tast1SmsAuto_View(fktTaste);
			break;
		}

		case 42 : {
			paramView = new Kw1Tast1SmsListe_View(fktTaste);
			break;
		}

		case 43 : {
			paramView = new Kw1Tast1Sperrwerk_View(fktTaste);
			break;
		}

		case 44 : {
			paramView = new Kw1Tast1Chef_View(fktTaste);
			break;
		}

		case 45 : {
			paramView = new Kw1Tast1Telefonschloss_View(fktTaste);
			break;
		}

		case 46 : {
			paramView = new Kw1Tast1Termin_View(fktTaste);
			break;
		}

		case 47 : {
			paramView = new Kw1Tast1TvM_View(fktTaste);
			break;
		}

		case 48 : {
			paramView = new Kw1Tast1Tuerfunktion_View(fktTaste);
			break;
		}

		case 49 : {
			paramView = new Kw1Tast1TuerfunktionDef_View(fktTaste);
			break;
		}

		case 51 : {
			paramView = new Kw1Tast1VoiceMailAllgemein_View(fktTaste);
			break;
		}

		case 52 : {
			paramView = new Kw1Tast1VoiceMailDefeniert_View(fktTaste);
			break;
		}

		case 53 : 
		case 58 : {
			paramView = new Kw1Tast1WartefeldIntern_View(fktTaste);
			break;
		}

		case 54 : 
		case 61 : {
			paramView = new Kw1Tast1WartefeldExtern_View(fktTaste);
			break;
		}

		case 55 : {
			paramView = new Kw1Tast1WartfeldZentrale_View(fktTaste);
			break;
		}

		case 56 : {
			paramView = new Kw1Tast1Zielwahl_View(fktTaste);
			break;
		}

		case 59 : {
			paramView = new Kw2Tast1Hotelzimmer_View(fktTaste);
			break;
		}

		case 60 : {
			paramView = new Kw1Tast1Klingelsig_View(fktTaste);
			break;
		}

		case 62 : {
			paramView = new Kw1Tast1VoiceOverIp_View(fktTaste);
			break;
		}

		case 63 : 
		case 64 : 
		case 65 : {
			paramView = new Kw1Tast1AWSMsnDDI_View(fktTaste);
			break;
		}

		case 66 : {
			paramView = new Kw1Tast1AWSMsnloeschen_View(fktTaste);
			break;
		}

		// Anrufbeantworter
		case 67 : {
			paramView = new Kw1Tast1AbBereitschaft_View(fktTaste);
			break;
		}

		case 68 : {
			paramView = new Kw1Tast1AbAutomatik_View(fktTaste);
			break;
		}

		case 71 : {
			paramView = new Kw1Tast1AbGespraechsmitschnitt_View(fktTaste);
			break;
		}

		case 72 : {
			paramView = new Kw1Tast1AbGespraechsmitschnittAktuellesGespraech_View(fktTaste);
			break;
		}

		case 73 : {
			paramView = new Kw1Tast1AbMemo_View(fktTaste);
			break;
		}

		case 74 : {
			paramView = new Kw1Tast1AbNachrichtenweiterleitung_View(fktTaste);
			break;
		}

		case 75 : {
			paramView = new Kw1Tast1AbListeOeffnen_View(fktTaste);
			break;
		}

		case 76 : {
			paramView = new Kw1Tast1Powersave_View(fktTaste);
			break;
		}

		case 77 : {
			paramView = new Kw1Tast1AbAnsagenkonfiguration_View(fktTaste);
			break;
		}

		case 78 : {
			paramView = new Kw1Tast1AnsagenkonfigurationDefiniert_View(fktTaste);
			break;
		}

		case 79 : {
			paramView = new Kw1Tast1AbAnsageAendernAllgemein_View(fktTaste);
			break;
		}

		case 80 : {
			paramView = new Kw1Tast1AbAnsageAendernDefiniert_View(fktTaste, anyQuest);
			break;
		}

		case 85 : {
			paramView = new Kw1Tast1AutoRufannahme_View(fktTaste);
			break;
		}

		case 86 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 87 : {
			paramView = new VMBoxBereitschaft_View(fktTaste);
			break;
		}

		case 88 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 89 : {
			paramView = new Kw1Tast1VoiceMailAllgemein_View(fktTaste);
			break;
		}

		case 90 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 91 : {
			paramView = new VMBoxFernabfrage_View(fktTaste);
			break;
		}

		case 92 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 93 : {
			paramView = new VMBoxWeiterleitung_View(fktTaste);
			break;
		}

		case 94 : {
			paramView = new VMBoxSprachnotiz_View(fktTaste);
			break;
		}

		case 95 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 96 : {
			paramView = new VMBoxVertreter_View(fktTaste);
			break;
		}

		case 97 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 98 : {
			paramView = new VMBoxVerteilen_View(fktTaste);
			break;
		}

		case 99 : {
			paramView = new Kw1Tast1KonfigSchaltAll_View(fktTaste);
			break;
		}

		case 100 : {
			paramView = new Kw1Tast1VoiceMailAllgemein_View(fktTaste);
			break;
		}

		case 101 : {
			paramView = new Kw1Tast1AutoKonfigumschaltung_View(fktTaste);
			break;
		}

		case 102 : {
			paramView = new Kw1Tast1AbAnsage_View(fktTaste, anyQuest);
			break;
		}

		case 103 : {
			paramView = new Kw1Tast1CLIR_View(fktTaste);
			break;
		}

		case 104 : {
			paramView = new Kw1Tast1PowerDial_View(fktTaste);
			break;
		}

		case 105 : {
			paramView = new Kw1Tast1AbVmbSd_View(fktTaste);
			break;
		}

		case 106 : {
			paramView = new Kw1Tast1Memo_View(fktTaste);
			break;
		}

		// Any code without a case, such as 0, 50, 57, 69, 70 or 81 to 84, falls back to
		// KwTastKeine_View. paramView is therefore never left null here.
		default : {
			paramView = new KwTastKeine_View(fktTaste);
			break;
		}


		}

		fktParamsPanel.add(paramView, BorderLayout.CENTER);
		// updateUI makes the panel re-render after its child is replaced.
		fktParamsPanel.updateUI();
		// The help key is built from the code, so code 33 asks for "TastenFktCode33".
		HelpLinkView.getInstance(null).updatePanel("TastenFktCode"+fktTaste.getFunktionsCode());
	}


	/**
	 * Handles two kinds of source: the key tab pane, and events whose source is a Funktionstaste.
	 * Other sources only trigger the save.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		// Saves the outgoing editor before either branch replaces it. The boolean result is
		// ignored, so a failed save does not stop the switch.
		saveToDoc();
		if(source instanceof JTabbedPane) {
			// Selecting the second tab gives index 1, so the editor for key 0 of level 1 is shown.
			int ebene = ((JTabbedPane) source).getSelectedIndex();
			tastenEbene0View.selectKey(0);
			tastenEbene0View.updateKeyNames();
			tastenEbene1View.selectKey(0);
			tastenEbene1View.updateKeyNames();
			displayKeyFktParamView(fktTastenGrp.getFktTasteAt(0, ebene));
		}

		if(source instanceof Funktionstaste) {
			displayKeyFktParamView((Funktionstaste)source);
		}
	}

	/**
	 * Shows the editor for the given key without saving first, unlike stateChanged.
	 */
	@Override
	public void fktChanged(Funktionstaste aFktTaste) {
		displayKeyFktParamView(aFktTaste);
	}

	@Override
	public boolean saveCurrentFunktion() {
		return saveToDoc();
	}

	/**
	 * Returns true when no editor exists yet; otherwise returns the editor's own result.
	 */
	public boolean saveToDoc() {

		if(paramView == null)
			return true;

		return paramView.saveToDoc();
	}

	public JPanel getViewPanel() {
		return viewPanel;
	}
}
