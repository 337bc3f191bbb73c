package de.velmerio.lib.mdi;

/** Outcome of loading a document from a device. */
public class MdiDocumentResult
{
	private final boolean success;

	private MdiDocumentResult( boolean success )
	{
		this.success = success;
	}

	/**
	 * Only a flag is kept; create(false) and createError() give equal results.
	 */
	public static MdiDocumentResult create( boolean success )
	{
		return new MdiDocumentResult( success );
	}

	/** The document could not even start loading (no collector, loader or identity). */
	public static MdiDocumentResult createError()
	{
		return new MdiDocumentResult( false );
	}

	public boolean isSuccess()
	{
		return success;
	}
}
