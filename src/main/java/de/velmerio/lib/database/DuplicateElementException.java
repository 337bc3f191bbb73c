package de.velmerio.lib.database;

import de.velmerio.lib.exception.LibException;

/**
 * ein gleiches Element steht schon im Pool
 */
public class DuplicateElementException extends LibException {

	public DuplicateElementException() {
		super();
	}

	public DuplicateElementException(String inhalt) {
		super(inhalt);
	}
}
