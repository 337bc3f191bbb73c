package de.velmerio.lib.ui.universaltable.editors;

/** Supplies the current choices of an option editor each time it starts editing. */
public interface OptionGetter {
	/**
	 * Called each time editing starts; the result replaces the editor's whole list.
	 */
	Object[] getValues();
}
