package de.velmerio.lib.transfer;

import de.velmerio.lib.exception.LibException;

/** The device refused a block or did not answer it. */
public class TransmissionDeniedException extends LibException {
	/**
	 * Fixed so serialized forms stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;
}
