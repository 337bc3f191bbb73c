package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.exception.LibException;

/** The serial port is missing, busy or not a serial port. */
public class V24WrongPortException extends LibException {
	/**
	 * Fixed so serialized instances keep matching this class across recompiles.
	 */
	private static final long serialVersionUID = 1L;
}
