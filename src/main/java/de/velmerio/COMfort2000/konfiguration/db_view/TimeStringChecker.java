package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.universaltable.editors.ValueChecker;

/**
 * Checker fuer die Uhrzeit einer zeitgesteuerten Ansageregel: nur HH:MM von 00:00 bis 23:59.
 */
public class TimeStringChecker implements ValueChecker {

    /** Die Uhrzeit, wie sie vor dem Editiervorgang war. */
    private String origTime;

    public void setOrigValue(Object value) {
        // value must not be null. Its text is what checkValue compares against.
        origTime = value.toString();
    }

    public boolean checkValue(Object value) {
        // Wenn der Wert nicht geändert wurde, dann wird dieser natürlich OK sein.
        if (value.equals(origTime))
            return true;

        // Only two-digit hours 00-23 and minutes 00-59 pass. "07:30" passes, while "7:30" and
        // "24:00" do not.
        if (value.toString().matches("([01][0-9]|2[0-3]):[0-5][0-9]"))
            return true;

        // Every rejected value shows this error dialog.
        AuerDialog.showMessageDialog(AppGlobals.appWindow,
                AppGlobals.appResource.readString("AppWindowTitle"),
                true,
                AuerDialog.ERROR_ICON,
                ResUtils.readResourceString("VoiceMailAutomatic_ZeitUngueltig"));
        return false;
    }
}
