// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// Outlook cannot be reached. The stand-in Outlook throws it when no contacts file is named (see Outlook).
package com.moyosoft.connector.exception;

public class LibraryNotFoundException extends RuntimeException {
	public LibraryNotFoundException(String message) {
		super(message);
	}
}
