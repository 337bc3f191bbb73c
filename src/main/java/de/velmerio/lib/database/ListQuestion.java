package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

import javax.swing.event.ListDataEvent;

/**
 * vom Benutzer erweiterbare Tabelle (z.B. Telefonbuch); jede Zeile entsteht aus PoolModul,
 * ein Element jeder Zeile steht im Pool. Zeilen werden über die KnowledgeBase
 * (create/add/removeSubQuestion) angelegt und entfernt, daher folgt sie dem Pool nicht selbst.
 */
public class ListQuestion extends PoolMultiQuestion {

	protected Pool pool;
	protected String listQuestIdentNamePrefix;

	public ListQuestion(KnowledgeBase kb, ElementInfo info) {
		super(kb, info);
	}

	public Pool getPool() {
		return pool;
	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	public int getMaxNumElements() {
		// Without a pool nothing may be added: the limit is 0.
		return (null == pool) ? 0 : pool.getMaxNumElements();
	}

	public String getListQuestIdentNamePrefix() {
		return listQuestIdentNamePrefix;
	}

	public void setListQuestIdentNamePrefix(String prefix) {
		listQuestIdentNamePrefix = prefix;
	}

	/**
	 * höchster Index der Zeilen (Endung des Identnamens), -1 ohne Zeilen
	 */
	public int getLastIndex() {
		// Example: rows with the ident names "X_0" and "X_3" give 3.
		int last = -1;
		for (int i=0; i<getQuestionCount(); i++) {
			last = Math.max(last, getIndex(getQuestionAt(i)));
		}
		return last;
	}

	private static int getIndex(Question quest) {
		String name = quest.getIdentName();
		// Only an ident name longer than the module name carries an index. It is the number after
		// the last '_', e.g. "Tel_12" gives 12.
		if (name.length() > quest.getModulName().length()) {
			try {
				return Integer.parseInt(name.substring(name.lastIndexOf('_')+1));
			}
			catch (NumberFormatException e) {}
		}
		// Without a number, the first sub-question's index is used, recursively.
		if (quest instanceof MultiQuestion && 0 < ((MultiQuestion) quest).getQuestionCount()) {
			return getIndex(((MultiQuestion) quest).getQuestionAt(0));
		}
		return -1;
	}

	public void intervalAdded(ListDataEvent e) {
	}

	public void intervalRemoved(ListDataEvent e) {
	}
}
