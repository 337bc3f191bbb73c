/*
 * Defines the eight phone number type codes (0 to 7) and translates them to and from the one-byte
 * value that the phone book uses, in which bit 7 marks external numbers. Instances build the UI
 * lists, with icons and labels read from the application resources. The static methods convert
 * between types and byte values, and one of them upgrades numbers stored in an older format.
 * Unknown types and unknown byte values fall back to BUERO.
 */
package de.velmerio.lib.translator.cf2500;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PhonebookNumberTyps {
	
	/**
	 * The values double as list indexes: getImageVector, getStringVector and getLabelVector add
	 * entries in this order, so entry i belongs to type i.
	 */
	public static final int BUERO = 0;
	public static final int BUERO_MOBIL = 1;
	public static final int PRIVAT = 2;
	public static final int PRIVAT_MOBIL = 3;
	public static final int MACRO = 4;
	public static final int KOMMENTAR = 5;
	public static final int FAX = 6;
	public static final int BENUTZERSPEZIFISCH = 7;
	
	public PhonebookNumberTyps() {
		
	}
	
	/**
	 * Each call loads every icon again through getImageForTyp; nothing is cached.
	 */
	public Vector<ImageIcon> getImageVector() {
		Vector<ImageIcon> rv = new Vector<ImageIcon>();
		rv.add(getImageForTyp(PhonebookNumberTyps.BUERO));
		rv.add(getImageForTyp(PhonebookNumberTyps.BUERO_MOBIL));
		rv.add(getImageForTyp(PhonebookNumberTyps.PRIVAT));
		rv.add(getImageForTyp(PhonebookNumberTyps.PRIVAT_MOBIL));
		rv.add(getImageForTyp(PhonebookNumberTyps.MACRO));
		rv.add(getImageForTyp(PhonebookNumberTyps.KOMMENTAR));
		rv.add(getImageForTyp(PhonebookNumberTyps.FAX));
		rv.add(getImageForTyp(PhonebookNumberTyps.BENUTZERSPEZIFISCH));
		return rv;
	}
	
	public Vector<String> getStringVector() {
		Vector<String> rv = new Vector<String>();
		// Labels come from resource keys; this list and getLabelVector use the same keys in the
		// same order.
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "BUERO_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "BUERO_MOBIL_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_MOBIL_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "MACRO_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "KOMMENTAR_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "FAX_LABEL"));
		rv.add(ResUtil.ReadString(AppGlobals.appResource, "BENUTZERSPEZIFISCH_LABEL"));
		return rv;
	}
	
	public Vector<JLabel> getLabelVector() {
		Vector<JLabel> rv = new Vector<JLabel>();
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "BUERO_LABEL"), getImageForTyp(PhonebookNumberTyps.BUERO), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "BUERO_MOBIL_LABEL"), getImageForTyp(PhonebookNumberTyps.BUERO_MOBIL), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_LABEL"), getImageForTyp(PhonebookNumberTyps.PRIVAT), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_MOBIL_LABEL"), getImageForTyp(PhonebookNumberTyps.PRIVAT_MOBIL), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "MACRO_LABEL"), getImageForTyp(PhonebookNumberTyps.MACRO), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "KOMMENTAR_LABEL"), getImageForTyp(PhonebookNumberTyps.KOMMENTAR), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "FAX_LABEL"), getImageForTyp(PhonebookNumberTyps.FAX), JLabel.LEFT));
		rv.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource, "BENUTZERSPEZIFISCH_LABEL"), getImageForTyp(PhonebookNumberTyps.BENUTZERSPEZIFISCH), JLabel.LEFT));
		return rv;
	}
	
	/**
	 * An unknown type, such as a negative value or a value above 7, gets the BUERO image. The
	 * resource value is a file name that is joined to AppGlobals.imagesPrefix and resolved to a
	 * URL.
	 */
	private ImageIcon getImageForTyp(int nr) {
		ImageIcon rv = null;
		String str = null;
		switch(nr) {
			case BUERO_MOBIL: {
				str = ResUtil.ReadString(AppGlobals.appResource, "BUERO_MOBIL_IMAGE");
				break;
			}
			case PRIVAT: {
				str = ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_IMAGE");
				break;
			}
			case PRIVAT_MOBIL: {
				str = ResUtil.ReadString(AppGlobals.appResource, "PRIVAT_MOBIL_IMAGE");
				break;
			}
			case MACRO: {
				str = ResUtil.ReadString(AppGlobals.appResource, "MACRO_IMAGE");
				break;
			}
			case KOMMENTAR: {
				str = ResUtil.ReadString(AppGlobals.appResource, "KOMMENTAR_IMAGE");
				break;
			}
			case FAX: {
				str = ResUtil.ReadString(AppGlobals.appResource, "FAX_IMAGE");
				break;
			}
			case BENUTZERSPEZIFISCH: {
				str = ResUtil.ReadString(AppGlobals.appResource, "BENUTZERSPEZIFISCH_IMAGE");
				break;
			}
			default: {
				str = ResUtil.ReadString(AppGlobals.appResource, "BUERO_IMAGE");
			}
		}
		rv = new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix +  str));
		return rv;
	}
	
	public static int getEtsValue(int rufnummernTyp) {
		// 0x0b is the BUERO value, and it is also returned for any value that is not a known type
		// constant. The result never has bit 7 set; callers OR that bit in through
		// getEtsValueForExtInt.
		int rv = 0x0b;
		
		switch(rufnummernTyp) {
			case BUERO_MOBIL: {
				rv = 0x0c;
				break;
			}
			case PRIVAT: {
				rv = 0x0d;
				break;
			}
			case PRIVAT_MOBIL: {
				rv = 0x0e;
				break;
			}
			case MACRO: {
				rv = 0x1f;
				break;
			}
			case KOMMENTAR: {
				rv = 0x0f;
				break;
			}
			case FAX: {
				rv = 0x10;
				break;
			}
			case BENUTZERSPEZIFISCH: {
				rv = 0x11;
				break;
			}
		}
		
		return rv;
	}
	
	public static int getNumberTyp(int ets) {
		int rv = BUERO;
		
		// Masking with 0x7f drops the external bit, so 0x8d and 0x0d both decode to PRIVAT.
		// Unmatched values, 0x0b included, give BUERO.
		switch(ets & 0x07f) {
			case 0x0c: {
				rv = PhonebookNumberTyps.BUERO_MOBIL;
				break;
			}
			case 0x0d: {
				rv = PhonebookNumberTyps.PRIVAT;
				break;
			}
			case 0x0e: {
				rv = PhonebookNumberTyps.PRIVAT_MOBIL;
				break;
			} 
			case 0x1f: {
				rv = PhonebookNumberTyps.MACRO;
				break;
			}
			case 0x0f: {
				rv = PhonebookNumberTyps.KOMMENTAR;
				break;
			}
			case 0x10: {
				rv = PhonebookNumberTyps.FAX;
				break;
			}
			case 0x11: {
				rv = PhonebookNumberTyps.BENUTZERSPEZIFISCH;
				break;
			}
		}
		
		return rv;
	}
	
	/**
	 * Only INTERN clears bit 7. Any other input, including unknown values, yields 128, so a number
	 * counts as external unless it is marked otherwise.
	 */
	public static int getEtsValueForExtInt(int extInt) {
		int rv = 128;
		
		switch(extInt) {
			case PhonebookComponent.INTERN: {
				rv = 0;
				break;
			}
			default: {
				rv = 128;
			}
		}
		
		return rv;
	}
	
	
	public static int getExtIntTyp(int ets) {
		int rv = PhonebookComponent.EXTERN;
		
		// Only bit 7 is tested. Example: 0x8d gives EXTERN and 0x0d gives INTERN, which reverses
		// getEtsValueForExtInt for those two values.
		switch(ets & 0x080) {
			case 0: {
				rv = PhonebookComponent.INTERN;
				break;
			}
			default: {		// Bit 7 ist gesetzt
				rv = PhonebookComponent.EXTERN;
			}
		}
		
		return rv;
	}
	
	public static int[] getSupportedRufnummernTypen() {
		// A new array is built on each call, so callers may change it freely.
		int[] rv = {BUERO, BUERO_MOBIL, PRIVAT, PRIVAT_MOBIL, MACRO, KOMMENTAR, FAX, BENUTZERSPEZIFISCH};
		return rv;
	}
	
	/**
	 * Rechnet einen Wert im alten Format (kleiner 11) in den ETS-Wert um,
	 * andere Werte bleiben unverändert.
	 */
	public static int convertOfOldFormat(int nr) {
		int rv = nr;
		// Only 0 to 9 have a case. The value 10, negative values and values of 11 or more are
		// returned unchanged. Example: 3 becomes 0x8d, which getNumberTyp reads as PRIVAT and
		// getExtIntTyp as EXTERN. Inputs 6 and 9 both give 0x0f.
		if (nr < 11) {
			switch(nr) {
				case 0: {
					rv = 0x8b;
					break;
				}
				case 1: {
					rv = 0x0b;
					break;
				}
				case 2: {
					rv = 0x8c;
					break;
				}
				case 3: {
					rv = 0x8d;
					break;
				}
				case 4: {
					rv = 0x0d;
					break;
				}
				case 5: {
					rv = 0x8e;
					break;
				}
				case 6: {
					rv = 0x0f;
					break;
				}
				case 7: {
					rv = 0x1f;
					break;
				}
				case 8: {
					rv = 0x0c;
					break;
				}
				case 9: {
					rv = 0x0f;
					break;
				}
			}
		}
		return rv;
	}

}
