/*
 * Round-trips device text and dial-digit byte fields and checks the CRC16 routine.
 */
package de.velmerio.lib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DeviceBytesTest {

	@Test
	void textFieldsRoundTrip() {
		// ü becomes the single byte 0xFC, and the rest of the field is padded with zero bytes.
		byte[] field = StringByteConv.getStringBytes("M\u00fcller", 8);
		assertArrayEquals(new byte[] { 'M', (byte) 0xFC, 'l', 'l', 'e', 'r', 0, 0 }, field);
		assertEquals("M\u00fcller", StringByteConv.getBytesString(field));
		assertEquals("ABCD", StringByteConv.getBytesString(StringByteConv.getStringBytes("ABCDEFGH", 4)));
		// Reads up to 4 bytes from offset 1 and stops at the NUL.
		assertEquals("AB", StringByteConv.getBytesString(new byte[] { 'x', 'A', 'B', 0, 'C' }, 1, 4));
	}

	@Test
	void dialDigitFieldsRoundTrip() {
		// Two digits per byte: * is 0xA, # is 0xB, and unused nibbles are 0xF.
		byte[] field = StringByteConv.getKWBytes("0711*#5", 5);
		assertArrayEquals(new byte[] { 0x07, 0x11, (byte) 0xAB, 0x5F, (byte) 0xFF }, field);
		assertEquals("0711*#5", StringByteConv.getKWString(field));
		assertEquals("11*#", StringByteConv.getKWString(field, 1, 2));
	}

	@Test
	void crc16MatchesTheCcittCheckValue() {
		byte[] data = "xx123456789".getBytes(StandardCharsets.US_ASCII);
		// 0x29B1 is the published CCITT check value for "123456789", read here from offset 2.
		assertEquals(0x29B1, CRC16.calcCRC(data, 2, 9));
		// byte 0x01 by hand: FFFF^0100=FEFF -> EDDF -> CB9F -> 871F -> 1E1F -> 3C3E -> 787C -> F0F8 -> F1D1
		assertEquals(0xF1D1, CRC16.calcCRC(new byte[] { 1 }, 0, 1));
	}
}
