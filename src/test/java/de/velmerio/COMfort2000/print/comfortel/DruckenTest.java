/*
 * Prints a new 2500 and a new 2600 configuration through the program's print command and checks
 * the text of the PDF files that appear in ~/PDF. It first fills key labels in two groups, five
 * phonebook entries written into the phonebook question's byte-array answers, and two projects.
 * During printDocument a timer clicks the default button of every dialog that has one. The test
 * then waits for three new files, extracts their text with pdftotext, and looks for each expected
 * string with whitespace removed. It needs pdftotext on the path and a printer that writes into
 * that folder.
 */
package de.velmerio.COMfort2000.print.comfortel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Datei > Drucken einer 2500- und einer 2600-Konfiguration auf den PDF-Drucker von CUPS (cups-pdf schreibt nach
 * ~/PDF): Tastenbeschriftung, Telefonbuch und Projektliste tragen die Texte der Konfiguration.
 */
class DruckenTest {

	/**
	 * If HOME is unset, the parent is null and the folder resolves as a relative "PDF".
	 */
	static final File PDF_ORDNER = new File(System.getenv("HOME"), "PDF");

	static Set<String> pdfDateien() {
		String[] namen = PDF_ORDNER.list();
		// list() returns null when the folder does not exist, which is treated as an empty set.
		return new HashSet<String>(namen == null ? List.of() : Arrays.asList(namen));
	}

	static String text(File pdf) throws Exception {
		Process p = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
		// "-" makes pdftotext write to standard output; readAllBytes waits until that stream
		// closes. All whitespace is removed, so "Anna Berg" is searched for as "AnnaBerg".
		return new String(p.getInputStream().readAllBytes(), "UTF-8").replaceAll("\\s", "");
	}

	@ParameterizedTest
	@ValueSource(strings = { "2500", "2600" })
	void druckEnthaeltTastenTelefonbuchUndProjekte(String geraet) throws Exception {
		KnowledgeBase kb = Seiten.neu(geraet).getKnowledgeBase();

		// Basistelefon und ein Erweiterungsmodul (zwei Tastenbloecke), je Modul eine beschriftete Taste
		((MultiQuestion) kb.getQuestion("TeleModule")).getQuestionAt(0).getAnswer().setText("3");
		FktTastenGrpListe tasten = (FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem();
		// Labels are set in groups 0 and 2, so the count of 3 must be set before group 2 is
		// accessed.
		tasten.setFktTastenGruppenCount(3);
		tasten.getGruppeAt(0).getFktTasteAt(0, 0).setName("Zentrale");
		tasten.getGruppeAt(2).getFktTasteAt(4, 1).setName("Lager");

		MultiQuestion telefonbuch = (MultiQuestion) kb.getQuestion("TelePersKwQuest");
		ArrayList<PhonebookComponent> eintraege = new ArrayList<PhonebookComponent>();
		for (String name : new String[] { "Anna Berg", "Bernd Kurz", "Carla Hahn", "Dirk Roth", "Eva Lenz" }) {
			PhonebookComponent eintrag = new PhonebookComponent();
			eintrag.setName(name);
			// The number comes from the list size before adding, so Anna gets "05110" and Eva
			// "05114".
			eintrag.setCallNumber1("0511" + eintraege.size());
			eintraege.add(eintrag);
		}
		byte[][] felder = new byte[4][];
		for (int i = 0; i < felder.length; i++)
			felder[i] = ((ByteArrayAnswer) telefonbuch.getQuestionAt(i).getAnswer()).getValue();
		// The four byte arrays taken from the phonebook question's answers are filled from the
		// entries for the running program's phone type.
		PhoneBookTranslator.translateToByteArrays(eintraege, felder[0], felder[1], felder[2], felder[3],
				((COMfort2000Main) AppGlobals.appWindow).getTelefonType());

		// Each project is entered on the project page, inserting a row when the table is still
		// shorter.
		Seiten.projekt(0, "12", "Messe");
		Seiten.projekt(1, "13", "Umbau");

		// Seitenauswahl, Beschriftungseditor und Druckdialog jeweils bestaetigen
		Set<String> vorher = pdfDateien();
		List<String> dialoge = new ArrayList<String>();
		// Every 300 ms the default button of each showing dialog is clicked and the dialog's title
		// recorded; modal dialogs inside printDocument keep the event thread dispatching, so the
		// timer runs.
		Timer bestaetigen = new Timer(300, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getRootPane().getDefaultButton() != null) {
					dialoge.add(((JDialog) w).getTitle());
					JButton ok = ((JDialog) w).getRootPane().getDefaultButton();
					ok.doClick();
				}
		});
		SwingUtilities.invokeAndWait(() -> {
			bestaetigen.start();
			((EtsApp) AppGlobals.appWindow).printDocument();
			bestaetigen.stop();
		});
		assertTrue(dialoge.contains(AppGlobals.appResource.readString("COMfortelPrintPreViewTitle")), dialoge.toString());

		// je Druckseite ein Auftrag: Module, Telefonbuch, Projekte
		StringBuilder gedruckt = new StringBuilder();
		Set<String> neu = new HashSet<String>();
		// Polls every 100 ms for at most 600 rounds (60 s) until three files are new compared with
		// vorher, one per printed page.
		for (int i = 0; i < 600 && neu.size() < 3; i++) {
			Thread.sleep(100);
			neu = pdfDateien();
			neu.removeAll(vorher);
		}
		// A further second passes before the files are read.
		Thread.sleep(1000);
		for (String name : neu)
			gedruckt.append(text(new File(PDF_ORDNER, name)));
		for (String erwartet : new String[] { "Zentrale", "Lager", "AnnaBerg", "EvaLenz", "Messe", "Umbau" })
			assertTrue(gedruckt.indexOf(erwartet) >= 0, erwartet + " fehlt in " + gedruckt);
	}
}
