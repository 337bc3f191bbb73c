/*
 * Keeps one sub-question per element of a pool, following the pool as a list listener. On
 * insertion, the existing children from the insertion point up are renamed to their shifted index.
 * New children are then created and placed at their pool index. On removal, the affected children
 * are dropped and the ones after them are renamed back down, so each child's ident name keeps
 * ending in its pool index.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.exception.general.LocalizedException;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Gruppe mit einer Unterfrage (oder einem Container) je Element ihres Pools;
 * folgt als Listener den Änderungen des Pools und nummeriert die Identnamen nach.
 */
public class PoolMultiQuestion extends MultiQuestion implements PoolEntry, ListDataListener {

	public PoolMultiQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public String getPoolName() {
		return info.Pool;
	}

	public void intervalAdded(ListDataEvent e) {
		// Number of inserted elements; index0=2 and index1=3 give 2.
		int anz = e.getIndex1() - e.getIndex0() + 1;
		// Running from the last child down renames a child to j+anz only after the child holding
		// that suffix has already moved on.
		for (int j=getQuestionCount()-1; j>=e.getIndex0(); j--) {
			kb.changeIdentName(getQuestionAt(j), ""+j, ""+(j+anz));
		}
		Pool pool = (Pool) e.getSource();
		for (int i=e.getIndex0(); i<=e.getIndex1(); i++) {
			try {
				// The child's ident is the module name plus this question's prefix and the index;
				// a null result skips that index.
				Question child = kb.createSubQuestion(getModulName(), getIdentPrefix()+i);
				if (null == child) continue;
				BaseDBElement el = (BaseDBElement) pool.elementAt(i);
				// For a question element, the child takes its text from that question's chosen
				// answer, when there is one.
				if (el instanceof Question && null != ((Question) el).getAnswer()) el = ((Question) el).getAnswer();
				if (null == child.getText()) child.setTextObject(el);
				// Clamping keeps the position within the child count when creations for earlier
				// indices were skipped.
				kb.insertSubQuestionAt(child, this, Math.min(i, getQuestionCount()));
			}
			catch (LocalizedException ex) {
				// A failed creation is only logged; the remaining indices are still processed.
				System.out.println("PoolMultiQuestion "+getIdentName()+": "+ex);
			}
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		// Removing from high to low keeps the lower indices valid; indices without a child are
		// skipped.
		for (int i=e.getIndex1(); i>=e.getIndex0(); i--) {
			if (i < getQuestionCount()) kb.removeSubQuestion(getQuestionAt(i), this);
		}
		int anz = e.getIndex1() - e.getIndex0() + 1;
		// After removing indices 1..2 of five children, the old child 3 sits at index 1 and is
		// renamed from "3" to "1".
		for (int j=e.getIndex0(); j<getQuestionCount(); j++) {
			kb.changeIdentName(getQuestionAt(j), ""+(j+anz), ""+j);
		}
	}

	public void contentsChanged(ListDataEvent e) {
	}

	/**
	 * Identsatz der Kinder: Endung des eigenen Identnamens oder IndexStr
	 */
	protected String getIdentPrefix() {
		String tmp = info.IndexStr();
		// With module "Tab" and ident "Tab_3", the part after the separator gives "3", so the
		// children become "3_0", "3_1" and so on.
		if (identName.length() > getModulName().length()) tmp = identName.substring(getModulName().length()+1);
		// A null or empty prefix adds nothing; otherwise "_" separates the prefix from the child
		// index.
		return (null == tmp || 0 == tmp.length()) ? "" : tmp+"_";
	}
}
