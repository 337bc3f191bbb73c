/*
 * Shows and edits the automatic voice-mail answer settings kept in the question's
 * VoiceMailAutomaticAns answer object. fillDisplay rebuilds the whole panel on each call. It adds
 * a sync button for the phone type's announcement directory, the active and expert check boxes,
 * and a tab pane. The pane's first tab is the standard table view, and its further tabs, one per
 * call type, are shown only while expert mode is checked. All table views share one
 * AnsageOptionEditor, whose list of announcement files syncOptionEditor fills from the
 * VoiceMailFileListQuest answer. lastTab marks the live view: a tab switch saves the old view and
 * loads the new one, and saveToDoc writes back only that view.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.RufNrExtraktor;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticOemRule;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VoiceMailAutomaticView extends BaseQuestionDbView {
	
	/** Zentrales Panel der Ansicht */
	protected JPanel panelCenter;
	
	/** Tabs fuer Anruf Typen */
	protected JTabbedPane rufArtTabPane;
	
	/** View fuer Tabelle einer Anruf-Art */
	protected VoiceMailAutomaticTableView[] views;
	
	/** CheckBox fuer Active */
	protected JCheckBox activeCheckBox;
	/** Checkbox fuer Expertenmodus */
	protected JCheckBox expertenCheckBox;
	
	/** Label fuer Active */
	protected JLabel activeLabel;
	/** Label fuer Expertenmodus */
	protected JLabel expertenLabel;
	
	/** Editieren der Ansage-Option */
	protected AnsageOptionEditor ansageOptionEditor;

	/** Letzter Tab, der angezeigt wurde. */
	protected int lastTab = 0;
	
	@Override
	protected void init() {
		super.init();
		
		panelCenter = new JPanel(new GridBagLayout());
		panelMain.add(panelCenter,BorderLayout.CENTER);
		
		// The check boxes exist from init on, but the labels are created only in fillDisplay; the
		// null check in setPhoneType relies on this split.
		activeCheckBox = new JCheckBox();
		expertenCheckBox = new JCheckBox();
		
		// On this first call the labels are still null, so only the base part of setPhoneType
		// takes effect.
		setPhoneType();
	}
	
	@Override
	protected void fillDisplay () {
		
		panelCenter.removeAll();
		// lastTab is reset because views is rebuilt below and the old index belongs to the
		// previous array.
		lastTab = 0;
		setPhoneType();
		
		VoiceMailAutomaticAns ansObjekt= (VoiceMailAutomaticAns) ((ObjectAnswer) quest.getAnswer())
		.getAnsObject();
		try {
			
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.fill =  GridBagConstraints.NONE;
			c.insets = new Insets(5,5,5,5);
			
			c.gridx = 0;
			c.gridy = 0;
			panelCenter.add(new JLabel(ResUtils.readResourceString("VoiceMailAutomatic_Unsynchronisiert"))
								, c);
			
			c.gridx = 1;
			c.gridy = 0;
			
			// Given to the sync button: after a sync it reloads the file list into the shared
			// editor and cancels any open cell edit in the current tab, so no edit stays open
			// against the old list.
			Runnable runSync = new Runnable() {
				/* (non-Javadoc)
				 * @see java.lang.Runnable#run()
				 */
				@Override
				public void run() {
					syncOptionEditor();
					
					views[lastTab].cancelCellEditing();
				}
			};
			
			if (isCOMfortel2500) {
				panelCenter.add(new VoiceMailSyncButton(this.quest, "CF2500/ANNOUNCE", runSync), c);
			}
			if (isCOMfortel2600) {
				panelCenter.add(new VoiceMailSyncButton(this.quest, "CF2600/ANNOUNCE", runSync), c);
			}
			if (isCOMfortel1400) {
				panelCenter.add(new VoiceMailSyncButton(this.quest, "CF1400/ANNOUNCE", runSync), c);
			}
			
			c.gridx = 0;
			c.gridy = 1;
			
			activeLabel = new JLabel(ResUtils.readResourceString("VoiceMailAutomatic_Active"));
			panelCenter.add(activeLabel, c);
			
			c.gridx = 1;
			c.gridy = 1;
			activeCheckBox.setSelected(ansObjekt.isAutomaticActiv());
			panelCenter.add(activeCheckBox, c);
			
			c.gridx = 0;
			c.gridy = 2;
			
			expertenLabel = new JLabel(ResUtils.readResourceString("VoiceMailAutomatic_Experte"));
			panelCenter.add(expertenLabel, c);
			
			c.gridx = 1;
			c.gridy = 2;
			expertenCheckBox.setSelected(ansObjekt.isExperteActiv());
			panelCenter.add(expertenCheckBox, c);
			
			expertenCheckBox.addActionListener(new ActionListener() {
				/* (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				@Override
				public void actionPerformed(ActionEvent e) {
					showTabPanels();
				}
			});
			
			// Phone types 2600 and 1400 don't use the automatic and expert flags, so they are
			// cleared and hidden here, and saveToDoc stores false for them. This repeats the
			// setPhoneType logic because setPhoneType ran above before this pass created its
			// labels.
			if (isCOMfortel2600 || isCOMfortel1400) {
				activeCheckBox.setSelected(false);
				expertenCheckBox.setSelected(false);
				activeCheckBox.setVisible(false);
				expertenCheckBox.setVisible(false);
				activeLabel.setVisible(false);
				expertenLabel.setVisible(false);
			}
			else
			{
				activeCheckBox.setVisible(true);
				expertenCheckBox.setVisible(true);
				activeLabel.setVisible(true);
				expertenLabel.setVisible(true);
			}
			
			/////////////////////
			///////////////////// gemeinsamer Ansage Option-Editor für alle Tabs
			/////////////////////
			
			c.gridx = 0;
			c.gridy = 3;
			// Row 3 spans both columns with full weight, so the tab pane takes all remaining
			// space.
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.BOTH;
			
			//Editor
			ansageOptionEditor = new AnsageOptionEditor(new String[] {""});
			syncOptionEditor();
			
			rufArtTabPane = new JTabbedPane();
			
			rufArtTabPane.addChangeListener(new ChangeListener() {
				/* (non-Javadoc)
				 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
				 */
				@Override
				public void stateChanged(ChangeEvent arg0) {
					
					// The view that was showing is saved before the selected one is loaded,
					// because all views write into the same ansObjekt.
					views[lastTab].saveToDoc();
					
					// The tab index doubles as an index into views; this holds because tabs are
					// always added in views order.
					int ansObjektIdx = rufArtTabPane.getSelectedIndex();
					views[ansObjektIdx].loadFromDoc();
					
					lastTab = ansObjektIdx;
				
				}
			});
			
			/////////////////////
			///////////////////// Standard-Tab anlegen
			/////////////////////
			
			if (((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
			{
				// For OEM products the array is sized from the OEM call-type list. Index 0 is the
				// standard view, and index i holds the view for call type i-1.
				views = new VoiceMailAutomaticTableView[VoiceMailAutomaticOemRule.ANRUFTYP_ARRAY.length+1];
				
				//views manuell populaten und Tab vorsorgen
				for (int i = 0; i < VoiceMailAutomaticOemRule.ANRUFTYP_ARRAY.length+1; ++i) {
					
					if (i == 0) {
						
						// The view must exist before its panel is added: adding the first tab to
						// an empty JTabbedPane selects it, which runs the change listener on
						// views[lastTab], here views[0].
						views[i] = new VoiceMailAutomaticStandardTableView(ansObjekt,
																			0,
																			ansageOptionEditor,
																			RufNrExtraktor.getExtNummern(quest),
																			RufNrExtraktor.getGrpNummern(quest),
																			quest);
						
						rufArtTabPane.add(ResUtils.readResourceString("VoiceMailAutomatic_Standard")
											, views[i].getPanel());
					}
					else {					
					
						// Call-type views are only created here; showTabPanels decides whether
						// their panels appear as tabs.
						views[i] = new VoiceMailAutomaticTableView(ansObjekt,
																	VoiceMailAutomaticRule.ANRUFTYP_ARRAY[i-1],
																	ansageOptionEditor,
																	RufNrExtraktor.getExtNummern(quest),
																	RufNrExtraktor.getGrpNummern(quest),
																	quest);
					}
					
					//Daten in die View schaufeln
					views[i].loadFromDoc();
					
				}	
			}
			else
			{
				views = new VoiceMailAutomaticTableView[VoiceMailAutomaticRule.ANRUFTYP_ARRAY.length+1];
				
				//views manuell populaten und Tab vorsorgen
				for (int i = 0; i < VoiceMailAutomaticRule.ANRUFTYP_ARRAY.length+1; ++i) {
					
					if (i == 0) {
						
						views[i] = new VoiceMailAutomaticStandardTableView(ansObjekt,
																			0,
																			ansageOptionEditor,
																			RufNrExtraktor.getExtNummern(quest),
																			RufNrExtraktor.getGrpNummern(quest),
																			quest);
						
						rufArtTabPane.add(ResUtils.readResourceString("VoiceMailAutomatic_Standard")
											, views[i].getPanel());
					}
					else {					
					
						views[i] = new VoiceMailAutomaticTableView(ansObjekt,
																	VoiceMailAutomaticRule.ANRUFTYP_ARRAY[i-1],
																	ansageOptionEditor,
																	RufNrExtraktor.getExtNummern(quest),
																	RufNrExtraktor.getGrpNummern(quest),
																	quest);
					}
					
					//Daten in die View schaufeln
					views[i].loadFromDoc();
					
				}				
			}			
			
			// Adds the call-type tabs if the expert flag read from the answer is set.
			showTabPanels();
			
			panelCenter.add(rufArtTabPane, c);	
			
			panelMain.updateUI();
			
		} catch(Exception e){
			
			e.printStackTrace();
			// The exception text is passed as the key to ResUtil.ReadString, and the result is
			// shown in a dialog.
			JOptionPane.showMessageDialog(AppGlobals.appWindow
					, ResUtil.ReadString(AppGlobals.appResource
							, e.toString()));
		}
		
	}
	
	/**
	 * Tabs der Anruf-Typen je nach Experten-Modus ein- oder ausblenden
	 */
	protected void showTabPanels () {
		
		if (this.expertenCheckBox.isSelected()) {
						
			// A count of 1 means only the standard tab is present, so the call-type tabs are
			// appended in views order; with a higher count they are already there and are not
			// added twice. Example: with 3 call types, turning expert mode on gives 4 tabs, and
			// turning it off leaves 1.
			if (rufArtTabPane.getTabCount() == 1) {
				for (int i = 1; i < VoiceMailAutomaticRule.ANRUFTYP_ARRAY.length+1; ++i) {
					
					// The title key is VoiceMailAutomatic_AnrufTyp followed by the call-type
					// value, e.g. value 2 gives VoiceMailAutomatic_AnrufTyp2.
					rufArtTabPane.add(ResUtils.readResourceString("VoiceMailAutomatic_AnrufTyp" 
																	+ VoiceMailAutomaticRule.ANRUFTYP_ARRAY[i-1])
										, views[i].getPanel());

				}
			}
		} else {
			
			if (rufArtTabPane.getTabCount() > 1) { //mehr als Standard-Tab
				
				for (int i = 1; i < VoiceMailAutomaticRule.ANRUFTYP_ARRAY.length+1; ++i) {
					
					// Removing by panel stays correct while the tab indices shift after each
					// removal. If the selected tab is removed, the selection changes and the
					// change listener runs.
					rufArtTabPane.remove(views[i].getPanel());

				}
				
			}
			
		}
	}
	
	@Override
	public boolean saveToDoc () {
		
		VoiceMailAutomaticAns ansObjekt =
			(VoiceMailAutomaticAns) ((ObjectAnswer) quest.getAnswer()).getAnsObject();
		
		// Only type 2500 stores the check box states and 2600 and 1400 store false; for any other
		// type the flags in the answer stay unchanged.
		if (isCOMfortel2500) {
		
			ansObjekt.setAutomaticActiv(activeCheckBox.isSelected());
			ansObjekt.setExperteActiv(expertenCheckBox.isSelected());
			
		}
		
		if (isCOMfortel2600 || isCOMfortel1400) {
		
			ansObjekt.setAutomaticActiv(false);
			ansObjekt.setExperteActiv(false);
			
		}
		
		//nur die View des aktuellen Tabs wird gespeichert
		return views[lastTab].saveToDoc();
		
	}
	
	/**
	 * Verbindung Option Editor und Dateisystem syncen
	 */
	protected void syncOptionEditor () {
		
		VoiceMailFileList filesDescription = null;
		SdCardFileInfo fileTree = null;
		
		// A LocalizedException, or a phone type outside the three, leaves fileTree null, and the
		// editor then gets an empty array.
		try {
			
			filesDescription= (VoiceMailFileList) ((ObjectAnswer) quest.getKnowledgeBase()
					.getQuestion("VoiceMailFileListQuest")
					.getAnswer()).getAnsObject();
			
			if (isCOMfortel2500) {
				fileTree = filesDescription.getFileInfoOfDirectory("CF2500/ANNOUNCE");
			}
			if (isCOMfortel2600) {
				fileTree = filesDescription.getFileInfoOfDirectory("CF2600/ANNOUNCE");
			}
			if (isCOMfortel1400) {
				fileTree = filesDescription.getFileInfoOfDirectory("CF1400/ANNOUNCE");
			}
			
		} catch (LocalizedException e) { e.printStackTrace(); }
		
		ArrayList <Object> fileNames = new ArrayList<Object>();
		
		for (int i = 0;
				(fileTree != null) && (i < fileTree.getChildCount());
					++i) {
			
			// Only the directory's direct children are listed, by bare name, in child order.
			fileNames.add(fileTree.getChild(i).getNameOnly());
			
		}
		
		ansageOptionEditor.setAnsageFiles(fileNames.toArray());
		
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView#setPhoneType()
	 */
	@Override
	protected void setPhoneType() {

		// The base call runs first; the visibility below is then set from the isCOMfortel flags.
		super.setPhoneType();
		
		//Labels existieren erst nach fillDisplay()
		if (activeCheckBox != null
				&& expertenCheckBox != null
				&& activeLabel != null
				&& expertenLabel != null) {
			
			if (isCOMfortel2600 || isCOMfortel1400) {
				activeCheckBox.setSelected(false);
				expertenCheckBox.setSelected(false);
				activeCheckBox.setVisible(false);
				expertenCheckBox.setVisible(false);
				activeLabel.setVisible(false);
				expertenLabel.setVisible(false);
			}
			else
			{
				activeCheckBox.setVisible(true);
				expertenCheckBox.setVisible(true);
				activeLabel.setVisible(true);
				expertenLabel.setVisible(true);
			}
			
		}
		
	}
	
}
