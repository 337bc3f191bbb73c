package de.velmerio.COMfort2000.backup;

import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.StringByteConv;

import java.util.ArrayList;

/**
 * ComforTel specific backup/restore properties.
 *
 */
public class ComfortelProperties implements PbxPropertyInterface {

    // addresses and length (only the part which is really needed for msn, KF and tel. book)
    private static final int BASE_ADR = 0x06000;

    private static final int KONIG_TEIL1_ADR = 0x0602C;
    private static final int KONIG_TEIL1_LEN = 0x34;
    private static final int KONIG_TEIL2_ADR = 0x0615C;
    private static final int KONIG_TEIL2_LEN = 42;
    private static final int KONIG_TEIL3_ADR = 0x0618B;
    private static final int KONIG_TEIL3_LEN = 3029;
    private static final int KONIG_TEIL3a_ADR = 0x06D61;
    private static final int KONIG_TEIL3a_LEN = 1279;
    private static final int KONIG_TEIL4_ADR = 0x0A000;
    private static final int KONIG_TEIL4_LEN = 8;
    private static final int KONIG_TEIL5_ADR = 0x0A02b;
    private static final int KONIG_TEIL5_LEN = 6773;

    private static final int MELODIE_ADR = 0x0BAA0;
    private static final int MELODIE_LEN = 2400;

    private static final int SIG_DEF_ADR = 0x0D600;
    private static final int SIG_DEF_LEN = 480;
    // optional
    private static final int SIG_WAVKLINGEL_ADR = 0x05E617;
    private static final int SIG_WAVKLINGEL_LEN = 400;

    private static final int TELEFONBUCH1_ADR = 0x161E0;
    private static final int TELEFONBUCH1_LEN = 33600;
    // optional (only installed depending on ComforTel variant)
    private static final int TELEFONBUCH2_ADR = 0x56000;
    private static final int TELEFONBUCH2_LEN = 33600;
    private static final int TELEFONBUCH3_ADR = 0x69200;
    private static final int TELEFONBUCH3_LEN = 12800;

    // optional
    private static final int AB_TEIL1_ADR = 0x5E340;
    private static final int AB_TEIL1_LEN = 122;
    private static final int AB_TEIL2_ADR = 0x5E615;
    private static final int AB_TEIL2_LEN = 2;
    private static final int AB_TEIL3_ADR = 0x5E7A7;
    private static final int AB_TEIL3_LEN = 2;
    private static final int AB_TEIL4_ADR = 0x66000;
    private static final int AB_TEIL4_LEN = 12800;
    private static final int AB_TEIL5_ADR = 0x6C400;
    private static final int AB_TEIL5_LEN = 8000;

    // function keys (function keys and direct dial keys)
    private static final int FKTTASTEN_ADR = 0x36000;
    private static final int FKTTASTEN_LEN = 29184;

    private static final int ANRUFERLISTE_ADR = 0x4D000;
    private static final int ANRUFERLISTE_LEN = 3840;
    private static final int GESPRAECHSLISTE_ADR = 0x4DF00;
    private static final int GESPRAECHSLISTE_LEN = 3840;
    private static final int WDHLISTE_ADR = 0x4EE00;
    private static final int WDHLISTE_LEN = 3840;
    private static final int ETKETSID_ADR = 0x9021;
    private static final int USER_PIN_ADR = 0xA001;
    private static final int USER_PIN_LEN = 6;
    private static final int MSN_ADR     = 0x6060;
    private static final int MSN_LEN     = 40;

    private int secondPbxId;

    /**
     * Constructor: the second PBX ID determines which images are backed up and restored.
     *
     * @param secondPbxId second PBX ID of this ComforTel variant
     */
    public ComfortelProperties(int secondPbxId) {
        this.secondPbxId = secondPbxId;
    }

    @Override
    public int getMagicCode() {
        // Written as the first two bytes of the backup file, high byte first.
        return 0xf43f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCountOfLenBytes() {
        // The backup file stores the image length in four bytes, since the joined image exceeds
        // 0xffff bytes.
        return 4;
    }

    /**
     * {@inheritDoc}
     *
     * We split the EEPROM content into the image lists as required to store them in the backup
     * files. Depending on ComforTel derivative we read different numbers of images due to the
     * individual capabilities of the particular derivative.
     */
    @Override
    public EepromImage[] getBackupEepromImageList() {
        // Each block 0x?6000..0x?ffff is inclusive, so it holds 0xA000 = 40960 bytes. Every ID
        // except 36902 and 36920 gets all seven banks. Restore areas above 0x4ffff (phonebooks 2
        // and 3, answering machine, SIG_WAVKLINGEL) lie only in the seven-bank image.
        if (secondPbxId != 36902
                && secondPbxId != 36920) {
            // ComforTel standard set: 0x6000 to 0xffff of each of the seven 64 kByte banks
            return new EepromImage[] {new EepromImage(BASE_ADR, 0xffff),
                                      new EepromImage(0x16000, 0x1ffff),
                                      new EepromImage(0x26000, 0x2ffff),
                                      new EepromImage(0x36000, 0x3ffff),
                                      new EepromImage(0x46000, 0x4ffff),
                                      new EepromImage(0x56000, 0x5ffff),
                                      new EepromImage(0x66000, 0x6ffff)}
                   ;
        } else {
            // these variants only have the first five banks
            return new EepromImage[] {new EepromImage(BASE_ADR, 0xffff),
                                      new EepromImage(0x16000, 0x1ffff),
                                      new EepromImage(0x26000, 0x2ffff),
                                      new EepromImage(0x36000, 0x3ffff),
                                      new EepromImage(0x46000, 0x4ffff)}
                   ;
        }
    }

    /**
    * Returns the restore result for the selected ComforTel derivative, so that i.e. phonebook
    * and answering machine can be hidden depending on the current features of the targeted
    * derivative.
    *
    * @param selectedDevice target device description (selected ComforTel derivative)
     * @param eepromImage EEPROM content to restore (backup image)
     * @param params restore parameters, phonebook and answering machine may be hidden here
     * @return &gt;=0 for compatible, &lt;0 for incompatible
     * @see PbxPropertyInterface
    */
    @Override
    public int isValidForRestore(final PBXIdentityContainer selectedDevice,
                                 final byte[] eepromImage,
                                 final RestoreParams params) {
        int ret = -1;

        Object o = selectedDevice.getFurtherInformation().get("KeyTkEtsId");
        if(o instanceof Integer) {
            // byteValue keeps only the low eight bits, so the ID list below is matched on that
            // byte alone.
            byte etsSelectedDev = ((Integer)o).byteValue();

            // ComforTel ETS ids are 0xE0 and 0xE2 to 0xEA
            boolean selectedIsComfortel =
                       (etsSelectedDev == (byte) 0xE0)
                    || (etsSelectedDev == (byte) 0xE2)
                    || (etsSelectedDev == (byte) 0xE3)
                    || (etsSelectedDev == (byte) 0xE4)
                    || (etsSelectedDev == (byte) 0xE5)
                    || (etsSelectedDev == (byte) 0xE6)
                    || (etsSelectedDev == (byte) 0xE7)
                    || (etsSelectedDev == (byte) 0xE8)
                    || (etsSelectedDev == (byte) 0xE9)
                    || (etsSelectedDev == (byte) 0xEA);

            // The backup image starts at BASE_ADR, so an EEPROM address maps to index address -
            // BASE_ADR; here 0x9021 - 0x6000 = 0x3021. Masking with 0xff compares the byte as
            // unsigned (0..255), which matches the byte-cast constants used for the selected
            // device.
            int etsBackupDev = eepromImage[ETKETSID_ADR - BASE_ADR] & 0xff;
            boolean backupIsComfortel =
                       (etsBackupDev == 0xE0)
                    || (etsBackupDev == 0xE2)
                    || (etsBackupDev == 0xE3)
                    || (etsBackupDev == 0xE4)
                    || (etsBackupDev == 0xE5)
                    || (etsBackupDev == 0xE6)
                    || (etsBackupDev == 0xE7)
                    || (etsBackupDev == 0xE8)
                    || (etsBackupDev == 0xE9)
                    || (etsBackupDev == 0xEA);

            // Outcome: selected not ComforTel but backup is gives -1; both ComforTel, or neither,
            // gives 2; selected ComforTel with a non-ComforTel backup gives 0. Without an Integer
            // under KeyTkEtsId the result stays -1.
            if(!selectedIsComfortel && backupIsComfortel) {
                ret = -1;
            } else if(!selectedIsComfortel || backupIsComfortel) {
                ret = 2;
            } else  {
                ret = 0;
            }
        }

        // have to evaluate second ID now to get to know if we can restore phonebook and
        // other non-basic settings from the selected backup from the File
        int etsIdFromBackup = (eepromImage[2] * 256) + eepromImage[3] & 0xffff;
        // The backup's second ID comes from image bytes 2 and 3 (addresses 0x6002 and 0x6003),
        // high byte first. The blocks below only ever set hide flags to true, so flags the caller
        // already set stay set.
        if((selectedDevice.getSecondID() == 36902 || selectedDevice.getSecondID() == 36920)
                && etsIdFromBackup == 36914) {
            params.hidePhonebook = true;
            params.hideAB = true;
        }

        if(selectedDevice.getSecondID() == 36914
                && (   etsIdFromBackup == 36902
                    || etsIdFromBackup == 36920)) {
            // block AB, but do NOT block the phonebook
            params.hideAB = true;
        }

        // These two rules apply whatever the backup holds: a 36920 target never gets phonebook or
        // answering machine, and a 36902 target never gets the answering machine.
        if(selectedDevice.getSecondID() == 36920) {
            params.hidePhonebook = true;
            params.hideAB = true;
        }

        if(selectedDevice.getSecondID() == 36902) {
            params.hideAB = true;
        }

        // This check runs last, so -2 overrides the compatibility result above, even a 2.
        if(selectedDevice.getSecondID() == 36920
                && (   etsIdFromBackup == 36914
                    || etsIdFromBackup == 36902)) {
            ret = -2;
        }
        return ret;
    }

    @Override
    public String getPinFromImage(byte[] eepromImage) {
        // get PIN
        byte[] pinBytes = new byte[USER_PIN_LEN];
        // 0xA001 - 0x6000 gives offset 0x4001 in the backup image.
        System.arraycopy(eepromImage, USER_PIN_ADR - BASE_ADR, pinBytes, 0, USER_PIN_LEN);
        // decrypt!
        for (int i = 0; i < pinBytes.length; i++) {
            // The compound XOR narrows back to byte, so each byte is XORed with 0xA5; applying it
            // twice gives the stored bytes back.
            pinBytes[i] ^= 0xffffffa5;
        }
        return StringByteConv.getBytesString(pinBytes, 0, pinBytes.length);
    }

    @Override
    public String getMsnFromImage(byte[] eepromImage) {
        return StringByteConv.getBytesString(eepromImage,
                                             MSN_ADR - BASE_ADR,
                                             MSN_LEN);
    }

    /**
     * Assembles the EepromImage list to be restored to the ComforTel into an array list.
     *
     * @param params Restore Parameters
     * @param eepromImage the content of the backup file to restore
     * @return an ArrayList of EepromImage-s
     */
    @Override
    public ArrayList getRestoreEepromImageList(final RestoreParams params, final byte[] eepromImage) {
        final ArrayList list = new ArrayList();
        // the following buffer stays null if no factory defaults (init mode) are requested
        byte[] emptyBuffer = null;
        // in order to set factory defaults some settings (like KF) need to be emptied
        // we use this buffer to empty them

        // prepare in case of "initFlag" (factory defaults) a zero-filled buffer for the areas to be deleted
        if(params.initFlag) {
            // The buffer has the same length as the backup image, so every block passes the range
            // check in EepromImage and is copied as zeros.
            emptyBuffer = new byte[eepromImage.length];
        }
        if(params.msn) {
            byte[] msnBytes = StringByteConv.getStringBytes(params.msnStr, MSN_LEN);
            // The MSN is written into the caller's image array before the block is built, because
            // the EepromImage constructor copies the bytes when it is called.
            System.arraycopy(msnBytes, 0, eepromImage, MSN_ADR - BASE_ADR, msnBytes.length);
            // add the msn to the list for restoring to the ComforTel
            list.add(new EepromImage(MSN_ADR, MSN_LEN, eepromImage, BASE_ADR));
        } else if(params.initFlag) {
            // In init mode without a new MSN, zeros are written over the MSN area.
            list.add(new EepromImage(MSN_ADR, MSN_LEN, emptyBuffer, BASE_ADR));
        }
        // ComforTel configuration
        if(params.konfig) {
            // Configuration blocks are never zeroed in init mode. Function keys are restored only
            // together with the configuration.
            list.add(new EepromImage(KONIG_TEIL1_ADR, KONIG_TEIL1_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(KONIG_TEIL2_ADR, KONIG_TEIL2_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(KONIG_TEIL3_ADR, KONIG_TEIL3_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(KONIG_TEIL3a_ADR, KONIG_TEIL3a_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(KONIG_TEIL4_ADR, KONIG_TEIL4_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(KONIG_TEIL5_ADR, KONIG_TEIL5_LEN, eepromImage, BASE_ADR));
            if(params.fkttasten) {
                list.add(new EepromImage(FKTTASTEN_ADR, FKTTASTEN_LEN, eepromImage, BASE_ADR));
            }
            list.add(new EepromImage(SIG_DEF_ADR, SIG_DEF_LEN, eepromImage, BASE_ADR));
            if(secondPbxId == 36914) {
                list.add(new EepromImage(SIG_WAVKLINGEL_ADR, SIG_WAVKLINGEL_LEN, eepromImage, BASE_ADR));
            }
        }
        // melody
        if(params.melody) {
            list.add(new EepromImage(MELODIE_ADR, MELODIE_LEN, eepromImage, BASE_ADR));
        }
        // 36920 never gets phonebook blocks, neither restored nor zeroed; 36914 also gets
        // phonebooks 2 and 3.
        if(params.phonebook && secondPbxId != 36920) {
            list.add(new EepromImage(TELEFONBUCH1_ADR, TELEFONBUCH1_LEN, eepromImage, BASE_ADR));
            if(secondPbxId == 36914) {
                list.add(new EepromImage(TELEFONBUCH2_ADR, TELEFONBUCH2_LEN, eepromImage, BASE_ADR));
                list.add(new EepromImage(TELEFONBUCH3_ADR, TELEFONBUCH3_LEN, eepromImage, BASE_ADR));
            }
        } else if (params.initFlag && secondPbxId != 36920) {
            list.add(new EepromImage(TELEFONBUCH1_ADR, TELEFONBUCH1_LEN, emptyBuffer, BASE_ADR));
            if(secondPbxId == 36914) {
                list.add(new EepromImage(TELEFONBUCH2_ADR, TELEFONBUCH2_LEN, emptyBuffer, BASE_ADR));
                list.add(new EepromImage(TELEFONBUCH3_ADR, TELEFONBUCH3_LEN, emptyBuffer, BASE_ADR));
            }
        }
        // answering machine
        if(params.anrufbeantworter && secondPbxId == 36914) {
            // The answering machine is restored only for 36914 and is never zeroed in init mode.
            list.add(new EepromImage(AB_TEIL1_ADR, AB_TEIL1_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(AB_TEIL2_ADR, AB_TEIL2_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(AB_TEIL3_ADR, AB_TEIL3_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(AB_TEIL4_ADR, AB_TEIL4_LEN, eepromImage, BASE_ADR));
            list.add(new EepromImage(AB_TEIL5_ADR, AB_TEIL5_LEN, eepromImage, BASE_ADR));
        }
        // Calls List
        if(params.callsList) {
            // Each list area is either restored from the backup or, in init mode, zeroed. Without
            // either flag it is left as it is on the device.
            list.add(new EepromImage(GESPRAECHSLISTE_ADR, GESPRAECHSLISTE_LEN, eepromImage, BASE_ADR));
        } else if(params.initFlag) {
            list.add(new EepromImage(GESPRAECHSLISTE_ADR, GESPRAECHSLISTE_LEN, emptyBuffer, BASE_ADR));
        }
        // Caller List
        if(params.callerList) {
            list.add(new EepromImage(ANRUFERLISTE_ADR, ANRUFERLISTE_LEN, eepromImage, BASE_ADR));
        } else if(params.initFlag) {
            list.add(new EepromImage(ANRUFERLISTE_ADR, ANRUFERLISTE_LEN, emptyBuffer, BASE_ADR));
        }
        // Redial List
        if(params.redialList) {
            list.add(new EepromImage(WDHLISTE_ADR, WDHLISTE_LEN, eepromImage, BASE_ADR));
        } else if(params.initFlag) {
            list.add(new EepromImage(WDHLISTE_ADR, WDHLISTE_LEN, emptyBuffer, BASE_ADR));
        }
        return list;
    }

    @Override
    public int getRefreshAddress() {
        return 36916;
    }
}
