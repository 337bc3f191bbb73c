package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.konfiguration.COMfort2000KonfigTreeWnd;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.StringUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Handles clicks on buttons whose name has the form "module;…;command" and opens the named module
 * in the active configuration window.
 */
public class XtensionJumper extends AbstractAction{
	
	private static final long serialVersionUID = -1919733676553512974L;
	
	private void jumpToModulName(String name,int subModul) {
		// Aktuelles Fenster
		MdiChild child = ((EtsApp)AppGlobals.appWindow).getActiveChild();
		// Each later check overrides the earlier ones, so the highest of the digits 1 to 3 found
		// anywhere in the name wins. For example, "2.Modul" gives 2 and "0.Modul" gives 0, which
		// is also the default.
		int modulnumber = 0;
		if (name.lastIndexOf("0") > 0 )modulnumber = 0;
		if (name.lastIndexOf("1") >= 0 )modulnumber = 1;
		if (name.lastIndexOf("2") >= 0 )modulnumber = 2;
		if (name.lastIndexOf("3") >= 0 )modulnumber = 3;
		
		// If the active child is not a COMfort2000KonfigTreeWnd, the cast throws. That exception,
		// like any other thrown here, is caught, so the click simply does nothing.
		try{
			// das Modul im Konfigurationsfenster anzeigen
			((COMfort2000KonfigTreeWnd)child).openXtension30Modul(modulnumber,subModul);
		}
        catch ( Exception exception ) {
        	System.out.println("");
        }
		

	}
    /***********************************************************************************************************************************************************/
    /**
     * Springt zu dem Modul, das im Namen des geklickten Buttons steht
     * 
     * @param e    Die ActionEvent Quelle.
     ***********************************************************************************************************************************************************/
	public void actionPerformed (ActionEvent e){
		// Den Button der geklickt wurde, die ActionEvent aufzeichnet
		Object object = e.getSource();
		JButton button = null;
		
		// Es sollte ein Button sein ( Event sicherstellen )
		if (object instanceof JButton)
			button = (JButton)object;
		else return;
		
		// Der Name des Buttons, teilt sich in 3 durch ';' getrennte Bereiche
		// 1. Bereich: Modulname		=>	0.Modul
		// 3. Bereich: ActionBefehl	=>	jumpTo
		String tok = button.getName();
		// Exactly three ';' separated parts are required. The middle part is never read.
		String[] tokens = StringUtil.tokenize(tok, ";");
		
		
		// Es wurden nicht genügend Informationen übergeben
		if (tokens.length != 3)return;
		
		String modul = tokens[0];
		String jumpTo = tokens[2];
				
		// "jumpTo" opens sub-module 0 and "jumpTo2" opens sub-module 1. Any other command is
		// ignored.
		if ( jumpTo.equals("jumpTo") ) this.jumpToModulName(modul,0);
		if ( jumpTo.equals("jumpTo2") ) this.jumpToModulName(modul,1);
		
	}

}
