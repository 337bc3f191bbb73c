package de.velmerio.COMfort2000.backup;

import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.util.ArrayList;

/**
 * What is backed up and restored for a family of devices, and where it lies in their EEPROM.
 */
public interface PbxPropertyInterface {

    /** first two bytes of the backup file */
    int getMagicCode();

    /** bytes of the image length in the backup file (2 or 4) */
    int getCountOfLenBytes();

    /** the EEPROM areas read for a backup */
    EepromImage[] getBackupEepromImageList();

    /**
     * @return &gt;=0 if the backup image may be restored into the device, &lt;0 if not; sets the
     *         hide flags of params
     */
    int isValidForRestore(PBXIdentityContainer device, byte[] eepromImage, RestoreParams params);

    /**
     * Both read from a backup image in the layout of this device family.
     */
    String getPinFromImage(byte[] eepromImage);

    String getMsnFromImage(byte[] eepromImage);

    /** the EepromImages to write for the parts chosen in params */
    ArrayList getRestoreEepromImageList(RestoreParams params, byte[] eepromImage);

    int getRefreshAddress();
}
