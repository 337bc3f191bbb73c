/*
 * Converts a phone book between the table rows held in pb_intTable and the byte-array answers of
 * the knowledge base, in both directions. loadFromFile packs each contact row into a 52-byte name
 * record and writes its numbers, announcement and WAV settings into the matching byte buffers.
 * saveToHashtable takes the same buffers, has PhoneBookTranslator decode them into components, and
 * rebuilds the contact and number rows. The column positions used when building rows in
 * saveToHashtable are the ones loadFromFile reads back: name at 2, pointers at 4 to 9, then
 * default number, melody, announcement and WAV fields at 10 to 16.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;
import de.velmerio.lib.translator.cf2500.PhonebookNumberTyps;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.util.ArrayList;
import java.util.Vector;

public class TranslateView_Telefonbuch extends TranslateView_ReadWriteFileObject {
	
	//Auf Gerät ==> 			[Text 1 = 16 Byte, Abschluss hinter Text 1 (4 Byte), 6 * ZeigerAuf Zieltabelle (je 2 Byte), 
	//						 Default-Nr (1 Byte), Melody-Nr Manuell (1 Byte) Reserve (2 Byte), Text 2  (16 Byte)   ==== Structure
	
	//Telefonbuch
	int name_offset_text1 = 0;
	/**
	 * Despite the name this is the length of text 1, so text 1 spans bytes 0 to 15.
	 */
	int name_offset_text1_offset = 16;
	/**
	 * Text 1 plus its 4-byte terminator ends at 20, which is where the first number pointer
	 * starts.
	 */
	int name_offset_text1_plus_term_length=name_offset_text1_offset+4;
	int name_offset_zeiger1 = name_offset_text1_plus_term_length;
	int name_offset_zeiger1_length = 2;
	/**
	 * Each pointer follows the previous one, so the six pointers sit at 20, 22, 24, 26, 28 and 30.
	 */
	int name_offset_zeiger2 = name_offset_zeiger1+name_offset_zeiger1_length;
	int name_offset_zeiger2_length = 2;
	int name_offset_zeiger3 = name_offset_zeiger2+name_offset_zeiger2_length;
	int name_offset_zeiger3_length = 2;
	int name_offset_zeiger4 = name_offset_zeiger3+name_offset_zeiger3_length;
	int name_offset_zeiger4_length = 2;
	int name_offset_zeiger5 = name_offset_zeiger4+name_offset_zeiger4_length;
	int name_offset_zeiger5_length = 2;
	int name_offset_zeiger6 = name_offset_zeiger5+name_offset_zeiger5_length;
	int name_offset_zeiger6_length = 2;
	/**
	 * Derived offsets: default number at 32, melody at 33, reserve at 34 and 35, text 2 at 36.
	 */
	int name_offset_def_nr = name_offset_zeiger6+name_offset_zeiger6_length;
	int name_def_nr_length = 1;
	int name_offset_mel_nr = name_offset_def_nr+name_def_nr_length;
	int name_mel_nr_length = 1;
	int name_offset_reserve = name_offset_mel_nr+name_mel_nr_length;
	int name_reserve_length = 2;
	int name_offset_text2 = name_offset_reserve+name_reserve_length;
	int name_offset_text2_length = 16;
	/**
	 * Total record length: 36 + 16 = 52 bytes, used both as the buffer size and as the stride in
	 * the name buffer.
	 */
	int name_struktur_offset = name_offset_text2+name_offset_text2_length;
	
	public TranslateView_Telefonbuch(boolean translateFromSd,Vector<FileContainer>files){
			super(translateFromSd,files);
	}

	/**
	 * Writes the rows of pb_intTable into the four byte buffers in place, then stores the buffers
	 * back into their answers; slots for rows that are not present keep their previous bytes.
	 */
	public void loadFromFile(KnowledgeBase A_kb) throws LocalizedException{
		
		TextDatVector returnVector;
		TextDatVector numberVector;
		returnVector = pb_intTable.get(__D_ITB_KONTAKT__);
		numberVector = pb_intTable.get(__D_ITB_NUMMER__);
		Question q1= A_kb.getQuestion("TelePersKwBezeichungenQuest");
		byte [] nameValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwNummernQuest");
		byte [] nummerValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwAnsagenQuest");
		byte [] ansageValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwWavKlingelQuest");
		byte [] wavValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		
		int nummernbuff_count = 0;
		// The position i picks the output slot in the name, announcement and WAV buffers, while ii
		// picks the row to read.
		for (int i=0;i<returnVector.size();i++){
			
			int ii = returnVector.getPbIntIndex(i);
			// A negative index means slot i has no row, so the whole slot is left untouched.
			if( ii > -1) {
				
				String name = returnVector.getStringElementAt(ii,2,"");
				int rufnummerNrZeiger1 = returnVector.getIntElementAt(ii,4,-1);
				int rufnummerNrZeiger2 = returnVector.getIntElementAt(ii,5,-1);
				int rufnummerNrZeiger3 = returnVector.getIntElementAt(ii,6,-1);
				int rufnummerNrZeiger4 = returnVector.getIntElementAt(ii,7,-1);
				int rufnummerNrZeiger5 = returnVector.getIntElementAt(ii,8,-1);
				int rufnummerNrZeiger6 = returnVector.getIntElementAt(ii,9,-1);
				
				int standardrufnummer = returnVector.getIntElementAt(ii,10,-1);
				int melodie = returnVector.getIntElementAt(ii,11,0);
				int ansageAktiv = returnVector.getIntElementAt(ii,12,-1);
				String ansageName = returnVector.getStringElementAt(ii,13,"");
				int ansageFkt = returnVector.getIntElementAt(ii,14,0);
				int wavAktiv =  returnVector.getIntElementAt(ii,15,0);
				String wavName =  returnVector.getStringElementAt(ii,16,"");
				
				
				//Ungültige Ansagefunktion auf 0 setzen
				if( ansageFkt > 2 ) ansageFkt = 0;
				// A fresh zeroed record per contact, so any pointer that is skipped below stays 0
				// and unused text bytes stay 0.
				byte [] namebuff = new byte[name_struktur_offset];
				
				//Text in passendes Zeichensatz codieren
				byte [] nameContent = StringByteConv.getStringBytes(name,name.length());
				
				//Name auf Text 1 und Text 2 verteilen
				if( name!=null){
					if(name.length() > 16){
						System.arraycopy(nameContent,0,namebuff,name_offset_text1,name_offset_text1_offset);
						// For a 20-character name, bytes 0 to 15 go to text 1 and bytes 16 to 19
						// land at 0 + 52 - 16 = 36, the text 2 offset; the Math.min caps text 2 at
						// 16 bytes.
						System.arraycopy(nameContent,name_offset_text1_offset,namebuff,name_offset_text1+name_struktur_offset-name_offset_text1_offset,Math.min(name.length()-name_offset_text1_offset,name_offset_text2_length));
						
					}
					else{
						System.arraycopy(nameContent,0,namebuff,name_offset_text1,name.length());
					}
				}
				//Umwandeln der Rufnummernzeiger mit Bit-MAskulanz auf aktuelle Zeigerposition
				for(int teln=0; teln<6;teln++){
					int []arr = {rufnummerNrZeiger1,rufnummerNrZeiger2,rufnummerNrZeiger3,rufnummerNrZeiger4,rufnummerNrZeiger5,rufnummerNrZeiger6};
					int tmp1 = arr[teln]&PhoneBookTranslator.INDEX_BANK_MASK;
					// The bank bits and the index bits of the stored pointer are checked
					// separately.
					int tmp2 = arr[teln]&PhoneBookTranslator.INDEX_MASK;
					
					//Überspringen bei ungültigen Rufnummerntypen
					if( (tmp1 != PhoneBookTranslator.INDEX_BITS_BANK2) && (tmp1 != PhoneBookTranslator.INDEX_BITS_BANK5) ) continue;
					
					//Sicherheitsredundante Prüfung
					if((tmp2 < 0x0000 ) || (tmp2 >= 0x0640 )) continue;
					
					int idx=0;
					
					// The masked index is turned into a row position in the number table; a
					// pointer with no matching number row is skipped.
					if( -1 >= (idx=numberVector.getIdxNrIndex(tmp2))) continue;
					String rufbuff = numberVector.getStringElementAt(idx,2,"");
					int rufTyp = numberVector.getIntElementAt(idx,3,0);
					
					
					// The pointer is rebuilt from the row position, not from the stored index: row
					// 5 below 0x320 gives 0x4005, and row 0x325 with an index at or above 0x320
					// gives 0xC000 + 5 = 0xC005. Slot teln is written at 20 + 2 * teln, so teln 3
					// goes to byte 26.
					if (tmp2 >= 0x320){
						UnConv.intToByteArray(0xC000+idx-0x320,namebuff,name_offset_zeiger1+(teln*2),name_offset_zeiger1_length);
					}
					else {
						UnConv.intToByteArray(0x4000+idx,namebuff,name_offset_zeiger1+(teln*2),name_offset_zeiger1_length);	
					}
					
					byte [] rufbuffContent = StringByteConv.getStringBytes(rufbuff,rufbuff.length());
					
					//Umkopieren der Rufnummer in die Nummern ByteArray
					System.arraycopy(rufbuffContent,0, nummerValueBuffer,((idx)*PhoneBookTranslator.NUMBER_STRUCT_LENGTH)+0  ,rufbuff.length());
					
					//Kopieren des Rufnummerntyps an Position 43
					UnConv.intToByteArray(rufTyp, nummerValueBuffer,((idx)*PhoneBookTranslator.NUMBER_STRUCT_LENGTH)+PhoneBookTranslator.NUMBER_STRUCT_TYP_OFFSET, 1);
					
					//Kopieren des Eintragsindex an Position 44
					UnConv.intToByteArray(i, nummerValueBuffer,((idx)*PhoneBookTranslator.NUMBER_STRUCT_LENGTH)+PhoneBookTranslator.NUMBER_STRUCT_NAMEIDX_OFFSET, 2);
					nummernbuff_count++;
					
					// Default number and melody are set inside the pointer loop, so a contact
					// without any valid pointer keeps 0 in both bytes.
					namebuff[name_offset_def_nr] = (byte)standardrufnummer;
					
					//Setzen der General Melodie im Structurbuffer
					namebuff[name_offset_mel_nr] = (byte)melodie;
					
					//Umwandeln der Ansagedaten
					UnConv.intToByteArray(ansageAktiv, ansageValueBuffer,(i*PhoneBookTranslator.ANSAGEN_X600_STRUCT_LENGTH)+0,1);
					System.arraycopy(ansageName.getBytes(),0, ansageValueBuffer,(i*PhoneBookTranslator.ANSAGEN_X600_STRUCT_LENGTH)+PhoneBookTranslator.ANSAGEN_X600_STRUCT_NAME_OFFSET,ansageName.length());
					UnConv.intToByteArray(ansageFkt, ansageValueBuffer,(i*PhoneBookTranslator.ANSAGEN_X600_STRUCT_LENGTH)+PhoneBookTranslator.ANSAGEN_X600_STRUCT_FKT_OFFSET,1);
					
					//Umwandeln der WAV Klingelton flag und name
					UnConv.intToByteArray(wavAktiv, wavValueBuffer,(i*PhoneBookTranslator.WAVFILE_x600_STRUCT_LENGTH)+0,1);
					System.arraycopy(wavName.getBytes(),0, wavValueBuffer,(i*PhoneBookTranslator.WAVFILE_x600_STRUCT_LENGTH)+PhoneBookTranslator.WAVFILE_x600_STRUCT_NAME_OFFSET,wavName.length());
				} //for
				
				// The finished record goes to slot i, i.e. byte i * 52 of the name buffer.
				System.arraycopy(namebuff,0,nameValueBuffer,(i*name_struktur_offset),namebuff.length);
			} //if 
		}//for
		
		// The arrays were changed in place; setValue is still called for each answer so that the
		// knowledge base receives the updated buffers.
		q1= A_kb.getQuestion("TelePersKwBezeichungenQuest");
		((ByteArrayAnswer)q1.getAnswer()).setValue(nameValueBuffer);
		q1= A_kb.getQuestion("TelePersKwNummernQuest");
		((ByteArrayAnswer)q1.getAnswer()).setValue(nummerValueBuffer);
		q1= A_kb.getQuestion("TelePersKwAnsagenQuest");
		((ByteArrayAnswer)q1.getAnswer()).setValue(ansageValueBuffer);
		q1= A_kb.getQuestion("TelePersKwWavKlingelQuest");
		((ByteArrayAnswer)q1.getAnswer()).setValue(wavValueBuffer);
	}//loadFromFile

	/**
	 * Runs the reverse direction: it decodes the four answer buffers and replaces both the contact
	 * table and the number table in pb_intTable.
	 */
	public void saveToHashtable(KnowledgeBase A_kb) throws LocalizedException{



		TextDatVector returnVector = new TextDatVector("pb_int.dat");
		TextDatVector numberVector = new TextDatVector("pb_int.dat");

		Question q1= A_kb.getQuestion("TelePersKwBezeichungenQuest");
		byte [] nameValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwNummernQuest");
		byte [] nummerValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwAnsagenQuest");
		byte [] ansageValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();
		q1= A_kb.getQuestion("TelePersKwWavKlingelQuest");
		byte [] wavValueBuffer = ((ByteArrayAnswer)q1.getAnswer()).getValue();

		// The decoding depends on the phone type reported by the main application window, which
		// must therefore be a COMfort2000Main.
		ArrayList storage = PhoneBookTranslator.translateFromByteArrays(
				nameValueBuffer,
				nummerValueBuffer,
				ansageValueBuffer,
				wavValueBuffer,
				((COMfort2000Main)AppGlobals.appWindow).getTelefonType());


		// A running counter over all contacts, so number rows are numbered densely. Example:
		// contact 0 with numbers 1 and 3 gets 0x4000 and 0x4001, and contact 1 with number 1 then
		// gets 0x4002.
		int nummernbuff_count = 0;
		for (int i=0;i<storage.size();i++){

			PhonebookComponent item = (PhonebookComponent)storage.get(i);

			String name = item.getName();
			int nr1 = 0;
			int nr2 = 0;
			int nr3 = 0;
			int nr4 = 0;
			int standardrufnummer = item.getStandardCallNumber();
			int melodie = item.getRingTone().getFixRingToneNr();
			int ansageAktiv = getAnsageAktiv(item.getAbAnsageFkt());
			String ansageName = item.getAbAnsageName();
			// The raw function value decides whether the announcement is active (any value above
			// 0), while the ETS function stored in the row is that value minus one.
			int ansageFkt  = getAnsageFkt(true,item.getAbAnsageFkt());
			int wavAktiv = 0;
			String wavName = "";

			wavAktiv = (item.getRingTone().isWavRingToneActive())?1:0;
			wavName = item.getRingTone().getWavFileName();

			if( item.getCallNumber1().length() > 0 ) {
				String nummer1 = item.getCallNumber1();
				int rufkeztyp1 = PhonebookNumberTyps.getEtsValue(item.getCallNumber1Typ());
				int extern1 = item.getCallNumber1ExtInt();

				// Macro numbers are turned into their byte form and wrapped back into a String, so
				// the stored text carries the translated bytes.
				if( item.getCallNumber1Typ() == PhonebookNumberTyps.MACRO)
				{
					byte [] macroTranslater = new byte[nummer1.length()];
					PhoneBookTranslator.translateMacroTextToByteArray(nummer1,macroTranslater,0,nummer1.length());
					nummer1 = new String(macroTranslater);
				}

				// An external/internal flag of 0 sets the 0x80 bit on the ETS type, for example
				// type 3 becomes 0x83.
				if (extern1 == 0) {
					rufkeztyp1 += 0x80;
				}

				// Each number row keeps a back reference 0x4000 + i to the contact it belongs to.
				numberVector.add( new String[] { __D_ITB_NUMMER__, "" + (nummernbuff_count), nummer1, "" + rufkeztyp1, "" + (0x4000+i) });
				nr1 = 0x4000+nummernbuff_count++;
			}

			if( item.getCallNumber2().length() > 0 ) {
				String nummer2 = item.getCallNumber2();
				int rufkeztyp2 = PhonebookNumberTyps.getEtsValue(item.getCallNumber2Typ());
				int extern2 = item.getCallNumber2ExtInt();

				if( item.getCallNumber2Typ() == PhonebookNumberTyps.MACRO)
				{
					byte [] macroTranslater = new byte[nummer2.length()];
					PhoneBookTranslator.translateMacroTextToByteArray(nummer2,macroTranslater,0,nummer2.length());
					nummer2 = new String(macroTranslater);
				}


				if (extern2 == 0) {
					rufkeztyp2 += 0x80;
				}

				numberVector.add( new String[] { __D_ITB_NUMMER__, "" + (nummernbuff_count), nummer2, "" + rufkeztyp2, "" + (0x4000+i) });
				nr2 = 0x4000+nummernbuff_count++;
			}

			if( item.getCallNumber3().length() > 0 ) {
				String nummer3 = item.getCallNumber3();
				int rufkeztyp3 = PhonebookNumberTyps.getEtsValue(item.getCallNumber3Typ());
				int extern3 = item.getCallNumber3ExtInt();

				if( item.getCallNumber3Typ() == PhonebookNumberTyps.MACRO)
				{
					byte [] macroTranslater = new byte[nummer3.length()];
					PhoneBookTranslator.translateMacroTextToByteArray(nummer3,macroTranslater,0,nummer3.length());
					nummer3 = new String(macroTranslater);
				}

				if (extern3 == 0) {
					rufkeztyp3 += 0x80;
				}

				numberVector.add( new String[] { __D_ITB_NUMMER__, "" + (nummernbuff_count), nummer3, "" + rufkeztyp3, "" + (0x4000+i) });
				nr3 = 0x4000+nummernbuff_count++;
			}
			if( item.getCallNumber4().length() > 0 )
			{
				String nummer4 = item.getCallNumber4();
				int rufkeztyp4 = PhonebookNumberTyps.getEtsValue(item.getCallNumber4Typ());
				int extern4 = item.getCallNumber4ExtInt();

				if( item.getCallNumber4Typ() == PhonebookNumberTyps.MACRO)
				{
					byte [] macroTranslater = new byte[nummer4.length()];
					PhoneBookTranslator.translateMacroTextToByteArray(nummer4,macroTranslater,0,nummer4.length());
					nummer4 = new String(macroTranslater);
				}

				if (extern4 == 0) {
					rufkeztyp4 += 0x80;
				}
				numberVector.add( new String[] { __D_ITB_NUMMER__, "" + (nummernbuff_count), nummer4, "" + rufkeztyp4, "" + (0x4000+i) });
				nr4 = 0x4000+nummernbuff_count++;
			}

			// A contact with none of the four numbers gets no row at all, and no number rows were
			// added for it either.
			if( !( nr1 > 0 || nr2 > 0 || nr3 > 0 || nr4 > 0 ) ) continue; // Leerer Telefonbucheintrag

			// Only four of the six pointer columns are filled; columns 8 and 9 are always "0".
			returnVector.add( new String[] { __D_ITB_KONTAKT__,
				""+ (i) ,
				name ,
				"0", 
				"" + (nr1), /*rufnummern zeiger*/
				"" + (nr2),
				"" + (nr3),
				"" + (nr4),
				"0",
				"0",
				"" + standardrufnummer, 
				"" + melodie,
				"" + ansageAktiv,
				ansageName,
				"" + ansageFkt,
				"" + wavAktiv,
				wavName,
				""});
		}//for

		// Both tables are replaced as a whole, so rows from an earlier load are dropped.
		pb_intTable.put(__D_ITB_KONTAKT__, returnVector);
		pb_intTable.put(__D_ITB_NUMMER__, numberVector);

		System.out.println(".....");
	}

	/**
	 * Maps the announcement function between the two numberings and prints the mapping to standard
	 * output. Toward ETS the value is lowered by one and clamped at 0 (2 gives 1, 0 gives 0); the
	 * other way it is raised by one and anything above 3 becomes 0 (3 gives 0).
	 */
	private int getAnsageFkt(boolean toETS,int fktNr) {
		int out = 0;

		if( toETS ) // Richtung ETS
		{
			out = fktNr-1;
			if( out < 0) out = 0;
			System.out.println("ToETS ====IN (" + fktNr + ") ===> OUT ( " + out + ")");
		} else
		{
			out = fktNr+1;
			if( out > 3) out = 0;
			System.out.println("TOCOMfortel ====IN (" + fktNr + ") ===> OUT ( " + out + ")");
		}
		return out;
	}

	/**
	 * Returns 1 for any positive function value and 0 for zero or negative values.
	 */
	private int getAnsageAktiv(int ansageFkt) {
		int out = 0;
		if( ansageFkt > 0) out = 1;
		return out;
	}

}
