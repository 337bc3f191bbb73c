/*
 * For each of seven device numbers, builds a knowledge base from that device's resource bundles.
 * It checks that the questions the pages and translators fetch by name exist with answers of the
 * expected classes. It also checks that every leaf of the view tree names a page class, an
 * existing question and help topics with descriptions. The global docResource is set per device
 * before the knowledge base is built, so later lookups read that device's texts. A second test
 * turns off the PBX answer on a new 1600 configuration and checks that call protection leaves the
 * window tree, in the model and in the shown rows.
 */
package de.velmerio.COMfort2000.konfiguration;

import static org.junit.jupiter.api.Assertions.*;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAllgemeinAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticx600Ans;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFernAbfrageAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailWeiterleitungAns;
import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.DefaultKnowledgeBase;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.QuestionViewInfo;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Definitionen der sieben Geraete: jede Frage, die Seiten und Uebersetzer beim Namen holen, hat die Klasse,
 * auf die sie umwandeln; der Baum nennt fuer jede Seite eine ladbare Seitenklasse und eine vorhandene Frage.
 */
class GeraeteDefinitionTest {

	/** Frage und die Klasse ihrer Antwort (null: die Frage selbst wird umgewandelt) */
	private static final Object[][] ALLE = { { "ConnectedOnPbx", null }, { "TeleMsn", null },
			{ "TeleModulePosQuest", BoolAnswer.class }, { "TelePersKwBezeichungenQuest", ByteArrayAnswer.class },
			{ "TelePersKwNummernQuest", ByteArrayAnswer.class }, { "TelePersKwAnsagenQuest", ByteArrayAnswer.class },
			{ "TelePersKwWavKlingelQuest", ByteArrayAnswer.class }, { "VoiceMailFileListQuest", ObjectAnswer.class } };
	/** zusaetzlich bei 1200/1400/1600/2600 (TranslateAllX600Questions) */
	private static final Object[][] X600 = { { "DisplaySprache", null }, { "Waehrungsstring", null },
			{ "Waehrungsmultiplikator", null }, { "PickupPrefix", null }, { "FunktionsTastenSetup", BoolAnswer.class },
			{ "ZielwahlHook", BoolAnswer.class }, { "MacroTextAnzeige", null }, { "DisplayLED", null },
			{ "Datumsformat", null }, { "Uhrzeitformat", null }, { "InversesDisplay", BoolAnswer.class },
			{ "AutoRufannhameHinweistonQuest", BoolAnswer.class }, { "AutoRufannhameZeitQuest", null },
			{ "HeadSetAnschlussQuest", null }, { "HeadsetKlingeln", BoolAnswer.class },
			{ "PowerSaveAktivQuest", BoolAnswer.class }, { "PowerSaveTime", null },
			{ "SchlossAktivBeiPowersaveQuest", BoolAnswer.class }, { "PowerSaveKonfig", ByteArrayAnswer.class },
			{ "KonfigurationListenQuest", ByteArrayAnswer.class }, { "KonfigurationTbSelection", ByteArrayAnswer.class },
			{ "KonfigurationSignalisierungQuestSignale", ByteArrayAnswer.class },
			{ "KonfigurationSignalisierungQuestWavKlingel", ByteArrayAnswer.class },
			{ "KSDefQuest_GruppenKlingeln", ByteArrayAnswer.class }, { "GrpSignalWavKlingelQuest", ByteArrayAnswer.class },
			{ "MsnSignalWavKlingelQuest", ByteArrayAnswer.class }, { "AnrufschutzArtQuest", ByteArrayAnswer.class },
			{ "FunktionFreigabenQuest", ByteArrayAnswer.class }, { "EinstellFreigabenQuest", ByteArrayAnswer.class },
			{ "FunktionFreigabenConflictQuest", ByteArrayAnswer.class },
			{ "EinstellFreigabenConflictQuest", ByteArrayAnswer.class }, { "AllgemeinKlingelSignal", BoolAnswer.class },
			{ "RufSignalUndLichtQuest", BoolAnswer.class }, { "AnklopfSignalTON", BoolAnswer.class },
			{ "HinweistonPowerDial", BoolAnswer.class }, { "HinweistonWartefeld", BoolAnswer.class },
			{ "AutoVolume", null }, { "AnruferlisteLED", null }, { "RegstatusTnAnzeigen", BoolAnswer.class },
			{ "GehaeuseLed", null }, { "VoiceMailAllgemeinQuest", ObjectAnswer.class } };

	@ParameterizedTest
	@ValueSource(ints = { 1100, 1200, 1400, 1500, 1600, 2500, 2600 })
	void fragenUndBaumDesGeraets(int geraet) throws Exception {
		// True for 1200, 1400, 1600 and 2600. For example, 2500 % 1000 == 500 and 1500 % 1000 ==
		// 500 exclude those two, and 1100 is excluded by name.
		boolean x600 = geraet % 1000 != 500 && geraet != 1100;
		// True only for 1400 and 2600. It selects the answer class of the automatic voice mail
		// rules below.
		boolean farbe = geraet == 1400 || geraet == 2600;
		// Base name of the device bundles, such as "...ResFiles.COMfortel1600". The loader
		// receives it with "HW" and "Txt" appended.
		String res = "de.velmerio.COMfort2000.ResFiles.COMfortel" + geraet;
		InfoPreloader loader = new InfoPreloader(res + "HW", res + "Txt");
		// The device text bundle falls back to the general text bundle. pruefeSeiten reads titles
		// and help texts through this global.
		AppGlobals.docResource = new CascadedResBundle(loader.getTextName());
		AppGlobals.docResource.setSuperBundle(new CascadedResBundle(loader.getTextNameGenerally()));
		KnowledgeBase kb = new DefaultKnowledgeBase();
		kb.setLoader(loader);
		// Three info names that must be present in the loader's infos before any question is
		// checked.
		for (String name : new String[] { "Integer4Ans", "Name3Ans", "ServerRufnummerAns" })
			assertNotNull(loader.getInfosWait().getInfo(name), name);

		pruefe(kb, ALLE);
		if (x600)
			pruefe(kb, X600);
		// Holds for all seven devices, not only the x600 group.
		assertInstanceOf(FktTastenGrpListe.class, ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem());
		assertInstanceOf(VoiceMailFileList.class, antwort(kb, "VoiceMailFileListQuest"));
		if (geraet == 2500 || geraet == 1400 || geraet == 2600) {
			// 1400 and 2600 use the x600 rule class. 2500 uses the plain class, checked by exact
			// class rather than instanceof.
			assertEquals(farbe ? VoiceMailAutomaticx600Ans.class : VoiceMailAutomaticAns.class, antwort(kb, "VoiceMailAutomaticQuest").getClass());
			assertInstanceOf(VoiceMailFernAbfrageAns.class, antwort(kb, "VoiceMailFernabfrageQuest"));
			assertInstanceOf(VoiceMailWeiterleitungAns.class, antwort(kb, "VoiceMailNachrichtenweiterleitungQuest"));
			assertInstanceOf(VoiceMailAllgemeinAns.class, antwort(kb, "VoiceMailAllgemeinQuest"));
		}
		pruefeSeiten(kb, kb.getViewInfos());
	}

	/** Datei > Neu ohne TK-Anlage: der Fensterbaum verliert den Anrufschutz (clearUnUsedTreeEntrys), auch aufgeklappt */
	@Test
	void ohneTkAnlageFaelltDerAnrufschutzWeg() throws Exception {
		Seiten.neu("1600");
		COMfortelKonfigTreeWnd fenster = (COMfortelKonfigTreeWnd) ((EtsApp) AppGlobals.appWindow).getActiveChild();
		Question pbx = ((KonfigManCom) fenster.getDocument()).getKnowledgeBase().getQuestion("ConnectedOnPbx");
		String anrufschutz = AppGlobals.docResource.readString("AnrufschutzQuest_Name");
		JTree baum = Seiten.alle(fenster, JTree.class).get(0);
		// Precondition: the node is in the tree while the PBX answer is still set.
		assertTrue(texte(baum).contains(anrufschutz));
		SwingUtilities.invokeAndWait(() -> {
			// getRowCount is read again on each pass, so rows revealed by an expansion are
			// expanded later in the same loop. Nested nodes are then shown before the answer
			// changes.
			for (int r = 0; r < baum.getRowCount(); r++)
				baum.expandRow(r);
			// Answer index 0 means not connected to a PBX.
			pbx.setAnswer(pbx.getAnswerAt(0));
			fenster.clearUnUsedTreeEntrys();
		});
		assertFalse(texte(baum).contains(anrufschutz));
		// auch die angezeigten Zeilen
		for (int r = 0; r < baum.getRowCount(); r++)
			assertNotEquals(anrufschutz, String.valueOf(baum.getPathForRow(r).getLastPathComponent()));
	}

	private static List<String> texte(JTree baum) {
		List<String> l = new ArrayList<String>();
		// Walks the whole model in preorder, including collapsed nodes, and collects each node's
		// user object as text.
		for (Enumeration<?> e = ((DefaultMutableTreeNode) baum.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();)
			l.add(String.valueOf(((DefaultMutableTreeNode) e.nextElement()).getUserObject()));
		return l;
	}

	private static void pruefe(KnowledgeBase kb, Object[][] namen) throws Exception {
		for (Object[] n : namen) {
			// Every listed question must exist and have an answer. The class is checked only when
			// the second column is non-null. The question name is the failure message.
			Question q = kb.getQuestion((String) n[0]);
			assertNotNull(q, (String) n[0]);
			assertNotNull(q.getAnswer(), (String) n[0]);
			if (null != n[1])
				assertInstanceOf((Class<?>) n[1], q.getAnswer(), (String) n[0]);
		}
	}

	private static Object antwort(KnowledgeBase kb, String name) throws Exception {
		// Throws ClassCastException if the answer is not an ObjectAnswer, which also fails the
		// test.
		return ((ObjectAnswer) kb.getQuestion(name).getAnswer()).getAnsObject();
	}

	/** jede Seite: Titel, ladbare Seitenklasse, ihre Frage und die Hilfethemen darunter */
	private static void pruefeSeiten(KnowledgeBase kb, QuestionViewInfo knoten) throws Exception {
		// Nodes with children are checked only for a title before descending. Every leaf must name
		// a class that extends BaseQuestionView, an existing question and described help topics.
		for (int i = 0; i < knoten.getViewInfoCount(); i++) {
			QuestionViewInfo v = knoten.getViewInfoAt(i);
			assertNotNull(v.getText(), v.getQuestionName());
			if (v.getViewInfoCount() > 0) {
				pruefeSeiten(kb, v);
				continue;
			}
			assertNotNull(v.getViewClass(), v.getQuestionName());
			assertTrue(BaseQuestionView.class.isAssignableFrom(v.getViewClass()), v.getQuestionName());
			assertNotNull(kb.getQuestion(v.getQuestionName()), v.getQuestionName());
			// The "_HelpTopics" entry is a space-separated list, and each topic needs its own
			// "<topic>_HelpDescr" text.
			String[] themen = AppGlobals.docResource.readStringArrayInSingleLine(v.getQuestionName() + "_HelpTopics", " ");
			assertNotNull(themen, v.getQuestionName());
			for (String t : themen)
				assertNotNull(AppGlobals.docResource.readString(t + "_HelpDescr"), t);
		}
	}
}
