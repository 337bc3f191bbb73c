/*
 * Builds one COMfortel 2600 configuration with three modules, shared by every test through the
 * static fields. taste writes a function into a key slot of the live group list. klick sends press
 * and release to the page for the label showing that key. The tests pick the move or change mode
 * and compare key contents with inhalt. Because the state is shared, each test uses its own group,
 * key and level slots.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.CopyMoveXtensionKeys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.velmerio.COMfort2000.Database.TranslateHotelTasten;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.COMfort2000.konfiguration.db_view.moduleview.TeleModule2600;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Seite "Tasten kopieren/tauschen" eines COMfortel 2600 mit drei Modulen: Quelle anklicken (gruen), dann Ziel (rot). */
class CopyMoveTest
{
	static KnowledgeBase kb;
	static FktTastenGrpListe liste;
	static CopyMoveXtensionKey seite;

	@BeforeAll
	static void neueKonfiguration() throws Exception
	{
		// getKnowledgeBase is taken from the result of Seiten.neu("2600") and kept for the whole
		// class.
		kb = Seiten.neu("2600").getKnowledgeBase();
		// drei Module auf der Modulseite
		Seiten.zeige(TeleModule2600.class);
		Seiten.tue(() -> Seiten.alle(Seiten.seite(), JComboBox.class).get(0).setSelectedIndex(3));
		// The key list is read after the module count is set, from the container item of
		// XtensionModulQuest.
		liste = (FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem();
		seite = Seiten.zeige(CopyMoveXtensionKey.class);
	}

	static Funktionstaste taste(int gruppe, int nr, int ebene, int code, String rufNr)
	{
		// Returns the key object held in the list, not a copy, so the tests can read what the page
		// later did to it. The level argument is 0 or 1.
		Funktionstaste ft = liste.getGruppeAt(gruppe).getFktTasteAt(nr, ebene);
		ft.setDefaultParams(code);
		ft.setRufNr(rufNr);
		return ft;
	}

	/** Mausklick auf das Feld der Taste, wie der Benutzer */
	static void klick(Funktionstaste ft) throws Exception
	{
		Seiten.tue(() -> {
			for (CopyMovePanel p : Seiten.alle(seite.panelAllModuls, CopyMovePanel.class))
				for (CopyMovePanel.CopyMoveLabel l : new CopyMovePanel.CopyMoveLabel[] { p.ersteEbene, p.zweiteEbene })
					if (l.getRedFunktionTaste() == ft)
					{
						// Press and release go straight to the page's listener methods, with the
						// label as the event source.
						seite.mousePressed(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
						seite.mouseReleased(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
						return;
					}
			// Reached only when no label on either level of any panel shows the key.
			throw new AssertionError("Taste nicht auf der Seite");
		});
	}

	static String inhalt(Funktionstaste ft)
	{
		// Function code, call number, name and switch type, joined with "/", for example
		// "code/0815/name/0".
		return ft.getFunktionsCode() + "/" + ft.getRufNr() + "/" + ft.getName() + "/" + ft.getSchaltart();
	}

	@Test
	void kopierenAufAnderesModulUndEbene() throws Exception
	{
		seite.fkt_move.setSelected(true);
		Funktionstaste quelle = taste(0, 0, 0, Funktionsliste.FTB_ZIELWAHL, "0815");
		Funktionstaste ziel = taste(3, 4, 1, Funktionsliste.FTB_FREI, "");
		klick(quelle);
		klick(ziel);
		assertEquals(inhalt(quelle), inhalt(ziel));
		// The source keeps its number, so this mode copies rather than moves.
		assertEquals("0815", quelle.getRufNr());
	}

	@Test
	void tauschen() throws Exception
	{
		seite.fkt_change.setSelected(true);
		Funktionstaste a = taste(1, 2, 0, Funktionsliste.FTB_ZIELWAHL, "4711");
		Funktionstaste b = taste(6, 14, 1, Funktionsliste.FTB_CLIR, "");
		// A switch type other than the default, so the swap is also checked for that field.
		b.setSchaltart(2);
		String vorA = inhalt(a), vorB = inhalt(b);
		klick(a);
		klick(b);
		assertEquals(vorB, inhalt(a));
		assertEquals(vorA, inhalt(b));
	}

	@Test
	void hotelKombitasteWirdVerschoben() throws Exception
	{
		Funktionstaste zimmer = taste(0, 5, 0, Funktionsliste.FTB_HOTELZIMMER, "101");
		Funktionstaste funktionen = taste(0, 5, 1, Funktionsliste.FTB_HOTEL_FUNKTIONEN, "101");
		String vor1 = inhalt(zimmer), vor2 = inhalt(funktionen);
		Funktionstaste ziel = taste(2, 0, 0, Funktionsliste.FTB_FREI, "");
		// The target's second level holds a speed dial. After the move, the functions part of the
		// combined key must replace it.
		taste(2, 0, 1, Funktionsliste.FTB_ZIELWAHL, "12");
		// die Seite neu zeigen: sie erkennt die Kombitaste beim Aufbau
		Seiten.wegUndZurueck(CopyMoveXtensionKey.class);
		seite.fkt_move.setSelected(true);
		klick(funktionen);
		klick(ziel);
		// The room key, taken from level 0, lands on level 0 of the target, and the functions key
		// lands on level 1. Both source levels are left free.
		assertEquals(vor1, inhalt(ziel));
		assertEquals(vor2, inhalt(liste.getGruppeAt(2).getFktTasteAt(0, 1)));
		assertEquals(Funktionsliste.FTB_FREI, zimmer.getFunktionsCode());
		assertEquals(Funktionsliste.FTB_FREI, funktionen.getFunktionsCode());
	}

	@Test
	void verbotenesZielBleibtUnveraendert() throws Exception
	{
		seite.fkt_change.setSelected(true);
		// Shift nur auf der ersten Ebene
		Funktionstaste shift = taste(0, 6, 0, Funktionsliste.FTB_SHIFT, "");
		Funktionstaste ziel = taste(1, 6, 1, Funktionsliste.FTB_ZIELWAHL, "7");
		String vorShift = inhalt(shift), vorZiel = inhalt(ziel);
		klick(shift);
		klick(ziel);
		// Neither key changes when the target is not allowed for the source's function.
		assertEquals(vorShift, inhalt(shift));
		assertEquals(vorZiel, inhalt(ziel));
	}

	@Test
	void hotelfunktionenNehmenVorDemSpeichernDasZimmer()
	{
		Funktionstaste zimmer = taste(4, 9, 0, Funktionsliste.FTB_HOTELZIMMER, "204");
		zimmer.setRufNrTyp(1);
		Funktionstaste funktionen = taste(4, 9, 1, Funktionsliste.FTB_HOTEL_FUNKTIONEN, "999");
		// Copies the room key's number and number type to the functions key on the other level:
		// "999" becomes "204", and the type becomes 1.
		TranslateHotelTasten.translateHotelTasten(kb);
		assertEquals("204", funktionen.getRufNr());
		assertEquals(1, funktionen.getRufNrTyp());
	}
}
