/*
 * Tests the function keys of a 2600 configuration against the data base of a new document. It
 * covers assigning a function through the selection popup and OneModuleView, validation in the
 * parameter views' saveToDoc, which functions the popup offers per key level and ConnectedOnPbx
 * answer, and the number lists that RufNrExtraktor collects. All tests share the document created
 * once in neueKonfiguration and its key group list liste. taste resets a key to FTB_FREI before
 * each use, and the tests touch different groups.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.xtensionFktViews;

import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.alle;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.seite;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.tue;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.zeige;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.Database.comfortel.RufNrExtraktor;
import de.velmerio.COMfort2000.konfiguration.db_view.DisplayFunktionstastenView;
import de.velmerio.COMfort2000.konfiguration.db_view.FunktionsTastenConstrains;
import de.velmerio.COMfort2000.konfiguration.db_view.FunktionsTastenPopupMenu;
import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.COMfort2000.konfiguration.view.popups.FktPopup.PopupFunktionsTastenListPanel;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Funktionstasten eines COMfortel 2600, wie das Programm sie zusammensetzt: Datenbasis des neuen
 * Dokuments, Tastenblock (OneModuleView), Funktionsauswahl und Parameteransichten.
 */
class FunktionstastenTest {

	/**
	 * Set once for the class; liste is the container item of XtensionModulQuest in this knowledge
	 * base.
	 */
	static KnowledgeBase kb;
	static Question quest;
	static FktTastenGrpListe liste;

	@BeforeAll
	static void neueKonfiguration() throws Exception {
		kb = Seiten.neu("2600").getKnowledgeBase();
		quest = kb.getQuestion("XtensionModulQuest");
		// The first test reads the same question again through kb to show that writes reach this
		// object.
		liste = (FktTastenGrpListe) ((ContainerQuestion) quest).getContainerItem();
	}

	static PopupFunktionsTastenListPanel liste(FunktionsTastenPopupMenu popup) {
		// The popup's content pane is cast to the list panel that holds the offered codes.
		return (PopupFunktionsTastenListPanel) popup.getContentPane();
	}

	/** Funktion in der Auswahl anklicken */
	static void waehle(FunktionsTastenPopupMenu popup, int code) {
		// Selects the code, then sends a release to the JList nested three containers deep inside
		// the panel. klick sends only a release, so the listener acting on release takes the
		// selection.
		liste(popup).setSelectedCode(code);
		klick((JList) ((Container) ((Container) liste(popup).getComponent(0)).getComponent(0)).getComponent(0));
	}

	/** Maustaste loslassen ueber der Komponente */
	static void klick(Component c) {
		// Listeners are called directly on the caller's thread with a release at (1,1), bypassing
		// the event queue. Tests wrap it in tue when the component lives in the shown window.
		for (MouseListener ml : c.getMouseListeners())
			ml.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
	}

	/**
	 * Fetches the key by group, key number and level (ebene). The FTB_FREI defaults clear anything
	 * a previous test left on it.
	 */
	static Funktionstaste taste(int gruppe, int nr, int ebene) {
		Funktionstaste ft = liste.getGruppeAt(gruppe).getFktTasteAt(nr, ebene);
		ft.setDefaultParams(Funktionsliste.FTB_FREI);
		return ft;
	}

	@Test
	void zugewieseneFunktionMitParameternLandetInDerDatenbasis() throws Exception {
		Funktionstaste ft = taste(0, 3, 0);
		// A block view for group 0, built for the 2600 phone type.
		OneModuleView modul = new OneModuleView(liste.getGruppeAt(0), liste, quest, AppGlobals.TELEFON_TYPE.COMfortel2600);

		waehle(new FunktionsTastenPopupMenu(false, liste, ft, true), Funktionsliste.FTB_ZIELWAHL);
		// fktChanged makes the module show the parameter view matching the key's new function
		// code.
		modul.fktChanged(ft);
		assertInstanceOf(Kw1Tast1Zielwahl_View.class, modul.paramView);
		// Field 0 takes the name and field 1 the number; saveCurrentFunktion returns true when the
		// view accepted them.
		List<JTextField> felder = alle(modul.paramView, JTextField.class);
		felder.get(0).setText("Mueller");
		felder.get(1).setText("0815");
		assertTrue(modul.saveCurrentFunktion());

		// The key is read back through kb rather than the view, to prove it was stored in the data
		// base.
		Funktionstaste gespeichert = ((FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest"))
				.getContainerItem()).getGruppeAt(0).getFktTasteAt(3, 0);
		assertEquals(Funktionsliste.FTB_ZIELWAHL, gespeichert.getFunktionsCode());
		assertEquals("0815", gespeichert.getRufNr());
		assertEquals("Mueller", gespeichert.getName());

		// auf eine andere Taste und zurueck: die Parameter bleiben
		modul.fktChanged(liste.getGruppeAt(0).getFktTasteAt(4, 0));
		// Switching to key 4 and back rebuilds paramView from the stored key, so field 1 must show
		// the saved number.
		modul.fktChanged(ft);
		assertEquals("0815", alle(modul.paramView, JTextField.class).get(1).getText());
	}

	@Test
	void displaytasteBehaeltIhreParameterBeimKlickAufDieNaechste() throws Exception {
		Funktionstaste ft = taste(7, 1, 0);
		// Display key 1 of group 7 is given FTB_ZIELWAHL defaults; the test relies on toggle
		// button 1 of the display page being this key.
		ft.setDefaultParams(Funktionsliste.FTB_ZIELWAHL);
		zeige(DisplayFunktionstastenView.class);
		List<JToggleButton> tasten = alle(seite(), JToggleButton.class);
		tue(() -> klick(tasten.get(1)));
		tue(() -> {
			alle(seite(), JTextField.class).get(0).setText("Chef");
			alle(seite(), JTextField.class).get(1).setText("0301112");
			// Clicking the next key while the fields hold edits must store them on ft before
			// switching.
			klick(tasten.get(2));
		});
		assertEquals("Chef", ft.getName());
		assertEquals("0301112", ft.getRufNr());
	}

	@Test
	void ansichtenLehnenUngueltigeEingabenAb() {
		// C: Nummer fehlt
		Funktionstaste ft = taste(1, 0, 0);
		ft.setFunktionsCode(Funktionsliste.FTB_PICKUP_DEF);
		// A pickup key with no number is rejected.
		assertFalse(new Kw1Tast1Pickup_View(ft).saveToDoc());

		// E: Mailbox-Teilnehmer fehlt, die Taste bleibt unveraendert
		ft.setFunktionsCode(Funktionsliste.FTB_VOICEMAIL_DEF);
		BaseXtensionFktView vm = new Kw1Tast1VoiceMailDefeniert_View(ft);
		alle(vm, JTextField.class).get(0).setText("VM");
		alle(vm, JTextField.class).get(1).setText("55");
		// With the third field still empty, saving fails and the key's name stays empty; once "21"
		// is entered it succeeds.
		assertFalse(vm.saveToDoc());
		assertEquals("", ft.getName());
		alle(vm, JTextField.class).get(2).setText("21");
		assertTrue(vm.saveToDoc());

		// alle: ';' trennt die Spalten von fkt_keys.dat, Beschriftung hoechstens 16 Zeichen
		ft.setFunktionsCode(Funktionsliste.FTB_SHIFT);
		BaseXtensionFktView shift = new Kw1Tast1Shift_View(ft);
		alle(shift, JTextField.class).get(0).setText("A;B");
		// A ';' is rejected, and so is a 17-character label, one more than the limit of 16.
		assertFalse(shift.saveToDoc());
		alle(shift, JTextField.class).get(0).setText("12345678901234567");
		assertFalse(shift.saveToDoc());

		// F: Konfigurationsnummer passt bei COMpact Basic in 7 Bit
		ft.setFunktionsCode(Funktionsliste.FTB_CFG_DEF);
		BaseXtensionFktView konfig = new Kw1Tast1KonfigSchalt_View(ft);
		alle(konfig, JTextField.class).get(1).setText("128");
		// 128 needs eight bits and is rejected; 127 is accepted and stored as the switching value.
		assertFalse(konfig.saveToDoc());
		alle(konfig, JTextField.class).get(1).setText("127");
		assertTrue(konfig.saveToDoc());
		assertEquals(127, ft.getSchaltwert());
	}

	@Test
	void hoechstensZehnLangeMakros() {
		String lang = "L0815 0816 0817 0818 0819 0820 0821 0822 0823 0824";
		// Keys 0 to 9 of group 2 get the long macro text, so a long text on key 10 would be the
		// eleventh and is refused while a short one is accepted. Resetting key 0 to free leaves
		// nine long macros, and the long text is accepted again.
		for (int i = 0; i < 10; i++) {
			Funktionstaste makro = taste(2, i, 0);
			makro.setFunktionsCode(Funktionsliste.FTB_MACRO);
			makro.setMacrotext(lang);
		}
		Funktionstaste ft = taste(2, 10, 0);
		ft.setFunktionsCode(Funktionsliste.FTB_MACRO);
		BaseXtensionFktView view = new Kw1Tast1MacroRecorder_View(ft, liste);
		alle(view, JTextField.class).get(1).setText(lang);
		assertFalse(view.saveToDoc());
		alle(view, JTextField.class).get(1).setText("L0815");
		assertTrue(view.saveToDoc());
		taste(2, 0, 0);
		alle(view, JTextField.class).get(1).setText(lang);
		assertTrue(view.saveToDoc());
	}

	@Test
	void nichtErlaubteFunktionenWerdenNichtAngeboten() throws Exception {
		Question anlage = kb.getQuestion("ConnectedOnPbx");
		// With answer 1 FTB_AMTMSN is not offered and with answer 0 it is; answer 0 is set back
		// near the end of the test.
		anlage.setAnswer(anlage.getAnswerAt(1));
		Funktionstaste ebene1 = taste(0, 5, 0);
		Funktionstaste ebene2 = taste(0, 5, 1);
		List<Integer> angebot1 = codes(new FunktionsTastenPopupMenu(false, liste, ebene1, true));
		List<Integer> angebot2 = codes(new FunktionsTastenPopupMenu(false, liste, ebene2, true));
		// Shift nur auf Ebene 1, Hotelfunktionen nur auf Ebene 2
		assertTrue(angebot1.contains(Funktionsliste.FTB_SHIFT));
		assertFalse(angebot2.contains(Funktionsliste.FTB_SHIFT));
		assertTrue(angebot2.contains(Funktionsliste.FTB_HOTEL_FUNKTIONEN));
		// The constraint check agrees with the popup: Shift is refused on level 2.
		assertFalse(FunktionsTastenConstrains.check(liste, ebene2, Funktionsliste.FTB_SHIFT));
		// in der Business-Liste, aber vom 2600 nicht unterstuetzt
		assertFalse(angebot1.contains(Funktionsliste.FTB_VOICEMAIL_ALL));
		// MSN-Amt nur ohne Business-Anlage
		assertFalse(angebot1.contains(Funktionsliste.FTB_AMTMSN));
		anlage.setAnswer(anlage.getAnswerAt(0));
		assertTrue(codes(new FunktionsTastenPopupMenu(false, liste, ebene1, true)).contains(Funktionsliste.FTB_AMTMSN));
		// Displaytasten: eigene Liste
		List<Integer> display = codes(new FunktionsTastenPopupMenu(true, liste, taste(7, 0, 0), false));
		assertTrue(display.contains(Funktionsliste.FTB_ABVMBSD));
		assertFalse(display.contains(Funktionsliste.FTB_SHIFT));
	}

	static List<Integer> codes(FunktionsTastenPopupMenu popup) {
		// The codes offered by the popup's list panel, as a boxed list for contains checks.
		return Arrays.stream(liste(popup).getFktCodes()).boxed().toList();
	}

	@Test
	void rufnummernDerTastenAlsAuswahl() {
		Funktionstaste gruppe = taste(3, 0, 0);
		gruppe.setFunktionsCode(Funktionsliste.FTB_GRUPPE_DEF);
		gruppe.setRufNr("4711");
		Funktionstaste aws = taste(3, 1, 0);
		aws.setFunktionsCode(Funktionsliste.FTB_AWSMSN_SOFORT);
		aws.setRufNrAwsMsn("123456");
		// The array must be exactly {"4711"}, so no other key in the shared list may hold a group
		// number when this test runs; the AWS MSN number only has to be among the external
		// numbers.
		assertArrayEquals(new Object[] { "4711" }, RufNrExtraktor.getGrpNummern(quest));
		assertTrue(Arrays.asList(RufNrExtraktor.getExtNummern(quest)).contains("123456"));
	}
}
