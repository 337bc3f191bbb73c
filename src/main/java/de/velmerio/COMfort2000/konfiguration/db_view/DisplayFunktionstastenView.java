/*
 * Builds a configuration page that shows eight function keys as toggle buttons over a display
 * background image, with an editor below for the function assigned to the selected key. init sizes
 * everything from the values set in initDefaultDimensions and creates the keys. fillDisplay must
 * run afterwards: it reads the key group list from the question container and stacks the
 * background and the keys on a layered pane. For each key, displayKeyFktParamView picks an editor
 * class and an icon name from the key's function code, puts the editor in the center panel and
 * draws the icon on the matching key. Releasing the mouse on a key saves the current editor
 * through saveToDoc before the next key's editor replaces it, and a right click also opens a popup
 * menu cached in a static two-slot array.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.BaseXtensionFktView;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AWSMsnDDI_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AWSMsnloeschen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AWSTn_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AWSTnloeschen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AWSTuerklingel_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbAnsageAendernAllgemein_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbAnsageAendernDefiniert_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbAnsage_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbAnsagenkonfiguration_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbAutomatik_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbBereitschaft_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbGespraechsmitschnittAktuellesGespraech_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbGespraechsmitschnitt_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbListeOeffnen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbMemo_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbNachrichtenweiterleitung_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AbVmbSd_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AmtMsn_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AmtVerm_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Amtleit_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Anklopfvordef_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Anruferliste_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Anrufschutz_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AnsagenkonfigurationDefiniert_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Aufschalten_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AutoKonfigumschaltung_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1AutoRufannahme_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1CLIR_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Chef_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1FollowMe_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Freiwerk_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Gesprliste_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1GruppeDef_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Gruppe_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1GruppenAusloggen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1GruppenStatus_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Headset_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Hotelzimmer_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1IntComAnsage_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1IntComDurch_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1IntComErlaub_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1IntComFrei_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1IntNachricht_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Klingelsig_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1KonfigSchaltAll_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1KonfigSchalt_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1MacroRecorder_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Memo_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1PickupAll_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Pickup_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1PowerDial_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Powersave_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1ProjektVordef_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Projekt_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Raumueberwachung_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Relais_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1RueckrufListe_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1SekQuestLoeschen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1SekQuest_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Shift_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1SmsAuto_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1SmsListe_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Sperrwerk_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Telefonschloss_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Termin_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1TuerfunktionDef_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Tuerfunktion_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1TvM_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1VoiceMailAllgemein_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1VoiceMailDefeniert_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1VoiceOverIp_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1WartefeldExtern_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1WartefeldIntern_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1WartfeldZentrale_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw1Tast1Zielwahl_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.Kw2Tast1Hotelzimmer_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.KwTastKeine_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxBereitschaft_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxFernabfrage_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxSprachnotiz_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxVerteilen_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxVertreter_View;
import de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews.VMBoxWeiterleitung_View;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;
import de.velmerio.lib.util.ObjectSizing;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Uses the inherited quest and panelMain. quest supplies the key data in readFromDoc and is passed
 * on to two of the editors, while panelMain receives the north display area and the scrollable
 * editor area.
 */
public class DisplayFunktionstastenView extends BaseQuestionDbView {

		/**
		 * Size of every key button and of every image built by CombinedIcon, 39 by 29 pixels by
		 * default. It must be set before any key or CombinedIcon is created.
		 */
		public Dimension panelDim_FktField;
		public Dimension panelDim_IconField;
		/**
		 * Size of the layered pane and its background panel. Its width also fixes where the right
		 * key column starts.
		 */
		public Dimension panelDim_Display;
		/**
		 * Inset of the left key column from the left edge, and of the right key column from the
		 * right edge of the display.
		 */
		public int       panelDim_XOffset;
		/**
		 * Added to the top coordinate of every key in both columns.
		 */
		public int       panelDim_YOffset;
		
		/**
		 * File name of the display background, appended to AppGlobals.imagesPrefix when init loads
		 * it.
		 */
		public String img_name;
		
		JPanel panelCenter;
		JPanel panelNorth;
		JPanel panelDisplayBackground;

		/**
		 * Has no layout manager of its own here, so the background panel and every key are placed
		 * by the explicit bounds they are given.
		 */
		JLayeredPane panelDisplay;

		/**
		 * Holds all eight keys. mouseReleased walks its elements to clear every key before
		 * selecting the one clicked.
		 */
		ButtonGroup panelTastenGroup;

		/**
		 * The number in each field name equals the tastennummer passed to it in init. There is no
		 * key 116, so index 4 of the display group is never shown.
		 */
		DisplayFunktionsButtonPanel taste112;
		DisplayFunktionsButtonPanel taste113;
		DisplayFunktionsButtonPanel taste114;
		DisplayFunktionsButtonPanel taste115;
		DisplayFunktionsButtonPanel taste117;
		DisplayFunktionsButtonPanel taste118;
		DisplayFunktionsButtonPanel taste119;
		DisplayFunktionsButtonPanel taste120;

		/**
		 * Stays null until fillDisplay calls readFromDoc. After that it feeds every key lookup,
		 * the popup menu and the macro recorder editor.
		 */
		FktTastenGrpListe fktTastenGrpListe;
		
		/**
		 * Editor of the key currently shown. It is replaced on each displayKeyFktParamView call,
		 * and saveToDoc delegates to it.
		 */
		BaseXtensionFktView paramView = null;
	    /**
	     * Static, so both slots are shared by every instance of this view. getPopupMenu reuses a
	     * slot while it still matches the current key group list.
	     */
	    private static FunktionsTastenPopupMenu[] popupMenu = new FunktionsTastenPopupMenu[2];
		

		/**
		 * Builds the fixed layout once. The keys get their positions here, but the layered pane is
		 * only filled later by fillDisplay.
		 */
		protected void init() {

			super.init();
			
			// Must run before the keys are built, because their constructor and CombinedIcon read
			// panelDim_FktField and both offsets.
			initDefaultDimensions();

			panelCenter = new JPanel(new BorderLayout());
			// Must exist before the keys, since each key's constructor adds itself to this group.
			panelTastenGroup = new ButtonGroup();

			// Each key's number is the literal minus this offset: 113 - 1 gives 112 for taste112,
			// and 121 - 1 gives 120 for taste120.
			int PanelNr_offset = 1; 
			
			// The first argument is the row and the second the column. 112 to 115 fill rows 0 to 3
			// on the left, and 117 to 120 fill rows 0 to 3 on the right.
			taste112 = new DisplayFunktionsButtonPanel(0, 0, 113   - PanelNr_offset);
			taste113 = new DisplayFunktionsButtonPanel(1, 0, 114   - PanelNr_offset);
			taste114 = new DisplayFunktionsButtonPanel(2, 0, 115   - PanelNr_offset);
			taste115 = new DisplayFunktionsButtonPanel(3, 0, 116   - PanelNr_offset);
			taste117 = new DisplayFunktionsButtonPanel(0, 1, 118   - PanelNr_offset);
			taste118 = new DisplayFunktionsButtonPanel(1, 1, 119   - PanelNr_offset);
			taste119 = new DisplayFunktionsButtonPanel(2, 1, 120   - PanelNr_offset);
			taste120 = new DisplayFunktionsButtonPanel(3, 1, 121   - PanelNr_offset);

			// This local copy shadows the field for the rest of init. The keys above already read
			// the field through their constructor.
			Dimension panelDim_Display = this.panelDim_Display;
			
			panelNorth = new JPanel(new BorderLayout());
			
			// Fixed to the display size in every size setting. setBounds gives it an area at the
			// origin that matches the background.
			panelDisplay = new JLayeredPane(); 
			panelDisplay.setOpaque(false);   
			panelDisplay.setPreferredSize(panelDim_Display);
			panelDisplay.setSize(panelDim_Display);
			panelDisplay.setMinimumSize(panelDim_Display);
			panelDisplay.setMaximumSize(panelDim_Display);
			panelDisplay.setBackground(Color.GREEN);
			panelDisplay.setBounds(0, 0, panelDim_Display.width, panelDim_Display.height);
			
			// Null layout, so this panel takes the explicit bounds set here to cover the whole
			// layered pane.
			panelDisplayBackground = new JPanel(null);
			panelDisplayBackground.setPreferredSize(panelDim_Display);
			panelDisplayBackground.setSize(panelDim_Display);
			panelDisplayBackground.setMinimumSize(panelDim_Display);
			panelDisplayBackground.setMaximumSize(panelDim_Display);
			panelDisplayBackground.setBounds(0, 0, panelDim_Display.width, panelDim_Display.height);
			// The same background URL is passed as both images of the sized button.
			panelDisplayBackground.add(ObjectSizing.getButtonSized(ResUtil.getResourceURL(AppGlobals.imagesPrefix + img_name),ResUtil.getResourceURL(AppGlobals.imagesPrefix + img_name),false ));
			
			panelNorth.add(panelDisplay,BorderLayout.WEST);
			// Temporary text in the CENTER slot. fillDisplay adds its question text to the same
			// region later.
			panelNorth.add(new JTextArea("DAS IST DAS TESTFELD.."),BorderLayout.CENTER);

			
			
			panelMain.add(panelNorth, BorderLayout.NORTH);
			panelMain.add(new BaseScrollPane(panelCenter),BorderLayout.CENTER);

		}

		/**
		 * Default geometry for the display, the keys and the background image. init depends on
		 * these values being in place before it creates the keys.
		 */
		public void initDefaultDimensions() 
		{
			panelDim_FktField = new Dimension(39,29);
			panelDim_IconField = new Dimension(29,26);
			panelDim_Display   = new Dimension(300,209);
			panelDim_XOffset = 50;
			panelDim_YOffset = 50;
			img_name =  "bg2600.png";
			
		}
		
		/**
		 * Loads the key data, places the keys over the background and shows each key's function
		 * once, so every key gets its icon. Key 112 ends up selected with its editor shown.
		 */
		protected void fillDisplay() 
		{

			// Must come first, because the key lookups below read fktTastenGrpListe.
			readFromDoc();

		 	if (panelDisplay !=null) {
		 		// Clearing first keeps repeated calls from stacking a second copy of the
		 		// background or the keys.
		 		panelDisplay.removeAll();
				// The background goes on the default layer and the keys on the popup layer, so the
				// keys paint above the image.
				panelDisplay.add(panelDisplayBackground,JLayeredPane.DEFAULT_LAYER);
				panelDisplay.add(taste112,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste113,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste114,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste115,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste117,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste118,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste119,JLayeredPane.POPUP_LAYER);
				panelDisplay.add(taste120,JLayeredPane.POPUP_LAYER);

		 	}

			JTextAreaWithoutFocus questText = new JTextAreaWithoutFocus();
			questText.setText(ResUtils.readResourceString("DisplayFunktionstastenQuest_QuestText"));
			questText.setLineWrap(true);
			questText.setWrapStyleWord(true);
			questText.setOpaque(false);
			questText.setEditable(false);
			questText.setBorder(new EmptyBorder(5,5,5,5));
			
			// Adding to the same BorderLayout regions again makes the layout use questText for
			// CENTER in place of the text area init put there.
			panelNorth.add(panelDisplay,BorderLayout.WEST);
			panelNorth.add(questText,BorderLayout.CENTER);

			panelMain.add(panelNorth, BorderLayout.NORTH);
			// A new scroll pane around panelCenter takes over the CENTER region of panelMain on
			// each call.
			panelMain.add(new BaseScrollPane(panelCenter),BorderLayout.CENTER);
			panelMain.updateUI();
			
			// Each key's group index is its number minus 112. For example, taste113 gives index 1
			// and taste117 gives index 5, so indices 0 to 3 and 5 to 8 are used.
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste113.getTastennummer() - 112, 0));

			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste114.getTastennummer() - 112, 0));
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste115.getTastennummer() - 112, 0));
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste117.getTastennummer() - 112, 0));
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste118.getTastennummer() - 112, 0));
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste119.getTastennummer() - 112, 0));
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste120.getTastennummer() - 112, 0));
			// Key 112 is handled last, so its editor is the one left in panelCenter. That matches
			// the selection set on the next line.
			displayKeyFktParamView(fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(taste112.getTastennummer() - 112, 0));
			taste112.setSelected(true);
		}

		/**
		 * quest must be a ContainerQuestion whose container item is a FktTastenGrpListe. Otherwise
		 * the casts throw ClassCastException.
		 */
		private void readFromDoc() {
			
			fktTastenGrpListe = (FktTastenGrpListe)(((ContainerQuestion)quest).getContainerItem());
			
		}
		
		
		/**
		 * Replaces the editor area with the editor for this key's function and updates the key's
		 * icon and the help panel. paramView then points at the new editor, so a later saveToDoc
		 * writes that key's data.
		 */
		public void displayKeyFktParamView(Funktionstaste funktionstaste) 
		{
			
			String param_icon =""; 
			final String default_icon ="FREI.png"; 

			// panelCenter is emptied before the new editor is added, so only one editor is present
			// at a time.
			panelCenter.removeAll();
			
			// Each function code selects an editor class and an icon base name. Codes 8 to 10
			// share one editor, as do 63 to 65 and 54 with 61. Codes 53 and 58 both use the
			// internal waiting field editor.
			switch (funktionstaste.getFunktionsCode()) 
			{
			case 1:  paramView = new Kw1Tast1Shift_View(funktionstaste); param_icon ="";                            	break;
			case 2:  paramView = new Kw1Tast1Amtleit_View(funktionstaste); param_icon ="P_AMTLEITUNG";                   	break;
			case 3:  paramView = new Kw1Tast1AmtVerm_View(funktionstaste); param_icon ="";                            	break;
			case 4:  paramView = new Kw1Tast1AmtMsn_View(funktionstaste); param_icon ="";                             	break;
			case 5:  paramView = new Kw1Tast1Anklopfvordef_View(funktionstaste); param_icon ="MF_ANKLOPFEN";                     	break;
			case 6:  paramView = new Kw1Tast1Anruferliste_View(funktionstaste); param_icon ="MF_ANRUFERLISTE";                  	break;
			case 7:  paramView = new Kw1Tast1Anrufschutz_View(funktionstaste); param_icon ="MF_ANRUFSCHUTZ";                 	break;
			// 8 and 9 fall through to case 10 and get the same editor and icon.
			case 8: 
			case 9: 
			case 10:paramView = new Kw1Tast1AWSTn_View(funktionstaste); param_icon ="MF_AWS_TEILNEHMER";  		          	break;
			case 11:paramView = new Kw1Tast1AWSTnloeschen_View(funktionstaste);  param_icon ="";                     		break;
			case 12:paramView = new Kw1Tast1AWSTuerklingel_View(funktionstaste);  param_icon ="";           				break;
			case 13:paramView = new Kw1Tast1Aufschalten_View(funktionstaste);  param_icon ="";            		    	break;
			case 14:paramView = new Kw1Tast1SekQuestLoeschen_View(funktionstaste);  param_icon ="P_CHEF_SEK_ALLE_AUS";        break;
			case 15:paramView = new Kw1Tast1SekQuest_View(funktionstaste);  param_icon ="";                  				break;
			case 16:paramView = new Kw1Tast1FollowMe_View(funktionstaste); param_icon ="MF_FOLLOW_ME";                     	break;
			case 17:paramView = new Kw1Tast1Freiwerk_View(funktionstaste); param_icon ="P_FREIWERK";                    		break;
			case 18:paramView = new Kw1Tast1Gesprliste_View(funktionstaste); param_icon ="P_LIST";							    break;
			case 19:paramView = new Kw1Tast1Gruppe_View(funktionstaste); param_icon ="MF_GRUPPE";  							break;
			case 20:paramView = new Kw1Tast1GruppeDef_View(funktionstaste); param_icon ="MF_GRUPPE";                        	break;
			case 21:paramView = new Kw1Tast1GruppenAusloggen_View(funktionstaste); param_icon ="P_SEL_KFZ_INAKT";         	break;
			case 22:paramView = new Kw1Tast1GruppenStatus_View(funktionstaste); param_icon ="";                           	break;
			case 23:paramView = new Kw1Tast1Headset_View(funktionstaste); param_icon ="MF_HEADSET";                       		break;
			case 24:paramView = new Kw1Tast1Hotelzimmer_View(funktionstaste); param_icon ="";                              	break;
			case 25:paramView = new Kw1Tast1IntComAnsage_View(funktionstaste); param_icon ="";                             	break;
			case 26:paramView = new Kw1Tast1IntComDurch_View(funktionstaste); param_icon ="";                            	break;
			case 27:paramView = new Kw1Tast1IntComFrei_View(funktionstaste); param_icon ="";     	                         	break;
			case 28:paramView = new Kw1Tast1IntComErlaub_View(funktionstaste); param_icon ="P_INTERCOMERL";            		break;
			case 29:paramView = new Kw1Tast1IntNachricht_View(funktionstaste); param_icon ="";          	                 	break;
			case 30:paramView = new Kw1Tast1Klingelsig_View(funktionstaste); param_icon ="P_RUFMELODIE";          	        break;
			case 31:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="MF_KONFIGUMSCH";        		break;
			case 32:paramView = new Kw1Tast1KonfigSchalt_View(funktionstaste); param_icon ="MF_KONFIGUMSCH";      		    break;
			// Unlike the other editors, the macro recorder also receives the whole key group list.
			case 33:paramView = new Kw1Tast1MacroRecorder_View(funktionstaste, fktTastenGrpListe); param_icon ="";             				break;
			case 34:paramView = new Kw1Tast1PickupAll_View(funktionstaste); param_icon ="P_PICKUP";      	                        	break;
			case 35:paramView = new Kw1Tast1Pickup_View(funktionstaste); param_icon ="P_PICKUP";     	                         	break;
			case 36:paramView = new Kw1Tast1Projekt_View(funktionstaste); param_icon ="P_PROJEKT2";        		                break;
			case 37:paramView = new Kw1Tast1ProjektVordef_View(funktionstaste); param_icon ="P_PROJEKT2";                       	break;
			case 38:paramView = new Kw1Tast1Raumueberwachung_View(funktionstaste); param_icon ="P_FREISPRECHEN";     		break;
			case 39:paramView = new Kw1Tast1Relais_View(funktionstaste); param_icon ="MF_RELAIS";                			break;
			case 40:paramView = new Kw1Tast1RueckrufListe_View(funktionstaste); param_icon ="";                              	break;
			case 41:paramView = new Kw1Tast1SmsAuto_View(funktionstaste); param_icon ="";                                  	break;
			case 42:paramView = new Kw1Tast1SmsListe_View(funktionstaste); param_icon ="";                                	break;
			case 43:paramView = new Kw1Tast1Sperrwerk_View(funktionstaste); param_icon ="P_SPERRWERK";                  		break;
			case 44:paramView = new Kw1Tast1Chef_View(funktionstaste); param_icon ="";                                   	break;
			case 45:paramView = new Kw1Tast1Telefonschloss_View(funktionstaste); param_icon ="P_TELSCHLOSS";               	break;
			case 46:paramView = new Kw1Tast1Termin_View(funktionstaste); param_icon ="P_TERMINRUF";                   		break;
			case 47:paramView = new Kw1Tast1TvM_View(funktionstaste); param_icon ="P_TVM";                                	break;
			case 48:paramView = new Kw1Tast1Tuerfunktion_View(funktionstaste); param_icon ="MF_TUERFKT";                    	break;
			case 49:paramView = new Kw1Tast1TuerfunktionDef_View(funktionstaste); param_icon ="MF_TUERFKT";                	 	break;
			case 51:paramView = new Kw1Tast1VoiceMailAllgemein_View(funktionstaste); param_icon ="";                           	 	    		break;
			case 52:paramView = new Kw1Tast1VoiceMailDefeniert_View(funktionstaste); param_icon ="";                          	 	    		break;
			case 53:paramView = new Kw1Tast1WartefeldIntern_View(funktionstaste); param_icon ="";                            				break;
			// Code 58 reuses the editor of code 53.
			case 58:paramView = new Kw1Tast1WartefeldIntern_View(funktionstaste); param_icon ="";        	                  	    		break;
			// 54 falls through to 61.
			case 54:
			case 61:paramView = new Kw1Tast1WartefeldExtern_View(funktionstaste); param_icon ="";                           	    		break;
			case 55:paramView = new Kw1Tast1WartfeldZentrale_View(funktionstaste); param_icon ="P_ZENTRALE";                     		break;
			case 56:paramView = new Kw1Tast1Zielwahl_View(funktionstaste); param_icon ="P_ZIELWAHL";                             		break;
			case 59:paramView = new Kw2Tast1Hotelzimmer_View(funktionstaste); param_icon ="";                                		break;
			// Same editor class as code 30, but with a different icon.
			case 60:paramView = new Kw1Tast1Klingelsig_View(funktionstaste); param_icon ="P_KLINGELLICHT";                      		break;
			case 62:paramView = new Kw1Tast1VoiceOverIp_View(funktionstaste); param_icon ="P_VOIP_ACCOUNT";                      		break;
			case 63: 
			case 64: 
			case 65:paramView = new Kw1Tast1AWSMsnDDI_View(funktionstaste); param_icon ="MF_AWS_TEILNEHMER";	    	      		break;
			case 66:paramView = new Kw1Tast1AWSMsnloeschen_View(funktionstaste); param_icon ="";                                    	    		break;
			case 67:paramView = new Kw1Tast1AbBereitschaft_View(funktionstaste); param_icon ="P_AB_BEREITSCHAFT";                    		 		break;
			case 68:paramView = new Kw1Tast1AbAutomatik_View(funktionstaste); param_icon ="";               								break;
			case 71:paramView = new Kw1Tast1AbGespraechsmitschnitt_View(funktionstaste); param_icon ="P_AB_MITSCHNITT";                   		break;
			case 72:paramView = new Kw1Tast1AbGespraechsmitschnittAktuellesGespraech_View(funktionstaste); param_icon ="P_AB_MITSCHNITT";       break;
			case 73:paramView = new Kw1Tast1AbMemo_View(funktionstaste); param_icon ="P_MEMOFKT";                                               break;
			case 74:paramView = new Kw1Tast1AbNachrichtenweiterleitung_View(funktionstaste); param_icon ="P_AB_WEITERLEITUNG";                  break;
			case 75:paramView = new Kw1Tast1AbListeOeffnen_View(funktionstaste); param_icon ="P_SCROLLLIST";                                    break;
			case 76:paramView = new Kw1Tast1Powersave_View(funktionstaste); param_icon ="ME_POWER";                                             break;
			case 77:paramView = new Kw1Tast1AbAnsagenkonfiguration_View(funktionstaste); param_icon ="";                                		break;
			case 78:paramView = new Kw1Tast1AnsagenkonfigurationDefiniert_View(funktionstaste); param_icon ="";                               	break;
			case 79:paramView = new Kw1Tast1AbAnsageAendernAllgemein_View(funktionstaste); param_icon ="P_AB_ANSAGE_BEARBEITEN";                break;
			// This editor also receives the question object, as does code 102.
			case 80:paramView = new Kw1Tast1AbAnsageAendernDefiniert_View(funktionstaste, quest); param_icon ="P_AB_ANSAGE_BEARBEITEN";      break;
			
			case 85:paramView = new Kw1Tast1AutoRufannahme_View(funktionstaste); param_icon ="P_AUTOANNAHME";               		break;
			// The general configuration switch editor is reused for several voicemail box codes,
			// paired with different icons.
			case 86:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_BEREITSCHAFT";						break;
			case 87:paramView = new VMBoxBereitschaft_View(funktionstaste); param_icon ="P_VMBOX_BEREITSCHAFT";						break;
			case 88:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_LIST";										break;
			case 89:paramView = new Kw1Tast1VoiceMailAllgemein_View(funktionstaste); param_icon ="P_LIST";									break;
			case 90:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_FERNABFRAGE";					break;
			case 91:paramView = new VMBoxFernabfrage_View(funktionstaste); param_icon ="P_VMBOX_FERNABFRAGE";							break;
			case 92:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_WEITERLEITUNG";					break;
			case 93:paramView = new VMBoxWeiterleitung_View(funktionstaste); param_icon ="P_VMBOX_WEITERLEITUNG";						break;
			case 94:paramView = new VMBoxSprachnotiz_View(funktionstaste); param_icon ="P_MEMOFKT";                         				break;  
			case 95:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_VERTRETER";						break;
			case 96:paramView = new VMBoxVertreter_View(funktionstaste); param_icon ="P_VMBOX_VERTRETER";		    		            break;
			case 97:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_MSG_VERTEILEN";   				break;
			case 98:paramView = new VMBoxVerteilen_View(funktionstaste); param_icon ="P_VMBOX_MSG_VERTEILEN";   						break;
			case 99:paramView = new Kw1Tast1KonfigSchaltAll_View(funktionstaste); param_icon ="P_VMBOX_KONFIG";	    	               	break;
			case 100:paramView = new Kw1Tast1VoiceMailAllgemein_View(funktionstaste); param_icon ="P_VMBOX_KONFIG";	    	            break;
			case 101:paramView = new Kw1Tast1AutoKonfigumschaltung_View(funktionstaste); param_icon ="P_KONFIG_AUTO";	            break;
			case 102:paramView = new Kw1Tast1AbAnsage_View(funktionstaste, quest); param_icon ="P_AB_RUFANNAHME1";	   	         	break;
			case 103:paramView = new Kw1Tast1CLIR_View(funktionstaste); param_icon ="P_CLIR";	            					 	break;
			case 104:paramView = new Kw1Tast1PowerDial_View(funktionstaste); param_icon ="P_POWERDIAL";	    	                    break;
			case 105:paramView = new Kw1Tast1AbVmbSd_View(funktionstaste); param_icon ="P_AB_ACTIV";	    	                        break;
			case 106:paramView = new Kw1Tast1Memo_View(funktionstaste); param_icon ="P_MEMO";	    	                        		break;
			// Codes without a case, such as 0, 50, 57, 69, 70, 81 to 84 or anything above 106, get
			// the empty editor and the P_LEER icon.
			default: paramView = new KwTastKeine_View(funktionstaste); param_icon ="P_LEER";	    	                    break;
			}

			// The base name gets a .png suffix. For example, code 2 yields P_AMTLEITUNG.png, which
			// is looked up under displayfkticons.
			setDisplayFunktionstastenIcon(funktionstaste, param_icon + ".png");
			panelCenter.add(paramView,BorderLayout.CENTER);
			panelCenter.updateUI();
			// Points the help panel at the entry for this function code. For example, code 7 gives
			// TastenFktCode7.
			HelpLinkView.getInstance(null).updatePanel("TastenFktCode"+funktionstaste.getFunktionsCode());
		}
		
		/**
		 * Builds the normal and selected icons for the key that holds this function, layering the
		 * function image over the off and on backgrounds.
		 */
		private void setDisplayFunktionstastenIcon(Funktionstaste funktionstaste, String icon_name){
			
			DisplayFunktionsButtonPanel fktButtonPanelTmp = null;
			
			// Maps the stored key number to its button, matching the index tastennummer - 112 used
			// elsewhere. For example, key number 5 selects taste117.
			switch (funktionstaste.getTastenNr()) 
			{
			case 0: fktButtonPanelTmp = taste112; break;
			case 1: fktButtonPanelTmp = taste113; break;
			case 2: fktButtonPanelTmp = taste114; break;
			case 3: fktButtonPanelTmp = taste115; break;
			case 5: fktButtonPanelTmp = taste117; break;
			case 6: fktButtonPanelTmp = taste118; break;
			case 7: fktButtonPanelTmp = taste119; break;
			case 8: fktButtonPanelTmp = taste120; break;
			// Any other key number leaves the target null. The exception from setIcon is then
			// caught below, so no icon changes.
			default: break;
			}
			
			Icon iconTmp= null;
			Icon iconTmp2 = null;
			String key_bgOff = "displayfkticons/BGROUND_OFF.png";
			String key_bgOn = "displayfkticons/BGROUND_ON.png";
			// Both icons are built before either is set. If an image fails to load, the key keeps
			// both of its previous icons.
			try {
				iconTmp=new CombinedIcon("displayfkticons/" + icon_name, key_bgOff);
				iconTmp2=new CombinedIcon("displayfkticons/" + icon_name, key_bgOn);

				fktButtonPanelTmp.setIcon(iconTmp);
				fktButtonPanelTmp.setSelectedIcon(iconTmp2);
			}
			catch (Exception e) { }

		}
		
		/**
		 * Returns true while no editor has been shown yet. Otherwise it saves only the current
		 * editor and returns its result.
		 */
		public boolean saveToDoc() {			
			
			return paramView == null? true : paramView.saveToDoc();
		}
		
	//////////////////////////////////////////////////////////////////////////////////////
	// DisplayFunktionsButtonPanel
		////////////////////////////////////////////////////////////////////////////////
	class DisplayFunktionsButtonPanel extends JToggleButton implements MouseListener {


			/**
			 * Gap in pixels added once before the first column and once more before each row.
			 */
			int margin = 1;
			/**
			 * Key number from 112 to 120. Subtracting 112 gives the index into the display group.
			 */
			int tastennummer;
			
			
			// y is the row, x the column (0 = left, 1 = right) of the key on the display
			public DisplayFunktionsButtonPanel(int y, int x, int tastennummer) {
                
				this.tastennummer = tastennummer;
				
				Icon iconTmp= null;
				Icon iconTmp2 = null;
				String key_bgOff = "displayfkticons/BGROUND_OFF.png";
				String key_bgOn = "displayfkticons/BGROUND_ON.png";
				String key_def_icon = "displayfkticons/P_LEER.png";

				// Every key starts with the P_LEER image over the off background, and over the on
				// background when selected, until fillDisplay sets its real icon.
				iconTmp=new CombinedIcon(key_def_icon, key_bgOff);
				iconTmp2=new CombinedIcon(key_def_icon, key_bgOn);
                
				this.setIcon(iconTmp);
				this.setSelectedIcon(iconTmp2);
                
				// The button size must equal panelDim_FktField, since CombinedIcon scales both
				// images to that size.
				setSize(panelDim_FktField);
				setPreferredSize(panelDim_FktField);

                // Left column: x is the offset plus the margin, which gives 51 by default. y is 50
                // + row * 29 + (row + 1), so row 2 gives 50 + 58 + 3 = 111.
                if (x==0){
                	setBounds(panelDim_XOffset + panelDim_FktField.width*x+margin, 
                			panelDim_YOffset + y*panelDim_FktField.height + margin*(y+1), 
                    		panelDim_FktField.width, panelDim_FktField.height);
                }

                // Right column: x is 300 - 39 - 1 - 50 = 210 by default, and the rows are spaced
                // as in the left column. A column value other than 0 or 1 gets no bounds at all.
                if (x==1){
                	setBounds(panelDim_Display.width - panelDim_FktField.width - margin - panelDim_XOffset, 
                		y*panelDim_FktField.height + margin*(y+1) + panelDim_YOffset, 
                		panelDim_FktField.width, panelDim_FktField.height);
                }
                
                // The key listens to its own mouse events so that mouseReleased can switch the
                // editor.
                addMouseListener(this);
				panelTastenGroup.add(this);
			}

			public int getTastennummer(){
				return tastennummer;
			}

			/**
			 * Returns the popup menu in slot nr, which must be 0 or 1 for the two-element array. A
			 * new menu is created only if the slot is empty or its list no longer matches the
			 * current key group list.
			 */
			public FunktionsTastenPopupMenu getPopupMenu(int nr, Funktionstaste funktionsTaste) {
				boolean createNewMenu = true;
				
				if (popupMenu[nr] != null){
					if (popupMenu[nr].compareGrpListen(fktTastenGrpListe)){
						createNewMenu = false;
					}
				}
				if (createNewMenu){
					popupMenu[nr] = new FunktionsTastenPopupMenu(true, fktTastenGrpListe, funktionsTaste, false);
				}
				// A reused menu is pointed at the current list and key on every call, so it never
				// acts on the key it was built for earlier.
				popupMenu[nr].setParams(fktTastenGrpListe, funktionsTaste);
				return popupMenu[nr];
			}


			/**
			 * Only mouseReleased reacts. The other listener methods are left empty.
			 */
			@Override
			public void mouseClicked(MouseEvent event) {
				
			}

			@Override
			public void mouseEntered(MouseEvent event) {
				
			}

			@Override
			public void mouseExited(MouseEvent event) {
				
			}

			@Override
			public void mousePressed(MouseEvent event) {
				
			}

			/**
			 * Clears every key in the group and then sets this key to the opposite of the state
			 * read before clearing. Only if the key ends up selected does it save the current
			 * editor and show this key's function.
			 */
			@Override
			public void mouseReleased(MouseEvent event) {

				// Read before the group is cleared, because the clearing loop below also resets
				// this key.
				boolean sel = isSelected();
				
				System.out.println("Tastenummer:="+this.tastennummer);

				Enumeration<AbstractButton>  elements = DisplayFunktionstastenView.this.panelTastenGroup.getElements();

				while(elements.hasMoreElements()) {
					elements.nextElement().setSelected(false);
				}

				setSelected(!sel);
				if (isSelected()){
					
					// The outgoing editor is saved before displayKeyFktParamView replaces
					// paramView. Without this, its edits would be lost.
					saveToDoc();
					// Index is the key number minus 112. For example, taste118 reads index 6 of
					// the display group.
					Funktionstaste fktTaste = fktTastenGrpListe.getGruppeAt(FktTastenGrpListe.DISPLAY_GRUPPE).getFktTasteAt(tastennummer - 112, 0);

					// PopupMenu anzeigen:
					if (SwingUtilities.isRightMouseButton(event)){
						// Rechte Maustaste betätigt -> PopupMenu für diese Taste anzeigen:
						
				        getPopupMenu(1,fktTaste).setVisible( true );
				        // A right click shows the popup from slot 1 and still switches the editor,
				        // just like a left click.
				        displayKeyFktParamView(fktTaste);
					}
					else {
						// normales Anzeigen der Fktparam:
						displayKeyFktParamView(fktTaste);
					}

				}
			}

		}
		
		/**
		 * Paints a function image over a background image, both scaled to the key size, so that
		 * one Icon can serve as a button face.
		 */
		class CombinedIcon implements Icon 
{
			/**
			 * top is the function image and bottom the background. Both are fixed at construction.
			 */
			private Icon top, bottom;
    
			public CombinedIcon(String skey, String bkey) 
			{
				Image topImage = null;
				Image btmImage= null;

				// Both resources are scaled to panelDim_FktField, so the enclosing view's
				// dimensions must already be set.
				topImage = resizeTo( new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix + skey)).getImage(),panelDim_FktField.width,panelDim_FktField.height);
				btmImage = resizeTo( new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix + bkey)).getImage(),panelDim_FktField.width,panelDim_FktField.height);

				top = new ImageIcon(topImage );
				bottom = new ImageIcon(btmImage );
			}

			/**
			 * Both images were scaled to the same size, so this returns the key height, 29 by
			 * default. Likewise the width is 39.
			 */
			public int getIconHeight() 
			{ 
				return Math.max(top.getIconHeight(), bottom.getIconHeight());
			}
			
			public int getIconWidth() 
			{
				return Math.max(top.getIconWidth(), bottom.getIconWidth());     
			}
			
			/**
			 * The background is painted first, so the function image is drawn over it at the same
			 * position.
			 */
			public void paintIcon(Component c, Graphics g, int x, int y) 
			{
				bottom.paintIcon(c, g, x, y);
				top.paintIcon(c, g, x, y);
			}

			/**
			 * Returns a new ARGB image of exactly width by height, with the source drawn stretched
			 * to fill it.
			 */
			private Image resizeTo(Image src, int width, int height) 
			{
				BufferedImage rc = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = rc.createGraphics();
				// Src writes the source pixels, including their alpha, directly into the buffer
				// instead of blending with it, which keeps transparent areas transparent.
				g.setComposite(AlphaComposite.Src);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				// A null observer is enough here because ImageIcon waits for its image to load
				// before returning it.
				g.drawImage(src, 0, 0, width, height, null);
				g.dispose();
				return rc;
			}
      }
}
