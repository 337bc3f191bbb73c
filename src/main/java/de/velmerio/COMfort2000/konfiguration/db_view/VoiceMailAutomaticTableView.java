package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.Database.comfortel.PbxTypGetter;
import de.velmerio.COMfort2000.Database.comfortel.RufNrExtraktor;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticAns;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailAutomaticRule;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.universaltable.DynamicTableModel;
import de.velmerio.lib.ui.universaltable.UniversalTable;
import de.velmerio.lib.ui.universaltable.editors.BoolEditor;
import de.velmerio.lib.ui.universaltable.editors.EditableOptionEditor;
import de.velmerio.lib.ui.universaltable.editors.MaskEditor;
import de.velmerio.lib.ui.universaltable.editors.OptionEditor;
import de.velmerio.lib.ui.universaltable.editors.OptionGetter;
import de.velmerio.lib.ui.universaltable.editors.StringEditor;
import de.velmerio.lib.ui.universaltable.renderers.BoolRenderer;
import de.velmerio.lib.ui.universaltable.renderers.OptionRenderer;
import de.velmerio.lib.ui.universaltable.renderers.StringRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

/**
 * Handles a table showing a List of VoiceMailAutomaticRules.
 */
public class VoiceMailAutomaticTableView {

    /** Something to specify which chars should be admitted. */
    public static final String DIGIT_FILTER = "0123456789";

    /** The view panel. */
    protected JPanel panel;
    /** A JRadioButton for configuration-dependent announcements. */
    private JRadioButton konfigRadioButton;
    /** A JRadioButton for time-dependent announcements. */
    private JRadioButton zeitsteuerRadioButton;
    /** The actual table. */
    protected UniversalTable automaticRuleTable;
    /** The table model for the table.*/
    private InnerTableModel automaticRuleTableModel;
    /** Special editor for selecting announcements. */
    protected AnsageOptionEditor ansageOptionEditor;
    /** Special editor for selecting a group id. */
    protected EditableOptionEditor grpRufNrTableEditor; //nutzergruppen
    /** Special editor for selecting an external number. */
    protected EditableOptionEditor extRufNrTableEditor;
    /** List of extensions in the system. */
    private Object[] extNrn;
    /** List of nutzergruppen in the system. */
    private Object[] grpNrn;
    /** Question to be passed to RufNrExtraktor. */
    protected Question anyQuest;
    /** Rules to show. */
    protected VoiceMailAutomaticAns automaticAns;
    /** Tells which table it is. */
    private int anrufArt;

    /**
     * Constructs a VoiceMailAutomaticTableView.
     * @param automaticAns       Rules to show.
     * @param anrufArt           Tells which table it is.
     * @param ansageOptionEditor Special editor for selecting announcements.
     * @param extNrn             List of extensions in the system.
     * @param grpNrn             List of nutzergruppen in the system.
     * @param anyQuest           Question to pass to RufNrExtraktor.
     */
    public VoiceMailAutomaticTableView(
            VoiceMailAutomaticAns automaticAns, int anrufArt,
            AnsageOptionEditor ansageOptionEditor, Object[] extNrn,
            Object[] grpNrn, Question anyQuest) {
        this.automaticAns = automaticAns;
        this.anrufArt = anrufArt;
        this.ansageOptionEditor = ansageOptionEditor;
        this.extNrn = extNrn;
        this.grpNrn = grpNrn;
        this.anyQuest = anyQuest;
        // init only creates the empty panel. The table is built in loadFromDoc, so until then
        // automaticRuleTable is null.
        init();
    }

    /**
     * Initializes the view.
     */
    protected void init() {
        panel = new JPanel(new GridBagLayout());
    }

    /**
     * Gets the view panel.
     * @return The view panel.
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Updates the view from the document.
     */
    public void loadFromDoc() {
        int x;
        // Clearing first lets loadFromDoc run repeatedly without stacking components.
        panel.removeAll();
        try {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 5, 5);
            // The two buttons start in opposite states from the stored flag, so exactly one is
            // selected.
            konfigRadioButton = new JRadioButton(ResUtils.readResourceString("VoiceMailAutomatic_KonfigAbhaengig"), automaticAns.getKonfigSchaltung()[anrufArt]);
            zeitsteuerRadioButton = new JRadioButton(ResUtils.readResourceString("VoiceMailAutomatic_zeitAbhaengig"), !automaticAns.getKonfigSchaltung()[anrufArt]);
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    switchColumns(konfigRadioButton.isSelected());
                }
            };
            konfigRadioButton.addActionListener(al);
            zeitsteuerRadioButton.addActionListener(al);
            ButtonGroup group = new ButtonGroup();
            group.add(konfigRadioButton);
            group.add(zeitsteuerRadioButton);
            // The mode buttons are shown only for business PBXs. Elsewhere they still exist and
            // carry the stored mode, so saveToDoc writes it back unchanged.
            if (automaticAns.getPbxGetter().getPbxTyp() == PbxTypGetter.PBX_TYP_BUSINESS) {
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.insets = new Insets(5, 5, 0, 5);
                panel.add(konfigRadioButton, gbc);
                gbc.gridx = 0;
                // gridy starts as RELATIVE (-1), so this yields 1 after the first button at 0, and
                // the table lands at row 2.
                gbc.gridy++;
                gbc.insets = new Insets(0, 5, 5, 5);
                panel.add(zeitsteuerRadioButton, gbc);
                gbc.insets = new Insets(5, 5, 5, 5);
            }
            gbc.gridx = 0;
            // Without the buttons, RELATIVE (-1) plus one puts the table at row 0.
            gbc.gridy++;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            automaticRuleTableModel =
                    new InnerTableModel(this.automaticAns, anrufArt);
            automaticRuleTable =
                    new UniversalTable("VoiceMailAutomaticRuleTable",
                                       automaticRuleTableModel, 0, false, false,
                                       AppGlobals.docResource);
            // x starts at -1 so the first ++x yields column 0. The order of the blocks below must
            // match the case numbers in getAttributeByColIndex, 0 through 8.
            x = -1;
            automaticRuleTable.setRenderer(new StringRenderer(), ++x);
            // Column 0 takes at most two digits, with 10 and 79 handed to IdentCodeChecker as
            // bounds. Column 1 below passes 80 and 99.
            automaticRuleTable.setEditor(new StringEditor(DIGIT_FILTER, 2, new IdentCodeChecker(automaticAns, 10, 79, "id")), x);
            automaticRuleTable.setDefaultColumnWidth(25, x);
            automaticRuleTable.setRenderer(new StringRenderer(), ++x);
            automaticRuleTable.setEditor(new StringEditor(DIGIT_FILTER, 2, new IdentCodeChecker(automaticAns, 80, 99, "ids")), x);
            automaticRuleTable.setDefaultColumnWidth(60, x);
            automaticRuleTable.setRenderer(new StringRenderer(), ++x);
            //optionalen Tabelleneditor setzen, 3 ist Gruppenansage wählbar
            if (anrufArt == VoiceMailAutomaticRule.ANRUFTYP_GRUPPE) {
                // The option list is fetched again through the getter, so group numbers added
                // after construction can still be chosen.
                grpRufNrTableEditor = new EditableOptionEditor(grpNrn, DIGIT_FILTER, 4);
                grpRufNrTableEditor.setOptionGetter(new OptionGetter() {
                    public Object[] getValues() {
                        return RufNrExtraktor.getGrpNummern(anyQuest);
                    }
                });
                automaticRuleTable.setEditor(grpRufNrTableEditor, x);
            } else if (anrufArt == VoiceMailAutomaticRule.ANRUFTYP_EXTERN) {
                // External numbers allow up to 24 digits, against 4 for group and internal
                // numbers.
                extRufNrTableEditor =
                        new EditableOptionEditor(extNrn, DIGIT_FILTER, 24);
                extRufNrTableEditor.setOptionGetter(new OptionGetter() {
                    public Object[] getValues() {
                        return RufNrExtraktor.getExtNummern(anyQuest);
                    }
                });
                automaticRuleTable.setEditor(extRufNrTableEditor, x);
            } else {
                automaticRuleTable.setEditor(new StringEditor(DIGIT_FILTER, 4, null), x);
            }
            automaticRuleTable.setDefaultColumnWidth(110, x);
            // The number column is hidden for unknown, internal and freiwerk call types.
            if (anrufArt == VoiceMailAutomaticRule.ANRUFTYP_UNBEKANNT || anrufArt == VoiceMailAutomaticRule.ANRUFTYP_INTERN || anrufArt == VoiceMailAutomaticRule.ANRUFTYP_FREIWERK) {
                automaticRuleTable.setColumnVisible(false, 2);
            }
            String[] str =
                    ResUtils.readResourceStringArray("VoiceMailAutomatic_Funktionen");
            HashMap opt = new HashMap();
            // Option keys are the Integer positions of the labels, matching the int stored by
            // setFunktion and setTag.
            for (int i = 0; i < str.length; i++) {
                opt.put(new Integer(i), str[i]);
            }
            automaticRuleTable.setRenderer(new OptionRenderer(opt), ++x);
            automaticRuleTable.setEditor(new FunktionOptionEditor(VoiceMailAutomaticRule.FUNKTIONEN_DEFAULT, opt), x);
            automaticRuleTable.setDefaultColumnWidth(140, x);
            automaticRuleTable.setRenderer(new AnsageStringRenderer(), ++x);
            automaticRuleTable.setEditor(ansageOptionEditor, x);
            automaticRuleTable.setDefaultColumnWidth(100, x);
            automaticRuleTable.setRenderer(new BoolRenderer(), ++x);
            automaticRuleTable.setEditor(new BoolEditor(), x);
            automaticRuleTable.setDefaultColumnWidth(87, x);
            str = ResUtils.readResourceStringArray("VoiceMailAutomatic_Wochentage");
            opt = new HashMap();
            for (int i = 0; i < str.length; i++) {
                opt.put(new Integer(i), str[i]);
            }
            automaticRuleTable.setRenderer(new OptionRenderer(opt), ++x);
            automaticRuleTable.setEditor(new OptionEditor(VoiceMailAutomaticRule.WOCHENTAGE, opt), x);
            automaticRuleTable.setDefaultColumnWidth(70, x);
            automaticRuleTable.setRenderer(new StringRenderer(), ++x);
            automaticRuleTable.setEditor(new MaskEditor("##:##", new TimeStringChecker()), x);
            automaticRuleTable.setDefaultColumnWidth(40, x);
            automaticRuleTable.setRenderer(new StringRenderer(), ++x);
            automaticRuleTable.setEditor(new StringEditor(DIGIT_FILTER, 4, null), x);
            automaticRuleTable.setDefaultColumnWidth(90, x);
            automaticRuleTable.loadTableProperties(AppGlobals.appProperties);
            automaticRuleTable.setMinimumTableHeaderHeight(40);
            panel.add(automaticRuleTable.getTableAsComponent(), gbc);
            // This must run after the table exists, since switchColumns works on
            // automaticRuleTable. It applies the stored mode to the initial column visibility.
            switchColumns(automaticAns.getKonfigSchaltung()[anrufArt]);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is used as a resource key for the message shown.
            JOptionPane.showMessageDialog(AppGlobals.appWindow, ResUtil.ReadString(AppGlobals.appResource, e.toString()));
        }
    }

    /**
     * Writes changes to the document.
     * @return the result of stopping the cell editing, true if there is no table.
     */
    public boolean saveToDoc() {
        boolean result = true;
        if (automaticRuleTable != null) {
            // A pending edit is committed first. A false result means the edit was rejected, yet
            // properties and mode are still saved.
            result = automaticRuleTable.stopCellEditing();
            automaticRuleTable.saveTableProperties(AppGlobals.appProperties);
            // The selected mode is written back into the per-call-type flag that loadFromDoc read.
            automaticAns.getKonfigSchaltung()[anrufArt] =
                    konfigRadioButton.isSelected();
        }
        return result;
    }

    /**
     * Switches between the time columns and the konfig column.
     * @param konfigSelected true(konfig columns) or false.
     */
    private void switchColumns(boolean konfigSelected) {
        // Time mode shows day and time (columns 6 and 7). Konfig mode shows only the konfig ident
        // column (8). These indices must match getAttributeByColIndex.
        automaticRuleTable.setColumnVisible(!konfigSelected, 6);
        automaticRuleTable.setColumnVisible(!konfigSelected, 7);
        automaticRuleTable.setColumnVisible(konfigSelected, 8);
        automaticRuleTable.getTableAsComponent().updateUI();
    }

    /**
     * Cancels cell edit.
     */
    public void cancelCellEditing() {
        // This requires loadFromDoc to have built the table; before that automaticRuleTable is
        // null.
        automaticRuleTable.cancelCellEditing();
    }

    /**
     * Special editor for selecting a function.
     */
    private class FunktionOptionEditor extends OptionEditor {

        /**
         * Constructs a FunktionOptionEditor.
         * @param options A list of objects to select from.
         * @param labels  A HashMap mapping those objects to labels.
         */
        public FunktionOptionEditor(Object[] options, HashMap labels) {
            super(options, labels);
        }

        /**
         * Gets the component for editing.
         * @param table      The table we edit for.
         * @param value      The value to start with.
         * @param isSelected True, if cell is selected.
         * @param row        The edited row.
         * @param column     The edited column.
         * @return The component for editing.
         */
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected,
                int row, int column) {
            init();
            JComboBox combobox =
                    (JComboBox)super.getTableCellEditorComponent(
                        table, value, isSelected, row, column);
            VoiceMailAutomaticRule rule =
                    automaticRuleTableModel.getRule(row);
            // The first function option is offered only for rules whose ident code starts with "0"
            // and has at least two characters. "05" keeps it, while "0", "12" or a null code lose
            // it.
            if (rule.getIdentCode() == null
                    || !rule.getIdentCode().startsWith("0")
                    || rule.getIdentCode().length() <= 1) {
                combobox.removeItemAt(0);
            }
            return combobox;
        }

        /**
         * Gets the edited object.
         * @return The edited object.
         */
        public Object getCellEditorValue() {
            // A count of 3 means getTableCellEditorComponent removed the first item, so combo
            // indices lag the option array by one. For example, combo index 0 maps to optionArray
            // entry 1. Any other count is taken as the full list with matching indices.
            if (comboBox.getItemCount() == 3) {
                return optionArray.get(comboBox.getSelectedIndex() + 1);
            }
            return optionArray.get(comboBox.getSelectedIndex());
        }
    }

    /**
     * Special renderer using the empty string describing the default announcement.
     */
    protected class AnsageStringRenderer extends StringRenderer {

        /**
         * Constructs an AnsageStringRenderer.
         */
        public AnsageStringRenderer() {
        }

        /**
         * Gets the component for rendering values.
         * @param table      The table we render for.
         * @param value      The value to show.
         * @param isSelected True, if cell is selected.
         * @param hasFocus   True, if cell has focus.
         * @param row        The edited row.
         * @param column     The edited column.
         * @return The component for rendering.
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Only the display changes. The model keeps the empty string for the default
            // announcement.
            if (value.equals("")) {
                value = ResUtils.readResourceString("LabelText_AnsageAuswahl_StandardAnsage");
            }
            return super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * TableModel class for VoiceMailAutomaticRule table.
     */
    protected class InnerTableModel implements DynamicTableModel {
        private VoiceMailAutomaticAns rules;
        private int rufArt;
        /** An array of table column names. */
        private String[] colNames;
        private VoiceMailAutomaticRule defaultRow;
        private ArrayList filterIndexList;

        /**
         * Constructs an InnerTableModel.
         * @param rules  The rules to be edited.
         * @param rufArt The type of it.
         */
        public InnerTableModel(VoiceMailAutomaticAns rules, int rufArt) {
            this.rules = rules;
            this.rufArt = rufArt;
            this.colNames = ResUtils.readResourceStringArray("VoiceMailAutomaticTableCol");
            // Column 2's header depends on the call type. For rufArt 2 the key is
            // "VoiceMailAutomaticTableColText3_2".
            this.colNames[2] = ResUtils.readResourceString("VoiceMailAutomaticTableColText3_" + this.rufArt);
            filterIndexList = new ArrayList();
            refilter();
            // The placeholder has an empty ident code and is not in the rule list until
            // setAttributeByColIndex adds it.
            defaultRow = new VoiceMailAutomaticRule("", rufArt);
        }

        /**
         * Gets the attribute by its column index.
         * @param rule The rule to read from.
         * @param col  The column index.
         * @return     The attribute.
         */
        private Object getAttributeByColIndex(VoiceMailAutomaticRule rule,
                int col) {
            Object result = null;
            switch (col) {
                case 0:
                    result = rule.getIdentCode();
                    break;
                case 1:
                    result = rule.getSammelIdentCode();
                    break;
                case 2:
                    result = rule.getRufNr();
                    break;
                case 3:
                    result = new Integer(rule.getFunktion());
                    break;
                case 4:
                    result = rule.getAnsage();
                    break;
                case 5:
                    result = new Boolean(rule.isAutoFlag());
                    break;
                case 6:
                    result = new Integer(rule.getTag());
                    break;
                case 7:
                    result = rule.getZeitAsString();
                    break;
                case 8:
                    result = rule.getKonfigIdentCode();
                    break;
            }
            return result;
        }

        /**
         * Sets the attribute by its column index.
         * @param rule      The rule to write to.
         * @param col       The column index.
         * @param attribute The attribute to be written.
         */
        private void setAttributeByColIndex(VoiceMailAutomaticRule rule,
                int col, Object attribute) {
            switch (col) {
                case 0:
                    // Empty input leaves the ident code unchanged, so a rule never gets an empty
                    // code through this path.
                    if (attribute.toString() != null && attribute.toString().length() > 0) {
                        rule.setIdentCode(attribute.toString());
                        // The placeholder becomes a real rule the moment it gets a non-empty ident
                        // code. It is appended to the rule list, a fresh placeholder replaces it,
                        // and refilter gives the new rule a table row. In the recursive call from
                        // below, rule no longer equals defaultRow, so updateRows runs there.
                        if (rule == defaultRow) {
                            rules.addAutomaticRule(defaultRow);
                            defaultRow =
                                    new VoiceMailAutomaticRule("", rufArt);
                            refilter();
                        }
                    }
                    break;
                case 1:
                    rule.setSammelIdentCode(attribute.toString());
                    break;
                case 2:
                    rule.setRufNr(attribute.toString());
                    break;
                case 3:
                    rule.setFunktion(((Integer)attribute).intValue());
                    break;
                case 4:
                    rule.setAnsage(attribute.toString());
                    break;
                case 5:
                    rule.setAutoFlag(((Boolean)attribute).booleanValue());
                    break;
                case 6:
                    rule.setTag(((Integer)attribute).intValue());
                    break;
                case 7:
                    rule.setZeitAsString(attribute.toString());
                    break;
                case 8:
                    rule.setKonfigIdentCode(attribute.toString());
                    break;
            }
            // Editing any column other than 0 on the placeholder row pulls a free id and writes it
            // through column 0. That turns the placeholder into a real rule. If no free id is left
            // (null), the value stays on the placeholder only and the table is not refreshed.
            if (rule == defaultRow && col != 0) {
                String id = rules.getFreeId();
                if (id != null) {
                    setAttributeByColIndex(rule, 0, id);
                }
            } else {
                // The model keeps no listeners, so the table must be refreshed explicitly after
                // every write.
                automaticRuleTable.updateRows();
            }
        }

        /**
         * Tests whether a column of a row is editable.
         * @param row The row to test on.
         * @param col The column to test for.
         * @return true, if cell is editable, false else.
         */
        private boolean isCellOfRowEditable(VoiceMailAutomaticRule row,
                int col) {
            boolean result = true;
            // The announcement column is read-only for the standard function and the no-answer
            // function.
            if ((row.getFunktion() == VoiceMailAutomaticRule.FUNKTION_STANDARD || row.getFunktion() == VoiceMailAutomaticRule.FUNKTION_KEINE_ANNAHMEDURCH_AB) && col == 4) {
                result = false;
            }
            // Day, time and konfig ident columns (6 to 8) are editable only when the auto flag is
            // set.
            if (!row.isAutoFlag() && col >= 6 && col <= 8) {
                result = false;
            }
            return result;
        }

        /**
         * Refilters the stuff.
         */
        public void refilter() {
            VoiceMailAutomaticRule row;
            filterIndexList.clear();
            // filterIndexList maps each table row to an index in the full rule list. It holds only
            // rules of this call type that are not default rules. It must be rebuilt after every
            // add or remove, or rows point at the wrong rules.
            for (int i = 0; i < rules.getAutomaticRuleCount(); i++) {
                row = rules.getAutomaticRule(i);
                if (row.getAnrufTyp() == rufArt) {
                    if (!row.isDefaultRule()) {
                        filterIndexList.add(new Integer(i));
                    }
                }
            }
        }

        /**
         * Translates a filtered row index to unfiltered.
         * @param row The filtered row index.
         * @return    The unfiltered row index.
         */
        private int getUnfilteredRowIndex(int row) {
            int result = 0;
            result = ((Integer)filterIndexList.get(row)).intValue();
            return result;
        }

        /**
         * Gets a rule by its filtered row index.
         * @param row The filtered row index.
         * @return    The rule.
         */
        public VoiceMailAutomaticRule getRule(int row) {
            VoiceMailAutomaticRule result;
            // The row index equal to the filtered size is the placeholder row, which exists only
            // while lastRowIsANewRow is true. The same test is repeated in isCellEditable,
            // getValueAt and setValueAt and must stay in step.
            if (lastRowIsANewRow() && row == filterIndexList.size()) {
                result = defaultRow;
            } else {
                result =
                        rules.getAutomaticRule(getUnfilteredRowIndex(row));
            }
            return result;
        }

        /**
         * Gets the column count.
         * @return    The column count.
         */
        public int getColumnCount() {
            return colNames.length;
        }
        /**
         * Gets the filtered row count.
         * @return    The filtered row count.
         */
        public int getRowCount() {
            if (lastRowIsANewRow()) {
                return filterIndexList.size() + 1;
            } else {
                return filterIndexList.size();
            }
        }

        public boolean isCellEditable(int row, int col) {
            VoiceMailAutomaticRule currentRule;
            if (lastRowIsANewRow() && row == filterIndexList.size()) {
                currentRule = defaultRow;
            } else {
                currentRule =
                        rules.getAutomaticRule(getUnfilteredRowIndex(row));
            }
            return isCellOfRowEditable(currentRule, col);
        }

        /**
         * Gets the class of attribute by column.
         * @param col The column index.
         * @return    The class of attribute.
         */
        public Class getColumnClass(int col) {
            return Object.class;
        }

        /**
         * Gets the attribute by the filtered row index.
         * @param row The filtered row index.
         * @param col The column index.
         * @return    The attribute.
         */
        public Object getValueAt(int row, int col) {
            Object result = null;
            if (lastRowIsANewRow() && row == filterIndexList.size()) {
                result = getAttributeByColIndex(defaultRow, col);
            } else {
                result =
                        getAttributeByColIndex(rules.getAutomaticRule(getUnfilteredRowIndex(row)), col);
            }
            return result;
        }

        /**
         * Sets the attribute by the filtered row index.
         * @param attribute The attribute to be written.
         * @param row       The filtered row index.
         * @param col       The column index.
         */
        public void setValueAt(Object attribute, int row, int col) {
            if (lastRowIsANewRow() && row == filterIndexList.size()) {
                setAttributeByColIndex(defaultRow, col, attribute);
            } else {
                setAttributeByColIndex(rules.getAutomaticRule(getUnfilteredRowIndex(row)), col, attribute);
            }
        }

        /**
         * Gets the column name.
         * @param col The column index.
         * @return    The column name.
         */
        public String getColumnName(int col) {
            return colNames[col];
        }

        /**
         * Add a TableModelListener to the model.
         * @param l The TableModelListener.
         */
        public void addTableModelListener(TableModelListener l) {
        }
        /**
         * Removes a TableModelListener from the model.
         * @param l The TableModelListener.
         */
        public void removeTableModelListener(TableModelListener l) {
        }


        /**
         * Tells whether the last row is an empty row for a new rule.
         * @return true while there are fewer than 76 rules.
         */
        public boolean lastRowIsANewRow() {
            // The count covers all rules of every call type, not just the filtered ones. So the
            // placeholder row can vanish here because of rules shown in other tables.
            if (rules.getAutomaticRuleCount() < VoiceMailAutomaticAns.AUTOMATIC_RULES_MAX_COUNT) {
                return true;
            }
            return false;
        }

        /**
         * Deletes table rows by their filtered indices.
         * @param indices The indices to delete.
         */
        public void deleteRows(int[] indices) {
            ArrayList rulesToDelete = new ArrayList();
            for (int i = 0; indices != null && i < indices.length; i++) {
                // Indices at or past the filtered size point at the placeholder row and are
                // skipped. Rules are collected first and removed afterwards, because each removal
                // shifts the unfiltered indices stored in filterIndexList.
                if (indices[i] < filterIndexList.size()) {
                    rulesToDelete.add(rules.getAutomaticRule(getUnfilteredRowIndex(indices[i])));
                }
            }
            boolean dontDelete = false;
            for (int i = 0; i < rulesToDelete.size(); i++) {
                VoiceMailAutomaticRule rule =
                        (VoiceMailAutomaticRule)rulesToDelete.get(i);
                // Rules whose ident code starts with "0" are kept. One warning is raised no matter
                // how many of them were selected.
                if (!rule.getIdentCode().startsWith("0")) {
                    rules.removeAutomaticRule(rule);
                } else { //Automatic rules with identCodes starting with 0 are pre defined and not deletable
                    dontDelete = true;
                }
            }
            if (dontDelete) {
                // The warning is queued on the event thread rather than shown inside the delete
                // call.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AuerDialog.showMessageDialog(AppGlobals.appWindow, AppGlobals.appResource.readString("AppWindowTitle"), true, AuerDialog.WARNING_ICON, ResUtils.readResourceString("VoiceMailAutomaticDontDelete"), 300);
                    }
                });
            }
            // The rule list changed, so the row-to-rule mapping must be rebuilt before the table
            // reads rows again.
            refilter();
        }
    }
}
