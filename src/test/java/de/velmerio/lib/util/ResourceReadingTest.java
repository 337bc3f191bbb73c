/*
 * Checks how the tokenizers handle empty fields.
 */
package de.velmerio.lib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.velmerio.lib.resutil.ResUtil;

import org.junit.jupiter.api.Test;

class ResourceReadingTest {

	@Test
	void tokenizersSkipOrKeepEmptyFields() {
		// Runs of blanks yield no empty tokens.
		assertArrayEquals(new String[] { "file", "-", "exit" }, ResUtil.tokenize(" file  - exit "));
		// Empty fields are kept.
		assertArrayEquals(new String[] { "7016", "", "3" }, StringUtil.tokenize("7016;;3", ";"));
		// Quoted fields keep their separator.
		assertArrayEquals(new String[] { "Meier", "a;b", "" }, ResUtil.tokenizeForCSV("Meier;\"a;b\";", ";"));
	}
}
