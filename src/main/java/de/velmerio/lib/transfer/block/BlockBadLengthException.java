package de.velmerio.lib.transfer.block;

import de.velmerio.lib.exception.LibException;

/** The length byte of a received block is missing or too big. */
public class BlockBadLengthException extends LibException {
	/**
	 * Fixed so serialized forms stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;
}
