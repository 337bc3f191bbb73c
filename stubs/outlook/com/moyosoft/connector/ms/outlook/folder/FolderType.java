// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// the kind of a default folder; the program asks only for the contacts.
package com.moyosoft.connector.ms.outlook.folder;

public class FolderType {
	public static final FolderType CONTACTS = new FolderType();
}
