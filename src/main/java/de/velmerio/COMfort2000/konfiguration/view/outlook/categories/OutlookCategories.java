/*
 * Walks every item of every folder reachable from the Outlook connection and collects the distinct
 * category strings of contact items. Items that are not contacts are skipped. A contact with no
 * categories is counted under a localized placeholder text, so such contacts also produce one
 * entry. Entries keep the order in which they are first met.
 */
package de.velmerio.COMfort2000.konfiguration.view.outlook.categories;

import com.moyosoft.connector.ms.outlook.Outlook;
import com.moyosoft.connector.ms.outlook.contact.OutlookContact;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;
import com.moyosoft.connector.ms.outlook.item.ItemsIterator;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.util.Vector;

/**
 * Sammelt die Kategorien der Outlook-Kontakte aller Ordner, so wie Cft2000OutlookImport sie
 * vergleicht: den ganzen Kategorietext eines Kontakts, ohne Kategorie "ohne_Kategoriezuordnung".
 */
public class OutlookCategories {

	private Outlook outlook;

	public OutlookCategories(Outlook outlook) {
		this.outlook = outlook;
	}

	public Vector getAllOutlookCategories() {
		Vector kategorien = new Vector();
		for (OutlookFolder folder : outlook.getFolders()) {
			ItemsIterator it = folder.getItems().iterator();
			while (it.hasNext()) {
				OutlookItem item = it.nextItem();
				if (item != null && item.getType().isContact()) {
					String kategorie = ((OutlookContact) item).getCategories();
					if (kategorie == null || kategorie.equals("")) {
						kategorie = ResUtil.ReadString(AppGlobals.docResource, "ohne_Kategoriezuordnung");
					}
					// Vector.contains compares with equals on the whole text, so "A, B" and "B, A"
					// stay separate entries while exact repeats are kept once.
					if (!kategorien.contains(kategorie)) {
						kategorien.add(kategorie);
					}
				}
			}
		}
		return kategorien;
	}
}
