package de.velmerio.lib.database;

import de.velmerio.lib.exception.LibException;

/**
 * das Element kollidiert mit einem Element des Pools
 */
public class CollisionElementException extends LibException {

	public CollisionElementException() {
		// Both constructors pass on to LibException unchanged.
		super();
	}

	public CollisionElementException(String inhalt) {
		super(inhalt);
	}
}
