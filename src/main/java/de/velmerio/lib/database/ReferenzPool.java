/*
 * A pool that stores nothing itself. Size, element access, both checks, insertion and removal are
 * all forwarded to parentPool, so parentPool must be set before use. As a list listener, it
 * re-fires each event of the parent with the same type and index range.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.exception.general.LocalizedException;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Spiegel seines Parent-Pools: zeigt dessen Elemente und gibt dessen Änderungen weiter
 */
public class ReferenzPool extends SubPool implements ListDataListener {

	public ReferenzPool(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public int size() {
		return parentPool.size();
	}

	public Object elementAt(int index) {
		return parentPool.elementAt(index);
	}

	public boolean checkElementToAdd(BaseDBElement element) throws LocalizedException {
		return parentPool.checkElementToAdd(element);
	}

	public boolean checkIsElementValid(BaseDBElement element) throws LocalizedException {
		return parentPool.checkIsElementValid(element);
	}

	public boolean insertElementAt(BaseDBElement element, int index) throws LocalizedException {
		// Inserts only into the parent, bypassing SubPool's local insert; the change comes back
		// through the parent's event.
		return parentPool.insertElementAt(element, index);
	}

	public boolean removeElement(BaseDBElement element) {
		return parentPool.removeElement(element);
	}

	public void intervalAdded(ListDataEvent e) {
		// The type is passed through, so one fire call serves all three event kinds.
		fire(e.getType(), e.getIndex0(), e.getIndex1());
	}

	public void intervalRemoved(ListDataEvent e) {
		fire(e.getType(), e.getIndex0(), e.getIndex1());
	}

	public void contentsChanged(ListDataEvent e) {
		fire(e.getType(), e.getIndex0(), e.getIndex1());
	}
}
