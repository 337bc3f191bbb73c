package de.velmerio.lib.util;

/**
 * Unsigned conversions between bytes and ints. unITB0..unITB3 give byte 0 (lowest) to 3 of an int;
 * unBTI takes the bytes lowest first. The array methods store big-endian (highest byte first).
 */
public final class UnConv {

	private UnConv() {
	}

	public static int unBTI(byte b0) {
		return b0 & 0xFF;
	}

	public static int unBTI(byte b0, byte b1) {
		// Masking each byte stops sign extension; e.g. 0x34, 0x12 gives 0x1234.
		return (b0 & 0xFF) | ((b1 & 0xFF) << 8);
	}

	public static int unBTI(byte b0, byte b1, byte b2, byte b3) {
		// With b3 at 0x80 or above the result is negative, as an int cannot hold the full unsigned
		// value.
		return unBTI(b0, b1) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
	}

	public static byte unITB0(int value) {
		return (byte) value;
	}

	public static byte unITB1(int value) {
		return (byte) (value >> 8);
	}

	public static byte unITB2(int value) {
		return (byte) (value >> 16);
	}

	public static byte unITB3(int value) {
		return (byte) (value >> 24);
	}

	public static int byteArrayToInt(byte[] buf, int offset, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			// Big-endian: 0x12 0x34 gives 0x1234; with more than 4 bytes the first ones are
			// shifted out.
			value = (value << 8) | (buf[offset + i] & 0xFF);
		}
		return value;
	}

	public static void intToByteArray(int value, byte[] buf, int offset, int len) {
		// Fills from the last byte; bits above len bytes are dropped.
		for (int i = len - 1; i >= 0; i--) {
			buf[offset + i] = (byte) value;
			value >>= 8;
		}
	}
}
