/*
 * StringEditor whose text field follows a MaskFormatter pattern; the cell value stays the field's
 * text as StringEditor reads it.
 */
package de.velmerio.lib.ui.universaltable.editors;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

/** Cell editor for text of a fixed form, e.g. "##:##" (# = digit, as javax.swing.text.MaskFormatter). */
public class MaskEditor extends StringEditor {
	private static final long serialVersionUID = 1L;

	public MaskEditor(String mask, ValueChecker checker) {
		super(new JFormattedTextField(formatter(mask)), checker);
	}

	private static MaskFormatter formatter(String mask) {
		try {
			return new MaskFormatter(mask);
		} catch (ParseException e) {
			// An invalid mask fails at construction with an unchecked exception that keeps the
			// ParseException as its cause.
			throw new IllegalArgumentException("mask " + mask, e);
		}
	}
}
