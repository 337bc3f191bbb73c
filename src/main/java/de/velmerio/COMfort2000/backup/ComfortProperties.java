/*
 * Describes the memory layout of one PBX type's EEPROM image and decides what may be restored into
 * it. The address constants are absolute, but the buffers passed in start at BASE_ADR, so every
 * buffer offset is an address minus BASE_ADR. isValidForRestore compares the connection code of
 * the attached device with a byte stored in the image. getRestoreEepromImageList turns the restore
 * flags into an ordered list of regions to write, copying the MSN into the image first.
 */
package de.velmerio.COMfort2000.backup;

import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.StringByteConv;

import java.util.ArrayList;

/**
 *
 * enthält alle PBX-spezifischen Eigenschaften
 *
 */
public class ComfortProperties
	implements PbxPropertyInterface
{

	/**
	 * Most regions lie back to back: SMS ends at 0x5FA0, where KONFIG1 starts, and from MSN
	 * (0x678C + 0xA8 = 0x6834) each region ends where the next begins, up to KONFIG6 ending at
	 * 0xCC00.
	 */
	private static final int SMS_ADR = 0x5000; // 20480
	private static final int SMS_LEN = 0xFA0; // 4000
	private static final int KONFIG1_ADR = 0x5FA0; // 24480
	private static final int KONFIG1_LEN = 0x60; // 96
	private static final int KONFIG2_ADR = 0x6010;
	private static final int KONFIG2_LEN = 0xDA; // 218
	private static final int ETKID_ADR = 0x609C; // 24732
	private static final int MELODY_ADR = 0x60EA; // 24810
	private static final int MELODY_LEN = 0x430;
	private static final int KONFIG3_ADR = 0x651A; // 25882
	private static final int KONFIG3_LEN = 0x52; // 82
	private static final int MSN_ADR = 0x678C; // 26508
	private static final int MSN_LEN = 0xA8; // 168
	private static final int KONFIG4_ADR = 0x6834; // 26676
	private static final int KONFIG4_LEN = 0x1706; // 5894
	private static final int PHONEBOOK_ADR = 0x7F3A; // 32570
	private static final int PHONEBOOK_LEN = 0x2EE0; // 12000
	private static final int KONFIG5_ADR = 0xAE1A; // 44570
	private static final int KONFIG5_LEN = 0x12C; // 300
	private static final int ANRUFLIST_ADR = 0xAF46; // 44870
	private static final int ANRUFLIST_LEN = 0x4B0; // 1200
	private static final int GESPRLIST_ADR = 0xB3F6; // 46070
	private static final int GESPRLIST_LEN = 0x4B0; // 1200
	private static final int WAHLWDHLIST_ADR = 0xB8A6; // 47270
	private static final int WAHLWDHLIST_LEN = 0x4B0; // 1200
	private static final int KONFIG6_ADR = 0xBD56; // 48470
	private static final int KONFIG6_LEN = 0xEAA; // 3754
	/**
	 * PIN_ADR and ETKID_ADR both lie inside the KONFIG2 region, which spans 0x6010 to 0x60E9.
	 */
	private static final int PIN_ADR = 0x6093;

	/**
	 * First address held in every image buffer; for example, the MSN sits at buffer offset 0x678C
	 * - 0x5000 = 0x178C.
	 */
	private static final int BASE_ADR = SMS_ADR;


	private static final int FW_RESET_CALL = 0x5A;

	public ComfortProperties()
	{

	}

	public int getMagicCode()
	{
		return (0xf42f);
	}

	public int getCountOfLenBytes()
	{
		return (2);
	}

	public EepromImage[] getBackupEepromImageList()
	{
		return ( new EepromImage[]{
			new EepromImage(SMS_ADR, 0xffff)
		}
		);
	}


	public int isValidForRestore(PBXIdentityContainer identifier, byte[] inBuf, RestoreParams restoreParams)
	{
		// Stays -1 when no Integer CONNECTED_ON_PBX entry exists; otherwise the branches below set
		// -1, 0 or 1.
		int ret = -1;
		Object onPBX = identifier.getFurtherInformation().get("CONNECTED_ON_PBX");
		if (onPBX instanceof Integer)
		{
			// Only the low byte of the Integer is kept, and it is compared with byte-cast
			// constants, so sign extension cannot cause a mismatch. Offset 0x109c is ETKID_ADR -
			// BASE_ADR, so inBuf must reach that index.
			byte comport = ((Integer)onPBX).byteValue();

			// With S = 0xe0 and 0xe2 through 0xea (0xe1 is not in S): a code outside S with an
			// image byte in S gives -1, a code in S with an image byte outside S gives 0, and both
			// in S or both outside gives 1. For example, code 0x10 with 0xe5 gives -1, 0xe3 with
			// 0x00 gives 0, and 0xe0 with 0xe9 gives 1.
			if (
				(comport != (byte) 0xe0) &&
				(comport != (byte) 0xe2) &&
				(comport != (byte) 0xe3) &&
				(comport != (byte) 0xe4) &&
				(comport != (byte) 0xe5) &&
				(comport != (byte) 0xe6) &&
				(comport != (byte) 0xe7) &&
				(comport != (byte) 0xe8) &&
				(comport != (byte) 0xe9) &&
				(comport != (byte) 0xea)

				&& // und gleichzeitig

				(((inBuf[0x109c] & 0xff) == 0xe0) ||
				((inBuf[0x109c] & 0xff) == 0xe2) ||
				((inBuf[0x109c] & 0xff) == 0xe3) ||
				((inBuf[0x109c] & 0xff) == 0xe4) ||
				((inBuf[0x109c] & 0xff) == 0xe5) ||
				((inBuf[0x109c] & 0xff) == 0xe6) ||
				((inBuf[0x109c] & 0xff) == 0xe7) ||
				((inBuf[0x109c] & 0xff) == 0xe8) ||
				((inBuf[0x109c] & 0xff) == 0xe9) ||
				((inBuf[0x109c] & 0xff) == 0xea))

				)
			{
				ret = -1; //nicht zulaessig
			}
			else if ( // wenn man an einer extension angeschlossen ist und

					(
				(comport == (byte) 0xe0) ||
				(comport == (byte) 0xe2) ||
				(comport == (byte) 0xe3) ||
				(comport == (byte) 0xe4) ||
				(comport == (byte) 0xe5) ||
				(comport == (byte) 0xe6) ||
				(comport == (byte) 0xe7) ||
				(comport == (byte) 0xe8) ||
				(comport == (byte) 0xe9) ||
				(comport == (byte) 0xea) ) &&


					(
					((inBuf[0x109c] & 0xff) != 0xe0) &&
					((inBuf[0x109c] & 0xff) != 0xe2) &&
					((inBuf[0x109c] & 0xff) != 0xe3) &&
					((inBuf[0x109c] & 0xff) != 0xe4) &&
					((inBuf[0x109c] & 0xff) != 0xe5) &&
					((inBuf[0x109c] & 0xff) != 0xe6) &&
					((inBuf[0x109c] & 0xff) != 0xe7) &&
					((inBuf[0x109c] & 0xff) != 0xe8) &&
					((inBuf[0x109c] & 0xff) != 0xe9) &&
					((inBuf[0x109c] & 0xff) != 0xea) ) )
			{
				ret = 0; //moeglich
			}
			else
			{
				ret = 1; //zulaessig
			}

		}

		return (ret);
	}

	public String getPinFromImage(byte[] inBuf) {
	  // Reads from buffer offset 0x1093 (PIN_ADR - BASE_ADR).
	  return(StringByteConv.getKWString(inBuf,PIN_ADR - BASE_ADR,3));
	}

	public String getMsnFromImage(byte[] inBuf) {
	  return(StringByteConv.getKWString(inBuf,MSN_ADR - BASE_ADR,2));
	}

	public ArrayList getRestoreEepromImageList(RestoreParams restoreParams, byte[] inBuf)
	{
		// A region is added when its flag is set. When its flag is clear but initFlag is set, MSN,
		// phonebook, SMS and the three lists are added as zeroes instead. Configuration and melody
		// regions are never zeroed, and a region with neither flag is left out.
		ArrayList ret = new ArrayList();
		byte[] pbxEmpty = null;

		if (restoreParams.initFlag)
		{
			// A new Java byte array is zero-filled, so images built from it overwrite their
			// regions with zeroes.
			pbxEmpty = new byte[inBuf.length];
		}

		if (restoreParams.msn)
		{

			// The encoded MSN is written into the caller's inBuf at the MSN offset before the
			// image is created, so the caller's buffer is changed.
			byte[] binary = StringByteConv.getKWBytes(restoreParams.msnStr, 20);
			System.arraycopy(binary, 0, inBuf, MSN_ADR - BASE_ADR,
							 binary.length);

			ret.add (new EepromImage(MSN_ADR, MSN_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(MSN_ADR, MSN_LEN, pbxEmpty, BASE_ADR));
		}
		if (restoreParams.konfig)
		{
			ret.add (new EepromImage(KONFIG2_ADR, KONFIG2_LEN, inBuf, BASE_ADR));
			ret.add (new EepromImage(KONFIG4_ADR, KONFIG4_LEN, inBuf, BASE_ADR));
			ret.add (new EepromImage(KONFIG5_ADR, KONFIG5_LEN, inBuf, BASE_ADR));
			ret.add (new EepromImage(KONFIG6_ADR, KONFIG6_LEN, inBuf, BASE_ADR));
		}
		if (restoreParams.melody)
		{
			ret.add (new EepromImage(MELODY_ADR, MELODY_LEN, inBuf, BASE_ADR));
		}
		if (restoreParams.phonebook)
		{
			ret.add (new EepromImage(PHONEBOOK_ADR, PHONEBOOK_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(PHONEBOOK_ADR, PHONEBOOK_LEN, pbxEmpty, BASE_ADR));
		}
		if (restoreParams.sms)
		{
			ret.add (new EepromImage(SMS_ADR, SMS_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(SMS_ADR, SMS_LEN, pbxEmpty, BASE_ADR));
		}
		if (restoreParams.callsList)
		{
			ret.add (new EepromImage(GESPRLIST_ADR, GESPRLIST_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(GESPRLIST_ADR, GESPRLIST_LEN, pbxEmpty, BASE_ADR));
		}
		if (restoreParams.callerList)
		{
			ret.add (new EepromImage(ANRUFLIST_ADR, ANRUFLIST_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(ANRUFLIST_ADR, ANRUFLIST_LEN, pbxEmpty, BASE_ADR));
		}
		if (restoreParams.redialList)
		{
			ret.add (new EepromImage(WAHLWDHLIST_ADR, WAHLWDHLIST_LEN, inBuf, BASE_ADR));
		}
		else if (restoreParams.initFlag)
		{
			ret.add (new EepromImage(WAHLWDHLIST_ADR, WAHLWDHLIST_LEN, pbxEmpty, BASE_ADR));
		}

		return (ret);
	}

	public int getRefreshAddress()
	{
		return (FW_RESET_CALL);
	}
}
