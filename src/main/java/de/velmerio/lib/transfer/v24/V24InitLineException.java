package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.exception.LibException;

/** The device did not answer the wake-up, or the line is not connected. */
public class V24InitLineException extends LibException {
	private static final long serialVersionUID = 1L;

	public V24InitLineException() {
	}

	public V24InitLineException(String message) {
		super(message);
	}

	public V24InitLineException(Throwable cause) {
		// The message is the cause's text ("null" for a null cause), and initCause attaches the
		// cause itself.
		super(String.valueOf(cause));
		initCause(cause);
	}
}
