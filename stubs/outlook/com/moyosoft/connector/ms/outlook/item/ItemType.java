// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// the kind of an item.
package com.moyosoft.connector.ms.outlook.item;

public class ItemType {
	public static final ItemType CONTACT = new ItemType();

	public boolean isContact() {
		return this == CONTACT;
	}
}
