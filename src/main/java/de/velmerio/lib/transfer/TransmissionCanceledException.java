package de.velmerio.lib.transfer;

import de.velmerio.lib.exception.LibException;

/** The user cancelled the transfer. */
public class TransmissionCanceledException extends LibException {
	/**
	 * Fixed so serialized forms stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;
}
