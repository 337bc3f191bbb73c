package de.velmerio.lib.translator.PBXIdentify;

import java.util.Hashtable;

/**
 * Identity of a device: raw (ETS) id, second id, name, firmware version and further information
 * ("MSN", "KeyTkEtsId", ...). Version V and K are -1 while unknown.
 */
public class PBXIdentityContainer {
	private String name = "";
	/**
	 * Starts as an empty array, not null, so callers can iterate it without a check.
	 */
	private IDInfoContainer[] ids = new IDInfoContainer[0];
	private int secondID;
	private int versionO = 0;
	private int versionI = 0;
	/**
	 * -1 marks an unknown V or K, matching FlashLoader's mapping of 0xFF.
	 */
	private int versionV = -1;
	private int versionK = -1;
	private int countryID = 0;
	/**
	 * Callers fill and read this table in place, and DBFileTranslator stores it in files.
	 */
	private final Hashtable furtherInformation = new Hashtable();

	public PBXIdentityContainer() {
	}

	/** a device known by its name, raw (ETS) id and second id (a file header, an export target) */
	public PBXIdentityContainer(String name, int rawID, int secondID) {
		this.name = name;
		// This form holds exactly one raw id.
		ids = new IDInfoContainer[] { new IDInfoContainer(rawID) };
		this.secondID = secondID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIDs(IDInfoContainer[] ids) {
		this.ids = ids;
	}

	public void setSecondID(int secondID) {
		this.secondID = secondID;
	}

	public int getSecondID() {
		return secondID;
	}

	public IDInfoContainer[] getIDs() {
		return ids;
	}

	public int getVersionO() {
		return versionO;
	}

	public void setVersionO(int v) {
		versionO = v;
	}

	public int getVersionI() {
		return versionI;
	}

	public void setVersionI(int v) {
		versionI = v;
	}

	public int getVersionV() {
		return versionV;
	}

	public void setVersionV(int v) {
		versionV = v;
	}

	public int getVersionK() {
		return versionK;
	}

	public void setVersionK(int v) {
		versionK = v;
	}

	public int getCountryID() {
		return countryID;
	}

	/** the key the device wants for a firmware load; the phones have none */
	public String getUserKey() {
		// Always empty.
		return "";
	}

	public Hashtable getFurtherInformation() {
		return furtherInformation;
	}
}
