/*
 * Drives the running program's GUI from JUnit to check two things: a COMfortel 2500 or 2600
 * configuration comes back unchanged after save, close and reopen through the FileTransferManager,
 * and foreign or outdated files are refused. start launches the program once with a temporary home
 * folder. Every later helper reaches the current document through AppGlobals.appWindow and its
 * active child, so each step works on whatever document the previous step made active. GUI work
 * runs on the event thread through onEdt, while chooseLater answers the modal file dialogs from a
 * separate thread.
 */
package de.velmerio.COMfort2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.etsapp.TransferManagerResult;
import de.velmerio.lib.etsmdi.EtsMdiParent;
import de.velmerio.lib.help.TipsAndTricks;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import javax.swing.SwingUtilities;
import java.awt.FileDialog;
import java.awt.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save and open of configuration files of both device families through the program's FileTransferManager. */
class ConfigurationFileTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// user.home is set before main runs, so anything the program derives from that property
		// afterwards points into the temporary folder.
		start(dir);
	}

	/** starts the program with home as the user's folder (also for ExportTest) */
	static void start(Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		// invokeAndWait returns only once main has returned on the event thread; windows that main
		// leaves open, such as the tips, still have to be closed afterwards.
		SwingUtilities.invokeAndWait(() -> COMfort2000Main.main(new String[0]));
		// the start-up tips come up modal: close them
		for (int i = 0; i < 500 && !closed(TipsAndTricks.class); i++) {
			// Polls up to 500 times, 20 ms apart (about 10 seconds), until a showing TipsAndTricks
			// window has been disposed; if none ever appears, the loop simply ends and start
			// returns without error.
			Thread.sleep(20);
		}
	}

	/**
	 * Only valid after start, because AppGlobals.appWindow is null until the program has opened
	 * its main window.
	 */
	static COMfort2000Main app() {
		return (COMfort2000Main) AppGlobals.appWindow;
	}

	/**
	 * Checked and runtime exceptions thrown by the callable are stored in r and rethrown on the
	 * calling thread. Errors such as failed assertions are not caught here, so invokeAndWait
	 * reports them wrapped in an InvocationTargetException.
	 */
	private static <T> T onEdt(java.util.concurrent.Callable<T> c) throws Exception {
		AtomicReference<Object> r = new AtomicReference<Object>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				r.set(e);
			}
		});
		if (r.get() instanceof Exception) {
			throw (Exception) r.get();
		}
		@SuppressWarnings("unchecked")
		T t = (T) r.get();
		return t;
	}

	/**
	 * Disposes only the first showing window of the given type and reports whether one was found;
	 * dispose is passed to the event thread because this method runs on the test thread.
	 */
	private static boolean closed(Class<? extends Window> type) throws Exception {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				SwingUtilities.invokeAndWait(w::dispose);
				return true;
			}
		}
		return false;
	}

	/** answers the next file dialog of the program with file */
	static void chooseLater(File file) {
		// The thread polls every 20 ms with no timeout until a showing FileDialog appears, then
		// sets folder and name and disposes the dialog, leaving that choice for the program to
		// read. It must be started before the call that opens the dialog, because that call blocks
		// the event thread inside the modal dialog.
		new Thread(() -> {
			while (!Thread.interrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog && w.isShowing()) {
						FileDialog fd = (FileDialog) w;
						fd.setDirectory(file.getParent());
						fd.setFile(file.getName());
						fd.dispose();
						return;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * The cast fails if the active child's document is not a KonfigManCom, for example when no
	 * configuration is open.
	 */
	static KnowledgeBase kb() {
		return ((KonfigManCom) app().getActiveChild().getDocument()).getKnowledgeBase();
	}

	/**
	 * writeEntry and firstEntry call this with indices 0 to 3 to get the four byte arrays that
	 * PhoneBookTranslator reads and writes.
	 */
	private static ByteArrayAnswer phoneBook(int i) throws Exception {
		return (ByteArrayAnswer) ((MultiQuestion) kb().getQuestion("TelePersKwQuest")).getQuestionAt(i).getAnswer();
	}

	/**
	 * Looks the key up again in the current knowledge base on every call, so after a reopen it
	 * reads the reloaded document rather than the closed one.
	 */
	private static Funktionstaste key() throws Exception {
		return ((FktTastenGrpListe) ((ContainerQuestion) kb().getQuestion("XtensionModulQuest")).getContainerItem())
				.getGruppeAt(0).getFktTasteAt(2, 0);
	}

	/** a key and a phone book entry into the active configuration (also for ExportTest) */
	static void setKeyAndEntry() throws Exception {
		Funktionstaste taste = key();
		taste.setFunktionsCode(37);
		taste.setRufNr("0511123");
		taste.setName("Chef");
		PhonebookComponent eintrag = new PhonebookComponent();
		eintrag.setName("Meier");
		eintrag.setCallNumber1("0511987");
		writeEntry(eintrag);
	}

	/** the phone book of the active configuration holds just this entry */
	private static void writeEntry(PhonebookComponent eintrag) throws Exception {
		ArrayList<PhonebookComponent> liste = new ArrayList<PhonebookComponent>();
		liste.add(eintrag);
		// The translator writes into the arrays returned by getValue, so the answers change in
		// place. The phone type of the program selects the layout the entries are encoded in.
		PhoneBookTranslator.translateToByteArrays(liste, phoneBook(0).getValue(), phoneBook(1).getValue(),
				phoneBook(2).getValue(), phoneBook(3).getValue(), app().getTelefonType());
	}

	private static PhonebookComponent firstEntry() throws Exception {
		// Decodes the same four arrays with the same phone type; get(0) throws if the phone book
		// is empty.
		return (PhonebookComponent) PhoneBookTranslator.translateFromByteArrays(phoneBook(0).getValue(),
				phoneBook(1).getValue(), phoneBook(2).getValue(), phoneBook(3).getValue(), app().getTelefonType()).get(0);
	}

	/** the key and the entry of setKeyAndEntry are in the active configuration */
	static void assertKeyAndEntry() throws Exception {
		assertEquals(37, key().getFunktionsCode());
		assertEquals("0511123", key().getRufNr());
		assertEquals("Chef", key().getName());
		PhonebookComponent eintrag = firstEntry();
		assertEquals("Meier", eintrag.getName());
		assertEquals("0511987", eintrag.getCallNumber1());
	}

	/** saves the active configuration to the file, closes it and opens the file */
	private static void saveCloseOpen(File file) throws Exception {
		// The whole sequence runs as one event-thread task, so no other event can slip between
		// saving, removing and loading. chooseLater comes first because saveDocument(null) opens a
		// file dialog.
		onEdt(() -> {
			COMfort2000Main app = app();
			chooseLater(file);
			TransferManagerResult res = app.getFileTransferManager().saveDocument(null);
			assertTrue(res.isSuccess());
			MdiChild saved = app.getActiveChild();
			// The saved child is removed so that loadDocument has to create a new one, which
			// assertNotSame then checks.
			app.removeChild(saved);
			res = app.getFileTransferManager().loadDocument(null, file.getPath());
			assertTrue(res.isSuccess(), res.getErrorMessage());
			assertNotSame(saved, app.getActiveChild());
			return null;
		});
	}

	/** New configuration of the device, values on several pages, save, close, open: the values come back */
	private void roundTrip(String device, String setting, int settingAnswer) throws Exception {
		// The file is named after the device, e.g. COMfortel2500.cft, so the two round trips do
		// not overwrite each other.
		File file = dir.resolve(device + ".cft").toFile();
		onEdt(() -> {
			COMfort2000Main app = app();
			app.addNewDocument(app.getChildInfo(device));
			KnowledgeBase kb = kb();
			kb.getQuestion("TeleMsn").getAnswer().setText("4711");
			Question q = kb.getQuestion(setting);
			// Selects the answer by its index; after the reload, indexOfAnswer has to return the
			// same index.
			q.setAnswer(q.getAnswerAt(settingAnswer));
			MultiQuestion projekt = (MultiQuestion) ((ListQuestion) kb.getQuestion("Projekte")).getQuestionAt(0);
			projekt.getQuestionAt(0).getAnswer().setText("12");
			projekt.getQuestionAt(1).getAnswer().setText("Messe");
			setKeyAndEntry();
			return null;
		});
		saveCloseOpen(file);
		KnowledgeBase kb = kb();
		assertEquals("4711", kb.getQuestion("TeleMsn").getAnswer().getText());
		Question q = kb.getQuestion(setting);
		assertEquals(settingAnswer, q.indexOfAnswer(q.getAnswer()));
		MultiQuestion projekt = (MultiQuestion) ((ListQuestion) kb.getQuestion("Projekte")).getQuestionAt(0);
		assertEquals("Messe", projekt.getQuestionAt(1).getAnswer().getText());
		assertKeyAndEntry();
		// Saving or opening the file must have recorded its path in the program's lastFileList
		// property.
		assertTrue(AppGlobals.appProperties.getProperty("lastFileList").contains(file.getPath()));
	}

	@Test
	void comfortel2500FileComesBack() throws Exception {
		roundTrip("COMfortel2500", "ConnectedOnPbx", 1);
	}

	@Test
	void comfortel2600FileComesBack() throws Exception {
		roundTrip("COMfortel2600", "DisplayLED", 1);
	}

	private static VoiceMailAutomaticAns answeringMachine() throws Exception {
		return (VoiceMailAutomaticAns) ((ObjectAnswer) kb().getQuestion("VoiceMailAutomaticQuest").getAnswer()).getAnsObject();
	}

	/** 2600: an entry without a first number keeps its standard number and ring tone, a macro key shortened to 40
	 * characters or fewer keeps its text, the answering machine's configuration switch of a call type stays on */
	@Test
	void comfortel2600FileKeepsEntryMacroAndSwitch() throws Exception {
		File file = dir.resolve("werte.cft").toFile();
		onEdt(() -> {
			app().addNewDocument(app().getChildInfo("COMfortel2600"));
			// The first number is empty and the second is 0171555; the assertions at the end
			// expect standard call number 1 and ring tone "3" for this entry after two reloads.
			writeEntry(new PhonebookComponent("Carla Hahn", "", 0, 0, "0171555", 3, 0, "", 0, 0, "", 0, 0, 1, "3", "", false, 0, null));
			key().setFunktionsCode(33);
			// "0511" repeated 12 times gives 48 characters, above the 40-character limit named in
			// the test's comment.
			key().setMacrotext("0511".repeat(12));
			VoiceMailAutomaticAns ab = answeringMachine();
			ab.getKonfigSchaltung()[VoiceMailAutomaticRule.ANRUFTYP_EXTERN] = true;
			for (int i = 0; i < ab.getAutomaticRuleCount(); i++)
				ab.getAutomaticRule(i).setTag(3);
			return null;
		});
		saveCloseOpen(file);
		// After the first reload, the macro is shortened to 4 characters and saved again; the
		// second round trip checks that the short text fully replaces the long one.
		key().setMacrotext("0511");
		saveCloseOpen(file);
		assertEquals("0511", key().getMacrotext());
		PhonebookComponent eintrag = firstEntry();
		assertEquals(1, eintrag.getStandardCallNumber());
		assertEquals("3", eintrag.getRingTone().getToString(null));
		assertTrue(answeringMachine().getKonfigSchaltung()[VoiceMailAutomaticRule.ANRUFTYP_EXTERN]);
	}

	/** stands in the file where the device information belongs; marks when it is read */
	static class Fremd implements Serializable {
		/**
		 * Static, so a read in any test sets it; nothing resets it, so it stays true for the rest
		 * of the run once set.
		 */
		static boolean gelesen;

		/**
		 * ObjectInputStream calls this hook only when it actually deserializes a Fremd, so the
		 * flag records whether the loader read past the header into an object of this class.
		 */
		private void readObject(ObjectInputStream in) throws Exception {
			gelesen = true;
			in.defaultReadObject();
		}
	}

	/** a file of either family whose header fits but which holds an object of another class: that object is not read */
	@Test
	void otherClassesInAFileAreNotRead() throws Exception {
		for (String device : new String[] { "COMfortel2500", "COMfortel2600" }) {
			File file = dir.resolve("fremd" + device + ".cft").toFile();
			onEdt(() -> {
				app().addNewDocument(app().getChildInfo(device));
				chooseLater(file);
				// Saving a new document first gives a file whose header strings are valid for that
				// device.
				return app().getFileTransferManager().saveDocument(null);
			});
			// The first six header strings are kept, and the file is rewritten as a
			// gzip-compressed object stream holding them followed by a Fremd in place of the
			// device data.
			String[] header = EtsMdiParent.readFileHeader(file, 6);
			try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
				for (String s : header) {
					out.writeObject(s);
				}
				out.writeObject(new Fremd());
			}
			// The load result is ignored; the only requirement is that the Fremd object was never
			// deserialized.
			onEdt(() -> app().getFileTransferManager().loadDocument(null, file.getPath()));
			assertFalse(Fremd.gelesen, device);
		}
	}

	@Test
	void otherFilesAreRefused() throws Exception {
		File text = dir.resolve("notiz.txt").toFile();
		Files.writeString(text.toPath(), "keine Konfiguration");
		File old = dir.resolve("alt.cft").toFile();
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(old)))) {
			// These six strings give the file a header in the expected form; the load is still
			// refused, and the assertion below requires the FileVersionException message.
			for (String s : new String[] { "COMfortel2600HW", "COMfortel2600Txt", "0.0", "251", "36947", "COMfortel 2600" }) {
				out.writeObject(s);
			}
		}
		TransferManagerResult res = onEdt(() -> app().getFileTransferManager().loadDocument(null, text.getPath()));
		assertFalse(res.isSuccess());
		res = onEdt(() -> app().getFileTransferManager().loadDocument(null, old.getPath()));
		assertFalse(res.isSuccess());
		// The error text must be exactly the library resource text for
		// exception_FileVersionException, not just any failure.
		assertEquals(AppGlobals.libResource.getString("exception_FileVersionException"), res.getErrorMessage());
	}
}
