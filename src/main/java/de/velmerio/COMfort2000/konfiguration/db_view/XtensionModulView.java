/*
 * Shows a module selector above a panel with the function keys of one extension module, and
 * switches that panel when another module is picked. getQuestionPanel reads the key group list
 * from the container question, the module count from the main window, and the tele-module flag and
 * device name from the knowledge base. It then builds the selector and shows the currently chosen
 * module. displayKeyGroupView saves the module view it replaces and builds a new one whose class
 * depends on the phone type; saveToDoc passes saving to that view. The chosen module index is kept
 * in a static field, so it is shared by all instances and survives a rebuild.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.konfiguration.COMfort2000KonfigTreeWnd;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.OneModuleView;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.OneModule_1200_1400View;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * View zur Auswahl eines Xtension-Moduls und Anzeige seiner Funktionstasten
 */

public class XtensionModulView implements BaseQuestionView {
	
  protected Question 		 quest;
  protected EtsMdiDocument etsMdiDocument;
  protected ViewInfo       viewInfo = new DefaultDynamicViewInfo();

  private   JPanel 				panelCenter;
  private	  FktTastenGrpListe fktTastenGrpListe;

  /**
   * The module view now shown; it is saved before being replaced and on saveToDoc.
   */
  private   OneModuleView   currOneModuleView;
	
	/**
	 * Index into the key group list and the selector; the selection action sets it from the button
	 * name.
	 */
	public static int setzeDiesesModul = 0;

  public void setDocument(EtsMdiDocument etsMdiDoc) {
    this.etsMdiDocument = etsMdiDoc;
  }

  public EtsMdiDocument getDocument() {
    return etsMdiDocument;
	}

  public ViewInfo getViewInfo() {
    return this.viewInfo;
	}
	
	public JPanel getQuestionPanel(Question prop_quest, int historyPos) {
		this.quest = prop_quest;
		// Cleared first so that the displayKeyGroupView call below does not save a view left over
		// from an earlier question.
		currOneModuleView = null;

    JPanel panel = new JPanel(new BorderLayout());

    // The question must be a ContainerQuestion whose item is the key group list; anything else
    // throws a ClassCastException here.
    fktTastenGrpListe = (FktTastenGrpListe)((ContainerQuestion)this.quest).getContainerItem();

			int modulCount = ((COMfort2000Main)AppGlobals.appWindow).getXtensionModulCount();

			Help.getHelp().ExpandURL(this.quest.getHelpUrl());

			JTextArea descArea = createTextArea(ResUtils.readResourceString("TastenBlockAuswahl"));

			boolean hasTeleModule = false;
			// These defaults apply when the knowledge base lookup throws: no tele module and the
			// 1500 device name. If only the device lookup fails, the tele flag already read is
			// kept.
			String deviceName = COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1500;
			try {
		    KnowledgeBase base = this.quest.getKnowledgeBase();
		    // The tele-module flag is the bool answer of the second sub-question (index 1) of
		    // TeleModule.
		    hasTeleModule  = ((BoolAnswer)((MultiQuestion)base.getQuestion("TeleModule")).getQuestionAt(1).getAnswer()).getValue();
				deviceName     = base.getString("Property_Device");
			}
			catch(LocalizedException ex) {
				System.out.println("");
			}
			

			XtensionModulSelector modulSelector = new XtensionModulSelector(this.setzeDiesesModul, modulCount,hasTeleModule,deviceName, new ModuleSelectionAction());

			JPanel descPanel = new JPanel(new BorderLayout());
			descPanel.add(descArea,BorderLayout.CENTER);
			descPanel.add(modulSelector,BorderLayout.WEST);
			panel.add(descPanel,BorderLayout.NORTH);

		this.panelCenter = new JPanel(new BorderLayout());
    panel.add(this.panelCenter, BorderLayout.CENTER);

    displayKeyGroupView(fktTastenGrpListe.getGruppeAt(this.setzeDiesesModul));

    return(panel);
	}

  public void clearReferenzes() {
  }
	
		/**
		 * Speichere das Layout des TeleModules
		 */
	public boolean saveToDoc() {
		// Speichere Daten
		if(currOneModuleView != null)
			return currOneModuleView.saveToDoc();

		// Ohne aktuelle Modulansicht wird nichts veraendert
		return true;
	}

	/**
	 * Does nothing until getQuestionPanel has built the centre panel. The view class follows the
	 * phone type from the main window, not the device name read from the knowledge base: 1400 and
	 * 1200 get OneModule_1200_1400View, and every other type gets OneModuleView.
	 */
	public void displayKeyGroupView(FktTastenGruppe obj){
		if(this.panelCenter == null)
			return;

		// Saving the outgoing view here keeps the edits to one module when the user switches to
		// another; the save result is ignored.
		if(currOneModuleView != null)
			currOneModuleView.saveToDoc();

		this.panelCenter.removeAll();

		AppGlobals.TELEFON_TYPE vt = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();

		switch (vt) {
			case COMfortel1400:
			case COMfortel1200: currOneModuleView = new OneModule_1200_1400View(obj,fktTastenGrpListe,quest, vt);
			break;

			default:		currOneModuleView = new OneModuleView(obj,fktTastenGrpListe,quest, vt);

	}
		this.panelCenter.add(currOneModuleView.getViewPanel(), BorderLayout.CENTER);
	this.panelCenter.updateUI();
	}

	/**
	 * Returns read-only, transparent, word-wrapped text with a 5 pixel margin on each side.
	 */
	public static JTextArea createTextArea(String Text) {
		JTextAreaWithoutFocus txtArea = new JTextAreaWithoutFocus();
		txtArea.setText(Text);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setOpaque(false);
		txtArea.setEditable(false);
		txtArea.setBorder(new EmptyBorder(5,5,5,5));
		return txtArea;
	}

	private class ModuleSelectionAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {

			// The button name decides the action: GEHAEUSE calls openXtension30Modul(-1, 1) on the
			// active child window. Any other name is decoded as the module index, so "3" gives 3,
			// and that key group is shown.
			String command = ((JRadioButton) event.getSource()).getName();

			if( command != null && command.equals(XtensionModulSelector.GEHAEUSE))
				((COMfort2000KonfigTreeWnd)((EtsApp)AppGlobals.appWindow).getActiveChild()).openXtension30Modul(-1,1);
			else {
			XtensionModulView.this.setzeDiesesModul =
			Integer.decode(((JRadioButton) event.getSource()).getName()).intValue();

				displayKeyGroupView(fktTastenGrpListe.getGruppeAt(XtensionModulView.this.setzeDiesesModul));
			}
		}
	}

}
