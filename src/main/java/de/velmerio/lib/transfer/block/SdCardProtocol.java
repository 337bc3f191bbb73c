/*
 * Encodes request parameters for card file operations and decodes directory listings from a byte
 * block. Each parameter is a type byte, an unsigned length byte and that many payload bytes, and a
 * zero type byte ends a parameter list. encodeParameters picks the parameters for the block type
 * held in ParamValues and writes them one after another. decodeParameters walks a listing entry by
 * entry, filling ParamValues through decodeOneParameter and turning each entry into an
 * SdCardFileInfo. ParamValues carries the inputs to encoding and collects the decoded results.
 */
package de.velmerio.lib.transfer.block;

import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Protokollspezifische Codierung von Datenelementen...
 */
public class SdCardProtocol
{
     /**
      * Scratch buffer size for most request types; only the written prefix is copied into the
      * result.
      */
     public static final int MAX_FILE_PART_SIZE     = 1024*1024;
     public static final int MAX_FILE_DIR_PART_SIZE = 512;

     /**
      * Type byte plus length byte, which precede every parameter payload.
      */
     public static final int PARAM_HEADER_SIZE    = 2;

     public static final int PARAM_FILE_PATH    = 1;
     public static final int PARAM_FILE_PROP    = 2;
     public static final int PARAM_FILE_NAME    = 3;
     public static final int PARAM_MSG_NR       = 4;
     public static final int PARAM_MSG_NAME     = 5;
     public static final int PARAM_FILE_OFFSET = 6;
     public static final int PARAM_FILE_LENGTH = 7;


     /**
      * Returns a new array holding exactly the encoded parameters, or null for block types not
      * listed. Types 28, 38 and 39 carry only the path, using a 1024-byte scratch buffer, and 34
      * and 37 also carry only the path. Types 31 and 35 carry path, offset and length in that
      * order; for the path "CF2500/MESSAGES" such a block is 18 + 6 + 6 = 30 bytes. fileWithPath
      * must be set, or encoding throws IllegalArgumentException.
      */
     public byte[] encodeParameters(ParamValues values)
     {
         byte[] blockData = null;
         int paramLen = 0;

         switch (values.blockType)
         {
             case 28:
             case 38:
             case 39:
                 paramLen = 0;
                 byte[] omParamBuffer = new byte[1024];
                 paramLen = encodeOneParameter(PARAM_FILE_PATH, values, omParamBuffer, paramLen);
                 blockData = new byte[paramLen];
                 System.arraycopy(omParamBuffer, 0, blockData, 0, blockData.length);
                 break;

             case 34:
             case 37:
                 paramLen = 0;
                 byte[] fileParamBuffer = new byte[MAX_FILE_PART_SIZE];
                 paramLen = encodeOneParameter(PARAM_FILE_PATH, values, fileParamBuffer, paramLen);
                 blockData = new byte[paramLen];
                 System.arraycopy(fileParamBuffer, 0, blockData, 0, blockData.length);
                 break;

             case 31:
                 paramLen = 0;
                 byte[] readOpenParams = new byte[MAX_FILE_PART_SIZE];
                 paramLen = encodeOneParameter(PARAM_FILE_PATH, values, readOpenParams, paramLen);
                 paramLen = encodeOneParameter(PARAM_FILE_OFFSET, values, readOpenParams, paramLen);
                 paramLen = encodeOneParameter(PARAM_FILE_LENGTH, values, readOpenParams, paramLen);
                 blockData = new byte[paramLen];
                 System.arraycopy(readOpenParams, 0, blockData, 0, blockData.length);
                 break;

             case 35:
                 paramLen = 0;
                 byte[] writeOpenParams = new byte[MAX_FILE_PART_SIZE];
                 paramLen = encodeOneParameter(PARAM_FILE_PATH, values, writeOpenParams, paramLen);
                 paramLen = encodeOneParameter(PARAM_FILE_OFFSET, values, writeOpenParams, paramLen);
                 paramLen = encodeOneParameter(PARAM_FILE_LENGTH, values, writeOpenParams, paramLen);
                 blockData = new byte[paramLen];
                 System.arraycopy(writeOpenParams, 0, blockData, 0, blockData.length);
                 break;


             default:
                 break;
         }
         return blockData;
     }

     /**
      * Only block type 30 is decoded; any other type returns the offset unchanged.
      * blockValues.fileInfoList must already hold a list, because neither ParamValues constructor
      * creates one. fileWithPath serves as the parent path of every decoded entry.
      */
     public int decodeParameters(byte blockDat[], int offset, ParamValues blockValues)
     {
         int decodeOffset = offset;
         switch (blockValues.blockType)
         {
             case 30:
                 boolean fileEnd = false;
                 while (!fileEnd)
                 {
                     // Name and caller fields are cleared for each entry, so a missing optional
                     // number or name, or the end of the list, is not mistaken for the previous
                     // entry's value.
                     blockValues.cleanSomeValues();
                     decodeOffset = decodeOneParameter(PARAM_FILE_NAME , blockDat, decodeOffset , blockValues);
                     // A null name means decodeOneParameter met a zero type byte or the buffer
                     // end, which ends the listing.
                     if (blockValues.fileName != null)
                     {
                         SdCardFileInfo fileInfo = new SdCardFileInfo(blockValues.fileWithPath, blockValues.fileName); // Dateiname
                         decodeOffset = decodeOneParameter(PARAM_FILE_PROP, blockDat, decodeOffset, blockValues);

                         fileInfo.setIsDirectory(blockValues.isDirectory); // Properties
                         fileInfo.setLen(blockValues.fileLen);
                         fileInfo.setDate(blockValues.fileDate);

                         // Number and name are optional; when they are absent, these calls stop at
                         // the next entry's name parameter without consuming it.
                         decodeOffset = decodeOneParameter(PARAM_MSG_NR, blockDat, decodeOffset, blockValues);
                         fileInfo.setRufnummer(blockValues.rufNr);

                         decodeOffset = decodeOneParameter(PARAM_MSG_NAME, blockDat, decodeOffset, blockValues);
                         fileInfo.setRufName(blockValues.rufName);
                         blockValues.fileInfoList.add(fileInfo);
                     }
                     else
                     {
                         fileEnd = true;
                     }
                 }
                 break;

             default:
                 break;
         }
         return decodeOffset;
     }

     /**
      * Aufgrund von Parametertypen werden die passende Anzahl an zu uebertragenden
      * Bytes sowie deren Formatierung bestimmt.
      *
      * @param paramType      Kennung des Parameters
      * @param values         Werte, die uebertragen werden sollen
      * @param omParamBuffer  Enthaelt den aktuell zu uebertragenden Parameterblock
      * @param editedParamLen aktuelle Laenge der Parameter
      * @return               aktuelle Laenge der Parameter
      */
     private int encodeOneParameter(int paramType, ParamValues values, byte[] omParamBuffer, int editedParamLen)
     {
         switch (paramType)
         {
             case PARAM_FILE_PATH:
                 if (values.fileWithPath == null)
                     throw new IllegalArgumentException("Invalid directory parameter");

                 // The length byte counts the terminating zero written after the string, e.g.
                 // "CF2500/MESSAGES" (15 characters) gives 1, 16, the 15 bytes and 0, 18 bytes in
                 // all.
                 omParamBuffer[editedParamLen++] = (byte)PARAM_FILE_PATH;
                 omParamBuffer[editedParamLen++] = (byte)(values.fileWithPath.length()+1);
                 editedParamLen = encodeString(values.fileWithPath,omParamBuffer, editedParamLen);
                 omParamBuffer[editedParamLen++] = 0;
                 break;

             // Offset and length each take a fixed 4-byte payload written by
             // UnConv.intToByteArray, 6 bytes including the header.
             case PARAM_FILE_OFFSET:
                 omParamBuffer[editedParamLen++] = (byte) PARAM_FILE_OFFSET;
                 omParamBuffer[editedParamLen++] = 4;
                 UnConv.intToByteArray(values.fileOffset, omParamBuffer, editedParamLen, 4);
                 editedParamLen += 4;
                 break;

             case PARAM_FILE_LENGTH:
                 omParamBuffer[editedParamLen++] = (byte) PARAM_FILE_LENGTH;
                 omParamBuffer[editedParamLen++] = 4;
                 UnConv.intToByteArray(values.fileLen, omParamBuffer, editedParamLen, 4);

                 editedParamLen += 4;
                 break;

             // These types are only decoded, so encoding them writes nothing and returns the
             // length unchanged.
             case PARAM_FILE_PROP:
             case PARAM_FILE_NAME:
             case PARAM_MSG_NR:
             case PARAM_MSG_NAME:
             default:
         }
         return editedParamLen;
     }

     /**
      * Aufgrund des Parametertypes wird bestimmt, welche Informationen an der aktuellen
      * Position DatenBuf[] anstehen. Die Daten werden in values gespeichert.
      *
      * @param paramType              Kennung des Parameters
      * @param DatenBuf[]             Enthaelt den aktuell dekodierten Parameterblock
      * @param bytesForOneParamRead   Offset des naechsten zu lesenden Bytes
      * @param values                 Werte, in denen die Daten gespeichert werden
      * @return                       Offset hinter den gelesenen Parametern
      */


     private int decodeOneParameter(int paramType, byte DatenBuf[], int bytesForOneParamRead, ParamValues values)
     {
         boolean endOfParams = false;

         // Stops at the buffer end, at a zero type byte, which ends a parameter list, or once the
         // wanted parameter has been handled.
         while (bytesForOneParamRead < DatenBuf.length && DatenBuf[bytesForOneParamRead] != 0 && !endOfParams)
         {
             byte paramTypeBuf;
             int paramLen;

             switch (paramType)
             {
                 // Parameters of other types are skipped until a name parameter is found.
                 case PARAM_FILE_NAME:
                     paramTypeBuf = DatenBuf[bytesForOneParamRead];
                     paramLen     = readParamLen(DatenBuf, bytesForOneParamRead);
                     if (paramTypeBuf == PARAM_FILE_NAME )
                     {
                         // Decodes with the platform default charset, trims, and removes spaces
                         // directly before the first dot, e.g. "MSG01   .WAV" becomes "MSG01.WAV".
                         values.fileName = new String(DatenBuf, bytesForOneParamRead+PARAM_HEADER_SIZE, paramLen).trim().replaceFirst("[ ]*\\.",".");
                         endOfParams = true;
                     }
                     bytesForOneParamRead += paramLen + PARAM_HEADER_SIZE;
                     break;

                 case PARAM_FILE_PROP:
                     paramTypeBuf = DatenBuf[bytesForOneParamRead];
                     paramLen     = readParamLen(DatenBuf, bytesForOneParamRead);
                     if (paramTypeBuf == PARAM_FILE_PROP)
                     {
                         // The payload needs 9 bytes: one directory flag, four length bytes and
                         // four date-and-time bytes. The offsets below count from the type byte,
                         // so the payload starts at +2.
                         if (paramLen < 9)
                             throw new IllegalArgumentException("Invalid parameter length");
                         values.isDirectory = DatenBuf[bytesForOneParamRead+2] == 1;
                         values.fileLen = UnConv.unBTI(DatenBuf[bytesForOneParamRead+3], DatenBuf[bytesForOneParamRead+4], DatenBuf[bytesForOneParamRead+5], DatenBuf[bytesForOneParamRead+6]);
                         Calendar cal = new GregorianCalendar();
                         decodeDate(DatenBuf, bytesForOneParamRead +7 , cal);
                         values.fileDate = cal.getTime();
                         endOfParams = true;
                     }
                     bytesForOneParamRead += paramLen + PARAM_HEADER_SIZE;
                     break;

                 case PARAM_MSG_NR:
                     paramTypeBuf = DatenBuf[bytesForOneParamRead];
                     paramLen     = readParamLen(DatenBuf, bytesForOneParamRead);
                     // A number is read only if it is the next parameter; otherwise the loop ends
                     // without advancing, so the following decode call sees that parameter.
                     // Consecutive number parameters overwrite one another, keeping the last.
                     if (paramTypeBuf == PARAM_MSG_NR)
                     {
                         values.rufNr = new String(DatenBuf, bytesForOneParamRead+PARAM_HEADER_SIZE, paramLen);
                         bytesForOneParamRead += paramLen + PARAM_HEADER_SIZE;
                     }
                     else endOfParams = true;
                     break;

                 case PARAM_MSG_NAME:
                     paramTypeBuf = DatenBuf[bytesForOneParamRead];
                     paramLen     = readParamLen(DatenBuf, bytesForOneParamRead);
                     if (paramTypeBuf == PARAM_MSG_NAME)
                     {
                         // Converted through StringByteConv, unlike the name and number, which use
                         // the String constructor.
                         values.rufName = StringByteConv.getBytesString(DatenBuf, bytesForOneParamRead+PARAM_HEADER_SIZE, paramLen);
                         bytesForOneParamRead += paramLen + PARAM_HEADER_SIZE;
                     }
                     else endOfParams = true;
                     break;

                 case PARAM_FILE_PATH:
                 case PARAM_FILE_OFFSET:
                 case PARAM_FILE_LENGTH:
                 default:
             }
         }
         return bytesForOneParamRead;
     }

     /**
      * Reads the unsigned length byte after the type byte, e.g. 0xC8 gives 200, and rejects it
      * unless header and payload fit in the buffer; at offset 10 that needs at least 212 bytes.
      */
     private static int readParamLen(byte DatenBuf[], int offset)
     {
         if (offset < 0 || offset + 1 >= DatenBuf.length)
             throw new IllegalArgumentException("Invalid parameter length");
         int len = DatenBuf[offset+1] & 0xFF;
         if (offset + PARAM_HEADER_SIZE + len > DatenBuf.length)
             throw new IllegalArgumentException("Invalid parameter length");
         return len;
     }

     /**
      * Copies the string's bytes in the platform default charset without a terminator and returns
      * the offset after them; the caller writes the zero.
      */
     private int encodeString(String strToStore, byte DatenBuf[], int offset)
     {
         byte rawDaten[] = strToStore.getBytes();
         System.arraycopy(rawDaten, 0, DatenBuf, offset, rawDaten.length);
         return offset+rawDaten.length;
     }


     /**
      * Dekodiert die im DatenBuf[] enthaltenen Informationen und uebertraegt sie in cal.
      * @param DatenBuf[]  beinhaltet das Datum im codierten Format (encoded) beginnend mit der
      *                    Position offset.
      * @return Offset hinter dem Datum
      */
     private int decodeDate(byte DatenBuf[], int offset, Calendar cal)
     {
         // Date
         int date = UnConv.unBTI(DatenBuf[offset],DatenBuf[offset+1]);
         // The first 16-bit value holds the day in bits 0 to 4, the month in bits 5 to 8 and the
         // years since 1980 above them. A value of 0x0A2F gives day 15 and a month field of 1,
         // stored as Calendar month 0.
         cal.set(Calendar.DAY_OF_MONTH, date&0x001f);           // 0 - 4 bit dayValue -> Tag
         date = date >> 5;                                     // shift dateAndTime by 5 bit -> Monat
         cal.set(Calendar.MONTH,  (date&0x000f)-1);             // bit 0 bis 3
         date = date >> 4;                                     // shift dateAndTime by 4 bit -> Jahr
         cal.set(Calendar.YEAR,   date+1980);                   // bit 0 bis 6, + 1980 (Basisjahr)
         // Time
         int time = UnConv.unBTI(DatenBuf[offset+2],DatenBuf[offset+3]);
         // A time value of 0x6C2A gives second field 10, stored as 20 seconds, then minute 33 and
         // hour 13.
         cal.set(Calendar.SECOND, (time&0x001f)*2);             // Bits 0 bis 4 (0-29)
         time = time >> 5;
         cal.set(Calendar.MINUTE, time&0x003f);             // Bits 5 bis 10 +
         time = time >> 6;
         cal.set(Calendar.HOUR_OF_DAY, time);                   // Bits 11 bis 15
         return offset+4;
     }

     /**
      * Inner, non-static class, so instances are created through an SdCardProtocol instance. Its
      * fields are public and are filled directly by callers and by the decoder.
      */
     public class ParamValues
     {

         public int      blockType;
         public String   fileWithPath;
         public byte[]   fileData;
         public int      fileOffset;
         public int      fileLen;
         /**
          * Receives the SdCardFileInfo entries of a decoded listing and must be assigned before
          * decoding.
          */
         public ArrayList   fileInfoList;

         public String   fileName;
         public boolean  isDirectory;
         public Date     fileDate;
         public String   rufNr;
         public String   rufName;

         public ParamValues(int blockType)
         {
             this.blockType = blockType;
         }

         public ParamValues(int blockType, String fileWithPath)
         {
             this.blockType    = blockType;
             this.fileWithPath = fileWithPath;
         }

         /**
          * Clears only the per-entry name and caller fields; the directory flag, length and date
          * are overwritten whenever a properties parameter is decoded.
          */
         public void cleanSomeValues()
         {
             fileName = null;
             rufNr    = null;
             rufName  = null;
         }
     }
}
