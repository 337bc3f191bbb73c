/*
 * Number answer with the NumberStringAnswer character rules.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.info.ElementInfo;

/**
 * Rufnummer im Gerät (ETS)
 */
public class EtsNumberAnswer extends NumberStringAnswer {

	public EtsNumberAnswer(ElementInfo info) {
		super(info);
	}
}
