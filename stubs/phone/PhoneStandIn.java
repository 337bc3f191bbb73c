/*
 * Stand-in for a COMfortel telephone on the serial line, so that the program's transfers can be run and tested
 * without a phone; it is not part of the program.
 * On one end of a pseudo-terminal pair it answers the single character protocol (SingleCharProtocol) and
 * the block protocol (BlockProtocol) for one device type: its identity, EEPROM read/write (1100/1500/2500;
 * the second id at 0x6002) and the device files (FNAME/FREAD/FWRITE/FSTOP, the .cf2 files of
 * 1200/1400/1600/2600) and an SD card in memory (SdCardProtocol: directory listing, file read/write/delete,
 * root CF<device>). It keeps what it is sent, writes device files back into the optional directory, and prints
 * what it did. It speaks the protocol only; it does not play a phone's menus. Blocks it does not know stay
 * unanswered. Firmware: a code memory (RCOD/WCOD/ERCO; version O, I, V, K at 0x100, as FlashLoader reads it)
 * and, on 1200/1400/1600/2600, the file A:/boot/etsP9053.rom (a gzip file named etsP9053.bin). The user PIN
 * written to 0xA001 (6 bytes XOR 0xA5) is printed.
 * Started as "pbx:2500,2600,..." it is a PBX (ETS id 231) with those phones behind it (short device ids 1, 2, ...,
 * internal numbers 21, 22, ...): GET_DEV_INFO lists them (parameter 1 per device: short id, ETS id,
 * "name;number", the PBX first with short id 0), CONN_EST [1, short id] gives the connection id (= short id),
 * routed blocks go to that phone, DISC ends the connection. With "remote <number> <device>" a remote phone
 * can be dialled: the digits come as nibbles (WNIB, DTMF code 0 = 10), then the nibbles of the fern protocol
 * (FernAgent) go to it and RNIB returns its answers; after the switch to digital (0x29) the blocks with the
 * fern flag go to it.
 *
 *   socat pty,raw,echo=0,link=/tmp/comfort/phone pty,raw,echo=0,link=/tmp/comfort/pc &
 *   javac -cp target/classes -d target/phone stubs/phone/PhoneStandIn.java
 *   java -cp target/classes:target/phone PhoneStandIn 2600|pbx:2500,2600 /tmp/comfort/phone [dir]
 *        [remote <number> <device>]
 */
import de.velmerio.lib.util.CRC16;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

public class PhoneStandIn {
	/** device, ETS id, second id */
	private static final int[][] DEVICES = { { 1100, 249, 36920 }, { 1200, 1, 36981 }, { 1400, 2, 36983 },
			{ 1500, 244, 36902 }, { 1600, 250, 36963 }, { 2500, 245, 36914 }, { 2600, 251, 36947 } };

	private final int etsId;
	private final String name;
	private final byte[] eeprom = new byte[0x70000];
	private final byte[] code = new byte[0x10000];
	private final Map<String, byte[]> files = new TreeMap<String, byte[]>();
	private final File dir;
	private final FileInputStream in;
	private final FileOutputStream out;
	/** a PBX: the phones behind it */
	private PhoneStandIn[] phones;
	/** the phone that can be dialled, the digits dialled, the call (then digital) */
	private PhoneStandIn remote;
	private String remoteNumber;
	private final StringBuilder dialled = new StringBuilder();
	private boolean called;
	private boolean digital;
	private int dta0;
	/** the remote side of the fern protocol: nibbles received of the current command, answers, address */
	private final int[] fernIn = new int[64];
	private int fernLen;
	private final java.util.ArrayDeque<Integer> fernOut = new java.util.ArrayDeque<Integer>();
	private int fernAdr;
	private int fernCount = 8;
	private int adr;
	private int latch;
	private int dta1;
	private boolean eepromChanged;
	private String fileName;
	private byte[] fileData;
	private int fileLen;
	private boolean fileWrite;

	public static void main(String[] args) throws IOException {
		boolean pbx = args.length > 1 && args[0].startsWith("pbx:");
		int[] device = pbx ? new int[] { 0, 231, 0 } : (args.length > 1) ? device(args[0]) : null;
		int r = Arrays.asList(args).indexOf("remote");
		int[] remote = (r > 1 && args.length > r + 2) ? device(args[r + 2]) : null;
		if (null == device || (r > 0 && null == remote)) {
			System.err.println("usage: PhoneStandIn 1100|1200|1400|1500|1600|2500|2600|pbx:<device>,... <pty> [dir]"
					+ " [remote <number> <device>]");
			System.exit(2);
		}
		File dir = (args.length > 2 && 2 != r) ? new File(args[2]) : null;
		FileOutputStream out = new FileOutputStream(args[1]);
		PhoneStandIn phone = new PhoneStandIn(device, pbx ? "TK-Anlage" : "COMfortel " + device[0], dir,
				new FileInputStream(args[1]), out);
		if (pbx) {
			String[] behind = args[0].substring(4).split(",");
			phone.phones = new PhoneStandIn[behind.length];
			for (int i = 0; i < behind.length; i++) {
				phone.phones[i] = new PhoneStandIn(device(behind[i]), "COMfortel " + behind[i],
						(null != dir) ? new File(dir, "phone" + (i + 1)) : null, null, out);
				System.out.println("behind it as " + (i + 1) + ": " + phone.phones[i].name);
			}
		}
		if (null != remote) {
			phone.remoteNumber = args[r + 1];
			phone.remote = new PhoneStandIn(remote, "COMfortel " + remote[0],
					(null != dir) ? new File(dir, "remote") : null, null, out);
			System.out.println("remote " + phone.remote.name + " under " + phone.remoteNumber);
		}
		System.out.println(phone.name + " (ETS id " + phone.etsId + ", second id " + device[2] + ") ready on " + args[1]
				+ ", " + phone.files.size() + " files");
		phone.run();
	}

	private static int[] device(String name) {
		for (int[] d : DEVICES) {
			if (String.valueOf(d[0]).equals(name)) {
				return d;
			}
		}
		return null;
	}

	private PhoneStandIn(int[] device, String name, File dir, FileInputStream in, FileOutputStream out)
			throws IOException {
		etsId = device[1];
		this.name = name;
		this.dir = dir;
		File image = (null != dir) ? new File(dir, "eeprom.bin") : null;
		if (null != image && image.isFile()) {
			byte[] b = Files.readAllBytes(image.toPath());
			System.arraycopy(b, 0, eeprom, 0, Math.min(b.length, eeprom.length));
		}
		eeprom[0x6002] = (byte) (device[2] >> 8);
		eeprom[0x6003] = (byte) device[2];
		if (null != dir && dir.isDirectory()) {
			try (Stream<Path> walk = Files.walk(dir.toPath())) {
				for (Path p : (Iterable<Path>) walk::iterator) {
					String rel = dir.toPath().relativize(p).toString().replace(File.separatorChar, '/');
					if (Files.isRegularFile(p) && rel.contains("/")) {
						files.put(rel.replaceFirst("/", ":/"), Files.readAllBytes(p));
					}
				}
			}
		}
		String card = "CF" + device[0];
		sdDirs.addAll(Arrays.asList(card, card + "/MESSAGES", card + "/ANNOUNCE", card + "/RINGTONE"));
		for (int i = 0; i < code.length; i++) {
			code[i] = (byte) (i * 7);
		}
		System.arraycopy(new byte[] { 1, 5, -1, -1 }, 0, code, 0x100, 4);
		if (device[0] > 0 && 0 == device[0] % 200) {
			files.putIfAbsent("A:/boot/etsP9053.rom", x600Firmware(device[0]));
		}
		this.in = in;
		this.out = out;
	}

	private void run() throws IOException {
		for (int b; (b = in.read()) >= 0;) {
			command(b);
		}
	}

	private void command(int b) throws IOException {
		int n = b & 0x0F;
		switch (b & 0xF0) {
			case 0xF0:
				adr = (adr & 0x0FFF) | (n << 12);
				answer(0x41);
				return;
			case 0xE0:
				adr = (adr & 0xF0FF) | (n << 8);
				answer(0x41);
				return;
			case 0xD0:
				adr = (adr & 0xFF0F) | (n << 4);
				answer(0x41);
				return;
			case 0xC0:
				adr = (adr & 0xFFF0) | n;
				answer(0x41);
				return;
			case 0xB0:
				dta1 = n;
				answer(0x41);
				return;
			case 0xA0:
				dta0 = n;
				answer(0x41);
				return;
			case 0x90:
				eeprom[adr] = (byte) ((dta1 << 4) | n);
				System.out.printf("write 0x%04X = 0x%02X%n", adr, eeprom[adr] & 0xFF);
				adr = (adr + 1) & 0xFFFF;
				eepromChanged = true;
				answer(0x41);
				return;
			default:
		}
		switch (b) {
			case 0x2D:
			case 0x2B:
			case 0x2C:
				answer(0x41);
				break;
			case 0x2F:
				System.out.println("ID " + etsId);
				latch = etsId;
				answer(0x30 | (latch >> 4));
				break;
			case 0x3F:
				latch = eeprom[adr] & 0xFF;
				System.out.printf("read 0x%04X = 0x%02X%n", adr, latch);
				adr = (adr + 1) & 0xFFFF;
				answer(0x30 | (latch >> 4));
				break;
			case 0x39:
				answer(0x30 | (latch & 0x0F));
				break;
			case 0x30:
			case 0x31:
				System.out.println("end of programming" + (called ? ", call ended" : ""));
				saveEeprom();
				called = false;
				digital = false;
				dialled.setLength(0);
				if (null != remote) {
					remote.saveEeprom();
				}
				answer(0x41);
				break;
			case 0x2A:
				block();
				break;
			case 0x33:
				if (null != remote && !called) {
					dialled.append("D1234567890*#ABC".charAt(dta0));
					called = dialled.toString().endsWith(remoteNumber);
					if (called) {
						System.out.println("call to " + remoteNumber + ": " + remote.name + " answers");
					}
				} else if (called) {
					remote.nibble(dta0);
				}
				answer(0x41);
				break;
			case 0x32:
				Integer nib = called ? remote.fernAnswer() : null;
				answer((null != nib) ? 0x30 | nib : 0x41);
				break;
			case 0x29:
				digital = called;
				System.out.println(digital ? "digital remote programming" : "no call to switch to digital");
				answer(0x41);
				break;
			default:
		}
	}

	/** the remote side: a nibble of the fern protocol; a command is its nibble and the inverted one */
	private void nibble(int n) {
		if (0 == fernLen && 6 == n) {
			fernOut.clear();
		}
		fernIn[fernLen++] = n;
		if (fernLen == 2 && 6 == fernIn[0] && 6 == n) {
			fernLen = 1; // resynchronisation: one 6 after the other
		}
		if (fernLen < 2) {
			return;
		}
		if (fernIn[1] != (~fernIn[0] & 0x0F)) {
			fernIn[0] = fernIn[1]; // a 6 of the resynchronisation before a command
			fernLen = 1;
			return;
		}
		int cmd = fernIn[0] & 7;
		byte[] b = new byte[(fernLen - 2) / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((fernIn[2 + 2 * i] << 4) | fernIn[3 + 2 * i]);
		}
		if (6 == cmd && fernIn[0] == 6 && 5 == b.length) {
			fernAdr = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
			fernCount = b[2] & 0xFF;
			fernReply(new byte[0], 1);
		} else if (4 == cmd) {
			byte[] d = Arrays.copyOfRange(eeprom, fernAdr, fernAdr + 8);
			int crc = CRC16.calcCRC(d, 0, 8);
			System.out.printf("remote read 0x%04X%n", fernAdr);
			fernAdr += 8;
			fernReply(new byte[] { d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], (byte) (crc >> 8), (byte) crc }, -1);
		} else if (5 == cmd && b.length == fernCount + 2) {
			System.arraycopy(b, 0, eeprom, fernAdr, fernCount);
			System.out.printf("remote write 0x%04X %d bytes%n", fernAdr, fernCount);
			eepromChanged = true;
			fernAdr += fernCount;
			fernCount = 8;
			fernLen = 0;
		} else if (8 == fernIn[0] || 0 == cmd || 7 == cmd) {
			System.out.println(8 == fernIn[0] ? "remote: digital" : "remote end of programming");
			fernReply(new byte[0], 1);
		}
	}

	/** the answer nibbles: the bytes (high nibble first), then nibble (if not -1) */
	private void fernReply(byte[] bytes, int nibble) {
		for (byte x : bytes) {
			fernOut.add((x >> 4) & 0x0F);
			fernOut.add(x & 0x0F);
		}
		if (nibble >= 0) {
			fernOut.add(nibble);
		}
		fernLen = 0;
	}

	/** the next answer nibble, after a resynchronisation nibble 0; null: none yet */
	private Integer fernAnswer() {
		if (1 == fernLen && 6 == fernIn[0] && fernOut.isEmpty()) {
			fernLen = 0;
			return 0;
		}
		return fernOut.poll();
	}

	private void answer(int b) throws IOException {
		out.write(b);
	}

	/** a block frame after 0x2A: escaped (0x19 0x01 = 0x18, 0x19 0x00 = 0x19), checked by its CRC */
	private void block() throws IOException {
		byte[] f = new byte[260];
		int l = frameByte();
		for (int i = 0; l >= 0 && i < l + 3; i++) {
			int c = (0 == i) ? l : frameByte();
			if (c < 0) {
				l = -1;
			} else {
				f[i] = (byte) c;
			}
		}
		if (l < 0 || (((f[l + 1] & 0xFF) << 8) | (f[l + 2] & 0xFF)) != CRC16.calcCRC(f, 0, l + 1)) {
			System.out.println("broken block ignored");
		} else if (null != phones && 0 != f[2] && 0x70 != (f[1] & 0xF0) && f[3] > 0 && f[3] <= phones.length) {
			phones[f[3] - 1].handle(f);
		} else if (digital && 0 != (f[4] & 1)) {
			remote.handle(f);
		} else {
			handle(f);
		}
	}

	/** a block to this device */
	private void handle(byte[] f) throws IOException {
		int a = ((f[5] & 0xFF) << 24) | ((f[6] & 0xFF) << 16) | ((f[7] & 0xFF) << 8) | (f[8] & 0xFF);
		int n = f[9] & 0xFF;
		byte[] r = Arrays.copyOf(f, 260);
		switch (f[1] & 0xFF) {
			case 0x11:
				System.out.println("IDRQ: " + etsId);
				r[5] = (byte) etsId;
				reply(r, 0x12, 5);
				break;
			case 0x13:
				System.out.println("end of programming" + ((0 != r[5]) ? ", restart" : ""));
				saveEeprom();
				r[5] = 0;
				reply(r, 0x14, 5);
				break;
			case 0x17:
				System.out.println("baud rate " + f[5]);
				r[5] = 0;
				reply(r, 0x18, 5);
				break;
			case 0x21:
				if (a < 0 || a + n > eeprom.length) {
					r[9] = 1;
					reply(r, 0x24, 9);
				} else {
					System.out.printf("REEP 0x%05X %d bytes%n", a, n);
					System.arraycopy(eeprom, a, r, 10, n);
					reply(r, 0x22, 9 + n);
				}
				break;
			case 0x23:
				r[9] = (byte) ((a < 0 || a + n > eeprom.length) ? 1 : 0);
				if (0 == r[9]) {
					System.out.printf("WEEP 0x%05X %d bytes%n", a, n);
					System.arraycopy(f, 10, eeprom, a, n);
					eepromChanged = true;
					if (a <= 0xA001 && a + n >= 0xA007) {
						System.out.println("PIN " + xorString(eeprom, 0xA001, 6));
					}
				}
				reply(r, 0x24, 9);
				break;
			case 0x31:
			case 0x33:
			case 0x37:
				code(f[1] & 0xFF, f, r, a, n);
				break;
			case 0xC0:
				fileOpen(f, r);
				break;
			case 0xC1:
				if (null == fileName || fileWrite) {
					r[9] = 2;
					reply(r, 0xC4, 9);
				} else {
					for (int i = 0; i < n; i++) {
						r[10 + i] = (a + i < fileLen) ? fileData[a + i] : 0;
					}
					reply(r, 0xC2, 9 + n);
				}
				break;
			case 0xC3:
				r[9] = (byte) ((null == fileName || !fileWrite) ? 2 : 0);
				if (0 == r[9]) {
					if (a + n > fileData.length) {
						fileData = Arrays.copyOf(fileData, Math.max(2 * fileData.length, a + n));
					}
					System.arraycopy(f, 10, fileData, a, n);
					fileLen = Math.max(fileLen, a + n);
				}
				reply(r, 0xC4, 9);
				break;
			case 0xC5:
				if (null != fileName && fileWrite) {
					System.out.println("file " + fileName + " written, " + fileLen + " bytes");
					files.put(fileName, Arrays.copyOf(fileData, fileLen));
					save(new File(dir, fileName.replace(":", "")), files.get(fileName));
				}
				fileName = null;
				Arrays.fill(r, 5, 10, (byte) 0);
				reply(r, 0xC4, 9);
				break;
			case 0x77:
			case 0x71:
			case 0x75:
				if (null != phones) {
					routing(f, r);
					break;
				}
			case 0x73:
			case 0x79:
			case 0x7C:
				System.out.println("routing block: " + ((null != phones) ? "not known" : "not a PBX"));
				reply(r, 0x7B, 4);
				break;
			case 0xA1:
			case 0xA2:
			case 0xA4:
			case 0xA5:
			case 0xA7:
			case 0xA8:
			case 0xA9:
			case 0xAA:
			case 0xAB:
			case 0xAC:
				sdCard(f, r, a, n);
				break;
			default:
				System.out.printf("block 0x%02X not answered%n", f[1] & 0xFF);
		}
	}

	/** PBX: GET_DEV_INFO lists the PBX and its phones, CONN_EST [1, short id] connects (id = short id), DISC */
	private void routing(byte[] f, byte[] r) throws IOException {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		if (0x77 == (f[1] & 0xFF)) {
			for (int i = 0; i <= phones.length; i++) {
				PhoneStandIn d = (0 == i) ? this : phones[i - 1];
				byte[] text = (d.name + ";" + ((0 == i) ? "" : String.valueOf(20 + i))).getBytes(StandardCharsets.ISO_8859_1);
				p.write(new byte[] { 1, (byte) (2 + text.length), (byte) i, (byte) d.etsId }, 0, 4);
				p.write(text, 0, text.length);
			}
			System.out.println("GET_DEV_INFO: " + phones.length + " phones");
		} else if (0x71 == (f[1] & 0xFF)) {
			System.out.println("connection to phone " + f[7]);
			p.write(new byte[] { 1, 1, f[7] }, 0, 3);
		} else {
			System.out.println("connection " + f[2] + " ended");
		}
		System.arraycopy(p.toByteArray(), 0, r, 5, p.size());
		reply(r, (f[1] & 0xFF) + 1, 4 + p.size());
	}

	/** FNAME: [5] 1 read / 2 write, [7] name length, [8..] name; FSTAT gives the size in [5..8] */
	private void fileOpen(byte[] f, byte[] r) throws IOException {
		fileName = new String(f, 8, f[7] & 0xFF, StandardCharsets.ISO_8859_1);
		fileWrite = 2 == f[5];
		fileData = fileWrite ? new byte[4096] : files.get(fileName);
		fileLen = (null == fileData) ? 0 : fileWrite ? 0 : fileData.length;
		System.out.println("open " + fileName + (fileWrite ? " to write" : " to read, " + fileLen + " bytes"));
		if (null == fileData) {
			fileData = new byte[0];
		}
		r[5] = (byte) (fileLen >> 24);
		r[6] = (byte) (fileLen >> 16);
		r[7] = (byte) (fileLen >> 8);
		r[8] = (byte) fileLen;
		r[9] = 0;
		reply(r, 0xC4, 9);
	}

	/** code memory: RCOD, WCOD, ERCO (erases all of it); a refused block is answered with status 1 */
	private void code(int type, byte[] f, byte[] r, int a, int n) throws IOException {
		boolean ok = a >= 0 && a + ((0x37 == type) ? 0 : n) <= code.length;
		if (0x31 == type && ok) {
			System.arraycopy(code, a, r, 10, n);
			reply(r, 0x32, 9 + n);
			return;
		}
		if (0x33 == type && ok) {
			System.arraycopy(f, 10, code, a, n);
			if (a <= 0x100 && a + n >= 0x104) {
				System.out.println("firmware " + code[0x100] + "." + String.format("%02d", code[0x101]) + " written");
			}
		} else if (0x37 == type && ok) {
			System.out.println("code memory erased");
			Arrays.fill(code, (byte) 0xFF);
		}
		r[9] = (byte) (ok ? 0 : 1);
		reply(r, 0x34, 9);
	}

	private static String xorString(byte[] b, int off, int len) {
		byte[] s = new byte[len];
		for (int i = 0; i < len; i++) {
			s[i] = (byte) (b[off + i] ^ 0xA5);
		}
		return new String(s, StandardCharsets.ISO_8859_1).replace("\0", "");
	}

	/** a gzip file with the name etsP9053.bin in its header */
	private static byte[] x600Firmware(int device) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(b)) {
			z.write(("COMfortel " + device + " firmware\n").repeat(200).getBytes(StandardCharsets.ISO_8859_1));
		}
		byte[] g = b.toByteArray();
		byte[] name = "etsP9053.bin\0".getBytes(StandardCharsets.ISO_8859_1);
		byte[] r = new byte[g.length + name.length];
		System.arraycopy(g, 0, r, 0, 10);
		r[3] = 8;
		System.arraycopy(name, 0, r, 10, name.length);
		System.arraycopy(g, 10, r, 10 + name.length, g.length - 10);
		return r;
	}

	/** answers are raw frames: [L][type][routing 3][...][CRC hi][CRC lo], routing echoed */
	private void reply(byte[] r, int type, int l) throws IOException {
		r[0] = (byte) l;
		r[1] = (byte) type;
		int crc = CRC16.calcCRC(r, 0, l + 1);
		r[l + 1] = (byte) (crc >> 8);
		r[l + 2] = (byte) crc;
		out.write(r, 0, l + 3);
	}

	private int frameByte() throws IOException {
		int c = timedRead();
		if (0x19 == c) {
			c = timedRead();
			return (1 == c) ? 0x18 : (0 == c) ? 0x19 : -1;
		}
		return (0x18 == c) ? -1 : c;
	}

	private int timedRead() throws IOException {
		long end = System.currentTimeMillis() + 1000;
		while (in.available() <= 0) {
			if (System.currentTimeMillis() > end) {
				return -1;
			}
			LockSupport.parkNanos(200000);
		}
		return in.read();
	}

	/** SD card (SdCardProtocol): directories and files in memory under the root CF<device> */
	private final Map<String, byte[]> sdFiles = new TreeMap<String, byte[]>();
	private final java.util.Set<String> sdDirs = new java.util.TreeSet<String>();
	private byte[] sdListing;
	private byte[] sdData;

	/** requests carry [type][len][value] parameters (1 path with NUL); answers 0xAD with the result in [9] */
	private void sdCard(byte[] f, byte[] r, int a, int n) throws IOException {
		String path = null;
		for (int i = 10; i + 1 < 10 + n; i += 2 + (f[i + 1] & 0xFF)) {
			if (1 == f[i]) {
				path = new String(f, i + 2, Math.max(0, (f[i + 1] & 0xFF) - 1), StandardCharsets.ISO_8859_1);
			}
		}
		int result = 0;
		switch (f[1] & 0xFF) {
			case 0xA1:
				if (!sdDirs.contains(path)) {
					result = 2;
					break;
				}
				java.io.ByteArrayOutputStream list = new java.io.ByteArrayOutputStream();
				for (String name : sdChildren(path)) {
					byte[] b = name.substring(path.length() + 1).getBytes(StandardCharsets.ISO_8859_1);
					int len = sdDirs.contains(name) ? 0 : sdFiles.get(name).length;
					list.write(3);
					list.write(b.length);
					list.write(b, 0, b.length);
					// properties: directory, size, FAT date and time 1.6.2024 12:00 (low byte first, as UnConv.unBTI)
					list.write(new byte[] { 2, 9, (byte) (sdDirs.contains(name) ? 1 : 0), (byte) len, (byte) (len >> 8),
							(byte) (len >> 16), (byte) (len >> 24), (byte) 0xC1, 0x58, 0, 0x60 }, 0, 11);
				}
				list.write(0);
				sdListing = list.toByteArray();
				System.out.println("SD directory " + path + ", " + sdChildren(path).size() + " entries");
				result = (1 == sdListing.length) ? 36 : 0;
				break;
			case 0xA2:
				if (null == sdListing || a >= sdListing.length) {
					result = 37;
					break;
				}
				sdRead(r, sdListing, a, n, 0xA3);
				return;
			case 0xA4:
				sdData = sdFiles.get(path);
				result = (null == sdData) ? 2 : 0;
				System.out.println("SD read " + path);
				break;
			case 0xA5:
				if (null == sdData) {
					result = 2;
					break;
				}
				sdRead(r, sdData, a, n, 0xA6);
				return;
			case 0xA8:
				result = (null == path || !sdDirs.contains(path.substring(0, Math.max(0, path.lastIndexOf('/'))))) ? 2 : 0;
				sdData = new byte[0];
				break;
			case 0xA9:
				if (a + n > sdData.length) {
					sdData = Arrays.copyOf(sdData, a + n);
				}
				System.arraycopy(f, 10, sdData, a, n);
				break;
			case 0xAA:
				sdFiles.put(path, sdData);
				System.out.println("SD file " + path + " written, " + sdData.length + " bytes");
				break;
			case 0xAB:
				result = sdDirs.add(path) ? 0 : 6;
				break;
			case 0xAC:
				result = (!sdChildren(path).isEmpty()) ? 14
						: (null != sdFiles.remove(path) || sdDirs.remove(path)) ? 0 : 2;
				System.out.println("SD delete " + path + ": " + result);
				break;
			case 0xA7:
			default:
		}
		r[9] = (byte) result;
		reply(r, 0xAD, 9);
	}

	private java.util.List<String> sdChildren(String dir) {
		java.util.List<String> children = new java.util.ArrayList<String>();
		for (String name : sdDirs) {
			if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
				children.add(name);
			}
		}
		for (String name : sdFiles.keySet()) {
			if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
				children.add(name);
			}
		}
		return children;
	}

	/** answer to a READ: [9] = n, n bytes from the offset (0 beyond the end) */
	private void sdRead(byte[] r, byte[] data, int a, int n, int type) throws IOException {
		for (int i = 0; i < n; i++) {
			r[10 + i] = (a + i < data.length) ? data[a + i] : 0;
		}
		reply(r, type, 9 + n);
	}

	private void saveEeprom() throws IOException {
		if (eepromChanged) {
			save(new File(dir, "eeprom.bin"), eeprom);
			eepromChanged = false;
		}
	}

	private void save(File file, byte[] data) throws IOException {
		if (null != dir) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		}
	}
}
