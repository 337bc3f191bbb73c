package de.velmerio.lib.transfer.block;

import java.util.Vector;

/**
 * Parameters of the routing blocks (22-27): a list of byte[] {id, value...}, on the wire from block[5]
 * as [id][length][value] each.
 */
public class RoutingProtocol {

	/** writes the parameters from block[5] on and returns their byte count */
	public int writeSETUP(byte[] block, Vector list) {
		int pos = 5;
		for (int i = 0; null != list && i < list.size(); i++) {
			byte[] param = (byte[]) list.elementAt(i);
			block[pos++] = param[0];
			// The length byte counts only the value, not the id: {7, a, b} goes out as 7, 2, a, b.
			block[pos++] = (byte) (param.length - 1);
			System.arraycopy(param, 1, block, pos, param.length - 1);
			pos += param.length - 1;
		}
		return pos - 5;
	}

	/** replaces the list's content by the parameters of the received block */
	public void Parse_Routing(Vector list, byte[] block) {
		if (null == list) {
			return;
		}
		list.removeAllElements();
		// block[0] is read unsigned; parameters are parsed only before index block[0] + 1.
		int end = (block[0] & 0xFF) + 1;
		for (int pos = 5; pos + 1 < end;) {
			int len = block[pos + 1] & 0xFF;
			byte[] param = new byte[len + 1];
			param[0] = block[pos];
			// Copies no further than end, so a value cut short keeps zeros in its tail.
			System.arraycopy(block, pos + 2, param, 1, Math.min(len, end - pos - 2));
			list.addElement(param);
			pos += len + 2;
		}
	}
}
