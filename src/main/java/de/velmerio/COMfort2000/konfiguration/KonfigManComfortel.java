/*
 * Collects printable pages for a Comfortel telephone document and sends them to the printer one at
 * a time. printDocument walks the selected views in order and, for each recognised view name,
 * appends one entry to a Book: a module label sheet once the user confirms a label editor dialog,
 * a phone book table, or a project table. All entries share one A4 PageFormat whose orientation is
 * changed between views and cloned at each append, so each entry keeps the orientation it had when
 * added. After the loop a single print dialog is shown, and each Book entry is printed by its own
 * print() call on the same PrinterJob.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.print.comfortel.AllModuleLabelEditorPane;
import de.velmerio.COMfort2000.print.comfortel.ModulePrintPage;
import de.velmerio.COMfort2000.print.comfortel.PhoneBookTablePrintable;
import de.velmerio.COMfort2000.print.comfortel.ProjectTablePrintable;
import de.velmerio.COMfort2000.translator.ComfortelTranslator;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.DBEtsTranslator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This is a custom document-manager class.
 *  It provides some additional methods to
 *  the basic class in order to print documents for
 *  a specific telephone set.
 */
public class KonfigManComfortel extends KonfigManCom
{

	/**
	 * A4 sheet size in PostScript points (1/72 inch), used for the Paper built in printDocument.
	 */
	private static final double A4_PAGE_WIDTH = 595.27;
	private static final double A4_PAGE_HEIGHT = 841.88;
    /**
     * Margin in points; the imageable area in printDocument uses it on the top, right and bottom
     * sides, with a fixed 40 on the left.
     */
    private static final int BORDER = 20;

    /** Creates a new instance of KonfigManComfortel */
    public KonfigManComfortel()
    {
        super();
    }

    protected DBEtsTranslator createDBEtsTranslator()
    {
        return new ComfortelTranslator();
    }

	/**
	 * Returns false without printing when parent or docList is null or docList is empty. Otherwise
	 * it returns true, even when the module dialog is cancelled, nothing was collected, the print
	 * dialog is dismissed or printing fails. Every element of docList must be a KonfigViewInfo,
	 * since each is cast before its view name is checked.
	 */
	public boolean printDocument(Frame parent, String job, Vector docList)
    {
        if (null == parent) return false;

        if (null == docList) return false;
        if (0 == docList.size()) return false;
        
        // The PBX name serves as title text for the label dialog and for both table printables.
        final String appTitle = kern.getString("PbxName");
        PrinterJob mainPrintJob = PrinterJob.getPrinterJob();

		PageFormat defaultPage = mainPrintJob.defaultPage();
		Paper thisPaper = new Paper();
		thisPaper.setSize(A4_PAGE_WIDTH,A4_PAGE_HEIGHT);

		// Imageable area: x 40, y 20, width 595.27 - 60 = 535.27, height 841.88 - 40 = 801.88,
		// which leaves 40 points on the left and 20 on the other three sides.
		thisPaper.setImageableArea(40, BORDER, thisPaper.getWidth() - (BORDER * 3), thisPaper.getHeight() - (BORDER * 2));

		defaultPage.setPaper(thisPaper);
		// Later branches change this shared format, so reverse landscape holds only until a phone
		// book or project view is met. Module label pages appended after such a view inherit that
		// view's orientation.
		defaultPage.setOrientation(PageFormat.REVERSE_LANDSCAPE);
        
		// Width and height are swapped for landscape use and truncated to ints: 801 by 535 points
		// from the area above. The label page is laid out into this size.
		Dimension printArea = new Dimension((int) thisPaper.getImageableHeight(), (int) thisPaper.getImageableWidth());        

        Book modulePrints = new Book();
        
        for (Enumeration tabEnum = docList.elements(); tabEnum.hasMoreElements() ;)
        {
            KonfigViewInfo thisView = (KonfigViewInfo) tabEnum.nextElement();
            if (thisView.getViewName().equals("XtensionModulQuest"))
            {
                // current telephone
                FktTastenGrpListe fkListe = null;
                boolean leftRight = false;
                String deviceName = null;

                try
                {
                    // If any of these lookups or casts throws, the values not yet assigned stay
                    // null or false, and the dialog below is still opened with them.
                    ContainerQuestion modulQuest = (ContainerQuestion) kern.getQuestion("XtensionModulQuest");
                    fkListe = (FktTastenGrpListe) modulQuest.getContainerItem();
					BoolAnswer boolAnswer = (BoolAnswer) kern.getQuestion("TeleModulePosQuest").getAnswer();
                    leftRight = boolAnswer.getValue();
                    deviceName = kern.getQuestion("TeleMsn").getAnswer().getText();
                }
                catch (java.lang.Throwable thr)
                {
                    thr.printStackTrace();
                }

                AllModuleLabelEditorPane allModuleLabelDlg = new AllModuleLabelEditorPane(parent,
                    fkListe, leftRight, appTitle);

                // Cancelling the label dialog ends the whole method: entries already in the Book
                // are dropped and nothing is printed.
                if (!allModuleLabelDlg.showDialog())
                {
					mainPrintJob.cancel();
					return true;
                }

                ModulePrintPage thisPage = new ModulePrintPage(printArea, AppGlobals.docResource, deviceName);
                thisPage.setParams(fkListe, leftRight);

                // Cloning fixes the current format for this entry, so later orientation changes on
                // defaultPage do not reach it.
                modulePrints.append(thisPage.getLabelPrintable(),(PageFormat) defaultPage.clone());
            }

            if (thisView.getViewName().equals("TelePersKwQuest"))
            {
                final  MultiQuestion persKwQuestion = null;
                // soll eine Telefonbuchanzeige erfolgen?

                try
                {
                    final MultiQuestion telefonbuchQuest = (MultiQuestion) kern.getQuestion("TelePersKwQuest");

                    PhoneBookTablePrintable phoneBookPages = new PhoneBookTablePrintable(telefonbuchQuest, appTitle);
                    defaultPage.setOrientation(PageFormat.LANDSCAPE);
                    modulePrints.append(phoneBookPages,(PageFormat) defaultPage.clone());
                }
                catch (java.lang.Throwable thr)
                {
                    thr.printStackTrace();
                }

            }

            if (thisView.getViewName().equals("Projekte"))
            {
                MultiQuestion telefonprojectquest = null;
                // soll eine Projektliste gedruckt werden?

                try
                {
                    telefonprojectquest = (MultiQuestion) kern.getQuestion("Projekte");

                    // An empty project list adds no entry.
                    if (telefonprojectquest.getQuestionCount() > 0)
                    {
						ProjectTablePrintable projectPages = new ProjectTablePrintable(telefonprojectquest, appTitle);
						defaultPage.setOrientation(PageFormat.PORTRAIT);
						modulePrints.append(projectPages,(PageFormat) defaultPage.clone());
                    }
                }
                catch (java.lang.Throwable thr)
                {
                    thr.printStackTrace();
                }
			}
        }

        // now start the multi-job printing
        if ( (modulePrints.getNumberOfPages() > 0) && (mainPrintJob.printDialog()) )
        {
            try
            {
                for ( int i = 0; i < modulePrints.getNumberOfPages(); i++ )
                {
					mainPrintJob.setPrintable(modulePrints.getPrintable(i), modulePrints.getPageFormat(i));
					mainPrintJob.print();
                }
            }
            catch (PrinterException e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }
}
