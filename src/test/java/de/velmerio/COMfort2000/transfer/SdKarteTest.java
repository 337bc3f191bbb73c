package de.velmerio.COMfort2000.transfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.konfiguration.db_view.Seiten;
import de.velmerio.lib.optionwnd.Schnittstelle;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.PhoneLine;
import de.velmerio.lib.transfer.block.SdCardFileInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Dateiaustausch PC <-> SD-Karte eines COMfortel 2600 (Stand-in) wie im Datenaustausch-Fenster. */
class SdKarteTest {

	@Test
	void wavDateiAufDieKarteUndZurueck() throws Exception {
		Seiten.neu("2600");
		try (PhoneLine line = new PhoneLine("2600")) {
			waehlePort(line.port);
			Path dir = Files.createTempDirectory("sd");
			byte[] wav = new byte[3000];
			new Random(3).nextBytes(wav);
			File pc = dir.resolve("Begruessung lang.wav").toFile();
			Files.write(pc.toPath(), wav);

			SdCardOperationManager sd = new SdCardOperationManager(AppGlobals.appResource, (JFrame) AppGlobals.appWindow);
			assertTrue(sd.connect("SD").isSuccess(), line.phoneLog.toString());
			try {
				SdCardFileInfo root = new SdCardFileInfo("CF2600");
				root.setIsDirectory(true);
				assertEquals(0, sd.getFileTree(root));
				SdCardFileInfo ansagen = root.getChildByName("ANNOUNCE");

				// PC -> SD (Namen ggf. gekuerzt), Verzeichnis neu lesen
				String[] ziel = new String[1];
				sd.getCutFilenames(new String[] { pc.getName() }, ziel);
				assertEquals(0, sd.writeDirRecursiv(pc, ansagen, ziel[0]));
				assertEquals(0, sd.getFileTree(ansagen));
				SdCardFileInfo aufKarte = ansagen.getChildByName(ziel[0]);
				assertEquals(wav.length, aufKarte.getLen());

				// SD -> PC: dieselben Bytes
				File zurueck = Files.createDirectory(dir.resolve("zurueck")).toFile();
				assertEquals(0, sd.readDirRecursiv(aufKarte, zurueck));
				assertArrayEquals(wav, Files.readAllBytes(new File(zurueck, ziel[0]).toPath()));

				// loeschen
				assertEquals(0, sd.deleteFile(aufKarte.getPath()));
				SdCardFileInfo neu = new SdCardFileInfo("CF2600/ANNOUNCE");
				neu.setIsDirectory(true);
				assertEquals(0, sd.getFileTree(neu));
				assertNull(neu.getChildByName(ziel[0]));
			} finally {
				sd.disconnect();
			}
		}
	}

	/** Schnittstelle wie im Dialog waehlen; die Portliste wird einmal je Programmlauf gelesen */
	static void waehlePort(String port) throws Exception {
		new Schnittstelle((JFrame) AppGlobals.appWindow).initPortDialog();
		if (!Schnittstelle.setCurrentPort(port)) {
			Field init = Schnittstelle.class.getDeclaredField("isInitialized");
			init.setAccessible(true);
			init.set(null, false);
			new Schnittstelle((JFrame) AppGlobals.appWindow).initPortDialog();
			assertTrue(Schnittstelle.setCurrentPort(port), port);
		}
	}
}
