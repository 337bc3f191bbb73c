/*
 * Implements java.awt.print.Printable for a title, a row of captions and a data grid split over
 * pages. Each page has a centered title, then captions and rows in equal-width columns, then a
 * footer with today's date and "page/total". Every call rebuilds the layout from the page format
 * and font metrics, so pages can be requested in any order.
 */
package de.velmerio.lib.print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

 public class TablePrintable implements Printable {
 
   private static Font titleFont = new Font("Dialog", Font.BOLD, 18);
   private static Font captionFont = new Font("Dialog", Font.BOLD, 10);
   private static Font dataFont = new Font("Dialog", Font.PLAIN, 10);
   
   private static final int TITLE_FONT_LINESPACE = 8;
   private static final int CAPTION_FONT_LINESPACE = 2;
   private static final int DATA_FONT_LINESPACE = 1;
   private static final int SPACE_FOR_A_LINE = 1;
   
   private String title;
   private String[] captions;
   private String[][] data;
   private boolean showGrid;
   
   /**
    * -1 until the first print call. The first page index received then counts as page 0.
    */
   private int firstPageIndex;
 
   public TablePrintable(String[] captions, String[][] data, String title) {
      this.captions = captions;
      this.data = data;
      this.title = title;
      this.showGrid = true;
      this.firstPageIndex = -1;
   }
 
   @Override
   public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    
      if (this.firstPageIndex == -1) {
         this.firstPageIndex = pageIndex;
      }
      pageIndex = pageIndex - this.firstPageIndex;
      
      g.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
     
      FontMetrics titleFMetrics = g.getFontMetrics(titleFont);
      FontMetrics captionFMetrics = g.getFontMetrics(captionFont);
      FontMetrics dataFMetrics = g.getFontMetrics(dataFont);
      // Layout is stacked from the top of the imageable area, and the footer is measured up from
      // its bottom. Example: title height 24, caption and data height 13 (ascent 10, descent 3)
      // and imageable height 648 give dataY 60, footerY 643 and spaceBeforeFooterY 632. That
      // leaves 572 units, or 572 / 14 = 40 rows per page.
      int titleY = titleFMetrics.getHeight();
      int titleSpaceY = titleY + TITLE_FONT_LINESPACE;
      int captionY = titleSpaceY + captionFMetrics.getHeight();
      int captionSpaceY = captionY + CAPTION_FONT_LINESPACE;
      int dataY = captionSpaceY + dataFMetrics.getHeight();
      int lineY = (int) pageFormat.getImageableHeight() - 1;
      int footerY = lineY - SPACE_FOR_A_LINE - dataFMetrics.getDescent();
      int spaceBeforeFooterY = footerY - dataFMetrics.getAscent() - SPACE_FOR_A_LINE;
      int spaceForData = spaceBeforeFooterY - dataY;
      int dataLinesPerPage = (spaceForData)/(dataFMetrics.getHeight()+DATA_FONT_LINESPACE);
     
      // A page exists only while its first row index is inside the data. Empty data therefore
      // yields NO_SUCH_PAGE even for the first page.
      if (dataLinesPerPage*pageIndex < data.length) {
       
     
         g.setFont(titleFont);
         int titleWidth = ((int) pageFormat.getImageableWidth() - titleFMetrics.stringWidth(title)) / 2;
         g.drawString(title, titleWidth, titleY);
        
         // Column width is the imageable width split evenly by the caption count. Data rows use
         // the same width for each of their data[0].length cells.
         int captionWidth = (int) pageFormat.getImageableWidth() / captions.length;
         int w;
         g.setFont(captionFont);
         for (int i = 0; i < captions.length; i++){
            w = captionWidth * i;
            g.drawString(cutString(captions[i], captionFMetrics, captionWidth - 2), w+1, captionY);
           
            if (this.showGrid)
               g.drawRect(w, captionY-captionFMetrics.getAscent(), captionWidth, captionFMetrics.getHeight()+CAPTION_FONT_LINESPACE);
         }
        
         g.setFont(dataFont);
        
         int lines = dataLinesPerPage*pageIndex;
         int writtenLines = 0;
        
         int d;
         while ((lines + writtenLines < data.length) && (writtenLines < dataLinesPerPage)){
            d = dataY + (dataFMetrics.getHeight()+DATA_FONT_LINESPACE)*writtenLines;
            for (int i = 0; i < data[0].length; i++){
               w = captionWidth * i;
               // Null cells are left blank but still get their grid box.
               if (data[lines + writtenLines][i] != null)
                  g.drawString(  cutString(data[lines + writtenLines][i],dataFMetrics,captionWidth-2), w+1, d);
               if (this.showGrid)
                g.drawRect(w, d-dataFMetrics.getAscent(), captionWidth, dataFMetrics.getHeight()+DATA_FONT_LINESPACE);
            }
            writtenLines++;
         }
     
         
         g.drawLine(0, spaceBeforeFooterY, (int) pageFormat.getImageableWidth(), spaceBeforeFooterY);
        
         SimpleDateFormat formatter= new SimpleDateFormat("dd. MMMM yyyy");
         g.setFont(dataFont);
         g.drawString(formatter.format(new Date()), 0, footerY);
               
         // Rounds up: 95 rows at 40 per page gives 2, and 80 < 95 bumps it to 3.
         int pageNumber = data.length/dataLinesPerPage;
         if (pageNumber*dataLinesPerPage<data.length)
            pageNumber++;  
      
         String pages = ""+(pageIndex+1)+"/"+pageNumber;
         int pagesW = ((int) pageFormat.getImageableWidth() - dataFMetrics.stringWidth(pages)) / 2;
         g.setFont(dataFont);
         g.drawString(pages, pagesW, footerY);
               
         g.drawLine(0, lineY, (int) pageFormat.getImageableWidth(), lineY);
        
         return Printable.PAGE_EXISTS;
      }
      else
         return Printable.NO_SUCH_PAGE;
   }
  
   /**
    * Appends "..", then deletes characters from the end of the original text until the result
    * fits, e.g. "Invoice" may become "Invoi..". If nothing fits, s is returned unchanged.
    */
   private String cutString (String s, FontMetrics fm, int width) {
    String res = s;
    if (fm.stringWidth(s) > width) {
        StringBuffer sb = new StringBuffer(s);
            sb.append("..");
        for (int i = s.length()-1; i>=0; i--) {
                sb.deleteCharAt(i);
            if (fm.stringWidth(sb.toString()) <= width) {
                res = sb.toString();
                break;
            }
        }
    }
    return res;
 }
}
