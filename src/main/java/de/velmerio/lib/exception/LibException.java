package de.velmerio.lib.exception;

import de.velmerio.lib.exception.general.LocalizedException;

/** Error of the library layer (database, transfer, files). */
public class LibException extends LocalizedException {
	/**
	 * Its text is looked up under "exception_LibException".
	 */
	private static final long serialVersionUID = 1L;

	public LibException() {
		super();
	}

	public LibException(String message) {
		super(message);
	}
}
