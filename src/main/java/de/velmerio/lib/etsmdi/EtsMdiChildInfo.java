package de.velmerio.lib.etsmdi;

import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.mdi.MdiChildInfo;
import de.velmerio.lib.mdi.MdiDocument;

/**
 * One device type: its AppRes name ("AppSupportChild<i>") and the loader of its definition bundles,
 * which every document it creates gets.
 */
public abstract class EtsMdiChildInfo extends MdiChildInfo
{
	private String resourceName;
	private InfoPreloader loader;

	public void setResourceName( String name )
	{
		resourceName = name;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setLoader( InfoPreloader load )
	{
		loader = load;
	}

	public InfoPreloader getLoader()
	{
		return loader;
	}

	public MdiDocument createDocument()
	{
		// The subclass creates the document, and this info's loader is set before it is returned.
		// A later setLoader does not reach documents already created.
		EtsMdiDocument doc = newDocument();
		doc.setLoader( loader );
		return doc;
	}

	protected abstract EtsMdiDocument newDocument();
}
