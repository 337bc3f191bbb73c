package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.universaltable.editors.ValueChecker;

/**
 * Checker für den Identifikationscode der automatischen Regel 
 * bzw. des Namens der Automatischen Regel (=ID).
 * Beim Identifikationscode wird geprüft, ob der als Zahl 
 * übergebene Identifikationscode zwischen Minimal- und Maximalwert liegt.
 * Beim Namen wird geprüft, ob der bereits vergeben ist.
 * 
 */
public class IdentCodeChecker implements ValueChecker {
    
    /** Zum Prüfen der Identifikationscodes der bereits bestehenden Regeln */
    private VoiceMailAutomaticAns rules;
    /** Minimal- und Maximalwert des Idenfikationscodes */
    private int minId, maxId;
    /** Zur Unterscheidung von Idenfikationscode und ID */
    private String errorMsgPrefix;
    /** Der Identifikationscode, wie er vor dem Editiervorgang war. */
    private String origIdentCode;

    /**
     * minId and maxId are inclusive bounds. The duplicate check runs only when errorMsgPrefix is
     * "id".
     */
    public IdentCodeChecker(VoiceMailAutomaticAns rules,int minId, int maxId, String errorMsgPrefix) {
        this.rules = rules;
        this.minId = minId;
        this.maxId = maxId;
        this.errorMsgPrefix = errorMsgPrefix;
    }
    
    public void setOrigValue(Object value) {
        // value must not be null.
        origIdentCode = value.toString();
    }

    /**
     * Unchanged input is accepted with no checks. Both failures can report their own dialogs for
     * one value.
     */
    public boolean checkValue(Object value) {
        boolean ret = true;
        
        // Wenn der Wert nicht geändert wurde, dann wird dieser natürlich OK sein.
        if(value.equals(origIdentCode))
            return true;

        try {
            int id = Integer.parseInt(value.toString());
            // Example: with bounds 1 and 99, "0" and "100" fail and "99" passes.
            if ((id < minId)||(id > maxId)) {
                ret = false;
                AuerDialog.showMessageDialog(AppGlobals.appWindow,
                        AppGlobals.appResource.readString("AppWindowTitle"),
                        true,
                        AuerDialog.ERROR_ICON,
                        ResUtils.readResourceString(errorMsgPrefix+"_NotInRange"));
            }
        }
        catch(NumberFormatException nfExcp) {
            // Non-numeric input skips the range check and is not rejected here.
            System.err.println(""+nfExcp.getLocalizedMessage());            
        }
        
        // Wenn es um den IdentCode geht, dann wird das Überprüfen aufgrund der ID weggelassen
        if(errorMsgPrefix.equals("id"))
            for (int i=0;i<rules.getAutomaticRuleCount(); i++) {
                // Compared by equals against each existing rule; every match shows its own dialog.
                if (rules.getAutomaticRule(i).getIdentCode().equals(value)) {
                    ret = false;
                    AuerDialog.showMessageDialog(AppGlobals.appWindow,
                            AppGlobals.appResource.readString("AppWindowTitle"),
                            true,
                            AuerDialog.ERROR_ICON,
                            ResUtils.readResourceString(errorMsgPrefix+"_AlreadyExists"));
                }
            }

        return ret;
    }
}
