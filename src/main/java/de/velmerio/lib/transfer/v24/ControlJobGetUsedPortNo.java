package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.transfer.ControlJob;

/**
 * Get used port control job class. Similar to
 * {@link ControlJobSetPortNo ControlJobSetPortNo} this object is created
 * to preserve a consistent structure.
 * 
 *
 */
public class ControlJobGetUsedPortNo extends ControlJob {
	/**
	 * index of the used used port number field
	 */
	private static final int index_usedPort = 0;
	/**
	 * index of the is data valid indicator field
	 */
	private static final int index_valid = 1;
	/**
	 * value of the is data valid indicator field if data is valid
	 */
	private static final byte val_isValid = (byte) (0xFF);
	/**
	 * value of the is data valid indicator field if data is not valid
	 */
	private static final byte val_isInvalid = (byte) (0);
	
	/**
	 * Create a new object
	 */
	public ControlJobGetUsedPortNo ()
	{
		// Byte 0 holds the port number and byte 1 the validity marker; both start at zero, so a
		// new job reads as invalid.
		Data = new byte[2];
	}
	
	/**
	 * set used port.
	 * 
	 * this is used by the controller to set the usedPort field.
	 * 
	 * @param usedPort
	 *            port number used
	 * @param isValid
	 *            usedPort is valid
	 */
	void setUsedPort (byte usedPort, boolean isValid)
	{
		if (isValid) {
			Data[index_usedPort] = usedPort;
			Data[index_valid] = val_isValid;
		} else {
			// An invalid result also clears the port byte, so no stale port number remains in the
			// data.
			Data[index_usedPort] = val_isInvalid;
			Data[index_valid] = val_isInvalid;
		}
	}
	
	/**
	 * get used port.
	 * 
	 * to retrieve the actual port number the data indicator bits must be
	 * checked properly.
	 * 
	 * @return the used port number.
	 * @throws V24WrongPortException
	 *             port number is not valid
	 */
	public byte getUsedPort () throws V24WrongPortException
	{
		// Only a zero marker counts as invalid; any other byte, not just 0xFF, lets the port
		// number through.
		if (val_isInvalid == Data[index_valid]) {
			throw new V24WrongPortException();
		}
		return Data[index_usedPort];
	}
}
