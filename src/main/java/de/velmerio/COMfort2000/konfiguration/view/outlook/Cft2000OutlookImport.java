package de.velmerio.COMfort2000.konfiguration.view.outlook;

import com.moyosoft.connector.com.ComponentObjectModelException;
import com.moyosoft.connector.exception.LibraryNotFoundException;
import com.moyosoft.connector.ms.outlook.Outlook;
import com.moyosoft.connector.ms.outlook.contact.OutlookContact;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;
import com.moyosoft.connector.ms.outlook.item.ItemsIterator;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

import de.velmerio.COMfort2000.action.ShowExceptions;
import de.velmerio.COMfort2000.konfiguration.view.TelefonBuchPanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Importiert den Inhalt eines Outlook-Ordners in das Telefonbuch  
 *  
 */
public class Cft2000OutlookImport {

	TelefonBuchPanel parent = null;

	public Cft2000OutlookImport(TelefonBuchPanel parent) {
		this.parent = parent;
	}

	/**
	 * Liest die Kontakte des gewaehlten Outlook-Ordners ein und
	 * uebergibt sie dem Konfigurationsdialog des Telefonbuchs.
	 */
	public boolean importnow() {
		// Returns false when the dialog is cancelled, no folder is chosen, the panel rejects the
		// rows or the Outlook layer throws, and true otherwise.
		String[] info;
		boolean bBreakOccured = false;
		boolean result = true;
		final Outlook outlook;
		String namefeld;
		OutlookContact contact;

		/* Sammelt alle Outlook Kontakte */
		Vector panelcontent = new Vector(); // panelcontent <String[]>
		try {
			final OutlookKonfigDialog outlookkonfigdialog;
			OutlookFolder folder = null;
			/**
			 * Verbinde mich mit oberflaeche
			 */
			outlook = new Outlook();

			outlookkonfigdialog = new OutlookKonfigDialog(outlook);
			outlookkonfigdialog.setModal(true);

			outlookkonfigdialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					outlookkonfigdialog.dispose();
				}
			});

			// The dialog is modal, so this call blocks until OK, Cancel or closing disposes it,
			// and only then are okayPressed and the settings read. Closing the window leaves
			// okayPressed false, which counts as cancel.
			outlookkonfigdialog.setVisible(true);

			if (outlookkonfigdialog.okayPressed == false) {
				outlook.dispose();
				return false;
			}

			/* hole den selektierten ordner */
			folder = outlookkonfigdialog.getFolder();

			// The folder chooser can leave the folder null.
			if (folder == null) {
				outlook.dispose();
				return false;
			}

			/**
			 * Hole Daten und stelle sie in die einzelnen Spalten ein...
			 */
			ItemsIterator it = folder.getItems()
					.iterator();

			while (it.hasNext()) {

				/* Loop über alle vorhandenen Items */
				OutlookItem item = it.nextItem();
				// Each item gets a fresh array, but within one contact the same array is reused
				// for every phone number.
				info = new String[4];

				if (item != null) {
					if (item.getType().isContact()) {

						contact = (OutlookContact) item;

						/* Gibt es eine Kategorie ? Wenn nicht gehts in die Defaultkategorie */
						if (contact.getCategories() == null
								|| contact.getCategories().equals("")) {
							// Contacts without a category are checked against the localized
							// default name in the selection.
							info[2] = ResUtil.ReadString(AppGlobals.docResource,
									"ohne_Kategoriezuordnung");
						} else {
							info[2] = contact.getCategories();
						}

						/* Ist diese Kategorie nicht selektiert, wird der Kontakt nicht übertragen */
						if (outlookkonfigdialog.isCategorySelected(info[2]) == false) {
							continue;
						}

						/* normiere den Namen */
						switch (outlookkonfigdialog.getBezeichnugsnormierung()) {
							case 1:
								namefeld = contact.getLastName() + " "
										+ contact.getFirstName();
								break;
							case 2:
								namefeld = contact.getFirstName() + " "
										+ contact.getLastName();
								break;
							default:
								namefeld = contact.getLastName() + ","
										+ contact.getFirstName();
						}

						info[0] = namefeld;
						// Column 2 holds the category only for the filter above. The row itself
						// carries this fixed value.
						info[2] = "128";
						info[3] = "0";

						/*
						 * Neuer Eintrag zur Tabelle hinzufügen; ist der Name länger als 16 Zeichen,
						 * wird er auf 15 Zeichen gekürzt!
						 */
						if (info[0].length() > 16) {
							info[0] = info[0].substring(0, 15);
						}

						if (contact.getBusinessTelephoneNumber().length() > 0) {
							info[1] = contact.getBusinessTelephoneNumber();
							info[1] = normiereNummer(info[1], outlookkonfigdialog.getLandesKennzahl(), outlookkonfigdialog.getLandesKennzahlErsetzen());
							// The clone is needed because info is overwritten by the next number.
							// Without the copy, all rows of a contact would share the last number.
							// Each non-empty number gives one row with the same name, in the order
							// business, home, business 2, mobile.
							panelcontent.add(info.clone());							
						}
						
						if (contact.getHomeTelephoneNumber().length() > 0) {
							info[1] = contact.getHomeTelephoneNumber();
							info[1] = normiereNummer(info[1], outlookkonfigdialog.getLandesKennzahl(), outlookkonfigdialog.getLandesKennzahlErsetzen());
							panelcontent.add(info.clone());							
						}
						
						if (contact.getBusiness2TelephoneNumber().length() > 0) {
							info[1] = contact.getBusiness2TelephoneNumber();
							info[1] = normiereNummer(info[1], outlookkonfigdialog.getLandesKennzahl(), outlookkonfigdialog.getLandesKennzahlErsetzen());
							panelcontent.add(info.clone());							
						}

						if (contact.getMobileTelephoneNumber().length() > 0) {
							info[1] = contact.getMobileTelephoneNumber();
							info[1] = normiereNummer(info[1], outlookkonfigdialog.getLandesKennzahl(), outlookkonfigdialog.getLandesKennzahlErsetzen());
							panelcontent.add(info.clone());							
						}																	
					}
				}
			}

			// Outlook is released before the panel dialog opens, since the rows hold only plain
			// strings.
			outlook.dispose();

			try {
				parent.showConfigureDialog(parent.getColumnCaptions(), panelcontent);
			} catch (Exception e) {
				// Any exception from the panel counts as a failed import.
				ShowExceptions.ErrorImportCsvNichtMoeglich(false);
				bBreakOccured = true;
			}

			if (bBreakOccured == true) {
				return false;
			}

		} catch (ComponentObjectModelException e) {
			// COM and library errors are only logged, and the caller sees false.
			System.out.println("COM error has occured: ");
			e.printStackTrace();
			result = false;

		} catch (LibraryNotFoundException e) {
			System.out.println("The Java Outlook Library hasn't been found.");
			e.printStackTrace();
			result = false;

		}
		return result;
	}
	
	/**
	 * Telefonnummern normieren
	 * @param nummer
	 * @param landesnummer
	 * @param landesnummerersetzen
	 * @return normierte Telefonnummer
	 */
	public static String normiereNummer(String nummer, String landesnummer, String landesnummerersetzen) {
		// Null or empty input gives "". Example with "0049" replaced by "0": "+49 (89) 123-45"
		// becomes "0049(89)123-45", then "0(89)123-45", and finally "08912345".
		String ret = "";
		
		if (nummer == null || nummer.length() <= 0) {
			return ret;
		}

		/* Ersetze alle Zeichen, die nicht bei der Nummer relevant sind */
		nummer = nummer.replace(" ", "");
		// "+" must become "00" before the prefix check so that "+49..." matches "0049".
		nummer = nummer.replace("+", "00");
		
		/* Ersetze ggf. Landesnummer am Anfang der Nummer */
		if (landesnummer != null && landesnummer.length() > 0 && landesnummerersetzen != null) {
			// Only a prefix at position 0 is replaced. Separators are still present here, so
			// "(0049)" at the start does not match. An empty replacement just removes the prefix.
			if (nummer.indexOf(landesnummer) == 0) {
				nummer = landesnummerersetzen + nummer.substring(landesnummer.length());
			}
		}

		/* Entferne Trennzeichen */				
		nummer = nummer.replace("/", "");
		nummer = nummer.replace("-", "");
		nummer = nummer.replace("(", "");
		nummer = nummer.replace(")", "");
		ret = nummer;	
		
		return ret;
		
	}
}
