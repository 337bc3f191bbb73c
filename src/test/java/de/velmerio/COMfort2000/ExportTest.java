/*
 * Exports a new configuration of an older device to the file format of a newer one and checks that
 * the file opens again with the device, the PBX answer and the key and phone book entry intact.
 * The shared start from ConfigurationFileTest runs once against the temporary directory. Each test
 * calls export and then assertCarriedOver, in that order, because the assertions read the document
 * that the final load opened.
 */
package de.velmerio.COMfort2000;

import static de.velmerio.COMfort2000.ConfigurationFileTest.app;
import static de.velmerio.COMfort2000.ConfigurationFileTest.assertKeyAndEntry;
import static de.velmerio.COMfort2000.ConfigurationFileTest.chooseLater;
import static de.velmerio.COMfort2000.ConfigurationFileTest.kb;
import static de.velmerio.COMfort2000.ConfigurationFileTest.setKeyAndEntry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsapp.TransferManagerResult;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;

import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extras > Export: the open configuration as a file of a 1200/1400/1600/2600, opened again as that device. */
class ExportTest {
	/**
	 * Shared by both tests. Files are named device-target, such as "COMfortel1200-COMfortel1600",
	 * so the two tests never write the same file.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		ConfigurationFileTest.start(dir);
		// the data protection question was answered with OK
		app().eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt = true;
	}

	/** new configuration with a phone book entry and a key, exported to target, then the file opened */
	private static void export(String device, boolean onPbx, TELEFON_TYPE target) throws Exception {
		File file = dir.resolve(device + "-" + target).toFile();
		SwingUtilities.invokeAndWait(() -> {
			try {
				app().addNewDocument(app().getChildInfo(device));
				Question pbx = kb().getQuestion("ConnectedOnPbx");
				// Answer index 1 stands for connected on a PBX and 0 for not. assertCarriedOver
				// checks the same index after the reload.
				pbx.setAnswer(pbx.getAnswerAt(onPbx ? 1 : 0));
				setKeyAndEntry();
			} catch (Exception e) {
				// A Runnable cannot throw checked exceptions, so they are wrapped here.
				// invokeAndWait passes the failure back to the test thread, and the test fails.
				throw new RuntimeException(e);
			}
		});
		chooseLater(file);
		SwingUtilities.invokeAndWait(() -> app().exportToX600Action(target));
		assertTrue(file.isFile());
		// A one-element array lets the lambda on the event thread hand the load result back,
		// because a lambda can capture only effectively final locals.
		TransferManagerResult[] res = new TransferManagerResult[1];
		SwingUtilities.invokeAndWait(() -> res[0] = app().getFileTransferManager().loadDocument(null, file.getPath()));
		// The loader's error message appears in the failure output.
		assertTrue(res[0].isSuccess(), res[0].getErrorMessage());
	}

	private static void assertCarriedOver(String device, boolean onPbx) throws Exception {
		// The expected device is the export target, written with a space, such as "COMfortel
		// 2600", not the source device of the new configuration.
		assertEquals(device, kb().getString("Property_Device"));
		Question pbx = kb().getQuestion("ConnectedOnPbx");
		assertEquals(onPbx ? 1 : 0, pbx.indexOfAnswer(pbx.getAnswer()));
		assertKeyAndEntry();
	}

	@Test
	void comfortel2500OnPbxAs2600() throws Exception {
		export("COMfortel2500", true, TELEFON_TYPE.COMfortel2600);
		assertCarriedOver("COMfortel 2600", true);
	}

	@Test
	void comfortel1200As1600() throws Exception {
		export("COMfortel1200", false, TELEFON_TYPE.COMfortel1600);
		assertCarriedOver("COMfortel 1600", false);
	}
}
