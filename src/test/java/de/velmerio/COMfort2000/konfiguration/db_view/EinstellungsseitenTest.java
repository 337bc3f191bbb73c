/*
 * Checks the settings pages of one COMfortel 2600 configuration, created once and shared by all
 * tests. Each test shows a page, changes its controls, leaves the page and returns to it. It then
 * reads the stored answer from the page's question and the control again. The tests touch
 * different pages, so they do not depend on each other's order.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.alle;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.frage;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.seite;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.tue;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.wegUndZurueck;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.zeige;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.konfigwnd.view.ListQuestTablePanel;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.UnConv;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Einstellungsseiten eines COMfortel 2600 im Programm: eine Aenderung mit den Bedienelementen der Seite
 * steht nach dem Wechsel auf eine andere Seite (saveToDoc) in der Datenbasis und wird wieder angezeigt.
 */
class EinstellungsseitenTest {

	@BeforeAll
	static void neueKonfiguration() throws Exception {
		Seiten.neu("2600");
	}

	@Test
	void anzeigeListenUndSoftkeys() throws Exception {
		zeige(KonfigurationDisplay.class);
		// The current state is read and its inverse is written, so the check holds whatever the
		// default is.
		boolean analog = alle(seite(), JCheckBox.class).get(0).isSelected();
		tue(() -> {
			alle(seite(), JComboBox.class).get(1).setSelectedIndex(2);
			alle(seite(), JCheckBox.class).get(0).setSelected(!analog);
		});
		wegUndZurueck(KonfigurationDisplay.class);
		MultiQuestion anzeige = (MultiQuestion) frage(KonfigurationDisplay.class);
		// assertSame shows that the stored answer is the very choice at index 2, not an equal
		// copy.
		assertSame(anzeige.getQuestionAt(1).getAnswerAt(2), anzeige.getQuestionAt(1).getAnswer());
		// The check box is stored in sub-question 7 of the display question.
		assertEquals(!analog, ((BoolAnswer) anzeige.getQuestionAt(7).getAnswer()).getValue());
		assertEquals(2, alle(seite(), JComboBox.class).get(1).getSelectedIndex());

		// Anruferliste: externe Gespraeche ohne Rufnummer = Bit 0x01 des ersten Bytes
		zeige(KonfigurationListen.class);
		boolean extern = alle(seite(), JCheckBox.class).get(0).isSelected();
		tue(() -> alle(seite(), JCheckBox.class).get(0).setSelected(!extern));
		wegUndZurueck(KonfigurationListen.class);
		byte[] listen = ((ByteArrayAnswer) ((MultiQuestion) frage(KonfigurationListen.class)).getQuestionAt(0).getAnswer()).getValue();
		assertEquals(!extern, (listen[0] & 0x01) != 0);
		assertEquals(!extern, alle(seite(), JCheckBox.class).get(0).isSelected());

		// 2600: die erste Zeile der Softkeys ist fest, die erste Auswahl gehoert zu Softkey 2
		zeige(KonfigurationSoftkeytasten.class);
		tue(() -> alle(seite(), JComboBox.class).get(0).setSelectedIndex(3));
		wegUndZurueck(KonfigurationSoftkeytasten.class);
		byte[] softkeys = ((ByteArrayAnswer) frage(KonfigurationSoftkeytasten.class).getAnswer()).getValue();
		String taste = AppGlobals.docResource.readStringArrayInSingleLine("RE_FKTSOFTKEY_LIST", " ")[3];
		// The resource number of the fourth softkey choice (index 3) must equal the value built
		// from bytes 3 and 2 of the stored answer.
		assertEquals(AppGlobals.docResource.readInt(taste + "_Number"), UnConv.unBTI(softkeys[3], softkeys[2]));
		assertEquals(3, alle(seite(), JComboBox.class).get(0).getSelectedIndex());
	}

	@Test
	void signalisierungInDreiReitern() throws Exception {
		zeige(TabbedSignalisierungPanel.class);
		JTabbedPane reiter = alle(seite(), JTabbedPane.class).get(0);
		assertEquals(3, reiter.getTabCount());
		// Reiter 2: Klingelrhythmus je Rufart, Melodie 3 (die Nummer zaehlt ab 1)
		tue(() -> alle((java.awt.Container) reiter.getComponentAt(1), JComboBox.class).get(0).setSelectedIndex(2));
		wegUndZurueck(TabbedSignalisierungPanel.class);
		MultiQuestion rufabhaengig = (MultiQuestion) ((MultiQuestion) frage(TabbedSignalisierungPanel.class)).getQuestionAt(1);
		// Choice index 2 is stored as 3, because the number counts from 1.
		assertEquals(3, ((ByteArrayAnswer) rufabhaengig.getQuestionAt(0).getAnswer()).getValue()[0]);
		// The tabbed pane is looked up again on the page that was shown again.
		JTabbedPane neu = alle(seite(), JTabbedPane.class).get(0);
		assertEquals(2, alle((java.awt.Container) neu.getComponentAt(1), JComboBox.class).get(0).getSelectedIndex());
	}

	@Test
	void anrufschutzUndStromsparmodus() throws Exception {
		zeige(KonfigurationAnrufschutz.class);
		tue(() -> alle(seite(), JRadioButton.class).get(1).setSelected(true));
		wegUndZurueck(KonfigurationAnrufschutz.class);
		// Choosing radio button 1 stores 0x10 in the first byte of the call protection answer.
		assertEquals(0x10, ((ByteArrayAnswer) ((MultiQuestion) frage(KonfigurationAnrufschutz.class)).getQuestionAt(0).getAnswer()).getValue()[0]);
		assertTrue(alle(seite(), JRadioButton.class).get(1).isSelected());

		zeige(KonfigurationStromSparModus.class);
		tue(() -> {
			alle(seite(), JCheckBox.class).get(0).setSelected(true);
			alle(seite(), JTextField.class).get(0).setText("25");
		});
		wegUndZurueck(KonfigurationStromSparModus.class);
		MultiQuestion strom = (MultiQuestion) frage(KonfigurationStromSparModus.class);
		assertTrue(((BoolAnswer) strom.getQuestionAt(0).getAnswer()).getValue());
		// The typed "25" is stored as the answer text of sub-question 1.
		assertEquals("25", strom.getQuestionAt(1).getAnswer().getText());
		assertEquals("25", alle(seite(), JTextField.class).get(0).getText());
	}

	@Test
	void projektlisteAlsTabelle() throws Exception {
		// von einer leeren Liste aus: die leere Zeile der neuen Konfiguration geloescht, nach dem Seitenwechsel
		// bleibt die Tabelle, ein Rechtsklick in ihre leere Flaeche bietet "Zeile einfuegen"
		zeige(ListQuestTablePanel.class);
		JTable vorgabe = alle(seite(), JTable.class).get(0);
		// Row 0 is selected so that the context menu deletes the one empty row of the new
		// configuration.
		tue(() -> vorgabe.changeSelection(0, 0, false, false));
		Seiten.kontextmenue(vorgabe, "PopupZeileLoeschenText");
		wegUndZurueck(ListQuestTablePanel.class);
		MultiQuestion liste = (MultiQuestion) frage(ListQuestTablePanel.class);
		assertEquals(0, liste.getQuestionCount());
		Seiten.projekt(0, "4711", "Messe");
		Seiten.projekt(1, "4712", "Umbau");
		wegUndZurueck(ListQuestTablePanel.class);
		// Cells hold Question objects, and row 1, column 1 holds the second project's name.
		assertEquals("Umbau", ((Question) alle(seite(), JTable.class).get(0).getValueAt(1, 1)).getAnswer().getText());
		assertEquals(2, liste.getQuestionCount());
		assertEquals("4711", ((MultiQuestion) liste.getQuestionAt(0)).getQuestionAt(0).getAnswer().getText());
	}

	@Test
	void pruefungLehntUngueltigenIdentcodeAb() throws Exception {
		// A new, empty rule set, so no ident code is already taken. Valid codes run from 10 to 79.
		IdentCodeChecker pruefer = new IdentCodeChecker(new VoiceMailAutomaticAns(), 10, 79, "id");
		pruefer.setOrigValue("");
		boolean[] ok = new boolean[2];
		// ausserhalb 10..79: abgelehnt mit einer Meldung; 12 ist frei
		assertEquals(1, Seiten.mitMeldungen(() -> {
			// "09" lies below 10 and is refused with the only message. "12" is in range and free.
			ok[0] = pruefer.checkValue("09");
			return ok[1] = pruefer.checkValue("12");
		}));
		assertFalse(ok[0]);
		assertTrue(ok[1]);
	}
}
