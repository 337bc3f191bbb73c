/*
 * Drives the option dialogs for firmware save and load, the EEPROM backup and the PIN against a
 * PhoneLine opened per test, and checks the results in the files written and in line.phoneLog.
 * Each Phone opens its own connection on the line through TransferManagerAdapter, reads the
 * firmware version into its PBXIdentityContainer, and acts as the finished listener the dialogs
 * report to; finished waits for that report and then disconnects. Dialogs are started on the event
 * thread with onEdt or later, while the test thread finds showing windows by their label text and
 * answers them. AppGlobals is filled only when no application window exists yet.
 */
package de.velmerio.lib.optionwnd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.COMfort2000.backup.EepromBackup;
import de.velmerio.lib.action.PasswordAction;
import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.transfer.PhoneLine;
import de.velmerio.lib.translator.FlashLoader;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CRC16;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Firmware load and save, EEPROM backup and PIN through the option dialogs, against the phone stand-in.
 */
class PhoneOptionsTest {
	/**
	 * Not static, so every test gets a fresh folder and the file names saved.rom and fehlt do not
	 * collide across tests.
	 */
	@TempDir
	File dir;

	@BeforeAll
	static void globals() {
		// When another test in the same run has already set up the program, its globals are kept.
		if (null == AppGlobals.appWindow) {
			// as EtsApp sets them at its start
			AppGlobals.appResource = new CascadedResBundle("de.velmerio.COMfort2000.ResFiles.AppRes");
			AppGlobals.libResource = new CascadedResBundle("de.velmerio.lib.resutil.ResFiles.LibRes");
			AppGlobals.libHWResource = new CascadedResBundle("de.velmerio.lib.resutil.ResFiles.LibHWRes");
			AppGlobals.appExceptionResource = AppGlobals.appResource;
			AppGlobals.libExceptionResource = AppGlobals.libResource;
			AppGlobals.appProperties = new Properties();
			AppGlobals.appWindow = new JFrame();
		}
	}

	@Test
	void firmwareOf2500IsSavedAndLoadedAfterTheVersionChecks() throws Exception {
		try (PhoneLine line = new PhoneLine("2500")) {
			InfoContainer info = new InfoContainer(Map.of("PbxName", "COMfortel 2500"));
			Phone phone = new Phone(line);
			// These versions come from FlashLoader.ReadVersion, which the Phone constructor calls
			// on the 2500 line.
			assertEquals(1, phone.pbx.getVersionO());
			assertEquals(5, phone.pbx.getVersionI());
			File saved = new File(dir, "saved.rom");
			onEdt(() -> new FlashSaverDialog(frame()).showFlashSaverDialog(saved, phone.pbx, info, phone.queue, phone));
			assertTrue(phone.finished());
			// An empty event-thread task only returns after event-thread work queued before it has
			// run, so the saver is finished before the file is read.
			onEdt(() -> true);
			FlashLoader file = new FlashLoader(info);
			// ReadFile checks the marker, the device name against PbxName, the length bounds and
			// the CRC before taking the code.
			assertTrue(file.ReadFile(saved));
			assertEquals(1, file.getVERSIONO());
			assertEquals(5, file.getVERSIONI());
			// The V byte in the saved code is 0xFF, which version reports as -1.
			assertEquals(-1, file.getVERSIONV());
			assertSaveFailureShown(line, info, new FlashSaverDialog(frame()));

			// a newer file is loaded without a question
			Phone newer = new Phone(line);
			// Version 1.10 is newer than the phone's 1.5, so the dialog loads without asking and
			// returns true.
			assertTrue(onEdt(() -> new FlashLoaderDialog(frame()).showFlashLoaderDialog(withVersion(saved, 1, 10, 0),
					info, newer.pbx, newer.queue, newer)));
			assertTrue(newer.finished());
			assertTrue(line.phoneLog.contains("firmware 1.10 written"), line.phoneLog.toString());

			// an older one only when the user agrees, a damaged one not at all
			Phone refusing = new Phone(line);
			// The phone now reports 10, the minor version of the firmware just written.
			assertEquals(10, refusing.pbx.getVersionI());
			// Started with later instead of onEdt because the dialog asks a modal question that
			// the test thread has to answer.
			FutureTask<Boolean> older = later(() -> new FlashLoaderDialog(frame()).showFlashLoaderDialog(
					withVersion(saved, 1, 2, 0), info, refusing.pbx, refusing.queue, refusing));
			answer(window(text("PbxFileNewer")), JOptionPane.NO_OPTION);
			assertFalse(older.get(60, TimeUnit.SECONDS));
			FutureTask<Boolean> damaged = later(() -> new FlashLoaderDialog(frame()).showFlashLoaderDialog(
					withVersion(saved, 1, 20, 1), info, refusing.pbx, refusing.queue, refusing));
			answer(window(text("BadFlashFile")), JOptionPane.OK_OPTION);
			assertFalse(damaged.get(60, TimeUnit.SECONDS));
			refusing.closeConnection();
			// Only the 1.10 load erased the code memory; the refused older file and the damaged
			// file never reached the erase.
			assertEquals(1, line.phoneLog.stream().filter(s -> s.equals("code memory erased")).count());
		}
	}

	@Test
	void firmwareOf2600IsTheFileOfItsBootFolder() throws Exception {
		try (PhoneLine line = new PhoneLine("2600")) {
			InfoContainer info = new InfoContainer(Map.of("PbxName", "COMfortel 2600"));
			Phone phone = new Phone(line);
			File saved = new File(dir, "saved.rom");
			onEdt(() -> new FlashSaverX600Dialog(frame()).showFlashSaverDialog(saved, phone.pbx, info, phone.queue, phone));
			assertTrue(phone.finished());
			onEdt(() -> true);
			byte[] rom = Files.readAllBytes(saved.toPath());
			// In the saved 2600 file, the 12 bytes starting at offset 10 must be the name
			// etsP9053.bin.
			assertEquals("etsP9053.bin", new String(rom, 10, 12, "ISO-8859-1"));
			assertSaveFailureShown(line, info, new FlashSaverX600Dialog(frame()));

			Phone loading = new Phone(line);
			assertTrue(onEdt(() -> new FlashLoaderX600Dialog(frame()).showFlashLoaderDialog(saved, info, loading.pbx,
					loading.queue, loading)));
			assertTrue(loading.finished());
			// The loaded file arrives as A:/boot/newP9053.rom with exactly the length of the saved
			// file.
			assertTrue(line.phoneLog.contains("file A:/boot/newP9053.rom written, " + rom.length + " bytes"));

			Phone refusing = new Phone(line);
			File gzipOnly = new File(dir, "other.rom");
			// Byte 12 is the third character of that name, so the file no longer matches and is
			// refused with BadFlashFile.
			rom[12] = 'x';
			Files.write(gzipOnly.toPath(), rom);
			FutureTask<Boolean> other = later(() -> new FlashLoaderX600Dialog(frame()).showFlashLoaderDialog(gzipOnly,
					info, refusing.pbx, refusing.queue, refusing));
			answer(window(text("BadFlashFile")), JOptionPane.OK_OPTION);
			assertFalse(other.get(60, TimeUnit.SECONDS));
			refusing.closeConnection();
		}
	}

	@Test
	void eepromOf2500IsBackedUpAnd2600Refused() throws Exception {
		try (PhoneLine line = new PhoneLine("2500")) {
			usePort(line);
			Thread backup = new Thread(new EepromBackup());
			backup.start();
			// The backup opens a file dialog; the test answers with the name "phone", and the
			// backup writes phone.cfi, as the read below shows.
			FileDialog fd = (FileDialog) window(w -> w instanceof FileDialog);
			SwingUtilities.invokeAndWait(() -> {
				fd.setDirectory(dir.getPath() + File.separator);
				fd.setFile("phone");
				fd.setVisible(false);
			});
			answer(window(text(ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"))), JOptionPane.OK_OPTION);
			backup.join(60000);
			try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(new File(dir, "phone.cfi"))))) {
				// The file is read as a gzip stream with a two-byte marker, an int length, the
				// image and a CRC16 over the image.
				assertEquals(0xF43F, in.readUnsignedShort());
				byte[] image = new byte[in.readInt()];
				// 0x70000 - 0x6000 = 0x6A000, which is 434176 bytes.
				assertEquals(0x70000 - 0x6000, image.length);
				in.readFully(image);
				// Bytes 2 and 3 of the image, read big-endian, must give 0x9032.
				assertEquals(0x9032, ((image[2] & 0xFF) << 8) | (image[3] & 0xFF));
				assertEquals(CRC16.calcCRC(image, 0, image.length), in.readUnsignedShort());
			}
		}
		try (PhoneLine line = new PhoneLine("2600")) {
			usePort(line);
			Thread refused = new Thread(new EepromBackup());
			refused.start();
			// The 2600 line is refused with DeviceNotSupportedYet instead of a file dialog.
			answer(window(text("DeviceNotSupportedYet")), JOptionPane.OK_OPTION);
			refused.join(60000);
			for (Window w : Window.getWindows()) {
				// After the refusal, no progress window that is a BaseEtsListener may still be
				// showing.
				assertFalse(w.isShowing() && w instanceof BaseEtsListener, "the progress dialog stays after the refusal");
			}
		}
	}

	@Test
	void pinIsSentWhenEnteredTwiceAlike() throws Exception {
		try (PhoneLine line = new PhoneLine("2500")) {
			usePort(line);
			// later, because PasswordAction blocks the event thread in its modal dialogs.
			later(() -> {
				new PasswordAction().actionPerformed(null);
				return true;
			});
			SetPasswordDialog pw = (SetPasswordDialog) window(w -> w instanceof SetPasswordDialog);
			// Two different entries make the dialog show PasswordDifferent and stay open for
			// another try, which the next assertion checks.
			enter(pw, "1234", "1243");
			answer(window(text("PasswordDifferent")), JOptionPane.OK_OPTION);
			assertTrue(pw.isShowing());
			enter(pw, "4711", "4711");
			answer(window(text(ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"))), JOptionPane.OK_OPTION);
			// The PIN reaches the line only after two equal entries.
			assertTrue(line.phoneLog.contains("PIN 4711"), line.phoneLog.toString());
		}
	}

	/** a firmware save into a folder that does not exist: the dialog says that the file was not saved */
	private void assertSaveFailureShown(PhoneLine line, InfoContainer info, FlashSaverDialog dialog) throws Exception {
		Phone phone = new Phone(line);
		// The parent folder "fehlt" does not exist, so writing the file fails after the transfer
		// has succeeded.
		File missing = new File(dir, "fehlt/saved.rom");
		onEdt(() -> dialog.showFlashSaverDialog(missing, phone.pbx, info, phone.queue, phone));
		assertTrue(phone.finished());
		answer(window(text(ResUtil.ReadString(AppGlobals.libResource, "notSuccessfullySavedDescription"))), JOptionPane.OK_OPTION);
	}

	/** the phone connected as the firmware commands connect it, with the version of its firmware */
	private static class Phone implements BaseEtsFinishedListener {
		final TransferManagerAdapter connection;
		final PBXIdentityContainer pbx;
		final JobQueue queue;
		/**
		 * Written by loadingFinished on another thread and polled by finished; it stays null until
		 * a report arrives.
		 */
		volatile Boolean success;

		Phone(PhoneLine line) throws Exception {
			usePort(line);
			connection = new TransferManagerAdapter(AppGlobals.appResource, "", this, frame(), false);
			ConnectResult con = connection.connect(false, false, 2);
			assertTrue(con.isSuccess(), con.getErrorMessage() + line.phoneLog);
			// The transfer dialog that connect leaves open is disposed later on the event thread.
			SwingUtilities.invokeLater(connection.getTransferDialog()::dispose);
			pbx = con.getPbxIdentityContainer();
			queue = con.getTransferCollector().getJobQueue();
			// For second ID 0x9053 the version is not read through FlashLoader; for any other ID,
			// ReadVersion has to succeed.
			assertTrue(0x9053 == pbx.getSecondID() || FlashLoader.ReadVersion(con.getTransferCollector(), pbx));
		}

		boolean finished() throws InterruptedException {
			// Waits at most 120 seconds and disconnects in every case; it returns false on a
			// timeout or a failed report.
			long end = System.currentTimeMillis() + 120000;
			while (null == success && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			closeConnection();
			return Boolean.TRUE.equals(success);
		}

		public void loadingFinished(boolean ok) {
			success = ok;
		}

		public void closeConnection() {
			connection.disconnect();
		}
	}

	/** Schnittstelle lists the serial ports once: it lists them again (now with the line's) and chooses the line */
	private static void usePort(PhoneLine line) throws Exception {
		// Reflection resets the private static flag so that Schnittstelle lists the ports again,
		// this time including the line's port.
		Field listed = Schnittstelle.class.getDeclaredField("isInitialized");
		listed.setAccessible(true);
		listed.setBoolean(null, false);
		AppGlobals.appProperties.setProperty("PBXPort", line.port);
	}

	/** the firmware file with another version, damaged: the code changed after its CRC */
	private File withVersion(File file, int o, int i, int damage) throws Exception {
		byte[] b = Files.readAllBytes(file.toPath());
		// The code starts after 2 marker bytes, 1 length byte, the name and 8 bytes of address and
		// length; "COMfortel 2500" has 14 bytes, which gives offset 25. Since the saved code
		// starts at address 0, VERSION_ADR indexes the version bytes directly.
		int code = 2 + 1 + b[2] + 8;
		b[code + FlashLoader.VERSION_ADR] = (byte) o;
		b[code + FlashLoader.VERSION_ADR + 1] = (byte) i;
		// The CRC covers only the code, not the last two bytes, and is stored high byte first to
		// match readUnsignedShort in ReadFile.
		int crc = CRC16.calcCRC(b, code, b.length - 2 - code);
		b[b.length - 2] = (byte) (crc >> 8);
		b[b.length - 1] = (byte) crc;
		// Applied after the CRC is stored, so any nonzero damage makes the stored CRC wrong.
		b[code] += damage;
		// The name holds the version and the damage, e.g. 1.10-0.rom, so every variant gets its
		// own file.
		File f = new File(dir, o + "." + i + "-" + damage + ".rom");
		Files.write(f.toPath(), b);
		return f;
	}

	private static JFrame frame() {
		return (JFrame) AppGlobals.appWindow;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		// Fails with a TimeoutException if the call has not finished within 60 seconds.
		return later(call).get(60, TimeUnit.SECONDS);
	}

	private static <T> FutureTask<T> later(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		// Only queues the task, so the test thread stays free to answer the dialogs the task
		// opens.
		SwingUtilities.invokeLater(task);
		return task;
	}

	private static Predicate<Window> text(String keyOrText) {
		String res = ResUtil.ReadString(AppGlobals.appResource, keyOrText);
		// A key is looked up in the application resources; otherwise the string is used as it is.
		// Only its first line is compared, because the labels are collected line by line.
		String text = ((null != res) ? res : keyOrText).split("\n")[0];
		return w -> texts(w).contains(text);
	}

	/**
	 * Collects the text of every JLabel at any depth, one per line, which text then searches.
	 */
	private static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel) {
				sb.append(((JLabel) k).getText()).append('\n');
			}
			if (k instanceof Container) {
				sb.append(texts((Container) k));
			}
		}
		return sb.toString();
	}

	private static Window window(Predicate<Window> which) throws InterruptedException {
		// Polls every 50 ms for at most 120 seconds, then fails with an AssertionError.
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && which.test(w)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	/** answers an option pane, or presses the button of a message dialog */
	private static void answer(Window w, int option) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A JOptionPane is closed by setting its value; otherwise the first JButton found
			// depth-first is pressed.
			JOptionPane pane = find(w, JOptionPane.class);
			if (null != pane) {
				pane.setValue(option);
			} else {
				find(w, JButton.class).doClick();
			}
		});
	}

	/** presses the OK button of the dialog; its answer may open further modal dialogs */
	private static void enter(SetPasswordDialog pw, String first, String second) {
		// invokeLater rather than invokeAndWait, because OK may open a modal dialog that would
		// block this thread until it is answered.
		SwingUtilities.invokeLater(() -> {
			pw.enterPW1.setText(first);
			pw.enterPW2.setText(second);
			pw.okButton.doClick();
		});
	}

	private static <T extends Component> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			// Depth-first search: a component of the requested type is returned without searching
			// inside it.
			T found = type.isInstance(k) ? type.cast(k) : (k instanceof Container) ? find((Container) k, type) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}
}
