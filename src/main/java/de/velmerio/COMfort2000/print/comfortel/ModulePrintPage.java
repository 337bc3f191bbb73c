/*
 * Lays out a white print page with one function-key label strip per extension module, side by
 * side, and the group number as a caption under each strip, then paints that page as a single
 * printed page. setParams stores the group list and the side and rebuilds the page, and
 * getLabelPrintable paints whatever the panel holds at print time. Each strip is a ModuleLabel
 * built for printing with centered labels and the list's text alignment.
 */
package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

public class ModulePrintPage
{
   private JPanel                      pagePanel;

   /**
    * Right-side modules show the groups in their natural order.
    */
   private final static int[] FKTTASTGRP_ORDERMAP_RIGHT = {0, 1, 2, 3, 4, 5, 6};

   // Reihenfolge der Gruppen bei linksseitigen Modulen,
   // ausgewaehlt ueber die halbe Modulanzahl.
   private final static int[][] FKTTASTGRP_ORDERMAP_LEFT = {{0}, {1, 2, 0}, {3, 4, 1, 2, 0}, {5, 6, 3, 4, 1, 2, 0}};

   private FktTastenGrpListe           fktTastenGrpListe;

   private boolean                     modulesOnLeftSide;
   private CascadedResBundle res;
   private String msn = "";

   /**
    * @param res   Das Resource-Bundle.
    * @param msn   Die Rufnummer zum Telefon. (Fuer Beschriftung des Ausdrucks)
    */
   public ModulePrintPage ( Dimension pageSize, CascadedResBundle res, String msn )
   {
      super();
      this.res = res;
      this.msn = msn;
      pagePanel = new JPanel( new GridBagLayout() );
      pagePanel.setBackground( Color.WHITE );
      pagePanel.setPreferredSize( pageSize );
   }


   private void initPanel ( )
   {
      // Clears earlier strips so a repeated setParams call rebuilds the page instead of appending
      // to it.
      pagePanel.removeAll();

      GridBagConstraints gridBagConstraints = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 10, 5, 10 ), 0, 0 );

      int modulCount = ((COMfort2000Main) AppGlobals.appWindow).getXtensionModulCount();

      int[] gruppenSequenz = FKTTASTGRP_ORDERMAP_RIGHT;
      if ( modulesOnLeftSide )
         gruppenSequenz = FKTTASTGRP_ORDERMAP_LEFT[modulCount / 2];

      for ( int i = 0; i < modulCount; i++ )
         {
         ModuleLabel moduleLabel = new ModuleLabel( true, true );
         moduleLabel.setFktTastenGruppe( fktTastenGrpListe.getGruppeAt( gruppenSequenz[i] ), fktTastenGrpListe.getSchriftausrichtung() );
         pagePanel.add( moduleLabel.getLabelPanel(), gridBagConstraints );
         // Each module gets its own column, with the strip in row 0 and the caption in row 1;
         // after the caption gridy goes back to 0 and gridx moves one column right.
         gridBagConstraints.gridy = 1;
         if ( msn != null && msn.length() != 0 )
         {
         	// Captions show the 1-based group number, with the phone number in front when one is
         	// given.
         	pagePanel.add( new JLabel( msn + " - " + (gruppenSequenz[i] + 1 ) ), gridBagConstraints );
         }
         else
         {
         	pagePanel.add( new JLabel( "" + ( gruppenSequenz[i] + 1 ) ), gridBagConstraints );
         }
         gridBagConstraints.gridy = 0;
         gridBagConstraints.gridx += 1;
         }

      //  Eine JFrame erzeugen, nebst GridBagLayout
      JFrame rootFrame = new JFrame();
      rootFrame.getContentPane().setLayout( new GridBagLayout() );
      //  pagePanel zentriert in den Frame stellen
      rootFrame.getContentPane().add( pagePanel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
      // Packing the frame, which is never shown, makes the panel displayable and lays it out, so
      // it has a size and placed children when it is painted for printing.
      rootFrame.pack();

   }


   public void setParams ( FktTastenGrpListe fktTastenGrpListe, boolean modulesOnLeftSide )
   {
      this.fktTastenGrpListe = fktTastenGrpListe;
      this.modulesOnLeftSide = modulesOnLeftSide;
      initPanel();
   }


   public JPanel getPagePanel ( )
   {
      return pagePanel;
   }


   public Printable getLabelPrintable ( )
   {
      return new Printable()
            {
            public int print ( Graphics g, PageFormat pageFormat, int pageIndex )
            {
            // The whole page fits on one sheet, so index 0 is the only page.
            if ( pageIndex > 0 )
               return NO_SUCH_PAGE;

            Graphics2D g2D = (Graphics2D) g;
            g2D.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );
            // Double buffering is off while painting so the panel draws straight into the printer
            // graphics, and is switched back on afterwards for screen use.
            RepaintManager.currentManager( pagePanel ).setDoubleBufferingEnabled( false );
            pagePanel.paint( g2D );
            RepaintManager.currentManager( pagePanel ).setDoubleBufferingEnabled( true );
            return PAGE_EXISTS;
            }
            };
   }
}
