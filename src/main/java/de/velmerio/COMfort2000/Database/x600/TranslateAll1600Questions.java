/*
 * Binds the shared X600 translation to the 1600 model: the two name hooks return
 * PROP_DEV_NAME_COMFORTEL_1600 and "CF1600", and no special views are added.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.COMfort2000Main;

public class TranslateAll1600Questions 
			 extends TranslateAllX600Questions
{

    protected String getTranslateDeviceName()
    {
        return COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600;
    }

    protected String getTranslateDeviceNameShort()
    {
        return "CF" + "1600";
    }
}
