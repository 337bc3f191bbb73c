package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.exception.LibException;

/** The serial port refused the line parameters. */
public class V24ConfigException extends LibException {
	/**
	 * Fixed so serialized instances keep matching this class across recompiles.
	 */
	private static final long serialVersionUID = 1L;
}
