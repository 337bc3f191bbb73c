/*
 * Holds one automatic answering rule for the three call types ANRUFTYP_UNBEKANNT, ANRUFTYP_GRUPPE
 * and ANRUFTYP_FREIWERK, together with option lists for the function and day choices. Each rule
 * carries its flags, identification codes, call type, number, announcement name, day, time of day
 * in minutes and function code as plain fields, with light range checks in some setters.
 * Identification codes of two or more characters that start with "0" mark default rules, and the
 * constructor uses the same test to pick the starting function. Two rules count as equal when call
 * type and identification code match; all other fields are ignored.
 */
package de.velmerio.COMfort2000.Database.comfortel;

public class VoiceMailAutomaticOemRule {
    public static final int ANRUFTYP_GRUPPE = 3;
    public static final int ANRUFTYP_FREIWERK = 5;
    public static final int ANRUFTYP_UNBEKANNT = 6;
    /**
     * ANRUFTYP__COUNT equals the length of ANRUFTYP_ARRAY, which lists the types in the order 6,
     * 3, 5 rather than by numeric value.
     */
    public static final int ANRUFTYP__COUNT = 3;
    public static final int[] ANRUFTYP_ARRAY = {ANRUFTYP_UNBEKANNT,ANRUFTYP_GRUPPE,ANRUFTYP_FREIWERK};
    
    /**
     * Function codes 0 to 4; FUNKTION_STANDARD is the value a new rule with a default
     * identification code starts with.
     */
    public static final int FUNKTION_STANDARD = 0;
    public static final int FUNKTION_ANSAGE_UND_AUFSPRECHEN = 1;
    public static final int FUNKTION_NUR_ANSAGE = 2;
    public static final int FUNKTION_KEINE_ANNAHMEDURCH_AB = 3;
    public static final int FUNKTION_IM_KONTAKT_DEFINIERT = 4;
    
    /**
     * FUNKTIONEN_DEFAULT is FUNKTIONEN with FUNKTION_STANDARD added in front, and
     * FUNKTIONEN_DEFAULT_VONKONTAKTE pairs FUNKTION_STANDARD with FUNKTION_IM_KONTAKT_DEFINIERT.
     */
    public static final Integer[] FUNKTIONEN_DEFAULT = {FUNKTION_STANDARD
                                                    ,FUNKTION_ANSAGE_UND_AUFSPRECHEN
                                                    ,FUNKTION_NUR_ANSAGE
                                                    ,FUNKTION_KEINE_ANNAHMEDURCH_AB
                                                    };
    public static final Integer[] FUNKTIONEN = {FUNKTION_ANSAGE_UND_AUFSPRECHEN
                                                    ,FUNKTION_NUR_ANSAGE
                                                    ,FUNKTION_KEINE_ANNAHMEDURCH_AB
                                                    };
    
    public static final Integer[] FUNKTIONEN_DEFAULT_VONKONTAKTE = {FUNKTION_STANDARD
                                                    ,FUNKTION_IM_KONTAKT_DEFINIERT
                                                    };
    public static final Integer[] FUNKTIONEN_DEFAULT_BELIEBIGERUFE = {FUNKTION_ANSAGE_UND_AUFSPRECHEN
                                                    ,FUNKTION_NUR_ANSAGE
                                                    ,FUNKTION_KEINE_ANNAHMEDURCH_AB
                                                    };
    /**
     * Day values 0 to 10, the same range setTag accepts.
     */
    public static final Integer[] WOCHENTAGE = {0
                                                    ,1
                                                    ,2
                                                    ,3
                                                    ,4
                                                    ,5
                                                    ,6
                                                    ,7
                                                    ,8
                                                    ,9
                                                    ,10
                                                    };
    private boolean aktivFlag = false;
    private boolean autoFlag;
    private String identCode;
    /**
     * Empty when unset; setSammelIdentCode stores "00" as empty.
     */
    private String sammelIdentCode;
    private int anrufTyp;
    private String rufNr;
    private String ansage;
    private int tag;        // 0-10, see WOCHENTAGE
    private int zeit;       // time in minutes
    /**
     * Protected, so subclasses can assign it directly without the setter.
     */
    protected int funktion;
    private String konfigIdentCode;
    
    /**
     * @param identCode identification string
     * @param anrufTyp 'ANRUFTYP_*'
     */
    public VoiceMailAutomaticOemRule(String identCode, int anrufTyp)
    {
        // Delegates with autoFlag false.
        this(identCode, anrufTyp, false);
    }

    public VoiceMailAutomaticOemRule(String identCode, int anrufTyp, boolean autoFlag) {
        this.autoFlag = autoFlag;
        this.identCode = identCode;
        this.sammelIdentCode = "";
        this.anrufTyp = anrufTyp;
        this.rufNr = "";
        this.ansage = "";
        this.tag = 0;
        this.zeit = 0;
        // default rules start with the standard function
        if( identCode!=null && identCode.startsWith("0") && identCode.length()>1 ) {
            this.funktion = FUNKTION_STANDARD;
        } else {
            this.funktion = FUNKTION_ANSAGE_UND_AUFSPRECHEN;
        }
        this.konfigIdentCode = "";
    }

    public VoiceMailAutomaticOemRule(String identCode, int anrufTyp, boolean autoFlag, int funktion) {
        this(identCode, anrufTyp, autoFlag);
        // Overwrites the function chosen by the three-argument constructor, so the caller's value
        // wins even for default identification codes.
        this.funktion = funktion;
    }

    @Override
	public boolean equals(Object obj) {
    	boolean result = false;
    	if( obj instanceof VoiceMailAutomaticOemRule ) {
    		VoiceMailAutomaticOemRule rule = (VoiceMailAutomaticOemRule)obj;
    		// Only call type and identification code are compared; identCode must be non-null on
    		// this rule.
    		if( anrufTyp==rule.anrufTyp && identCode.equals(rule.identCode) )
    			result = true;
    	}
		return result;
	}

	@Override
	public String toString() {
		return " aktivFlag="+aktivFlag+" autoFlag="+autoFlag+" identCode="+identCode
		+" sammelIdentCode="+sammelIdentCode+" anrufTyp="+anrufTyp+" rufNr="+rufNr+" ansage="+ansage
		+" tag="+tag+" zeit="+zeit+" funktion="+funktion+" konfigIdentCode="+konfigIdentCode;
	}

	public boolean isAktivFlag() {
        return aktivFlag;
    }

    public void setAktivFlag(boolean aktivFlag) {
        this.aktivFlag = aktivFlag;
    }

    public boolean isAutoFlag() {
        return autoFlag;
    }

    public void setAutoFlag(boolean autoFlag) {
        this.autoFlag = autoFlag;
    }

    public String getIdentCode() {
        return identCode;
    }

    /**
     * Set the identification code.
     */
    public void setIdentCode(String identCode) {
        this.identCode = identCode;
    }

    public String getSammelIdentCode() {
        return sammelIdentCode;
    }

    public void setSammelIdentCode(String sammelIdentCode) {
        // "00" is stored as empty, so a zero code reads back as no code; the argument must not be
        // null.
        if( sammelIdentCode.equals("00") ) {
            sammelIdentCode = "";
        }
        this.sammelIdentCode = sammelIdentCode;
    }

    public int getAnrufTyp() {
        return anrufTyp;
    }

    public void setAnrufTyp(int anrufTyp) {
        this.anrufTyp = anrufTyp;
    }

    public String getRufNr() {
        return rufNr;
    }

    public void setRufNr(String rufNr) {
        this.rufNr = rufNr;
    }

    public String getAnsage() {
        return ansage;
    }

    public void setAnsage(String ansage) {
        this.ansage = ansage;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        // Out-of-range days such as 11 or -1 are stored as 0 instead of being rejected.
        if( tag<0 || tag>10 ) {
            tag = 0;
        }
        this.tag = tag;
    }

    public int getZeit() {
        return zeit;
    }

    /**
     * @param zeit in minutes
     */
    public void setZeit(int zeit)
    {
        // Accepts 0 to 1439 minutes; any other value leaves the previous time unchanged.
        if( zeit>=0 && zeit<(24*60) )
        {
            this.zeit = zeit;
        }
    }

    public String getZeitAsString()
    {
        // E.g. zeit 425 gives "07:05".
        return String.format("%02d:%02d", zeit/60, zeit%60);
    }
    
    public void setZeitAsString(String text)
    {
        int hours = 0;
        int minutes = 0;
        // Splits at the first colon only, so "7:05" gives an hours part "7" and a minutes part
        // "05".
        String[] splitString = text.split(":",2);
        try
        {
            splitString[0] = splitString[0].trim();
            if( splitString[0].length()>0 )
            {
                hours = Integer.parseInt(splitString[0],10);
            }
        }
        catch(NumberFormatException ex)
        {
            // A non-numeric hours part leaves hours at 0 and the exception is dropped.
            ex.getLocalizedMessage();
        }
        try
        {
            if( splitString.length>1 && (splitString[1] = splitString[1].trim()).length()>0 )
            {
                minutes += Integer.parseInt(splitString[1],10);
            }
        }
        catch(NumberFormatException ex)
        {
            ex.getLocalizedMessage();
        }
        // Worked example: "7:05" sets 425; "24:00" fails the hour check and leaves zeit unchanged;
        // "abc" parses nothing and sets 0.
        if( hours>=0 && hours<24 && minutes>=0 && minutes<60 )
        {
            setZeit( hours*60 + minutes );
        }
    }
    
    public int getFunktion() {
        return funktion;
    }

    public void setFunktion(int funktion) {
        this.funktion = funktion;
    }

    public String getKonfigIdentCode() {
        return konfigIdentCode;
    }

    public void setKonfigIdentCode(String konfigIdentCode) {
        this.konfigIdentCode = konfigIdentCode;
    }

    /**
     * E.g. "06" is a default rule, while "10" and "0" are not.
     */
    public boolean isDefaultRule() {
       return this.identCode!=null && identCode.length()>1 && identCode.startsWith("0");
    }
}
