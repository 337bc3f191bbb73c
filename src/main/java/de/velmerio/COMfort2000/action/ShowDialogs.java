/*
 * Shows the application's fixed message, confirmation and input dialogs, each as a static method
 * centred on AppGlobals.appWindow. Most texts and captions are looked up by resource key.
 * ResKeyDialog receives the keys directly, while other methods read the strings with
 * ResUtil.ReadString from libResource or appResource and hand the text to JOptionPane.
 * Confirmation methods return the dialog's button code, and the two input methods return the typed
 * name or a fallback.
 */
package de.velmerio.COMfort2000.action;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.dialog.ResKeyDialog;
import de.velmerio.lib.dialog.ShowDialogInterFace;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResConstants;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.textfield.LimitedTextField;

import javax.swing.JOptionPane;

/**
 *
 * Enthält alle festen Dialoge der Anwendung.
 * Die Texte werden über Ressourcenschlüssel gelesen.
 *
 * Wörterbuch:
 *
 * Sek = Sekretaer, Wf = Wartefeld
 *
 *
 */

public class ShowDialogs implements ShowDialogInterFace, ResConstants
{

	public ShowDialogs() {
	}

    /**
     * Calls seventeen of the dialog methods one after another in a fixed order and discards their
     * return values; the two module dialogs receive a placeholder name.
     */
    public void showAllDialogs()
    {
	
		DescribtionTooLongMessage();
		SuccessfullyLoaded();
		ErrorCantSave();
		TransmissionOK();
		ErrorWrongPBXDocument();
		TransmissionOKWaitOnPBXReset();
		MessageFktNotSet();
		MessageShiftSet();
		MessageToManyMakros();
		WarSmartiEinAmtapparat();

		SwitchToDefaultMessage();
		AddModulMessage("DummyModulName");
		EmptyNameMessage();
		SameNameMessage();
		MaxModulCountMessage();
		EditMessage("DummyModulName");
		SuccessfullySaved();

	}

	/**
	 * Returns the button code of a yes/no dialog, so callers compare it with
	 * JOptionPane.YES_OPTION or NO_OPTION.
	 */
	public static int DescribtionTooLongMessage()
	{
		return (ResKeyDialog.showConfirmDialog(AppGlobals.appWindow, "DescribtionTooLongMessage", "DescribtionTooLongTitle", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE));

	}

	/**
	 * Uses the single-key form of ResKeyDialog, which gets only the message key, with no caption
	 * key or message type.
	 */
	public static void SuccessfullyLoaded()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "SuccessfullyLoaded");
	}

    /**
     * Both caption and text are read from libResource, so these keys must exist in the library
     * resources rather than in the application ones.
     */
    public static void ErrorCantSave() {
        String caption;
        String label;

        caption = ResUtil.ReadString(AppGlobals.libResource,
                                     "ErrorLabel");
        label = ResUtil.ReadString(AppGlobals.libResource,
                                   "CantSaveLabel");
        JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                      label,
                                      caption,
                                      JOptionPane.ERROR_MESSAGE);

    }

    /**
     * The message is read under TransmissionOK and the caption under InformationLabel, both from
     * libResource.
     */
    public static void TransmissionOK() {

        JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                      ResUtil.ReadString(AppGlobals.libResource,
                "TransmissionOK"),
                                      ResUtil.ReadString(AppGlobals.libResource,
                "InformationLabel"),
                                      JOptionPane.INFORMATION_MESSAGE);

    }

    public static void ErrorWrongPBXDocument() {
        String caption;
        String label;

        caption = ResUtil.ReadString(AppGlobals.libResource,
                                     "ErrorLabel");
        label = ResUtil.ReadString(AppGlobals.libResource,
                                   "ErrorWrongPBXDocument");
        JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                      label,
                                      caption,
                                      JOptionPane.ERROR_MESSAGE);
			

    }

    /**
     * Mixes resource sources: the caption comes from libResource, while the text is read from
     * appResource.
     */
    public static void ErrorWrongHardwareDocument() {
        String caption;
        String label;

        caption = ResUtil.ReadString(AppGlobals.libResource,
                                     "ErrorLabel");
        label = ResUtil.ReadString(AppGlobals.appResource,
                                   "exception_WrongHardwareException");
        JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                      label,
                                      caption,
                                      JOptionPane.ERROR_MESSAGE);
    }

	// Meldung "Übertragung OK" mit Hinweis, dass auf den Reset der PBX gewartet wird
    public static void TransmissionOKWaitOnPBXReset() {

        // The final text is TransmissionOK, a blank line, then WaitOnPBXReset and
        // WaitOnPBXResetTime joined with no separator, so any spacing between the last two must be
        // inside the resource strings.
        String meldung = ResUtil.ReadString(AppGlobals.libResource,
                                            "TransmissionOK");
        meldung = meldung + "\n\n";
        meldung = meldung + ResUtil.ReadString(AppGlobals.libResource,
                                               "WaitOnPBXReset");
        meldung = meldung + ResUtil.ReadString(AppGlobals.libResource,
                                               "WaitOnPBXResetTime");
        JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                      meldung,
                                      ResUtil.ReadString(AppGlobals.libResource,
                "InformationLabel"),
                                      JOptionPane.INFORMATION_MESSAGE);

    }

	public static void MessageFktNotSet()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageFktNotSet", "TitleFktNotSet", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Offers OK and Cancel instead of yes and no, so the result is compared with
	 * JOptionPane.OK_OPTION.
	 */
	public static int MessageShiftSet()
	{
		return (ResKeyDialog.showConfirmDialog(AppGlobals.appWindow, "MessageShiftSet", "TitleShiftSet", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE));
	}

	public static void MessageToManyMakros()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageToManyMakros", "TitleToManyMakros", JOptionPane.INFORMATION_MESSAGE);
	}


	public static void MessageToManyChiefs()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageToManyChiefs", "TitleToManyChiefs", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void MessageToManySeks()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageToManySeks", "TitleToManySeks", JOptionPane.INFORMATION_MESSAGE);
	}


	// beim COMfortel1200 wird ohne Nachfrage bestaetigt
	public static int ConfirmWartefeld()
	{
      // The cast requires appWindow to be a COMfort2000Main. For a COMfortel1200 the method
      // returns 0, the value of JOptionPane.YES_OPTION, without showing anything, so callers see a
      // confirmed answer.
      if (((COMfort2000Main)AppGlobals.appWindow).getTelefonType() == AppGlobals.TELEFON_TYPE.COMfortel1200) return 0;
	  // Every other telephone type gets a yes/no dialog, and its button code is returned.
	  return (ResKeyDialog.showConfirmDialog(AppGlobals.appWindow, "ConfirmWartefeld", "TitleConfirmWartefeld", JOptionPane.YES_NO_OPTION));
	}

	public static void MessageToManyWartefelder()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow,"MessageToManyWartefelder", "TitleToManyWartefelder", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void MessageCantKillWartefeld()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageCantKillWartefeld", "TitleCantKillWartefeld", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void MessageChiefExists()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageChiefExists", "TitleChiefExists", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void MessageSekExists()
	{
		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MessageSekExists", "TitleSekExists", JOptionPane.INFORMATION_MESSAGE);
	}

	public static int WarSmartiEinAmtapparat()
	{
		// The resource keys differ from the method name; this is a three-button question dialog
		// whose trailing argument is null.
		return ResKeyDialog.showConfirmDialog(AppGlobals.appWindow, "WarAppEinSmarTel", "WarAppEinSmarTel_Caption", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
	}

	public static int SwitchToDefaultMessage()
	{
		return ResKeyDialog.showConfirmDialog(AppGlobals.appWindow, "SwitchToDefaultMessage", "SwitchToDefaultTitle", JOptionPane.YES_NO_OPTION);
	}


	/**
	 * Fragt den Namen fuer ein neues Modul ab.
	 *
	 * @param modulName String
	 * @return Object - eingegebener Name, oder null bei Abbruch oder leerer Eingabe
	 */
	public static Object AddModulMessage(String modulName)
	{
	  LimitedTextField limitedTextField = new LimitedTextField(modulName, 16);

	  // The dialog body is an Object array holding each AddModulMessage resource line in order,
	  // with the text field as the last element, so n lines give n+1 entries.
	  String[] messagetext = ResUtil.ReadStringArray(AppGlobals.appResource, "AddModulMessage");

	  Object[] lDialogObject = new Object [messagetext.length+1];
	  for(int i = 0; i < messagetext.length; i++)
	    lDialogObject[i] =  messagetext[i];

	  lDialogObject[messagetext.length] = limitedTextField;

	  // The name is returned only when OK was pressed and the field is not exactly empty; a single
	  // space passes the equals check and is returned unchanged.
	  if ((AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow, lDialogObject, ResUtil.ReadString(AppGlobals.appResource, "NewXtensionModulLabel"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION)
	     && ( !limitedTextField.getText().equals("")))
	  {
	    return (limitedTextField.getText());
	  }
	  else
	  {
	    // Cancel, any other button code, or OK with an empty field all give null, so callers must
	    // test for null before using the result.
	    return (null);
	  }
	}


	public static void EmptyNameMessage()
	{
	  ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "EmptyNameMessage", "HinweisLabel", JOptionPane.INFORMATION_MESSAGE);
	}


	public static void SameNameMessage()
	{
	  ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "SameNameMessage", "HinweisLabel", JOptionPane.INFORMATION_MESSAGE);
	}


	public static void MaxModulCountMessage()
	{
	  ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "MaxModulCountMessage", "HinweisLabel", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * EditMessage
	 *
	 * public static Object
	 *
	 * @param modulName String
	 * @return Object - New Name of the modul OR modulName if commit and input is
	 * empty
	 */
	public static Object EditMessage(String modulName)
	{
	  // Built the same way as AddModulMessage, but from the EditMessage lines and the EditTitle
	  // caption.
	  LimitedTextField limitedTextField = new LimitedTextField(modulName, 16);

	  String[] messagetext = ResUtil.ReadStringArray(AppGlobals.appResource,
		  "EditMessage");
	  Object[] lDialogObject = new Object [messagetext.length+1];

	  for(int i = 0; i < messagetext.length; i++)
	    lDialogObject[i] =  messagetext[i];

	  lDialogObject[messagetext.length] = limitedTextField;

	  int lMessageButton = AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow,
	      lDialogObject,
		  ResUtil.ReadString(AppGlobals.appResource,
		  					"EditTitle"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);

	    // There are three outcomes. With modulName "A": OK with "B" typed gives "B", OK with the
	    // field cleared gives "A", and Cancel gives null.
	    if ((lMessageButton == JOptionPane.OK_OPTION)
	             && !limitedTextField.getText().equals(""))
	  {
	    return (limitedTextField.getText());
	  }
	  else if (lMessageButton == JOptionPane.OK_OPTION)
	    return modulName;
	  else
	    return null;
	}


	public static void SuccessfullySaved()
	{
	  // PLAIN_MESSAGE shows the saved notice without an icon.
	  ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "SuccessfullySaved", "SuccessfullySavedCaption", JOptionPane.PLAIN_MESSAGE);
	}

	// zeigt den uebergebenen Fehlertext zur Nummerneingabe
	public static void ShowErrorTextNrEingabe(String errorText)
	{
		// The text is shown exactly as passed, without a resource lookup, under JOptionPane's
		// default title and information icon.
		JOptionPane.showMessageDialog(AppGlobals.appWindow,		errorText);
	}





}
