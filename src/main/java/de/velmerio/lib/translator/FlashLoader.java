package de.velmerio.lib.translator;

import de.velmerio.lib.database.info.InfoContainer;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.transfer.JobQueue;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CRC16;
import de.velmerio.lib.util.StringByteConv;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Firmware der COMfortel 1100/1500/2500 im Code-Speicher des Telefons. Eine Firmware-Datei enthaelt: die
 * Kennung 0xF44F (2 Bytes), Laenge und Text des Geraetenamens (PbxName der Geraetedefinition), Startadresse
 * und Laenge des Codes (je 4 Bytes, big endian), den Code und seine CRC16 (2 Bytes). Die Version steht im
 * Code an VERSION_ADR: O, I, V, K (V und K 0xFF: keine Angabe).
 * StartLoading loescht den Code-Speicher (ERCO) und schreibt den Code (WCOD); StartSaving liest ihn (RCOD).
 */
public class FlashLoader {
	public static final int CODE_ADR = 0;
	public static final int CODE_LEN = 0x10000;
	public static final int VERSION_ADR = 0x100;
	private static final int MAGIC = 0xF44F;

	private final InfoContainer info;
	private int codeAdr = CODE_ADR;
	private byte[] code;

	public FlashLoader(InfoContainer info) {
		this.info = info;
	}

	/** false, wenn die Datei keine Firmware des Geraets ist oder beschaedigt ist */
	public boolean ReadFile(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (MAGIC != in.readUnsignedShort()) {
				return false;
			}
			byte[] name = new byte[in.readUnsignedByte()];
			in.readFully(name);
			int adr = in.readInt();
			int len = in.readInt();
			if (len < 0 || len > file.length() || adr > VERSION_ADR || adr + len < VERSION_ADR + 4) {
				return false;
			}
			byte[] c = new byte[len];
			in.readFully(c);
			if (in.readUnsignedShort() != CRC16.calcCRC(c, 0, len)
					|| !StringByteConv.getBytesString(name).equals(info.getString("PbxName"))) {
				return false;
			}
			codeAdr = adr;
			code = c;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public int getVERSIONO() {
		return version(code, VERSION_ADR - codeAdr, 0);
	}

	public int getVERSIONI() {
		return version(code, VERSION_ADR - codeAdr, 1);
	}

	public int getVERSIONV() {
		return version(code, VERSION_ADR - codeAdr, 2);
	}

	public int getVERSIONK() {
		return version(code, VERSION_ADR - codeAdr, 3);
	}

	private static int version(byte[] b, int off, int i) {
		int v = b[off + i] & 0xFF;
		return (i > 1 && 0xFF == v) ? -1 : v;
	}

	/** schreibt den Code der gelesenen Datei in das Telefon; die Telefone brauchen keinen userKey */
	public void StartLoading(JobQueue queue, BaseEtsListener listener, String userKey) {
		TransferCollector col = new TransferCollector(queue);
		col.addTransfer(17, codeAdr, 1, new byte[1]);
		col.addTransfer(7, codeAdr, code.length, code);
		col.StartTransfer(listener, 0, 100);
	}

	/** liest den Code-Speicher des Telefons */
	public void StartSaving(JobQueue queue, BaseEtsListener listener) {
		codeAdr = CODE_ADR;
		code = new byte[CODE_LEN];
		TransferCollector col = new TransferCollector(queue);
		col.addTransfer(6, codeAdr, code.length, code);
		col.StartTransfer(listener, 0, 100);
	}

	/** false, wenn die Datei nicht geschrieben werden konnte */
	public boolean WriteFile(File file) {
		String pbxName = info.getString("PbxName");
		byte[] name = StringByteConv.getStringBytes(pbxName, pbxName.length());
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeShort(MAGIC);
			out.writeByte(name.length);
			out.write(name);
			out.writeInt(codeAdr);
			out.writeInt(code.length);
			out.write(code);
			out.writeShort(CRC16.calcCRC(code, 0, code.length));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** liest die Version der Firmware des Telefons (Code-Speicher an VERSION_ADR) in pbx; false bei einem Fehler */
	public static boolean ReadVersion(TransferCollector col, PBXIdentityContainer pbx) {
		byte[] v = new byte[4];
		TransferJob job = col.addTransfer(6, VERSION_ADR, v.length, v);
		col.StartTransfer(null, 0, 0);
		while (job.Status < 2) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (2 != job.Status) {
			return false;
		}
		pbx.setVersionO(version(v, 0, 0));
		pbx.setVersionI(version(v, 0, 1));
		pbx.setVersionV(version(v, 0, 2));
		pbx.setVersionK(version(v, 0, 3));
		return true;
	}
}
