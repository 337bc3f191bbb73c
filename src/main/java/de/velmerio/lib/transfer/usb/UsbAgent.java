package de.velmerio.lib.transfer.usb;

/**
 * USB transfer through the maker's native USB driver. Linux machines have no such driver: the native
 * call fails with UnsatisfiedLinkError, which Schnittstelle takes as "no USB interface".
 */
public class UsbAgent {

	/** pairs of driver name and display name (blanks as '_') of the attached devices */
	public static native String[] getDeviceList();
}
