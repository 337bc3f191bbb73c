/*
 * Builds the language names from the selectable language IDs, preselects the running language and
 * stores only a confirmed choice under "lang".
 */
package de.velmerio.lib.action;

import de.velmerio.lib.optionwnd.SetLanguageDialog;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.LanguageSettings;

import java.awt.event.ActionEvent;
import java.util.Locale;

/** Language of the program among the AppRes "lang" IDs; the choice is the .opt file's "lang" for the next start. */
public class LanguageAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		int[] ids = LanguageSettings.getSelectableLanguageIDs();
		String[] names = new String[ids.length];
		// If no code matches the running language, the first entry stays preselected.
		int current = 0;
		for (int i = 0; i < ids.length; i++) {
			String code = LanguageSettings.getLanguageCode(ids[i]);
			// The name is given in the default locale's language; for example, code "de" shows as
			// "German" under an English default locale.
			names[i] = new Locale(code).getDisplayLanguage();
			if (code.equals(AppGlobals.sprache)) {
				current = i;
			}
		}
		int choice = SetLanguageDialog.showLanguageDialog(AppGlobals.appWindow, true,
				ResUtil.ReadString(AppGlobals.appResource, "languageTip"),
				ResUtil.ReadString(AppGlobals.appResource, "SetLanguageInfo"), names, current,
				ResUtil.ReadString(AppGlobals.libResource, "OKLabel"),
				ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"));
		// A negative result writes nothing, so the stored setting stays as it was.
		if (choice >= 0) {
			ResUtil.WriteString(AppGlobals.appProperties, "lang", LanguageSettings.getLanguageCode(ids[choice]));
		}
	}
}
