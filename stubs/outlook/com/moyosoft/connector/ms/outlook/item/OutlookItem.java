// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// an item of a folder; the contacts file holds contacts only.
package com.moyosoft.connector.ms.outlook.item;

public abstract class OutlookItem {
	public abstract ItemType getType();
}
