/*
 * Guards tab switches in the phonebook view. When the user leaves tab 1, the entry open in
 * editorPane is written back to the table model first. If that fails, the pane is forced back to
 * tab 1. Otherwise the selected or first entry is loaded into the editor and the fill level
 * display is refreshed. On tab 0 the document is saved and the list is rebuilt. lastTabbedIndex
 * carries the previously shown tab from one event to the next.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.phonebook;

import de.velmerio.COMfort2000.konfiguration.db_view.Phonebook;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener Klasse welche das Registerkarten System schützt
 * 
 */
public class InnerTabbedPaneChangeListener implements ChangeListener{
	
	// Letzte Registerkarte
	int lastTabbedIndex = 0;
	// Das Telefonbuch
	Phonebook pbook = null;
	
	
	/**
	 * @param pbook  	das Telefonbuch
	 */
	public InnerTabbedPaneChangeListener(Phonebook pbook){
		this.pbook = pbook; 
		lastTabbedIndex = 0;
	}
	/***********************************************************************************************************************************************************/
    /**
     * Überwacht das Registerkarte System
     * 
     * @param e		Die ChangeEvent Quelle.
     ***********************************************************************************************************************************************************/
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof JTabbedPane){
			// Auf welcher Karteikarte sind wir ?
			// Einen Eintrag bearbeiten, diesen direkt speichern
	        if (lastTabbedIndex == 1){
	        	// A failed save returns before lastTabbedIndex is updated, so the next event still
	        	// treats tab 1 as the tab being left.
	        	if (pbook.editorPane.savePhonebookComponentToTableModel() != EditPanel.SUCCESS ) {
	        		((JTabbedPane)e.getSource()).setSelectedIndex(1);
	        		return;
	        	}
	        }
	        
	        int rows[] = pbook.rufnummernTable.getSelectedRows(); 
	        PhonebookComponent comp = null;
	        // Only the first selected row is loaded into the editor. With no selection row 0 is
	        // loaded, and an empty list loads nothing.
	        if (rows.length > 0){
	        	if(pbook.rufnummernListe.size() > 0){
	        		comp = pbook.rufnummernListe.get(rows[0]);
	        		pbook.editorPane.updateEditPanel(comp,rows[0]);
	        	}
	        }
	        else{
	        	if(pbook.rufnummernListe.size() > 0){
	        		comp = pbook.rufnummernListe.get(0);
	        		pbook.editorPane.updateEditPanel(comp,0);
	        	}
	        }
	        
	        pbook.setFuellStandsAnzeige();
	        
	        
			// Einen Eintrag bearbeiten, diesen darf nicht verlassen werden wenn
			// er fehlerhaft ist
	        if (lastTabbedIndex == 1 && ((JTabbedPane)e.getSource()).getSelectedIndex() != lastTabbedIndex){

		        // This second save attempt is made only when the selection has really moved away
		        // from tab 1.
		        if (pbook.editorPane.savePhonebookComponentToTableModel() != EditPanel.SUCCESS ){

		        	lastTabbedIndex = 1;
		        	((JTabbedPane)e.getSource()).setSelectedIndex(1);
		        	return;
		        }
		    }
			
	        // After saving, tab 0 gets a fresh component from getRufnummernListe so that it shows
	        // the current edits.
	        if (((JTabbedPane)e.getSource()).getSelectedIndex() == 0){
	        	pbook.saveToDoc();
	        	pbook.tabbedPane.setComponentAt(0,pbook.getRufnummernListe());
	        	
	        }
	        lastTabbedIndex = ((JTabbedPane)e.getSource()).getSelectedIndex();
	        pbook.setFuellStandsAnzeige();
	        // Telefonbuch anzeigen
	        if (((JTabbedPane)e.getSource()).getSelectedIndex() == 0){
	        	pbook.rufnummernTable.updateUI();
	        }
        }
	}

}
