// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// runs over the items of a folder.
package com.moyosoft.connector.ms.outlook.item;

import java.util.Iterator;

public class ItemsIterator {
	private final Iterator<OutlookItem> it;

	ItemsIterator(Iterator<OutlookItem> it) {
		this.it = it;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public OutlookItem nextItem() {
		return it.next();
	}
}
