package de.velmerio.lib.database.model;

import java.util.Vector;

/**
 * Modell der fixen (nicht editierbaren) linken Spalten
 */
public class FixedColumnTableVectorModel extends BaseTableVectorModel {

	/**
	 * No editable flags are set, so every cell of the fixed columns stays read-only.
	 */
	public FixedColumnTableVectorModel(Vector fixData, String[][] names, int numCol) {
		super(fixData, names, true);
	}
}
