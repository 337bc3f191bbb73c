// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook, a host program
// that is not served): the folders and contacts come from the UTF-8 text file named by the system property
// outlook.contacts (-Doutlook.contacts=<file>). One contact a line, fields separated by ';':
//   folder;categories;first name;last name;business;home;business 2;mobile
// Lines starting with '#' are comments. The first folder named is the default contacts folder.
package com.moyosoft.connector.ms.outlook;

import com.moyosoft.connector.com.ComponentObjectModelException;
import com.moyosoft.connector.exception.LibraryNotFoundException;
import com.moyosoft.connector.ms.outlook.contact.OutlookContact;
import com.moyosoft.connector.ms.outlook.folder.FolderType;
import com.moyosoft.connector.ms.outlook.folder.FoldersCollection;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Outlook {
	private final List<OutlookFolder> folders = new ArrayList<OutlookFolder>();

	public Outlook() {
		String file = System.getProperty("outlook.contacts");
		if (file == null)
			throw new LibraryNotFoundException("Outlook stand-in: no contacts file (-Doutlook.contacts=<file>)");
		Map<String, List<OutlookItem>> items = new LinkedHashMap<String, List<OutlookItem>>();
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				String[] f = (line + ";;;;;;;").split(";", -1);
				items.computeIfAbsent(f[0], k -> new ArrayList<OutlookItem>())
						.add(new OutlookContact(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
			}
		} catch (IOException e) {
			throw new ComponentObjectModelException("Outlook stand-in: " + file, e);
		}
		for (Map.Entry<String, List<OutlookItem>> e : items.entrySet())
			folders.add(new OutlookFolder(e.getKey(), e.getValue()));
	}

	/**
	 * This is empty in this stub. In the connector, dispose releases the connection to Outlook.
	 */
	public void dispose() {
	}

	/** The first folder of the file (only contacts folders exist here) */
	public OutlookFolder getDefaultFolder(FolderType type) {
		return folders.isEmpty() ? null : folders.get(0);
	}

	public FoldersCollection getFolders() {
		return new FoldersCollection(folders);
	}
}
