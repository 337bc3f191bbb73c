package de.velmerio.lib.etsapp;

import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

public final class EtsUtilities {

	private EtsUtilities() {
	}

	/** Firmware version "O.II" (the code compares versions as O * 100 + I). */
	public static String getPbxVersionString(PBXIdentityContainer pbx) {
		// The minor part is padded to two digits. For example, O = 3 and I = 5 give "3.05".
		return String.format("%d.%02d", pbx.getVersionO(), pbx.getVersionI());
	}
}
