package de.velmerio.lib.database;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Frage, die ein beliebiges Datenobjekt hält (z.B. die Funktionstastengruppen);
 * sie wird von einer CreateQuestionInterface-Klasse (_Class) erzeugt.
 */
public class ContainerQuestion extends Question {

	protected Object containerItem;

	public ContainerQuestion(KnowledgeBase kb, ElementInfo info, Object containerItem) {
		super(kb, info);
		// The item is fixed at construction, and callers must cast it.
		this.containerItem = containerItem;
	}

	public Object getContainerItem() {
		return containerItem;
	}
}
