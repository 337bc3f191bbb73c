// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// a COM error. The stand-in Outlook throws it when its contacts file cannot be read.
package com.moyosoft.connector.com;

public class ComponentObjectModelException extends RuntimeException {
	public ComponentObjectModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
