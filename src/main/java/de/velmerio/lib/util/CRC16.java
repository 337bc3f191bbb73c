package de.velmerio.lib.util;

/** CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF, not reflected) of the transfer blocks. */
public final class CRC16 {

	private CRC16() {
	}

	public static int calcCRC(byte[] buf, int offset, int len) {
		int crc = 0xFFFF;
		for (int i = offset; i < offset + len; i++) {
			// Each byte enters the top 8 bits of the 16-bit register, as the unreflected form
			// asks.
			crc ^= (buf[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				// Bits above bit 15 pile up here, but only bit 15 is tested and the final mask
				// drops the rest.
				crc = ((crc & 0x8000) != 0) ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}
}
