/*
 * Context menu for the phonebook table. It clears cells, deletes rows, changes the number type of
 * the selected call number columns and sets the ring tone of the selected entries. Each action
 * reads the current row and column selection from pbook.rufnummernTable and changes the
 * PhonebookComponent objects in pbook.rufnummernListe directly. It then calls pbook.saveToDoc, and
 * most actions also rebuild tab 0 of pbook.tabbedPane. The constructor loads all texts and the
 * phone type once and builds the menu. showPopup only changes enabled states and places the popup
 * on screen.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.phonebook;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.Phonebook;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;
import de.velmerio.lib.translator.cf2500.RingTone;
import de.velmerio.lib.util.OperationSystemInfo;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Telefonbuch Tabellen - PopUp-Menü
 * 
 */
public class PhonebookPopup extends JLabel{     
	
	JPanel parent = null;
    /**
     * Texts of the two delete items, read from the application resource in the constructor.
     */
    String zeileLoeschen;
    String loeschen;
    
    /**
     * Number type labels, taken from the PhonebookNumberTyps string vector at the same constants
     * that the type change actions store.
     */
    String dienstlich;
    String mobil_dienstl;
    String privat;
    String mobil_privat;
    String macro;
    String kommentar;
    String fax;
    String bendefin;
    String standardnr;

    
    JPopupMenu popup = null;
    Phonebook pbook = null;
    /**
     * Set from the phone type in the constructor. At most one of the three can be true, and that
     * one selects the SD card ring tone directory read in addEntries.
     */
    private boolean isCOMfortel2500 = false;
    private boolean isCOMfortel2600 = false;
    private boolean isCOMfortel1400 = false;
    /**
     * Konstruktor des Telefonbuch Tabellen - PopUp-Menüs
     * @param parent	das Übergeordente Fenster
     * @param pbook		das Telefonbuch
     */
	public PhonebookPopup(JPanel parent, Phonebook pbook){
		
		this.parent = parent;
		this.pbook = pbook;
		
	    zeileLoeschen = ResUtil.ReadString(AppGlobals.appResource,"PopupZeileLoeschenText");
	    loeschen = ResUtil.ReadString(AppGlobals.appResource,"PopupLoeschenText");

	    // The application window is cast to COMfort2000Main to read the connected phone type.
	    COMfort2000Main main= (COMfort2000Main)AppGlobals.appWindow;
	    AppGlobals.TELEFON_TYPE t = main.getTelefonType();
	    if ( t == AppGlobals.TELEFON_TYPE.COMfortel2500 )isCOMfortel2500 = true;
	    if ( t == AppGlobals.TELEFON_TYPE.COMfortel2600 )isCOMfortel2600 = true;
	    if ( t == AppGlobals.TELEFON_TYPE.COMfortel1400 )isCOMfortel1400 = true;
		
		PhonebookNumberTyps	t1 = new PhonebookNumberTyps(); 
		Vector numbers = t1.getStringVector(); 

	    dienstlich = (String)numbers.elementAt(PhonebookNumberTyps.BUERO);
	    mobil_dienstl = (String)numbers.elementAt(PhonebookNumberTyps.BUERO_MOBIL);
	    privat = (String)numbers.elementAt(PhonebookNumberTyps.PRIVAT);
	    mobil_privat = (String)numbers.elementAt(PhonebookNumberTyps.PRIVAT_MOBIL);
	    macro = (String)numbers.elementAt(PhonebookNumberTyps.MACRO);
	    kommentar = (String)numbers.elementAt(PhonebookNumberTyps.KOMMENTAR);
	    fax = (String)numbers.elementAt(PhonebookNumberTyps.FAX);
	    bendefin = (String)numbers.elementAt(PhonebookNumberTyps.BENUTZERSPEZIFISCH);
	    standardnr = ResUtils.readResourceString("TelePersKW_Standardrufnummer"); 
	
		popup = new JPopupMenu();
		
		// The menu is built once here. The element positions that showPopup addresses depend on
		// the add order in addEntries.
		addEntries();
		
	}
	/***********************************************************************************************************************************************************/
    /**
     * Popup darstellen
     * 
     * @param e		Mausevent Quelle
     ***********************************************************************************************************************************************************/
	public void showPopup(MouseEvent e){
		
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// Es muss mindestens eine Spalte ausgewählt sein
		int selCols[] = pbook.rufnummernTable.getSelectedColumns();
		// Without a selected column no action has a target, so no menu is shown.
		if (selCols.length == 0)return; 
		

		// Bei Auswahl der ersten Spalte die Einträge 1 bis 8 sperren
		if (selCols.length > 0){
			// Element order from addEntries: 0 delete row, 1 clear, 2 to 8 the types office,
			// office mobile, private, private mobile, comment, macro and fax, 9 user defined, 10
			// the ring tone menu. A selection starting at column 0 therefore leaves only row
			// deletion, the user defined type and the ring tone menu enabled.
			if (selCols[0] == 0){
				MenuElement[] popMenueElement = popup.getSubElements();
				popMenueElement[1].getComponent().setEnabled(false);
				popMenueElement[2].getComponent().setEnabled(false);
				popMenueElement[3].getComponent().setEnabled(false);
				popMenueElement[4].getComponent().setEnabled(false);
				
				popMenueElement[5].getComponent().setEnabled(false);
				popMenueElement[6].getComponent().setEnabled(false);
				popMenueElement[7].getComponent().setEnabled(false);
				popMenueElement[8].getComponent().setEnabled(false);
			}
		}
		
		// Bei mehreren ausgewählten Spalten den Eintrag 8 sperren
		if (selCols.length > 1){
			// With several columns selected, element 8, the fax type, is disabled.
			MenuElement[] popMenueElement = popup.getSubElements();
			popMenueElement[8].getComponent().setEnabled(false);
		}

		
		
		// The popup must be showing before the correction below, because getLocationOnScreen and
		// getVisibleRect need a displayed component.
		popup.show(e.getComponent(), e.getX(), e.getY());
		
		// Berechne die Koordinaten neu um eventuell nach zu korrigieren
		// Bildschirmgrösse
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();	

		// Position des PopUP Menüs
		Point po = popup.getLocationOnScreen();
		Rectangle rec = popup.getVisibleRect();
		
		boolean isChanged = false;
		// Berechnet die Taskleistenhöhe.
		int va = OperationSystemInfo.getToolBarHight(OperationSystemInfo.getOperationSystem());
		// Moves the popup up by the amount it overflows the usable screen height. Example: screen
		// height 1080, taskbar 40, popup top 900 and height 200 give 1100 > 1040, so y becomes 900
		// - 60 = 840.
		if ( po.y+rec.height > screenSize.height-va){
			po.y = po.y - ((po.y+rec.height) - (screenSize.height-va));
			isChanged = true;
		}
		
		// The same shift is applied to the left at the right edge, with no taskbar width
		// subtracted.
		if ( po.x+rec.width > screenSize.width){
			po.x = po.x - (po.x+rec.width - screenSize.width);
			isChanged = true;
		}
			
		// The location is reset only when a shift was computed; otherwise the position chosen by
		// show stays.
		if ( isChanged == true )popup.setLocation(po);
		
	}
	/***********************************************************************************************************************************************************/
    /**
     * Einträge ins PopUp-Menü einfügen
     ***********************************************************************************************************************************************************/
	private void  addEntries(){
		// Eleven grid rows match the eleven elements added below: two delete items, eight number
		// types and the ring tone submenu.
		popup.setLayout(new GridLayout(11,1));
		JMenuItem menuItemZeileLoeschen = null;
		JMenuItem menuItemLoeschen = null;
		JMenuItem menuItemDienstlich = null;
		JMenuItem menuItemMobilDienstlich = null;
		JMenuItem menuItemPrivat = null;
		JMenuItem menuItemMobilPrivat = null;
		JMenuItem menuItemMacro = null;
		JMenuItem menuItemKommentar = null;
		JMenuItem menuItemFax = null;
		JMenuItem menuItemBenDefin = null;

		
		menuItemZeileLoeschen = new JMenuItem(zeileLoeschen);
	    menuItemZeileLoeschen.addActionListener(new SelectMenuItemZeileLoeschenAction());

	    
	    menuItemLoeschen = new JMenuItem(loeschen);
	    menuItemLoeschen.addActionListener(new SelectMenuItemLoeschenAction());
	    
	    // The delete items must stay first, because showPopup disables elements by position.
	    popup.add(menuItemZeileLoeschen);
	    popup.add(menuItemLoeschen);
	    
	    
	    // 0 index ist Dienstlich
	    menuItemDienstlich = new JMenuItem(dienstlich);
	    menuItemDienstlich.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.BUERO));

	    // 1 index ist Mobil Dienstlich
	    menuItemMobilDienstlich = new JMenuItem(mobil_dienstl);
	    menuItemMobilDienstlich.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.BUERO_MOBIL));
	    
	    // 2 index ist Privat
	    menuItemPrivat = new JMenuItem(privat);
	    menuItemPrivat.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.PRIVAT));
	    
	    // 3 index ist Mobil Privat
	    menuItemMobilPrivat = new JMenuItem(mobil_privat);
	    menuItemMobilPrivat.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.PRIVAT_MOBIL));
	    
	    // 5 index ist Kommentar
	    menuItemKommentar = new JMenuItem(kommentar);
	    menuItemKommentar.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.KOMMENTAR));
	    
	    menuItemMacro = new JMenuItem(macro);
	    menuItemMacro.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.MACRO));
	    
	    menuItemFax = new JMenuItem(fax);
	    menuItemFax.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.FAX));
	    
	    menuItemBenDefin = new JMenuItem(bendefin);
	    menuItemBenDefin.addActionListener(new SelectMenuItemRufnummerntypChangeAction(PhonebookNumberTyps.BENUTZERSPEZIFISCH));

	    

	    
	    // The items are added in this order, not in creation order. Comment comes before macro, so
	    // element 6 is the comment type.
	    popup.add(menuItemDienstlich);
	    popup.add(menuItemMobilDienstlich);
	    popup.add(menuItemPrivat);
	    popup.add(menuItemMobilPrivat);
	    popup.add(menuItemKommentar);
	    popup.add(menuItemMacro);
	    popup.add(menuItemFax);
	    popup.add(menuItemBenDefin);
	    
	    SelectMenuItemKlingeAction selItems = null;

	    // The ring tone submenu lists the fixed standard tones first, then the files in the
	    // phone's ring tone directory. Each item passes its own text as the tone to set.
	    JMenu menuKlingel = new JMenu(ResUtils.readResourceString("TelePersKW_Melodie")); 
	    for ( int i = 0; i < pbook.fixStandardRingTones.size(); i++){

	    	String item = pbook.fixStandardRingTones.get(i).toString();
	    	JMenuItem singItem2 = new JMenuItem(item);
	    	selItems = new SelectMenuItemKlingeAction(item);
	    	singItem2.addActionListener(selItems);
	    	menuKlingel.add(singItem2);

	    }

	    
    	// Die Melodien vom Ringtone-Verzeichnis des Telefons ergänzen
			SdCardFileInfo infoRingTone = null;
			try{
				
				// Reads the SD card file list from the answer to VoiceMailFileListQuest in the
				// knowledge base. It then picks the ring tone directory for the detected phone
				// type.
				VoiceMailFileList list = ((VoiceMailFileList)((ObjectAnswer)pbook.quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject());
				if ( isCOMfortel2500 == true )infoRingTone = list.getFileInfoOfDirectory("CF2500/RINGTONE");		
				if ( isCOMfortel2600 == true )infoRingTone = list.getFileInfoOfDirectory("CF2600/RINGTONE");
				if ( isCOMfortel1400 == true )infoRingTone = list.getFileInfoOfDirectory("CF1400/RINGTONE");
			}
			catch ( LocalizedException excEx){
				// A LocalizedException only drops the SD card tones: infoRingTone stays null and
				// the loop below adds nothing. The same happens for any other phone type.
				excEx.printStackTrace();
			}	
			
	    	int j = 0;
			while ( infoRingTone != null && j < infoRingTone.getChildCount() ){
				SdCardFileInfo info = infoRingTone.getChild(j);
				
				// The text shown for an SD card tone is also the name handed to setFromString when
				// it is chosen.
				JMenuItem singItem2 = new JMenuItem( info.getNameOnly() );
				selItems = new SelectMenuItemKlingeAction( info.getNameOnly() );
		    	singItem2.addActionListener(selItems);
		    	menuKlingel.add(singItem2);
		    	
				j++;
	    	}
	    	
			
	    	popup.add(menuKlingel);
	    	

	    	
	}
	/***********************************************************************************************************************************************************/
    /**
     * Klasse beachte einen Melodiewechsel 
     ***********************************************************************************************************************************************************/
	class SelectMenuItemKlingeAction extends AbstractAction{
		/**
		 * Menu text of the chosen tone; setFromString resolves it against
		 * pbook.fixStandardRingTones.
		 */
		String neueKlingel = null;

    	public SelectMenuItemKlingeAction( String neueKlingel ){
    		this.neueKlingel = neueKlingel;
    	}

    		
    	/***********************************************************************************************************************************************************/
        /**
         * Beachtet das Event und setzt die neue Melodie
         * 
         * @param e		ActionEvent Quelle
         ***********************************************************************************************************************************************************/
	    public void actionPerformed(ActionEvent e){
			int rows[] = pbook.rufnummernTable.getSelectedRows(); 

			for ( int i = 0; i < rows.length; i++ ){
				// The RingTone object of each selected row is changed in place.
				RingTone ringTon = (pbook.rufnummernListe.get(rows[i])).getRingTone();
				ringTon.setFromString(pbook.fixStandardRingTones, neueKlingel);
		    }
			
			// Nothing is written to the document when no row is selected.
			if ( rows.length > 0 )pbook.saveToDoc();
    	}
	}
    /***********************************************************************************************************************************************************/
    /**
     * Tabellenauswahl verändern und direkt auf der globalen Variablen speichern
     * 
     ***********************************************************************************************************************************************************/
	class SelectMenuItemRufnummerntypChangeAction extends AbstractAction{
	    /**
	     * PhonebookNumberTyps constant to assign. KOMMENTAR takes a separate path with extra
	     * checks.
	     */
	    int  neuerTyp = 0;

	    public SelectMenuItemRufnummerntypChangeAction(int pattNumber){
	    	this.neuerTyp = pattNumber;
	    }

        /***********************************************************************************************************************************************************/
        /**
         * Beachtet das Event
         * 
         * @param e		ActionEvent Quelle
         ***********************************************************************************************************************************************************/
	    public void actionPerformed(ActionEvent e){
			int rows[] = pbook.rufnummernTable.getSelectedRows(); 
			 
			int[] colum = pbook.rufnummernTable.getSelectedColumns();

			// Eine normaler Wechsel ohne Kommentar
			if (neuerTyp != PhonebookNumberTyps.KOMMENTAR ){

				// Table columns 1 to 4 map to call numbers 1 to 4. Other selected columns, such as
				// 0 or 5, are ignored.
				for ( int i = rows.length - 1; i >= 0; i-- ){
					PhonebookComponent comp = pbook.rufnummernListe.get(rows[i]);

					// Die aktuelle ausgewälte Spalte
					for (int j = 0; j < colum.length; j++ ){
						switch(colum[j]){
							case 1:	
									comp.setCallNumber1Typ(neuerTyp);
									break;
									
							case 2:	
								comp.setCallNumber2Typ(neuerTyp);
								break;
								
							case 3:	
								comp.setCallNumber3Typ(neuerTyp);
								break;
								
							case 4:	
								comp.setCallNumber4Typ(neuerTyp);
								break;
						}
					}
				}
				// Jetzt alles ins Dokument speichern
				pbook.saveToDoc();
				// Tab 0 is rebuilt so the list shows the changed types.
				pbook.tabbedPane.setComponentAt(0,pbook.getRufnummernListe());
			}
			else{
				// Überprüfen was mit Kommentar angefordert wurde
				// beim COMfortel sind nur bestimmte Nummern als Kommentar erlaubt
				// die zugehörige StandardCallnummer darf nicht Kommentar sein
				for ( int i = rows.length - 1; i >= 0; i-- ){

					// Gibt es bereits eine Kommentarnummer ?
					PhonebookComponent comp = pbook.rufnummernListe.get(rows[i]);
					
					// kommentarTest becomes true when the entry already has any comment number, in
					// a selected column or not. standardTest becomes true when a selected column
					// holds the standard number.
					boolean kommentarTest = false;
					boolean standardTest = false;
					for (int j = 0; j < colum.length; j++ ){
						
						switch(colum[j]){
							case 1:	
									
									if (comp.getCallNumber1Typ()  == PhonebookNumberTyps.KOMMENTAR)kommentarTest = true;
									break;									
							case 2:	
									if (comp.getCallNumber2Typ()  == PhonebookNumberTyps.KOMMENTAR)kommentarTest = true;
									break;									
							case 3:	
									if (comp.getCallNumber3Typ()  == PhonebookNumberTyps.KOMMENTAR)kommentarTest = true;
									break;									
							case 4:	
									if (comp.getCallNumber4Typ()  == PhonebookNumberTyps.KOMMENTAR)kommentarTest = true;
									break;
						}
					}
					
					if (comp.getCallNumber1Typ() == PhonebookNumberTyps.KOMMENTAR || comp.getCallNumber2Typ() == PhonebookNumberTyps.KOMMENTAR || comp.getCallNumber3Typ() == PhonebookNumberTyps.KOMMENTAR || comp.getCallNumber4Typ() == PhonebookNumberTyps.KOMMENTAR)kommentarTest = true;
					
					// Ist es die Standardnummer ?
					for (int j = 0; j < colum.length; j++ ){
						// The standard number is stored zero-based, so table column c is call
						// number c - 1.
						if (comp.getStandardCallNumber() == (colum[j] - 1))standardTest = true;
					}
					
					
					if (neuerTyp == PhonebookNumberTyps.KOMMENTAR ){
						// Wenn es noch keine Kommentarnummer gibt und es nicht die Standardnummer ist
						// dann eine Kommentarnummer zulassen
						if ( !kommentarTest && !standardTest){
							// Example: standard number 0, column 2 selected, no comment yet, so
							// column 2 becomes a comment. With column 1 selected instead,
							// standardTest blocks the change. All selected columns are set, so
							// several can become comments at once.
							for (int j = 0; j < colum.length; j++ ){
								switch(colum[j]){
									case 1:	
											comp.setCallNumber1Typ(PhonebookNumberTyps.KOMMENTAR);
											break;
									case 2:	
										comp.setCallNumber2Typ(PhonebookNumberTyps.KOMMENTAR);
										break;
									case 3:	
										comp.setCallNumber3Typ(PhonebookNumberTyps.KOMMENTAR);
										break;
									case 4:	
										comp.setCallNumber4Typ(PhonebookNumberTyps.KOMMENTAR);
										break;
								}
							}
						}
					}
					else{
						if (!standardTest)comp.setStandardCallNumber((colum[0]-1));
					}
				}
				// Jetzt alles ins Dokument speichern
				pbook.saveToDoc();
				pbook.tabbedPane.setComponentAt(0,pbook.getRufnummernListe());
			}
    	}
    }
    /***********************************************************************************************************************************************************/
    /**
     * Klasse beachte einen Löschung 
     ***********************************************************************************************************************************************************/
	class SelectMenuItemLoeschenAction extends AbstractAction{
		
        /***********************************************************************************************************************************************************/
        /**
         * Beachtet das Event und löscht die Strings. ( die Zeile selber wird nicht gelöscht)
         * 
         * @param e		ActionEvent Quelle
         ***********************************************************************************************************************************************************/
	    public void actionPerformed(ActionEvent e){
			int rows[] = pbook.rufnummernTable.getSelectedRows(); 
			int selCols[] = pbook.rufnummernTable.getSelectedColumns();

	    	NotEditableTableModel model = (NotEditableTableModel)pbook.rufnummernTable.getModel();

			PhonebookComponent comp = null;
			for ( int i = 0; i < rows.length; i++ ){
				comp = pbook.rufnummernListe.get(rows[i]);
				
				
				// Column c is skipped when getStandardCallNumber equals c - 1, so an entry's
				// standard number is never cleared. Example: standard 1 with columns 1 and 2
				// selected clears only number 1.
				for (int j = 0; j < selCols.length; j++ ){
					switch(selCols[j]){
						case 1:	
								// CallNumber1 darf nicht Standardnummer sein
								if (comp.getStandardCallNumber() != 0){
									comp.setCallNumber1("");
									// Jetzt noch die GUI updaten
									model.setValueAt("", rows[i], selCols[j]);
								}
								break;
						case 2:	
							if (comp.getStandardCallNumber() != 1){
								comp.setCallNumber2("");
								// Jetzt noch die GUI updaten
								model.setValueAt("", rows[i], selCols[j]);
							}
							break;
						case 3:	
							if (comp.getStandardCallNumber() != 2){
								comp.setCallNumber3("");
								// Jetzt noch die GUI updaten
								model.setValueAt("", rows[i], selCols[j]);
							}
							break;
						case 4:	
							if (comp.getStandardCallNumber() != 3){
								comp.setCallNumber4("");
								// Jetzt noch die GUI updaten
								model.setValueAt("", rows[i], selCols[j]);
							}
							break;
					}
				}
		    }
			
			// No entry is removed in this action, so this branch is taken only when the list was
			// already empty. Otherwise the first entry is reloaded into the editor.
			if ( pbook.rufnummernListe.size() == 0 ){

				pbook.tabbedPane.setEnabledAt(1,false);
			}
			else{
				comp = pbook.rufnummernListe.get(0);
				pbook.editorPane.updateEditPanel(comp,0);
			}
			
			pbook.setFuellStandsAnzeige();
	        // Tab 2 is enabled after every clear, whatever the selection was.
	        pbook.tabbedPane.setEnabledAt(2,true);
			pbook.saveToDoc();
    	}
	}
    /***********************************************************************************************************************************************************/
    /**
     * Klasse beachte eine Zeilenlöschung
     ***********************************************************************************************************************************************************/
	class SelectMenuItemZeileLoeschenAction extends AbstractAction{
		
        /***********************************************************************************************************************************************************/
        /**
         * Beachtet das Event und löscht eine Zeile.
         * 
         * @param e		ActionEvent Quelle
         ***********************************************************************************************************************************************************/
	    public void actionPerformed(ActionEvent e){
			int rows[] = pbook.rufnummernTable.getSelectedRows(); 
			
	    	
			PhonebookComponent comp = null;
			// Rows are removed from the highest index down so the remaining indexes stay valid.
			// Example: for rows {1, 3}, 3 is removed and then 1. In forward order, removing 1
			// first would put the former row 4 at index 3.
			for ( int i = rows.length-1; i >= 0; i-- ){				
				pbook.rufnummernListe.remove(rows[i]);
				
				// Once the last entry is gone, tab 1 is disabled.
				if ( pbook.rufnummernListe.size() == 0 ){
					pbook.tabbedPane.setEnabledAt(1,false);
				}
				else{
					comp = pbook.rufnummernListe.get(0);
					pbook.editorPane.updateEditPanel(comp,i);
				}
				
				pbook.setFuellStandsAnzeige();
		        pbook.tabbedPane.setEnabledAt(2,true);
		    }
			
			// The document is saved once after all removals, then tab 0 is rebuilt from the
			// shortened list.
			pbook.saveToDoc();
			pbook.tabbedPane.setComponentAt(0,pbook.getRufnummernListe());

    	}
	}
    
}
