/*
 * Edits the voice mail pages of a new COMfortel 2500 configuration through their controls and
 * checks the stored answers after the page has been left and shown again. The first test enters a
 * rule in the empty last row of the external-caller tab in expert mode. It checks that an invalid
 * time is refused with one message, then accepted once corrected. The second test checks that a
 * waiting time typed with a leading zero is stored as a decimal number.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.alle;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.bearbeite;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.frage;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.seite;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.tue;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.wegUndZurueck;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.zeige;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailWeiterleitungAns;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.ui.textfield.LimitedDigitField;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Ansageregeln des Anrufbeantworters eines COMfortel 2500, bearbeitet in der Tabelle der Seite; Nachrichtenweiterleitung. */
class AnrufbeantworterTest {

	@Test
	void regelDerTabelleLandetInIhrerAntwort() throws Exception {
		Seiten.neu("2500");
		zeige(VoiceMailAutomaticView.class);
		// Expertenmodus: je Rufart ein Reiter, Reiter 3 = externe Anrufer
		tue(() -> alle(seite(), JCheckBox.class).get(1).doClick());
		JTabbedPane reiter = alle(seite(), JTabbedPane.class).get(0);
		tue(() -> reiter.setSelectedIndex(3));
		JTable tabelle = alle((Container) reiter.getComponentAt(3), JTable.class).get(0);
		// The last row is the empty one in which a new rule is entered.
		int zeile = tabelle.getRowCount() - 1;

		// in der leeren letzten Zeile: Identcode, automatisch, Uhrzeit
		assertTrue(bearbeite(tabelle, zeile, 0, "12"));
		tue(() -> {
			// convertColumnIndexToView maps model column 5 to its current view position, so the
			// edit still targets the right cell if the columns are moved.
			tabelle.editCellAt(zeile, tabelle.convertColumnIndexToView(5));
			((JCheckBox) tabelle.getEditorComponent()).doClick(); // beendet die Eingabe
		});
		// abgelehnt mit einer Meldung, auch wenn der Fokuswechsel zur Meldung die Eingabe ein zweites Mal beendet
		boolean[] angenommen = new boolean[1];
		assertEquals(1, Seiten.mitMeldungen(() -> {
			tue(() -> {
				tabelle.editCellAt(zeile, tabelle.convertColumnIndexToView(7));
				((JTextField) tabelle.getEditorComponent()).setText("25:00");
				// The same stop is queued to run again later on the event thread, while the direct
				// stop below returns at once.
				SwingUtilities.invokeLater(() -> tabelle.getCellEditor().stopCellEditing());
				angenommen[0] = tabelle.getCellEditor().stopCellEditing();
			});
			return null;
		}));
		// 25:00 lies past the last time of day, so the editor refuses to stop.
		assertFalse(angenommen[0]);
		// Cancelling drops the refused text so that the next edit of the same cell starts afresh.
		tue(() -> tabelle.getCellEditor().cancelCellEditing());
		assertTrue(bearbeite(tabelle, zeile, 7, "07:30"));

		wegUndZurueck(VoiceMailAutomaticView.class);
		VoiceMailAutomaticAns regeln = (VoiceMailAutomaticAns) ((ObjectAnswer) frage(VoiceMailAutomaticView.class).getAnswer()).getAnsObject();
		VoiceMailAutomaticRule regel = null;
		// Finds the rule by its ident code "12". If none matches, regel stays null and the next
		// line fails.
		for (int i = 0; i < regeln.getAutomaticRuleCount(); i++)
			if (regeln.getAutomaticRule(i).getIdentCode().equals("12"))
				regel = regeln.getAutomaticRule(i);
		assertEquals(VoiceMailAutomaticRule.ANRUFTYP_EXTERN, regel.getAnrufTyp());
		assertTrue(regel.isAutoFlag());
		// The time is stored in minutes after midnight: 07:30 gives 7 * 60 + 30 = 450.
		assertEquals(7 * 60 + 30, regel.getZeit());
		assertTrue(regeln.isExperteActiv());
	}

	/** Wartezeit mit fuehrender Null ist eine Dezimalzahl */
	@Test
	void wartezeitDerWeiterleitungMitFuehrenderNull() throws Exception {
		Seiten.neu("2500");
		zeige(VoiceMailNachrichtenweiterleitungView.class);
		tue(() -> alle(seite(), LimitedDigitField.class).get(0).setText("08"));
		wegUndZurueck(VoiceMailNachrichtenweiterleitungView.class);
		// "08" must come back as 8.
		assertEquals(8, ((VoiceMailWeiterleitungAns) ((ObjectAnswer) frage(VoiceMailNachrichtenweiterleitungView.class).getAnswer())
				.getAnsObject()).getWartezeit());
	}
}
