/*
 * Shows the application's fixed error messages. Most are resource-key dialogs through
 * ResKeyDialog, while the two save failures use literal text routed through messageOutPut. That
 * helper sends the text to an error dialog when the dialog flag is true and to standard output
 * when it is false. showAllExceptions calls each public method once, passing true wherever a flag
 * is taken.
 */
package de.velmerio.COMfort2000.action;

import de.velmerio.lib.dialog.ResKeyDialog;
import de.velmerio.lib.dialog.ShowExceptionInterFace;
import de.velmerio.lib.resutil.AppGlobals;

import javax.swing.JOptionPane;

/**
 * <p>Description: Enthält alle festen Fehlermeldungen der Anwendung</p>
 */

public class ShowExceptions implements ShowExceptionInterFace
{
	public ShowExceptions()
	{
	}

	/**
	 * message001 and message002 are built once, when the class is loaded, by prefixing this text,
	 * so it has to be declared above them.
	 */
	private static String file001 = "KonfigManCon: - not localized\n\n";
	private static String message001 = file001 + "saveDocument LibException: - translator.writeETS(true)";
	private static String message002 = file001 + "saveDocument LocalizedException: - translator.writeETS(true)";


    public void showAllExceptions() {
        ErrorSaveDocumentLibExc(true);
        ErrorSaveDocumentLocExc(true);
        ErrorWhileSaveing(true);
        ErrorImportCsvNichtMoeglich(true);
        ErrorMessage6();
        ErrorMessage7();
        ErrorMessage8();
        ErrorMessage9();
        ErrorMessage10();
    }

  public static void ErrorSaveDocumentLibExc(boolean dialog)
  {
    // The header is empty, so the error dialog appears with a blank title.
    messageOutPut(
        message001,

        "",

        dialog);
  }

  public static void ErrorSaveDocumentLocExc(boolean dialog)
  {
    messageOutPut(
        message002,

        "",

        dialog);
  }

  public static void ErrorWhileSaveing(boolean dialog)
  {
    ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "ErrorWhileSaving", "ErrorWhileSavingCaption", JOptionPane.PLAIN_MESSAGE);

  }

    public static void ErrorImportCsvNichtMoeglich(boolean dialog) {
        ResKeyDialog.showMessageDialog(AppGlobals.appWindow,
                                       "ImportCsvNichtMoeglich",
                                       "ImportCsvCaption",
                                       JOptionPane.PLAIN_MESSAGE);

    }

	public static void ErrorMessage6()
	{

		ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "message6");

	}


	public static void ErrorMessage7()
	{

			ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "message7");

	}


	public static void ErrorMessage8()
	{

			ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "message8");

	}


	public static void ErrorMessage9()
	{

			ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "message9");

	}


	public static void ErrorMessage10()
	{

			ResKeyDialog.showMessageDialog(AppGlobals.appWindow, "message10");

	}


	/**
	 * Routes by flag: true opens an error dialog titled with header, while false prints only
	 * errorMassage to standard output and drops the header.
	 */
	private static void messageOutPut(String errorMassage, String header, boolean dialog)
	{
		if (dialog)
		{
			fireExceptionDialog(errorMassage, header);
		}
		else
		{
			fireExceptionText(errorMassage);
		}
	}


	// hier werden die Exceptions als Dialog angezeigt

	private static void fireExceptionDialog(String errorMassage, String header)
	{
		JOptionPane.showMessageDialog(AppGlobals.appWindow,
									  errorMassage,
			                          header,
			                          JOptionPane.ERROR_MESSAGE);


	}


	private static void fireExceptionText(String errorMassage)
	{
		System.out.println(errorMassage);
	}

}
