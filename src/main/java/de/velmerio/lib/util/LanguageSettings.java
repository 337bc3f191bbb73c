package de.velmerio.lib.util;

import java.util.Locale;

/** Language and country of the program, and the languages the language dialog offers. */
public class LanguageSettings {
	/** Language IDs (AppRes "lang") are indexes into this table. */
	private static final String[] LANGUAGE_CODES = { "de", "en", "fr", "it", "nl", "es" };
	/** Country IDs of the devices are international dialling codes; the ISO code follows each one. */
	private static final String[] COUNTRY_CODES = { "49", "DE", "43", "AT", "41", "CH", "31", "NL", "32", "BE", "352", "LU",
			"33", "FR", "39", "IT", "34", "ES", "44", "GB", "45", "DK" };

	/**
	 * Only language ID 0 is offered until setSelectableLanguageIDs is called.
	 */
	private static int[] selectableLanguageIDs = { 0 };

	/**
	 * Makes language/country/variant the default locale if the Java runtime knows the combination of
	 * language and country; false (and nothing changed) otherwise.
	 */
	public boolean setCountryLanguage(String language, String country, String variant) {
		if (null == language) {
			return false;
		}
		// Null country or variant becomes "", because the Locale constructor does not accept null.
		Locale locale = new Locale(language, (null == country) ? "" : country, (null == variant) ? "" : variant);
		for (Locale available : Locale.getAvailableLocales()) {
			// Only language and country are compared; the variant is set even if the runtime does
			// not list it.
			if (available.getLanguage().equals(locale.getLanguage()) && available.getCountry().equals(locale.getCountry())) {
				Locale.setDefault(locale);
				return true;
			}
		}
		return false;
	}

	public static void setSelectableLanguageIDs(int[] ids) {
		// The array is kept as given, so later changes by the caller show through.
		selectableLanguageIDs = ids;
	}

	public static int[] getSelectableLanguageIDs() {
		return selectableLanguageIDs;
	}

	/** ISO language code of a language ID, null for an unknown ID. */
	public static String getLanguageCode(int languageId) {
		return (languageId >= 0 && languageId < LANGUAGE_CODES.length) ? LANGUAGE_CODES[languageId] : null;
	}

	/** Name of a device's country in the current language; "" for an unknown ID. */
	public static String getCountryUserString(int countryId) {
		// Even indexes hold dialling codes, odd ones the ISO code of the one before.
		for (int i = 0; i < COUNTRY_CODES.length; i += 2) {
			// The ID is compared as decimal text, e.g. 352 matches "352" and gives "LU".
			if (COUNTRY_CODES[i].equals(String.valueOf(countryId))) {
				// The name follows the default locale, e.g. 43 gives "Austria" under English.
				return new Locale("", COUNTRY_CODES[i + 1]).getDisplayCountry();
			}
		}
		return "";
	}
}
