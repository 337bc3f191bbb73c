// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// the folders of Outlook (Outlook.getFolders()).
package com.moyosoft.connector.ms.outlook.folder;

import java.util.Iterator;
import java.util.List;

public class FoldersCollection implements Iterable<OutlookFolder> {
	private final List<OutlookFolder> folders;

	public FoldersCollection(List<OutlookFolder> folders) {
		this.folders = folders;
	}

	public Iterator<OutlookFolder> iterator() {
		return folders.iterator();
	}
}
