package de.velmerio.lib.translator;

import java.util.Hashtable;

/**
 * Abbild des Geraetespeichers. Es haelt nur die benutzten Bereiche (Seiten zu 4 KB) und zu jedem
 * Byte ein Flag-Byte: ungleich 0 = das Byte ist wichtig und wird zum Geraet geschrieben.
 * Nie geschriebene Bytes lesen sich als 0.
 */
public class PBXImage {
	/**
	 * Addresses map to page adr / PAGE, index adr % PAGE. For example, 0x1234 is page 1, index
	 * 0x234.
	 */
	private static final int PAGE = 0x1000;

	private final Hashtable<Integer, byte[]> data = new Hashtable<Integer, byte[]>();
	private final Hashtable<Integer, byte[]> flags = new Hashtable<Integer, byte[]>();
	private int minAdr = Integer.MAX_VALUE;
	/**
	 * A maxAdr below 0 means nothing has been written yet.
	 */
	private int maxAdr = -1;

	private byte get(Hashtable<Integer, byte[]> table, int adr) {
		byte[] page = table.get(adr / PAGE);
		return (null == page) ? 0 : page[adr % PAGE];
	}

	private void put(Hashtable<Integer, byte[]> table, int adr, byte value) {
		byte[] page = table.get(adr / PAGE);
		if (null == page) {
			page = new byte[PAGE];
			table.put(adr / PAGE, page);
		}
		page[adr % PAGE] = value;
		// The range grows on flag writes too, and on writing zeroes. Both tables share one range.
		minAdr = Math.min(minAdr, adr);
		maxAdr = Math.max(maxAdr, adr);
	}

	public int get1Byte(int adr) {
		return get(data, adr) & 0xFF;
	}

	public boolean getDataBit(int adr, int bit) {
		return 0 != (get1Byte(adr) & (1 << bit));
	}

	public void setDataBit(int adr, int bit, boolean on) {
		int value = get1Byte(adr);
		// Changes data only, and the flag of this byte stays as it is.
		put(data, adr, (byte) (on ? value | (1 << bit) : value & ~(1 << bit)));
	}

	public byte[] getDataBytes(int adr, int len) {
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = get(data, adr + i);
		}
		return bytes;
	}

	public void setDataBytes(int adr, int len, byte[] bytes) {
		// Writes at most bytes.length bytes, even if len is larger.
		for (int i = 0; i < len && i < bytes.length; i++) {
			put(data, adr + i, bytes[i]);
		}
	}

	/** markiert die Bytes als wichtig (0xFF) oder nicht wichtig (0) */
	public void fillFlagBytes(int adr, int len, byte flag) {
		for (int i = 0; i < len; i++) {
			put(flags, adr + i, flag);
		}
	}

	public byte[] getFlagBytes(int adr, int len) {
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = get(flags, adr + i);
		}
		return bytes;
	}

	boolean isFlagged(int adr) {
		return 0 != get(flags, adr);
	}

	/** niedrigste benutzte Adresse */
	public int getStartAddress() {
		return (maxAdr < 0) ? 0 : minAdr;
	}

	/** Laenge des Bereichs von der niedrigsten bis zur hoechsten benutzten Adresse */
	public int getSize() {
		// Writes at 0x10 and 0x1F give start 0x10 and size 16, with the bytes between them reading
		// as 0.
		return (maxAdr < 0) ? 0 : maxAdr - minAdr + 1;
	}
}
