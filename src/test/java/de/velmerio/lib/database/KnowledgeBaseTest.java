/*
 * Builds a DefaultKnowledgeBase from two test resource bundles loaded through an InfoPreloader,
 * afresh before each test. The tests check the questions, answers, pools, list questions and view
 * infos built from those definitions. They also check that list entries are refused when duplicate
 * or when the pool is full, that answers keep their length and value limits, and that a broken
 * pool definition yields nothing.
 */
package de.velmerio.lib.database;

import static org.junit.jupiter.api.Assertions.*;

import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.info.InfoPreloader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Wissensbasis aus einem kleinen Definitions-Bundle (src/test/resources/de/velmerio/lib/database)
 */
class KnowledgeBaseTest {

	private InfoPreloader loader;
	private KnowledgeBase kb;

	@BeforeEach
	void setUp() {
		// A new loader and base per test, because the list tests add and remove entries.
		loader = new InfoPreloader("de.velmerio.lib.database.TestHW", "de.velmerio.lib.database.TestTxt");
		kb = new DefaultKnowledgeBase();
		kb.setLoader(loader);
	}

	@Test
	void buildsQuestionsPoolsListsAndViewsFromTheDefinitions() throws Exception {
		Question ton = kb.getQuestion("Ton");
		assertEquals(2, ton.getAnswerCount());
		assertEquals("an", ton.getAnswer().getText());
		// The selected answer's info carries the ETS value 0xE0.
		assertEquals(0xE0, ton.getAnswer().getInfo().ETSValue);

		MultiQuestion seite = (MultiQuestion) kb.getQuestion("Seite");
		assertEquals(3, seite.getQuestionCount());
		// assertSame: the page holds the very question returned by getQuestion, not a copy.
		assertSame(ton, seite.getQuestionAt(0));
		assertEquals("Einstellungen", seite.getText());
		assertEquals("Testgeraet", kb.getString("Property_Device"));

		Pool pool = kb.getPool("NamePool");
		ListQuestion liste = (ListQuestion) kb.getQuestion("Liste");
		assertEquals(2, pool.size());
		assertEquals(2, liste.getQuestionCount());
		Question name1 = ((MultiQuestion) liste.getQuestionAt(1)).getQuestionAt(0);
		assertEquals("Bernd", name1.getAnswer().getText());
		// The pool element and the first question of list entry 1 are the same object, so pool and
		// list share entries.
		assertSame(pool.elementAt(1), name1);

		QuestionViewInfo view = kb.getViewInfos().getViewInfoAt(0);
		assertEquals("Seite", view.getQuestionName());
		assertEquals("Einstellungen", view.getText());
		assertEquals(javax.swing.JPanel.class, view.getViewClass());
	}

	@Test
	void listEntriesAreAddedUntilThePoolIsFull() throws Exception {
		ListQuestion liste = (ListQuestion) kb.getQuestion("Liste");
		Pool pool = liste.getPool();

		// createSubQuestion builds an entry without adding it; only addSubQuestion puts it into
		// list and pool.
		MultiQuestion doppelt = (MultiQuestion) kb.createSubQuestion(liste);
		doppelt.getQuestionAt(0).getAnswer().setText("Anna");
		// "Anna" is already taken, so the add throws with the duplicate text as message and the
		// count stays at 2.
		DuplicateElementException dup = assertThrows(DuplicateElementException.class, () -> kb.addSubQuestion(doppelt, liste));
		assertEquals("Anna", dup.getMessage());
		assertEquals(2, liste.getQuestionCount());

		MultiQuestion neu = (MultiQuestion) kb.createSubQuestion(liste);
		MultiQuestion zuViel = (MultiQuestion) kb.createSubQuestion(liste);
		neu.getQuestionAt(0).getAnswer().setText("Carl");
		zuViel.getQuestionAt(0).getAnswer().setText("Dora");
		assertTrue(kb.addSubQuestion(neu, liste));
		assertEquals(3, liste.getQuestionCount());
		// The new entry is appended at pool index 2 and registered under the name NameQuest_2.
		assertSame(neu.getQuestionAt(0), pool.elementAt(2));
		assertSame(neu.getQuestionAt(0), kb.getQuestion("NameQuest_2"));

		// With 3 entries the pool is full: createSubQuestion returns null, while adding directly
		// to the pool throws.
		assertNull(kb.createSubQuestion(liste));
		assertThrows(TooManyElementsException.class, () -> pool.addElement(zuViel.getQuestionAt(0)));
		assertEquals(3, pool.size());

		// Removing an entry frees a slot, so createSubQuestion works again.
		assertTrue(kb.removeSubQuestion(liste.getQuestionAt(0), liste));
		assertEquals(2, pool.size());
		assertNotNull(kb.createSubQuestion(liste));
	}

	@Test
	void answersKeepTheirLimits() throws Exception {
		Answer name = kb.getQuestion("NameQuest_7").getAnswer();
		name.setText("Christina");
		// The text is cut to 6 characters: "Christina" becomes "Christ", and the full text is not
		// valid.
		assertEquals("Christ", name.getText());
		assertFalse(name.isValid("Christina"));

		Answer laut = kb.getQuestion("Lautstaerke").getAnswer();
		assertEquals("1", laut.getText());
		laut.setText("9");
		// "9" is out of range, so the previous value "1" stays; "8" is accepted and "0" is
		// invalid.
		assertEquals("1", laut.getText());
		laut.setText("8");
		assertEquals("8", laut.getText());
		assertFalse(laut.isValid("0"));

		assertTrue(((BoolAnswer) kb.getQuestion("Kennung").getAnswer()).getValue());
	}

	@Test
	void aPoolWithoutSuppNumYieldsNoElement() throws Exception {
		// Neither the pool nor the list that uses it is created.
		assertNull(kb.getPool("KaputtPool"));
		assertNull(kb.getQuestion("KaputtListe"));
	}
}
