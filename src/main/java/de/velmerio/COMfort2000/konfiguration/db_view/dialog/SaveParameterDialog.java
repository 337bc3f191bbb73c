/*
 * Supplies the content of an AuerDialog question box with four checkboxes, all checked at start,
 * acting as the dialog's client for center panel, focus and buttons. show() runs the dialog and,
 * only when OK was chosen, copies each checkbox state into the one SaveParameters object. It then
 * reports whether it did, and getSaveParameters returns that same object.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.dialog;

import de.velmerio.COMfort2000.Database.x600.SaveParameters;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.AuerDialogClient;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fragt beim Schreiben einer Konfiguration in mehrere Telefone, welche Teile geschrieben werden.
 * Kein Dialog selbst: show() liefert das Ergebnis.
 */
public class SaveParameterDialog implements AuerDialogClient
{
	private final SaveParameters saveParameters = new SaveParameters();
	private final JCheckBox settings = new JCheckBox(text("SaveParameter_Einstellungen"), true);
	private final JCheckBox functionKeys = new JCheckBox(text("SaveParameter_Funktionstasten"), true);
	private final JCheckBox phoneBook = new JCheckBox(text("SaveParameter_Telefonbuch"), true);
	private final JCheckBox vmc = new JCheckBox(text("SaveParameter_Anrufbeantworter"), true);

	public boolean show()
	{
		AuerDialog.Option result = AuerDialog.showUserDefDialog(AppGlobals.appWindow,
				text("SaveParameter_Titel"), true, AuerDialog.QUESTION_ICON, this, AuerDialog.OK_CANCEL_GROUP);
		// On cancel or close the SaveParameters keep their previous values and the caller gets
		// false.
		if (result != AuerDialog.OK_OPTION)
			return false;
		saveParameters.setSaveSettings(settings.isSelected());
		saveParameters.setSaveFunctionKeys(functionKeys.isSelected());
		saveParameters.setSavePhoneBook(phoneBook.isSelected());
		saveParameters.setSaveVMC(vmc.isSelected());
		return true;
	}

	public SaveParameters getSaveParameters()
	{
		return saveParameters;
	}

	public JPanel getCenterPanel()
	{
		// The checkboxes are fields rather than locals of this panel, so show() can still read
		// their states after the dialog has closed.
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel(text("SaveParameter_Text")));
		panel.add(settings);
		panel.add(functionKeys);
		panel.add(phoneBook);
		panel.add(vmc);
		return panel;
	}

	public JComponent getFocusComponent()
	{
		return settings;
	}

	public boolean buttonSelected(AuerDialog.Option option, int buttonIndex, JButton button)
	{
		return true;
	}

	private static String text(String key)
	{
		// These texts come from the application bundle AppGlobals.appResource.
		return ResUtil.ReadString(AppGlobals.appResource, key);
	}
}
