package de.velmerio.COMfort2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.etsapp.TransferManagerResult;
import de.velmerio.lib.help.TipsAndTricks;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extras > Export: the open configuration as a file of a 1200/1400/1600/2600, opened again as that device. */
class ExportTest {
	@TempDir
	static Path dir;
	static COMfort2000Main app;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", dir.toString());
		SwingUtilities.invokeAndWait(() -> COMfort2000Main.main(new String[0]));
		app = (COMfort2000Main) AppGlobals.appWindow;
		for (int i = 0; i < 500 && !closeShowing(TipsAndTricks.class, null); i++) {
			Thread.sleep(20);
		}
		// the data protection question was answered with OK
		app.eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt = true;
	}

	/** closes a showing window of the type (a file dialog choosing file); false if none shows */
	private static boolean closeShowing(Class<? extends Window> type, File file) throws Exception {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				if (null != file) {
					((FileDialog) w).setDirectory(file.getParent());
					((FileDialog) w).setFile(file.getName());
				}
				SwingUtilities.invokeAndWait(w::dispose);
				return true;
			}
		}
		return false;
	}

	private static KnowledgeBase kb() {
		return ((KonfigManCom) app.getActiveChild().getDocument()).getKnowledgeBase();
	}

	private static ByteArrayAnswer phoneBook(int i) throws Exception {
		return (ByteArrayAnswer) ((MultiQuestion) kb().getQuestion("TelePersKwQuest")).getQuestionAt(i).getAnswer();
	}

	private static Funktionstaste key() throws Exception {
		return ((FktTastenGrpListe) ((ContainerQuestion) kb().getQuestion("XtensionModulQuest")).getContainerItem())
				.getGruppeAt(0).getFktTasteAt(2, 0);
	}

	/** new configuration with a phone book entry and a key, exported to target, then the file opened */
	private static void export(String device, boolean onPbx, TELEFON_TYPE target) throws Exception {
		File file = dir.resolve(device + "-" + target).toFile();
		SwingUtilities.invokeAndWait(() -> {
			try {
				app.addNewDocument(app.getChildInfo(device));
				Question pbx = kb().getQuestion("ConnectedOnPbx");
				pbx.setAnswer(pbx.getAnswerAt(onPbx ? 1 : 0));
				Funktionstaste taste = key();
				taste.setFunktionsCode(37);
				taste.setRufNr("0511123");
				taste.setName("Chef");
				PhonebookComponent eintrag = new PhonebookComponent();
				eintrag.setName("Meier");
				eintrag.setCallNumber1("0511987");
				ArrayList<PhonebookComponent> liste = new ArrayList<PhonebookComponent>();
				liste.add(eintrag);
				PhoneBookTranslator.translateToByteArrays(liste, phoneBook(0).getValue(), phoneBook(1).getValue(),
						phoneBook(2).getValue(), phoneBook(3).getValue(), app.getTelefonType());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread chooser = new Thread(() -> {
			try {
				while (!closeShowing(FileDialog.class, file)) {
					Thread.sleep(20);
				}
			} catch (Exception e) {
			}
		});
		chooser.start();
		SwingUtilities.invokeAndWait(() -> app.exportToX600Action(target));
		chooser.join(10000);
		assertTrue(file.isFile());
		TransferManagerResult[] res = new TransferManagerResult[1];
		SwingUtilities.invokeAndWait(() -> res[0] = app.getFileTransferManager().loadDocument(null, file.getPath()));
		assertTrue(res[0].isSuccess(), res[0].getErrorMessage());
	}

	private static void assertCarriedOver(String device, boolean onPbx) throws Exception {
		assertEquals(device, kb().getString("Property_Device"));
		Question pbx = kb().getQuestion("ConnectedOnPbx");
		assertEquals(onPbx ? 1 : 0, pbx.indexOfAnswer(pbx.getAnswer()));
		assertEquals(37, key().getFunktionsCode());
		assertEquals("0511123", key().getRufNr());
		assertEquals("Chef", key().getName());
		PhonebookComponent eintrag = (PhonebookComponent) PhoneBookTranslator.translateFromByteArrays(
				phoneBook(0).getValue(), phoneBook(1).getValue(), phoneBook(2).getValue(), phoneBook(3).getValue(),
				app.getTelefonType()).get(0);
		assertEquals("Meier", eintrag.getName());
		assertEquals("0511987", eintrag.getCallNumber1());
	}

	@Test
	void comfortel2500OnPbxAs2600() throws Exception {
		export("COMfortel2500", true, TELEFON_TYPE.COMfortel2600);
		assertCarriedOver("COMfortel 2600", true);
	}

	@Test
	void comfortel1200As1600() throws Exception {
		export("COMfortel1200", false, TELEFON_TYPE.COMfortel1600);
		assertCarriedOver("COMfortel 1600", false);
	}
}
