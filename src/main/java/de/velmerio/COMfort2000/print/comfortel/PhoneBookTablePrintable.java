/*
 * Prints a phone book as a table. The constructor decodes the phone book from the four byte-array
 * answers of the given MultiQuestion, builds one row per entry with the name and four call
 * numbers, and passes rows, headers and title to a TablePrintable. print only delegates to that
 * table, so the content is fixed at construction and later changes to the question don't show up
 * in the printout.
 */
package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.print.TablePrintable;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.cf2500.PhoneBookTranslator;
import de.velmerio.lib.translator.cf2500.PhonebookComponent;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

/**
 * Enthaelt eine Tabelle mit Telefonbucheintraegen zur Verwendung fuer den Ausdruck.
 * Die Telefonbucheintraege werden aus der uebergebenen MultiQuestion ausgelesen.
 */

public class PhoneBookTablePrintable implements Printable
{



   /**
    * Built once in init and reused for every print call.
    */
   private TablePrintable printable;


   private MultiQuestion quest;
   private String pbxName;


   /**
    * Nimmt die MultiQestion entgegen, die die
    * Telefonbucheintraege enthaelt.
    * @param quest
    */
   public PhoneBookTablePrintable ( MultiQuestion quest, String pbxName )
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
	   // The question's text starts the print title, followed by " - " and the PBX name.
	   String title = quest.getText();

	  
	  //Titel der Spalten
      String[] titleRow = new String[5];
      // Five columns: the name, then call numbers 1 to 4.
      titleRow[0] = ResUtils.readResourceString("TelePersKW_TabbedName");
      titleRow[1] = ResUtils.readResourceString("TelePersKW_Rufnummer") + " 1";
      titleRow[2] = ResUtils.readResourceString("TelePersKW_Rufnummer") + " 2";
      titleRow[3] = ResUtils.readResourceString("TelePersKW_Rufnummer") + " 3";
      titleRow[4] = ResUtils.readResourceString("TelePersKW_Rufnummer") + " 4";

      //Entnehme die vier Q's der Telefonbucheintraege aus der MultiQuestion
      Question question_name = quest.getQuestionAt(0);
      // Expects at least four sub-questions in this order: names, numbers, announcements, ring
      // sounds.
      Question question_nummern = quest.getQuestionAt(1);
      Question question_ansagen = quest.getQuestionAt(2);
      Question question_wavKlingel = quest.getQuestionAt(3);

      Answer ans1 = question_name.getAnswer();
      Answer ans2 = question_nummern.getAnswer();
      Answer ans3 = question_ansagen.getAnswer();
      Answer ans4 = question_wavKlingel.getAnswer();
      // Each answer must be a ByteArrayAnswer, otherwise the cast throws ClassCastException.
      ByteArrayAnswer bans1 = (ByteArrayAnswer) ans1;
      ByteArrayAnswer bans2 = (ByteArrayAnswer) ans2;
      ByteArrayAnswer bans3 = (ByteArrayAnswer) ans3;
      ByteArrayAnswer bans4 = (ByteArrayAnswer) ans4;


      //Das Telefonbuch aus den Bytearrays uebersetzen
      ArrayList<PhonebookComponent> phBook = PhoneBookTranslator.translateFromByteArrays(
    		  bans1.getValue(), bans2.getValue(), bans3.getValue(), bans4.getValue(),
    		  ((COMfort2000Main) AppGlobals.appWindow).getTelefonType());

      //Die Zeilen werden ausgelesen...
      String[][] rows = new String[phBook.size()][titleRow.length];
      // The announcement and ring data only feed the translator and get no column; an empty phone
      // book gives zero rows.
      for (int x=0; x<rows.length; x++){
    	  PhonebookComponent bookComp = phBook.get(x);
	      rows[x][0] = bookComp.getName();
	      rows[x][1] = bookComp.getCallNumber1();
	      rows[x][2] = bookComp.getCallNumber2();
	      rows[x][3] = bookComp.getCallNumber3();
	      rows[x][4] = bookComp.getCallNumber4();

      }
      
      printable = new TablePrintable(titleRow, rows, title + " - " + pbxName);
   }

   /**
    * Implementierung der print-Methode der Druckerklasse.
    */
   public int print ( Graphics graphics, PageFormat pageFormat, int pageIndex ) throws PrinterException
   {
	   // Page count and page layout are left entirely to TablePrintable.
	   return printable.print(graphics, pageFormat, pageIndex);
   }
}
