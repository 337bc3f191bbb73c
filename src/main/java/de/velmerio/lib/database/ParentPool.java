package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import java.util.Vector;

/**
 * Vereinigung mehrerer SubPools: ihre Elemente stehen auch hier, so dass sie über alle eindeutig sind
 */
public class ParentPool extends Pool {

	protected Vector subPoolNames = new Vector();

	public ParentPool(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public void addSubPoolName(String name) {
		// The names are kept in the order added. Duplicates are not filtered.
		subPoolNames.addElement(name);
	}
}
