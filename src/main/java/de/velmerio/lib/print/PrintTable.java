/*
 * Collects tables with setNewTable and prints them on an AWT PrintJob when nunAusdrucken is
 * called. setFont must come first: it measures the page, creates the footer (FussZeile) and header
 * image (DruckImage) objects, and provides the font metrics that setNewTable passes on.
 * aktuelleYPos is a shared vertical cursor that PrintKopf, PrintDies, printColumnLabels and
 * PrintSeiteSchliessen each move down, normally by one ZeilenHoehe per line. A page ends in
 * PrintSeiteSchliessen, which draws the footer and disposes the page graphics. PrintNeuSeite then
 * takes fresh graphics from the job and draws the header again.
 */
package de.velmerio.lib.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.net.URL;
import java.util.Vector;

public class PrintTable
{
   /**
    * DruckObjektSettings entries, kept in the order they were added; nunAusdrucken prints them in
    * that order.
    */
   private Vector TabellenVector = new Vector();

   private FussZeile FussText = null;

   private DruckImage KopfZeile = null;

   private PrintJob printjob;

   /**
    * True only when initPrintJob created the job itself, so PrintJobSchliessen ends only such
    * jobs.
    */
   private boolean doEndPrint = false;

   protected Graphics graphics;

   protected Font DruckFont = null;

   protected FontMetrics DruckFontMetrics = null;

   private Frame PARENT;

   private int SeitenBreite = 0;

   private int SeitenHoehe = 0;

   private int ZeilenHoehe = 0;

   private int ZeilenBreite = 0;

   private int AnzahlZeilen = 0;

   private int AnzahlBuchstabenProZeile = 0;

   /**
    * Margins in page units: TOP_OFFSET is taken off the usable height and is where the header
    * starts, LEFT_OFFSET and RIGHT_OFFSET bound the table width.
    */
   protected static int TOP_OFFSET = 20;
   protected static int LEFT_OFFSET = 20;
   protected static int RIGHT_OFFSET = 20;

   /**
    * Baseline of the last line drawn on the current page.
    */
   private int aktuelleYPos = 0;

   public PrintTable(Frame parent, String jobname)
   {
      this.PARENT = parent;
      initPrintJob(null, jobname);
   }

   public PrintTable(Frame parent, PrintJob job)
   {
      this.PARENT = parent;
      initPrintJob(job, "PrintJob");
   }

   /**
    * With no job given, the toolkit shows its print dialog; getPrintJob returns null when the user
    * cancels, graphics then stays null and setFont will return false.
    */
   private void initPrintJob(PrintJob job, String jobname)
   {
      printjob = job;
      if (printjob == null) {
         printjob = PARENT.getToolkit().getPrintJob(PARENT, jobname, null);
         doEndPrint = true;
      }
      if (printjob != null) {
         graphics = printjob.getGraphics();
      }
   }

   public boolean setFont(Font f)
   {
      boolean back = true;

      if (null != f && null != graphics) {
         this.DruckFont = f;
         graphics.setFont(DruckFont);
         DruckFontMetrics = graphics.getFontMetrics(DruckFont);
         calculatePageParams();
         // Footer width is the page width minus both margins, e.g. 612 - 20 - 20 = 572.
         FussText = new FussZeile(ZeilenBreite - LEFT_OFFSET - RIGHT_OFFSET,
               DruckFontMetrics);
         KopfZeile = new DruckImage(PARENT, SeitenBreite, SeitenHoehe);
      } else {
         back = false;
      }
      return back;
   }

   public Font getFont()
   {
      return this.DruckFont;
   }

   public boolean addFussText(String text, boolean isPageColumn)
   {
      return FussText.addFussText(text, isPageColumn);
   }

   public boolean setKopfZeile(String imagePath)
   {
      return KopfZeile.setDruckBild(imagePath);
   }

   public boolean setKopfZeile(URL Url)
   {
      return KopfZeile.setDruckBild(Url);
   }

   public Image getKopfZeile()
   {
      Image back = null;
      if (null != KopfZeile) {
         back = KopfZeile.getDruckBild();
      }
      return back;
   }

   /**
    * Example: a 612 x 792 page with TOP_OFFSET 20 gives SeitenHoehe 772; a font height of 12 gives
    * 772 / 12 - 1 = 63 lines, and a "W" width of 10 gives 612 / 10 - 1 = 60 letters per line.
    */
   protected void calculatePageParams()
   {
      SeitenBreite = this.printjob.getPageDimension().width;
      SeitenHoehe = this.printjob.getPageDimension().height - TOP_OFFSET;
      ZeilenHoehe = DruckFontMetrics.getHeight();
      ZeilenBreite = SeitenBreite;
      AnzahlZeilen = SeitenHoehe / ZeilenHoehe - 1;
      AnzahlBuchstabenProZeile = ZeilenBreite
            / DruckFontMetrics.stringWidth("W") - 1;
   }

   public int getLettersPerLine()
   {
      return AnzahlBuchstabenProZeile;
   }

   /**
    * Returns false and prints nothing until setFont has succeeded.
    */
   public boolean nunAusdrucken()
   {
      boolean back = false;
      aktuelleYPos = 0;

      if (null != DruckFont) {
         PrintKopf();

         for (int i = 0; i < this.TabellenVector.size(); i++) {
            PrintDies((DruckObjektSettings) TabellenVector.elementAt(i));
         }

         PrintSeiteSchliessen();

         PrintJobSchliessen();
         back = true;
      }

      return back;
   }

   protected void PrintDies(DruckObjektSettings row)
   {
      int XOffset = 20;

      int EndYPos = this.SeitenHoehe;

      // Moves the whole table to a new page when its critical height does not fit above the
      // footer.
      if (!isSpaceLeftForTable(row)) {
         PrintSeiteSchliessen();

         PrintNeuSeite();
      }

      if (row.getUeberschrift() != null && 0 < row.getUeberschrift().length()) {
         aktuelleYPos += ZeilenHoehe;
         // The caption is drawn 20 units right of the left margin, with one line above and one
         // line after it.
         graphics.drawString(row.getUeberschrift(), XOffset + LEFT_OFFSET,
               aktuelleYPos);

         aktuelleYPos += ZeilenHoehe;
      }

      printColumnLabels(row);

      // Top of the row block; the grid box for the rows is measured from here.
      int SpaltenKopfStartYPos = aktuelleYPos;
      int anzAuszugebendeZeilen = row.getListenZeilen();
      int anzGedruckteZeilen = 0;
      for (int i = 0; i < anzAuszugebendeZeilen; i++) {

         aktuelleYPos += ZeilenHoehe;

         for (int j = 0; j < row.getListenSpalten(); j++) {
            graphics.drawString(row.getListenStringAt(j, i),
                  row.getSpaltenPosX(j) + getTableOffset(), aktuelleYPos);
         }
         anzGedruckteZeilen++;
         // Example with EndYPos 772 and a footer height of 36, so the limit is 736: at y 700 with
         // 5 rows counted by (rows - i) and height 12, 700 + 60 = 760 > 736 forces a page break;
         // with 2 rows, 724 stays on this page.
         if (!(aktuelleYPos + row.getDruckKritischeHoehe() <= EndYPos
               - FussText.getDruckHoehe())) {
            if ((aktuelleYPos
                  + ((anzAuszugebendeZeilen - i) * ZeilenHoehe) > EndYPos
                        - FussText.getDruckHoehe())) {
               // Closes the grid for the rows already on this page, then resets the count so the
               // next page's grid covers only its own rows.
               if (row.getGridFlag()) {
                  PrintTableGrid stabs = new PrintTableGrid(
                        getTableOffset() - 2, SpaltenKopfStartYPos + 2,
                        getTableBreite() - 2,
                        (aktuelleYPos - SpaltenKopfStartYPos) + 2,
                        anzGedruckteZeilen, row.getColPos());
                  stabs.printGrid(graphics);
                  anzGedruckteZeilen = 0;
               }
               PrintSeiteSchliessen();

               PrintNeuSeite();
               aktuelleYPos += ZeilenHoehe;

               // Column labels are repeated at the top of each continuation page.
               printColumnLabels(row);

               SpaltenKopfStartYPos = aktuelleYPos;
            }
         }
      }
      if (row.getGridFlag()) {
         PrintTableGrid stabs2 = new PrintTableGrid(getTableOffset() - 2,
               SpaltenKopfStartYPos + 2, getTableBreite() - 2,
               (aktuelleYPos - SpaltenKopfStartYPos) + 2, anzGedruckteZeilen,
               row.getColPos());
         stabs2.printGrid(graphics);
      }

      // Leaves one empty line after each table.
      aktuelleYPos += ZeilenHoehe;

   }

   /**
    * Draws the label rows at the same column x positions as the data. The grid uses a line count
    * of 1, so it is a single box around all label lines.
    */
   protected void printColumnLabels(DruckObjektSettings row)
   {
      int SpaltenKopfStartYPos = aktuelleYPos;
      for (int k = 0; k < row.getSListenZeilen(); k++) {

         aktuelleYPos += ZeilenHoehe;

         for (int i = 0; i < row.getSListenSpalten(); i++) {
            graphics.drawString(row.getSListenStringAt(i, k),
                  row.getSpaltenPosX(i) + getTableOffset(), aktuelleYPos);
         }
      }
      if (row.getGridFlag()) {
         PrintTableGrid stabs = new PrintTableGrid(getTableOffset() - 2,
               SpaltenKopfStartYPos + 0, getTableBreite() - 2,
               (aktuelleYPos - SpaltenKopfStartYPos) + 0, 1,
               row.getColPos());
         stabs.printGrid(graphics);
      }
   }

   protected void PrintSeiteSchliessen()
   {
      if (null != graphics) {
         // Example: SeitenHoehe 772, footer height 36 and ZeilenHoehe 12 give a rule at 730,
         // footer text at 748 and a second rule at 754.
         aktuelleYPos = SeitenHoehe - FussText.getDruckHoehe();
         graphics.drawLine(LEFT_OFFSET, aktuelleYPos -
               (int) (0.5 * ZeilenHoehe), SeitenBreite,
               aktuelleYPos - (int) (0.5 * ZeilenHoehe));
         aktuelleYPos += ZeilenHoehe;

         for (int n = 0; n < FussText.getSpalten(); n++) {
            graphics.drawString(FussText.getStringAt(n),
                  FussText.getSpaltenPosX(n) + LEFT_OFFSET, aktuelleYPos);
         }
         aktuelleYPos += ZeilenHoehe;

         graphics.drawLine(LEFT_OFFSET, aktuelleYPos -
               (int) (0.5 * ZeilenHoehe), SeitenBreite,
               aktuelleYPos - (int) (0.5 * ZeilenHoehe));

         // Disposing a PrintJob graphics object sends the page to the printer.
         graphics.dispose();
      }
   }

   protected void PrintNeuSeite()
   {
      if (null != graphics && null != printjob) {
         graphics = printjob.getGraphics();
         // Each new page Graphics object gets the print font set again.
         graphics.setFont(this.DruckFont);
         PrintKopf();
      }
   }

   private void PrintKopf()
   {
      aktuelleYPos = TOP_OFFSET;
      if (null != graphics) {
         // The image is drawn only when it has a height. The cursor moves down by the header
         // height either way, so a zero height adds nothing.
         if (KopfZeile.getDruckHoehe() > 0) {
            graphics.drawImage(KopfZeile.getDruckBild(),
                  KopfZeile.getDruckPosX(), TOP_OFFSET,
                  KopfZeile.getDruckBreite(), KopfZeile.getDruckHoehe(),
                  Color.black, this.PARENT);
         }
         aktuelleYPos += KopfZeile.getDruckHoehe();
      }
   }

   private void PrintJobSchliessen()
   {
      if (null != printjob && null != graphics) {
         graphics.dispose();
         // A job passed in by the caller is not ended here.
         if (doEndPrint) {
            printjob.end();
         }
      }
   }

   /**
    * Needs a prior setFont, because the letters per line and font metrics it passes are still 0
    * and null before that. Every column gets the same ratio by integer division: 3 columns get 33
    * each, which adds up to 99.
    */
   public boolean setNewTable(String TableDescription, String[][] ColHeads, String[][] DataList, boolean gridFlag)
   {
      boolean back = false;
      if (null != DataList && null != TableDescription && null != ColHeads
            && DataList.length == ColHeads.length) {

         int[] RatioBreiten = new int[ColHeads.length];

         for (int i = 0; i < RatioBreiten.length; i++) {
            RatioBreiten[i] = 100 / RatioBreiten.length;
         }

         TabellenVector.addElement(new DruckObjektSettings(TableDescription,
               ColHeads, DataList, AnzahlBuchstabenProZeile, DruckFontMetrics,
               RatioBreiten, this.getTableBreite(), gridFlag));
         back = true;
      }
      return back;
   }

   public boolean setNewTable(String TableDescription, String[][] ColHeads,
         String[][] DataList)
   {
      return setNewTable(TableDescription, ColHeads, DataList, false);
   }

   public void clearAllTables()
   {
      TabellenVector.removeAllElements();
   }

   protected boolean isSpaceLeftForTable(DruckObjektSettings jtab)
   {
      // This is the same fit test that PrintDies uses before each table.
      if (aktuelleYPos + jtab.getDruckKritischeHoehe() <= this.SeitenHoehe -
            this.FussText.getDruckHoehe()) {
         return true;
      } else {
         return false;
      }
   }

   protected Frame getParent()
   {
      return PARENT;
   }

   protected int getSeitenBreite()
   {
      return SeitenBreite;
   }

   protected int getTableBreite()
   {
      // Example: page width 612 minus both 20-unit margins gives 572.
      return (SeitenBreite - this.getTableOffset()) - RIGHT_OFFSET;
   }

   protected int getTableOffset()
   {
      return LEFT_OFFSET;
   }

   protected int getSeitenHoehe()
   {
      return SeitenHoehe;
   }

   protected Vector getTabellenVector()
   {
      return TabellenVector;
   }

   protected int getAktuelleYPos()
   {
      return aktuelleYPos;
   }

   protected void setAktuelleYPos(int aktuelleYPos)
   {
      this.aktuelleYPos = aktuelleYPos;
   }

   protected int getZeilenHoehe()
   {
      return ZeilenHoehe;
   }

   protected void setZeilenHoehe(int zeilenHoehe)
   {
      ZeilenHoehe = zeilenHoehe;
   }

   protected void setAnzahlZeilen(int anzahlZeilen)
   {
      AnzahlZeilen = anzahlZeilen;
   }

}
