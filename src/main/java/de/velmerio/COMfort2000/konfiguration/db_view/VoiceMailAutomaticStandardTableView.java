/*
 * Builds and manages a Swing table for editing the default rules of a voice mail automatic-answer
 * configuration. loadFromDoc rebuilds the panel around an UniversalTable backed by
 * InnerTableModel, which shows only the rules flagged as default and reads and writes their
 * attributes directly on the VoiceMailAutomaticAns rule objects. Column renderers, editors, widths
 * and visibility depend on the telephone type reported by the main window. OptionX600Editor gives
 * the function column a different option list depending on the cell being edited. saveToDoc
 * commits a pending edit, and cancelCellEditing discards it; both use the table that loadFromDoc
 * created.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.universaltable.DynamicTableModel;
import de.velmerio.lib.ui.universaltable.UniversalTable;
import de.velmerio.lib.ui.universaltable.editors.OptionEditor;
import de.velmerio.lib.ui.universaltable.editors.StringEditor;
import de.velmerio.lib.ui.universaltable.renderers.OptionRenderer;
import de.velmerio.lib.ui.universaltable.renderers.StringRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelListener;

/**
 * Adds to the inherited view a table of default rules, which loadFromDoc builds and places in the
 * inherited panel.
 */
public class VoiceMailAutomaticStandardTableView extends de.velmerio.COMfort2000.konfiguration.db_view.VoiceMailAutomaticTableView
{
  /**
   * Stays null until loadFromDoc runs; saveToDoc checks for null, but cancelCellEditing does not.
   */
  protected UniversalTable automaticRuleTable;
  private InnerTableModel automaticRuleTableModel;
  
  /**
   * Passes every argument unchanged to the superclass; loadFromDoc later uses the inherited
   * ansageOptionEditor as the editor for column 4.
   */
  public VoiceMailAutomaticStandardTableView(VoiceMailAutomaticAns automaticAns,
                                             int       anrufArt,
										     AnsageOptionEditor ansageOptionEditor,
										     Object[]  extNrn,
                                             Object[]  grpNrn,
                                             Question  anyQuest)
  {
    super(automaticAns,
          anrufArt,
          ansageOptionEditor,
          extNrn,
          grpNrn,
          anyQuest);
  }

  @SuppressWarnings( {"UnusedAssignment"} )
  public void loadFromDoc()
  {
    // Clearing the panel first means a repeated call replaces the table instead of adding a second
    // one.
    panel.removeAll();

    AppGlobals.TELEFON_TYPE telefonType = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();

    try
    {
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.anchor = GridBagConstraints.WEST;
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.insets = new Insets(5, 5, 5, 5);

      gbConstraints.gridx = 0;
      // gridy starts at GridBagConstraints.RELATIVE (-1), so the increment puts the table in row
      // 0.
      gbConstraints.gridy++;
      gbConstraints.weightx = 1.0;
      gbConstraints.weighty = 1.0;
      gbConstraints.fill = GridBagConstraints.BOTH;
      
      automaticRuleTableModel = new VoiceMailAutomaticStandardTableView.InnerTableModel(automaticAns);
      if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 && ((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
      {
        int[] toDelCols = {2, 3, 4};
        automaticRuleTableModel.deleteRows(toDelCols);
      }
      
      automaticRuleTable = new UniversalTable("VoiceMailAutomaticRuleTableStandard", automaticRuleTableModel, 0, false, false, AppGlobals.docResource);
      // Starts at -1 so that each pre-increment below moves to the next column: 0 ident code, 1
      // call type, 2 group ident code, 3 function, 4 announcement, matching the cases in
      // getAttributeByColIndex.
      int colIdx = -1;
      automaticRuleTable.setRenderer(new StringRenderer(), ++colIdx);
      automaticRuleTable.setDefaultColumnWidth(25, colIdx);
      
      automaticRuleTable.setRenderer(new StringRenderer(), ++colIdx);
      automaticRuleTable.setDefaultColumnWidth(120, colIdx);
      
      automaticRuleTable.setRenderer(new StringRenderer(), ++colIdx);
      // Group ident codes accept only digits, with 2 passed as the length argument;
      // IdentCodeChecker receives the rules and the bounds 80 and 99.
      automaticRuleTable.setEditor(new StringEditor("0123456789", 2, new IdentCodeChecker(automaticAns, 80, 99, "ids")), colIdx);
      automaticRuleTable.setDefaultColumnWidth(60, colIdx);
      // On the 2600 and 1400 types the group ident code column gets width 0 and is hidden;
      // otherwise it is shown at 60.
      if(telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 || telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400)
      {
        automaticRuleTable.setDefaultColumnWidth(0, colIdx);
        automaticRuleTable.setColumnVisible(false, colIdx);
      }
      else
      {
        automaticRuleTable.setDefaultColumnWidth(60, colIdx);
        automaticRuleTable.setColumnVisible(true, colIdx);
      }

      String[] automaticRuleFunktionText;
      if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 || telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400)
        automaticRuleFunktionText = ResUtils.readResourceStringArray("VoiceMailAutomatic_Funktionen_X600");
      else
        automaticRuleFunktionText = ResUtils.readResourceStringArray("VoiceMailAutomatic_Funktionen");
      // Keys are array positions, so a rule whose getFunktion() returns 2 is shown with the third
      // text of the chosen resource array.
      HashMap map = new HashMap();
      for(int ii=0; ii<automaticRuleFunktionText.length; ii++)
        map.put(new Integer(ii), automaticRuleFunktionText[ii]);

      if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 || telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400)
      {
        // Only the 2600 and 1400 types get the editor that switches option lists per row; the
        // other types get a single OptionEditor with the default functions.
        automaticRuleTable.setRenderer(new OptionRenderer(map), ++colIdx);
        automaticRuleTable.setEditor(new OptionX600Editor(VoiceMailAutomaticRule.FUNKTIONEN_DEFAULT, VoiceMailAutomaticRule.FUNKTIONEN_DEFAULT_VONKONTAKTE, VoiceMailAutomaticRule.FUNKTIONEN_DEFAULT_BELIEBIGERUFE, map), colIdx);
      }
      else
      {
        automaticRuleTable.setRenderer(new OptionRenderer(map), ++colIdx);
        automaticRuleTable.setEditor(new OptionEditor(VoiceMailAutomaticRule.FUNKTIONEN_DEFAULT, map), colIdx);
      }
      automaticRuleTable.setDefaultColumnWidth(140, colIdx);
      
      automaticRuleTable.setRenderer(new AnsageStringRenderer(), ++colIdx);
      automaticRuleTable.setEditor(ansageOptionEditor, colIdx);
      automaticRuleTable.setDefaultColumnWidth(100, colIdx);

      // Called after all per-column defaults are set; saveToDoc writes the same properties back.
      automaticRuleTable.loadTableProperties(AppGlobals.appProperties);
      automaticRuleTable.setMinimumTableHeaderHeight(40);
      
      panel.add(automaticRuleTable.getTableAsComponent(), gbConstraints);

    } 
    catch (Exception e)
    {
      e.printStackTrace();
      // Any exception while building aborts the remaining setup; its text is used as a resource
      // key for the message dialog.
      JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, e.toString()));
    }
  }

  /**
   * Returns true when no table exists; otherwise returns whether the open edit could be stopped,
   * and the table properties are saved either way.
   */
  public boolean saveToDoc()
  {
    boolean result = true;
    if(automaticRuleTable != null)
    {
      result = automaticRuleTable.stopCellEditing();
      automaticRuleTable.saveTableProperties(AppGlobals.appProperties);
    }
    return result;
  }

  public void cancelCellEditing()
  {
    // Needs a prior loadFromDoc, because automaticRuleTable is dereferenced without a null check.
    automaticRuleTable.cancelCellEditing();
  }

  /**
   * Option editor for the function column that offers one of three option arrays, chosen by the
   * row and column being edited.
   */
  class OptionX600Editor extends OptionEditor
  {
    ListCellRenderer defRenderer;
    Object[] optionValues = null;
    Object[] optionValuesVonKontakten = null;
    Object[] optionValuesBeliebigeRufe = null;
    protected ArrayList optionArray;

    /**
     * Keeps all three arrays so that getTableCellEditorComponent can switch between them on each
     * edit; init runs again here after the fields are assigned.
     */
    public OptionX600Editor(Object[] values, Object[] valuesVonKontakten, Object[] valuesBeliebigeRufe, HashMap map)
    {
      super(values, map);
      optionValues = values;
      optionValuesVonKontakten = valuesVonKontakten;
      optionValuesBeliebigeRufe = valuesBeliebigeRufe;
      valueToTextMap = map;
      init();
    }

    /**
     * Builds a new model and combo box, fills the model from the current optionArray, and makes
     * Enter end the edit.
     */
    protected void init()
    {
      cbxModel = new DefaultComboBoxModel();
      fillComboBoxModel(valueToTextMap, 0, 3);
      comboBox = new JComboBox();
      comboBox.setBorder(null);
      comboBox.setOpaque(true);
      comboBox.setModel(cbxModel);
      comboBox.addKeyListener(new KeyAdapter()
      {
                                public void keyTyped(KeyEvent evt)
                                {
                                  if (evt.getKeyChar() == '\n')
                                  {
                                    stopCellEditing();
                                  }
                                }
                              });
    }

    public void setOptions(Object[] items)
    {
      setNewOptions(items, 0, 3);
    }

    /**
     * Copies the items into a fresh list and refills the model when it exists; a null array would
     * throw at items.length.
     */
    public void setNewOptions(Object[] items, int row, int column)
    {
      optionArray = new ArrayList();
      for (int ii = 0; ((items.length > 0) && ii < items.length); ii++)
        optionArray.add(items[ii]);

      if (cbxModel != null)
        fillComboBoxModel(valueToTextMap, row, column);
    }

    /**
     * Adds one entry per option in the same order, using the mapped text, or the raw value when
     * map is null or has no entry, so combo index i always matches optionArray index i.
     */
    protected void fillComboBoxModel(HashMap map, int row, int column)
    {
      cbxModel.removeAllElements();

      for (int ii = 0; (ii < optionArray.size()); ii++)
      {
        Object item = null;

        if (map != null)
          item = map.get(optionArray.get(ii));

        if (item == null)
          item = optionArray.get(ii);

        cbxModel.addElement(item);
      }
    }

    /**
     * Turns the selected display text back into the raw option value through that shared index.
     */
    public Object getCellEditorValue()
    {
      return optionArray.get(comboBox.getSelectedIndex());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      Object item = null;

      // Table row 1 gets the contact options and row 5 the any-call options, both only in column
      // 3; every other cell gets the default options.
      if (row == 1 && column == 3)
        setNewOptions(optionValuesVonKontakten, 1, 3);
      else if (row == 5 && column == 3)
        setNewOptions(optionValuesBeliebigeRufe, 5, 3);
      else
        setNewOptions(optionValues, 0, 3);
        
      if (valueToTextMap != null)
        item = valueToTextMap.get(value);
      if (item == null)
        item = value;
        
      // An option getter, if set, replaces the row-specific list, and setOptions refills the model
      // as row 0, column 3.
      if (optionGetter != null)
      {
        Object[] values = optionGetter.getValues();
        setOptions(values);
      }

      // lock is raised only while the selection is set programmatically and is lowered right
      // after.
      lock = true;
      comboBox.setSelectedItem(item);
      lock = false;

      return comboBox;
    }
  }

  /**
   * Exposes only the default rules of the VoiceMailAutomaticAns; every read and write goes
   * straight to the rule objects, with no copy kept.
   */
  protected class InnerTableModel implements DynamicTableModel
  {
    private VoiceMailAutomaticAns rules;
    private String[]      colNames;
    /**
     * Maps a visible row to a rule index, e.g. default rules at positions 1 and 3 give [1, 3], so
     * visible row 1 edits rule 3.
     */
    private ArrayList     filterIndexList;

    public InnerTableModel(VoiceMailAutomaticAns automatic)
    {
      rules = automatic;
      // The column count comes from this resource array, so it must have one entry per case
      // handled in getAttributeByColIndex.
      colNames = ResUtils.readResourceStringArray("VoiceMailAutomaticStandardTableCol");
      filterIndexList = new ArrayList();
      refilter();
    }

    private Object getAttributeByColIndex(VoiceMailAutomaticRule automaticRule, int columnIndex)
    {
      Object result = null;
      switch(columnIndex)
      {
        case 0: result = automaticRule.getIdentCode(); break;
        // Builds the resource key from the call type number, e.g. type 2 reads
        // "VoiceMailAutomatic_AnrufTyp2"; an index outside 0 to 4 returns null.
        case 1: result = ResUtils.readResourceString("VoiceMailAutomatic_AnrufTyp" + automaticRule.getAnrufTyp()); break;
        case 2: result = automaticRule.getSammelIdentCode(); break;
        case 3: result = new Integer(automaticRule.getFunktion()); break;
        case 4: result = automaticRule.getAnsage(); break;
      }
      return result;
    }

    /**
     * Column 1 has no case, so call types are never written; column 0 keeps the old value when the
     * new text is empty.
     */
    private void setAttributeByColIndex(VoiceMailAutomaticRule automaticRule, int columnIndex, Object aValue)
    {
      switch(columnIndex)
      {
        case 0: if(aValue.toString() != null && aValue.toString().length() > 0) automaticRule.setIdentCode(aValue.toString()); break;
        case 2: automaticRule.setSammelIdentCode(aValue.toString()); break;
        // The cast requires the column 3 editor to return Integer values.
        case 3: automaticRule.setFunktion(((Integer)aValue).intValue()); break;
        case 4: automaticRule.setAnsage(aValue.toString()); break;
      }
      // Because the model registers no listeners, the table is refreshed here after each write.
      automaticRuleTable.updateRows();
    }

    /**
     * Columns 0 and 1 are always read-only; column 4 also depends on the rule's current function.
     */
    private boolean isCellOfRowEditable(VoiceMailAutomaticRule automaticRule, int columnIndex)
    {
      boolean result = true;
      if(columnIndex == 0 || columnIndex == 1)
        result = false;
      // Funktionen 0, 3 und 4 haben keine Ansage
      if((automaticRule.getFunktion() == VoiceMailAutomaticRule.FUNKTION_STANDARD || automaticRule.getFunktion() == VoiceMailAutomaticRule.FUNKTION_KEINE_ANNAHMEDURCH_AB || automaticRule.getFunktion() == VoiceMailAutomaticRule.FUNKTION_IM_KONTAKT_DEFINIERT) && columnIndex == 4)
        result = false;
      return result;
    }

    /**
     * Runs only in the constructor here, so rules added or re-flagged later are not shown until
     * refilter is called again.
     */
    public void refilter()
    {
      int ii;
      filterIndexList.clear();
      for(ii=0; ii<rules.getAutomaticRuleCount(); ii++)
      {
        if(rules.getAutomaticRule(ii).isDefaultRule())
        {
          filterIndexList.add(new Integer(ii));
        }
      }
    }

    /**
     * Throws for a row at or beyond the number of default rules.
     */
    private int getUnfilteredRowIndex(int filteredRow)
    {
      return ((Integer)filterIndexList.get(filteredRow)).intValue();
    }

    /**
     * Liefert die Regel zur gefilterten Zeile direkt aus dem Datenmodell.
     * @param filteredRow
     * @return
     */
    public VoiceMailAutomaticRule getRule(int filteredRow)
    {
      return rules.getAutomaticRule(getUnfilteredRowIndex(filteredRow));
    }

    public int getColumnCount()
    {
      return colNames.length;
    }
    
    public int getRowCount()
    {
      return filterIndexList.size();
    }
    
    public boolean lastRowIsANewRow()
    {
      return false;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return isCellOfRowEditable(rules.getAutomaticRule(getUnfilteredRowIndex(rowIndex)), columnIndex);
    }

    /**
     * Every column reports Object, which is why each column gets its renderer and editor by index
     * in loadFromDoc.
     */
    public Class getColumnClass(int columnIndex)
    {
      return Object.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return getAttributeByColIndex(rules.getAutomaticRule(getUnfilteredRowIndex(rowIndex)), columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      setAttributeByColIndex(rules.getAutomaticRule(getUnfilteredRowIndex(rowIndex)), columnIndex, aValue);
    }
    
    public String getColumnName(int columnIndex)
    {
      return colNames[columnIndex];
    }
    
    /**
     * Listeners are ignored; changes reach the view through the updateRows call in
     * setAttributeByColIndex.
     */
    public void addTableModelListener(TableModelListener l)
    {
    }
    
    public void removeTableModelListener(TableModelListener l)
    {
    }
    
    public void deleteRows(int[] toDelIndizes)
    {
    }
  }
}
