package de.velmerio.COMfort2000.Database.comfortel;

/**
 * Liefert die Art der Anlage, an der das Telefon betrieben wird
 */
public interface PbxTypGetter {

	/** ohne Anlage bzw. an einer COMpact-Basic-Anlage (KonfigManCom.PBXID_BASIC_COMPACT) */
	int PBX_TYP_BASIC = 1;
	/** an einer Business-Anlage (KonfigManCom.PBXID_BUSINESS_BASIC2): Konfigurationen schaltbar */
	int PBX_TYP_BUSINESS = 2;

	/**
	 * @return PBX_TYP_BASIC, PBX_TYP_BUSINESS oder 0, wenn unbekannt
	 */
	int getPbxTyp();
}
