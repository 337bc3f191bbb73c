/*
 * Adds change listeners to the question-backed combo model: when setSelectedItem stores a
 * different answer, selectionChanged sends one ChangeEvent to each registered listener.
 */
package de.velmerio.lib.database.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DataComboModel, das jede geänderte Auswahl seinen ChangeListenern meldet
 */
public class DataComboEventModel extends DataComboModel {

	public void addChangeListener(ChangeListener l) {
		// Uses the listener list inherited from AbstractListModel, which also holds the list data
		// listeners.
		listenerList.add(ChangeListener.class, l);
	}

	protected void selectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener[] l = (ChangeListener[]) listenerList.getListeners(ChangeListener.class);
		for (int i=0; i<l.length; i++) l[i].stateChanged(e);
	}
}
