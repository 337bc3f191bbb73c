/*
 * Holds one phone book entry: a name, four call numbers, a default-number index, a ring tone and
 * three announcement fields. The default constructor clears everything through init(). The full
 * constructor turns null names and numbers into empty strings and parses the ring tone against a
 * list of tone names. Each number lives in an inner PhoneBookCallNumberObject that keeps its
 * digits, its number type and an internal/external flag. The getter methods can merge the type and
 * the flag into one byte value through PhonebookNumberTyps. Sorting goes through compareTo, which
 * reads the class-wide sortCol, so that column must be set before a collection is sorted.
 */
package de.velmerio.lib.translator.cf2500;

import java.util.Vector;

public class PhonebookComponent implements Comparable {
	
	/**
	 * Values kept in each number's extIntTyp. PhonebookNumberTyps.getEtsValueForExtInt maps INTERN
	 * to 0 and every other value, EXTERN included, to 128 (bit 7).
	 */
	public static final int EXTERN = 0;
	public static final int INTERN = 1;
	
	/**
	 * Static, so all instances share one sort column. It is read on every compareTo call, and
	 * changing it while a sort is running would give inconsistent comparisons.
	 */
	private static int sortCol = 0;
	
	private String name;
	
	private PhoneBookCallNumberObject callNumber1;
	private PhoneBookCallNumberObject callNumber2;
	private PhoneBookCallNumberObject callNumber3;
	private PhoneBookCallNumberObject callNumber4;
	
	/**
	 * Created when the field is initialised, before either constructor body runs, so setFromString
	 * and reset always act on a fresh RingTone with default field values.
	 */
	RingTone ringTone = new RingTone();
	
	private int standardCallNumber = 0;

    private String ab_Ansage_Name;
    private boolean ab_Ansage_Aktiv;
    private int ab_Ansage_Fkt;
	
	public PhonebookComponent() {
		init();
	}
	
	/**
	 * If ringtoneStr is null, or matches no entry in ringTones, the ring tone keeps its defaults:
	 * fixed tone 0 and no wav file. The three ab_Ansage values are stored exactly as passed.
	 */
	public PhonebookComponent(String name, String number1, int type1, int intExt1, String number2, int type2, int intExt2, String number3, int type3, int intExt3, String number4, int type4, int intExt4, int mainNo, String ringtoneStr, String ab_Ansage_Name, boolean ab_Ansage_Aktiv, int ab_Ansage_Fkt, Vector ringTones) {
		if (name == null) 
			name = "";
		this.name = name;
		if (number1 == null)
			number1 = "";
		this.callNumber1 = new PhoneBookCallNumberObject(number1, type1, intExt1);
		if (number2 == null)
			number2 = "";
		this.callNumber2 = new PhoneBookCallNumberObject(number2, type2, intExt2);
		if (number3 == null)
			number3 = "";
		this.callNumber3 = new PhoneBookCallNumberObject(number3, type3, intExt3);
		if (number4 == null)
			number4 = "";
		this.callNumber4 = new PhoneBookCallNumberObject(number4, type4, intExt4);
		this.standardCallNumber = mainNo;
		ringTone.setFromString(ringTones, ringtoneStr);
		this.ab_Ansage_Name = ab_Ansage_Name;
		this.ab_Ansage_Aktiv = ab_Ansage_Aktiv;
		this.ab_Ansage_Fkt = ab_Ansage_Fkt;
	}
	
	/**
	 * Used only by the no-argument constructor. All four numbers start empty, typed BUERO and
	 * EXTERN, so their byte value is 0x0b | 0x80 = 0x8b.
	 */
	private void init() {
		name = "";
		callNumber1 = new PhoneBookCallNumberObject("", PhonebookNumberTyps.BUERO, EXTERN);
		callNumber2 = new PhoneBookCallNumberObject("", PhonebookNumberTyps.BUERO, EXTERN);
		callNumber3 = new PhoneBookCallNumberObject("", PhonebookNumberTyps.BUERO, EXTERN);
		callNumber4 = new PhoneBookCallNumberObject("", PhonebookNumberTyps.BUERO, EXTERN);
		standardCallNumber = 0;
		ringTone.reset();
		ab_Ansage_Name = "";
		ab_Ansage_Aktiv = false;
		ab_Ansage_Fkt = 0;
	}
	
	/**************************************************************************************************************/
	/*********** Set- Get-Methoden                                                                                   **********/
	/**************************************************************************************************************/
	
	public void setName(String newName) {
		name = newName;
	}
	public void setCallNumber1(String newNo) {
		callNumber1.setCallNumber(newNo);
	}
	public void setCallNumber2(String newNo) {
		callNumber2.setCallNumber(newNo);
	}
	public void setCallNumber3(String newNo) {
		callNumber3.setCallNumber(newNo);
	}
	public void setCallNumber4(String newNo) {
		callNumber4.setCallNumber(newNo);
	}

	public void setCallNumber1Typ(int newType) {
		callNumber1.setCallNumberTyp(newType);
	}
	public void setCallNumber2Typ(int newType) {
		callNumber2.setCallNumberTyp(newType);
	}
	public void setCallNumber3Typ(int newType) {
		callNumber3.setCallNumberTyp(newType);
	}
	public void setCallNumber4Typ(int newType) {
		callNumber4.setCallNumberTyp(newType);
	}
	
	public void setCallNumber1ExtInt(int newExtInt) {
		callNumber1.setExtIntTyp(newExtInt);
	}
	public void setCallNumber2ExtInt(int newExtInt) {
		callNumber2.setExtIntTyp(newExtInt);
	}
	public void setCallNumber3ExtInt(int newExtInt) {
		callNumber3.setExtIntTyp(newExtInt);
	}
	public void setCallNumber4ExtInt(int newExtInt) {
		callNumber4.setExtIntTyp(newExtInt);
	}
	
	public void setStandardCallNumber(int standard) {
		standardCallNumber = standard;
	}

    public void setAbAnsageName(String ansageName) {
        ab_Ansage_Name = ansageName;
    }

    public void setAbAnsageAktiv(boolean ansageAktiv) {
        ab_Ansage_Aktiv = ansageAktiv;
    }

    public void setAbAnsageFkt(int ansageFkt) {
        ab_Ansage_Fkt = ansageFkt;
    }

    /**************************************************************************************************************/
	/*********** Statische Set-Methoden                                                                             **********/
	/**************************************************************************************************************/
	
	public static void setSortCol(int newCol) {
		// Values outside 0..4 are ignored and the previous column stays. Column 5 (ring tone),
		// which getValue supports, can therefore never be chosen as a sort column through this
		// setter.
		if (newCol >= 0 && newCol <= 4) {
			sortCol = newCol;
		}
	}
	
	public String getName() {
		return name;
	}
	public String getCallNumber1() {
		return callNumber1.getCallNumber();
	}
	public String getCallNumber2() {
		return callNumber2.getCallNumber();
	}
	public String getCallNumber3() {
		return callNumber3.getCallNumber();
	}
	public String getCallNumber4() {
		return callNumber4.getCallNumber();
	}
	
	public int getCallNumber1ExtInt() {
		return callNumber1.getExtIntTyp();
	}
	public int getCallNumber2ExtInt() {
		return callNumber2.getExtIntTyp();
	}
	public int getCallNumber3ExtInt() {
		return callNumber3.getExtIntTyp();
	}
	public int getCallNumber4ExtInt() {
		return callNumber4.getExtIntTyp();
	}
	
	public int getCallNumber1Typ() {
		return callNumber1.getCallNumberTyp();
	}
	public int getCallNumber2Typ() {
		return callNumber2.getCallNumberTyp();
	}
	public int getCallNumber3Typ() {
		return callNumber3.getCallNumberTyp();
	}
	public int getCallNumber4Typ() {
		return callNumber4.getCallNumberTyp();
	}
	
	/**
	 * The number type supplies the low bits and the internal/external flag supplies bit 7; the
	 * 0xff mask keeps one byte. Example: PRIVAT (0x0d) with EXTERN (128) gives 0x0d | 0x80 = 0x8d,
	 * and with INTERN it gives 0x0d.
	 */
	public int getCallNumber1TypAndExtIntEtsValue() {
		return (0xff & (PhonebookNumberTyps.getEtsValue(callNumber1.getCallNumberTyp()) | PhonebookNumberTyps.getEtsValueForExtInt(callNumber1.getExtIntTyp())));
	}
	public int getCallNumber2TypAndExtIntEtsValue() {
		return (0xff & (PhonebookNumberTyps.getEtsValue(callNumber2.getCallNumberTyp()) | PhonebookNumberTyps.getEtsValueForExtInt(callNumber2.getExtIntTyp())));
	}
	public int getCallNumber3TypAndExtIntEtsValue() {
		return (0xff & (PhonebookNumberTyps.getEtsValue(callNumber3.getCallNumberTyp()) | PhonebookNumberTyps.getEtsValueForExtInt(callNumber3.getExtIntTyp())));
	}
	public int getCallNumber4TypAndExtIntEtsValue() {
		return (0xff & (PhonebookNumberTyps.getEtsValue(callNumber4.getCallNumberTyp()) | PhonebookNumberTyps.getEtsValueForExtInt(callNumber4.getExtIntTyp())));
	}

	public int getStandardCallNumber() {
		return standardCallNumber;
	}
	
	public RingTone getRingTone() {
		return ringTone;
	}

	public void setRingTone(RingTone r) {
		ringTone = r;
	}

    public String getAbAnsageName() {
        return ab_Ansage_Name;
    }

    public boolean getAbAnsageAktiv() {
        return ab_Ansage_Aktiv;
    }

    public int getAbAnsageFkt() {
        return ab_Ansage_Fkt;
    }

    public static int getSortCol() {
		return sortCol;
	}
	
	/**************************************************************************************************************/
	/*********** Methoden                                                                                                 **********/
	/**************************************************************************************************************/
	
	public PhoneBookCallNumberObject getCallNumberObject(int nr) {
		// The index is zero-based (0 to 3 map to numbers 1 to 4), unlike getValue, which is
		// one-based. Any index outside 1..3, including negative ones, falls back to the first
		// number.
		PhoneBookCallNumberObject rv = null;
		switch(nr) {
			case 1: {
				rv = callNumber2;
				break;
			}
			case 2: {
				rv = callNumber3;
				break;
			}
			case 3: {
				rv = callNumber4;
				break;
			}
			default: {
				rv = callNumber1;
			}
		}
		return rv;
	}
	
	public String toString() {
		return "Name=" + name + " Rufnummer1=" + callNumber1.callNumber + " Rufnummer2=" + callNumber2.callNumber + " Rufnummer3=" + callNumber3.callNumber + " Rufnummer4=" + callNumber4.callNumber;
	}
	
	/**
	 * The column is one-based for the numbers: 1 to 4 give call numbers 1 to 4, 5 gives the ring
	 * tone's string form, and 0 or any other value gives the name. These are the columns compareTo
	 * sorts by.
	 */
	public String getValue(int col) {
		String rv = "";
		switch (col) {
			case 1: {
				rv = getCallNumber1();
				break;
			}
			case 2: {
				rv = getCallNumber2();
				break;
			}
			case 3: {
				rv = getCallNumber3();
				break;
			}
			case 4: {
				rv = getCallNumber4();
				break;
			}
			case 5: {
				rv = getRingTone() + "";
				break;
			}
			default: {
				rv = getName();
			}
		}
		return rv;
	}
	
	public int compareTo(Object vergleichsObjekt) {
		PhonebookComponent pbk = (PhonebookComponent)vergleichsObjekt;
		// Both sides are lower-cased first. A null number or name here would throw a
		// NullPointerException, and the setters do not stop null values.
		String verg1 = getValue(sortCol).toLowerCase();
		String verg2 = pbk.getValue(sortCol).toLowerCase();
		// Umlauts and the sharp s are written out as two-letter forms, so for example "Müller"
		// compares as "mueller" and sorts next to "Mueller" rather than after z.
		int rv = verg1.replaceAll("ä", "ae").replaceAll("ö", "oe").replaceAll("ü", "ue").replaceAll("ß", "ss").compareToIgnoreCase(verg2.replaceAll("ä", "ae").replaceAll("ö", "oe").replaceAll("ü", "ue").replaceAll("ß", "ss"));
		// When the folded strings are equal, an entry whose name contains one of the special
		// characters sorts after one whose name does not. The names are checked whatever column
		// was compared.
		if (rv == 0) {
			boolean u1 = hasUmlaut(name);
			boolean u2 = hasUmlaut(pbk.name);
			if (u1 != u2)
				rv = u1 ? 1 : -1;
		}
		return rv;
	}
	
	/**
	 * Reports whether the lower-cased string contains any of four fixed character code points. Its
	 * result feeds only the tie-break in compareTo.
	 */
	private static boolean hasUmlaut(String s) {
		String l = s.toLowerCase();
		return l.lastIndexOf(228) > -1 || l.lastIndexOf(246) > -1 || l.lastIndexOf(252) > -1 || l.lastIndexOf(223) > -1;
	}
	
	/**************************************************************************************************************/
	/*********** Hilfsklasse                                                                                          **********/
	/**************************************************************************************************************/
	
	public class PhoneBookCallNumberObject {
		
		/**
		 * An inner (non-static) class, so each instance belongs to the PhonebookComponent that
		 * created it. The outer toString reads callNumber directly.
		 */
		private String callNumber;
		private int callNumberTyp;
		private int extIntTyp;
		
		/**
		 * Stores all three values as given, with no null check or range check. Only the outer
		 * constructors turn null numbers into "".
		 */
		public PhoneBookCallNumberObject(String newNo, int newType, int newExtInt) {
			callNumber = newNo;
			callNumberTyp = newType;
			extIntTyp = newExtInt;
		}
		
		public void setCallNumber(String newNo) {
			callNumber = newNo;
		}
		
		public void setCallNumberTyp(int newType) {
			callNumberTyp = newType;
		}
		
		public void setExtIntTyp(int newExtInt) {
			extIntTyp = newExtInt;
		}
		
		public String getCallNumber() {
			return callNumber;
		}
		
		public int getCallNumberTyp() {
			return callNumberTyp;
		}
		
		public int getExtIntTyp() {
			return extIntTyp;
		}
		
	}
	
}
