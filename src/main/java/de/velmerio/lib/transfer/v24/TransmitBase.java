package de.velmerio.lib.transfer.v24;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.LockSupport;

/**
 * Serial port with byte I/O and receive timeout. The port is found, locked and configured through
 * gnu.io (RXTX); the bytes go through the port's device file, because the native read and drain of
 * Debian's RXTX 2.2 crash on 64 bit. A written byte takes its line time (10 bits), so that a device
 * on a pseudo-terminal can answer the wake-up loop as on a real line.
 */
public class TransmitBase {
	private SerialPort port;
	private FileInputStream in;
	private FileOutputStream out;
	private int baud = 9600;
	/**
	 * Receive timeout in ms until Config sets another.
	 */
	private int rxDelay = 220;

	public void Init(String portName) throws V24WrongPortException {
		try {
			CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(portName);
			// Only serial ports are accepted; any other port type of that name is refused.
			if (id.getPortType() != CommPortIdentifier.PORT_SERIAL) {
				throw new V24WrongPortException();
			}
			// Opening through gnu.io takes the port lock and waits up to 2 s for another owner to
			// release it.
			port = (SerialPort) id.open("COMfort2000", 2000);
			in = new FileInputStream(portName);
			out = new FileOutputStream(portName);
		} catch (Exception e) {
			// Releases whatever was opened before the failure.
			DeInit();
			throw new V24WrongPortException();
		}
	}

	public void DeInit() {
		try {
			if (null != in) {
				in.close();
			}
			if (null != out) {
				out.close();
			}
		} catch (IOException e) {
		}
		if (null != port) {
			port.close();
		}
		in = null;
		out = null;
		port = null;
	}

	public void Config(int baud, int dataBits, int stopBits, int parity, int handshake, boolean hwFlow,
			int txDelay, int rxDelay) throws V24ConfigException {
		try {
			port.setSerialPortParams(baud, dataBits, stopBits, parity);
			port.setFlowControlMode(hwFlow ? SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT
					: SerialPort.FLOWCONTROL_NONE);
		} catch (Exception e) {
			throw new V24ConfigException();
		}
		// Stored only after the port accepted the parameters, so WrByte and RdByte keep the old
		// timing on failure.
		this.baud = baud;
		this.rxDelay = rxDelay;
	}

	public void EmptyRxBuffer() throws IOException {
		while (in.available() > 0) {
			in.read();
		}
	}

	/** bytes are written at once: nothing waits in a send buffer */
	public void EmptyTxBuffer() throws IOException {
	}

	public boolean RxCharsAvailable() throws IOException {
		return in.available() > 0;
	}

	public boolean TxCharsPending() throws IOException {
		return false;
	}

	public void WrByte(byte b) throws IOException {
		out.write(b);
		// Line time of 10 bits: at 9600 baud 10e9 / 9600 ns is about 1.04 ms per byte.
		LockSupport.parkNanos(10000000000L / baud);
	}

	/** the next byte, or -1 when none came within the receive timeout */
	public int RdByte() throws IOException {
		long end = System.currentTimeMillis() + rxDelay;
		while (in.available() <= 0) {
			if (System.currentTimeMillis() > end) {
				return -1;
			}
			// Polls every 0.5 ms because read on the device file blocks with no timeout.
			LockSupport.parkNanos(500000);
		}
		return in.read();
	}

	public void WrBlock(byte[] buf, int len) throws IOException {
		// No line time per byte here, unlike WrByte.
		out.write(buf, 0, len);
	}

	public void RdBlock(byte[] buf, int off, int len) throws IOException {
		for (int i = 0; i < len; i++) {
			int b = RdByte();
			if (-1 == b) {
				// A missing byte fails the whole block; bytes read so far stay in buf.
				throw new IOException("receive timeout");
			}
			buf[off + i] = (byte) b;
		}
	}
}
