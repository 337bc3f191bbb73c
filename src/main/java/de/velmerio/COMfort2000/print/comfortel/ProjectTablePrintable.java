package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.print.TablePrintable;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Enthaelt eine Tabelle mit Projekteintraegen zur Verwendung fuer den Ausdruck.
 * Die Projekteintraege werden aus der uebergebenen MultiQuestion ausgelesen.
 */

public class ProjectTablePrintable implements Printable
{

   
   private TablePrintable printable;
   

   private MultiQuestion quest;
   private String pbxName;


   /**
    * Nimmt die MultiQestion entgegen, die die
    * Projekteintraege enthaelt.
    * @param quest
    */
   public ProjectTablePrintable ( MultiQuestion quest, String pbxName )
   {
      this.quest = quest;
      this.pbxName = pbxName;
      
      init();
      
   }
   
   /**
    * Initialisiert die Tabelle, in diesem Fall, aus der
    * Fragentabelle.
    */
   private void init ()
   {
      String[] titleRow;
	   
      
      // Each sub-question of quest is one project and is itself a MultiQuestion of attributes. The
      // column count is taken from the first project.
      int rows = quest.getQuestionCount();
      // With no projects both counts are 0, so attrQuest stays null but is never read.
      int cols = rows > 0 ? ((MultiQuestion) quest.getQuestionAt( 0 )).getQuestionCount() : 0;
      
      if ( quest.getText() == null )
         quest.getModulName();
      
      titleRow = new String[cols];
      MultiQuestion attrQuest = rows > 0 ? (MultiQuestion) quest.getQuestionAt( 0 ) : null;
      // Column headings come from the attribute texts of the first project. Every project is read
      // in that same attribute order.
      for ( int i = 0; i < titleRow.length ; i++ )
      {
      	  titleRow[i] = attrQuest.getQuestionAt( i ).getText();
      }
      
      String cellContent[][] = new String[rows][cols];
      
      //Hier wird jetzt die Auslese der Projektdaten in die
      //Eintraegetabelle geschrieben...
      for ( int i = 0; i < rows ; i++ )
      {
    	  MultiQuestion project = (MultiQuestion) quest.getQuestionAt( i );
    	  // Every project needs at least cols attributes, or getQuestionAt is asked for an index
    	  // it does not have.
    	  for ( int j = 0; j < cols ; j++ )
    	  {
    		  
    		  Question projectAtr = project.getQuestionAt( j );
    		  // Jetzt wird das Projektattribut ausgewertet.
    		  
    		  String toInsert = projectAtr.getAnswer().getText();
    		  cellContent[i][j] = toInsert;
    			  
    	  }
    	 
      }
      
      // The heading is always "Projektliste - " followed by the PBX name.
      printable = new TablePrintable(titleRow, cellContent, "Projektliste - " + pbxName);
      
   }

   public int print ( Graphics graphics, PageFormat pageFormat, int pageIndex ) throws PrinterException
   {
	   return printable.print(graphics, pageFormat, pageIndex);
   }

}
