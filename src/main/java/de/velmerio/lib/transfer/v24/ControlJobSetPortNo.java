package de.velmerio.lib.transfer.v24;

import de.velmerio.lib.transfer.ControlJob;

/**
 * Set port number control job class.
 * 
 *
 */
public class ControlJobSetPortNo extends ControlJob {
	/**
	 * index of the preferred port number field
	 */
	private static final int index_preferredPort = 0;
	/**
	 * index of the minumum port number field
	 */
	private static final int index_minPort = 1;
	/**
	 * index of the maximum port number field
	 */
	private static final int index_maxPort = 2;
	
	/**
	 * The name is kept apart from Data; setPort and setPortByName do not change each other's
	 * values.
	 */
	private String portName;
	
	/**
	 * Create object and initialize control data object.
	 */
	public ControlJobSetPortNo ()
	{
		// Byte 0 is the preferred port, byte 1 the minimum and byte 2 the maximum; all start at
		// zero.
		Data = new byte[3];
	}
	
	/**
	 * Set the requested port number and limiting range.
	 * 
	 * @param preferredPort
	 *            the requested port number
	 * @param minPort
	 *            the lowest acceptable port number
	 * @param maxPort
	 *            the highest acceptable port number
	 */
	public void setPort (byte preferredPort, byte minPort, byte maxPort)
	{
		Data[index_preferredPort] = preferredPort;
		// A reversed range is ignored and the previous bounds stay: setPort(3, 5, 2) changes only
		// the preferred port. The preferred port is not checked against the range. Bytes compare
		// signed, so 0x80 to 0xFF sort below 0.
		if (minPort <= maxPort) {
			Data[index_minPort] = minPort;
			Data[index_maxPort] = maxPort;
		}
	}

	/**
	 * Set the requested port name.
	 * 
	 * @param portName
	 *            the requested port name
	 */
	public void setPortByName (String portName)
	{
		this.portName = portName;
	}
	
	/**
	 * get preferred port number
	 * 
	 * @return preferred port number as requested during setPort;
	 *         may be called by the actual controller for retrieving
	 *         the requested port number.
	 */
	public byte getPreferredPort ()
	{
		return Data[index_preferredPort];
	}

	/**
	 * get preferred port name
	 * 
	 * @return preferred port name as requested during setPortByName;
	 *         may be called by the actual controller for retrieving
	 *         the requested port name.
	 */
	public String getPreferredPortName ()
	{
		return portName;
	}
	
	/**
	 * get minimum acceptable port number
	 * 
	 * @return minimum acceptable port number as requested during setPort;
	 *         may be called by the actual controller for retrieving
	 *         the requested minimum port number.
	 */
	public byte getMinPort ()
	{
		return Data[index_minPort];
	}

	/**
	 * get maximum acceptable port number
	 * 
	 * @return maximum acceptable port number as requested during setPort;
	 *         may be called by the actual controller for retrieving
	 *         the requested maximum port number.
	 */
	public byte getMaxPort ()
	{
		return Data[index_maxPort];
	}
}
