// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// a folder of the contacts file (see Outlook).
package com.moyosoft.connector.ms.outlook.folder;

import com.moyosoft.connector.ms.outlook.item.ItemsCollection;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

import java.util.List;

public class OutlookFolder {
	private final String name;
	private final List<OutlookItem> items;

	public OutlookFolder(String name, List<OutlookItem> items) {
		this.name = name;
		this.items = items;
	}

	public String getAddressBookName() {
		return name;
	}

	public ItemsCollection getItems() {
		return new ItemsCollection(items);
	}
}
