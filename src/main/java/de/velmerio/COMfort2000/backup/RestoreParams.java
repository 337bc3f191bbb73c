package de.velmerio.COMfort2000.backup;

/**
 * The parts of a backup to restore; isValidForRestore hides phone book and answering machine where
 * the device has none.
 */
public class RestoreParams {
    /** factory defaults: the parts not restored are emptied */
    public boolean initFlag;
    public boolean msn;
    public boolean konfig;
    public boolean fkttasten;
    public boolean melody;
    public boolean phonebook;
    public boolean anrufbeantworter;
    public boolean sms;
    public boolean callsList;
    public boolean callerList;
    public boolean redialList;
    /**
     * Set by isValidForRestore rather than chosen by the user; they mark parts the device does not
     * have.
     */
    public boolean hidePhonebook;
    public boolean hideAB;
    /** the MSN written when msn is set */
    public String msnStr;
}
