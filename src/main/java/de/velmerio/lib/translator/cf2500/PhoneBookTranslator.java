/*
 * Converts a phone book between raw byte images and a sorted list of PhonebookComponent objects.
 * The images hold fixed-size records: name records, 48-byte number records, announcement records
 * and wav-file records. The phone type chooses between two layouts. COMfortel2600, 1600, 1200 and
 * 1400 use 52-byte name records with a second name part, 64-byte announcement records and 64-byte
 * wav records, and 800 numbers per bank; other types use 36, 16 and 16 bytes and 400 numbers per
 * bank. translateFromByteArrays follows each name's 16-bit bank-tagged indexes into the number
 * image. translateToByteArrays clears all four images, then writes each entry's numbers one after
 * another and stores their indexes back into the name record.
 */
package de.velmerio.lib.translator.cf2500;

import static de.velmerio.lib.util.UnConv.unITB0;

import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;
import de.velmerio.lib.translator.cf2500.PhonebookComponent.PhoneBookCallNumberObject;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Translator for the Phonebook
 */
public class PhoneBookTranslator {

    /**
     * 14400 is 400 × 36 and 19200 is 400 × 48, i.e. MAXENTRIES_PER_BANK name records of
     * NAME_STRUCT_LENGTH and number records of NUMBER_STRUCT_LENGTH.
     */
    public static final int PB_NAME1_ADR = 90592;
    public static final int PB_NAME1_LEN = 14400;
    public static final int PB_NUMBER1_ADR = 104992;
    public static final int PB_NUMBER1_LEN = 19200;
    public static final int PB_NAME2_ADR = 352256;
    public static final int PB_NAME2_LEN = 14400;
    public static final int PB_NUMBER2_ADR = 366656;
    public static final int PB_NUMBER2_LEN = 19200;
    // Name Struct
    public static final int NAME_STRUCT_LENGTH = 36;
    /**
     * Record size for the four types COMfortel2600/1600/1200/1400; bytes 36..51 carry the second
     * 16 characters of the name.
     */
    public static final int NAME_STRUCT_LENGTH2 = 52;
    public static final int NAME_STRUCT_NAME_OFFSET = 0;
    public static final int NAME_STRUCT_NAME_LEN = 16;
    public static final int NAME_STRUCT_TYP_OFFSET = 17;
    /**
     * Four 2-byte number index slots occupy bytes 20..27 of a name record; slot j starts at 20 + 2
     * × j.
     */
    public static final int NAME_STRUCT_NRIDX_OFFSET = 20;
    public static final int NAME_STRUCT_NRIDX_COUNT = 4;
    public static final int NAME_STRUCT_NRIDX_LEN = 2;
    /**
     * Byte 32 holds the zero-based slot (0..3) of the standard number, byte 33 the fixed ring tone
     * number used when no wav file is set.
     */
    public static final int NAME_STRUCT_DEFAULTNR_OFFSET = 32;
    public static final int NAME_STRUCT_MELODIE_OFFSET = 33;
    public static final int NAME_STRUCT_NAME2_OFFSET = 36;
    public static final int NAME_STRUCT_NAME2_LEN = 16;
    // Number Struct
    public static final int NUMBER_STRUCT_LENGTH = 48;
    public static final int NUMBER_STRUCT_NUMBER_OFFSET = 0;
    public static final int NUMBER_STRUCT_NUMBER_LEN = 40;
    /**
     * Byte 43 of a number record packs the number type in bits 0..6 and the external/internal flag
     * in bit 7; bytes 44..45 point back to the owning name.
     */
    public static final int NUMBER_STRUCT_TYP_OFFSET = 43;
    public static final int NUMBER_STRUCT_NAMEIDX_OFFSET = 44;
    public static final int NUMBER_STRUCT_NAMEIDX_LEN = 2;
    // Ansagen Struct
    public static final int ANSAGEN_STRUCT_LENGTH = 16;
    /**
     * Byte 0 of an announcement record carries the active flag in bit 0; the function byte is
     * stored zero-based.
     */
    public static final int ANSAGEN_STRUCT_NAME_OFFSET = 1;
    public static final int ANSAGEN_STRUCT_NAME_LEN = 13;
    public static final int ANSAGEN_STRUCT_FKT_OFFSET = 14;
    public static final int ANSAGEN_X600_STRUCT_LENGTH = 64;
    public static final int ANSAGEN_X600_STRUCT_NAME_OFFSET = 1;
    public static final int ANSAGEN_X600_STRUCT_NAME_LEN = 60;
    public static final int ANSAGEN_X600_STRUCT_FKT_OFFSET = 62;
    // WavFiles Struct
    public static final int WAVFILE_STRUCT_LENGTH = 16;
    /**
     * A non-zero byte 0 in a wav record marks that the name following it is used as ring tone.
     */
    public static final int WAVFILE_STRUCT_NAME_OFFSET = 1;
    public static final int WAVFILE_STRUCT_NAME_LEN = 13;
    public static final int WAVFILE_x600_STRUCT_LENGTH = 64;
    public static final int WAVFILE_x600_STRUCT_NAME_OFFSET = 1;
    public static final int WAVFILE_x600_STRUCT_NAME_LEN = 60;
    // Nummer Indizierung und Bänke
    public static final int INDEX_BITS_BANK2 = 0x4000;
    public static final int INDEX_BITS_BANK5 = 0xC000;
    public static final int INDEX_BANK_MASK = 0xF000;
    public static final int INDEX_MASK = 0x0FFF;
    /**
     * Bank 0xC000 continues where bank 0x4000 ends, so its positions are offset by this count when
     * addressing the number image.
     */
    public static final int MAXENTRIES_PER_BANK = 400;
    public static final int MAXENTRIES_PER_BANK_X600 = 800;

    /**
     * Translate Bytefields from Comfortel to Java Class
     *
     * @param pbNamen Namens Bytefeld
     * @param pbNummern Nummernbytefeld
     * @param pbAnsagen Ansagenbytefeld
     * @param pbWavFiles Wavdateiennamen Bytefeld
     * @param type Telefontyp
     * @return ArrayList(PhoneBookComponent) Telefonbucheintraege
     */
    public static ArrayList translateFromByteArrays(byte[] pbNamen, byte[] pbNummern, byte[] pbAnsagen,
            byte[] pbWavFiles, TELEFON_TYPE type) {
        // Raw list; elements are PhonebookComponent instances and are later sorted with their
        // natural ordering.
        ArrayList phonebook = new ArrayList();

        // Record count comes from the name image length, e.g. 14400 bytes give 400 records of 36
        // bytes or 276 records of 52 bytes (the 48-byte remainder is ignored).
        int maxEntries = 0;
        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
        || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
            maxEntries = pbNamen.length / NAME_STRUCT_LENGTH2;
        }
        else {
            maxEntries = pbNamen.length / NAME_STRUCT_LENGTH;
        }

        for (int i = 0; i < maxEntries; i++) {

            // A fresh component per record; it is added only when the record has a non-empty name.
            PhonebookComponent actual = new PhonebookComponent();
            // Any Throwable raised while reading a record is caught below, so that record is
            // dropped and reading continues with the next one.
            try {

                // Telefonbucheintrag
                String name = "";
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // First name part: 16 bytes at the start of the 52-byte record.
                    name
                    = StringByteConv.getBytesString(pbNamen, i * NAME_STRUCT_LENGTH2 + 0, NAME_STRUCT_NAME_LEN);
                    // Second name part at byte 36 is appended directly, so a 32-character name is
                    // rebuilt from the two halves.
                    String part2 = StringByteConv.getBytesString(pbNamen, i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_NAME2_OFFSET,
                            NAME_STRUCT_NAME_LEN);
                    if (part2 != null) {
                        name += part2;
                    }
                }
                else {
                    name
                    = StringByteConv.getBytesString(pbNamen, i * NAME_STRUCT_LENGTH + 0, NAME_STRUCT_NAME_LEN);
                }
                // Ansage
                String ansageName = "";
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // Announcement records are indexed by the same i as name records, so pbAnsagen
                    // must hold at least maxEntries records.
                    ansageName
                    = StringByteConv.getBytesString(pbAnsagen, i * ANSAGEN_X600_STRUCT_LENGTH + ANSAGEN_X600_STRUCT_NAME_OFFSET,
                            ANSAGEN_X600_STRUCT_NAME_LEN);
                }
                else {
                    ansageName
                    = StringByteConv.getBytesString(pbAnsagen, i * ANSAGEN_STRUCT_LENGTH + ANSAGEN_STRUCT_NAME_OFFSET, ANSAGEN_STRUCT_NAME_LEN);
                }
                boolean ansageActive = false;
                int ansageFkt = 0;
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // Only bit 0 of the first byte decides activity; the function stays 0 when
                    // inactive.
                    if ((pbAnsagen[i * ANSAGEN_X600_STRUCT_LENGTH] & 0x01) == 0x01) {
                        ansageActive = true;
                        // The stored function is zero-based, so a stored 2 yields function 3; the
                        // byte is signed, so values above 127 become negative before adding 1.
                        ansageFkt = pbAnsagen[i * ANSAGEN_X600_STRUCT_LENGTH + ANSAGEN_X600_STRUCT_FKT_OFFSET] + 1;
                    }
                }
                else {
                    if ((pbAnsagen[i * ANSAGEN_STRUCT_LENGTH] & 0x01) == 0x01) {
                        ansageActive = true;
                        ansageFkt = pbAnsagen[i * ANSAGEN_STRUCT_LENGTH + ANSAGEN_STRUCT_FKT_OFFSET] + 1;
                    }
                }

                // falls Name gegeben, Telefonbucheintrag anlegen
                if ((name != null) && (name.length() > 0)) {
                    actual.setName(name);
                    actual.setAbAnsageName(ansageName);
                    actual.setAbAnsageAktiv(ansageActive);
                    actual.setAbAnsageFkt(ansageFkt);
                    // PhoneBookCallNumberObjects anlegen
                    for (int j = 0; j < NAME_STRUCT_NRIDX_COUNT; j++) {
                        int index = 0;
                        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                        || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                            // Reads the 2-byte index of slot j; for record i on the 52-byte layout
                            // this starts at 52 × i + 20 + 2 × j.
                            index
                            = UnConv
                            .byteArrayToInt(pbNamen, i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_NRIDX_OFFSET + j
                            * NAME_STRUCT_NRIDX_LEN, NAME_STRUCT_NRIDX_LEN);
                        }
                        else {
                            index
                            = UnConv
                            .byteArrayToInt(pbNamen, i * NAME_STRUCT_LENGTH + NAME_STRUCT_NRIDX_OFFSET + j
                            * NAME_STRUCT_NRIDX_LEN, NAME_STRUCT_NRIDX_LEN);
                        }
                        int nrIndex = 0;
                        // Example: 0xC005 gives nrIndex 5 and bank 0xC000; 0x400A gives nrIndex 10
                        // and bank 0x4000.
                        nrIndex = index & INDEX_MASK;
                        int bank = (index & INDEX_BANK_MASK);
                        // Indexes with any other bank nibble (e.g. 0x0000 in a cleared slot) or a
                        // position at or beyond the per-bank limit are ignored.
                        if ((bank == INDEX_BITS_BANK2 || bank == INDEX_BITS_BANK5) && nrIndex >= 0
                        && nrIndex < getMAXENTRIES_PER_BANK(type)) {
                            if (bank == INDEX_BITS_BANK5) {
                                // Bank 0xC000 entries follow bank 0x4000 in the number image, so
                                // 0xC005 on a 2600 type becomes record 805 at byte 805 × 48 =
                                // 38640.
                                nrIndex += getMAXENTRIES_PER_BANK(type);
                            }
                            translateByteArrayToNumber(pbNummern, nrIndex, actual.getCallNumberObject(j));
                        }
                    }
                    // Rest der Daten des Phonebookcomponent füllen
                    int defaultCallNumber = 0;
                    if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                    || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                        // Masked to 0..255 so a high byte is not read as negative.
                        defaultCallNumber = pbNamen[i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_DEFAULTNR_OFFSET] & 0x00FF;
                    }
                    else {
                        defaultCallNumber = pbNamen[i * NAME_STRUCT_LENGTH + NAME_STRUCT_DEFAULTNR_OFFSET] & 0x00FF;
                    }
                    // Only slot numbers 0..3 are accepted; other values leave the component's
                    // standard number unchanged.
                    if ((defaultCallNumber >= 0) && (defaultCallNumber <= 3)) {
                        actual.setStandardCallNumber(defaultCallNumber);
                    }
                    boolean wavMelodie = false;
                    if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                    || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                        // The first byte of the wav record decides between a wav file name and a
                        // fixed melody number.
                        wavMelodie
                        = (pbWavFiles[i * WAVFILE_x600_STRUCT_LENGTH]) != 0 ? true : false;
                    }
                    else {
                        wavMelodie
                        = (pbWavFiles[i * WAVFILE_STRUCT_LENGTH]) != 0 ? true : false;
                    }
                    if (wavMelodie) {
                        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                        || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                            String wavMelName
                            = StringByteConv.getBytesString(pbWavFiles, i * WAVFILE_x600_STRUCT_LENGTH + WAVFILE_x600_STRUCT_NAME_OFFSET,
                                    WAVFILE_x600_STRUCT_NAME_LEN);
                            // The wav file name is passed as the second argument of setFromString
                            // with null as the first.
                            actual.getRingTone().setFromString(null, wavMelName);
                        }
                        else {
                            String wavMelName
                            = StringByteConv.getBytesString(pbWavFiles, i * WAVFILE_STRUCT_LENGTH + WAVFILE_STRUCT_NAME_OFFSET,
                                    WAVFILE_STRUCT_NAME_LEN);
                            actual.getRingTone().setFromString(null, wavMelName);
                        }
                    }
                    else {
                        // Without a wav file the melody byte of the name record, masked to 0..255,
                        // is passed as its decimal string, e.g. byte 0x0C becomes "12".
                        int melodie = 0;
                        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                        || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                            melodie = (pbNamen[i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_MELODIE_OFFSET] & 0x00FF);
                        }
                        else {
                            melodie = (pbNamen[i * NAME_STRUCT_LENGTH + NAME_STRUCT_MELODIE_OFFSET] & 0x00FF);
                        }
                        actual.getRingTone().setFromString(null, Integer.toString(melodie));
                    }
                    // und das ganze der ArrayList hinzufügen
                    phonebook.add(actual);
                }
            }
            catch (Throwable ex) {
                // The exception text is taken and not used further; the record is simply skipped.
                String s = ex.toString();
            }
        } // end for
        // Sortieren
        Collections.sort(phonebook);
        return phonebook;
    }

    /**
     * Fills one call number object from the 48-byte number record at position index; index is
     * already the combined position across both banks.
     */
    private static void translateByteArrayToNumber(byte[] pbNumber, int index,
            PhoneBookCallNumberObject pbCallNumberObject) {
        // Number
        int numberTyp = PhonebookNumberTyps.getNumberTyp(pbNumber[index * NUMBER_STRUCT_LENGTH
        + NUMBER_STRUCT_TYP_OFFSET]
        & 0x7F);
        int extIntTyp
        = PhonebookNumberTyps.getExtIntTyp(pbNumber[index * NUMBER_STRUCT_LENGTH + NUMBER_STRUCT_TYP_OFFSET] & 0x80);
        // Macro and comment entries are always marked internal, regardless of bit 7 in the record.
        if ((numberTyp == PhonebookNumberTyps.MACRO) || (numberTyp == PhonebookNumberTyps.KOMMENTAR)) {
            extIntTyp = PhonebookComponent.INTERN;
        }
        String number = "";
        // Typ 4: Makrotext
        if (numberTyp == PhonebookNumberTyps.MACRO) {
            // Macros are decoded through the special character table; other types are read as
            // plain text of up to 40 bytes.
            number = translateByteArrayToMacroText(pbNumber, index * NUMBER_STRUCT_LENGTH, NUMBER_STRUCT_NUMBER_LEN);
        }
        else {
            number = StringByteConv.getBytesString(pbNumber, index * NUMBER_STRUCT_LENGTH, NUMBER_STRUCT_NUMBER_LEN);
        }
        pbCallNumberObject.setCallNumber(number);
        pbCallNumberObject.setCallNumberTyp(numberTyp);
        pbCallNumberObject.setExtIntTyp(extIntTyp);
    }

    /**
     * Translate Javaclass to Bytefields
     *
     * @param phonebook Telefonbucheintraege
     * @param pbNamen Namens Bytefeld
     * @param pbNummern Nummernbytefeld
     * @param pbAnsagen Ansagenbytefeld
     * @param pbWavFiles Wavdateiennamen Bytefeld
     * @param type Telefontyp
     */
    public static void translateToByteArrays(ArrayList phonebook, byte[] pbNamen, byte[] pbNummern, byte[] pbAnsagen,
            byte[] pbWavFiles, TELEFON_TYPE type) {
        // Next free number record; shared by all entries so their numbers are packed one after
        // another in the number image.
        int nummerIdx = 0;

        // Same record count as when reading; entries beyond it in the list are not written.
        int maxEntries = 0;
        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
        || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
            maxEntries = pbNamen.length / NAME_STRUCT_LENGTH2;
        }
        else {
            maxEntries = pbNamen.length / NAME_STRUCT_LENGTH;
        }
        // Felder löschen
        int k;
        // All four images are zeroed first, so unused name slots read back as empty names and
        // unused index slots carry bank nibble 0, which the reader skips.
        for (k = 0; k < pbNamen.length; k++) {
            pbNamen[k] = 0;
        }
        for (k = 0; k < pbNummern.length; k++) {
            pbNummern[k] = 0;
        }
        for (k = 0; k < pbAnsagen.length; k++) {
            pbAnsagen[k] = 0;
        }
        for (k = 0; k < pbWavFiles.length; k++) {
            pbWavFiles[k] = 0;
        }
        // Einträge füllen
        for (int i = 0; i < phonebook.size() && i < maxEntries; i++) {
            // Bank-tagged index of this name record, written into each of its number records; e.g.
            // i = 805 on a 2600 type gives 0xC000 | 5 = 0xC005, i = 10 on another type gives
            // 0x400A.
            int index = INDEX_BITS_BANK2 | i;
            if (i >= getMAXENTRIES_PER_BANK(type)) {
                index = INDEX_BITS_BANK5 | (i - getMAXENTRIES_PER_BANK(type));
            }
            // Name
            PhonebookComponent actual = (PhonebookComponent) phonebook.get(i);
            // Names longer than 16 characters are split into the first 16 and the remainder.
            if (actual.getName().length() > NAME_STRUCT_NAME_LEN) {
                byte[] namePart1 = StringByteConv.getStringBytes(actual.getName(), NAME_STRUCT_NAME_LEN);
                byte[] namePart2
                = StringByteConv.getStringBytes(actual.getName().substring(NAME_STRUCT_NAME_LEN), actual.getName().length() - NAME_STRUCT_NAME_LEN);
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // The remainder goes to byte 36 of the 52-byte record, where the reader picks
                    // up the second part.
                    System.arraycopy(namePart1, 0, pbNamen, i * NAME_STRUCT_LENGTH2, namePart1.length);
                    System.arraycopy(namePart2, 0, pbNamen, i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_NAME2_OFFSET,
                            namePart2.length);
                }
                else { // the older record holds no second part of the name
                    // Only the first 16 characters are written here; the rest of the name is not
                    // stored.
                    System.arraycopy(namePart1, 0, pbNamen, i * NAME_STRUCT_LENGTH, namePart1.length);
                }
            }
            else {
                // A name of at most 16 characters is copied to the start of the record; zeroed
                // bytes follow it.
                byte[] bytes = StringByteConv.getStringBytes(actual.getName(), actual.getName().length());
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    System.arraycopy(bytes, 0, pbNamen, i * NAME_STRUCT_LENGTH2, bytes.length);
                }
                else {
                    System.arraycopy(bytes, 0, pbNamen, i * NAME_STRUCT_LENGTH, bytes.length);
                }
            }
            if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
            || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                // The active flag is derived from the function alone: any non-zero function sets
                // bit 0, function 0 leaves it clear.
                pbAnsagen[i * ANSAGEN_X600_STRUCT_LENGTH] = unITB0(actual.getAbAnsageFkt() == 0 ? 0 : 1);
            }
            else {
                pbAnsagen[i * ANSAGEN_STRUCT_LENGTH] = unITB0(actual.getAbAnsageFkt() == 0 ? 0 : 1);
            }
            // The announcement name is written even when the function is 0.
            byte[] bytes = StringByteConv.getStringBytes(actual.getAbAnsageName(), actual.getAbAnsageName().length());
            if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
            || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                System.arraycopy(bytes, 0, pbAnsagen, i * ANSAGEN_X600_STRUCT_LENGTH + ANSAGEN_X600_STRUCT_NAME_OFFSET,
                        bytes.length);
            }
            else {
                System.arraycopy(bytes, 0, pbAnsagen, i * ANSAGEN_STRUCT_LENGTH + ANSAGEN_STRUCT_NAME_OFFSET,
                        bytes.length);
            }
            // The function is stored zero-based, so function 3 is written as byte 2; function 0
            // leaves the byte at zero.
            if (actual.getAbAnsageFkt() > 0) {
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    pbAnsagen[i * ANSAGEN_X600_STRUCT_LENGTH + ANSAGEN_X600_STRUCT_FKT_OFFSET]
                    = (byte)(actual.getAbAnsageFkt() - 1);
                }
                else {
                    pbAnsagen[i * ANSAGEN_STRUCT_LENGTH + ANSAGEN_STRUCT_FKT_OFFSET] = (byte)(actual.getAbAnsageFkt() - 1);
                }
            }

            // Slot of the standard number; -1 until a number that is neither comment nor macro is
            // found.
            int defaultNumberIndex = -1;
            // Stops taking numbers once nummerIdx reaches maxEntries, the name record count, even
            // mid-entry.
            for (int j = 0; j < NAME_STRUCT_NRIDX_COUNT && nummerIdx < maxEntries; j++) {
                PhoneBookCallNumberObject pbObj = actual.getCallNumberObject(j);
                // Empty numbers get no number record and their index slot stays zero, so the
                // reader ignores them.
                if (pbObj.getCallNumber().length() > 0) {
                    // Same bank split as for names: e.g. nummerIdx 805 on a 2600 type gives
                    // 0xC005, nummerIdx 399 on another type gives 0x418F.
                    int realIndex = nummerIdx | INDEX_BITS_BANK2;
                    if (nummerIdx >= getMAXENTRIES_PER_BANK(type)) {
                        realIndex = (nummerIdx - getMAXENTRIES_PER_BANK(type)) | INDEX_BITS_BANK5;
                    }
                    if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                    || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                        UnConv.intToByteArray(realIndex,
                                pbNamen, i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_NRIDX_OFFSET + j * NAME_STRUCT_NRIDX_LEN,
                                NAME_STRUCT_NRIDX_LEN);
                    }
                    else {
                        UnConv.intToByteArray(realIndex,
                                pbNamen, i * NAME_STRUCT_LENGTH + NAME_STRUCT_NRIDX_OFFSET + j * NAME_STRUCT_NRIDX_LEN,
                                NAME_STRUCT_NRIDX_LEN);
                    }

                    // Writes the number record and stores this name's bank-tagged index into it as
                    // back pointer.
                    translateNumberToByteArray(pbObj, pbNummern, nummerIdx, index);
                    nummerIdx++;
                    // The first slot holding a dialable number (not comment, not macro) becomes
                    // the standard number.
                    if ((defaultNumberIndex == -1) && ((pbObj.getCallNumberTyp() != PhonebookNumberTyps.KOMMENTAR)
                    && (pbObj.getCallNumberTyp() != PhonebookNumberTyps.MACRO))) {
                        defaultNumberIndex = j;
                    }
                }
            }
            // When every number is a comment, macro or empty, slot 0 is stored as standard number.
            if (defaultNumberIndex == -1) {
                defaultNumberIndex = 0;
            }
            // Rest Struct belegen
            if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
            || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                // Any standard number chosen on the component is replaced by the slot computed
                // above.
                pbNamen[i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_DEFAULTNR_OFFSET] = (byte) defaultNumberIndex;
            }
            else {
                pbNamen[i * NAME_STRUCT_LENGTH + NAME_STRUCT_DEFAULTNR_OFFSET] = (byte) defaultNumberIndex;
            }

            // Melodien
            if (actual.getRingTone().isWavRingToneActive()) {
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // Flag byte 1 is what the reader tests (any non-zero value) to pick the wav
                    // name.
                    pbWavFiles[i * WAVFILE_x600_STRUCT_LENGTH] = 1;
                    byte[] wavFileName = StringByteConv.getStringBytes(actual.getRingTone().getWavFileName(),
                            actual.getRingTone().getWavFileName().length());
                    System.arraycopy(wavFileName, 0, pbWavFiles, i * WAVFILE_x600_STRUCT_LENGTH
                    + WAVFILE_x600_STRUCT_NAME_OFFSET, wavFileName.length);
                }
                else {
                    pbWavFiles[i * WAVFILE_STRUCT_LENGTH] = 1;
                    byte[] wavFileName = StringByteConv.getStringBytes(actual.getRingTone().getWavFileName(),
                            actual.getRingTone().getWavFileName().length());
                    System.arraycopy(wavFileName, 0, pbWavFiles, i * WAVFILE_STRUCT_LENGTH + WAVFILE_STRUCT_NAME_OFFSET,
                            wavFileName.length);
                }
            }
            else {
                if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600
                || type == TELEFON_TYPE.COMfortel1200 || type == TELEFON_TYPE.COMfortel1400) {
                    // Without a wav file only the fixed ring tone number is stored; values above
                    // 255 keep just their low 8 bits.
                    pbNamen[i * NAME_STRUCT_LENGTH2 + NAME_STRUCT_MELODIE_OFFSET]
                    = (byte) actual.getRingTone().getFixRingToneNr();
                }
                else {
                    pbNamen[i * NAME_STRUCT_LENGTH + NAME_STRUCT_MELODIE_OFFSET]
                    = (byte) actual.getRingTone().getFixRingToneNr();
                }
            }
        }
    }

    /**
     * Writes one call number into the 48-byte number record at position index; indexPointer is the
     * bank-tagged index of the owning name record.
     */
    private static void translateNumberToByteArray(PhoneBookCallNumberObject pbObj, byte[] pbNummern, int index,
            int indexPointer) {
        // Typ 4: Makrotext
        if (pbObj.getCallNumberTyp() == PhonebookNumberTyps.MACRO) {
            // Macros are encoded through the special character table, at most 40 characters.
            translateMacroTextToByteArray(pbObj.getCallNumber(),
                    pbNummern, index * NUMBER_STRUCT_LENGTH, NUMBER_STRUCT_NUMBER_LEN);
        }
        else {
            byte[] number = StringByteConv.getStringBytes(pbObj.getCallNumber(), pbObj.getCallNumber().length());
            System.arraycopy(number, 0, pbNummern, index * NUMBER_STRUCT_LENGTH, number.length);
        }
        if ((pbObj.getCallNumberTyp() == PhonebookNumberTyps.MACRO)
        || (pbObj.getCallNumberTyp() == PhonebookNumberTyps.KOMMENTAR)) {
            // Changes the passed object as well as the record: macros and comments always end up
            // internal.
            pbObj.setExtIntTyp(PhonebookComponent.INTERN);
        }
        // Combines the type value and the external/internal value into byte 43, matching the read
        // side that splits it with 0x7F and 0x80.
        pbNummern[index * NUMBER_STRUCT_LENGTH + NUMBER_STRUCT_TYP_OFFSET] = (byte)(PhonebookNumberTyps
        .getEtsValue(pbObj.getCallNumberTyp())
        | PhonebookNumberTyps.getEtsValueForExtInt(pbObj.getExtIntTyp()));
        // Back pointer from the number to its name record, in 2 bytes at offset 44.
        UnConv.intToByteArray(indexPointer, pbNummern, index * NUMBER_STRUCT_LENGTH + NUMBER_STRUCT_NAMEIDX_OFFSET,
                NUMBER_STRUCT_NAMEIDX_LEN);
    }

    /**
     * Translate a macrotext to etsinumber bytes
     *
     * @param number Makrotext
     * @param byteArr Zielbytefeld
     * @param offset Startposition im Zielbytefeld
     * @param len maximale Anzahl Zeichen
     */
    public static void translateMacroTextToByteArray(String number, byte[] byteArr, int offset, int len) {
        // Writes one byte per character, at most len, and leaves the rest of the field untouched;
        // e.g. "0w12h" becomes 0x30 0x0F 0x31 0x32 0x13.
        int i = 0;
        while ((i < number.length()) && (i < len)) {
            switch (number.charAt(i)) {
                case 'W':
                case 'w':
                    // Upper and lower case W map to the same code; the reverse translation always
                    // yields upper case.
                    byteArr[offset + i] = 0x0F;
                    break;
                case '-':
                    byteArr[offset + i] = 0x10;
                    break;
                case '=':
                    byteArr[offset + i] = 0x11;
                    break;
                case '<':
                    byteArr[offset + i] = 0x12;
                    break;
                case 'H':
                case 'h':
                    byteArr[offset + i] = 0x13;
                    break;
                default:
                    // Any other character is cast to byte, keeping only its low 8 bits.
                    byteArr[offset + i] = (byte) number.charAt(i);
                    break;
            }
            i++;
        }
    }

    /**
     * Reverses the macro encoding for up to len bytes starting at offset, returning the decoded
     * text.
     */
    private static String translateByteArrayToMacroText(byte[] byteArr, int offset, int len) {
        String number = "";
        int i = 0;
        // Stops at the first zero byte; since Java bytes are signed, any byte 0x80..0xFF also ends
        // the text, so the default case only sees 0x01..0x7F.
        while ((i < len) && (byteArr[offset + i] > 0)) {
            switch (byteArr[offset + i] & 0x00FF) {
                case 0x0F:
                    number += 'W';
                    break;
                case 0x10:
                    number += '-';
                    break;
                case 0x11:
                    number += '=';
                    break;
                case 0x12:
                    number += '<';
                    break;
                case 0x13:
                    number += 'H';
                    break;
                default:
                    // Other bytes are taken as the character with the same code, e.g. 0x35 gives
                    // '5'.
                    number += (char)(byteArr[offset + i] & 0x00FF);
                    break;
            }
            i++;
        }
        return number;
    }

    /**
     * Per-bank number capacity: 800 for COMfortel2600, 1600, 1200 and 1400, 400 for any other
     * type; used both to split indexes into banks and to bound bank positions.
     */
    private static int getMAXENTRIES_PER_BANK(TELEFON_TYPE type) {
        if (type == TELEFON_TYPE.COMfortel2600 || type == TELEFON_TYPE.COMfortel1600 || type == TELEFON_TYPE.COMfortel1200
        || type == TELEFON_TYPE.COMfortel1400) {
            return MAXENTRIES_PER_BANK_X600;
        }
        return MAXENTRIES_PER_BANK;
    }

}
