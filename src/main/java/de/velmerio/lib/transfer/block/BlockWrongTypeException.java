package de.velmerio.lib.transfer.block;

import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.transfer.BlockDescriptor;

/** A block type the protocol does not know. */
public class BlockWrongTypeException extends LibException {
	private static final long serialVersionUID = 1L;

	public BlockWrongTypeException() {
	}

	public BlockWrongTypeException(BlockDescriptor bd) {
		// The failure text names the type number that was refused.
		super("block type " + bd.CommandType());
	}
}
