/*
 * Image answer with no behaviour of its own beyond ImageAnswer.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Schwarz/Weiß-Bild als Antwort
 */
public class BWImageAnswer extends ImageAnswer {

	public BWImageAnswer(ElementInfo info) {
		super(info);
	}
}
