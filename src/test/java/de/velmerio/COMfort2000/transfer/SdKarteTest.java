/*
 * Drives the data-exchange page of a 2600 through its Swing buttons, with a PhoneLine on the other
 * end. The first test puts random WAV bytes into a temporary PC directory, syncs the card and
 * copies the file into its ANNOUNCE directory. It then copies the file back into a subdirectory
 * and requires the same bytes. The second test checks how SdCardOperationManager numbers 2500
 * names that collide once shortened. pfad, klicke and warte select tree nodes, press the n-th
 * FileActionButton of a name and poll until a condition holds and AppGlobals.loadsaveInProgress is
 * false, so each transfer ends before the next selection.
 */
package de.velmerio.COMfort2000.transfer;

import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.alle;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.seite;
import static de.velmerio.COMfort2000.konfiguration.db_view.Seiten.tue;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.COMfort2000.konfiguration.db_view.VoiceMailX600DatenaustauschView;
import de.velmerio.COMfort2000.konfiguration.db_view.file_package.FileActionButton;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.PhoneLine;
import de.velmerio.lib.transfer.block.SdCardFileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** Datenaustausch-Seite eines COMfortel 2600: WAV-Datei vom PC auf die SD-Karte (Stand-in) und zurueck; gekuerzte Dateinamen. */
class SdKarteTest {

	@Test
	void wavDateiAufDieKarteUndZurueck() throws Exception {
		Path pc = Files.createTempDirectory("sd");
		byte[] wav = new byte[3000];
		// The fixed seed 3 gives the same 3000 bytes on every run, so a failing comparison repeats
		// identically.
		new Random(3).nextBytes(wav);
		Files.write(pc.resolve("Begruessung lang.wav"), wav);
		Files.createDirectory(pc.resolve("zurueck"));
		Seiten.neu("2600");
		// pfad searches only the root's direct children, so the PC tree is expected to list this
		// directory's entries at its top level.
		AppGlobals.appProperties.put("LastVoiceMailPCDirectory", pc.toString());
		try (PhoneLine line = new PhoneLine("2600")) {
			// choose must follow construction so that the program's current port is this line's
			// port.
			PhoneLine.choose(line.port);
			// die Seite fragt, ob die leere Karte gelesen werden soll: nein, dann mit dem Knopf
			Seiten.mitMeldungen(() -> Seiten.zeige(VoiceMailX600DatenaustauschView.class));
			// The first JTree on the page is taken as the PC side and the second as the card side;
			// this relies on component order.
			JTree pcBaum = alle(seite(), JTree.class).get(0);
			JTree sdBaum = alle(seite(), JTree.class).get(1);
			// karte is the live root node, so later getChildByName calls see the children the sync
			// adds.
			SdCardFileInfo karte = ((VoiceMailFileList) sdBaum.getModel()).getFileInfoRoot();
			// n = 1 presses the second button named FILEACTION_SYNC, not the first.
			klicke("FILEACTION_SYNC", 1);
			warte(() -> karte.getChildByName("ANNOUNCE") != null, line);
			SdCardFileInfo ansagen = karte.getChildByName("ANNOUNCE");

			// PC -> SD: die Datei links, das Verzeichnis rechts, Pfeil nach rechts
			tue(() -> {
				pcBaum.setSelectionPath(pfad(pcBaum.getModel(), "Begruessung lang.wav"));
				sdBaum.setSelectionPath(new TreePath(new Object[] { karte, ansagen }));
			});
			klicke("FILESTOSD", 0);
			warte(() -> ansagen.getChildByName("Begruessung lang.wav") != null, line);
			SdCardFileInfo aufKarte = ansagen.getChildByName("Begruessung lang.wav");
			// Only the length is checked here; the content is compared after the round trip.
			assertEquals(wav.length, aufKarte.getLen());

			// SD -> PC in das Verzeichnis "zurueck": dieselben Bytes
			tue(() -> {
				sdBaum.setSelectionPath(new TreePath(new Object[] { karte, ansagen, aufKarte }));
				pcBaum.setSelectionPath(pfad(pcBaum.getModel(), "zurueck"));
			});
			klicke("FILESTOPC", 0);
			File zurueck = pc.resolve("zurueck").resolve("Begruessung lang.wav").toFile();
			// warte also waits for loadsaveInProgress, so the file is complete and not just of the
			// right length when it is read.
			warte(() -> zurueck.length() == wav.length, line);
			assertArrayEquals(wav, Files.readAllBytes(zurueck.toPath()));
		}
	}

	/** 2500 (8.3 ohne Leerzeichen): gekuerzte Namen, die zusammenfallen, bekommen ~NN vor der Endung */
	@Test
	void gleicheGekuerzteNamenWerdenNummeriert() throws Exception {
		Seiten.neu("2500");
		String[] kurz = new String[4];
		new SdCardOperationManager(AppGlobals.appResource, (JFrame) AppGlobals.appWindow)
				.getCutFilenames(new String[] { "Ab1.wav", "Ab 1.wav", "Gruss1.wav", "Gruss 1.wav" }, kurz);
		// Names without a space stay as they are; the spaced names get ~00 before the extension,
		// keeping three stem characters for "Gruss 1" and none for "Ab 1".
		assertArrayEquals(new String[] { "Ab1.wav", "~00.wav", "Gruss1.wav", "Gru~00.wav" }, kurz);
	}

	/**
	 * Returns a two-element path from the root to the child whose toString equals name; deeper
	 * entries are not searched, and a missing name fails with an AssertionError carrying that
	 * name.
	 */
	static TreePath pfad(TreeModel model, String name) {
		Object wurzel = model.getRoot();
		for (int i = 0; i < model.getChildCount(wurzel); i++)
			if (model.getChild(wurzel, i).toString().equals(name))
				return new TreePath(new Object[] { wurzel, model.getChild(wurzel, i) });
		throw new AssertionError(name);
	}

	/** der n-te Knopf des Namens auf der Seite */
	static void klicke(String name, int n) throws Exception {
		// skip(n) passes over the first n buttons of that name; if fewer than n + 1 exist, get()
		// throws NoSuchElementException.
		tue(() -> alle(seite(), FileActionButton.class).stream().filter(b -> b.getName().equals(name))
				.skip(n).findFirst().get().doClick());
	}

	/** bis die Bedingung gilt und die Verbindung wieder frei ist */
	static void warte(BooleanSupplier fertig, PhoneLine line) throws Exception {
		// The deadline is 30 seconds; on timeout the failure message is the phone process log,
		// which shows how far the exchange got.
		long ende = System.currentTimeMillis() + 30000;
		while (!fertig.getAsBoolean() || AppGlobals.loadsaveInProgress) {
			assertTrue(System.currentTimeMillis() < ende, line.phoneLog.toString());
			Thread.sleep(50);
		}
	}
}
