package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.AnswerObject;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.util.StringByteConv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps the automatic answering rules and maps them to and from the PBX image. Up to
 * AUTOMATIC_RULES_MAX_COUNT records of DATASET_SIZE bytes each start at AUTOMATIC_ADR.
 */
public class VoiceMailAutomaticAns implements AnswerObject {

    private static final int AUTOMATIC_ACTIVE_FLAG_ADR = 0x5e341;  // automatic answering active flag
    private static final int AUTOMATIC_EXPERT_FLAG_ADR = 0x5e7a8;  // expert mode flag
    private static final int AUTOMATIC_ADR = 0x6c400;            // start of the rule records
    /**
     * The fields fill 0x00..0x42 (CFGID 0x3f + 4). Bytes 0x2d and 0x3d and 0x43..0x4f are never
     * set, so they are written as zero.
     */
    private static final int DATASET_SIZE = 80;                    // size of one rule record
    /**
     * 76 records * 80 bytes = 0x17c0, so the rule area runs from 0x6c400 up to 0x6dbc0.
     */
    public static final int AUTOMATIC_RULES_MAX_COUNT = 0x4c;  // 76 rules
    private static final int AKTIV_OFFSET = 0x00;   // Aktiv flag (byte)
    private static final int AUTO_OFFSET = 0x01;    // Auto flag (byte)
    private static final int ID_OFFSET = 0x02;      // ID code (byte)
    private static final int IDS_OFFSET = 0x03;     // ID Sammelb. (byte)
    private static final int RUFART_OFFSET = 0x04;  // Ruf Art (byte)
    private static final int NR_OFFSET = 0x05;      // Nummer (char[40])
    private static final int NR_LEN = 0x28;            // Ansagenummer: 40 Stellen
    private static final int TAG_OFFSET = 0x2e;     // Tag (byte)
    private static final int ZEIT_OFFSET = 0x2f;    // hh (byte), followed by mm (byte)
    private static final int NAME_OFFSET = 0x31;    // Ansagename (char[12])
    private static final int NAME_LEN = 0x0c;        // Ansagename: 12 Stellen
    private static final int FUNKTION_OFFSET = 0x3e;// Funktionscode (byte)
    private static final int CFGID_OFFSET = 0x3f;   // ID code (char[4])
    private static final int CFGID_LEN = 0x04;
    
	
	/**
	 * Must hold only VoiceMailAutomaticRule objects, because every reader casts its elements to
	 * that type.
	 */
	private ArrayList ruleList = new ArrayList();
    
    /**
     * Indexed directly by call type 1..6. Index 0 is unused, so the array needs 7 entries.
     */
    private boolean[] konfigSchaltung = new boolean[7];
    private boolean automaticActiv = false;
    private boolean experteActiv;
    private PbxTypGetter pbxGetter;
    
    /**
     * createDefaultRules is overridable and runs here, so a subclass override runs before any
     * subclass field initialisers.
     */
    public VoiceMailAutomaticAns() {
        createDefaultRules();
    }
    
    /**
     * create a default set of automatic rules
     */
    protected void createDefaultRules() {
        // "06"  Unbekannt
        addAutomaticRule( new VoiceMailAutomaticRule("06", VoiceMailAutomaticRule.ANRUFTYP_UNBEKANNT, false) );
        // "03" Gruppenanruf
        addAutomaticRule( new VoiceMailAutomaticRule("03", VoiceMailAutomaticRule.ANRUFTYP_GRUPPE, false) );
        // "02" Externer Anrufer
        addAutomaticRule( new VoiceMailAutomaticRule("02", VoiceMailAutomaticRule.ANRUFTYP_EXTERN, false) );
        // "01" Interner Anrufer
        addAutomaticRule( new VoiceMailAutomaticRule("01", VoiceMailAutomaticRule.ANRUFTYP_INTERN, false) );
        // "04" Türsprechstelle
        addAutomaticRule( new VoiceMailAutomaticRule("04", VoiceMailAutomaticRule.ANRUFTYP_TUER, false) );
        // "05" Freisprechen
        addAutomaticRule( new VoiceMailAutomaticRule("05", VoiceMailAutomaticRule.ANRUFTYP_FREIWERK, false) );    
    }
    
    /**
     * sort the list of automatic rules
     * 
     * @param byAnrufTyp if true, sort by call type: Unbekannt (06), Gruppe (03), Extern (02), Intern (01), Tür (04), Freisprech (05)
     *                   if false, sort by identification code
     */
    public void sort( boolean byAnrufTyp ) {
        // sort rank per call type: Unbekannt (06), Gruppe (03), Extern (02), Intern (01), Tür (04), Freisprech (05)
        final int[] rufArtSortMapping = {0,4,3,2,5,6,1};
        // Ranks are indexed by call type, so a type outside 0..6 throws
        // ArrayIndexOutOfBoundsException. Sorting also needs a non-null ident code on every rule.
        if (byAnrufTyp) {
            Collections.sort(ruleList, new Comparator() {
		        public int compare(Object o1, Object o2) {
		        	VoiceMailAutomaticRule rule1 = (VoiceMailAutomaticRule) o1;
		        	VoiceMailAutomaticRule rule2 = (VoiceMailAutomaticRule) o2;
		        	int result = rufArtSortMapping[rule1.getAnrufTyp()] - rufArtSortMapping[rule2.getAnrufTyp()];
		        	if (result == 0) {
		        		// secondary sort criteria: identification code 
		        		result = rule1.getIdentCode().compareTo(rule2.getIdentCode());
		        	}
		            return result;
		        }
		    });
        } else {
            Collections.sort(ruleList, new Comparator() {
		        public int compare(Object o1, Object o2) {
		            // This is a string comparison. It matches numeric order only while all codes
		            // have two digits, e.g. "02" < "10", whereas "9" would sort after "10".
		            return ((VoiceMailAutomaticRule)o1).getIdentCode().compareTo(((VoiceMailAutomaticRule)o2).getIdentCode());
		        }
		    });
        }
    }
    
    /**
     * @return number of automatic rules in the list
     */
    public int getAutomaticRuleCount() {
        return ruleList.size();
    }
    
    /**
     * @param idx index in the list of automatic rules
     * @return automatic answering rule at index
     */
    public VoiceMailAutomaticRule getAutomaticRule(int idx) {
        // Throws IndexOutOfBoundsException for idx outside 0..size-1.
        return (VoiceMailAutomaticRule)ruleList.get(idx);
    }

    /**
     * Adds the automatic rule at the end of list.
     * @param rule
     */
    public void addAutomaticRule(VoiceMailAutomaticRule rule) {
        ruleList.add(rule);
    }

    /**
     * Inserts the automatic rule at the specified index.
     * @param rule
     */
    public void addAutomaticRuleAt(VoiceMailAutomaticRule rule, int index) {
        ruleList.add(index, rule);
    }
    
    /**
     * Removes the first occurrence in the automatic rule list.
     * @param rule
     */
    public void removeAutomaticRule(VoiceMailAutomaticRule rule) {
        // Matches through equals, so any rule with the same call type and ident code is removed,
        // even if its other fields differ.
        ruleList.remove(rule);
    }
    
    /**
     * Removes the element at the specified position in this list.
     * @param idx
     */
    public void removeAutomaticRule(int idx) {
        ruleList.remove(idx);
    }
    
    /**
     * Clear automatic rule list
     */
    public void clearAutomaticRule() {
        if( ruleList!=null && ruleList.size()>0 ) {
            ruleList.clear();
        }
    }
    
    /**
     * Check if rule is in list
     * @param rule
     * @return true if rule is in list.
     */
    public boolean isInAutomaticRuleList( VoiceMailAutomaticRule rule ) {
        // Uses equals, so only call type and ident code decide membership.
        return ruleList.indexOf(rule)==-1?false:true;
    }
    
   
	
    /**
     * Returns the internal array. Changes made through it affect what translateDbToImage writes.
     */
    public boolean[] getKonfigSchaltung() {
		return konfigSchaltung;
	}

	/**
	 * Stays null until setKnowledgeBase succeeds.
	 */
	public PbxTypGetter getPbxGetter() {
		return pbxGetter;
	}

	public boolean isAutomaticActiv() {
		return automaticActiv;
	}

	public void setAutomaticActiv(boolean automaticActiv) {
		this.automaticActiv = automaticActiv;
	}

	public boolean isExperteActiv() {
		return experteActiv;
	}

	public void setExperteActiv(boolean experteActiv) {
		this.experteActiv = experteActiv;
	}

	/**
	 * Tries "10" up to "79" and returns the first code not used by any rule of any call type.
	 * Returns null when all 70 are taken. Starting at 10 keeps free codes two-digit and never
	 * marks them as default rules.
	 */
	public String getFreeId(){
        String freeId = null;
        for( int counter=10; counter<0x50 && freeId==null; ++counter) {
            String nextId = ""+counter;
            boolean isInList = false;
            for(int _idx=0; _idx<ruleList.size() && !isInList;++_idx) {
                isInList = ((VoiceMailAutomaticRule)ruleList.get(_idx)).getIdentCode().equals(nextId);
            }
            if( !isInList )freeId = nextId;
        }
        return freeId;
    }

    /**
     * Any failure is only printed to stderr. pbxGetter then keeps its previous value.
     */
    public void setKnowledgeBase(KnowledgeBase kb) {
		try {
	        Question q = kb.getQuestion("ConnectedOnPbx");
	        pbxGetter = new QuestPbxTypGetter(q);
        } catch (Throwable e) {
        	System.err.println("" + e.getLocalizedMessage());
        }
        
    }

	
    /**
     * Rules are written in ident code order, and the list is re-sorted by call type afterwards.
     * Only the first 76 rules are written, into slots 0..min(size,76)-1.
     */
    public void translateDbToImage(PBXImage kbImage) {
        // set automatic answering flags
    	
        sort(false);
        // active flag: active: 1, inactive: 0
        kbImage.setDataBit(AUTOMATIC_ACTIVE_FLAG_ADR, 0, isAutomaticActiv());
        // experte flag:
        //      bit 7 marks the flag as present,
        //      bit 0: expert mode: 1, normal mode: 0
        kbImage.setDataBit(AUTOMATIC_EXPERT_FLAG_ADR, 7, true);
        // Bit 7 is always set, so translateImageToDb trusts bit 0 on the next read.
        kbImage.setDataBit(AUTOMATIC_EXPERT_FLAG_ADR, 0, isExperteActiv());
        
        // save automatic answering rules
        for(int counter=0;counter<ruleList.size() && counter<AUTOMATIC_RULES_MAX_COUNT;++counter) {
            VoiceMailAutomaticRule rule = getAutomaticRule(counter);
            // A fresh array is all zero. Any field left unset here, e.g. the function of a
            // standard rule, is written as 0.
            byte[] datatab = new byte[DATASET_SIZE];
                    
            // active if default rule with a function, inactive otherwise
            datatab[AKTIV_OFFSET] = 0x00;
            // The AKTIV byte is derived, not taken from isAktivFlag. "02" with function 2 gives 1.
            // "02" with function 0, or "10", gives 0.
            if( rule.isDefaultRule() ) {
                if( rule.getFunktion()>0 ) {
                    datatab[AKTIV_OFFSET] = 0x01;
                }
            }
            
            if( rule.isAutoFlag() ) {
                datatab[AUTO_OFFSET] = 0x01;
            } else {
                datatab[AUTO_OFFSET] = 0x00;
            }
            
            if( null!=rule.getIdentCode() && rule.getIdentCode().length()>0 ) {
                // The decoded value must fit a signed byte. Otherwise NumberFormatException stops
                // the loop, and earlier records are already written.
                datatab[ID_OFFSET] = Byte.decode(rule.getIdentCode());
            }
            if( null!=rule.getSammelIdentCode() && rule.getSammelIdentCode().length()>0 ) {
                datatab[IDS_OFFSET] = Byte.decode(rule.getSammelIdentCode());
            }
            datatab[RUFART_OFFSET] = (byte)rule.getAnrufTyp();
            // StringByteConv must return at least NR_LEN bytes, because arraycopy copies exactly
            // that many.
            byte[] tempt = StringByteConv.getStringBytes(rule.getRufNr(), NR_LEN);
            System.arraycopy(tempt, 0, datatab, NR_OFFSET, NR_LEN);
            
            // a set konfig switch for the call type is stored as day 0x0b
            if( getKonfigSchaltung()[rule.getAnrufTyp()]==true ) {
                // 0x0b (11) lies just outside setTag's 0..10 range, so it cannot be read back as a
                // real day. The rule's own day is not stored while the switch is set.
                datatab[TAG_OFFSET] = 0x0b;
            } else {
            	datatab[TAG_OFFSET] = (byte)rule.getTag();
            }
            
            // Minutes of day are split into hour and minute bytes, e.g. 615 -> 10, 15. setZeit
            // keeps the hour byte within 0..23.
            datatab[ZEIT_OFFSET] = (byte)(rule.getZeit()/60);
            datatab[ZEIT_OFFSET+1] = (byte)(rule.getZeit()%60);
            
            tempt = StringByteConv.getStringBytes(rule.getAnsage(), NAME_LEN);
            System.arraycopy(tempt, 0, datatab, NAME_OFFSET, NAME_LEN);
            
            // function code is stored zero-based
            if( rule.getFunktion()>0 ) {
                // Function 3 is stored as 2. Function 0 leaves the byte at 0, and the read side
                // maps that back through the AKTIV byte.
                datatab[FUNKTION_OFFSET] = (byte)( rule.getFunktion()-1 );
            }
            
            tempt = StringByteConv.getStringBytes(rule.getKonfigIdentCode(), CFGID_LEN);
            System.arraycopy(tempt, 0, datatab, CFGID_OFFSET, CFGID_LEN);
                        
            // Slot address example: counter 2 -> 0x6c400 + 160 = 0x6c4a0.
            kbImage.setDataBytes(AUTOMATIC_ADR+(counter*DATASET_SIZE), datatab.length, datatab);
        }
        
        sort(true);
    }

    public void translateImageToDb( PBXImage kbImage ) {
        // setup automatic answering flag
        setAutomaticActiv( kbImage.getDataBit(AUTOMATIC_ACTIVE_FLAG_ADR, 0) );
        // When bit 7 is clear, expert mode is assumed instead of trusting bit 0.
        if (kbImage.getDataBit(AUTOMATIC_EXPERT_FLAG_ADR, 7)) {
        	setExperteActiv( kbImage.getDataBit(AUTOMATIC_EXPERT_FLAG_ADR, 0) );
        } else {
        	// Assume expert mode if flag is not present on pbx
        	setExperteActiv( true );
        }

        // setup all automatic answering rules
        ruleList.clear();
        for(int counter=0;counter<AUTOMATIC_RULES_MAX_COUNT;++counter)
        {
            byte[] datatab = kbImage.getDataBytes(AUTOMATIC_ADR+(counter*DATASET_SIZE), DATASET_SIZE);
            // The signed byte is shown with at least two decimal digits: 3 -> "03", 45 -> "45",
            // 0xc8 -> "-56".
            String idCode = String.format("%02d",Byte.valueOf(datatab[ID_OFFSET]));
            byte callType = datatab[RUFART_OFFSET];
            // Slots whose call type is outside 1..6, including all-zero slots, are skipped.
            if( callType>=VoiceMailAutomaticRule.ANRUFTYP_INTERN )
            { 
                if( callType<=VoiceMailAutomaticRule.ANRUFTYP_UNBEKANNT )
                {
                    VoiceMailAutomaticRule rule = new VoiceMailAutomaticRule(idCode, callType);
                    rule.setAktivFlag((datatab[AKTIV_OFFSET]&0x01)==0x01);
                    rule.setAutoFlag((datatab[AUTO_OFFSET]&0x01)==0x01);
                    // A zero byte gives "00", which the setter turns back into "".
                    rule.setSammelIdentCode(String.format("%02d",Byte.valueOf(datatab[IDS_OFFSET])));
                    
                    rule.setRufNr( StringByteConv.getBytesString(datatab, NR_OFFSET, NR_LEN) );
                    
                    if( datatab[TAG_OFFSET]==0x0b ) {
                        // day 0x0b marks the konfig switch for this call type
                        rule.setTag(0);
                        getKonfigSchaltung()[rule.getAnrufTyp()] = true;
                    } else {
                        // setTag maps any value outside 0..10 to 0.
                        rule.setTag(datatab[TAG_OFFSET]);
                    }
                    // Example: 10, 15 -> 615. An out-of-range result such as 24:00 (1440) is
                    // ignored by setZeit, leaving 0.
                    rule.setZeit(datatab[ZEIT_OFFSET]*60 + datatab[ZEIT_OFFSET+1]);
                    rule.setAnsage( StringByteConv.getBytesString(datatab, NAME_OFFSET, NAME_LEN) );
                    // This reverses the write side. A default rule with AKTIV 0 goes back to
                    // function 0. Otherwise the stored byte plus 1 is used, read as 0..255, so
                    // 0xff -> 256.
                    if( datatab[AKTIV_OFFSET]==0x00 && rule.isDefaultRule() ) {
                        rule.setFunktion(0);
                    } else {
                        rule.setFunktion((datatab[FUNKTION_OFFSET]&0xff)+1);
                    }
                    rule.setKonfigIdentCode( StringByteConv.getBytesString(datatab, CFGID_OFFSET, CFGID_LEN) );
                    
                    addAutomaticRule(rule);
                }
            }
        }
        // If no slot held a valid call type, the default set is restored, so the list is never
        // empty after loading.
        if( ruleList.size()==0 ) {
            createDefaultRules();
        }
        sort(true);
    }

}
