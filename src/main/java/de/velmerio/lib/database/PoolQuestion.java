/*
 * Makes a pool's current elements the selectable answers of a choice question, following the pool
 * as a list listener. Additions insert each element's answer at its pool index. Removals ignore
 * the event's indices: they rescan every answer and drop those no longer found in the pool,
 * comparing by identity.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Auswahlfrage, deren mögliche Antworten die aktuellen Elemente ihres Pools sind
 * (bei Fragen deren Antwort); folgt als Listener den Änderungen des Pools.
 */
public class PoolQuestion extends Question implements PoolEntry, ListDataListener {

	protected String answerModulName;

	public PoolQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public String getPoolName() {
		return info.Pool;
	}

	public void setAnswerModulName(String name) {
		answerModulName = name;
	}

	public void intervalAdded(ListDataEvent e) {
		Pool pool = (Pool) e.getSource();
		for (int i=e.getIndex0(); i<=e.getIndex1(); i++) {
			Object o = pool.elementAt(i);
			// A question element contributes its chosen answer; when that is null, nothing is
			// inserted.
			if (o instanceof Question) o = ((Question) o).getAnswer();
			// The index is clamped because earlier elements may have added no answer.
			if (null != o) insertAnswerAt((Answer) o, Math.min(i, getAnswerCount()));
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		Pool pool = (Pool) e.getSource();
		// Walking backwards keeps the unvisited indices stable while answers are removed.
		for (int i=getAnswerCount()-1; i>=0; i--) {
			if (!poolHolds(pool, getAnswerAt(i))) removeAnswer(getAnswerAt(i));
		}
	}

	private boolean poolHolds(Pool pool, Object a) {
		for (int j=0; j<pool.getSize(); j++) {
			Object o = pool.elementAt(j);
			if (o instanceof Question) o = ((Question) o).getAnswer();
			// Identity comparison, not equals.
			if (o == a) return true;
		}
		return false;
	}

	public void contentsChanged(ListDataEvent e) {
	}
}
