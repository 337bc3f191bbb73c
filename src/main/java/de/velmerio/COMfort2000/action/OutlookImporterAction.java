/*
 * Imports Outlook contacts as phone book rows by reusing the CSV import steps. showConfigureDialog
 * opens Outlook and the folder/options dialog instead of choosing a separator. showFileLoadDialog
 * then fills the inherited captions and zeilen from the chosen folder's contacts instead of
 * reading a file. The two steps share the outlook and outlookKonfigDialog fields, so loading
 * relies on configuration having returned true. Outlook is disposed on cancel and after loading.
 */
package de.velmerio.COMfort2000.action;

import com.moyosoft.connector.com.ComponentObjectModelException;
import com.moyosoft.connector.exception.LibraryNotFoundException;
import com.moyosoft.connector.ms.outlook.Outlook;
import com.moyosoft.connector.ms.outlook.contact.OutlookContact;
import com.moyosoft.connector.ms.outlook.item.ItemsIterator;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

import de.velmerio.COMfort2000.konfiguration.view.outlook.Cft2000OutlookImport;
import de.velmerio.COMfort2000.konfiguration.view.outlook.OutlookKonfigDialog;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;
import de.velmerio.lib.util.csv.CsvClient;
import de.velmerio.lib.util.csv.actions.CsvImporterAction;

import java.util.Vector;

/**
 * Import der Kontakte eines Outlook-Ordners in das Telefonbuch: statt Trennzeichen und CSV Datei
 * der Outlook-Dialog (Ordner, Landeskennzahl, Namensvergabe, Kategorien) und die Kontakte des Ordners,
 * je Kontakt eine Zeile mit bis zu vier Rufnummern; Spaltenzuordnung und Uebernahme wie beim CSV Import.
 */
public class OutlookImporterAction extends CsvImporterAction {

	private Outlook outlook;
	private OutlookKonfigDialog outlookKonfigDialog;

	public OutlookImporterAction(String menuText, CsvClient client) {
		super(menuText, client);
	}

	@Override
	protected boolean showConfigureDialog() {
		try {
			// If the COM connection or its native library cannot be created, the import is
			// reported as unsuccessful and aborted.
			outlook = new Outlook();
		} catch (ComponentObjectModelException | LibraryNotFoundException e) {
			e.printStackTrace();
			notSuccesfullyImported();
			return false;
		}
		outlookKonfigDialog = new OutlookKonfigDialog(outlook);
		outlookKonfigDialog.setVisible(true);
		// Cancelling the dialog, or leaving no folder chosen, disposes Outlook and stops the
		// import.
		if (!outlookKonfigDialog.okayPressed || outlookKonfigDialog.getFolder() == null) {
			outlook.dispose();
			return false;
		}
		return true;
	}

	/** Liest die Kontakte der gewaehlten Kategorien in die Zeilen, Spalten wie die Telefonbuchtabelle */
	@Override
	protected boolean showFileLoadDialog() {
		// Geschaeftlich, Privat, Geschaeftlich 2, Mobil: externe Rufnummern
		int[] typen = { PhonebookNumberTyps.BUERO, PhonebookNumberTyps.PRIVAT, PhonebookNumberTyps.BUERO,
				PhonebookNumberTyps.PRIVAT_MOBIL };
		captions = csvImportClient.getTableCaptionContent();
		zeilen = new Vector();
		ItemsIterator it = outlookKonfigDialog.getFolder().getItems().iterator();
		while (it.hasNext()) {
			OutlookItem item = it.nextItem();
			if (item == null || !item.getType().isContact()) {
				continue;
			}
			OutlookContact contact = (OutlookContact) item;
			String kategorie = contact.getCategories();
			// Contacts without a category are filed under the localized "no category" label, so
			// the dialog's selection can include them.
			if (kategorie == null || kategorie.equals("")) {
				kategorie = ResUtil.ReadString(AppGlobals.docResource, "ohne_Kategoriezuordnung");
			}
			if (!outlookKonfigDialog.isCategorySelected(kategorie)) {
				continue;
			}
			String leer = "" + typEts(PhonebookNumberTyps.BUERO);
			// Row layout: index 0 holds the name, and indexes 1-2, 3-4, 5-6 and 7-8 hold four
			// number/type pairs. Indexes 9-12 are fixed at "0", "0", "", "0". Unused type slots
			// still carry the external office type.
			String[] zeile = { "", "", leer, "", leer, "", leer, "", leer, "0", "0", "", "0" };
			// Naming mode 1 gives "Last First", mode 2 gives "First Last", and any other value
			// gives "Last,First".
			switch (outlookKonfigDialog.getBezeichnugsnormierung()) {
			case 1:
				zeile[0] = contact.getLastName() + " " + contact.getFirstName();
				break;
			case 2:
				zeile[0] = contact.getFirstName() + " " + contact.getLastName();
				break;
			default:
				zeile[0] = contact.getLastName() + "," + contact.getFirstName();
			}
			String[] nummern = { contact.getBusinessTelephoneNumber(), contact.getHomeTelephoneNumber(),
					contact.getBusiness2TelephoneNumber(), contact.getMobileTelephoneNumber() };
			// n counts only the filled numbers, so they are packed into the first pairs without
			// gaps. Example: if only home and mobile are set, home goes to index 1 with the PRIVAT
			// type at 2, and mobile goes to index 3 with the PRIVAT_MOBIL type at 4.
			int n = 0;
			for (int i = 0; i < nummern.length; i++) {
				if (nummern[i].length() > 0) {
					zeile[1 + 2 * n] = Cft2000OutlookImport.normiereNummer(nummern[i],
							outlookKonfigDialog.getLandesKennzahl(), outlookKonfigDialog.getLandesKennzahlErsetzen());
					zeile[2 + 2 * n++] = "" + typEts(typen[i]);
				}
			}
			// A contact with none of the four numbers adds no row.
			if (n > 0) {
				zeilen.add(zeile);
			}
		}
		outlook.dispose();
		return true;
	}

	/** Rufnummerntyp einer externen Rufnummer als ETS-Wert, wie die Telefonbuchspalte ihn fuehrt */
	private static int typEts(int typ) {
		// The type's ETS value is combined by bitwise OR with the external marker, so every
		// imported number is flagged as external.
		return PhonebookNumberTyps.getEtsValue(typ) | PhonebookNumberTyps.getEtsValueForExtInt(PhonebookComponent.EXTERN);
	}
}
