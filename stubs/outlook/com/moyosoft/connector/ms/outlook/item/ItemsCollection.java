// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// the items of a folder (OutlookFolder.getItems()).
package com.moyosoft.connector.ms.outlook.item;

import java.util.List;

public class ItemsCollection {
	private final List<OutlookItem> items;

	public ItemsCollection(List<OutlookItem> items) {
		this.items = items;
	}

	public ItemsIterator iterator() {
		return new ItemsIterator(items.iterator());
	}
}
