/*
 * A view node with one sub-view per element of its pool. Created sub-views are inserted at the
 * pool index, and removals are handed to the knowledge base.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * View-Knoten mit Unterviews je Element seines Pools; folgt den Änderungen des Pools
 */
public class PoolQuestionViewInfo extends QuestionViewInfo implements PoolEntry, ListDataListener {

	public PoolQuestionViewInfo(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public String getPoolName() {
		return info.Pool;
	}

	public void intervalAdded(ListDataEvent e) {
		for (int i=e.getIndex0(); i<=e.getIndex1(); i++) {
			QuestionViewInfo sub = kb.createSubView(getModulName(), i);
			// Null sub-views are skipped, and the index is clamped to the current child count.
			if (null != sub) viewInfoList.insertElementAt(sub, Math.min(i, getViewInfoCount()));
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		// Removal runs from the highest index down so that lower indices stay valid.
		for (int i=e.getIndex1(); i>=e.getIndex0(); i--) {
			kb.removeSubView(this, i);
		}
	}

	public void contentsChanged(ListDataEvent e) {
	}
}
