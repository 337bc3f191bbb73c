package de.velmerio.lib.translator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.konfigwnd.FileVersionException;
import de.velmerio.lib.konfigwnd.KonfigManager;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.PBXIdentify.IDInfoContainer;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CascadedResBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save and open of a 1100/1500/2500 configuration file through KonfigManager and the image translators. */
class DBFileTranslatorTest {
	private static final String HW = "de.velmerio.lib.translator.TestHW";
	private static final String TXT = "de.velmerio.lib.translator.TestTxt";

	@TempDir
	Path dir;

	@BeforeAll
	static void resources() {
		AppGlobals.appResource = new CascadedResBundle(TXT);
		AppGlobals.appProperties = new java.util.Properties();
	}

	/** the document of the 1100/1500/2500 family without its print part */
	static class Doc extends KonfigManager {
		KnowledgeBase getKnowledgeBase() {
			return kern;
		}
	}

	private static Doc newDocument() {
		Doc doc = new Doc();
		doc.setLoader(new InfoPreloader(HW, TXT));
		assertTrue(doc.initDocument());
		PBXIdentityContainer id = new PBXIdentityContainer();
		id.setIDs(new IDInfoContainer[] { new IDInfoContainer(245) });
		id.setSecondID(36914);
		doc.setPBXIdentity(id);
		return doc;
	}

	@Test
	void savedValuesComeBack() throws Exception {
		Doc doc = newDocument();
		KnowledgeBase kb = doc.getKnowledgeBase();
		Question pbx = kb.getQuestion("ConnectedOnPbx");
		pbx.setAnswer(pbx.getAnswerAt(1));
		kb.getQuestion("TeleMsn").getAnswer().setText("4711");
		((BoolAnswer) kb.getQuestion("SchalterQuest").getAnswer()).setValue(true);
		byte[] daten = new byte[36];
		daten[0] = 'A';
		daten[35] = (byte) 0xC4;
		((ByteArrayAnswer) kb.getQuestion("DatenQuest").getAnswer()).setValue(daten);
		ListQuestion projekte = (ListQuestion) kb.getQuestion("Projekte");
		for (String[] p : new String[][] { { "12", "Messe" }, { "13", "Umbau Halle 2" } }) {
			MultiQuestion row = (MultiQuestion) kb.createSubQuestion(projekte);
			row.getQuestionAt(0).getAnswer().setText(p[0]);
			row.getQuestionAt(1).getAnswer().setText(p[1]);
			kb.addSubQuestion(row, projekte);
		}
		FktTastenGrpListe tasten = (FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem();
		Funktionstaste taste = tasten.getGruppeAt(1).getFktTasteAt(3, 1);
		taste.setFunktionsCode(37);
		taste.setRufNr("0511123");
		taste.setName("Chef");

		File file = dir.resolve("konfig.cft").toFile();
		doc.setStructResourceRemainder("TestHW");
		doc.setTextResourceRemainder("TestTxt");
		assertTrue(doc.saveDocument(file));

		Doc loaded = newDocument();
		assertTrue(loaded.loadDocument(file));
		kb = loaded.getKnowledgeBase();
		pbx = kb.getQuestion("ConnectedOnPbx");
		assertEquals(1, pbx.indexOfAnswer(pbx.getAnswer()));
		assertEquals("4711", kb.getQuestion("TeleMsn").getAnswer().getText());
		assertTrue(((BoolAnswer) kb.getQuestion("SchalterQuest").getAnswer()).getValue());
		assertArrayEquals(daten, ((ByteArrayAnswer) kb.getQuestion("DatenQuest").getAnswer()).getValue());
		projekte = (ListQuestion) kb.getQuestion("Projekte");
		assertEquals(2, projekte.getQuestionCount());
		assertEquals("Umbau Halle 2", ((MultiQuestion) projekte.getQuestionAt(1)).getQuestionAt(1).getAnswer().getText());
		tasten = (FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem();
		taste = tasten.getGruppeAt(1).getFktTasteAt(3, 1);
		assertEquals(37, taste.getFunktionsCode());
		assertEquals("0511123", taste.getRufNr());
		assertEquals("Chef", taste.getName());
		assertEquals(0, tasten.getGruppeAt(1).getFktTasteAt(3, 0).getFunktionsCode());
	}

	@Test
	void fileOfAnotherVersionIsRefused() throws Exception {
		File file = dir.resolve("alt.cft").toFile();
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
			for (String s : new String[] { "TestHW", "TestTxt", "0.9", "245", "36914", "COMfortel 2500" }) {
				out.writeObject(s);
			}
		}
		assertThrows(FileVersionException.class, () -> newDocument().loadDocument(file));
	}
}
