/*
 * Application-layer error whose shown text comes from LocalizedException's resource lookup under
 * key exception_AppException.
 */
package de.velmerio.lib.exception;

import de.velmerio.lib.exception.general.LocalizedException;

/** Error of the application layer. */
public class AppException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public AppException() {
		super();
	}

	public AppException(String message) {
		super(message);
	}
}
