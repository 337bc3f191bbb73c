package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.transfer.ControlJob;

/**
 * Control job for changing the baud rate of the connection to a token.
 *
 */
public class ControlJobBoostBaud extends ControlJob {
	
	// known baud rates
	public static final int BAUD_9600 = 0;
	/**
	 * These are index codes, not rates: BAUD_38400 is 2, and setBaudRate expects one of these
	 * codes.
	 */
	public static final int BAUD_19200 = 1;
	public static final int BAUD_38400 = 2;
	public static final int BAUD_57600 = 3;
	public static final int BAUD_115200 = 4;
	/**
	 * Baud rate
	 */
	private int baudRate = BAUD_9600;
	/**
	 * Mode of operation (query or change)
	 */
	private boolean changeMode = false;
	
	/**
	 * Set operation mode.
	 * 
	 * @param mode
	 *        True:			change baudrate
	 *        False:	get current baudrate
	 */
	public void setMode (boolean mode)
	{
		changeMode = mode;
	}
	
	/**
	 * Get operation mode.
	 * 
	 * @return	operation mode
	 */
	public boolean getMode ()
	{
		return changeMode;
	}
	
	/**
	 * Request boosting baud rate.
	 * 
	 * @param newRate	the requested baud rate
	 */
	public void setBaudRate (int newRate)
	{
		// Any int is stored as given, including values outside the BAUD_ codes.
		baudRate = newRate;
	}
	
	/**
	 * Return new baud rate after boosting baud rate. Only valid in boost mode
	 * on return.
	 * 
	 * @return	the current baud rate
	 */
	public int getBaudRate ()
	{
		// This returns the stored code, which is whatever setBaudRate last set.
		return baudRate;
	}
}
