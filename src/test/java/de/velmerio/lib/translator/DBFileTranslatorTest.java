package de.velmerio.lib.translator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.lib.database.DefaultKnowledgeBase;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** The image rules of DBEtsTranslator through the file payload of DBFileTranslator (tiny definition bundle). */
class DBFileTranslatorTest {
	private static final InfoPreloader LOADER = new InfoPreloader("de.velmerio.lib.translator.TestHW",
			"de.velmerio.lib.translator.TestTxt");

	private static KnowledgeBase newKb() {
		KnowledgeBase kb = new DefaultKnowledgeBase();
		kb.setLoader(LOADER);
		return kb;
	}

	@Test
	void savedValuesComeBack() throws Exception {
		KnowledgeBase kb = newKb();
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
		PBXIdentityContainer id = new PBXIdentityContainer();
		id.setVersionO(2);
		id.setVersionI(14);
		id.getFurtherInformation().put("MSN", "4711");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			DBFileTranslator save = new DBFileTranslator(out, null);
			save.setAll(null, kb, LOADER.getInfosWait(), id);
			assertTrue(save.writeETS(false));
		}

		kb = newKb();
		id = new PBXIdentityContainer();
		DBFileTranslator load = new DBFileTranslator(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, false);
		load.setDatabase(kb);
		load.setPBXInfos(id);
		assertTrue(load.readETS());
		assertTrue(load.translateImageToDB());
		assertEquals(14, id.getVersionI());
		assertEquals("4711", id.getFurtherInformation().get("MSN"));
		pbx = kb.getQuestion("ConnectedOnPbx");
		assertEquals(1, pbx.indexOfAnswer(pbx.getAnswer()));
		assertEquals("4711", kb.getQuestion("TeleMsn").getAnswer().getText());
		assertTrue(((BoolAnswer) kb.getQuestion("SchalterQuest").getAnswer()).getValue());
		assertArrayEquals(daten, ((ByteArrayAnswer) kb.getQuestion("DatenQuest").getAnswer()).getValue());
		projekte = (ListQuestion) kb.getQuestion("Projekte");
		assertEquals(2, projekte.getQuestionCount());
		assertEquals("13", ((MultiQuestion) projekte.getQuestionAt(1)).getQuestionAt(0).getAnswer().getText());
		assertEquals("Umbau Halle 2", ((MultiQuestion) projekte.getQuestionAt(1)).getQuestionAt(1).getAnswer().getText());
	}
}
