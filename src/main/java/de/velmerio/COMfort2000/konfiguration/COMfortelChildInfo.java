/*
 * Creates a KonfigManComfortel document and a COMfortelKonfigTreeWnd child window, which
 * setChildInfo links back to this info.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.mdi.MdiChild;

/** Device types COMfortel 1100, 1500 and 2500 (AppRes AppSupportChild<i>). */
public class COMfortelChildInfo extends EtsMdiChildInfo
{
	protected EtsMdiDocument newDocument()
	{
		return new KonfigManComfortel();
	}

	public MdiChild createChild()
	{
		MdiChild child = new COMfortelKonfigTreeWnd();
		child.setChildInfo( this );
		return child;
	}
}
