/*
 * Extends the list-question table panel with import and export of the entries held by the pool
 * question quest, offered as two buttons under the table. Export writes the chosen columns of
 * every pool entry to a delimited file, turning column 2 into 128 or 0 and column 3 into an answer
 * index. The CSV import reads such a file, lets the user map its columns onto the table columns
 * with a two-row preview, and then either appends rows or overwrites entries that match on one
 * chosen column. The configuration-file import deserializes a header and a binary image and cuts
 * the image into 30-byte records. Both of these imports add entries through insertNewQuestion,
 * which respects the maximum size of PersKWPool, and then rebuild rowsData with fillTable; because
 * the table model is a SortTableModel, selected view rows are mapped to model indices before
 * rowsData is touched.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.action.ImportSmartiTelBu;
import de.velmerio.COMfort2000.action.ShowDialogs;
import de.velmerio.COMfort2000.action.ShowExceptions;
import de.velmerio.COMfort2000.konfiguration.view.outlook.Cft2000OutlookImport;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Pool;
import de.velmerio.lib.database.PoolMultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.model.SortTableModel;
import de.velmerio.lib.database.model.UnsortedTableVectorModel;
import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.DynamicViewInfo;
import de.velmerio.lib.konfigwnd.KonfigManager;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.konfigwnd.view.ListQuestTablePanel;
import de.velmerio.lib.mdi.MdiParent;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.AuerComboBox;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.GBConstraints;
import de.velmerio.lib.util.StringByteConv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Relies on state not declared here: quest, table, tableModel, rowsData, numCol, numRow, viewInfo
 * and etsMdiDocument. The methods below read and rebuild this state directly.
 */
public class TelefonBuchPanel extends ListQuestTablePanel
{

    /**
     * Outer panel built by getQuestionPanel; each call replaces it.
     */
    JPanel                  returnPanel;
    /**
     * Table panel returned by the superclass, placed in the centre of returnPanel.
     */
    JPanel                  questionPanel;


    //***********************************************************************
    /**
     * Liefert das Tabellenpanel mit Import- und Export-Button.
     */
    public JPanel getQuestionPanel(Question quest, int fillOption)
    {
        returnPanel = new JPanel(new BorderLayout());
        
        // The superclass builds the table for quest; this method only wraps it and adds the
        // buttons.
        questionPanel = super.getQuestionPanel(quest, fillOption);
        
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // One GBConstraints is reused for both buttons; gbc.set overwrites position, span and
        // weights for each add, while fill, insets and anchor keep the values set here.
        GBConstraints gbc = new GBConstraints();
        Insets insets = new Insets(5,5,5,5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weighty = 0.5;

        {
            int     x = 0;
            int     y = 0; 
            int     width  = 1;
            int     height = 1;
            int     weighX = 0;
            int     weighY = 0;
            // Import sits in column 0 and export in column 1 of a single centred row.
            buttonPanel.add(getImportButton(), gbc.set(x, y, width, height, weighX, weighY));
        }
        {
            int     x = 1;
            int     y = 0; 
            int     width  = 1;
            int     height = 1;
            int     weighX = 0;
            int     weighY = 0;
            buttonPanel.add(getExportButton(), gbc.set(x, y, width, height, weighX, weighY));
        }

        // The table fills the centre and the button row sits below it.
        returnPanel.add(questionPanel, BorderLayout.CENTER);
        returnPanel.add(buttonPanel, BorderLayout.SOUTH);
        return returnPanel;
    }


/********************************************************************************************
*
* 
*	Combobox setzen
*/
protected void SetComboWert(int[] selectedRows, int[] selectedColumns, int comboCount)
{
	// die selektierten Zeilen und Spalten durchgehen
	for (int i=0; i<selectedRows.length; i++)
	{
		Question currentQuestion = null;
		
		// Selected rows are view indices of the sorted table; getOrginalRowIndex maps each one to
		// its position in rowsData, which holds one Vector of Questions per row in model order.
		Vector currQuestionVec = (Vector)rowsData.elementAt(((SortTableModel)tableModel).getOrginalRowIndex(selectedRows[i]));
		
		// die selektierten Spalten durchgehen und Anwort setzen
		for (int k=0; k<selectedColumns.length; k++)
		{
			int colIndex = selectedColumns[k];
			// The selected column index is used directly as the index into the row vector.
			currentQuestion = (Question)currQuestionVec.elementAt(colIndex);
			
			// Answers are compared by reference, so setAnswer runs only when the answer at
			// comboCount is a different object; comboCount must be a valid answer index for every
			// selected cell.
			if (currentQuestion.getAnswer() != currentQuestion.getAnswerAt(comboCount))	
			{
				currentQuestion.setAnswer(currentQuestion.getAnswerAt(comboCount));	
			}
		}
	}
		
	/* Menu auf aktuelle Question setzten */
	((KonfigViewInfo)viewInfo).setQuestion(quest);
	
	/* Speichermodus auf 0 setzen */
	if (viewInfo instanceof DynamicViewInfo)
		((DynamicViewInfo)viewInfo).setModus(0);
	
	// A LocalizedException from setViewInfo is ignored, so clearing the selection and rebuilding
	// the popup still happen.
	try
	{
		etsMdiDocument.setViewInfo(viewInfo);
	}
	catch (LocalizedException e)
	{
	}
	
	/* Selektion der Zeilen löschen */
	table.clearSelection();
	
	// das Popup Menu neu setzen
	newTablePopup();	
}


    /**
     * Every model built here is an UnsortedTableVectorModel over data wrapped in a SortTableModel,
     * which the casts to SortTableModel elsewhere in this class depend on.
     */
    protected AbstractTableModel createModel(Vector data, String[][] spaltenNamen,
                                              boolean modus, boolean[] editSpalte)
    {
        UnsortedTableVectorModel unsMod = new UnsortedTableVectorModel(data, spaltenNamen, editSpalte);
        return new SortTableModel(unsMod, true); 
    }



    protected void DeleteRows(int[] selectedRows, int[] selectedColumns)
    {
    	if (tableModel instanceof SortTableModel)
    	{
    		for (int i = 0; i<selectedRows.length; i++)
    		{
    			// View row indices are rewritten in place to model indices before the superclass
    			// deletes, so the caller's array holds model indices afterwards. For example, if
    			// sorting shows model row 4 at the top, a selected view row 0 becomes 4.
    			selectedRows[i] = ((SortTableModel)tableModel).getOrginalRowIndex(selectedRows[i]);
    		}
    	}
    	super.DeleteRows(selectedRows, selectedColumns);
    }



	/**
	 * The listener offers four import sources and dispatches on the index of the chosen option.
	 */
	private JButton getImportButton() 
    {
		JButton button = new JButton(ResUtil.ReadString(AppGlobals.appResource,"Import"));
		
		button.addActionListener(new ActionListener() 
  			{
  				public void actionPerformed(ActionEvent ae) 
  				{
					Object[] options = {
										ResUtil.ReadString(AppGlobals.appResource,"importLabel"), new String("COMfort"),
										ResUtil.ReadString(AppGlobals.appResource,"csvImportLabel"), new String("Outlook")
									   };
					// The returned index follows the options array: 0 leads to ImportSmartiTelBu,
					// 1 to the configuration file, 2 to the CSV import and 3 to Outlook, with
					// option 1 preselected. Any value outside 0 to 3 does nothing.
					int n = AuerJOptionPane.showOptionDialog(AppGlobals.appWindow,
  												  ResUtil.ReadString(AppGlobals.appResource,"message1"),
  												  ResUtil.ReadString(AppGlobals.appResource,"message2"),
  												  JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,
												  null,options,options[1]
  					);
  					
  					switch (n) 
					{
						case 0:
						{	
							// klick auf SmartiTeleBu
							new ImportSmartiTelBu().importSmartiTelBu();
						}	break;
						
						case 1:
  						{
  							// The success message appears only when importFromCFG_File returns
  							// true; that method shows its own message before returning false.
  							if (importFromCFG_File())
  							{
	  							String message =ResUtil.ReadString(AppGlobals.appResource,"message3");
	  							JOptionPane.showMessageDialog(AppGlobals.appWindow,message);	
  							}
  						} 	break;
  						
  						case 2:
  						{
  							importFromCSV_File();
  						} 	break;
  						
  						case 3:
  						{
  							// The Outlook importer receives this panel through the outer-instance
  							// reference.
  							new Cft2000OutlookImport(TelefonBuchPanel.this).importnow();
  						} 	break;
  						
  					}
  				}
  		});
  		
  		return button;
 	}

 	
	/**
	 * The boolean result of exportToCSV_File is dropped, because that method shows its own error
	 * and success dialogs.
	 */
	private JButton getExportButton() 
    {
		JButton button = new JButton(ResUtil.ReadString(AppGlobals.appResource,"Export"));
		
		button.addActionListener(new ActionListener() 
  			{
  				public void actionPerformed(ActionEvent ae) 
  				{
  					exportToCSV_File();
  				}	
  		});
  		
  		return button;
 	}

 	
	/**
	 * Asks which columns to export and which delimiter to use, then asks for a file, then writes a
	 * header line and one line per pool entry. Returns false on an empty pool, a cancelled option
	 * dialog or a write error, and true otherwise, including when the file dialog is cancelled.
	 */
	private boolean exportToCSV_File() 
    {
    	// Slot 0 of checkBoxes holds the explanatory label, so the check box for table column i
    	// sits at index i + 1; the write loop reads them with the same offset.
    	int colCount = numCol + 1; // +1 für Label
		Object checkBoxes[] = new Object[colCount];
		checkBoxes[0] = new JLabel(ResUtil.ReadString(AppGlobals.appResource,"CsvExportText"));
 		
 		PoolMultiQuestion pMQuest = (PoolMultiQuestion)quest;
 		// With no sub-questions there is nothing to export, so no dialog is shown and the method
 		// returns false.
 		if (pMQuest.getQuestionCount() <=0)
 		{
 			return false;
 		}
 		
 		
 		String[] captions = getColumnCaptions();
		
		for (int i = 0; i < numCol; i++)
 		{
 			checkBoxes[i+1] = new JCheckBox(captions[i],true);
 		}
	
		String titel = ResUtil.ReadString(AppGlobals.appResource,"CsvExportTitel");
 		// Only a result of 0 (OK) continues; any other result ends the export with false.
 		if (AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow, checkBoxes,titel ,JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) != 0)
 		{
 			return false;
 		}
		
	
		JRadioButton radio1 = new JRadioButton(getResourceString("Semikolon"),true);
		JRadioButton radio2 = new JRadioButton(getResourceString("Komma"),false);
		JRadioButton radio3 = new JRadioButton(getResourceString("Tabulator"),false);
		JRadioButton radio4 = new JRadioButton(getResourceString("eigenesTrennzeichen"),false);
		JTextField txt = new JTextField();
		
		// The ButtonGroup keeps at most one delimiter choice selected, and radio1 (semicolon)
		// starts selected.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(radio1);
		bgroup.add(radio2);
		bgroup.add(radio3);
		bgroup.add(radio4);
			
		Object radioButtons[] = { 
								  getResourceString("CSVExportTrennzeichen"),
								  radio1, radio2, radio3, radio4,
								  txt};
		if (AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow, radioButtons,titel ,JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) != 0)
		{
			return false;
		}
		
 		
 		// At most one radio button is selected, so at most one of these assignments applies. The
 		// own-delimiter text is used as typed and may be empty, in which case the values are
 		// written back to back.
 		String delimitter = ";";
 		if (radio1.isSelected()) delimitter=";";
 		if (radio2.isSelected()) delimitter=",";
 		if (radio3.isSelected()) delimitter="\t";
 		if (radio4.isSelected()) delimitter="" + txt.getText();
 		
		FileDialog fileSave = new FileDialog(AppGlobals.appWindow, titel, FileDialog.SAVE);

		// The *.CSV pattern is only the file name the dialog starts with.
		fileSave.setFile("*.CSV");
 		fileSave.setVisible(true);
 		// A cancelled save dialog gives null; nothing is written and the method still returns
 		// true.
 		if (null != fileSave.getFile())
 		{
 			String outFileName = fileSave.getFile();
 			// The chosen name is forced to end in .CSV. 'liste.csv' stays, because the check
 			// ignores case; 'liste.txt' becomes 'liste.CSV'; 'liste' (no dot, ind = -1) becomes
 			// 'liste.CSV'; '.x' (dot at position 0) becomes '.x.CSV', because only a dot after
 			// position 0 is replaced.
 			int ind = outFileName.lastIndexOf(".");
 			
 			String suffix = outFileName.substring(ind+1);
 			if (!"CSV".equalsIgnoreCase(suffix))
 			{
				if (ind>0)
				{
					String shortCutName = outFileName.substring(0,ind);
					
					outFileName = shortCutName + ".CSV";
				}
				else
				{
	 				outFileName += ".CSV";
 				}
 			}
			
			BufferedWriter Ausgabestrom = null;
			try 
			{
				// FileWriter creates or truncates the file in the dialog's directory and uses the
				// platform default encoding.
				Ausgabestrom = new BufferedWriter(new FileWriter(fileSave.getDirectory()+outFileName));


    			// When the pool lookup yields 0 rows, the loop never runs and the file stays
    			// empty, without even a header.
    			numRow = getRowsInTable();	// Anzahl der Datensätze in der Tabelle ermitteln

				for (int row = 0; row < numRow; row++)
				{ 
					// Rows are taken from the pool question in pool order, not in the table's
					// sorted order.
					MultiQuestion currentQuest = getCorrectSubQuestion(row);
					
					String txtZeile = "";
					String headZeile = "";
					// An unchecked column is left out entirely, so the later values in the line
					// move one field to the left.
					for (int col = 0; col < currentQuest.getQuestionCount(); col++)
	 				{
	 					// nur wenn die checkbox gewählt ist
	 					if (((JCheckBox)checkBoxes[col+1]).isSelected())
	 					{
					
							// The header is built on the first row only, from the texts of the
							// first pool entry's sub-questions, unwrapping one nesting level the
							// same way getCorrectSubQuestion does.
							if (row==0) 
							{
								MultiQuestion mQ = (MultiQuestion)pMQuest.getQuestionAt(0);
								if (mQ.getQuestionAt(0) instanceof MultiQuestion)
									mQ = (MultiQuestion)mQ.getQuestionAt(0);
				
								headZeile += mQ.getQuestionAt(col).getText()+delimitter;
							}
							
	 						// Columns 0 and 1 are written as answer text, with null written as an
	 						// empty field; column 2 is written as a flag and column 3 as an answer
	 						// index. Any other column index writes no value.
	 						switch (col)
	 						{
	 							case 0:
	 							{
	 								String s = currentQuest.getQuestionAt(col).getAnswer().getText();
	 								if (null == s)
	 								{
	 									s="";
	 								}
	 								
	 								txtZeile += s+delimitter;
	 							}
	 							break; // ENDE CASE 0
	 							
	 							case 1:
	 							{
	 								String s = currentQuest.getQuestionAt(col).getAnswer().getText();
	 								if (null == s)
	 								{
	 									s="";
	 								}
	 								
	 								txtZeile += s+delimitter;
	 							}
	 							break; // ENDE CASE 1

	 							case 2:
	 							{
	 								Answer answer = currentQuest.getQuestionAt(col).getAnswer();
	 								
	 								boolean visibility = true;
	 								// Answer index 0 is written as 128 and any other index as 0.
	 								// The CSV import maps '128' back to answer 0 and '0' back to
	 								// answer 1, in antwortIndexAusCsv and insertNewQuestion.
	 								if (currentQuest.getQuestionAt(col).indexOfAnswer(answer) != 0)
	 									visibility = false;
	 								
	 								if(visibility)
	 								{
	 									txtZeile += "" + 128 + delimitter;
	 								}
	 								else
	 								{
	 									txtZeile += "" + 0 + delimitter;
	 								}
	 							}
	 							break; // ENDE CASE 2

	 							case 3:
	 							{
	 								Answer answer = currentQuest.getQuestionAt(col).getAnswer();
	 								
	 								// The position of the current answer in the question's answer
	 								// list is written as a number; for example, the third answer
	 								// gives 2.
	 								txtZeile += currentQuest.getQuestionAt(col).indexOfAnswer(answer) + delimitter;
	 							}
	 							break; // ENDE CASE 3
	 							
	 						} // ENDE SWITCH
	 					}
	 				} // ENDE 4 SPALTEN

	 				// Das Trennzeichen muss am Ende der Zeile gelöscht werden
	 				if (txtZeile.endsWith(delimitter))
	 				{
	 					// Only one trailing delimiter is cut: 'a;b;128;2;' becomes 'a;b;128;2'.
	 					txtZeile = txtZeile.substring(0, txtZeile.length() - delimitter.length());
	 				}
	 				
	 				// Das Trennzeichen muss am Ende der Zeile gelöscht werden
	 				if (row==0 ) 
	 				{
				 		if (headZeile.endsWith(delimitter))
						{
							headZeile = headZeile.substring(0, headZeile.length() - delimitter.length());
						}
	 					
	 					// The header line is written just before the first data line, so it opens
	 					// the file.
	 					Ausgabestrom.write(headZeile);
	 					Ausgabestrom.newLine();
	 				}
				
					Ausgabestrom.write(txtZeile);
					Ausgabestrom.newLine();
				} // ENDE ZEILEN
			} 
			catch (IOException ex)
			{
				// A write error is reported and ends the export with false.
				ShowExceptions.ErrorWhileSaveing(true);
				return false; // ENDE
			}
			
			try
			{
				// Closing flushes the BufferedWriter, so the success dialog appears only after all
				// buffered text has reached the file.
				Ausgabestrom.close();
				
				ShowDialogs.SuccessfullySaved();
			}
			catch (Exception e2)
			{
				ShowExceptions.ErrorWhileSaveing(true);
				return false; // ENDE
			}
			
 		} // ENDE filesave
 		return true;
 	}


	/**
	 * A key that ResUtil cannot resolve yields null, which is turned into an empty string so the
	 * result can be used directly as label text.
	 */
	protected String getResourceString(String key)
 	{
 		String rueckgabeString = null;
 		if (null == (rueckgabeString = ResUtil.ReadString(AppGlobals.appResource, key) ))
 		{
 			rueckgabeString = "";
 		}
 		return rueckgabeString;	
 	}



	/**
	 * Asks for a delimiter and a file, reads the first line as header names and the remaining
	 * lines as rows, then hands both to showConfigureDialog. Returns true only when the dialog
	 * step finishes without an exception.
	 */
	private boolean importFromCSV_File() 
	{
 		String  line;
		
		JRadioButton radio1 = new JRadioButton(getResourceString("Semikolon"),true);
		JRadioButton radio2 = new JRadioButton(getResourceString("Komma"),false);
		JRadioButton radio3 = new JRadioButton(getResourceString("Tabulator"),false);
		JRadioButton radio4 = new JRadioButton(getResourceString("eigenesTrennzeichen"),false);
		JTextField txt = new JTextField();
		
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(radio1);
		bgroup.add(radio2);
		bgroup.add(radio3);
		bgroup.add(radio4);
			
		Object radioButtons[] = { 
								  getResourceString("CSVImportTrennzeichen"),
								  radio1, radio2, radio3, radio4,
								  txt};
		// title also becomes the title of the file dialog below.
		String title=ResUtil.ReadString(AppGlobals.appResource,"CS_Import");
		// Only a result of 0 (OK) continues; the dialog title is read from the same key as title.
		if (AuerJOptionPane.showConfirmDialog((MdiParent)AppGlobals.appWindow, radioButtons, 
											  ResUtil.ReadString(AppGlobals.appResource,"CS_Import"),
											  JOptionPane.OK_CANCEL_OPTION) != 0)
		{
			return false;
		}
		
		
 		String delimitter = ";";
 		if (radio1.isSelected()) delimitter=";";
 		if (radio2.isSelected()) delimitter=",";
 		if (radio3.isSelected()) delimitter="\t";
 		if (radio4.isSelected()) delimitter="" + txt.getText();
				
		FileDialog fileLoad = new FileDialog(AppGlobals.appWindow,title,FileDialog.LOAD);
 		fileLoad.setFile("*.CSV");
 		fileLoad.setVisible(true);
		String outFileName = fileLoad.getFile();
 		// A cancelled dialog gives null, and an empty name is handled the same way; both return
 		// false without a message.
 		if (null !=outFileName && !outFileName.equals(""))
 		{
			// Abfrage ob csv-Datei ausgewählt ist
			String suffix = outFileName.substring(outFileName.lastIndexOf('.')+1,outFileName.length()).toUpperCase();
			// The text after the last dot is compared in upper case, so 'daten.csv' passes. A name
			// without a dot is compared as a whole.
			if (!suffix.equals("CSV"))
			{
				ShowExceptions.ErrorImportCsvNichtMoeglich(true);
				return false;
			}
			
			String impTitelZeile[] = null;
			Vector impTabellenZeilen = null;
			BufferedReader Eingabestrom = null;
			
			try 
			{
				// FileReader uses the platform default encoding.
				Eingabestrom = new BufferedReader(new FileReader(fileLoad.getDirectory()+fileLoad.getFile()));
 				
 				
				line = Eingabestrom.readLine();	// 1 Zeile, Überschriften, lesen
				// The first line becomes the header, and its tokens name the CSV columns that each
				// mapping combo box offers.
				impTitelZeile = ResUtil.tokenizeForCSV(line, delimitter);
	
				
				// Tabelleninhalt lesen
				impTabellenZeilen = new Vector();
				while (null!=(line = Eingabestrom.readLine()))
				{
					// Lines for which tokenizeForCSV returns null are dropped; all others are kept
					// as String arrays in file order.
					String csvLine[] = ResUtil.tokenizeForCSV(line, delimitter);
					if (csvLine != null)
						impTabellenZeilen.addElement(csvLine);
				}
			}
			catch (IOException ex)
			{
 				ShowExceptions.ErrorImportCsvNichtMoeglich(false);
				return false; // ENDE
			}
			
			// Any exception thrown while the mapping dialog is built or while rows are imported,
			// including runtime exceptions from CSV lines that are too short, ends up in the catch
			// below and is reported as an import error.
			try
			{
				Eingabestrom.close();
				
				// Anzeigen des Konfigurationsfensters
				showConfigureDialog(impTitelZeile,impTabellenZeilen);
				
				return true;
			}
			catch (Exception e2)
			{
 				ShowExceptions.ErrorImportCsvNichtMoeglich(false);
				return false; // ENDE
			}

		} 
 		return false;
	}

	
	/**
	 * Preview of the mapping dialog that is currently open; showConfigureDialog replaces it each
	 * time, and the combo listeners refresh it through updateInnerPanel.
	 */
	InnerTablePanel _innerPanel;

	protected void updateInnerPanel()
	{
		_innerPanel.updateThis();
	}

	
	/**
	 * Names of the first numCol columns of the table model; they are the target columns for both
	 * export selection and import mapping.
	 */
	public String[] getColumnCaptions()
	{
		String [] captions = new String[numCol];
		for(int i=0; i<numCol; i++)
		{
			captions[i] = (table.getModel()).getColumnName(i);
		}
   		return captions;
 	} 


	/**
	 * The nesting test looks only at pool entry 0: when its first child is itself a MultiQuestion,
	 * every row is unwrapped to its first child. row must be a valid pool index.
	 */
	private MultiQuestion getCorrectSubQuestion(int row)
	{
		PoolMultiQuestion pMQuest = (PoolMultiQuestion)quest;
		
 		MultiQuestion currentQuest =  (MultiQuestion)pMQuest.getQuestionAt(row);
 		{ 
 			// bei verschachtelten Fragen die erste Unterfrage verwenden
 			if (((MultiQuestion)pMQuest.getQuestionAt(0)).getQuestionAt(0) instanceof MultiQuestion)
 			{
 				currentQuest = (MultiQuestion)((MultiQuestion)pMQuest.getQuestionAt(row)).getQuestionAt(0);
 			}
 		}
		return currentQuest;
	}

	private int getRowsInTable()
	{
		PoolMultiQuestion pMQuest = (PoolMultiQuestion)quest;
		
		int rowsInTable = 0;
		
		String poolNameEtelbu = pMQuest.getPoolName();
		try
		{
			 // The row count is the size of the pool that the pool question names; any failure in
			 // the lookup gives 0.
			 rowsInTable = (pMQuest.getKnowledgeBase().getPool(poolNameEtelbu).size());
		}
		catch (Exception e)
		{
		}
		
		return rowsInTable;
	}
	
	/**
	 * Looks for a table row whose cell in spaltenIndex holds the given text, ignoring case, and
	 * returns its model row index. Returns -1 when no row matches, when the pool is empty or full,
	 * or when any lookup throws.
	 */
	private int sucheDiesenEintrag(String text, int spaltenIndex)
	{
		int maxSatz = 0;
		int reelSizePers = 0;
		
		try 
		{
			// Anzahl der Datensätze im Pool der Tabelle
			reelSizePers = quest.getKnowledgeBase().getPool("PersKWPool").size();
			// An exception while reading either the size or the maximum makes the search return
			// -1.
			maxSatz = quest.getKnowledgeBase().getPool("PersKWPool").getMaxNumElements();
		}	// at try
		catch(Exception e)
		{
			return -1; // zurück
		}	// at catch
			
		if (reelSizePers > 0)
		{
			// A full pool also gives -1: with maxSatz 100 and 100 entries, 101 > 100, so the
			// caller treats the row as new and then reaches its own capacity check.
			if((reelSizePers + 1) > maxSatz)
			{
				return -1; 
			}

			// Zeilen der Tabelle in der angegebenen Spalte durchsuchen
			for(int ii=0; ii<reelSizePers;ii++)
			{				
				int row = ii;
				try 
				{
					// The cell value is a Question whose answer text is compared. A null text or
					// any other failure in one cell ends the whole search with -1 instead of
					// skipping that row.
					String inhaltDiesterZelle = (((Question)table.getModel().getValueAt(row,spaltenIndex)).getAnswer().getText()).toUpperCase();	
					text = text.toUpperCase();
					if (!inhaltDiesterZelle.equals(text))
					{
						continue;
					}
					if (table.getModel() instanceof SortTableModel)
					{
						return ((SortTableModel)table.getModel()).getOrginalRowIndex(row);
					}
					return row;
				}
				catch (Exception ete)
				{
					return -1;
				}
				
			}
		}
		return -1;
	
	}


	/**
	 * Shows a mapping dialog with one combo box per table column that picks a CSV column, a check
	 * box to include that column, a sync choice and a two-row preview, then imports the rows. In
	 * unsynchronised mode each CSV row is inserted. In sync mode a row whose sync value matches an
	 * existing entry may overwrite it after confirmation, and other rows are inserted while space
	 * remains. The table is rebuilt at the end unless the pool lookup fails.
	 */
	public void showConfigureDialog(String impTitelZeile[], Vector impTabellenZeilen)
	{
		String[] captions = getColumnCaptions();
		{
			
			// Aufbau des Konfigurationsfenster
			JPanel konfigPanel = new JPanel(new GridBagLayout());
			GBConstraints gbc = new GBConstraints();
			gbc.insets = new Insets(5,5,5,5);
			gbc.fill = GridBagConstraints.BOTH;


			// Y - Zeile
			{
					int     x = 0;
					int     y = 0; 
					int     width  = 2;
					int     height = 1;
					int     weighX = 1;
					int     weighY = 1;
	
					konfigPanel.add(new JLabel(getResourceString("passender_Spaltentypen")), gbc.set(x, y, width, height, weighX, weighY));					
			}
			
			// keywords holds the CSV header names; the string concatenation turns a null token
			// into the text 'null'.
			Vector keywords = new Vector();
			Vector choices = new Vector();
			Vector checkboxes = new Vector();
			for (int i = 0; i < impTitelZeile.length; i++)
			{
				keywords.addElement(""+impTitelZeile[i]);
			}
			// One listener serves all check boxes and finds the matching combo box through the
			// index stored as each check box's name.
			CheckBoxActionListener listener = new CheckBoxActionListener(checkboxes, choices);

			for (int i=0; i<captions.length; i++)
			{
	 			JComboBox esatzFrame = new AuerComboBox(keywords);	
	 			// Column i starts mapped to CSV column i when the CSV has that many columns;
	 			// otherwise no index is set here.
	 			if (i<keywords.size()) esatzFrame.setSelectedIndex(i);
	 			
	 			JCheckBox ckb = new JCheckBox();
	 			ckb.setSelected(true);
	 			// The name carries the row index i for CheckBoxActionListener.
	 			ckb.setName(""+i);
	 			ckb.addActionListener(listener);
	 			
	 			// choices and checkboxes are filled in the same order, so index i in both refers
	 			// to table column i; the import code relies on this pairing.
	 			choices.addElement(esatzFrame);
	 			checkboxes.addElement(ckb);
	
				{
						int     x = 0;
						int     y = i+1; 
						int     width  = 1;
						int     height = 1;
						int     weighX = 1;
						int     weighY = 1;
	
						konfigPanel.add(new JLabel(captions[i]), gbc.set(x, y, width, height, weighX, weighY));					
				}
				{
						int     x = 1;
						int     y = i+1; 
						int     width  = 1;
						int     height = 1;
						int     weighX = 1;
						int     weighY = 1;
	
						konfigPanel.add(esatzFrame, gbc.set(x, y, width, height, weighX, weighY));					
				}
				{
						int     x = 2;
						int     y = i+1; 
						int     width  = 1;
						int     height = 1;
						int     weighX = 1;
						int     weighY = 1;
	
						konfigPanel.add(ckb, gbc.set(x, y, width, height, weighX, weighY));					
				}
			}

			// Sync entry 0 means unsynchronised, and entry k means matching on table column k - 1.
			// For example, with captions A and B, index 2 syncs on B (column 1).
			String[] syncKW = new String[captions.length + 1];
			syncKW[0] = getResourceString("unsynchronisiert");
			for (int i=0; i<captions.length; i++)
			{
				syncKW[i+1] = getResourceString("Synchronisieren_nach") + captions[i];
			}	
			JComboBox synchroDatentypeCombobox = new AuerComboBox(syncKW);	
						
			// Y - Zeile
			{
					int     x = 0;
					// Rows 1 to captions.length hold the mapping lines, so the sync combo box goes
					// below them, followed by the preview label and the preview.
					int     y = captions.length+2; 
					int     width  = 2;
					int     height = 1;
					int     weighX = 1;
					int     weighY = 1;
	
					konfigPanel.add(synchroDatentypeCombobox, gbc.set(x, y, width, height, weighX, weighY));					
			}


			// Y - Zeile
			{
					int     x = 0;
					int     y = captions.length+3; 
					int     width  = 2;
					int     height = 1;
					int     weighX = 0;
					int     weighY = 0;
	
					konfigPanel.add(new JLabel(getResourceString("Vorschau")), gbc.set(x, y, width, height, weighX, weighY));					
			}

			// Vorschau der ersten Importzeilen
			{
				Dimension hintergrund = new Dimension(400, 120);
				// The preview is created before the combo listeners below are added, because those
				// listeners call updateInnerPanel and need _innerPanel to be set.
				_innerPanel = new InnerTablePanel(captions, impTabellenZeilen, choices);
				BaseScrollPane bsp = new BaseScrollPane(_innerPanel);
				bsp.setPreferredSize(hintergrund);
				bsp.setMinimumSize(hintergrund);
				
				int     x = 0;
				int     y = captions.length+4; 
				int     width  = 2;
				int     height = 4;
				int     weighX = 1;
				int     weighY = 1;
				
				konfigPanel.add(bsp, gbc.set(x, y, width, height, weighX, weighY));
			}
 
			// Each mapping change refreshes both preview rows.
			for (int i = 0; i<choices.size(); i++)
			{
				((JComboBox)(choices.elementAt(i))).addActionListener(new ActionListener()
 					{
 						public void actionPerformed(ActionEvent ae)
						{
							updateInnerPanel();
						}
					});
 			}
				
	
			
			konfigPanel.setSize(new Dimension(480, konfigPanel.getHeight()));
			int n = AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow, konfigPanel, "Import",
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			
			
			//Der User hat auf "OK" geklickt
			if (n == JOptionPane.OK_OPTION)
			{
				boolean importOk = true;
				// allEachTime records an answer that applies to all rows, so no further row dialog
				// appears; replaceThis holds the decision for the current matched row.
				boolean allEachTime = false;
				boolean replaceThis = false;

				int maxSatz = 0;
				int reelSizePers = 0;
				
				// The maximum and the current size of PersKWPool are read once here; a lookup
				// failure ends the method before the table refresh.
				try 
				{
					// Anzahl der Datensätze im Pool der Tabelle
					maxSatz = quest.getKnowledgeBase().getPool("PersKWPool").getMaxNumElements();
					reelSizePers = quest.getKnowledgeBase().getPool("PersKWPool").size();
				}	// at try
				catch(Exception e)
				{
					return; // zurück
				}	// at catch
				
				// At most maxSatz CSV rows are visited: with room for 100 entries, rows 100 and
				// later are never read. The loop also ends when importOk turns false.
				for (int u=0; u<maxSatz && importOk; u++)
				{
					switch (synchroDatentypeCombobox.getSelectedIndex())
					{
						//switch unsynchronisiert
						case 0:
						{
							// Row u is read while u - reelSizePers is below the row count, so with
							// 10 existing entries and 5 CSV rows, u runs up to 14. For u beyond
							// the CSV every lookup throws, the fields fall back to '' and 0, and
							// insertNewQuestion ignores the empty keyword.
							if ((u-reelSizePers) < impTabellenZeilen.size())
							{
								String zeile_0_von_csv = "";
								try
								{
									// Each field is read from the CSV column chosen in the combo
									// box for that target column; a missing row or a line that is
									// too short gives an empty string.
									zeile_0_von_csv = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(0)).getSelectedIndex()]);								
								}
								catch (Exception e)
								{
									zeile_0_von_csv = "";
								}
								
								String zeile_1_von_csv = "";
								try
								{
									zeile_1_von_csv = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(1)).getSelectedIndex()]);								
								}
								catch (Exception e)
								{
									zeile_1_von_csv = "";
								}
								
								Integer zeile_2_von_csv = null;
								try
								{
									String zeile_2_von_csv_s = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(2)).getSelectedIndex()]);								
									// Columns 2 and 3 must parse as integers, and anything else
									// becomes 0. byteValue wraps the number, so '128' becomes the
									// byte -128, which insertNewQuestion recognises.
									zeile_2_von_csv =  new Integer(zeile_2_von_csv_s);
								}
								catch (Exception e)
								{
									zeile_2_von_csv = new Integer(0);
								}
								
								Integer zeile_3_von_csv = null;
								try
								{
									String zeile_3_von_csv_s = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(3)).getSelectedIndex()]);								
									zeile_3_von_csv = new Integer(zeile_3_von_csv_s);
								}
								catch (Exception e)
								{
									zeile_3_von_csv = new Integer(0);
								}
								
								// Column 1 is passed as the keyword and column 0 as the number.
								// The check boxes decide which fields insertNewQuestion writes,
								// and that method enforces the pool capacity itself.
								insertNewQuestion(zeile_1_von_csv, new byte[]{zeile_2_von_csv.byteValue()}, new byte[]{zeile_3_von_csv.byteValue()}, zeile_0_von_csv, checkboxes);
							}

						} break; // ENDE UNSYNCHRONISIERT
						
						// switch synchronisiert
						default:
						{
							// Prüfung ob es sich um einen überhaupt gefüllten String in der .csv handelt
							if (u < impTabellenZeilen.size())
							{
								// Sync mode reads only rows that exist in the CSV.
								String csvLine[] = (String[]) impTabellenZeilen.elementAt(u);
								int mitDiesterSpalteSynchro =  synchroDatentypeCombobox.getSelectedIndex();
								// A line shorter than the mapped column throws here; the exception
								// leaves this method and is reported by importFromCSV_File.
								String texteZurUeberschrift = csvLine[((JComboBox)choices.elementAt(mitDiesterSpalteSynchro-1)).getSelectedIndex()]; // -1 da der Eintrag "unsynchronisiert" mehr eingefügt wurde
								
								
								// gibt es diesen Eintrag schon?
								int ww=-1;
								// A match yields the model index of the existing entry; -1 leads
								// to the insert branch below.
								if ( (ww = sucheDiesenEintrag(texteZurUeberschrift, mitDiesterSpalteSynchro-1)) > -1)
								{
								 		PoolMultiQuestion myQuest = (PoolMultiQuestion)quest;
								
								 		MultiQuestion currentQuest =  null;
								 		currentQuest = (MultiQuestion)myQuest.getQuestionAt(ww);
								 		{ 
								 			// Same nesting rule as getCorrectSubQuestion, decided
								 			// by pool entry 0.
								 			if (((MultiQuestion)myQuest.getQuestionAt(0)).getQuestionAt(0) instanceof MultiQuestion)
								 			{
								 				currentQuest = (MultiQuestion)((MultiQuestion)myQuest.getQuestionAt(ww)).getQuestionAt(0);
								 			}
								 		}

										// stringArr_Eneg holds the stored texts and stringArr_Aktu
										// the CSV values of each sub-question, indexed alike so
										// the dialog can show them side by side.
										String[] stringArr_Aktu = new String[currentQuest.getQuestionCount()];
										String[] stringArr_Eneg = new String[currentQuest.getQuestionCount()];
										
										for(int pp=0; pp<currentQuest.getQuestionCount();pp++)
										{
											stringArr_Eneg[pp]= (currentQuest.getQuestionAt(pp).getAnswer()).getText();
											stringArr_Aktu[pp]= csvLine[ ( (JComboBox)choices.elementAt(pp) ).getSelectedIndex() ];
										}

										// The comparison panel reuses gbc from the mapping panel;
										// every add sets all position and weight fields, so values
										// from earlier adds do not carry over.
										JPanel konfigPanelZeile = new JPanel(new GridBagLayout());
											
										// TITELZEILE
										{
												{
													int     x = 0;
													int     y = 0; 
													int     width  = 3;
													int     height = 1;
													int     weighX = 0;
													int     weighY = 0;

													konfigPanelZeile.add(new JLabel(getResourceString("DatenUeberschreiben")), gbc.set(x, y, width, height, weighX, weighY));
												}	// at 0/0
												{
													int     x = 0;
													int     y = 1; 
													int     width  = 3;
													int     height = 1;
													int     weighX = 0;
													int     weighY = 0;

													konfigPanelZeile.add(new JLabel(" "), gbc.set(x, y, width, height, weighX, weighY));
												}	// at 0/1
												{
													int     x = 1;
													int     y = 2; 
													int     width  = 1;
													int     height = 1;
													int     weighX = 0;
													int     weighY = 0;

													konfigPanelZeile.add(new JLabel(getResourceString("Programm_Eintrag")), gbc.set(x, y, width, height, weighX, weighY));
												}	// at 1/2
												
												{
													int     x = 2;
													int     y = 2; 
													int     width  = 1;
													int     height = 1;
													int     weighX = 0;
													int     weighY = 0;

													konfigPanelZeile.add(new JLabel(getResourceString("CS_Import")), gbc.set(x, y, width, height, weighX, weighY));
												}	// at 2/2
										}
										
										// alte und neue Werte gegenüberstellen
										for (int y=0; y<currentQuest.getQuestionCount(); y++)
										{
											JComboBox alBox = (JComboBox)choices.elementAt(y); 
												
											{
													int     x = 0;
													int     yZeile = 3+y; 
													int     width  = 1;
													int     height = 1;
													int     weighX = 0;
													int     weighY = 0;
													
													konfigPanelZeile.add(new JLabel(""+alBox.getItemAt(y)), gbc.set(x, yZeile, width, height, weighX, weighY));								
											}	// at x/y/zeile

											String zeugsBearbeitet_String = stringArr_Eneg[y];
											String zeugsAnDieseStelle_String = stringArr_Aktu[y];
											if (null == zeugsBearbeitet_String)
											{
												zeugsBearbeitet_String = "";
											} 

											// The flag column is shown as answer text: '128' shows
											// answer 0, '0' shows answer 1 and any other value
											// shows answer 0, the same mapping antwortIndexAusCsv
											// applies.
											if (y == 2)
											{	 
												if (stringArr_Aktu[y].equals("128"))
												{
													zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(2).getAnswerAt(0)).getText();
												}
												else if (stringArr_Aktu[y].equals("0"))
												{
													zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(2).getAnswerAt(1)).getText();
												}
												else
												{
													zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(2).getAnswerAt(0)).getText();
												}
											}

											if (y == 3)
											{
												try
												{
													// The index column shows answers 0 to 7 for the
													// numbers 0 to 7, and answer 0 for any other or
													// non-numeric value.
													switch (Integer.parseInt(stringArr_Aktu[y]))
													{
														case 0: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(0)).getText(); break;
														case 1: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(1)).getText(); break;
														case 2: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(2)).getText(); break;
														case 3: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(3)).getText(); break;
														case 4: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(4)).getText(); break;
														case 5: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(5)).getText(); break;
														case 6: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(6)).getText(); break;
														case 7: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(7)).getText(); break;
														default: zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(0)).getText(); break;
													}
												}
												catch (NumberFormatException e)
												{
													zeugsAnDieseStelle_String = (currentQuest.getQuestionAt(3).getAnswerAt(0)).getText();
												}
											}

											// falls diese Zeile geändert wird
											if (y == mitDiesterSpalteSynchro)
											{
												konfigPanelZeile.add(new RedLabel(""+zeugsBearbeitet_String), gbc.set(1, 3+y, 1, 1, 0, 0));								
												konfigPanelZeile.add(new RedLabel(""+zeugsAnDieseStelle_String), gbc.set(2, 3+y, 1, 1, 0, 0));								
											}
											else
											{
												konfigPanelZeile.add(new JLabel(""+zeugsBearbeitet_String), gbc.set(1, 3+y, 1, 1, 0, 0));								
												konfigPanelZeile.add(new JLabel(""+zeugsAnDieseStelle_String), gbc.set(2, 3+y, 1, 1, 0, 0));								
											}
										}
										
									// nachfragen, solange nicht "alle" gewählt wurde; sonst gilt die letzte Wahl
									if (allEachTime == false)
									{
											Object[] options = {
																ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Ja"), ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Ja_alle"),
																ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Nein"), ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Nein_alle")
															   };
															   
											n = AuerJOptionPane.showOptionDialog(AppGlobals.appWindow, konfigPanelZeile,ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Bitte_waehlen_Sie"), JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]	);
									}
									
									// The four buttons map to 0 yes, 1 yes for all, 2 no and 3 no
									// for all. Any other n leaves both flags as they were for the
									// previous row.
									if (n == 0)	// Ja
									{
										allEachTime = false;
										replaceThis = true;
									}
									if (n == 1)	// Ja, alle
									{
										allEachTime = true;
										replaceThis = true;
									}
								 	if (n == 2)	// Nein
								 	{
										allEachTime = false;
										replaceThis = false;
								 	}
								 	if (n == 3)	// Nein, alle
								 	{
									 	allEachTime = true;
									 	replaceThis = false;
								 	}

									if (replaceThis)
									{
 										for (int oo=0; oo<currentQuest.getQuestionCount();oo++)
 									 	{
 									 			String valueEingetrag = "";
 									 		
 												switch (oo)
 												{
 													case 2 :
 													
 														if (stringArr_Aktu.length >= currentQuest.getQuestionCount())
 														{
 														if (stringArr_Aktu[oo].equals("128"))
 														{
 											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
 											 				valueEingetrag = answer.getText();
 		 												}	// 128
 		 												else if (stringArr_Aktu[oo].equals("0"))
 														{
															Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(1);
																		valueEingetrag = answer.getText();
 		 												}	// 0
 		 												else
 		 												{
 		 													Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
 		 													valueEingetrag = answer.getText();
 		 												}
 		 												}
 		 												else
 		 												{
				 											Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
				 											valueEingetrag = answer.getText();
 		 												}

 		 											break;
 		 											
 		 											case 3:
 		 											{
														try
														{
 		 												switch(Integer.parseInt(stringArr_Aktu[oo]))
		 												{
															case 0:
															{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
											 				valueEingetrag = answer.getText();
			 												}	break;
											 				
			 												case 1:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(1);
											 				valueEingetrag = answer.getText();
			 												}	break;
			 												
			 												case 2:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(2);
											 				valueEingetrag = answer.getText();
			 												}	break;
			 									
			 												case 3:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(3);
											 				valueEingetrag = answer.getText();
			 												}	break;
			 									
			 												case 4:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(4);
											 				valueEingetrag = answer.getText();
			 												}	break;
							 									
															case 5:
															{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(5);
											 				valueEingetrag = answer.getText();
			 												}	break;
																										
															case 6:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(6);
											 				valueEingetrag = answer.getText();
			 												}	break;

															case 7:
			 												{ 
											 				Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(7);
											 				valueEingetrag = answer.getText();
			 												}	break;
			 												
															default:
															{ 
															Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
											 				valueEingetrag = answer.getText();
			 												}	break;			 													
		 												}	// at switch hier
		 											}	// at try
													catch (NumberFormatException e)
													{ 
													Answer answer = (currentQuest.getQuestionAt(oo)).getAnswerAt(0);
									 				valueEingetrag = answer.getText();
		 											}	
 		 											}	break;
		

 		 											default:
 		 											{
													// Columns other than 2 and 3 take the raw CSV value
													// from the mapped column.
													String zzz = (csvLine[((JComboBox)choices.elementAt(oo)).getSelectedIndex()]);

										 			valueEingetrag = zzz;
 		 											}	break;

 		 										}

												// Only checked columns are written. Columns 2 and 3
												// change which answer is selected, through
												// antwortIndexAusCsv; the other columns overwrite
												// the text of the current answer in place.
												if (((JCheckBox)checkboxes.elementAt(oo)).isSelected())
												{
													Question zielFrage = currentQuest.getQuestionAt(oo);
													if (oo == 2 || oo == 3)
													{
														zielFrage.setAnswer(zielFrage.getAnswerAt(antwortIndexAusCsv(oo, stringArr_Aktu[oo])));
													}
													else
													{
														zielFrage.getAnswer().setText(valueEingetrag);
													}
												}
 	 									 }
								 				
 	 								}	// ENDE REPLACE
								 		
								}	// AT ww > -1
								else
								{
									try
									{
										// The pool size is read again because earlier iterations
										// of this loop may have added entries.
										reelSizePers = quest.getKnowledgeBase().getPool("PersKWPool").size();
									}
									catch(Exception e)
									{
									}
									// While space remains, the row is inserted with the same field
									// rules as in unsynchronised mode.
									if (reelSizePers < maxSatz)
									{
										String zeile_0_von_csv = "";
										try
										{
											zeile_0_von_csv = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(0)).getSelectedIndex()]);								
										}
										catch (Exception e)
										{
											zeile_0_von_csv = "";
										}
										
										String zeile_1_von_csv = "";
										try
										{
											zeile_1_von_csv = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(1)).getSelectedIndex()]);								
										}
										catch (Exception e)
										{
											zeile_1_von_csv = "";
										}
										
										Integer zeile_2_von_csv = null;
										try
										{
											String zeile_2_von_csv_s = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(2)).getSelectedIndex()]);								
											zeile_2_von_csv =  new Integer(zeile_2_von_csv_s);
										}
										catch (Exception e)
										{
											zeile_2_von_csv = new Integer(0);
										}
										
										Integer zeile_3_von_csv = null;
										try
										{
											String zeile_3_von_csv_s = (((String[])impTabellenZeilen.elementAt(u))[( (JComboBox)choices.elementAt(3)).getSelectedIndex()]);								
											zeile_3_von_csv = new Integer(zeile_3_von_csv_s);
										}
										catch (Exception e)
										{
											zeile_3_von_csv = new Integer(0);
										}
										
										insertNewQuestion(zeile_1_von_csv, new byte[]{zeile_2_von_csv.byteValue()}, new byte[]{zeile_3_von_csv.byteValue()}, zeile_0_von_csv, checkboxes);
									}
									else	// NICHT MEHR GENUG PLÄTZE
									{
										// Setting u to maxSatz and importOk to false ends the
										// loop, and the success message is then skipped.
										u=maxSatz;
								 		
								 		String titelStr = ResUtil.ReadString(AppGlobals.appResource,"Import");
								 		String message = ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_nicht_alle");
								 		JOptionPane.showMessageDialog(AppGlobals.appWindow,message, titelStr, JOptionPane.INFORMATION_MESSAGE);
								 		importOk = false;
									}

								}	// END OF else

							}
							
						} break;
						
					}
				}	// at for
	
				if(importOk)
				{
					String titelStr = ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_Caption");
					String message = ResUtil.ReadString(AppGlobals.appResource,"Import_CSV_erfolgt");
					
					JOptionPane.showMessageDialog(AppGlobals.appWindow,message, titelStr, JOptionPane.PLAIN_MESSAGE);
				}
				
				
			} // ENDE if ok gedrückt
		}
		
		// rowsData must not be empty here, because Vector.lastElement throws on an empty vector.
		// Its last element is set aside, fillTable rebuilds the rows from quest, and that element
		// is appended again.
		Object selectedObj = null;
		selectedObj = rowsData.lastElement();
		
		rowsData.removeAllElements();
		
		fillTable(quest);
		
		rowsData.addElement(selectedObj);
		
		table.updateUI();
	}

	/**
	 * Maps a CSV value to an answer index. For column 2, only '0' gives 1, and any other value,
	 * including null, gives 0. For other columns, 0 to 7 are used as they are, and anything else,
	 * such as '9', 'x' or null, gives 0.
	 */
	private int antwortIndexAusCsv(int spalte, String wert)
	{
		if (spalte == 2)
		{
			return "0".equals(wert) ? 1 : 0;
		}
		try
		{
			int zahl = Integer.parseInt(wert);
			return (zahl >= 0 && zahl <= 7) ? zahl : 0;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Compares the first three bytes with the gzip header, that is, the two magic bytes and the
	 * deflate method byte. A file shorter than three bytes, a short read or an IOException gives
	 * false.
	 */
	private static boolean isFileGZIPed(File file)
	{
		boolean result = false;
		byte buffer[] = new byte[3];
		try
		{
			FileInputStream fis = new FileInputStream(file);
			if (fis.read(buffer) == buffer.length)
			{
				result =	buffer[0] == 31	&&
									buffer[1] == (byte)139	&&
									buffer[2] == (byte)8;
			}
			fis.close();
		}
		catch (IOException ioE)
		{
		}
		return result;
	}


    /**
     * Reads a serialized configuration file, packed with gzip or not, skips its header objects and
     * loads the binary image. For the listed file types it cuts the record area into 30-byte
     * records and inserts each non-empty one. Returns false, each time with its own message, on a
     * cancelled choice, a wrong file type or a read error, and returns true after the table
     * refresh.
     */
    private boolean importFromCFG_File()
    {
    	File file = ((EtsApp)AppGlobals.appWindow).getFileToOpen();
    	if(null == file)
    	{
    		return false;
    	}
    	EtsApp mainApp = ((EtsApp)AppGlobals.appWindow);
    	// checkFileType rejects the file before any stream is opened.
    	if(!mainApp.checkFileType(file))
        {
        	String message =ResUtil.ReadString(AppGlobals.appResource,"message5");
        	JOptionPane.showMessageDialog(AppGlobals.appWindow,message);
        	return false;
        }

        try 
        {
        	// Compression is detected from the header bytes, so both packed and unpacked files are
        	// accepted.
        	boolean fileIsGZIPed = isFileGZIPed(file);
			// The file is opened again from its start, so the stream that decodes it reads the
			// checked header bytes again.
			FileInputStream fileIn = new FileInputStream(file);
        	GZIPInputStream gzipIn = null;
        	ObjectInputStream in = null;
    		if (fileIsGZIPed)
    		{
	    		gzipIn = new GZIPInputStream(fileIn);
    			in = new ObjectInputStream(gzipIn);
    		}
    		else
    		{
		        in = new ObjectInputStream(fileIn);
    		}
    		// The filter limits deserialization to the classes in KonfigManager.FILE_CLASSES and
    		// must be set before the first readObject, since ObjectInputStream refuses a new
    		// filter once reading has started.
    		in.setObjectInputFilter(KonfigManager.FILE_CLASSES);
	       
	       // Laden des ResFiles Namens
	        String resFileName 							= (String)in.readObject();
	        // Lesen der Dateiversion
	       	in.readObject();
	        // Laden des Programmnamens
	       	in.readObject();
	       	// The decoded value is discarded, but a text that Integer.decode cannot parse throws
	       	// and ends the import through the outer catch.
	       	Integer.decode((String)in.readObject());
	        // Typ  der HW-Generation
	       	int  dateiArt = Integer.decode((String)in.readObject());
	        // Laden der Version auf die sich die Datei bezieht
	        in.readObject();
	        
	        int idx4 = 0;
	        int currentSize=0;
	        byte[] imageBytes = null;

            // The image block follows the header: one more object, then idx4, which is subtracted
            // from the resource address, then the image length currentSize. Read errors and class
            // errors get separate messages.
            try
            {
	            in.readObject();
	            idx4 = in.readInt();
            	currentSize = in.readInt();
            }
            catch (IOException e)
            {
				ShowExceptions.ErrorMessage6();
				return false;
	       }
            catch (ClassNotFoundException e)
            {
				ShowExceptions.ErrorMessage7();
				return false;            
           }
        	// With currentSize 0 or less, imageBytes stays null; if any records are to be read,
        	// the array copy below then throws, and the outer catch reports it.
        	if (currentSize >0)
    		{
                imageBytes = new byte[currentSize];
                try 
                {
	                // readFully blocks until the whole image is read and throws if the stream ends
	                // first.
	                in.readFully(imageBytes);
	                
	                int realSizeSecond = -1;
	                try
	                {
	                	if (!fileIsGZIPed)
	                	{
			                in.skip(2);	// bei ungepackten Dateien 2 Bytes überspringen
	                	}
		                // The import below uses only imageBytes; any exception in this block is
		                // swallowed, so it never stops the import.
		                realSizeSecond = in.readInt();
		                
		                if (AppGlobals.isDebugMode)
		                {
		                	System.out.println("imageSizeFlags : " + realSizeSecond);
		                }
		                if (realSizeSecond>0)
		                {
			                if (realSizeSecond != currentSize)
			                {
				                realSizeSecond = currentSize;
			                }
			                byte[] rest = new byte[realSizeSecond];
			                in.readFully(rest, 0, in.available());
		                }
	                }
	                catch (Exception e)
	                {
	                    if (AppGlobals.isDebugMode)
	                    {
		                    System.out.println("ERROR WHILE READING SECONDIMAGESIZEBYTE");
	                    }
	                }
                }
                catch (IOException e)
                {
					ShowExceptions.ErrorMessage8();
					return false;
                }
    		}

	        // Only these four file-type values are parsed; any other value imports nothing, yet
	        // still reaches the refresh and returns true.
	        switch(dateiArt)
	        {		
				case 36869 :
                case 36882 :
				case 36883 :
				case 36920 :
				{
					ResourceBundle reBuRes = null;
			    	int ETELBU_BeginnOhneHeader = 0;
	        		int sizeOfArr = 0;
	        		
					try
					{
			 			// The address and the record count come from the resource bundle named in
			 			// the file. If that bundle or one of its keys is missing, the general
			 			// bundle is tried, and the import stops only when that fails too.
			 			reBuRes = ResourceBundle.getBundle(AppGlobals.appPackageName+".ResFiles."+resFileName);
			 	        // ETELBU_Adr minus idx4 is the record area's offset inside imageBytes; for
			 	        // example, an address of 1000 with idx4 200 starts the records at byte
			 	        // 800.
			 	        ETELBU_BeginnOhneHeader = ResUtil.ReadInt(reBuRes,"ETELBU_Adr") - idx4;
				        sizeOfArr = ResUtil.ReadInt(reBuRes,"PersKWPool_SuppNum");
					}
					catch (Exception e)
					{
						try
						{
							reBuRes = ResourceBundle.getBundle(AppGlobals.appPackageName+".ResFiles."+"COMfortGenerallyHW");
				        	ETELBU_BeginnOhneHeader = ResUtil.ReadInt(reBuRes,"ETELBU_Adr") - idx4;
				        	sizeOfArr = ResUtil.ReadInt(reBuRes,"PersKWPool_SuppNum");
						}
						catch (Exception ex)
						{
							ShowExceptions.ErrorMessage9();
							return false;
						}
					}

			        // All data is in imageBytes now, so the streams are closed before parsing.
			        in.close();
			        if(null != gzipIn)
			        {
			        	if (fileIsGZIPed)
			        	{
				        	gzipIn.close();
			        	}
			        }
			        fileIn.close();

	        		// Each record is 30 bytes: 12 for tIdx1, one each for tIdx2 and tIdx3, and 16
	        		// for tIdx5 (12 + 1 + 1 + 16 = 30).
	        		byte[] tIdx1 = new byte[12]; 
	        		byte[] tIdx2 = new byte[1]; 
	        		byte[] tIdx3 = new byte[1]; 
	        		byte[] tIdx5 = new byte[16]; 	
							
					for (int i = 0; i<sizeOfArr; i++)
					{
						// Record i starts at ETELBU_BeginnOhneHeader + 30 * i, so record 2
						// occupies offsets +60 to +89. A record that runs past the end of the
						// image makes arraycopy throw, which ends the import through the outer
						// catch.
						System.arraycopy( imageBytes, ETELBU_BeginnOhneHeader + 30*i,		tIdx1, 0, tIdx1.length);
						String userKW = StringByteConv.getKWString(tIdx1);
						System.arraycopy( imageBytes, ETELBU_BeginnOhneHeader + 30*i +12,	tIdx2, 0, tIdx2.length);
						System.arraycopy( imageBytes, ETELBU_BeginnOhneHeader + 30*i +13,	tIdx3, 0, tIdx3.length);
						System.arraycopy( imageBytes, ETELBU_BeginnOhneHeader + 30*i +14,	tIdx5, 0, tIdx5.length);
						String tIdx5String = StringByteConv.getBytesString(tIdx5);

						// Test ob KW und Rufnummer leer
						if (userKW.trim().equals("") && tIdx5String.trim().equals(""))
						{
							continue;
						}

						// Passing null for checkboxes writes all four fields. A record with a
						// number but a blank keyword is still dropped, because insertNewQuestion
						// skips empty keywords.
						insertNewQuestion(userKW.trim(), tIdx2, tIdx3, tIdx5String.trim(), null);
					}// ENDE FOR	
				}
				break;
				
			} // END OF SWITCH
		} // END TRY
		catch (Exception e)
		{
			// Any other failure, including runtime exceptions from casts or array copies, shows
			// one general error and skips the table refresh.
			ShowExceptions.ErrorMessage10();
			return false;
	    }
		
		Object selectedObj = null;
		selectedObj = rowsData.lastElement();

		rowsData.removeAllElements();
		
		fillTable(quest);
		
		rowsData.addElement(selectedObj);
		
		table.updateUI();
 
		return true;
	}

	/**
	 * Adds one entry to PersKWPool when the keyword is non-empty and the pool is below its maximum
	 * size; otherwise it does nothing. With checkboxes null all four fields are written; otherwise
	 * check boxes 0 to 3 select the fields, so the vector needs at least four of them. Exceptions
	 * are only printed to the console.
	 */
	protected void insertNewQuestion(String insert_KW, byte[] telef_TasteChanges, byte[] ahs_Flags, String insert_NO, Vector checkboxes)
	{
		
		try
		{
			// An empty or null keyword ends the call before the pool is touched, so such rows
			// never become entries.
			if (null == insert_KW || insert_KW.length() <=0)
			{
				return;
			}
			
			Pool myPool = quest.getKnowledgeBase().getPool("PersKWPool");
			// Anzahl der Datensätze im Pool der Tabelle
			int reelSizePers = myPool.size();
			int maxSatz = myPool.getMaxNumElements();

				// ACHTUNG HARDCODE
				ListQuestion listQuest = (ListQuestion) quest.getKnowledgeBase().getQuestion("TelePersKW");
				
				
				// A full pool drops the entry without a message; callers that need to report this
				// check the size themselves.
				if (reelSizePers < maxSatz)
				{
				Question neuinsert_KW; //neues Objekt
				// The new sub-question is filled before addSubQuestion, so it joins the pool with
				// its values already set.
				neuinsert_KW = quest.getKnowledgeBase().createSubQuestion(listQuest);
				
				if (null == checkboxes || ((JCheckBox)checkboxes.elementAt(0)).isSelected())
				{
					((MultiQuestion)neuinsert_KW).getQuestionAt(0).getAnswer().setText(insert_NO);
				}
				if (null == checkboxes || ((JCheckBox)checkboxes.elementAt(1)).isSelected())
				{
					((MultiQuestion)neuinsert_KW).getQuestionAt(1).getAnswer().setText(insert_KW);
				}
				if (null == checkboxes || ((JCheckBox)checkboxes.elementAt(2)).isSelected())
				{
					// A byte is sign-extended when compared with an int, so the byte 0x80 (-128,
					// for example from a CSV value of 128) equals 0xFFFFFF80 and selects answer 0;
					// any other byte selects answer 1.
					Question currentQuest = ((MultiQuestion)neuinsert_KW).getQuestionAt(2);
											
											// Flag 0x80 gesetzt -> erste Antwort
											if (telef_TasteChanges[0] == 0X80 || telef_TasteChanges[0] == 0XFFFFFF80)
											{
												currentQuest.setAnswer(currentQuest.getAnswerAt(0));
											}
											else
											{
												currentQuest.setAnswer(currentQuest.getAnswerAt(1));
											}
				}
				if (null == checkboxes || ((JCheckBox)checkboxes.elementAt(3)).isSelected())
				{
					Question currentQuest = ((MultiQuestion)neuinsert_KW).getQuestionAt(3);
								 
								 			// Byte values 0 to 7 select the answer with that
								 			// index; negative or larger values select answer 0.
								 			switch(ahs_Flags[0])
								 			{
								 				// cases ab 0
								 				// Zahlen gleich wie Internkodierung in der Datenbank
								 				case 0 :
								 				{ 
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(0));
								 				}	break;
								 				
								 				case 1 : 
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(1));
								 				}	break;
								 				
								 				case 2 :  
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(2));
								 				}	break;
								 				
								 				case 3 :  
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(3));
								 				}	break;
								 				
								 				case 4 : 
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(4));
								 				}	break;
								 				
								 				case 5 :
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(5));
								 				}	break;
								 				
								 				case 6 :  
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(6));
								 				}	break;

								 				case 7 :  
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(7));
								 				}	break;
 								
								 				default :  
								 				{
								 					currentQuest.setAnswer(currentQuest.getAnswerAt(0));
								 				}	break;
									
								 			}	// at switch hier 
				}
					quest.getKnowledgeBase().addSubQuestion(neuinsert_KW, listQuest); 	
				}
				
		}	// ---at Try
		catch(Exception e)
		{
			// The error is only printed, so a caller looping over entries goes on with the next
			// one.
			System.out.println("--------------ERROR INSERT NEW QUESTION-------------------");
		} 	// at catch
	}	
	
	
	/**
	 * Enables a column's mapping combo box only while its check box is selected; the import itself
	 * reads the check boxes directly.
	 */
	class CheckBoxActionListener implements ActionListener
	{
		Vector checkboxes;
		Vector choices;
	
		public CheckBoxActionListener(Vector checkboxes, Vector choices)
		{
			this.checkboxes = checkboxes;
			this.choices = choices;
		}

		public void actionPerformed(ActionEvent ae)
		{
			Object source = ae.getSource();
			if (source instanceof JCheckBox)
			{
				// The name was set to the row index in showConfigureDialog, so parseInt gives the
				// position in both checkboxes and choices.
				int i = Integer.parseInt(((JCheckBox)source).getName());
				JCheckBox cb = (JCheckBox)checkboxes.elementAt(i);
				JComboBox dt = (JComboBox)choices.elementAt(i);
				if (cb.isSelected())
				{
					dt.setEnabled(true);
				}
				else
				{
					dt.setEnabled(false);
				}
			}
		}
		
	}
	
	/**
	 * Label drawn in red; used for the preview values and for the highlighted rows of the
	 * overwrite dialog.
	 */
	class RedLabel extends JLabel
	{
		public RedLabel()
		{
			super();
			setForeground(Color.red);
		}
		
		public RedLabel(String text)
		{
			super(text);
			setForeground(Color.red);
		}
	}

	/**
	 * Shows the captions and the first two CSV rows as they map to each table column, and rewrites
	 * those labels in place when a mapping changes.
	 */
	class InnerTablePanel extends JPanel
	{
		String[] tabCaptions;
		Vector Zeilen;
		Vector choices;
		/**
		 * Holds the preview labels in pairs: index 2i is the first-row label and 2i + 1 the
		 * second-row label of column i, so column 3 uses 6 and 7.
		 */
		Vector labelCollector = new Vector();
		 
		GBConstraints gbc2;
		JPanel innerinnerPanel = new JPanel();
		
		
		public InnerTablePanel(String[] col, Vector newTab, Vector choices)
		{
			super();
			
			tabCaptions = col;
			// Zeilen, set next, is a shallow clone of newTab, so trimming it to two rows leaves
			// the caller's row list intact while the row arrays stay shared.
			this.choices = choices;
			// Die ersten beiden Zeilen in der Vorschau anzeigen
			Zeilen = (Vector)newTab.clone();
			
			innerinnerPanel.setLayout(new GridBagLayout());
			
			gbc2 = new GBConstraints();
			gbc2.insets = new Insets(5,5,5,5);
			gbc2.fill = GridBagConstraints.HORIZONTAL;


			innerinnerPanel.setBackground(Color.white);
			innerinnerPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

			this.add(innerinnerPanel);
			// checkTableParameter must run before displayTable, which reads rows 0 and 1 without
			// checking.
			checkTableParameter();
			displayTable();
		}	
		
		/**
		 * Reads each combo box's current index and updates that column's two labels; an index past
		 * the end of a preview row throws.
		 */
		public void updateThis()
		{
			for (int i=0; i<tabCaptions.length; i++)
			{
				int ind = ((JComboBox)choices.elementAt(i)).getSelectedIndex();
			
				String rowString1[] = (String[])Zeilen.elementAt(0);
				((JLabel)labelCollector.elementAt(2*i)).setText(rowString1[ind]);

				String rowString2[] = (String[])Zeilen.elementAt(1);
				((JLabel)labelCollector.elementAt(2*i+1)).setText(rowString2[ind]);
				
			}	
			this.repaint();
		}
		
		/**
		 * Grid column i holds the caption in row 0 and the two mapped values in rows 1 and 2; the
		 * labels go into labelCollector in exactly the pair order updateThis expects.
		 */
		private void displayTable()
		{
			for (int i = 0; i<tabCaptions.length; i++)
 			{
 			// Spalten-Ueberschriften 
				innerinnerPanel.add(new JLabel(tabCaptions[i]),gbc2.set(i, 0, 1, 1, 0, 0));

				int myIndex = ((JComboBox)choices.elementAt(i)).getSelectedIndex();
				String rowString1[] = (String[])Zeilen.elementAt(0);
				
				JLabel currentComent = new RedLabel(rowString1[myIndex]);
				labelCollector.addElement(currentComent);
				innerinnerPanel.add(currentComent,gbc2.set(i, 1, 1, 1, 0, 0));

				String rowString2[] = (String[])Zeilen.elementAt(1);
				currentComent = new RedLabel(rowString2[myIndex]);
				labelCollector.addElement(currentComent);
				innerinnerPanel.add(currentComent,gbc2.set(i, 2, 1, 1, 0, 0));
			}
		}

		/**
		 * Brings the preview to exactly two rows: extra rows are cut, and missing rows are padded
		 * with arrays of empty strings, one per caption. A CSV with one data row, for example,
		 * gets one padding row.
		 */
		private void checkTableParameter()
		{
			 if (Zeilen.size() > 2)
			{
				 Zeilen.setSize(2);
			}

			while (Zeilen.size() < 2)
			{
				String tmp[] = new String[tabCaptions.length];
				for (int i = 0; i <tabCaptions.length; i++)
				{
						tmp[i] = "";
				}
			    Zeilen.addElement(tmp);
			}
		}
	}
}
