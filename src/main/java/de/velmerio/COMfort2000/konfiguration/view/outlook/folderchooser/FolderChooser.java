/*
 * Shows the folders' address book names in a list inside an OK/Cancel dialog and returns the
 * folder at the chosen index. Two vectors are filled in the same order so that a list index maps
 * straight to its folder.
 */
package de.velmerio.COMfort2000.konfiguration.view.outlook.folderchooser;

import com.moyosoft.connector.ms.outlook.folder.FoldersCollection;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Auswahl des zu importierenden Outlook-Ordners aus einer Liste.
 */
public class FolderChooser {

	/**
	 * @return der gewaehlte Ordner, null bei Abbruch
	 */
	public static OutlookFolder open(FoldersCollection folders) {
		Vector<OutlookFolder> ordner = new Vector<OutlookFolder>();
		Vector<String> namen = new Vector<String>();
		for (OutlookFolder folder : folders) {
			ordner.add(folder);
			namen.add(folder.getAddressBookName());
		}
		JList<String> liste = new JList<String>(namen);
		// Preselects the first entry. With an empty collection this selects nothing, and the check
		// below then returns null.
		liste.setSelectedIndex(0);
		int auswahl = JOptionPane.showConfirmDialog(AppGlobals.appWindow, new JScrollPane(liste),
				ResUtil.ReadString(AppGlobals.docResource, "zu_importierender_Outlook_Ordner"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, closing the dialog and OK without a selection all lead to null.
		if (auswahl != JOptionPane.OK_OPTION || liste.getSelectedIndex() < 0) {
			return null;
		}
		return ordner.get(liste.getSelectedIndex());
	}
}
