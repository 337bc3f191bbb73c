/*
 * Replaces the device exchange of the base translator with a Java object stream. writeETS
 * serialises the whole image together with the identity's further information and version numbers.
 * readETS restores them into the identity container and a fresh image. The constructor used
 * decides which stream is set; the other stays null. Translation between knowledge base and image
 * is inherited unchanged.
 */
package de.velmerio.lib.translator;

import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Uebersetzer, dessen "Geraet" der Objektstrom einer Konfigurationsdatei ist. Nach dem Kopf der
 * Datei folgen: Hashtable der Geraeteinformationen (mit "versionO".."versionK"), int Startadresse,
 * int Laenge, die Bytes des Abbilds, int Laenge, die Flag-Bytes.
 */
public class DBFileTranslator extends DBEtsTranslator {
	protected ObjectOutputStream dataOS = null;
	protected ObjectInputStream dataIS = null;
	protected PBXIdentityContainer pbxID = null;
	protected DBEtsTranslator translator;
	protected boolean isGZIPed;

	public DBFileTranslator(ObjectInputStream is, DBEtsTranslator trans, boolean isGZIPed) {
		dataIS = is;
		translator = trans;
		this.isGZIPed = isGZIPed;
	}

	public DBFileTranslator(ObjectOutputStream os, DBEtsTranslator trans) {
		dataOS = os;
		translator = trans;
	}

	public void setPBXInfos(PBXIdentityContainer id) {
		super.setPBXInfos(id);
		pbxID = id;
	}

	public boolean writeETS(boolean wiederanlauf) throws LibException, LocalizedException {
		if (!translateDBToImage()) {
			return false;
		}
		try {
			writeImage(image);
		} catch (IOException e) {
			// Stream errors are reported as false instead of being thrown.
			System.err.println("DBFileTranslator.writeImage: " + e);
			return false;
		}
		return true;
	}

	protected void writeImage(PBXImage img) throws IOException {
		Hashtable fwData = new Hashtable();
		if (null != pbxID) {
			for (Iterator it = pbxID.getFurtherInformation().entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// Only serializable values are copied, since writeObject would fail on the whole
				// table because of a single value that is not.
				if (e.getValue() instanceof Serializable) {
					fwData.put(e.getKey(), e.getValue());
				}
			}
			// Versions are stored as strings and parsed back with Integer.parseInt in readETS.
			fwData.put("versionO", "" + pbxID.getVersionO());
			fwData.put("versionI", "" + pbxID.getVersionI());
			fwData.put("versionV", "" + pbxID.getVersionV());
			fwData.put("versionK", "" + pbxID.getVersionK());
		}
		dataOS.writeObject(fwData);
		int start = img.getStartAddress();
		int size = img.getSize();
		dataOS.writeInt(start);
		dataOS.writeInt(size);
		// The size precedes both the data and the flag bytes; readETS sizes each array from its
		// own count.
		dataOS.write(img.getDataBytes(start, size));
		dataOS.writeInt(size);
		dataOS.write(img.getFlagBytes(start, size));
		dataOS.flush();
	}

	public boolean readETS() throws LibException, LocalizedException {
		try {
			Hashtable fwData = (Hashtable) dataIS.readObject();
			if (null != pbxID) {
				pbxID.getFurtherInformation().putAll(fwData);
				// The four versions are restored only when versionO is present; otherwise the
				// container keeps its versions.
				if (null != fwData.get("versionO")) {
					pbxID.setVersionO(Integer.parseInt((String) fwData.get("versionO")));
					pbxID.setVersionI(Integer.parseInt((String) fwData.get("versionI")));
					pbxID.setVersionV(Integer.parseInt((String) fwData.get("versionV")));
					pbxID.setVersionK(Integer.parseInt((String) fwData.get("versionK")));
				}
			}
			int start = dataIS.readInt();
			// A file shorter than the stored counts makes readFully throw an EOFException, which
			// ends in false.
			byte[] data = new byte[dataIS.readInt()];
			dataIS.readFully(data);
			byte[] flags = new byte[dataIS.readInt()];
			dataIS.readFully(flags);
			image = new PBXImage();
			image.setDataBytes(start, data.length, data);
			// Zero flags are skipped; the address range already spans the stored block through
			// setDataBytes above.
			for (int i = 0; i < flags.length; i++) {
				if (0 != flags[i]) {
					image.fillFlagBytes(start + i, 1, flags[i]);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			System.err.println("DBFileTranslator.readETS: " + e);
			return false;
		}
		return true;
	}
}
