package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.exception.LibException;

/** A configuration file of another version or device. */
public class FileVersionException extends LibException
{
	/**
	 * No message; the other constructor passes one on to LibException.
	 */
	public FileVersionException()
	{
	}

	public FileVersionException( String message )
	{
		super( message );
	}
}
