package de.velmerio.lib.database;

import de.velmerio.lib.exception.LibException;

/**
 * der Pool hat schon SuppNum Elemente
 */
public class TooManyElementsException extends LibException {

	/**
	 * Without message; the other constructor passes inhalt on as the message.
	 */
	public TooManyElementsException() {
		super();
	}

	public TooManyElementsException(String inhalt) {
		super(inhalt);
	}
}
