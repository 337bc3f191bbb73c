package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.lib.etsmdi.EtsMdiDocument;

/** Device types COMfortel 1200, 1400, 1600 and 2600 (AppRes AppSupportChild<i>). */
public class COMfortelX600ChildInfo extends COMfortelChildInfo
{
	protected EtsMdiDocument newDocument()
	{
		// The child window comes from the inherited createChild.
		return new KonfigManComfortelX600();
	}
}
