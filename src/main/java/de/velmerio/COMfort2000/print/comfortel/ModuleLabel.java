/*
 * Builds a fixed-size Swing panel that shows the label texts of one function-key group, with one
 * label per key and level, stacked in a single GridBagLayout column and with separators between
 * keys. setFktTastenGruppe must run first, because it creates the panel and the label array that
 * getLabelPanel and every refresh method read. Panel size, font and insets depend on whether the
 * output is for printing and on the telephone type the main window reports. For the COMfortel1200
 * and COMfortel1400 types only the first ten keys get labels, framed by extra top and bottom
 * separators, and the refresh methods stop at key index 9 to match.
 */
package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ModuleLabel
{
   private JPanel                 labelPanel;
   private JLabel[][]             labelArray;
   private FktTastenGruppe        fktTastenGruppe;

   // Für Drucken -> kleinere Schrift und Abmessungen
   private boolean                forPrinting;
   /**
    * When false, labels keep the JLabel default alignment and the alignment passed to init is
    * ignored.
    */
   private boolean                centerLabels;
   
   private JSeparator			  bottom_separator;
   private JSeparator			  top_separator;
   /**
    * Holds the separators placed between keys so refreshColors can recolor them; the top and
    * bottom separators are kept in their own fields.
    */
   private Vector<JSeparator>	  sep_vetor =new Vector<JSeparator>();
   

   public ModuleLabel ( boolean forPrinting, boolean centerLabels )
   {
      super();
      this.forPrinting = forPrinting;
      this.centerLabels = centerLabels;
   }


   /**
    * labelAlignment is a SwingConstants horizontal alignment and is applied only when centerLabels
    * is set.
    */
   private void init ( int labelAlignment )
   {
      Color borderColor = new Color( fktTastenGruppe.getEbene1Color() );
      labelPanel = new JPanel( new GridBagLayout() );
      labelPanel.setBorder( BorderFactory.createLineBorder( borderColor ) );
           
      Dimension dim = null;
      Font fnt = null;
      Insets separatorInsets = null;
      Insets labelInsets = null;
      
      // Assumes the application window is the COMfort2000Main instance, otherwise the cast throws.
      TELEFON_TYPE xtelefontype = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
      
      if ( forPrinting )
         {
         if ( xtelefontype == TELEFON_TYPE.COMfortel1200 ||
        		 xtelefontype == TELEFON_TYPE.COMfortel1400   )
            {
            dim = new Dimension( 78, 290 );
            fnt = new Font( "Dialog", Font.PLAIN, 8 );
            separatorInsets = new Insets( 1, 5, 1, 5 );
            labelInsets = new Insets( 1, 0, 1, 0 );
            }
         else if (xtelefontype == TELEFON_TYPE.COMfortel2600 ||
        		 xtelefontype == TELEFON_TYPE.COMfortel1600   )
         {
         dim = new Dimension( 80, 386 );
         fnt = new Font( "Dialog", Font.PLAIN, 8 );
         separatorInsets = new Insets( 0, 5, 0, 5 );
         labelInsets = new Insets( 1, 0, 1, 0 );
         }
         else
            {
            dim = new Dimension( 85, 404 );
            fnt = new Font( "Dialog", Font.PLAIN, 8 );
            separatorInsets = new Insets( 2, 5, 0, 5 );
            labelInsets = new Insets( 1, 0, 1, 0 );
            }
         }
      else
         {
         dim = new Dimension( 113, 476 );
         fnt = new Font( "Dialog", Font.PLAIN, 10 );
         separatorInsets = new Insets( 1, 8, 0, 8 );
         labelInsets = new Insets( 1, 2, 1, 2 );
         }
      // Giving minimum, preferred and maximum the same size keeps the layout from stretching or
      // shrinking the panel.
      labelPanel.setMinimumSize( dim );
      labelPanel.setPreferredSize( dim );
      labelPanel.setMaximumSize( dim );

      // Only gridy changes while filling, so each component lands in column 0, one row below the
      // previous one; GridBagLayout copies the constraints on add, so mutating this one object
      // between adds is fine.
      GridBagConstraints gridBagConstraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
      // Rows are the group's keys and columns are its levels.
      labelArray = new JLabel[fktTastenGruppe.getFktTastenCount()][fktTastenGruppe.getFktEbenenCount()];
      
      topSep:
      for ( int i = 0; i < labelArray.length; i++ )
         {
         // On these types a top separator with a 13-pixel top inset comes before the first key.
         if (( xtelefontype == TELEFON_TYPE.COMfortel1200 ||
        		 xtelefontype == TELEFON_TYPE.COMfortel1400 ) &&   i==0){
        	 top_separator = new JSeparator( SwingConstants.HORIZONTAL);
        	 top_separator.setBorder(BorderFactory.createLineBorder(borderColor));
             gridBagConstraints.insets = new Insets( 13, 5, 0, 5 );
             gridBagConstraints.weighty = 0.0;
             labelPanel.add( top_separator, gridBagConstraints );
             gridBagConstraints.weighty = 1.0;
             gridBagConstraints.gridy += 1;
         }
        	
         if ( i != 0 )
            {
            JSeparator separator = new JSeparator( SwingConstants.HORIZONTAL );
            separator.setBorder( BorderFactory.createLineBorder( borderColor ) );
            gridBagConstraints.insets = separatorInsets;
            // A weight of 0 keeps extra vertical space away from separators, so the labels, with
            // weight 1, share it.
            gridBagConstraints.weighty = 0.0;
            labelPanel.add( separator, gridBagConstraints );
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridy += 1;
            sep_vetor.add(separator);
            }
         for ( int j = 0; j < labelArray[0].length; j++ )
            {
            String labelText = fktTastenGruppe.getFktTasteAt( i, j ).getLabelTextForPrinting( false );
            // An empty text becomes a single space, which textToHtml turns into a non-breaking
            // space so the label is not blank.
            if ( labelText == null || labelText.length() == 0 )
               labelText = " ";
            labelArray[i][j] = new JLabel( textToHtml( labelText ) );
            labelArray[i][j].setFont( fnt );
            if ( centerLabels )
               labelArray[i][j].setHorizontalAlignment( labelAlignment );
            gridBagConstraints.insets = labelInsets;
            labelPanel.add( labelArray[i][j], gridBagConstraints );
            gridBagConstraints.gridy += 1;
            }
         if ( ( xtelefontype == TELEFON_TYPE.COMfortel1200 ||
         		xtelefontype == TELEFON_TYPE.COMfortel1400 ) && i == 9   )
         {
            bottom_separator = new JSeparator( SwingConstants.HORIZONTAL);
            bottom_separator.setBorder(BorderFactory.createLineBorder(borderColor));
            gridBagConstraints.insets = new Insets(0,5,11,5);
            gridBagConstraints.weighty = 0.0;
            labelPanel.add(bottom_separator,gridBagConstraints);
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridy += 1;
            // Leaves the outer loop after the tenth key, so for these types labelArray rows from
            // index 10 on stay null.
            break topSep;
         }
         }
      refreshColors();
   }


   public void setFktTastenGruppe ( FktTastenGruppe fktTastenGruppe, int labelAlignment )
   {
      this.fktTastenGruppe = fktTastenGruppe;
      init( labelAlignment );
   }


   public JPanel getLabelPanel ( )
   {
      return labelPanel;
   }


   /**
    * Needs at least two levels, since each key's level 0 and level 1 foregrounds are set.
    */
   public void refreshColors ( )
   {
      Color borderColor = new Color( fktTastenGruppe.getEbene1Color() );

      labelPanel.setBackground( new Color( fktTastenGruppe.getBackgroundColor() ) );

      TELEFON_TYPE xtelefontype = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
      
      for ( int i = 0; i < labelArray.length; i++ )
      {
         labelArray[i][0].setForeground( new Color( fktTastenGruppe.getEbene1Color() ) );
         labelArray[i][1].setForeground( new Color( fktTastenGruppe.getEbene2Color() ) );
         
         if ( xtelefontype == TELEFON_TYPE.COMfortel1200 ||
        		 xtelefontype == TELEFON_TYPE.COMfortel1400 )
         {
	         // Stops before rows past index 9, which init left null on these types; row 9 itself
	         // was already colored above.
	         if ( i == 9 )
	            break;
	         top_separator.setBorder(BorderFactory.createLineBorder(borderColor));
	         bottom_separator.setBorder(BorderFactory.createLineBorder(borderColor));
         }
      }
      for (int i=0; i<sep_vetor.size(); i++){
    	  sep_vetor.elementAt(i).setBorder( BorderFactory.createLineBorder(borderColor));
      }
      labelPanel.updateUI();
   }


   /**
    * Sets plain text without the HTML wrapping init uses; only null, not an empty string, is
    * replaced by a space.
    */
   public void refreshSingleText ( int taste, int ebene )
   {
      String labelText = fktTastenGruppe.getFktTasteAt( taste, ebene ).getLabelTextForPrinting( false );
      if ( labelText == null )
         labelText = " ";
      labelArray[taste][ebene].setText( labelText );
      labelPanel.updateUI();
   }


   /**
    * Gives levels 0 and 1 of each key the same alignment, with the same ten-key stop as
    * refreshColors for the 1200 and 1400 types.
    */
   public void refreshAlignment ( int alignment )
   {

      TELEFON_TYPE xtelefontype = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
      
      for ( int i = 0; i < labelArray.length; i++ )
         {
         labelArray[i][0].setHorizontalAlignment( alignment );
         labelArray[i][1].setHorizontalAlignment( alignment );         
         if (( xtelefontype == TELEFON_TYPE.COMfortel1200 ||
        		 xtelefontype == TELEFON_TYPE.COMfortel1400 ) && i == 9  )
        	 break;
         }
   }
   
   /**
    * Wrapping in html tags makes the JLabel render HTML, and every space becomes a non-breaking
    * space so runs of spaces are kept; for example "A  B" becomes "<html>A&nbsp;&nbsp;B</html>".
    * Null is returned unchanged.
    */
   private String textToHtml( String text ) {
	   if ( text != null ) {
		   return "<html>" + text.replaceAll( " ", "&nbsp;" ) + "</html>";
	   }
	   else {
		   return text;
	   }
   }


}
