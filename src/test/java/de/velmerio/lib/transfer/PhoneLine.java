/*
 * Makes a serial line for tests: socat links two pseudo-terminals in a short temporary directory,
 * and the program end is added to RXTX's port list. For a non-null device the constructor also
 * starts PhoneStandIn as a separate Java process on the other end, passing the device and extra
 * arguments. That process's output is collected line by line into phoneLog, and the constructor
 * returns only once " ready on " appears. choose makes the application's interface dialog select
 * the port, listing the ports again if needed. close ends both processes and deletes the
 * directory, so each line belongs in try-with-resources.
 */
package de.velmerio.lib.transfer;

import de.velmerio.lib.optionwnd.Schnittstelle;
import de.velmerio.lib.resutil.AppGlobals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.tools.ToolProvider;

/**
 * A serial line for tests: a socat pseudo-terminal pair whose program end (port) is made known to RXTX,
 * with the phone stand-in of stubs/phone started for a device on the other end (none: nobody answers), with
 * further arguments of the stand-in (e.g. remote number device).
 */
public class PhoneLine implements AutoCloseable {
	public final String port;
	/**
	 * Synchronized because the reader thread appends while test threads read and print it.
	 */
	public final List<String> phoneLog = Collections.synchronizedList(new ArrayList<String>());
	private final Path dir;
	private final Process socat;
	private Process phone;

	public PhoneLine(String device, String... more) throws Exception {
		dir = Files.createTempDirectory("cl");
		// RXTX locks by the port's file name (unique per line) and aborts on long paths (keep them short)
		String unique = dir.getFileName().toString();
		// Takes the last 8 characters of the directory name, never the first two ("cl"); a
		// 13-character name "cl12345678901" gives the port "pc45678901".
		port = dir.resolve("pc" + unique.substring(Math.max(2, unique.length() - 8))).toString();
		String phoneEnd = dir.resolve("phone").toString();
		// raw with echo off passes the bytes through unchanged; socat's own output is discarded.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + phoneEnd, "pty,raw,echo=0,link=" + port)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Waits up to 30 seconds for both links; if socat ends or time runs out, everything is
		// cleaned up before the exception.
		long end = System.currentTimeMillis() + 30000;
		while (!(Files.exists(Paths.get(port)) && Files.exists(Paths.get(phoneEnd)))) {
			if (System.currentTimeMillis() > end || !socat.isAlive()) {
				close();
				throw new IOException("socat did not make the pseudo-terminals");
			}
			Thread.sleep(20);
		}
		String ports = System.getProperty("gnu.io.rxtx.SerialPorts");
		// Appends to any existing list, so the ports of earlier lines stay known.
		System.setProperty("gnu.io.rxtx.SerialPorts", (null == ports) ? port : ports + File.pathSeparator + port);
		if (null != device) {
			startPhone(device, phoneEnd, more);
		}
	}

	private void startPhone(String device, String phoneEnd, String[] more) throws Exception {
		// Locked so that concurrent lines do not build the class at the same time; a missing class
		// file has lastModified 0 and is always built.
		synchronized (PhoneLine.class) {
			File source = new File("stubs/phone/PhoneStandIn.java");
			File compiled = new File("target/phone/PhoneStandIn.class");
			if (compiled.lastModified() < source.lastModified() && 0 != ToolProvider.getSystemJavaCompiler().run(null,
					null, null, "-d", "target/phone", "-cp", "target/classes", source.getPath())) {
				throw new IOException("stand-in does not compile");
			}
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		List<String> command = new ArrayList<String>(Arrays.asList(java, "-cp",
				"target/classes" + File.pathSeparator + "target/phone", "PhoneStandIn", device, phoneEnd));
		command.addAll(Arrays.asList(more));
		phone = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(phone.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					// The loop ends at end of stream when the process exits; a read error just
					// ends collection.
					for (String line; null != (line = out.readLine());) {
						phoneLog.add(line);
					}
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		long end = System.currentTimeMillis() + 60000;
		// Up to 60 seconds; the exception carries everything the process printed.
		while (!String.valueOf(phoneLog).contains(" ready on ")) {
			if (System.currentTimeMillis() > end || !phone.isAlive()) {
				close();
				throw new IOException("stand-in did not start: " + phoneLog);
			}
			Thread.sleep(20);
		}
	}

	/** chooses port as in the interface dialog; the dialog reads the port list once per program run */
	public static void choose(String port) throws Exception {
		// setCurrentPort fails when the port is not in the list read earlier; resetting
		// isInitialized makes the next initPortDialog read it again.
		new Schnittstelle((JFrame) AppGlobals.appWindow).initPortDialog();
		if (!Schnittstelle.setCurrentPort(port)) {
			Field init = Schnittstelle.class.getDeclaredField("isInitialized");
			init.setAccessible(true);
			init.set(null, false);
			new Schnittstelle((JFrame) AppGlobals.appWindow).initPortDialog();
			if (!Schnittstelle.setCurrentPort(port)) {
				throw new IOException(port + " is not listed");
			}
		}
	}

	public void close() throws IOException, InterruptedException {
		// The phone process is stopped before socat; phone is null when no device was given or
		// startup failed before it.
		for (Process p : new Process[] { phone, socat }) {
			if (null != p) {
				p.destroy();
				p.waitFor();
			}
		}
		try (Stream<Path> walk = Files.walk(dir)) {
			// Reverse order deletes files before the directories that contain them.
			walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
