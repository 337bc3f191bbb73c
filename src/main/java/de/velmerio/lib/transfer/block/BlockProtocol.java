/*
 * Builds outgoing request frames and recognises their replies for a byte-oriented device protocol,
 * using one reusable 256-byte buffer for both directions. set_Block picks a frame builder from the
 * descriptor's command type (0 to 46), fills the length, command, routing and address fields, then
 * appends a two-byte CRC. match_Block uses the same command type to decide whether the frame now
 * in the buffer answers that request; on a match it copies reply data and a success flag into the
 * descriptor. CRCisValid is a separate check on a received frame, and match_Block does not call
 * it. TruncLen caps how long a single request of each type may be, both per frame and per 64 KiB
 * address page. Because sending and receiving share block, building a new request overwrites the
 * last received frame.
 */
package de.velmerio.lib.transfer.block;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.BlockDescriptor;
import de.velmerio.lib.util.CRC16;
import de.velmerio.lib.util.UnConv;

public final class BlockProtocol {
	private static final boolean crippleCRC = false;
	private static final int crippleRate = 7;
	private int crippleCounter = 0;
	
	/**
	 * Operation codes live in the low nibble and are ORed with an area base in the high nibble, so
	 * PT_WCOD is 0x30 | 0x03 = 0x33. Data replies sit one above the read code, and status replies
	 * sit two above the data code.
	 */
	static final byte PT_READ = 0x01;
	static final byte PT_DATA = 0x02;
	static final byte PT_WRIT = 0x03;
	static final byte PT_STAT = 0x04;
	static final byte PT_PSRQ = 0x05;
	static final byte PT_PSAK = 0x06;
	static final byte PT_ERA = 0x07;

	/**
	 * Commands with no memory area, such as identification, address queries, checksum units, salt
	 * and login, use their own codes in the 0x10 range.
	 */
	static final byte PT_VERW = 0x10;
	static final byte PT_IDRQ = 0x11;
	static final byte PT_IDAK = 0x12;
	static final byte PT_WARQ = 0x13;
	static final byte PT_WAAK = 0x14;
	static final byte PT_CSUB = 0x15;
	static final byte PT_SSUB = 0x16;

	static final byte PT_RBD = 0x17;
	static final byte PT_ABD = 0x18;

	static final byte PT_RSALT = 0x19;
	static final byte PT_DSALT = 0x1a;

	static final byte PT_LOGI = 0x1b;
	static final byte PT_LOGA = 0x1c;

	static final byte PT_EEPR = 0x20; // EEPROM

	static final byte PT_REEP = (byte) (PT_EEPR | PT_READ);
	static final byte PT_DEEP = (byte) (PT_EEPR | PT_DATA);
	static final byte PT_WEEP = (byte) (PT_EEPR | PT_WRIT);
	static final byte PT_SEEP = (byte) (PT_EEPR | PT_STAT);
	static final byte PT_PREP = (byte) (PT_EEPR | PT_PSRQ);
	static final byte PT_PAEP = (byte) (PT_EEPR | PT_PSAK);

	static final byte PT_CODE = 0x30; // Code

	static final byte PT_RCOD = (byte) (PT_CODE | PT_READ);
	static final byte PT_DCOD = (byte) (PT_CODE | PT_DATA);
	static final byte PT_WCOD = (byte) (PT_CODE | PT_WRIT);
	static final byte PT_SCOD = (byte) (PT_CODE | PT_STAT);
	static final byte PT_PRCO = (byte) (PT_CODE | PT_PSRQ);
	static final byte PT_PACO = (byte) (PT_CODE | PT_PSAK);
	static final byte PT_ERCO = (byte) (PT_CODE | PT_ERA);

	static final byte PT_RAM = 0x40; // RAM

	static final byte PT_RRAM = (byte) (PT_RAM | PT_READ);
	static final byte PT_DRAM = (byte) (PT_RAM | PT_DATA);
	static final byte PT_WRAM = (byte) (PT_RAM | PT_WRIT);
	static final byte PT_SRAM = (byte) (PT_RAM | PT_STAT);
	static final byte PT_PRRA = (byte) (PT_RAM | PT_PSRQ);
	static final byte PT_PARA = (byte) (PT_RAM | PT_PSAK);

	static final byte PT_SYS = 0x50; // SysTel

	static final byte PT_RSYS = (byte) (PT_SYS | PT_READ);
	static final byte PT_DSYS = (byte) (PT_SYS | PT_DATA);
	static final byte PT_WSYS = (byte) (PT_SYS | PT_WRIT);
	static final byte PT_SSYS = (byte) (PT_SYS | PT_STAT);

	/**
	 * System-telegram list and single-entry queries use low nibbles 0xC to 0xF: PT_RLSYS is 0x5C
	 * and its answer PT_ALSYS is 0x5D.
	 */
	static final byte PT_RLSYS = (byte) (PT_SYS | 0xC);
	static final byte PT_ALSYS = (byte) (PT_SYS | 0xD);

	static final byte PT_RSSYS = (byte) (PT_SYS | 0xE);
	static final byte PT_ASSYS = (byte) (PT_SYS | 0xF);

	static final byte PT_DSPF = 0x60;

	static final byte PT_RDSF = (byte) (PT_DSPF | PT_READ);
	static final byte PT_DDSF = (byte) (PT_DSPF | PT_DATA);
	static final byte PT_WDSF = (byte) (PT_DSPF | PT_WRIT);
	static final byte PT_SDSF = (byte) (PT_DSPF | PT_STAT);
	static final byte PT_EDSF = (byte) (PT_DSPF | PT_ERA);
	static final byte PT_KDSF = (byte) (PT_DSPF | 0xF);

	/**
	 * set_Block cases 28 to 40 use these codes directly as the command byte, with the DATA or READ
	 * frame layout.
	 */
	static final byte SDCARD_READ_DIR_OPEN = (byte) 0xA1;
	static final byte SDCARD_READ_DIR_DATA = (byte) 0xA2;
	static final byte SDCARD_READ_DIR_DATA_ANS = (byte) 0xA3;
	static final byte SDCARD_READ_FILE_OPEN = (byte) 0xA4;
	static final byte SDCARD_READ_FILE_DATA = (byte) 0xA5;
	static final byte SDCARD_READ_FILE_DATA_ANS = (byte) 0xA6;
	static final byte SDCARD_READ_FILE_CLOSE = (byte) 0xA7;
	static final byte SDCARD_WRITE_FILE_OPEN = (byte) 0xA8;
	static final byte SDCARD_WRITE_FILE_DATA = (byte) 0xA9;
	static final byte SDCARD_WRITE_FILE_CLOSE = (byte) 0xAA;
	static final byte SDCARD_CREATE_DIR = (byte) 0xAB;
	static final byte SDCARD_DELETE_FILE = (byte) 0xAC;
	static final byte SDCARD_RESULT = (byte) 0xAD;

	/*
	 * Dateitransfer
	 */

	static final byte PT_FNAME = (byte) 0xC0;
	static final byte PT_FREAD = (byte) 0xC1;
	static final byte PT_FDATA = (byte) 0xC2;
	static final byte PT_FWRITE = (byte) 0xC3;
	static final byte PT_FSTAT = (byte) 0xC4;
	static final byte PT_FSTOP = (byte) 0xC5;
	static final byte PT_FSIZE = (byte) 0xC6;

	/**
	 * set_FNAME writes one of these open modes into block[5], choosing it from whether
	 * bd.Data()[4] is nonzero.
	 */
	static final byte FN_OPENR = 1;
	static final byte FN_OPENW = 2;

	/*
	 * Routing-Flags
	 */
	static final byte ROUT_FERN = 1;
	static final byte ROUT_REPLY = 2;
	static final byte ROUT_BK = 4;

	/**
	 * Each size_ value is the length byte block[0] that a frame of that type carries, which is the
	 * index of its last byte before the CRC. size_MIN covers indices 0 to 4: the length, the
	 * command and the three routing bytes.
	 */
	static final byte size_MIN = 4;
	static final byte size_READ = 9;
	static final byte size_DATA = 9;
	static final byte size_STAT = 9;
	static final byte size_PSRQ = 10;
	static final byte size_PSAK = 12;
	static final byte size_CSUB = 8;
	static final byte size_RBD = 5;
	static final byte size_ABD = 5;
	static final byte size_ERCO = 8;
	static final byte size_EDSF = 8;
	static final byte size_IDRQ = 5;
	static final byte size_IDAK = 5;
	static final byte size_WARQ = 5;
	static final byte size_WAAK = 5;
	static final byte size_RLSYS = 5;
	static final byte size_ALSYS = 5;
	static final byte size_RSSYS = 6;
	static final byte size_ASSYS = 41;

	static final byte size_FSIZE = 8;
	static final byte size_FNAME = 7;
	static final byte size_FSTOP = 4;

	static final byte size_RSALT = 4;
	static final byte size_DSALT = 5;

	static final byte size_LOGI = 21;
	static final byte size_LOGA = 5;

	static final byte STAT_OK = 0;
	static final byte STAT_INVADR = 1;
	static final byte STAT_NOK = 2;

	public static final byte LOGI_USERPIN = 0;
	public static final byte LOGI_SUBAPIN = 1;
	public static final byte LOGI_ADMIPIN = 2;

	public static final byte LOGA_WRONG = 0;
	public static final byte LOGA_ALLOWED = 1;
	public static final byte LOGA_WAIT = 2;

	/**
	 * TruncLenBlockOverflow subtracts POVERHEAD from min(blocklen, MAX_DATA_LEN) to get the
	 * largest payload. PRSUM_BLOCKLEN and MAX_SYSTEL_LEN are the caps for checksum and
	 * system-telegram requests.
	 */
	static final int POVERHEAD = 14;
	static final int MAX_DATA_LEN = 256;
	static final int size_BL_MAX = 246;
	static final int PRSUM_BLOCKLEN = 8192;
	static final int MAX_SYSTEL_LEN = 64;

	/**
	 * Holds one frame. block[0] is L, block[1] the command, block[2..4] the routing bytes, and
	 * memory commands put an address in block[5..8] and a length or status byte in block[9]. The
	 * CRC sits at L+1 and L+2, so a frame spans L+3 bytes; a READ frame (L=9) spans 12.
	 */
	public final byte[] block = new byte[MAX_DATA_LEN];

	/**
	 * Writes the 32-bit address into block[5..8] from unITB3 to unITB0. matchAdr checks the same
	 * four positions in the same order and returns false at the first differing byte.
	 */
	private void setAdr(final int adr) {
		block[5] = UnConv.unITB3(adr);
		block[6] = UnConv.unITB2(adr);
		block[7] = UnConv.unITB1(adr);
		block[8] = UnConv.unITB0(adr);
	}

	private boolean matchAdr(final int adr) {
		if (block[5] != UnConv.unITB3(adr)) {
			return false;
		}
		if (block[6] != UnConv.unITB2(adr)) {
			return false;
		}
		if (block[7] != UnConv.unITB1(adr)) {
			return false;
		}
		if (block[8] != UnConv.unITB0(adr)) {
			return false;
		}
		return true;
	}

	/**
	 * Connection id 0 means a direct link: bytes 2 and 3 are zeroed and only the ROUT_FERN bit in
	 * byte 4 is used. Otherwise the connection id and short device id fill bytes 2 and 3, and byte
	 * 4 is cleared.
	 */
	private void setRouting(final BlockDescriptor bd) {
		if (bd.getConnectionID() == 0) {
			block[2] = 0;
			block[3] = 0;
			block[4] = bd.isFern() ? ROUT_FERN : 0;
		} else {
			block[2] = (byte) bd.getConnectionID();
			block[3] = (byte) bd.getShortDeviceID();
			block[4] = 0;
		}
	}

	/**
	 * Mirrors setRouting. For a direct link only the ROUT_FERN bit of block[4] must agree with
	 * isFern, and bytes 2 and 3 are not compared. For a routed link both ids must match, and
	 * block[4] is ignored.
	 */
	private boolean matchRouting(final BlockDescriptor bd) {
		if (bd.getConnectionID() == 0) {
			final boolean fern = (block[4] & ROUT_FERN) != 0;
			return bd.isFern() == fern;
		}
		return (block[2] == bd.getConnectionID())
				&& (block[3] == bd.getShortDeviceID());
	}

	/**
	 * The CRC covers block[0] through block[L] inclusive, which is L+1 bytes; for L=9 that is
	 * bytes 0 to 9.
	 */
	private int calcCRC() {
		return CRC16.calcCRC(block, 0, UnConv.unBTI(block[0]) + 1);
	}

	/**
	 * Must run only after block[0] and the payload are final, because both the covered range and
	 * the CRC position depend on L. The unITB1 byte goes to L+1 and the unITB0 byte to L+2.
	 */
	private void setCRC() {
		final int crc = calcCRC();
		final int hilf = UnConv.unBTI(block[0]);
		block[hilf + 1] = UnConv.unITB1(crc);
		block[hilf + 2] = UnConv.unITB0(crc);
		if (AppGlobals.isDebugTransferMode) {
			System.out.println("[BLOCKOUT] ");
			for (int i = 0; i < hilf + 3; i++) {
				System.out.print(" " + Integer.toHexString(block[i] & 0xFF));
			}
			System.out.println("[BLOCKOUT ENDE]");
		}
	}

	/**
	 * Recomputes the CRC from the received length byte and compares both stored CRC bytes,
	 * returning false at the first mismatch. The debug dump prints the L+3 frame bytes before the
	 * comparison.
	 */
	public final boolean CRCisValid() {
		final int crc = calcCRC();
		if (AppGlobals.isDebugTransferMode) {
			System.out.println("[BLOCKIN] ");
			for (int i = 0; i < UnConv.unBTI(block[0]) + 3; i++) {
				System.out.print(" " + Integer.toHexString(block[i] & 0xFF));
			}
			System.out.println("[BLOCKIN ENDE]");
		}
		final int hilf = UnConv.unBTI(block[0]);
		if (!crippleCRC && block[hilf + 1] != UnConv.unITB1(crc)) {
			if (AppGlobals.isDebugTransferMode) {
				System.out.println("!!!!!!1 Falsche CRC ");
				System.out.println(" erwartete crc byte1 = "
						+ Integer.toHexString(UnConv.unITB1(crc) & 0xFF));
				System.out.println(" bekommene crc byte1 = "
						+ Integer.toHexString(block[hilf + 1] & 0xFF));
				System.out.println(" erwartete crc byte2 = "
						+ Integer.toHexString(UnConv.unITB0(crc) & 0xFF));
				System.out.println(" bekommene crc byte2 = "
						+ Integer.toHexString(block[hilf + 2] & 0xFF));
			}
			return false;
		}
		if (!crippleCRC && block[hilf + 2] != UnConv.unITB0(crc)) {
			if (AppGlobals.isDebugTransferMode) {
				System.out.println("!!! Datenblock hat g\u00fcltige CRC: false");
				System.out.println(" erwartete crc byte1 = "
						+ Integer.toHexString(UnConv.unITB1(crc) & 0xFF));
				System.out.println(" bekommene crc byte1 = "
						+ Integer.toHexString(block[hilf + 1] & 0xFF));
				System.out.println(" erwartete crc byte2 = "
						+ Integer.toHexString(UnConv.unITB0(crc) & 0xFF));
				System.out.println(" bekommene crc byte2 = "
						+ Integer.toHexString(block[hilf + 2] & 0xFF));
			}
			return false;
		}
		return true;
	}

	/**
	 * READ layout with L=9. Only the low byte of Len fits into block[9], which is why TruncLen
	 * caps read lengths to what one frame can carry.
	 */
	private void set_READ(final byte commtype, final BlockDescriptor bd) {
		block[0] = size_READ;
		block[1] = commtype;
		setRouting(bd);
		setAdr(bd.Adr());
		block[9] = UnConv.unITB0(bd.Len());
	}

	/**
	 * L is 9 plus the payload length, and the payload is copied from bd.Data() at Offset into
	 * block[10..]. For example, Len 100 gives L=109, data in block[10..109] and the CRC at 110 and
	 * 111.
	 */
	private void set_DATA(final byte commtype, final BlockDescriptor bd) {
		block[0] = UnConv.unITB0(size_DATA + bd.Len());
		block[1] = commtype;
		setRouting(bd);
		setAdr(bd.Adr());
		block[9] = UnConv.unITB0(bd.Len());
		System.arraycopy(bd.Data(), bd.Offset(), block, 10, bd.Len());
	}

	/**
	 * Checksum requests carry the length in two bytes, block[9] from unITB1 and block[10] from
	 * unITB0, because lengths up to PRSUM_BLOCKLEN (8192) do not fit in one byte; L is 10.
	 */
	private void set_PSRQ(final byte commtype, final BlockDescriptor bd) {
		block[0] = size_PSRQ;
		block[1] = commtype;
		setRouting(bd);
		setAdr(bd.Adr());
		block[9] = UnConv.unITB1(bd.Len());
		block[10] = UnConv.unITB0(bd.Len());
	}

	/**
	 * Accepts either the data code commtype or the status code commtype+2, for example PT_DEEP
	 * 0x22 or PT_SEEP 0x24. For PT_FDATA, (byte) 0xC2 is -62, so -62+2 = -60, which equals the
	 * byte value of PT_FSTAT 0xC4; the signed comparison still pairs them.
	 */
	private boolean match_READ(final byte commtype, final BlockDescriptor bd) {
		final byte comm = block[1];
		if (comm != commtype && comm != commtype + 2) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(bd.Adr())) {
			return false;
		}
		// A status reply marks the request failed and copies no data. A data reply whose length
		// byte differs from Len is treated as not a match.
		final boolean isAnswer = comm == commtype;
		if (isAnswer) {
			if (block[9] != UnConv.unITB0(bd.Len())) {
				return false;
			}
			System.arraycopy(block, 10, bd.Data(), bd.Offset(), bd.Len());
		}
		bd.setResult(isAnswer);
		return true;
	}

	/**
	 * Only the status code is accepted, and the request counts as successful when the status byte
	 * block[9] is 0.
	 */
	private boolean match_WRIT(final byte commtype, final BlockDescriptor bd) {
		if (block[1] == commtype) {

			if (!matchRouting(bd)) {
				return false;
			}
			if (!matchAdr(bd.Adr())) {
				return false;
			}
			bd.setResult(block[9] == 0);
			return true;
		}
		return false;
	}

	/**
	 * Accepts the checksum answer commtype or the status code commtype-2, for example PT_PAEP 0x26
	 * or PT_SEEP 0x24. Only the answer carries a partial sum, in block[11..12].
	 */
	private boolean match_PSRQ(final byte commtype, final BlockDescriptor bd) {
		final byte comm = block[1];
		if (comm != commtype && comm != commtype - 2) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(bd.Adr())) {
			return false;
		}
		final boolean isAnswer = comm == commtype;
		if (isAnswer) {
			if (block[9] != UnConv.unITB1(bd.Len())) {
				return false;
			}
			if (block[10] != UnConv.unITB0(bd.Len())) {
				return false;
			}
			// Offset 0 marks the first partial request of a range, so the two-byte accumulator in
			// Data()[0..1] restarts at zero; later parts add to it.
			if (bd.Offset() == 0) {
				bd.Data()[0] = 0;
				bd.Data()[1] = 0;
			}
			// Teilpruefsummen aufaddieren
			int rrr1 = (((bd.Data()[0] << 8) & 0xFF00) | (bd.Data()[1] & 0xFF));
			rrr1 += (((block[11] << 8) & 0xFF00) | (block[12] & 0xFF));
			bd.Data()[0] = UnConv.unITB1(rrr1);
			bd.Data()[1] = UnConv.unITB0(rrr1);
		}
		bd.setResult(isAnswer);
		return true;
	}

	private void set_IDRQ(final BlockDescriptor bd) {
		block[0] = size_IDRQ;
		block[1] = PT_IDRQ;
		setRouting(bd);
		block[5] = 0;
	}

	/**
	 * block[5] reuses the value of ROUT_FERN (1) as the on flag taken from isWieder.
	 */
	private void set_WARQ(final BlockDescriptor bd) {
		block[0] = size_WARQ;
		block[1] = PT_WARQ;
		setRouting(bd);
		block[5] = bd.isWieder() ? ROUT_FERN : 0;
	}

	private void set_REEP(final BlockDescriptor bd) {
		set_READ(PT_REEP, bd);
	}

	private void set_RCOD(final BlockDescriptor bd) {
		set_READ(PT_RCOD, bd);
	}

	private void set_RRAM(final BlockDescriptor bd) {
		set_READ(PT_RRAM, bd);
	}

	private void set_RDSF(final BlockDescriptor bd) {
		set_READ(PT_RDSF, bd);
	}

	private void set_RSYS(final BlockDescriptor bd) {
		set_READ(PT_RSYS, bd);
	}

	private void set_WEEP(final BlockDescriptor bd) {
		set_DATA(PT_WEEP, bd);
	}

	private void set_WCOD(final BlockDescriptor bd) {
		set_DATA(PT_WCOD, bd);
	}

	private void set_WRAM(final BlockDescriptor bd) {
		set_DATA(PT_WRAM, bd);
	}

	private void set_WDSF(final BlockDescriptor bd) {
		set_DATA(PT_WDSF, bd);
	}

	private void set_KDSF(final BlockDescriptor bd) {
		set_DATA(PT_KDSF, bd);
	}

	private void set_WSYS(final BlockDescriptor bd) {
		set_DATA(PT_WSYS, bd);
	}

	private void set_PREP(final BlockDescriptor bd) {
		set_PSRQ(PT_PREP, bd);
	}

	private void set_PRCO(final BlockDescriptor bd) {
		set_PSRQ(PT_PRCO, bd);
	}

	private void set_PRRA(final BlockDescriptor bd) {
		set_PSRQ(PT_PRRA, bd);
	}

	private void set_CSUB(final BlockDescriptor bd) {
		block[0] = size_CSUB;
		block[1] = PT_CSUB;
		setRouting(bd);
		setAdr(bd.Adr());
	}

	private void set_RLSYS(final BlockDescriptor bd) {
		block[0] = size_RLSYS;
		block[1] = PT_RLSYS;
		setRouting(bd);
		block[5] = 0;
	}

	/**
	 * Only the upper two address bytes, unITB3 and unITB2, are sent in block[5..6]; match_RSSYS
	 * checks the same two bytes.
	 */
	private void set_RSSYS(final BlockDescriptor bd) {
		block[0] = size_RSSYS;
		block[1] = PT_RSSYS;
		setRouting(bd);
		block[5] = UnConv.unITB3(bd.Adr());
		block[6] = UnConv.unITB2(bd.Adr());
	}

	/**
	 * Sends bd.Data()[0] as the only parameter byte.
	 */
	private void set_RBD(final BlockDescriptor bd) {
		block[0] = size_RBD;
		block[1] = PT_RBD;
		setRouting(bd);
		block[5] = bd.Data()[0];
	}

	private void set_ERCO(final BlockDescriptor bd) {
		block[0] = size_ERCO;
		block[1] = PT_ERCO;
		setRouting(bd);
		setAdr(bd.Adr());
	}

	private void set_EDSF(final BlockDescriptor bd) {
		block[0] = size_EDSF;
		block[1] = PT_EDSF;
		setRouting(bd);
		setAdr(bd.Adr());
	}

	RoutingProtocol routingProtocol = new RoutingProtocol();

	/**
	 * routingProtocol.writeSETUP fills the payload and returns a count. The length byte is written
	 * last because it is size_MIN plus that count. These routing commands use odd codes (113 to
	 * 121, then 124), and their matchers accept the next code or 123.
	 */
	private void set_CONN_EST(final BlockDescriptor bd) {
		block[1] = 113;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	private void set_SET_TSK_MOD(final BlockDescriptor bd) {
		block[1] = 115;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	private void set_DISC(final BlockDescriptor bd) {
		block[1] = 117;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	private void set_GET_DEV_INFO(final BlockDescriptor bd) {
		block[1] = 119;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	private void set_Ping(final BlockDescriptor bd) {
		block[1] = 121;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	private void set_GET_DEV_SER(final BlockDescriptor bd) {
		block[1] = 124;
		setRouting(bd);
		block[0] = (byte) (size_MIN + routingProtocol.writeSETUP(block,
				bd.getList()));
	}

	/**
	 * Data()[0..3] are cleared here and receive the four reply bytes later in match_FNAME.
	 * Data()[6] is the name length n, and n+2 bytes from Data()[5] go to block[6..]. For n=10,
	 * block[6..17] is filled and L = 7+10 = 17.
	 */
	private void set_FNAME(final BlockDescriptor bd) {
		bd.Data()[0] = 0;
		bd.Data()[1] = 0;
		bd.Data()[2] = 0;
		bd.Data()[3] = 0;
		final int namlen = UnConv.unBTI(bd.Data()[6]);
		block[0] = (byte) (size_FNAME + namlen);
		block[1] = PT_FNAME;
		setRouting(bd);
		block[5] = ((bd.Data()[4] != 0) ? FN_OPENW : FN_OPENR);
		System.arraycopy(bd.Data(), 5, block, 6, namlen + 2);
	}

	private void set_FREAD(final BlockDescriptor bd) {
		set_READ(PT_FREAD, bd);
	}

	private void set_FWRITE(final BlockDescriptor bd) {
		set_DATA(PT_FWRITE, bd);
	}

	private void set_FSTOP(final BlockDescriptor bd) {
		block[0] = size_FSTOP;
		block[1] = PT_FSTOP;
		setRouting(bd);
	}

	private void set_RSALT(final BlockDescriptor bd) {
		block[0] = size_RSALT;
		block[1] = PT_RSALT;
		setRouting(bd);
	}

	/**
	 * Copies 17 bytes, Data()[0..16], into block[5..21], which ends exactly at L=21.
	 */
	private void set_LOGI(final BlockDescriptor bd) {
		block[0] = size_LOGI;
		block[1] = PT_LOGI;
		setRouting(bd);
		System.arraycopy(bd.Data(), 0, block, 5, 17);
	}

	/**
	 * Overwrites block with the request for bd. An unknown command type throws before any CRC is
	 * written. Otherwise setCRC runs last, because every builder sets block[0] first.
	 */
	public final void set_Block(final BlockDescriptor bd)
			throws BlockWrongTypeException {
		switch (bd.CommandType()) {
		case 0:
			set_REEP(bd);
			break;
		case 1:
			set_WEEP(bd);
			break;
		case 2:
			set_PREP(bd);
			break;
		case 3:
			set_RRAM(bd);
			break;
		case 4:
			set_WRAM(bd);
			break;
		case 5:
			set_PRRA(bd);
			break;
		case 6:
			set_RCOD(bd);
			break;
		case 7:
			set_WCOD(bd);
			break;
		case 8:
			set_PRCO(bd);
			break;
		case 9:
			set_IDRQ(bd);
			break;
		case 10:
			set_CSUB(bd);
			break;
		case 11:
			set_WARQ(bd);
			break;
		case 12:
			set_RSYS(bd);
			break;
		case 13:
			set_WSYS(bd);
			break;
		case 14:
			set_RLSYS(bd);
			break;
		case 15:
			set_RSSYS(bd);
			break;
		case 16:
			set_RBD(bd);
			break;
		case 17:
			set_ERCO(bd);
			break;
		case 18:
			set_RDSF(bd);
			break;
		case 19:
			set_WDSF(bd);
			break;
		case 20:
			set_EDSF(bd);
			break;
		case 21:
			set_KDSF(bd);
			break;

		case 22:
			set_CONN_EST(bd);
			break;
		case 23:
			set_SET_TSK_MOD(bd);
			break;
		case 24:
			set_DISC(bd);
			break;
		case 25:
			set_GET_DEV_INFO(bd);
			break;
		case 26:
			set_Ping(bd);
			break;
		case 27:
			set_GET_DEV_SER(bd);
			break;

		case 28:
			// Cases 28 to 40 reuse the generic layouts with SD-card command codes: READ for the
			// two data fetches and DATA for the rest.
			set_DATA(SDCARD_READ_DIR_OPEN, bd);
			break;
		case 29:
			set_READ(SDCARD_READ_DIR_DATA, bd);
			break;
		case 30:
			set_DATA(SDCARD_READ_DIR_DATA_ANS, bd);
			break;
		case 31:
			set_DATA(SDCARD_READ_FILE_OPEN, bd);
			break;
		case 32:
			set_READ(SDCARD_READ_FILE_DATA, bd);
			break;
		case 33:
			set_DATA(SDCARD_READ_FILE_DATA_ANS, bd);
			break;
		case 34:
			set_DATA(SDCARD_READ_FILE_CLOSE, bd);
			break;
		case 35:
			set_DATA(SDCARD_WRITE_FILE_OPEN, bd);
			break;
		case 36:
			set_DATA(SDCARD_WRITE_FILE_DATA, bd);
			break;
		case 37:
			set_DATA(SDCARD_WRITE_FILE_CLOSE, bd);
			break;
		case 38:
			set_DATA(SDCARD_CREATE_DIR, bd);
			break;
		case 39:
			set_DATA(SDCARD_DELETE_FILE, bd);
			break;
		case 40:
			set_DATA(SDCARD_RESULT, bd);
			break;

		case 41:
			set_FNAME(bd);
			break;
		case 42:
			set_FREAD(bd);
			break;
		case 43:
			set_FWRITE(bd);
			break;
		case 44:
			set_FSTOP(bd);
			break;

		case 45:
			set_RSALT(bd);
			break;

		case 46:
			set_LOGI(bd);
			break;

		default:
			throw new BlockWrongTypeException(bd);
		}
		setCRC();
	}

	/**
	 * Expects a fixed L=5 PT_IDAK reply and hands its single byte block[5] to Data()[0]; it always
	 * reports success.
	 */
	private boolean match_IDRQ(final BlockDescriptor bd) {
		if (!(block[0] == size_IDAK)) {
			return false;
		}
		if (!(block[1] == PT_IDAK)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}

		bd.Data()[0] = block[5];
		bd.setResult(true);
		return true;
	}

	/**
	 * The acknowledgement byte block[5] must be 0 for success.
	 */
	private boolean match_WARQ(final BlockDescriptor bd) {
		if (!(block[0] == size_WAAK)) {
			return false;
		}
		if (!(block[1] == PT_WAAK)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}

		bd.setResult(block[5] == 0);
		return true;
	}

	private boolean match_REEP(final BlockDescriptor bd) {
		return match_READ(PT_DEEP, bd);
	}

	private boolean match_RCOD(final BlockDescriptor bd) {
		return match_READ(PT_DCOD, bd);
	}

	private boolean match_RRAM(final BlockDescriptor bd) {
		return match_READ(PT_DRAM, bd);
	}

	private boolean match_RDSF(final BlockDescriptor bd) {
		return match_READ(PT_DDSF, bd);
	}

	private boolean match_RSYS(final BlockDescriptor bd) {
		return match_READ(PT_DSYS, bd);
	}

	private boolean match_FREAD(final BlockDescriptor bd) {
		return match_READ(PT_FDATA, bd);
	}

	private boolean match_WEEP(final BlockDescriptor bd) {
		return match_WRIT(PT_SEEP, bd);
	}

	private boolean match_WCOD(final BlockDescriptor bd) {
		return match_WRIT(PT_SCOD, bd);
	}

	private boolean match_WRAM(final BlockDescriptor bd) {
		return match_WRIT(PT_SRAM, bd);
	}

	private boolean match_FWRITE(final BlockDescriptor bd) {
		return match_WRIT(PT_FSTAT, bd);
	}

	private boolean match_WDSF(final BlockDescriptor bd) {
		return match_WRIT(PT_SDSF, bd);
	}

	private boolean match_KDSF(final BlockDescriptor bd) {
		return match_WRIT(PT_SDSF, bd);
	}

	private boolean match_WSYS(final BlockDescriptor bd) {
		return match_WRIT(PT_SSYS, bd);
	}

	private boolean match_PREP(final BlockDescriptor bd) {
		return match_PSRQ(PT_PAEP, bd);
	}

	private boolean match_PRCO(final BlockDescriptor bd) {
		return match_PSRQ(PT_PACO, bd);
	}

	private boolean match_PRRA(final BlockDescriptor bd) {
		return match_PSRQ(PT_PARA, bd);
	}

	/**
	 * The PT_SSUB answer uses the status layout: L=9, with the address echoed and the status in
	 * block[9].
	 */
	private boolean match_CSUB(final BlockDescriptor bd) {
		if (!(block[0] == size_READ)) {
			return false;
		}
		if (!(block[1] == PT_SSUB)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(bd.Adr())) {
			return false;
		}
		bd.setResult(block[9] == 0);
		return true;
	}

	/**
	 * Checks no length byte. block[5] holds a count n, and 1+2n bytes from block[5] are copied, so
	 * n=3 copies block[5..11] into Data() at Offset.
	 */
	private boolean match_RLSYS(final BlockDescriptor bd) {
		if (!(block[1] == PT_ALSYS)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		final int len = 1 + (UnConv.unBTI(block[5]) * 2);
		System.arraycopy(block, 5, bd.Data(), bd.Offset(), len);
		bd.setResult(true);
		return true;
	}

	/**
	 * Copies 35 bytes, block[7..41], which ends at the reply's fixed L=41.
	 */
	private boolean match_RSSYS(final BlockDescriptor bd) {
		if (!(block[0] == size_ASSYS)) {
			return false;
		}
		if (!(block[1] == PT_ASSYS)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!(block[5] == UnConv.unITB3(bd.Adr()))) {
			return false;
		}
		if (!(block[6] == UnConv.unITB2(bd.Adr()))) {
			return false;
		}
		System.arraycopy(block, 7, bd.Data(), bd.Offset(), 35);
		bd.setResult(true);
		return true;
	}

	private boolean match_RBD(final BlockDescriptor bd) {
		if (!(block[0] == size_ABD)) {
			return false;
		}
		if (!(block[1] == PT_ABD)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		bd.setResult(block[5] == 0);
		return true;
	}

	/**
	 * Copies the four bytes at block[5..8] into Data()[0..3]. The status byte only decides the
	 * result when the file was opened for writing, that is when Data()[4] is nonzero; read opens
	 * always succeed.
	 */
	private boolean match_FNAME(final BlockDescriptor bd) {
		if (!(block[0] == size_READ)) {
			return false;
		}
		if (!(block[1] == PT_FSTAT)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		System.arraycopy(block, 5, bd.Data(), 0, 4);
		if (bd.Data()[4] != 0) { // zum Schreiben geoeffnet
			bd.setResult(block[9] == 0);
		} else {
			bd.setResult(true);
		}
		return true;
	}

	/**
	 * The stop acknowledgement is a PT_FSTAT status frame whose address field must be all zero.
	 */
	private boolean match_FSTOP(final BlockDescriptor bd) {
		if (!(block[0] == size_READ)) {
			return false;
		}
		if (!(block[1] == PT_FSTAT)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(0)) {
			return false;
		}
		bd.setResult(block[9] == 0);
		return true;
	}

	/**
	 * Accepts any L of at least 5. block[5] is a byte count n, and n+1 bytes starting at that
	 * count byte are copied into Data()[0..].
	 */
	private boolean match_RSALT(final BlockDescriptor bd) {
		if (!(block[0] >= size_DSALT)) {
			return false;
		}
		if (!(block[1] == PT_DSALT)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}

		final int len = UnConv.unBTI(block[5]);
		System.arraycopy(block, 5, bd.Data(), 0, len + 1);
		bd.setResult(true);
		return true;
	}

	/**
	 * Stores the single login answer byte block[5] in Data()[0] and always reports success;
	 * callers judge the byte itself.
	 */
	private boolean match_LOGI(final BlockDescriptor bd) {
		if (!(block[0] == size_LOGA)) {
			return false;
		}
		if (!(block[1] == PT_LOGA)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		bd.Data()[0] = block[5];
		bd.setResult(true);
		return true;

	}

	/**
	 * A code-area erase is answered by a PT_SCOD status frame that echoes the address; the status
	 * byte block[9] must be 0.
	 */
	private boolean match_ERCO(final BlockDescriptor bd) {
		if (!(block[0] == size_STAT)) {
			return false;
		}
		if (!(block[1] == PT_SCOD)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(bd.Adr())) {
			return false;
		}
		bd.setResult(block[9] == 0);
		return true;
	}

	private boolean match_EDSF(final BlockDescriptor bd) {
		if (!(block[0] == size_STAT)) {
			return false;
		}
		if (!(block[1] == PT_SDSF)) {
			return false;
		}
		if (!matchRouting(bd)) {
			return false;
		}
		if (!matchAdr(bd.Adr())) {
			return false;
		}
		bd.setResult(block[9] == 0);
		return true;
	}

	/**
	 * Routing is checked first, then the unsigned command byte: 114 is a positive reply and 123 a
	 * negative one. Both are parsed into bd.getList(), and only 114 sets the result true. The next
	 * four matchers follow the same pattern with 116, 118, 120 and 122.
	 */
	private boolean match_CONN_EST(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 114: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		}
		return false;
	}

	private boolean match_SET_TSK_MOD(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 116: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		}
		return false;
	}

	private boolean match_RSU_DISC(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 118: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		}
		return false;
	}

	private boolean match_REC_GET_DEV_INFO(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 120: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		}
		return false;
	}

	private boolean match_PING(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 122: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		}
		return false;
	}
	
	/**
	 * The positive reply is 125; 123 is still parsed but marks failure.
	 */
	private boolean match_GET_DEV_SER(final BlockDescriptor bd) {
		if (!matchRouting(bd)) {
			return false;
		}
		switch (UnConv.unBTI(block[1])) {
		case 123: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(false);
			return true;
		}
		case 125: {
			routingProtocol.Parse_Routing(bd.getList(), block);
			bd.setResult(true);
			return true;
		}
		}
		return false;
	}
	
	
	/**
	 * The answer is either SDCARD_RESULT for any request, or the matching DATA_ANS code for the
	 * two data fetches; && binds tighter than ||, so each code pair is tested as a unit.
	 */
	private boolean match_SDCARD(final byte commtype,
			final BlockDescriptor bd) {
		final byte comm = block[1];
		boolean isAnswer = comm == SDCARD_RESULT
				|| commtype == SDCARD_READ_FILE_DATA
				&& comm == SDCARD_READ_FILE_DATA_ANS
				|| commtype == SDCARD_READ_DIR_DATA
				&& comm == SDCARD_READ_DIR_DATA_ANS;
		if (isAnswer) {
			if (!matchRouting(bd)) {
				return false;
			}
			if (!matchAdr(bd.Adr())) {
				return false;
			}
			// Stores the status only while bd's result code is still 0, so a code already recorded
			// is not replaced by a later SDCARD_RESULT.
			if (comm == SDCARD_RESULT) {
				if (bd.getResultCode() == 0) {
					bd.setResultCode(block[9] & 0xFF);
				}
			} else {
				if (block[9] != UnConv.unITB0(bd.Len())) {
					return false;
				}
				System.arraycopy(block, 10, bd.Data(), bd.Offset(), bd.Len());
			}
			bd.setResult(isAnswer);
			return true;
		}
		
		return false;
	}
	/**
	 * Each matcher returns false before writing anything into bd, so a frame that is not the
	 * expected reply leaves the descriptor as it was. Unknown types throw.
	 */
	public final boolean match_Block(final BlockDescriptor bd)
			throws BlockWrongTypeException {
		boolean r;
		switch (bd.CommandType()) {
		case 0:
			r = match_REEP(bd);
			break;
		case 1:
			r = match_WEEP(bd);
			break;
		case 2:
			r = match_PREP(bd);
			break;
		case 3:
			r = match_RRAM(bd);
			break;
		case 4:
			r = match_WRAM(bd);
			break;
		case 5:
			r = match_PRRA(bd);
			break;
		case 6:
			r = match_RCOD(bd);
			break;
		case 7:
			r = match_WCOD(bd);
			break;
		case 8:
			r = match_PRCO(bd);
			break;
		case 9:
			r = match_IDRQ(bd);
			break;
		case 10:
			r = match_CSUB(bd);
			break;
		case 11:
			r = match_WARQ(bd);
			break;
		case 12:
			r = match_RSYS(bd);
			break;
		case 13:
			r = match_WSYS(bd);
			break;
		case 14:
			r = match_RLSYS(bd);
			break;
		case 15:
			r = match_RSSYS(bd);
			break;
		case 16:
			r = match_RBD(bd);
			break;
		case 17:
			r = match_ERCO(bd);
			break;
		case 18:
			r = match_RDSF(bd);
			break;
		case 19:
			r = match_WDSF(bd);
			break;
		case 20:
			r = match_EDSF(bd);
			break;
		case 21:
			// KDSF and WDSF both expect a PT_SDSF status reply.
			r = match_KDSF(bd);
			break;

		case 22:
			r = match_CONN_EST(bd);
			break;
		case 23:
			r = match_SET_TSK_MOD(bd);
			break;
		case 24:
			r = match_RSU_DISC(bd);
			break;
		case 25:
			r = match_REC_GET_DEV_INFO(bd);
			break;
		case 26:
			r = match_PING(bd);
			break;
		case 27:
			r = match_GET_DEV_SER(bd);
			break;

		case 28:
			r = match_SDCARD(SDCARD_READ_DIR_OPEN, bd);
			break;
		case 29:
			r = match_SDCARD(SDCARD_READ_DIR_DATA, bd);
			break;
		case 30:
			r = match_SDCARD(SDCARD_READ_DIR_DATA_ANS, bd);
			break;
		case 31:
			r = match_SDCARD(SDCARD_READ_FILE_OPEN, bd);
			break;
		case 32:
			r = match_SDCARD(SDCARD_READ_FILE_DATA, bd);
			break;
		case 33:
			r = match_SDCARD(SDCARD_READ_FILE_DATA_ANS, bd);
			break;
		case 34:
			r = match_SDCARD(SDCARD_READ_FILE_CLOSE, bd);
			break;
		case 35:
			r = match_SDCARD(SDCARD_WRITE_FILE_OPEN, bd);
			break;
		case 36:
			r = match_SDCARD(SDCARD_WRITE_FILE_DATA, bd);
			break;
		case 37:
			r = match_SDCARD(SDCARD_WRITE_FILE_CLOSE, bd);
			break;
		case 38:
			r = match_SDCARD(SDCARD_CREATE_DIR, bd);
			break;
		case 39:
			r = match_SDCARD(SDCARD_DELETE_FILE, bd);
			break;
		case 40:
			r = match_SDCARD(SDCARD_RESULT, bd);
			break;

		case 41:
			r = match_FNAME(bd);
			break;
		case 42:
			r = match_FREAD(bd);
			break;
		case 43:
			r = match_FWRITE(bd);
			break;
		case 44:
			r = match_FSTOP(bd);
			break;

		case 45:
			r = match_RSALT(bd);
			break;

		case 46:
			r = match_LOGI(bd);
			break;

		default:
			throw new BlockWrongTypeException(bd);
		}
		return r;
	}

	/**
	 * If adresse and adresse+len fall in different 64 KiB pages, the length is cut to end at the
	 * page boundary. For example, adresse 0x1FFF0 and len 0x20 reach 0x20010, so the result is
	 * 0x20000 - 0x1FFF0 = 16.
	 */
	private int TruncLenAdressOverflow(final int adresse, final int len) {
		final int hilf = ((adresse + len) & 0xFFFF0000);
		if ((adresse & 0xFFFF0000) != hilf) {
			return (hilf - adresse);
		}
		return len;
	}

	/**
	 * The block length is capped at MAX_DATA_LEN and reduced by POVERHEAD. A blocklen of 128
	 * allows 114 bytes, and a blocklen of 300 allows 242.
	 */
	private int TruncLenBlockOverflow(final int len, final int blocklen) {
		int hilf = blocklen;
		if (hilf > MAX_DATA_LEN) {
			hilf = MAX_DATA_LEN;
		}
		hilf -= POVERHEAD;
		if (len > hilf) {
			return hilf;
		}
		return len;
	}

	private int TruncLenPruefSumme(final int len) {
		return (len > PRSUM_BLOCKLEN) ? PRSUM_BLOCKLEN : len;
	}

	private int TruncLenSystel(final int len) {
		return (len > MAX_SYSTEL_LEN) ? MAX_SYSTEL_LEN : len;
	}

	/**
	 * Applies the caps that fit each command type, in a fixed order: first the per-frame or
	 * per-type limit, then the address-page limit. Unknown types throw.
	 */
	public final int TruncLen(final int commtype, final int adresse,
			final int len, final int blocklen) throws BlockWrongTypeException {
		int hilf = len;
		switch (commtype) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 6:
		case 7:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
			hilf = TruncLenAdressOverflow(adresse, TruncLenBlockOverflow(hilf,
					blocklen));
			break;

		case 12:
		case 13:
			hilf = TruncLenAdressOverflow(adresse, TruncLenSystel(hilf));
			break;

		case 2:

		case 5:

		case 8:
			hilf = TruncLenAdressOverflow(adresse, TruncLenPruefSumme(hilf));
			break;

		// The area for types 18 and 19 needs even lengths, and type 21 needs multiples of four.
		// For example, 115 becomes 114 after & ~1, and 114 becomes 112 after & ~3.
		case 18:
		case 19:
			hilf = TruncLenAdressOverflow(adresse, TruncLenBlockOverflow(hilf,
					blocklen)) & ~1;
			break;

		case 21:
			hilf = TruncLenAdressOverflow(adresse, TruncLenBlockOverflow(hilf,
					blocklen)) & ~3;
			break;

		// File reads and writes have no address field to wrap, so only the frame limit applies.
		case 42:
		case 43:
			hilf = TruncLenBlockOverflow(hilf, blocklen);
			break;

		// These types carry no variable payload length, so the requested length is returned
		// unchanged.
		case 11:
		case 9:
		case 20:
		case 10:
		case 22:
		case 23:
		case 24:
		case 16:
		case 17:
		case 44:
		case 45:
		case 46:
		case 15:
		case 14:
		case 25:
		case 26:
		case 27:
		case 41:
			break;

		default:
			throw new BlockWrongTypeException();
		}
		return hilf;
	}

	/**
	 * Returns true for the three checksum types (2, 5, 8) and for a set of fixed-size types.
	 * Routing types 22 to 27 return false, even though TruncLen leaves their length unchanged.
	 */
	public final boolean longLengthAllowed(final int commtype) {
		switch (commtype) {
		case 2:
		case 5:
		case 8:
		case 11:
		case 9:
		case 20:
		case 10:
		case 16:
		case 17:
		case 44:
		case 45:
		case 46:
		case 15:
		case 14:
		case 41:
			return true;
		default:
			return false;
		}
	}

}
