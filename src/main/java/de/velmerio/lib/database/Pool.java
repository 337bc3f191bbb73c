/*
 * Ordered pool of unique database elements, capped at the template's SuppNum, that also serves as
 * a Swing ListModel. An insert passes a capacity check and a pairwise equality check, using either
 * a plugged-in CompareInterface or a comparison of non-empty values. Each successful insert or
 * removal notifies the registered ListDataListeners with a one-index interval event.
 */
package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.exception.general.LocalizedException;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Menge eindeutiger Elemente (Fragen oder Antworten) mit höchstens SuppNum Einträgen;
 * meldet jede Änderung ihren ListDataListenern.
 */
public class Pool extends BaseDBElement implements ListModel {

	/**
	 * Event indices refer to positions in this list.
	 */
	protected Vector elements = new Vector();
	/**
	 * EventListenerList keeps listeners by type, so getListeners returns only the ListDataListener
	 * entries.
	 */
	protected EventListenerList listeners = new EventListenerList();
	/**
	 * Null means isEqual falls back to its built-in value comparison.
	 */
	protected CompareInterface compareInterface;

	public Pool(KnowledgeBase kb, ElementInfo info) {
		super(info);
	}

	public int size() {
		return elements.size();
	}

	public Object elementAt(int index) {
		return elements.elementAt(index);
	}

	public int getSize() {
		return size();
	}

	public Object getElementAt(int index) {
		return elementAt(index);
	}

	/**
	 * A SuppNum of 0 makes every insert throw, since size() >= 0 always holds.
	 */
	public int getMaxNumElements() {
		return info.SuppNum;
	}

	public void setCompareInterface(CompareInterface compareInterface) {
		this.compareInterface = compareInterface;
	}

	/**
	 * Appends at the end: with 3 elements it inserts at index 3 and fires the interval 3..3.
	 */
	public boolean addElement(BaseDBElement element) throws LocalizedException {
		return insertElementAt(element, size());
	}

	/**
	 * fügt ein; false bei einem gleichen Element
	 * @exception TooManyElementsException  der Pool ist voll
	 */
	public boolean insertElementAt(BaseDBElement element, int index) throws LocalizedException {
		// A full pool throws instead of returning false, so checkElementToAdd's own size test
		// matters only to callers that use it directly.
		if (size() >= getMaxNumElements()) throw new TooManyElementsException();
		// A duplicate returns false and fires no event.
		if (!checkElementToAdd(element)) return false;
		// The index must lie in 0..size(); otherwise Vector throws before any event is fired.
		elements.insertElementAt(element, index);
		fire(ListDataEvent.INTERVAL_ADDED, index);
		return true;
	}

	public boolean removeElement(BaseDBElement element) {
		// indexOf uses equals, so the first equal entry is removed; -1 means absent and nothing is
		// fired.
		int index = elements.indexOf(element);
		if (-1 == index) return false;
		elements.removeElementAt(index);
		fire(ListDataEvent.INTERVAL_REMOVED, index);
		return true;
	}

	/**
	 * darf das Element hinzu? nicht bei vollem Pool oder einem gleichen Element
	 */
	public boolean checkElementToAdd(BaseDBElement element) throws LocalizedException {
		return size() < getMaxNumElements() && checkIsElementValid(element);
	}

	/**
	 * ist das Element von allen anderen Elementen verschieden?
	 */
	public boolean checkIsElementValid(BaseDBElement element) throws LocalizedException {
		for (int i=0; i<size(); i++) {
			BaseDBElement other = (BaseDBElement) elementAt(i);
			// Skipping the identical object lets an element already in the pool be rechecked after
			// its value changes without matching itself.
			if (other != element && isEqual(other, element)) return false;
		}
		return true;
	}

	/**
	 * gleich sind Elemente mit gleichem, nicht leerem Wert (bei Fragen der Text der Antwort)
	 */
	protected boolean isEqual(BaseDBElement first, BaseDBElement second) {
		// A plugged-in comparison replaces the value test completely.
		if (null != compareInterface) return compareInterface.isEqual(first, second);
		String value = getValue(first);
		// Null or empty values never count as equal, so any number of valueless elements can
		// coexist; two questions whose answers both read "12" are duplicates, two with empty
		// answers are not.
		return null != value && 0 < value.length() && value.equals(getValue(second));
	}

	private static String getValue(BaseDBElement element) {
		// A question is compared by its answer's text, not its own text; a question without an
		// answer has a null value.
		if (element instanceof Question) {
			Answer ans = ((Question) element).getAnswer();
			return (null == ans) ? null : ans.getText();
		}
		return element.getText();
	}

	public void addListDataListener(ListDataListener l) {
		listeners.add(ListDataListener.class, l);
	}

	public void removeListDataListener(ListDataListener l) {
		listeners.remove(ListDataListener.class, l);
	}

	protected void fire(int type, int index) {
		// Both ends are the same index because ListDataEvent intervals are inclusive.
		fire(type, index, index);
	}

	protected void fire(int type, int index0, int index1) {
		ListDataEvent e = new ListDataEvent(this, type, index0, index1);
		// getListeners returns a new array, so a listener that removes itself during notification
		// does not disturb this loop.
		ListDataListener[] l = (ListDataListener[]) listeners.getListeners(ListDataListener.class);
		for (int i=0; i<l.length; i++) {
			// The event type picks the callback, and any other type, such as CONTENTS_CHANGED,
			// goes to contentsChanged.
			if (ListDataEvent.INTERVAL_ADDED == type) l[i].intervalAdded(e);
			else if (ListDataEvent.INTERVAL_REMOVED == type) l[i].intervalRemoved(e);
			else l[i].contentsChanged(e);
		}
	}
}
