/*
 * Loads and saves documents as files. Saving writes the active window's document to a file the
 * user chooses. Loading reads the file header to find the child info, builds and fills a document,
 * and opens it in a new window. Results return as TransferManagerResult: a cancel gives a failure
 * without a message or dialog, and errors carry a message when one is known. Both successful paths
 * add the file to the recent files and reset the window title.
 */
package de.velmerio.lib.etsapp;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.EtsMdiParent;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferListener;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.WaitCursor;

import java.io.File;
import java.io.IOException;

/**
 * Laden und Speichern der Konfiguration aus einer bzw. in eine Datei. Kopf der Datei (Strings):
 * Struktur-Bundle, Text-Bundle, Property_Version, ETS-Id, zweite Id, Geraetename; danach die Daten
 * des Dokuments (DBFileTranslator).
 */
public class FileTransferManager {
	protected EtsApp app;

	public FileTransferManager(EtsApp app) {
		this.app = app;
	}

	public void deInitTransfer() {
	}

	private static TransferManagerResult result(boolean success, String message) {
		return new TransferManagerResult(success, message, false);
	}

	/** Abbruch durch den Benutzer: kein Erfolg, keine Fehlermeldung */
	private static TransferManagerResult canceled() {
		// The third argument suppresses the error dialog, so a cancel stays silent.
		return new TransferManagerResult(false, null, true);
	}

	public TransferManagerResult saveDocument(TransferListener exe) {
		MdiChild window = app.getActiveChild();
		if (null == window) {
			// With no active window there is nothing to save, and this is handled like a cancel.
			return canceled();
		}
		File file = app.saveDocumentFileChooser();
		if (null == file) {
			return canceled();
		}
		EtsMdiChildInfo cinfo = (EtsMdiChildInfo) window.getChildInfo();
		EtsMdiDocument doc = (EtsMdiDocument) window.getDocument();
		if (null == doc.getPBXIdentity()) {
			// neue Konfiguration: Kennung des Geraets aus seinen Definitionen
			InfoContainer infos = cinfo.getLoader().getInfosWait();
			// A new configuration takes its name and ids from the device definitions, and
			// identity() decodes both ids as integers.
			doc.setPBXIdentity(identity(infos.getString("Property_Device"), infos.getString("Property_EtsId"),
					infos.getString("Property_SecondId")));
		}
		// Reads the resources named after the child info, as <resource name>ResFile and <resource
		// name>TxtFile.
		doc.setStructResourceRemainder(ResUtil.ReadString(AppGlobals.appResource, cinfo.getResourceName() + "ResFile"));
		doc.setTextResourceRemainder(ResUtil.ReadString(AppGlobals.appResource, cinfo.getResourceName() + "TxtFile"));
		WaitCursor.showWait(true);
		boolean ok = doc.saveDocument(file);
		WaitCursor.showWait(false);
		if (!ok) {
			// A failed save returns no message, but the error dialog is not suppressed.
			return result(false, null);
		}
		app.updateRecentFiles(file.getPath());
		app.setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));
		return result(true, null);
	}

	/** oeffnet die Datei path, bei null die vom Benutzer gewaehlte, in einem neuen Fenster */
	public TransferManagerResult loadDocument(TransferListener exe, String path) {
		File file = (null != path) ? new File(path) : app.getFileToOpen();
		if (null == file) {
			return canceled();
		}
		try {
			// A missing, non-regular or wrongly typed file fails without a message.
			if (!file.isFile() || !app.checkFileType(file)) {
				return result(false, null);
			}
			// Header indexes 0 and 1 are the structure and text bundles, 3 and 4 the two ids and 5
			// the device name; index 2 is not used here.
			String[] header = EtsMdiParent.readFileHeader(file, 6);
			EtsMdiChildInfo cinfo = app.lookForChildInfoByResourceName(header[0], header[1]);
			EtsMdiDocument doc = (EtsMdiDocument) cinfo.createDocument();
			doc.initDocument();
			// The argument order is name, id, second id, which differs from the order in the
			// header.
			doc.setPBXIdentity(identity(header[5], header[3], header[4]));
			if (!doc.loadDocument(file)) {
				return result(false, null);
			}
			MdiChild window = cinfo.createChild();
			window.setDocument(doc);
			app.addChild(window);
			app.updateRecentFiles(file.getPath());
			app.setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));
			return result(true, null);
		} catch (LocalizedException e) {
			// A LocalizedException supplies its own text, and I/O or class errors fall back to
			// toString, which includes the class name.
			return result(false, e.getLocalizedMessage());
		} catch (IOException | ClassNotFoundException e) {
			return result(false, e.toString());
		} finally {
			// Turns the wait cursor off on every exit, including returns and caught exceptions.
			WaitCursor.showWait(false);
		}
	}

	private static PBXIdentityContainer identity(String name, String rawID, String secondID) {
		// Integer.decode accepts decimal, "0x" hex or leading-zero octal, and a malformed id
		// throws NumberFormatException to the caller.
		return new PBXIdentityContainer(name, Integer.decode(rawID), Integer.decode(secondID));
	}
}
