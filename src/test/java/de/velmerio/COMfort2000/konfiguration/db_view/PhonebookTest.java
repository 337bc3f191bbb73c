/*
 * Tests the phone book page of a new configuration. Entries are put into the document with
 * saveToDoc, exported and imported through the page's own CSV buttons or the Outlook importer, and
 * read back with readFromDoc as one-line summaries for comparison. The static fields are shared
 * state: pbook is the page under test, datei is the file name used to answer the file dialog in
 * ordner, and meldungen collects the texts of the confirmed message dialogs. ausfuehren runs an
 * action on the event thread while a Swing timer answers the modal dialogs that the action opens.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.action.OutlookImporterAction;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.COMfort2000.konfiguration.view.Phonebook_Import_Export_Panel;
import de.velmerio.COMfort2000.konfiguration.view.outlook.OutlookKonfigDialog;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.util.csv.actions.CsvExporterAction;
import de.velmerio.lib.util.csv.actions.CsvImporterAction;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Telefonbuchseite eines COMfortel 2500 (CSV auch 2600): CSV Export und Import ueber die Knoepfe der Seite, der Outlook-Import
 * (nur unter Windows angeboten) ueber den Outlook-Stellvertreter. Die Dialoge bestaetigt ein Timer.
 */
class PhonebookTest {

	/**
	 * Static and shared by all tests of the class; the CSV files written and read by the tests lie
	 * here.
	 */
	@TempDir
	static File ordner;
	static Phonebook pbook;
	static String datei;
	/**
	 * Cleared at the start of every ausfuehren, so it only holds the messages of the last action.
	 */
	static List<String> meldungen = new ArrayList<String>();

	/** neue Konfiguration des Geraets, ihre Telefonbuchseite ist pbook */
	static void telefonbuchSeite(String geraet) throws Exception {
		KonfigManCom doc = Seiten.neu(geraet);
		SwingUtilities.invokeAndWait(() -> {
			pbook = new Phonebook();
			pbook.setDocument(doc);
			try {
				// The panel is requested for TelePersKwQuest, page 0, only for its effect on
				// pbook; the tests afterwards use pbook's fields, such as tabbedPane in knopf.
				pbook.getQuestionPanel(doc.getKnowledgeBase().getQuestion("TelePersKwQuest"), 0);
			} catch (LocalizedException e) {
				// The checked exception cannot leave the Runnable, so it is rethrown unchecked,
				// and invokeAndWait reports it to the test thread.
				throw new IllegalStateException(e);
			}
		});
	}

	/** Loest die Aktion aus und bestaetigt ihre Dialoge; die Dateiauswahl antwortet mit ordner/datei. */
	static void ausfuehren(Runnable aktion) throws Exception {
		meldungen.clear();
		// The timer fires every 200 ms on the event thread and keeps firing while the action waits
		// in a modal dialog, because a modal dialog keeps dispatching events.
		Timer bestaetigen = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				if (w instanceof FileDialog) {
					((FileDialog) w).setDirectory(ordner.getPath() + File.separator);
					((FileDialog) w).setFile(datei);
					// Hiding the dialog ends its modal wait, and the action continues with the
					// folder and file name set here.
					w.setVisible(false);
				} else if (w instanceof OutlookKonfigDialog) {
					// Every category is selected except the one labelled Privat, which is why the
					// Outlook test expects no private-category contacts.
					for (JCheckBox kategorie : Seiten.alle(w, JCheckBox.class))
						kategorie.setSelected(!kategorie.getText().equals("Privat"));
					Container inhalt = ((JDialog) w).getContentPane();
					// Takes the first button of the component in the SOUTH area of the dialog's
					// BorderLayout; this fails with a cast error if the dialog has a different
					// layout.
					Container knoepfe = (Container) ((BorderLayout) inhalt.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
					((JButton) knoepfe.getComponent(0)).doClick();
				} else if (w instanceof JDialog && !Seiten.alle(w, JOptionPane.class).isEmpty()) {
					JOptionPane frage = Seiten.alle(w, JOptionPane.class).get(0);
					// The message text is recorded before OK is set, so a test can later check
					// which lines were reported.
					meldungen.add(text(frage.getMessage()));
					frage.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			bestaetigen.start();
			aktion.run();
			// The timer stops only after the action has returned, that is, after all of its modal
			// dialogs have closed.
			bestaetigen.stop();
		});
	}

	/** Der Knopf der Import/Export-Karteikarte, dessen Aktion genau diese Klasse hat */
	static Runnable knopf(Class<?> aktion) {
		// Tab index 3 holds a scroll pane whose view is the import/export card.
		Container karte = (Container) ((JScrollPane) pbook.tabbedPane.getComponentAt(3)).getViewport().getView();
		// Matches on the exact class of the first action listener; a subclass of the requested
		// action would not match.
		for (AbstractButton b : Seiten.alle(karte, AbstractButton.class))
			if (b.getActionListeners().length > 0 && b.getActionListeners()[0].getClass() == aktion)
				return b::doClick;
		throw new AssertionError("kein Knopf fuer " + aktion);
	}

	static String text(Object meldung) {
		// Flattens a message recursively: arrays become their parts separated by spaces, a combo
		// box becomes its item list, and anything else becomes String.valueOf. A name like
		// "Kaputt" is therefore found even inside a nested message.
		if (meldung instanceof Object[]) {
			StringBuilder s = new StringBuilder();
			for (Object o : (Object[]) meldung)
				s.append(text(o)).append(' ');
			return s.toString();
		}
		if (meldung instanceof JComboBox) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < ((JComboBox<?>) meldung).getItemCount(); i++)
				s.append(((JComboBox<?>) meldung).getItemAt(i)).append(' ');
			return s.toString();
		}
		return String.valueOf(meldung);
	}

	/** Die Eintraege, wie die Datenbasis sie haelt: Name, je Rufnummer Nummer/Typ/intern-extern, Standard, Melodie, AB */
	static List<String> eintraege() {
		List<String> liste = new ArrayList<String>();
		// Each entry becomes one line, e.g. "Carla Hahn 0511999/0/0 S0 M2 A0": name, then
		// number/type/internal-external for each non-empty number, then standard number, ring tone
		// and answering-machine function.
		for (Object o : pbook.readFromDoc()) {
			PhonebookComponent c = (PhonebookComponent) o;
			StringBuilder s = new StringBuilder(c.getName());
			for (int i = 0; i < 4; i++) {
				PhonebookComponent.PhoneBookCallNumberObject nr = c.getCallNumberObject(i);
				// Empty numbers are skipped, so the line does not show which of the four slots a
				// number came from.
				if (nr.getCallNumber().length() > 0)
					s.append(' ').append(nr.getCallNumber()).append('/').append(nr.getCallNumberTyp()).append('/')
							.append(nr.getExtIntTyp());
			}
			liste.add(s.append(" S").append(c.getStandardCallNumber()).append(" M")
					.append(c.getRingTone().getToString(null)).append(" A").append(c.getAbAnsageFkt()).toString());
		}
		return liste;
	}

	static void setzeEintraege(PhonebookComponent... neu) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Replaces the whole list before saving; calling with no entries empties the phone
			// book in the document.
			pbook.rufnummernListe.clear();
			for (PhonebookComponent c : neu)
				pbook.rufnummernListe.add(c);
			pbook.saveToDoc();
		});
	}

	/** 2600: Spalte 10 ohne Ueberschrift, Anna mit Anrufbeantworter "nur Ansage" */
	@ParameterizedTest
	@ValueSource(strings = { "2500", "2600" })
	void csvExportUndImportGebenDieselbenEintraege(String geraet) throws Exception {
		telefonbuchSeite(geraet);
		setzeEintraege(
				new PhonebookComponent("Anna Berg", "05111234", 0, 0, "0171555", 3, 0, "", 0, 0, "", 0, 0, 1, "3", "",
						true, 2, null),
				new PhonebookComponent("Bernd Kurz", "21", 0, 1, "", 0, 0, "", 0, 0, "0301", 6, 0, 0, "0", "", true, 0, null));
		List<String> vorher = eintraege();
		assertEquals(2, vorher.size());
		datei = "telefonbuch.csv";
		ausfuehren(knopf(CsvExporterAction.class));
		assertTrue(Files.readAllLines(new File(ordner, datei).toPath()).get(1).startsWith("Anna Berg;05111234;139;0171555;142"));

		// The phone book is emptied so that the entries after the import can only have come from
		// the file.
		setzeEintraege();
		ausfuehren(knopf(CsvImporterAction.class));
		assertEquals(vorher, eintraege());
	}

	@Test
	void fehlerhafteZeileWirdNichtImportiertUndGemeldet() throws Exception {
		telefonbuchSeite("2500");
		setzeEintraege();
		datei = "fehler.csv";
		// The Kaputt line has only two fields. The assertions require that only Carla is imported
		// and that a message names Kaputt; Carla's type 139 comes back as type 0.
		Files.write(new File(ordner, datei).toPath(), List.of("Name;R1;T1;R2;T2;R3;T3;R4;T4;Standard;Melodie;Ansage;Funktion",
				"Carla Hahn;0511999;139;;139;;139;;139;0;2;;0",
				"Kaputt;keine Nummer"));
		ausfuehren(knopf(CsvImporterAction.class));
		assertEquals(List.of("Carla Hahn 0511999/0/0 S0 M2 A0"), eintraege());
		assertTrue(meldungen.stream().anyMatch(m -> m.contains("Kaputt")), meldungen.toString());
	}

	/** leere Felder hintereinander und ein leerer Typ: jeder Wert bleibt in seiner Spalte */
	@Test
	void leereFelderVerschiebenKeineWerte() throws Exception {
		telefonbuchSeite("2500");
		setzeEintraege();
		datei = "leer.csv";
		Files.write(new File(ordner, datei).toPath(), List.of("Name;R1;T1;R2;T2;R3;T3;R4;T4;Standard;Melodie;Ansage;Funktion",
				"Dora Lenz;0511777;;0171888;142;;;;;0;2;;0"));
		ausfuehren(knopf(CsvImporterAction.class));
		assertEquals(List.of("Dora Lenz 0511777/0/0 0171888/3/0 S0 M2 A0"), eintraege());
	}

	/** 2500: ein Name ueber 16 Zeichen wird gekuerzt und laeuft nicht in den naechsten Eintrag */
	@Test
	void langerNameLaeuftNichtInDenNaechsten() throws Exception {
		telefonbuchSeite("2500");
		PhonebookComponent lang = new PhonebookComponent();
		// 29 characters; the expected summary keeps the first 16, "Anna Maria Bergh", and Bernd
		// stays a separate entry.
		lang.setName("Anna Maria Berghausen-Schmidt");
		PhonebookComponent kurz = new PhonebookComponent();
		kurz.setName("Bernd");
		setzeEintraege(lang, kurz);
		assertEquals(List.of("Anna Maria Bergh S0 M0 A0", "Bernd S0 M0 A0"), eintraege());
	}

	@Test
	void outlookKontakteKommenInsTelefonbuch() throws Exception {
		System.setProperty("outlook.contacts",
				Paths.get(PhonebookTest.class.getResource("outlook-kontakte.txt").toURI()).toString());
		telefonbuchSeite("2500");
		setzeEintraege();
		Phonebook_Import_Export_Panel client = new Phonebook_Import_Export_Panel(pbook);
		client.getPanel();
		// Runs inside ausfuehren so that the OutlookKonfigDialog opened by the importer is
		// answered by the timer.
		ausfuehren(() -> new OutlookImporterAction("Outlook", client).actionPerformed(null));
		// Landeskennzahl 0049 durch 0 ersetzt; Geschaeftlich = Buero, Privat, Mobil = privat mobil; Kategorie Privat
		// abgewaehlt, Lenz steht in einem anderen Ordner
		assertEquals(List.of("Berg,Anna 051112345/0/0 0171555/3/0 S0 M0 A0", "Kurz,Bernd 051327788/2/0 S0 M0 A0"), eintraege());
	}
}
