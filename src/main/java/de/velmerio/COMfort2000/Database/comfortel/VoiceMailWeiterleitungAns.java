/*
 * Stores the voicemail forwarding settings (active flag, target number, wait time, announcement,
 * repeat count, repeat pause and an extern/intern flag) and moves them to and from fixed addresses
 * in a PBXImage. translateDbToImage converts the three numeric fields to single bytes, writes all
 * seven values and then marks each written range with 0xFF flag bytes. translateImageToDb reads
 * the same addresses back and resets each numeric value that lies outside its min..max range to
 * its init value. Getters and setters store values unchecked, so the ranges are enforced only on
 * the read path.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.AnswerObject;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

/**
 * Daten für das Speichern der Weiterleitungsziel der VoiceMail.
 * 
 */
public class VoiceMailWeiterleitungAns implements AnswerObject {

    //---- Konstanten ---------------------------------------------------------
    // Weiterleitung aktiv ?
    private final static int weiterleitungAktiv_adr = 0x5E344;
    /**
     * The active flag is bit 0 of this byte. The three one-byte counters follow at 0x5E345 to
     * 0x5E347, and the target number starts at 0x5E348.
     */
    private final static int weiterleitungAktiv_len = 1;

    // Ziel
    private final static int zielRufnr_adr = 0x5E348;
    /**
     * The 41 bytes run from 0x5E348 to 0x5E370, so the announcement at 0x5E371 starts directly
     * after the target number.
     */
    private final static int zielRufnr_len = 41;

    // Wartezeit
    private final static int wartezeit_adr = 0x5E345;
    private final static int wartezeit_len = 1;
    private final static int wartezeit_min = 0;
    private final static int wartezeit_max = 99;
    /**
     * Allowed wait times are 0 to 99; 60 is both the default and the replacement for a stored
     * value outside that range.
     */
    private final static int wartezeit_init = 60;


    // Extern/Intern
    private final static int externIntern_adr = 0x5E615;
    /**
     * Unlike the other fields, this flag lies outside the block at 0x5E344, in bit 7 of the byte
     * at 0x5E615.
     */
    private final static int externIntern_len = 1;

    // Ansage
    private final static int ansage_adr = 0x5E371;
    /**
     * The announcement field spans 13 bytes, from 0x5E371 to 0x5E37D.
     */
    private final static int ansage_len = 13;

    // Weiterleitung Wiederholungen
    private final static int wdhAktiv_adr = 0x5E346;
    private final static int wdhAktiv_len = 1; // Kodierung 0..9
    private final static int wdhAktiv_min = 0;
    private final static int wdhAktiv_max = 9;
    /**
     * The repeat count defaults to 0 and is also set to 0 when a read value falls outside 0..9.
     */
    private final static int wdhAktiv_init = 0;

    // Weiterleitung Wiederholungen Pause
    private final static int wdhPause_adr = 0x5E347;
    private final static int wdhPause_len = 1; // Kodierung 0..9
    private final static int wdhPause_min = 0;
    private final static int wdhPause_max = 9;
    /**
     * The repeat pause defaults to 5, which is also the replacement for a read value outside 0..9.
     */
    private final static int wdhPause_init = 5;


    //---- Parameter ----------------------------------------------------------
    private boolean weiterleitungAktiv = false;
    private String zielRufnr = "";
    private int wartezeit = wartezeit_init;
    private boolean externIntern = true;
    private String ansage = "";
    private int wdhAktiv = wdhAktiv_init;
    private int wdhPause = wdhPause_init;

    //------------------------------------------------------------------------

    /**
     * @return aktiv Ja/Nein
     */
    public boolean getWeiterleitungAktiv() {
        return weiterleitungAktiv;
    }

    /**
     * @param apWeiterleitungAktiv Neuer Wert
     */
    public void setWeiterleitungAktiv(final boolean apWeiterleitungAktiv) {
        this.weiterleitungAktiv = apWeiterleitungAktiv;
    }

    /**
     * @return Rufnummer des Zieles.
     */
    public String getZielRufnr() {
        return zielRufnr;
    }

    /**
     * @param aZielRufnr Neuer Wert
     */
    public void setZielRufnr(final String aZielRufnr) {
        this.zielRufnr = aZielRufnr;
    }

    /**
     * @return Wartezeit vor Weiterleitung
     */
    public int getWartezeit() {
        return wartezeit;
    }

    /**
     * @param aWartezeit Neuer Wert
     */
    public void setWartezeit(final int aWartezeit) {
        this.wartezeit = aWartezeit;
    }

    /**
     * @return Ansage
     */
    public String getAnsage() {
        return ansage;
    }

    /**
     * @param aAnsage Neuer Wert
     */
    public void setAnsage(final String aAnsage) {
        this.ansage = aAnsage;
    }

    /**
     * @return Wieviel Wiederholungen
     */
    public int getWdhAktiv() {
        return wdhAktiv;
    }

    /**
     * @param aWdhAktiv Neuer Wert
     */
    public void setWdhAktiv(final int aWdhAktiv) {
        this.wdhAktiv = aWdhAktiv;
    }

    /**
     * @return Pause der Wiederholungen
     */
    public int getWdhPause() {
        return wdhPause;
    }

    /**
     * @param aWdhPause Neuer Wert
     */
    public void setWdhPause(final int aWdhPause) {
        this.wdhPause = aWdhPause;
    }

    /**
     * @return true für externe Rufnummer, false für interne Rufnummer
     */
    public boolean getExternIntern() {
        return externIntern;
    }

    /**
     * @param apExternIntern Neuer Wert
     */
    public void setExternIntern(final boolean apExternIntern) {
        this.externIntern = apExternIntern;
    }

    //------------------------------------------------------------------------

    @Override
    public void setKnowledgeBase(final KnowledgeBase aKnowledgeBase) {
        // nichts zu tun
    }


    /**
     * Übertragen der Daten aus der Datenbank als Bytefolge.
     */
    @Override
    public void translateDbToImage(final PBXImage aImage) {
        final byte[] wartezeitArr = new byte[1];
        final byte[] wdhAktivArr = new byte[1];
        final byte[] wdhPauseArr = new byte[1];
        // Each counter is converted to one byte in its own array because setDataBytes writes
        // arrays; no range check is done here, so values from the setters reach the image as set.
        wartezeitArr[0] = UnConv.unITB0(wartezeit);
        wdhAktivArr[0] = UnConv.unITB0(wdhAktiv);
        wdhPauseArr[0] = UnConv.unITB0(wdhPause);

        // Daten in das Image schreiben
        aImage.setDataBit(weiterleitungAktiv_adr, 0, weiterleitungAktiv);
        // The string is converted with the field length, so its bytes are sized for the 41-byte
        // range written here.
        aImage.setDataBytes(zielRufnr_adr, zielRufnr_len,
                StringByteConv.getStringBytes(zielRufnr, zielRufnr_len));
        aImage.setDataBytes(wartezeit_adr, wartezeit_len, wartezeitArr);
        aImage.setDataBytes(ansage_adr, ansage_len,
                StringByteConv.getStringBytes(ansage, ansage_len));
        aImage.setDataBytes(wdhAktiv_adr, wdhAktiv_len, wdhAktivArr);
        aImage.setDataBytes(wdhPause_adr, wdhPause_len, wdhPauseArr);
        // Only bit 7 of the extern/intern byte is written, the same bit that is read back in
        // translateImageToDb.
        aImage.setDataBit(externIntern_adr, 7, externIntern);

        // Daten im Image als wichtig/nicht wichtig markieren
        aImage.fillFlagBytes(weiterleitungAktiv_adr, weiterleitungAktiv_len, (byte) 0xFF);
        aImage.fillFlagBytes(zielRufnr_adr, zielRufnr_len, (byte) 0xFF);
        aImage.fillFlagBytes(wartezeit_adr, wartezeit_len, (byte) 0xFF);
        aImage.fillFlagBytes(ansage_adr, ansage_len, (byte) 0xFF);
        aImage.fillFlagBytes(wdhAktiv_adr, wdhAktiv_len, (byte) 0xFF);
        aImage.fillFlagBytes(wdhPause_adr, wdhPause_len, (byte) 0xFF);
        aImage.fillFlagBytes(externIntern_adr, externIntern_len, (byte) 0xFF);

    }

    /**
     * Übertragen der Daten aus dem Bytefolge als Datenbank.
     */
    @Override
    public void translateImageToDb(final PBXImage aImage) {
        weiterleitungAktiv = aImage.getDataBit(weiterleitungAktiv_adr, 0);
        zielRufnr =
            StringByteConv.getBytesString(aImage.getDataBytes(zielRufnr_adr, zielRufnr_len));
        // The one-byte read is decoded and range-checked: a decoded 150 is above 99 and becomes
        // 60.
        wartezeit = UnConv.unBTI(aImage.getDataBytes(wartezeit_adr, wartezeit_len)[0]);
        if (wartezeit < wartezeit_min || wartezeit > wartezeit_max) {
            wartezeit = wartezeit_init;
        }
        // trim removes leading and trailing characters up to U+0020, which includes NUL, so such
        // padding in the 13 bytes is dropped from the announcement; the target number above is
        // kept untrimmed.
        ansage = StringByteConv.getBytesString(aImage.getDataBytes(ansage_adr, ansage_len)).trim();
        // Values from 0 to 9 are kept; for example, a decoded 12 becomes 0.
        wdhAktiv = UnConv.unBTI(aImage.getDataBytes(wdhAktiv_adr, wdhAktiv_len)[0]);
        if (wdhAktiv < wdhAktiv_min || wdhAktiv > wdhAktiv_max) {
            wdhAktiv = wdhAktiv_init;
        }
        // The pause gets the same check but falls back to 5, so a decoded 12 becomes 5.
        wdhPause = UnConv.unBTI(aImage.getDataBytes(wdhPause_adr, wdhPause_len)[0]);
        if (wdhPause < wdhPause_min || wdhPause > wdhPause_max) {
            wdhPause = wdhPause_init;
        }
        // Each field is read from its own address, so the order of these reads does not change the
        // result.
        externIntern = aImage.getDataBit(externIntern_adr, 7);
    }


}
