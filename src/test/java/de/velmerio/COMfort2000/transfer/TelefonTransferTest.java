/*
 * Starts the whole application once, with a temporary user.home, and sends and reads
 * configurations through its EtsTransferManager over a PhoneLine. A daemon thread disposes tips
 * windows and option-pane dialogs every 50 ms, so the program's messages cannot block a test.
 * sendenLesenAendern creates a document and sets a key's function code and number. It then sends
 * and reads it back, changes the number and does both again. uebertrage starts each transfer and
 * polls loadsaveInProgress until the background run ends. Further tests require a failing connect
 * when nothing answers, and a successful connect both through a PBX routing target and by a remote
 * number.
 */
package de.velmerio.COMfort2000.transfer;

import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.tue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.EtsTransferManager;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.etsapp.TransferManagerResult;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.help.TipsAndTricks;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.PhoneLine;
import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Konfiguration zum Telefon (Stand-in an einer seriellen Leitung) senden und zuruecklesen, wie das Programm es tut:
 * EtsTransferManager, TransferCollector, V24Agent; dazu ein Telefon an einer TK-Anlage, ein fernes Telefon und
 * eine Leitung ohne Telefon.
 */
class TelefonTransferTest {
	/**
	 * Set once in start and shared by all tests, so the tests use one application instance and one
	 * transfer manager.
	 */
	static COMfort2000Main app;
	static EtsTransferManager transfer;
	static Thread meldungen;

	@BeforeAll
	static void start() throws Exception {
		// Whatever the program reads or stores under the user's home starts empty and lands in a
		// temporary directory.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		// invokeAndWait returns only after main has run on the event thread, so
		// AppGlobals.appWindow is set when it is read next.
		SwingUtilities.invokeAndWait(() -> COMfort2000Main.main(new String[0]));
		app = (COMfort2000Main) AppGlobals.appWindow;
		transfer = app.getEtsTransferManager();
		// die Meldungen des Programms (Startup-Tipps, "Uebertragung erfolgreich") werden geschlossen
		meldungen = new Thread(() -> {
			// The loop ends when the thread is interrupted between checks; an interrupt during
			// sleep is handled below.
			while (!Thread.interrupted()) {
				// A dialog counts as a message when its first content component is a JOptionPane;
				// dispose is queued to the event thread rather than called from this thread.
				for (Window w : Window.getWindows())
					if (w.isShowing() && (w instanceof TipsAndTricks || (w instanceof JDialog
							&& ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((Container) ((JDialog) w).getContentPane()).getComponent(0) instanceof JOptionPane)))
						SwingUtilities.invokeLater(w::dispose);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// sleep clears the interrupt flag when it throws, so the loop is left here
					// instead of rechecking the flag.
					return;
				}
			}
		});
		// As a daemon it cannot keep the JVM alive if ende never runs.
		meldungen.setDaemon(true);
		meldungen.start();
	}

	@AfterAll
	static void ende() {
		meldungen.interrupt();
	}

	/**
	 * Returns the key at (2, 0) of group 0 in the active child's document; it is looked up anew on
	 * every call, so after a read it refers to the window that read opened.
	 */
	private static Funktionstaste taste() {
		try {
			return ((FktTastenGrpListe) ((ContainerQuestion) ((KonfigManCom) app.getActiveChild().getDocument())
					.getKnowledgeBase().getQuestion("XtensionModulQuest")).getContainerItem()).getGruppeAt(0)
					.getFktTasteAt(2, 0);
		} catch (LocalizedException e) {
			// The checked LocalizedException is wrapped so that taste() can be called inside the
			// lambdas passed to tue.
			throw new IllegalStateException(e);
		}
	}

	private static BaseEtsListener dialog() {
		// Each transfer gets a new listener that reports to the application when it finishes.
		BaseEtsListener exe = new BaseEtsListener(app, "Test", false, false);
		exe.setFinishedListener(app);
		return exe;
	}

	/** sendet die aktive Konfiguration oder liest (wie EtsApp.loadChild) eine vom Telefon in ein neues Fenster */
	private static void uebertrage(boolean senden, PhoneLine line) throws Exception {
		// The one-element array lets the lambda hand its result out.
		TransferManagerResult[] res = new TransferManagerResult[1];
		tue(() -> {
			res[0] = senden ? transfer.saveDocument(dialog()) : transfer.loadDocument(dialog());
			// For a read, the document and child info are handed to the application, which opens
			// the read configuration in a new window; for a send both are cleared to null.
			app.setLoadProcessDocument(senden ? null : (EtsMdiDocument) transfer.getDocument());
			app.setLoadProcessChildInfo(senden ? null : transfer.getEtsMdiChildInfo());
		});
		// This checks only the result returned when the transfer starts; the loop below waits for
		// the background work.
		assertTrue(res[0].isSuccess(), res[0].getErrorMessage() + line.phoneLog);
		// The limit is 120 seconds, checked every 50 ms; the failure message is the phone log.
		long ende = System.currentTimeMillis() + 120000;
		while (AppGlobals.loadsaveInProgress) {
			assertTrue(System.currentTimeMillis() < ende, line.phoneLog.toString());
			Thread.sleep(50);
		}
	}

	/** neue Konfiguration mit einer Zielwahltaste senden, lesen, die Taste aendern, senden, wieder lesen */
	private static void sendenLesenAendern(String geraet) throws Exception {
		try (PhoneLine line = new PhoneLine(geraet)) {
			PhoneLine.choose(line.port);
			tue(() -> {
				// The child info is looked up by the device name, so the document type matches the
				// phone on the line.
				app.addNewDocument(app.getChildInfo("COMfortel" + geraet));
				taste().setFunktionsCode(37);
				taste().setRufNr("0511123");
			});
			uebertrage(true, line);
			// The read opens a new active window, so the taste() calls below read the
			// configuration that came back from the phone.
			uebertrage(false, line);
			assertEquals("COMfortel " + geraet, ((KonfigManCom) app.getActiveChild().getDocument()).getKnowledgeBase()
					.getString("Property_Device"));
			assertEquals("0511123", taste().getRufNr());
			tue(() -> taste().setRufNr("0511456"));
			uebertrage(true, line);
			uebertrage(false, line);
			// The function code set before the first send must survive two round trips unchanged.
			assertEquals(37, taste().getFunktionsCode());
			assertEquals("0511456", taste().getRufNr());
		}
	}

	@Test
	void comfortel2500() throws Exception {
		sendenLesenAendern("2500");
	}

	@Test
	void comfortel2600() throws Exception {
		sendenLesenAendern("2600");
	}

	@Test
	void ohneTelefonMeldetDieVerbindungEinenFehler() throws Exception {
		// A null device starts no phone process, so nothing answers on the line.
		try (PhoneLine line = new PhoneLine(null)) {
			PhoneLine.choose(line.port);
			TransferManagerResult[] res = new TransferManagerResult[1];
			// loadDocument already returns the failure, so no wait for a background run is needed.
			tue(() -> res[0] = transfer.loadDocument(dialog()));
			assertFalse(res[0].isSuccess());
			assertNotNull(res[0].getErrorMessage());
		}
	}

	/** ein Telefon hinter der TK-Anlage (Verbindung zu ihm) und ein fernes (gewaehlt, dann digital) meldet sich */
	@Test
	void telefonAnDerAnlageUndFernesTelefon() throws Exception {
		// The adapter is shared by both connections below, so its routing target and remote number
		// are set explicitly for each.
		TransferManagerAdapter tm = new TransferManagerAdapter(AppGlobals.appResource, "Test", null, app, false);
		try (PhoneLine line = new PhoneLine("pbx:2500,2600")) {
			PhoneLine.choose(line.port);
			tm.setRoutingTarget(new RoutingDevInfo(2, 251, "COMfortel 2600", "", "22", ""));
			ConnectResult con = tm.connect(false);
			// Disconnecting before the assertions frees the line even when an assertion fails.
			tm.disconnect();
			assertTrue(con.isSuccess(), con.getErrorMessage() + line.phoneLog);
			assertEquals("COMfortel 2600", con.getPbxIdentityContainer().getName());
		}
		// The extra arguments are passed on to the PhoneStandIn process after the device.
		try (PhoneLine line = new PhoneLine("2500", "remote", "0511999", "2600")) {
			PhoneLine.choose(line.port);
			// Clearing the routing target makes the second connection go by the remote number
			// alone.
			tm.setRoutingTarget(null);
			tm.setFernNumber("0511999");
			ConnectResult con = tm.connect(false);
			tm.disconnect();
			assertTrue(con.isSuccess(), con.getErrorMessage() + line.phoneLog);
			assertEquals("COMfortel 2600", con.getPbxIdentityContainer().getName());
		}
	}
}
