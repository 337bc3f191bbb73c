/*
 * Maps the remote-query settings of the voicemail system (a permission flag, a pre-query mode and
 * two call numbers, each with an extern flag) between plain fields and fixed addresses in a
 * PBXImage. translateDbToImage encodes the fields into the image and then sets the flag bytes of
 * every written range to 0xFF. translateImageToDb reads the same addresses back and replaces an
 * out-of-range pre-query mode with the off value. Both directions use the same address and length
 * constants, so a layout change only needs to be made in those constants. The getters and setters
 * do no checking, so the range rule applies only when reading from the image.
 */
package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.AnswerObject;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

/**
 * Daten für das Speichern der Abfrage ferner Rufnummern in der VoiceMail-Anlage.
 * 
 */
public class VoiceMailFernAbfrageAns implements AnswerObject {

    // erlaubt Ja/Nein
    private final static int abfrageErlaubt_adr = 0x5E37F;
    /**
     * Permission is stored as bit 0 of this byte; the length covers the whole byte so that the
     * flag fill marks it.
     */
    private final static int abfrageErlaubt_len = 1;

    // Fern-Vorabfrage
    private final static int fernVorabfrage_adr = 0x5E380;
    /**
     * The pre-query mode takes the whole byte right after the permission byte (0x5E37F + 1 =
     * 0x5E380); its valid codes are the three constants below.
     */
    private final static int fernVorabfrage_len = 1;

    /**
     * Fernvorabfrage ist aus.
     */
    private final static int fernVorabfrage_aus = 0;
    /**
     * Fernvorabfrage ist ein.
     */
    private final static int fernVorabfrage_ein = 1;
    /**
     * Fernvorabfrage ist Schnell-Abfrage.
     */
    private final static int fernVorabfrage_schnell = 2;

    // Rufnummer 1 extern
    private final static int abfrageRufnr1Extern_adr = 0x5E385;
    /**
     * The extern flag of each number sits in bit 7 of the byte directly before that number's
     * field.
     */
    private final static int abfrageRufnr1Extern_len = 1;

    // Rufnummer 1
    private final static int abfrageRufnr1_adr = 0x5E386;
    /**
     * The number field spans 25 bytes, from 0x5E386 to 0x5E39E, so the second extern byte at
     * 0x5E39F follows it with no gap.
     */
    private final static int abfrageRufnr1_len = 25;

    // Rufnummer 2 extern
    private final static int abfrageRufnr2Extern_adr = 0x5E39F;
    private final static int abfrageRufnr2Extern_len = 1;

    // Rufnummer 2
    private final static int abfrageRufnr2_adr = 0x5E3A0;
    private final static int abfrageRufnr2_len = 25;

    //---- Parameter ----------------------------------------------------------
    private boolean abfrageErlaubt = true;
    private String abfrageRufnr1 = "";
    private String abfrageRufnr2 = "";
    private boolean abfrageRufnr1Extern = true;
    private boolean abfrageRufnr2Extern = true;
    /**
     * These defaults hold until translateImageToDb overwrites them: permission on, both numbers
     * extern, and quick pre-query (code 2).
     */
    private int fernVorabfrage = fernVorabfrage_schnell;


    //------------------------------------------------------------------------

    public boolean isAbfrageErlaubt() {
        return abfrageErlaubt;
    }

    public void setAbfrageErlaubt(final boolean abfrageErlaubt) {
        this.abfrageErlaubt = abfrageErlaubt;
    }

    public String getAbfrageRufnr1() {
        return abfrageRufnr1;
    }

    public void setAbfrageRufnr1(final String abfrageRufnr1) {
        this.abfrageRufnr1 = abfrageRufnr1;
    }

    public boolean getAbfrageRufnr1Extern() {
        return abfrageRufnr1Extern;
    }

    public void setAbfrageRufnr1Extern(final boolean abfrageRufnr1Extern) {
        this.abfrageRufnr1Extern = abfrageRufnr1Extern;
    }

    public String getAbfrageRufnr2() {
        return abfrageRufnr2;
    }

    public void setAbfrageRufnr2(final String abfrageRufnr2) {
        this.abfrageRufnr2 = abfrageRufnr2;
    }

    public boolean getAbfrageRufnr2Extern() {
        return abfrageRufnr2Extern;
    }

    public void setAbfrageRufnr2Extern(final boolean abfrageRufnr2Extern) {
        this.abfrageRufnr2Extern = abfrageRufnr2Extern;
    }

    public int getFernVorabfrage() {
        return fernVorabfrage;
    }

    public void setFernVorabfrage(final int fernVorabfrage) {
        this.fernVorabfrage = fernVorabfrage;
    }

    @Override
    public void setKnowledgeBase(final KnowledgeBase aKnowledgeBase) {
        // nichts zu tun
    }


    /**
     * Übertragen der Daten aus der Datenbank als Bytefolge.
     */
    @Override
    public void translateDbToImage(final PBXImage aImage) {
        final byte[] fernVorabfrageBA = new byte[1];

        // The mode becomes a single byte in an array because setDataBytes takes an array; no range
        // check happens on this path, so a value set through setFernVorabfrage goes to the image
        // unchecked.
        fernVorabfrageBA[0] = UnConv.unITB0(fernVorabfrage);

        // Daten in das Image schreiben
        aImage.setDataBit(abfrageErlaubt_adr, 0, abfrageErlaubt);
        // The string is converted with the field length as argument, so its bytes are sized for
        // the 25-byte range passed to setDataBytes.
        aImage.setDataBytes(abfrageRufnr1_adr, abfrageRufnr1_len,
                StringByteConv.getStringBytes(abfrageRufnr1, abfrageRufnr1_len));
        aImage.setDataBytes(abfrageRufnr2_adr, abfrageRufnr2_len,
                StringByteConv.getStringBytes(abfrageRufnr2, abfrageRufnr2_len));
        // Only bit 7 is written for the extern flags, which is the same bit that
        // translateImageToDb reads back.
        aImage.setDataBit(abfrageRufnr1Extern_adr, 7, abfrageRufnr1Extern);
        aImage.setDataBit(abfrageRufnr2Extern_adr, 7, abfrageRufnr2Extern);
        aImage.setDataBytes(fernVorabfrage_adr, fernVorabfrage_len, fernVorabfrageBA);

        // Daten im Image als wichtig/nicht wichtig markieren
        aImage.fillFlagBytes(abfrageErlaubt_adr, abfrageErlaubt_len, (byte) 0xFF);
        // Every range written above is also marked with 0xFF over its full length; a range left
        // out here would not be marked even though its data was written.
        aImage.fillFlagBytes(abfrageRufnr1_adr, abfrageRufnr1_len, (byte) 0xFF);
        aImage.fillFlagBytes(abfrageRufnr2_adr, abfrageRufnr2_len, (byte) 0xFF);
        aImage.fillFlagBytes(abfrageRufnr1Extern_adr, abfrageRufnr1Extern_len, (byte) 0xFF);
        aImage.fillFlagBytes(abfrageRufnr2Extern_adr, abfrageRufnr2Extern_len, (byte) 0xFF);
        aImage.fillFlagBytes(fernVorabfrage_adr, fernVorabfrage_len, (byte) 0xFF);

    }

    /**
     * Übertragen der Daten aus dem Bytefolge als Datenbank.
     */
    @Override
    public void translateImageToDb(final PBXImage aImage) {
        // The bit positions must match those used when writing: bit 0 for permission, bit 7 for
        // the two extern flags.
        abfrageErlaubt = aImage.getDataBit(abfrageErlaubt_adr, 0);
        abfrageRufnr1 =
            StringByteConv.getBytesString(aImage.getDataBytes(abfrageRufnr1_adr, abfrageRufnr1_len));
        abfrageRufnr2 =
            StringByteConv.getBytesString(aImage.getDataBytes(abfrageRufnr2_adr, abfrageRufnr2_len));
        abfrageRufnr1Extern = aImage.getDataBit(abfrageRufnr1Extern_adr, 7);
        abfrageRufnr2Extern = aImage.getDataBit(abfrageRufnr2Extern_adr, 7);
        // Only element 0 of the one-byte read is decoded.
        fernVorabfrage =
            UnConv.unBTI(aImage.getDataBytes(fernVorabfrage_adr, fernVorabfrage_len)[0]);
        // A decoded mode outside 0..2, for example 5, is reset to 0 (off), not to the field
        // default of 2.
        if (fernVorabfrage < fernVorabfrage_aus || fernVorabfrage > fernVorabfrage_schnell) {
            fernVorabfrage = fernVorabfrage_aus;
        }
    }


}
