/*
 * A pool whose elements must also belong to parentPool and, when set, to parentPool2. A check
 * passes only if this pool and each set parent accept the element. Insertion happens locally first
 * and then appends to the parents. The parents lose the element only when the local removal
 * succeeded. parentPool must be set; parentPool2 may stay null.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Pool, dessen Elemente auch in seinem Parent (und ggf. zweiten Parent) stehen
 */
public class SubPool extends Pool {

	protected Pool parentPool;
	protected Pool parentPool2;

	public SubPool(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public void setParentPool(Pool pool) {
		parentPool = pool;
	}

	public void setParentPool2(Pool pool) {
		parentPool2 = pool;
	}

	public boolean checkElementToAdd(BaseDBElement element) throws LocalizedException {
		// Short-circuit evaluation: the first false result skips the remaining checks.
		return super.checkElementToAdd(element) && parentPool.checkElementToAdd(element)
			&& (null == parentPool2 || parentPool2.checkElementToAdd(element));
	}

	public boolean checkIsElementValid(BaseDBElement element) throws LocalizedException {
		return super.checkIsElementValid(element) && parentPool.checkIsElementValid(element)
			&& (null == parentPool2 || parentPool2.checkIsElementValid(element));
	}

	public boolean insertElementAt(BaseDBElement element, int index) throws LocalizedException {
		if (!super.insertElementAt(element, index)) return false;
		// Parents get the element appended at their end, not at index.
		parentPool.addElement(element);
		if (null != parentPool2) parentPool2.addElement(element);
		return true;
	}

	public boolean removeElement(BaseDBElement element) {
		// A failed local removal leaves the parents untouched.
		boolean erg = super.removeElement(element);
		if (erg) {
			parentPool.removeElement(element);
			if (null != parentPool2) parentPool2.removeElement(element);
		}
		return erg;
	}
}
