// Stand-in for the Outlook connector (com.moyosoft.connector, a Windows bridge into Outlook; not served):
// a contact, one line of the contacts file (see Outlook); empty fields are "".
package com.moyosoft.connector.ms.outlook.contact;

import com.moyosoft.connector.ms.outlook.item.ItemType;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;

public class OutlookContact extends OutlookItem {
	private final String categories, firstName, lastName, business, home, business2, mobile;

	public OutlookContact(String categories, String firstName, String lastName, String business, String home,
			String business2, String mobile) {
		this.categories = categories;
		this.firstName = firstName;
		this.lastName = lastName;
		this.business = business;
		this.home = home;
		this.business2 = business2;
		this.mobile = mobile;
	}

	public ItemType getType() {
		return ItemType.CONTACT;
	}

	public String getCategories() {
		return categories;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getBusinessTelephoneNumber() {
		return business;
	}

	public String getHomeTelephoneNumber() {
		return home;
	}

	public String getBusiness2TelephoneNumber() {
		return business2;
	}

	public String getMobileTelephoneNumber() {
		return mobile;
	}
}
