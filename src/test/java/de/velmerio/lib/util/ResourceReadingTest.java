package de.velmerio.lib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.util.MissingResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceReadingTest {
	private static final String BASE = "de.velmerio.lib.util.TestTexts";

	private static CascadedResBundle cascaded() {
		CascadedResBundle res = new CascadedResBundle(BASE);
		res.setSuperBundle(new CascadedResBundle(BASE + "General"));
		return res;
	}

	@AfterEach
	void clearGlobals() {
		AppGlobals.appExceptionResource = null;
		AppGlobals.libExceptionResource = null;
	}

	@Test
	void bundleFallsBackToItsSuperBundle() {
		CascadedResBundle res = cascaded();
		assertEquals("Konfiguration", res.getString("Title"));
		assertEquals("aus dem allgemeinen Bundle", res.getString("Only"));
		assertNull(res.readString("Missing"));
		assertThrows(MissingResourceException.class, () -> res.getString("Missing"));
		assertThrows(MissingResourceException.class, () -> new CascadedResBundle(BASE + "Absent"));
	}

	@Test
	void resUtilReadsStringsIntsAndArrays() {
		CascadedResBundle res = cascaded();
		assertEquals("aus dem allgemeinen Bundle", ResUtil.ReadString(res, "Only"));
		assertNull(ResUtil.ReadString(res, "Missing"));
		assertNull(ResUtil.ReadString((CascadedResBundle) null, "Title"));
		assertEquals(31, ResUtil.ReadInt(res, "Count"));
		assertEquals(0, ResUtil.ReadInt(res, "Missing"));
		assertArrayEquals(new String[] { "Erste Zeile", "Zweite Zeile", "" }, ResUtil.ReadStringArray(res, "Lines"));
		assertNull(ResUtil.ReadStringArray(res, "Missing"));
		assertArrayEquals(new int[] { 0, 1, 2 }, ResUtil.ReadIntArray(res, "Langs"));
		assertNull(ResUtil.ReadIntArray(res, "Missing"));
		assertArrayEquals(new String[] { "M1", "M2", "M3" }, res.readStringArrayInSingleLine("Melodien", " "));
	}

	@Test
	void tokenizersSkipOrKeepEmptyFields() {
		assertArrayEquals(new String[] { "file", "-", "exit" }, ResUtil.tokenize(" file  - exit "));
		assertArrayEquals(new String[] { "7016", "", "3" }, StringUtil.tokenize("7016;;3", ";"));
		assertArrayEquals(new String[] { "Meier", "a;b", "" }, ResUtil.tokenizeForCSV("Meier;\"a;b\";", ";"));
	}

	@Test
	void localizedExceptionTakesItsTextFromTheExceptionBundles() {
		assertEquals("plain", new LocalizedException("plain").getLocalizedMessage());
		AppGlobals.libExceptionResource = cascaded();
		assertEquals("Fehler beim Laden", new LocalizedException("plain").getLocalizedMessage());
	}
}
