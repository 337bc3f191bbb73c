/*
 * Builds a Swing panel that shows a question tree as a table: each direct sub-question of the root
 * question becomes a row, and every nested question that carries answers (or is a PoolQuestion)
 * becomes one cell of that row. getQuestionPanel drives the whole build: it takes header lines and
 * tooltips from the first row question, fills rowsData, and may move the leading non-editable
 * columns into a second fixed table shown as the scroll pane's row header, then sets per-column
 * renderers, editors and widths and reroutes Enter, Tab and Shift-Tab. Edits are checked through
 * TableCellChecker, which pushes the view info to the document and reports duplicate or collision
 * errors in message boxes. Selection is kept in step between the main and fixed table through
 * checkSelection, and most other methods rely on the table, rowsData and header arrays that
 * getQuestionPanel sets up first.
 */
package de.velmerio.lib.konfigwnd.view;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.CollisionElementException;
import de.velmerio.lib.database.DuplicateElementException;
import de.velmerio.lib.database.MultiListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.PoolQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.ReferenzQuestion;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.database.answers.ImageAnswer;
import de.velmerio.lib.database.answers.IntegerAnswer;
import de.velmerio.lib.database.answers.LimitStringAnswer;
import de.velmerio.lib.database.editor.CheckValueInterface;
import de.velmerio.lib.database.editor.DataCheckBoxCellEditor;
import de.velmerio.lib.database.editor.DataComboCellEditor;
import de.velmerio.lib.database.editor.DataTextCellEditor;
import de.velmerio.lib.database.model.BaseTableVectorModel;
import de.velmerio.lib.database.model.DataComboEventModel;
import de.velmerio.lib.database.model.DataComboModel;
import de.velmerio.lib.database.model.DataSortingModel;
import de.velmerio.lib.database.model.DataTextModel;
import de.velmerio.lib.database.model.DataToggleButtonModel;
import de.velmerio.lib.database.model.FixedColumnTableVectorModel;
import de.velmerio.lib.database.model.SortTableModel;
import de.velmerio.lib.database.renderer.DataCellRenderer;
import de.velmerio.lib.database.renderer.DataCheckBoxCellRenderer;
import de.velmerio.lib.database.renderer.TextAreaRenderer;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.konfigwnd.DynamicViewInfo;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.AuerComboBox;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Diese Klasse stellt zu einer MultiQuestion ein Panel mit
 * einer Tabelle zur Verfuegung, um diese dann im rechten
 * Editor-Window darzustellen
 */

public class QuestionTablePanel implements BaseQuestionView {

    // zeigt an, ob die Tabelle Zellen enthaelt, die nicht editier werden koennen:
    protected int firstEditable = 0;
    /**
     * Created last in getQuestionPanel through createPopupMenu; MouseActionClass forwards
     * popup-trigger events to it only while it is non-null.
     */
    protected QuestionPopupMenu  popup;

    // die Question, zu der die Tabelle dargestellt wird:
    public Question    quest;
    // hier werden die Spaltennamen abgespeichert:
    protected String[][]          CalumText;
    /**
     * Header lines of the fixed columns, sized [numFixCol][numColumnZeilen]; only filled when
     * fixTable is set.
     */
    protected String[][]          fixCalumText;
    /**
     * One Vector per table row, each holding the Question objects of that row's cells; after the
     * split the fixed-column entries are removed from every row, so indices match the main table's
     * columns.
     */
    protected Vector              rowsData;
    /**
     * Per-row Vectors holding the cells moved out of rowsData for the fixed table; same row order
     * as rowsData.
     */
    protected Vector              fixRowsData;
    /**
     * One Vector of header strings per column, fixed columns first, in the order fillColumnVect
     * walks the first row question.
     */
    protected Vector              columnVector;
    protected AbstractTableModel  tableModel;
    /**
     * Model of the fixed table; when sorting is allowed it is wrapped by dataSortingModel before
     * being shown.
     */
    protected FixedColumnTableVectorModel fixedColumnTableModel;
    /**
     * Maps displayed row indices to rowsData indices through getSortRow; getRowAt, SetComboWert
     * and SetBoolWert use it whenever fixTable is set.
     */
    protected DataSortingModel    dataSortingModel;
    public    JTable              fixedTable;
    public    JTable              table;
    /**
     * Largest number of header lines of any column, used as the second dimension of both header
     * arrays.
     */
    protected int                 numColumnZeilen = 0;

    // Breite eines Zeichens, muss vermutlich an Fonts angepasst werden
    protected int                 zeichenBreite = 9;
    /**
     * Column count of the main table; holds all columns until the fixed ones are split off, then
     * only the remaining ones.
     */
    public int                    numCol;
    /**
     * Taken from getRowCount, the number of direct sub-questions of the root; Tab, Shift-Tab,
     * Enter and setColumnSize use it as the row count.
     */
    public int                    numRow;
    /**
     * Counted up in fillColumnVect for each referenced question turned into a fixed column; reset
     * at the start of getQuestionPanel so a rebuild starts from zero.
     */
    public int                    numFixCol = 0;

    public    EtsMdiDocument      etsMdiDocument;
    /**
     * Passed to the document by setViewInfo after each edit; it is cast to KonfigViewInfo there,
     * so it must be of that type.
     */
    public    ViewInfo            viewInfo;
    protected MouseColumnAction   mouseColumnAction;
    /**
     * Holds the question text and the button panel; it is only added to the layout when the
     * question text is non-empty.
     */
    protected JPanel              ueberschriftPanel;

    // zeichnet die zuletzt gedrueckte Taste auf
    protected int                 lastTaste = 9999;

    /**
     * Fetched after the tables exist; setRendererAndEditor reads columns from both, so they must
     * be set before it runs.
     */
    public TableColumnModel       columnModel, fixColumnModel;

    // hier kann der Tooltip gespeichert werden
    protected String[]            ToolTipText;
    /**
     * Editability per column; it is first indexed over all columns, and after the split
     * makeFixEditable cuts it down to the main table's columns only.
     */
    protected boolean[]           colEditable;
    protected boolean             fixTable = false;
    protected JPanel              tablePanel;
    /**
     * Default JTable actions for Tab, Shift-Tab and Enter, saved before the own actions replace
     * them so TabbAction, ShiftTabbAction and EnterAction can fall back to them.
     */
    public    ActionListener      tabbAction = null;
    public    ActionListener      shiftTabbAction = null;
    public    ActionListener      enterAction = null;
    protected MouseActionClass 				  mouseAction ;
    /**
     * Reused Runnable that fires the data-changed events later on the event thread; see
     * fireNewData.
     */
    protected InvokeNewTableDate  invokeNewTableDate = new InvokeNewTableDate();
    /**
     * When true the fixed table gets a DataSortingModel, and row indices of the main table are
     * mapped through it.
     */
    protected boolean             sortingAlowed = true;
    protected JPanel              buttonPanel;
    private BaseScrollPane scrollPane;

    /**
     * benoetigter default constructor
     */
    public QuestionTablePanel(){
        // viewInfo is set only here; clearReferenzes leaves it in place, and only finalize drops
        // it.
        viewInfo = new DefaultKonfigViewInfo();
    }

    /**
     *  Methode zum Loeschen der internen Strukturen
     */
    public void clearReferenzes() {
        // Drops the table, models, header arrays and row vectors, after which the panel can only
        // be used again once getQuestionPanel rebuilds it; viewInfo, colEditable, numCol and
        // numRow keep their values.
        popup = null;
        CalumText = null;
        fixCalumText = null;
        this.columnModel = null;
        this.fixColumnModel = null;
        this.quest = null;
        this.mouseColumnAction = null;
        // The row vectors are emptied before the reference is dropped, so any holder of the same
        // Vector object also sees no rows.
        if (null != rowsData)
            rowsData.removeAllElements();
        rowsData = null;
        if (null != fixRowsData)
            fixRowsData.removeAllElements();
        fixRowsData = null;
        this.tableModel = null;
        fixedColumnTableModel = null;
        this.dataSortingModel = null;
        tablePanel = null;
        table = null;
        this.fixedTable = null;
        this.etsMdiDocument = null;
        ToolTipText = null;
        tabbAction = null;
        shiftTabbAction = null;
        columnVector = null;
        numFixCol = 0;
        invokeNewTableDate = null;
    }

   /**
    * ueberprueft die Eingaben der letzten Editierung auf Gueltigkeit
    * @return true wenn alles ok ist, false im Fehlerfall
    */
    public boolean saveToDoc() {
        // Returns true without any check when no row, or more than one row or column, is selected;
        // for a single cell the result is that of stopCellEditing on the active editor, and it
        // stays true when no editor is active.
        boolean retValue = true;
        if( null != table ) {
            int[] rows = getSelectedRows();
            int[] cols = getSelectedColumns();
            if( rows.length > 1 || cols.length > 1 || rows.length ==0  )	/*
                                      Mehrfach-Selektionen werden nicht geprueft */
                return retValue;
            CellEditor celEdi = table.getCellEditor();
            if( null != celEdi)									   /* noch nicht editiert */
                retValue = celEdi.stopCellEditing(); 		 /* gilt nur fuer aktuelle Zelle */
        }
        return retValue;
    }

    protected void finalize() throws Throwable {
        clearReferenzes();
        viewInfo = null;
        super.finalize();
    }


    public void setDocument( EtsMdiDocument tmpDoc ) {
        etsMdiDocument = tmpDoc;
    }

    public EtsMdiDocument getDocument() {
        return etsMdiDocument;
    }

    public ViewInfo getViewInfo( ) {
        return viewInfo;
    }

    // Die Tabelle wird in das MDI-Fenster eingefuegt ...

    public JPanel getQuestionPanel( Question question, int anzahlFixColumn ) {
        // numFixCol must start at zero because fillColumnVect only counts it up; anzahlFixColumn
        // is the number of leading columns that cannot be edited, and a non-zero value also makes
        // fillColumnVect turn referenced questions into fixed columns.
        numFixCol = 0;
        firstEditable = anzahlFixColumn;
        tablePanel = new JPanel();
        tablePanel.setLayout( new BorderLayout( ) );

        // A null question yields an empty panel with no table, so the table fields stay null.
        if( question == null )
            return tablePanel;

        String helpfile = question.getHelpUrl();
        Help.getHelp().ExpandURL( helpfile );

        // The field has to be set before getFirstTableQuestion, which reads it rather than the
        // parameter.
        quest = question;

        JTextAreaWithoutFocus ueberschriftText = new JTextAreaWithoutFocus();
        ueberschriftText.setLineWrap( true );
        ueberschriftText.setWrapStyleWord( true );
        ueberschriftText.setOpaque( false );
        ueberschriftText.setEditable( false );
        Question testQuest = getFirstTableQuestion();
        // No first row question means there are no rows at all; the panel then shows the
        // question's error text, or the library's no-data text when that is null, and returns
        // without building a table.
        if( testQuest == null )
            {
            ueberschriftText.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
            String errorMsg = question.getErrorTxt();
            if( null == errorMsg ) {
                errorMsg = ResUtil.ReadString(AppGlobals.libResource,"ErrorNoDataLabel");
            }
            ueberschriftText.setText( errorMsg );
            tablePanel.setLayout( new GridBagLayout() );
            GridBagConstraints gridBagConstraintsTablePanel;
            gridBagConstraintsTablePanel = new GridBagConstraints();
            gridBagConstraintsTablePanel.gridx = 0;
            gridBagConstraintsTablePanel.gridy = 0;
            gridBagConstraintsTablePanel.fill = GridBagConstraints.BOTH;
            gridBagConstraintsTablePanel.weightx = 1.0;
            tablePanel.add( ueberschriftText, gridBagConstraintsTablePanel );
            return tablePanel;
        }

        ueberschriftText.setBorder( new EmptyBorder( 5, 5, 10, 5 ) );
        ueberschriftText.setText( question.getQuestionText() );
        ueberschriftPanel = new JPanel( new BorderLayout() );
        ueberschriftPanel.add( ueberschriftText, BorderLayout.CENTER );

        // Buttonpanel added panel to show buttons
        buttonPanel = new JPanel( new BorderLayout(5, 5) );
        ueberschriftPanel.add( buttonPanel, BorderLayout.SOUTH );

        columnVector = new Vector();
        Vector toolTipVector = new Vector();
        // Headers and tooltips are read only from the first row question, so every row is expected
        // to produce the same cell layout; setRendererAndEditor likewise chooses cell types from
        // the first row only.
        fillColumnVect( testQuest, columnVector, null, toolTipVector, 0 ); 	/* ermittelt den Spalten-Text */
        numCol = columnVector.size();
        /* festlegen der Editierbarkeit: */
        colEditable = new boolean[ numCol ];
        // Clamps the non-editable prefix to the column count, for example anzahlFixColumn 3 with
        // only 2 columns gives firstEditable 2, so every column is non-editable.
        if( numCol < firstEditable )
            firstEditable = numCol;
        for( int i=0; i < firstEditable ; i++)
            colEditable[ i ] = false;
        for( int i= firstEditable; i < numCol; i++ )
            colEditable[ i ] = true;

        // getRowCount casts quest to MultiQuestion, so the root must be of that type here.
        numRow = getRowCount();
        if( question.getQuestionText() != null &&
                question.getQuestionText().length() > 0 ) {
            tablePanel.add( ueberschriftPanel, BorderLayout.NORTH );
        }
        rowsData = new Vector();
        fillTable( question );
        // A non-editable first column turns on the fixed table: the first numFixCol cells of each
        // row move to fixRowsData and their tooltips are dropped from the front, so with 5 columns
        // and numFixCol 1 the fixed table gets 1 column, numCol becomes 4, and ToolTipText[0] then
        // belongs to the first main column.
        if( numCol > 0 && ! colEditable[ 0 ] ){ 	/* es gib nur Zeilenueberschriften */
            fixRowsData = new Vector();
            makeFixRowsData( 0, numFixCol );
            for (int i = 0; i < numFixCol; i++) {
                toolTipVector.removeElementAt(0);
            }
            numCol -=  numFixCol;
            fixTable=true;
        }
        // Nothing left for the main table, either because no question carried answers or all
        // columns became fixed; the error text is shown instead of a table.
        if( numCol <= 0) {
            ueberschriftText.setBorder( new EmptyBorder( 50, 50, 20, 5 ) );
            String errorMsg = question.getErrorTxt();
            if( null == errorMsg ) {
                errorMsg = ResUtil.ReadString(AppGlobals.libResource,"ErrorNoDataLabel");
            }
            ueberschriftText.setText( errorMsg );
            tablePanel.add(new JScrollPane( ueberschriftText ), BorderLayout.CENTER );
            return tablePanel;
        }
        // copyInto needs the array to be at least as long as toolTipVector; after the fixed
        // tooltips were removed both hold numCol entries.
        ToolTipText = new String[numCol];
        toolTipVector.copyInto( ToolTipText);
        numColumnZeilen = calculateNumColumLines( columnVector );
        // Every column gets numColumnZeilen slots; makeColumnText fills each from the start, so
        // columns with fewer header lines end in null slots.
        CalumText = new String[numCol][ numColumnZeilen ];
        CalumText = makeColumnText( CalumText, columnVector );
        if( fixTable ) {
            fixCalumText = new String[numFixCol][ numColumnZeilen ];
            fixCalumText = makeFixColumnText( fixCalumText, columnVector );
            // The fixed model must exist before the sorting model and fixed table that wrap it are
            // created below.
            fixedColumnTableModel = createColumnTableModel( fixRowsData, fixCalumText, numFixCol );
        }
        // The base createModel ignores the editability array; it is handed to the model later
        // through setColumnsEditable, after it has been cut to the main columns.
        tableModel    = createModel( rowsData, CalumText, fixTable, colEditable );
        createTable();
        // Row and column selection together with cell selection let the user pick single cells or
        // rectangles; saveToDoc and EnterKeyListener only act on single-cell selections.
        table.setColumnSelectionAllowed( false );
        table.setRowSelectionAllowed(true);
        table.setCellSelectionEnabled(true);
        table.getTableHeader().setReorderingAllowed(false);
        if( fixTable ) {
            if( sortingAlowed ) {
                // With sorting the fixed table shows the sorted order, and the same sorting model
                // is handed to the main model through setFixModel so both show rows in the same
                // order.
                dataSortingModel = new DataSortingModel( fixedColumnTableModel, this );
                fixedTable = new LocalInnerFixTableClass( dataSortingModel, this );
            }
            else
                fixedTable = new LocalInnerFixTableClass( fixedColumnTableModel, this );
            fixColumnModel = fixedTable.getColumnModel();
            fixedTable.setColumnSelectionAllowed( false );
            fixedTable.setRowSelectionAllowed( false);
            fixedTable.setCellSelectionEnabled( false );
            fixedTable.getTableHeader().setReorderingAllowed( false );
            fixedTable.getTableHeader().setResizingAllowed( false );
            // Done after both models are built so that colEditable from here on is indexed by
            // main-table column, as setRendererAndEditor and setColumnsEditable expect.
            colEditable = makeFixEditable( colEditable );
            if( sortingAlowed ) {
                dataSortingModel.addMouseListener( fixedTable );
                if( tableModel instanceof BaseTableVectorModel )
                    ((BaseTableVectorModel) tableModel).setFixModel( dataSortingModel );
            }
        }
        if( tableModel instanceof BaseTableVectorModel )
            ((BaseTableVectorModel) tableModel).setColumnsEditable( colEditable );
        if( tableModel instanceof SortTableModel )
            ((SortTableModel) tableModel).addMouseListener( table );
        // Hinzufuegen des MouseListeners fuer die Ueberschriften:
        JTableHeader header = table.getTableHeader();

        // Clicking a header selects the whole column; reordering stays off so view and model
        // column indices always match.
        mouseColumnAction = new MouseColumnAction();
        header.addMouseListener( mouseColumnAction );
        header.setReorderingAllowed( false );

        // Initialisieren des Columnmodel
        columnModel = table.getColumnModel();

        // rendern und editierbar machen:
        setRendererAndEditor();

        // Die Liste muss ein Scrollpane bekommen
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        scrollPane = new BaseScrollPane( table );
        // The preferred viewport size is the table's current bounds plus the header's bounds and
        // 10 pixels each way, for example a 300x200 table with a 300x20 header gives 610x230.
        Rectangle rect = table.getBounds();
        Rectangle rect1 = table.getTableHeader().getBounds();
        rect.width += rect1.width + 10;
        rect.height += rect1.height + 10;
        Dimension dim = new Dimension(rect.getSize());
        table.setPreferredScrollableViewportSize(dim);
        scrollPane.setPreferredSize(dim);
        // Shown as the row header, the fixed table stays in place while the main table scrolls
        // sideways, and its header sits in the upper-left corner level with the main header.
        if( fixTable ) {
            fixedTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
            JViewport fixedView = new JViewport();
            fixedView.setView( fixedTable );
            fixedView.setPreferredSize( fixedTable.getPreferredSize() );
            scrollPane.setRowHeaderView( fixedView );
            scrollPane.setCorner( JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader() );
        }

        // Only the main table gets the popup listener, so right-clicks on the fixed table open no
        // menu.
        mouseAction = new MouseActionClass( this ) ;
        table.addMouseListener( mouseAction );    // Mouse Listener

        // Enter, Tab und Shift-Tab auf eigene Aktionen umlenken,
        // die Standardaktionen der Tabelle werden gemerkt
        table.addKeyListener( new EnterKeyListener( this ) );
        KeyStroke enterKey = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
        // Each default action has to be read before registerKeyboardAction replaces the binding
        // for that key; reading it afterwards would return the own action and make the fallback
        // call itself.
        enterAction = table.getActionForKeyStroke( enterKey );
        table.registerKeyboardAction( new EnterAction(), enterKey, JTable.WHEN_FOCUSED );
        KeyStroke shiftTabbKey = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK );
        KeyStroke tabbKey = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 );
        tabbAction = table.getActionForKeyStroke( tabbKey );
        shiftTabbAction = table.getActionForKeyStroke( shiftTabbKey );
        table.registerKeyboardAction( new TabbAction(), tabbKey , JTable.WHEN_FOCUSED );
        table.registerKeyboardAction( new ShiftTabbAction(), shiftTabbKey , JTable.WHEN_FOCUSED );


        tablePanel.add( scrollPane, BorderLayout.CENTER );

         tablePanel.setBorder(new EmptyBorder( 5, 5, 5, 5) );

         // Created last, when the table and all column data already exist.
         popup = createPopupMenu( this );

        table.setGridColor( Color.gray );

        return tablePanel;
    } 	/* getQuestionPanel */

    protected void createTable() {
        // Overridable hook; an override must assign the table field, since getQuestionPanel uses
        // it right after this call.
        table = new LocalInnerTableClass( tableModel, this );
    }


    /**
     * Overridable hook for a different model type; headerText is CalumText and fixCol tells
     * whether fixed columns were split off.
     */
    protected AbstractTableModel createModel( Vector rows, String[][] headerText, boolean fixCol, boolean[] col ) {
        return new BaseTableVectorModel( rows, headerText, fixCol );
    }

    private boolean[] makeFixEditable( boolean[] col ) {
        // Keeps only the entries after the fixed columns, for example 5 entries with numFixCol 2
        // give a new array of the last 3.
        int sizeColumn = col.length - numFixCol;
        boolean[] newBool = new boolean[sizeColumn];
        System.arraycopy( col, numFixCol, newBool, 0,sizeColumn );
        return newBool;
    } /* makeFixEditable */

    // selektiere die FixColumnTable wenn Tabelle selektiert oder umgekehrt:
    public void checkSelection( boolean selectFixTable ) {
        // Called from the valueChanged of both tables; it only acts when the selected rows differ,
        // so the selection set on the other table, which calls back here, finds equal rows and
        // stops the exchange.
        if( null != table && null != fixedTable ) {
            int fixedRow = fixedTable.getSelectedRow(); /* selektierte Zeile in FixedTable */
            int tableRow = table.getSelectedRow();      /* selektierte Zeile in Table */
            if( fixedRow != tableRow )
                if( selectFixTable ) {
                    // A row picked in the fixed table selects column 0 of the same row in the main
                    // table; this is queued with invokeLater so it runs after the current
                    // selection event is done.
                    int selectedColumn = 0; 
                    if( -1 != fixedRow )
                        SwingUtilities.invokeLater( new SetSelectedCell( fixedRow, selectedColumn ) );
                }
                else {
                    // The fixed table follows the main table's row right away; a main row of -1
                    // leaves the fixed selection as it is.
                    if(  -1 != tableRow )
                        fixedTable.setRowSelectionInterval( tableRow , tableRow );
                }
        }
    }

    /**
     * setze Renderer-Editor fuer die einzelnen Spalten.
     * Die Ueberschriften werden gerendert und ueber eine
     * Ermittlung aus der Answer wird auf den jeweiligen
     * Renderer geschlossen.
     */
    protected void setRendererAndEditor() {
        // Fixed columns all get a plain text renderer with no editor; each main column gets its
        // renderer and editor from the first answer of the first row's question in that column: a
        // limited-string answer gives a combo for PoolQuestions and text otherwise, boolean gives
        // a checkbox, integer gives text, image gives a label, other answers give text when their
        // answer type is non-zero and a combo when it is zero.
        TableColumn currentColumn = null;
        int i = 0;

        if( fixTable ) {
            for( i = 0; i < numFixCol; i++ ) {
                currentColumn = fixColumnModel.getColumn( i );
                setLimitetStringRendererEditor( (Question) getFirstFixRow().elementAt( i ), currentColumn, true, i );
                currentColumn = null;
             }
        }
        for( i = 0; i < numCol; i++ ) {
            currentColumn = columnModel.getColumn( i );
            // This local quest hides the field of the same name for the rest of the loop body.
            Question quest = (Question) getFirstRow().elementAt( i );
            if( quest.getAnswerCount() >= 1 ) {
                Answer answer = quest.getAnswerAt( 0 );
                if( answer instanceof LimitStringAnswer ) {
                    if( quest instanceof PoolQuestion )
                        setComboRendererEditor( quest, currentColumn, i );
                    else {
                        setLimitetStringRendererEditor( quest, currentColumn, false, i );
                    }
                }
                else if ( answer instanceof BoolAnswer ) {
                    setBoolRendererEditor( quest, currentColumn, i  );
                }
                else if ( answer instanceof IntegerAnswer ) {
                    setLimitetStringRendererEditor( quest, currentColumn, false, i );
                }
                else if ( answer instanceof ImageAnswer ) {
                    setImageRendererEditor( quest, currentColumn, i  );
                }
                else if( 0 != answer.getAnswerType() )  {
                    setLimitetStringRendererEditor( quest, currentColumn, false, i );
                }
                else {
                    setComboRendererEditor( quest, currentColumn, i );
                }
            } /* if (quest.getAnswerCount() >= 1 ) */
            else {
                 if( quest instanceof PoolQuestion )
                    setComboRendererEditor( quest, currentColumn, i );
            }
        }
    }

    protected void setComboRendererEditor( Question quest, TableColumn currentColumn, int col) {
        DataComboEventModel comboModel;
        DataComboModel tmpModel;
        AuerComboBox     tmpComboBox;

        // Non-editable columns get no editor, only the renderer set below.
        if( colEditable[col]  ) {
            // For a MultiListQuestion the combo model reports changes to ComboChangeList, which
            // rebuilds the whole table through newTable, so choosing a value can change the rows
            // shown.
            if( quest instanceof MultiListQuestion ) {
                comboModel = new DataComboEventModel( );
                comboModel.addChangeListener( new ComboChangeList() );
                comboModel.setDataElement( quest );
                tmpComboBox = new AuerComboBox( comboModel );
                DataComboCellEditor dataComboCellEditor = new DataComboCellEditor( tmpComboBox, comboModel );
                currentColumn.setCellEditor( dataComboCellEditor );
                dataComboCellEditor.setCheckInterface( new TableCellChecker() );
                comboModel = null;
                tmpComboBox = null;
            }
            else {
                tmpModel = new DataComboModel();
                tmpModel.setDataElement( quest );
                tmpComboBox = new AuerComboBox( tmpModel );
                DataComboCellEditor dataComboCellEditor = new DataComboCellEditor( tmpComboBox, tmpModel );
                currentColumn.setCellEditor( dataComboCellEditor );
                dataComboCellEditor.setCheckInterface( new TableCellChecker() );
                tmpModel   = null;
                tmpComboBox = null;
            }
        }
        JLabel labelRenderer = new JLabel();
        labelRenderer.setHorizontalAlignment( JLabel.CENTER );
        DataCellRenderer renderer = new DataCellRenderer( labelRenderer );
        // The header renderer gets the whole CalumText matrix and picks the lines of the column it
        // is asked for; it must be set before setColumnSize, which reads its component and font.
        currentColumn.setHeaderRenderer( new TextAreaRenderer( CalumText ) );
        //Renderer fuer den Tooltip der Columns
        if( ToolTipText != null && null != ToolTipText[col] ) {
            labelRenderer.setToolTipText( ToolTipText[col] );
            ((DefaultTableCellRenderer)currentColumn.getHeaderRenderer()).setToolTipText( ToolTipText[col] );
            labelRenderer.setHorizontalAlignment( JLabel.CENTER );
            labelRenderer = null;
        }

        currentColumn.setCellRenderer( renderer );
        setColumnSize( currentColumn, col, false );
    } /* setComboRendererEditor */

    /**
     * The fixTable parameter hides the field and selects which header matrix the column uses;
     * fixed columns get no tooltip and no editor, because ToolTipText and colEditable are indexed
     * by main-table column.
     */
    protected void setLimitetStringRendererEditor( Question quest, TableColumn currentColumn, boolean fixTable, int col) {
        JLabel labelRenderer = new JLabel();
        DataCellRenderer renderer;
        TextAreaRenderer headerRenderer;

        renderer = new DataCellRenderer( labelRenderer );
        if( fixTable )
            currentColumn.setHeaderRenderer( headerRenderer=new TextAreaRenderer( fixCalumText ) );
        else
            currentColumn.setHeaderRenderer( headerRenderer=new TextAreaRenderer( CalumText ) );

        //Renderer fuer den Tooltip der Columns
        if( ToolTipText != null && ! fixTable )
            if( ToolTipText.length > 0 && ToolTipText[col] != null ) {
                labelRenderer.setToolTipText(ToolTipText[col]);
                headerRenderer.setToolTipText(ToolTipText[col]);
            }
        currentColumn.setCellRenderer( renderer );

        // Only editable main-table columns get a text editor, backed by a DataTextModel bound to
        // the first row's question, with a 2-pixel left margin in the text field.
        if( ! fixTable && colEditable[col]) {
            DataTextModel textModel = new DataTextModel();
            textModel.setDataElement( quest );
            JTextField  textField = new JTextField( textModel, null, 0 );
            // Fuer das Text_Element
            // um einen Rand nach links zu setzen
            textField.setMargin(new Insets( 0, 2, 0, 0 ));
            DataTextCellEditor dataTextCellEditor = new DataTextCellEditor( textField );
            currentColumn.setCellEditor( dataTextCellEditor );
            dataTextCellEditor.setCheckInterface( new TableCellChecker() );
            textField = null;
            textModel = null;
        }
        setColumnSize( currentColumn, col, fixTable );
    } /* setLimitetStringRendererEditor */

    protected void setBoolRendererEditor( Question quest, TableColumn currentColumn, int col) {
        // The renderer checkbox is centred so the mark sits in the middle of the cell.
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment( JLabel.CENTER );
        DataCheckBoxCellRenderer renderer = new DataCheckBoxCellRenderer( checkBox );
        currentColumn.setHeaderRenderer( new TextAreaRenderer( CalumText ) );
        //Renderer fuer den Tooltip der Columns
        if( ToolTipText != null && ToolTipText[col] != null ) {
            checkBox.setToolTipText( ToolTipText[col] );
            ((DefaultTableCellRenderer)currentColumn.getHeaderRenderer()).setToolTipText( ToolTipText[col] );
            checkBox = null;
        }
        currentColumn.setCellRenderer( renderer );

        // The editor uses its own checkbox with a DataToggleButtonModel bound to the question,
        // apart from the one used for rendering.
        if( colEditable[col]  ) {
            DataToggleButtonModel toggleButModel = new DataToggleButtonModel();
            toggleButModel.setDataElement( quest );
            JCheckBox tmpCheckBox = new JCheckBox();
            tmpCheckBox.setHorizontalAlignment(JLabel.CENTER);
            tmpCheckBox.setModel( toggleButModel );
            DataCheckBoxCellEditor dataCheckBoxCellEditor = new DataCheckBoxCellEditor( tmpCheckBox, toggleButModel );
            currentColumn.setCellEditor( dataCheckBoxCellEditor );
            dataCheckBoxCellEditor.setCheckInterface( new TableCellChecker() );
            tmpCheckBox = null;
            dataCheckBoxCellEditor = null;
        }
        setColumnSize( currentColumn, col, false );
    } /* setBoolRendererEditor */

    protected void setImageRendererEditor( Question quest, TableColumn currentColumn, int col) {
            if( colEditable[col]  ) {

            }
            // Images are shown through a centred label renderer; no editor is set for these
            // columns.
            JLabel labelRenderer = new JLabel();
            labelRenderer.setHorizontalAlignment( JLabel.CENTER );
            DataCellRenderer renderer = new DataCellRenderer( labelRenderer );
            currentColumn.setHeaderRenderer( new TextAreaRenderer( CalumText ) );
            //Renderer fuer den Tooltip der Columns
            if( ToolTipText != null && ToolTipText[col] != null ) {
                labelRenderer.setToolTipText( ToolTipText[col] );
                ((DefaultTableCellRenderer)currentColumn.getHeaderRenderer()).setToolTipText( ToolTipText[col] );
                labelRenderer.setHorizontalAlignment( JLabel.CENTER );
                labelRenderer = null;
            }

            currentColumn.setCellRenderer( renderer );
            setColumnSize( currentColumn, col, false );
    } /* setImageRendererEditor */

    protected void setColumnSize( TableColumn currentColumn, int col, boolean fixCol ) {
        String text = null;
        int anzahlZeichen = 0;
        int maxLaengeSpalte = 0;
        // The header renderer must be a TextAreaRenderer whose component is a JList; the column's
        // font metrics come from it.
        JList jList = (JList) ((TextAreaRenderer) currentColumn.getHeaderRenderer()).getTableCellRendererComponent();
        FontMetrics metrics = jList.getFontMetrics(jList.getFont());
        String testHeaderText = "1234";
        // Mindestbreite der nicht fixen Spalten
        int minBreite = metrics.stringWidth( testHeaderText );
        // Zuschlag, der jeder Spalte hinzugefuegt wird
        int spaceWidth = metrics.stringWidth( "08" );
          if( fixCol ) {
              // Header lines stop at the first null slot, since makeColumnText leaves the trailing
              // slots null for columns with fewer header lines.
              for( int i = 0; i < fixCalumText[col].length && fixCalumText[col][i] != null; i++ ) {
                text = fixCalumText[col][i];
                anzahlZeichen = metrics.stringWidth( text );
                if( anzahlZeichen > maxLaengeSpalte )
                    maxLaengeSpalte = anzahlZeichen;
            }
          }
          else {
              for( int i = 0; i < CalumText[col].length && CalumText[col][i] != null; i++ ) {
                text = CalumText[col][i];
                anzahlZeichen = metrics.stringWidth( text );
                if( anzahlZeichen > maxLaengeSpalte )
                    maxLaengeSpalte = anzahlZeichen;
            }
          }

        if( fixCol ) {
            // Reads numRow entries of fixRowsData, so it must hold a row for each of them; empty
            // rows measure as an empty string.
            for( int j = 0; j < numRow; j++ ) {
                Object tmpObject = fixRowsData.elementAt( j );
                Object dataObject = null;
                if( null != tmpObject ) {
                    dataObject = ((Vector)tmpObject).elementAt( col );
                    if( null != dataObject ) {
                        if( dataObject instanceof Question ) {
                            // A question whose getAnswer or getText fails with a
                            // NullPointerException counts as an empty text.
                            try {
                                Answer tmpAnswer = ((Question)dataObject).getAnswer();
                                text = tmpAnswer.getText();
                                if( tmpAnswer instanceof ImageAnswer ) {
                                    int tmpMax = ((ImageAnswer)tmpAnswer).getWidth();
                                    if( maxLaengeSpalte < tmpMax )
                                        maxLaengeSpalte = tmpMax;
                                }
                            }
                            catch( NullPointerException except ) {
                              text = "";
                            }
                        }
                        else {
                          text = dataObject.toString();
                        }
                    }
                }
                else {
                    text = "";
                }
                dataObject = null;
                if (text != null) {
                    anzahlZeichen = metrics.stringWidth( text );
                    if( maxLaengeSpalte < anzahlZeichen )
                        maxLaengeSpalte = anzahlZeichen;
                }
            }
        }
        else {
        // Non-question cells are measured by their toString text.
        for( int j = 0; j < numRow; j++ ) {
            if( rowsData.size() > 0 ) {
                Object tmpObject = rowsData.elementAt(j);
                Object dataObject = null;
                if( null != tmpObject ) {
                    dataObject = ((Vector)tmpObject).elementAt(col);

                    if( dataObject instanceof Question ) {
                        try {
                            Answer tmpAnswer = ((Question)dataObject).getAnswer();
                            text = tmpAnswer.getText();
                            if( tmpAnswer instanceof ImageAnswer ) {
                                int tmpMax = ((ImageAnswer)tmpAnswer).getWidth();
                                if( maxLaengeSpalte < tmpMax )
                                    maxLaengeSpalte = tmpMax;
                            }
                        }
                        catch( NullPointerException except ) {
                            text = "";
                        }
                    }
                    else {
                        text = dataObject.toString();
                    }
                }
                else {
                    text = "";
                }
            }
            if (text != null) {
                anzahlZeichen = metrics.stringWidth( text );
                if( maxLaengeSpalte < anzahlZeichen )
                    maxLaengeSpalte = anzahlZeichen;
            }
        }
        } /* else */
        // The minimum only applies to main columns, so a fixed column can be narrower than the
        // four-character test string.
        if( maxLaengeSpalte < minBreite && ! fixCol )
            maxLaengeSpalte = minBreite;

       // The spacing is added after the minimum, so even the narrowest main column is minimum plus
       // spacing wide.
       maxLaengeSpalte += spaceWidth;
        currentColumn.setPreferredWidth( maxLaengeSpalte );
        currentColumn.setWidth( maxLaengeSpalte );
    } /* setColumnSize */


    // Hilfsmethode um die darzustellenden Vektoren zu fuellen:
    // funktioniert (auch) fuer Referenz und MultiQuestions
    protected void fillTable( Question quest ) {
        // Appends one row per direct sub-question of the root, using refQuestions for a
        // ReferenzQuestion and questions otherwise; rowsData must exist and be empty before the
        // call, or rows are added after the old ones.
        Question questTmp1 = null;

        Enumeration enumRowEnum = null;

        if( quest instanceof ReferenzQuestion )
            enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
            else
            enumRowEnum = getSubQuestEnumerator( (MultiQuestion) quest );
        // The row's cells are collected depth-first by fillVector, in the same walk order that
        // fillColumnVect uses for the headers.
        while(  enumRowEnum.hasMoreElements() ) {
            questTmp1 = (Question)enumRowEnum.nextElement();
            Vector tmpVect = new Vector();
            fillVector( questTmp1, tmpVect );
            tmpVect.trimToSize();
            rowsData.addElement( tmpVect );
            questTmp1 = null;
        }
    } 	/* fillTable */

    /**
     * The overload is chosen by the static type at the call, so callers cast first; subclasses can
     * override either one to change which sub-questions are shown.
     */
    protected Enumeration getSubQuestEnumerator( MultiQuestion quest ) {
        return quest.questions();
    }

    protected Enumeration getSubQuestEnumerator( ReferenzQuestion quest ) {
        return quest.refQuestions();
    }

    /**
     * Sets the answer at index pos on every selected cell, only when it differs from the current
     * one; rows are mapped to rowsData through the sorting model when a fixed table exists, and
     * cols are main-table indices, which match rowData because the fixed cells were removed from
     * it.
     */
    protected void SetComboWert( int[] rows, int[] cols, int pos ) {
        int i, j;
        i = 0;
        while( i < rows.length ) {
            Vector rowData = null;
            if( fixTable )
              rowData = (Vector) ( rowsData.elementAt( dataSortingModel.getSortRow( rows[i] ) ) );
            else
              rowData = (Vector) ( rowsData.elementAt( rows[i] ) );
            for( int anzCols= 0; anzCols < cols.length; anzCols++) {
                j = cols[ anzCols ];
                Question questionTmp = ( (Question) rowData.elementAt(j) );
                if( questionTmp.getAnswer() != questionTmp.getAnswerAt(pos) )
                    questionTmp.setAnswer(questionTmp.getAnswerAt(pos));
                }
            rowData = null;
            i++;
        } /* while */
        ((KonfigViewInfo) viewInfo).setQuestion( quest );
        if( viewInfo instanceof DynamicViewInfo )
            ((DynamicViewInfo) viewInfo).setModus( 0 );
        try {
            etsMdiDocument.setViewInfo(viewInfo);
        }
        catch (LocalizedException e) {
        }
        table.clearSelection();
        newTablePopup();
    } 	/* SetComboWert */

    //Unterroutine um einen Boolwert  zu belegen
    protected void SetBoolWert( int[] rows, int[] cols, boolean boolWert ) {
        int i, j;
        i = 0;
        while( i < rows.length ) {
            Vector rowData = null;
            if( fixTable )
              rowData = (Vector) ( rowsData.elementAt( dataSortingModel.getSortRow( rows[i] ) ) );
            else
              rowData = (Vector) ( rowsData.elementAt( rows[i] ) );
            for( int anzCols= 0; anzCols < cols.length; anzCols++) {
                j = cols[ anzCols ];
                ( (BoolAnswer) ((Question) rowData.elementAt( j )).getAnswerAt(0) ).setValue( boolWert );
            }
            rowData = null;
            i++;
        } /* while */
        ((KonfigViewInfo) viewInfo).setQuestion( quest );
        if( viewInfo instanceof DynamicViewInfo )
            ((DynamicViewInfo) viewInfo).setModus( 0 );
        try {
            etsMdiDocument.setViewInfo(viewInfo);
        }
        catch (LocalizedException e) {
        }
        table.clearSelection();
        table.updateUI();
    } /* SetBoolWert */

    /**
     * Anzeige einer MeldungsBox
     * Der Meldungstext wird aus den Ressourcen geholt
     */
    public final void DisplayAttentionBox( ) {
        // Reads the line count and then keys AttentionText1 up to that count; JOptionPane shows
        // the array one element per line, and the icon is only loaded when its resource name is
        // present.
        int i = 1;
        int maxZeilen = ResUtil.ReadInt( AppGlobals.appResource, "AttentionNumLines" );
        String[] errorLines = new String[maxZeilen];
        while( i <= maxZeilen ) {
            errorLines[i-1] = ResUtil.ReadString( AppGlobals.appResource, "AttentionText" + i );
            i++;
        }
        String errorTitle = ResUtil.ReadString( AppGlobals.appResource, "AttentionLabel" );
        // Ermittlung der Icons
        String iconString = ResUtil.ReadString( AppGlobals.appResource, "AttentionImage" );
        ImageIcon errorImage = null;
        if( null != iconString )
            errorImage = new ImageIcon( ResUtil.getResourceURL( AppGlobals.imagesPrefix + iconString ) );
        JOptionPane.showMessageDialog( AppGlobals.appWindow, errorLines, errorTitle, JOptionPane.PLAIN_MESSAGE, errorImage );
    } /* DisplayAttentionBox */

    /**
     * Anzeige einer MeldungsBox mit Informationen ueber
     * eine Fehlersituation - ein Element hatte eine Duplicate
     * Bedingung
     * Der Meldungstext wird aus den Ressourcen geholt
     */
    public final void DisplayEqualAttentionBox( LibException eEx ) {
        // With an exception its message and a blank line come first, and then the resource lines;
        // for example a count of 3 gives 5 lines: message, empty line, EqualAttentionText1 to
        // EqualAttentionText3, because k counts array slots while i counts resource keys.
        int i = 1;
        int k = 0;
        int maxZeilen = ResUtil.ReadInt( AppGlobals.appResource, "EqualAttentionNumLines" );
        if( null != eEx )
          maxZeilen += 2;
        String[] errorLines = new String[maxZeilen];
        if( null != eEx ) {
          errorLines[k++] = eEx.getMessage();
          errorLines[k++] = ("");
        }
        while( k < maxZeilen ) {
            errorLines[k++] = ResUtil.ReadString( AppGlobals.appResource, "EqualAttentionText" + i );
            i++;
        }
        String errorTitle = ResUtil.ReadString( AppGlobals.appResource, "EqualAttentionLabel" );

        // Ermittlung der Icons
        String iconString = ResUtil.ReadString( AppGlobals.appResource, "AttentionImage" );
        ImageIcon errorImage = null;
        if( null != iconString )
          errorImage = new ImageIcon( ResUtil.getResourceURL( AppGlobals.imagesPrefix + iconString ) );
        JOptionPane.showMessageDialog( AppGlobals.appWindow, errorLines, errorTitle, JOptionPane.PLAIN_MESSAGE, errorImage );
    } /* DisplayEqualAttentionBox */

    /**
     * Anzeige einer MeldungsBox mit Informationen ueber
     * eine Fehlersituation - ein Element hatte eine Collision
     * Bedingung
     * der Meldungstext wird aus den Ressourcen geholt
     */
    public final void DisplayCollisionAttentionBox( LibException eEx ) {
        // Same layout as DisplayEqualAttentionBox but using the Collision resource keys.
        int i = 1;
        int k = 0;
        int maxZeilen = ResUtil.ReadInt( AppGlobals.appResource, "CollisionAttentionNumLines" );
        if( null != eEx )
          maxZeilen += 2;
        String[] errorLines = new String[maxZeilen];
        if( null != eEx ) {
          errorLines[k++] = eEx.getMessage();
          errorLines[k++] = ("");
        }
        while( k < maxZeilen ) {
            errorLines[k++] = ResUtil.ReadString( AppGlobals.appResource, "CollisionAttentionText" + i );
            i++;
        }
        String errorTitle = ResUtil.ReadString( AppGlobals.appResource, "CollisionAttentionLabel" );

        // Ermittlung der Icons
        String iconString = ResUtil.ReadString( AppGlobals.appResource, "AttentionImage" );
        ImageIcon errorImage = null;
        if( null != iconString )
          errorImage = new ImageIcon( ResUtil.getResourceURL( AppGlobals.imagesPrefix + iconString ) );
        JOptionPane.showMessageDialog( AppGlobals.appWindow, errorLines, errorTitle, JOptionPane.PLAIN_MESSAGE, errorImage );
    } /* DisplayCollisionAttentionBox */



    /**
     * fuellt einen Vektor
     * mit Objekten zur Darstellung in Zeilen
     */
    protected void fillVector( Question quest, Vector rowsData ) {
        // Recursive and depth-first: a question with answers, or a PoolQuestion, becomes a cell
        // before its children are walked, so a MultiQuestion that also has answers adds itself and
        // then its sub-questions.
        if( 0 < quest.getAnswerCount() || quest instanceof PoolQuestion ) { /* Daten darstellen */
            rowsData.addElement( quest ); 	/* fuellt den Row-Vector */
        }
        Question questTmp1;
        Enumeration enumRowEnum = null;
        if( quest instanceof MultiQuestion ) {
            enumRowEnum = getSubQuestEnumerator( (MultiQuestion) quest );
            while(  enumRowEnum.hasMoreElements() ) {
                questTmp1 = (Question)enumRowEnum.nextElement();
                fillVector( questTmp1, rowsData );
                questTmp1 = null;
            }
        }
        else
            if( quest instanceof ReferenzQuestion ) {
                if( rowsData.size() == 0 ) {
                    if( firstEditable == 0 ) {
                        enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
                        while(  enumRowEnum.hasMoreElements() ) {
                            questTmp1 = (Question)enumRowEnum.nextElement();
                            fillVector( questTmp1, rowsData );
                            questTmp1 = null;
                        }
                    }
                    else {
                        enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
                        while(  enumRowEnum.hasMoreElements() ) {
                            questTmp1 = (Question)enumRowEnum.nextElement();
                            fillVector( questTmp1, rowsData );
                            questTmp1 = null;
                        }
                    }
                }
                else {
                    enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
                    while(  enumRowEnum.hasMoreElements() ) {
                        questTmp1 = (Question)enumRowEnum.nextElement();
                        fillVector( questTmp1, rowsData );
                        questTmp1 = null;
                    }
                } 	/* else */
            }
    }   /* fillVector */

    // fuellt den Ueberschriftsvektor
    protected void fillColumnVect( Question quest, Vector columnVect, Vector col, Vector toolTipVector, int deep ){
        // col carries the header lines collected from the ancestors; each question with answers or
        // PoolQuestion closes one column by adding its own text, storing the column and its
        // tooltip, and starting a fresh col for what follows.
        if (col == null)
            col = new Vector();
        if (toolTipVector == null)
            toolTipVector = new Vector();
        String questUeberschrift;
        String toolTip;
        if( 0 < quest.getAnswerCount() || quest instanceof PoolQuestion ) { /* Daten darstellen */
            questUeberschrift = quest.getText();
            toolTip = quest.getToolTip();
            addStringToVector( questUeberschrift, col );
            col.trimToSize();
            columnVect.addElement( col );
            col = null;
            toolTipVector.addElement( toolTip );
            col = new Vector();
        }
        Question questTmp1;
        Enumeration enumRowEnum = null;
        Vector tmpCol = null;
        if( quest instanceof MultiQuestion ) {
            // Hinzufuegen quest.getText() als neue Spaltenueberschrift
            if( deep > 0 && 0 == quest.getAnswerCount() ) {
                questUeberschrift = quest.getText();
                addStringToVector( questUeberschrift, col );
                questUeberschrift = null;
            }
            enumRowEnum = getSubQuestEnumerator( (MultiQuestion) quest );
            while(  enumRowEnum.hasMoreElements() ) {
                questTmp1 = (Question)enumRowEnum.nextElement();
                tmpCol = null;
                if (col != null)
                    tmpCol = (Vector) col.clone(); 	// eigene Kopie je Unterfrage
                fillColumnVect( questTmp1, columnVect, tmpCol, toolTipVector, deep+1 );
                questTmp1 = null;
                tmpCol = null;
            }
        }
        else if( quest instanceof ReferenzQuestion ) {
                // An empty toolTipVector means no column has been made yet; only then, and only
                // with firstEditable 0, is a ReferenzQuestion walked like a MultiQuestion.
                if( toolTipVector.size() == 0 && firstEditable == 0 ) {
                    enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
                    while(  enumRowEnum.hasMoreElements() ) {
                        questTmp1 = (Question)enumRowEnum.nextElement();
                        tmpCol = null;
                        if (col != null)
                            tmpCol = (Vector) col.clone(); 	// eigene Kopie je Unterfrage
                        fillColumnVect( questTmp1, columnVect, tmpCol, toolTipVector, deep+1 );
                        questTmp1 = null;
                        tmpCol = null;
                    }
                }
                else {
                    // jede referenzierte Question wird zu einer fixen Spalte
                    enumRowEnum = getSubQuestEnumerator( (ReferenzQuestion) quest );
                    while(  enumRowEnum.hasMoreElements() ) {
                        // Otherwise every referenced question becomes one single-line column
                        // without going deeper, counted in numFixCol, with the text leer when its
                        // own text is null or empty.
                        numFixCol++;
                        tmpCol = new Vector();
                        questTmp1 = (Question)enumRowEnum.nextElement();
                        questUeberschrift = questTmp1.getText();
                        if( questUeberschrift == null || questUeberschrift.equals("") )
                            questUeberschrift = "leer";
                        toolTip = questTmp1.getToolTip();
                        addStringToVector( questUeberschrift, tmpCol );
                        tmpCol.trimToSize();
                        columnVect.addElement( tmpCol );
                        toolTipVector.addElement( toolTip );
                    }
                    tmpCol = new Vector();
                } 	/* else */
        }
    } 	/* fillColumnVect */

    protected void addStringToVector( String calumText, Vector row ) {
        // Skips null or empty text and text already present, so a group line equal to a leaf's
        // text appears only once in that column.
        if( null != calumText && 0 != calumText.length() )
            if( -1 == row.indexOf(calumText ) )
                row.addElement( calumText );
    }

    /**
     * Returns the size of the longest header Vector, for example columns with 1, 3 and 2 lines
     * give 3; an empty columnVect gives 0.
     */
    protected int calculateNumColumLines( Vector columnVect ) {
        int vectorZahl = 0;
        int anzahlZeilen = 0;
        while( vectorZahl < columnVect.size() ) {
            int tmpSize = ((Vector)columnVect.elementAt(vectorZahl)).size();
            if( anzahlZeilen < tmpSize )
                anzahlZeilen = tmpSize;
            vectorZahl++;
        }
        return anzahlZeilen;
    }

    /**
     * setzt die Ueberschriften in der Matrix
     * beruecksichtigt fixRows
     */
    protected String[][] makeColumnText( String[][] forColumn, Vector columnVect ) {
        // With a fixed table the first numFixCol columns are skipped and the rest shift to index
        // 0, for example with numFixCol 2 column 2 goes to forColumn[0]; each copy fills the
        // leading slots and leaves the others null.
        if( fixTable ) {
          int i = numFixCol;
          while( i < columnVect.size() ) {
            ((Vector)columnVect.elementAt(i)).copyInto(forColumn[i-numFixCol]);
            i++;
          }
        }
        else {
          int i = 0;
          while( i < columnVect.size() ) {
            ((Vector)columnVect.elementAt(i)).copyInto(forColumn[i]);
            i++;
          }
        }
        return forColumn;
    }

    /**
     * setzt die Ueberschriften der fixen Spalten in der Matrix
     */
    protected String[][] makeFixColumnText( String[][] forColumn, Vector columnVect ) {
        // Copies the first numFixCol header Vectors into the matching rows of forColumn, which
        // must hold at least that many rows of numColumnZeilen slots.
        int i = 0;
        while( i< numFixCol ) {
            ((Vector)columnVect.elementAt(i)).copyInto(forColumn[i]);
            i++;
        }
        return forColumn;
    }

    /**
     * verschiebt die ersten numCol Elemente jeder Zeile aus rowsData
     * in den Vektor fixRowsData
     * @param offsetCol erste zu bearbeitende Zeile
     * @param numCol Anzahl der zu verschiebenden Elemente
     */
    protected void makeFixRowsData( int offsetCol, int numCol) {
        // offsetCol is the first row index treated; one empty fixed row is made for every row, and
        // from offsetCol on the first numCol cells move over, for example a row [A, B, C, D] with
        // numCol 2 becomes fixed [A, B] and main [C, D], while rows before offsetCol keep all
        // their cells.
        int sizeFixStruct;
        int i;
        sizeFixStruct = rowsData.size();
        if( null == fixRowsData )
            fixRowsData = new Vector( sizeFixStruct, numCol );
        else
            fixRowsData.removeAllElements();
        for( i = 0; i < sizeFixStruct; i++ )
            fixRowsData.addElement( new Vector() );
        i = offsetCol;
        while( i < rowsData.size() ) {
            for ( int j=0; j < numCol; j++ )
                ((Vector) fixRowsData.elementAt( i ) ).addElement(( ((Vector) rowsData.elementAt( i ) ).elementAt(j)) );
            // Removing index 0 numCol times works because each removal shifts the remaining cells
            // one to the left.
            for( int j=0; j < numCol; j++ )
                ((Vector) rowsData.elementAt( i )).removeElementAt(0);
            i++;
        }
    } /* makeFixRowsData */

    /**
      * Ermittelt die erste Tabellenelement aus der uebergebenen Question
      * @return Question erste Question der 1. Ebene aus der die Aufschriften fuer die
      * ersten Spalten ermittelt werden koennen
      */
    protected Question getFirstTableQuestion() {
      // Reads the field quest, so getQuestionPanel must set it first; a non-ReferenzQuestion is
      // cast to MultiQuestion, and null is returned when the root has no sub-questions.
      if( quest instanceof ReferenzQuestion ) {
          if( ((ReferenzQuestion) quest).getRefQuestionCount() > 0 )
              return ((ReferenzQuestion) quest).getRefQuestionAt(0);
      }
      else
          if( ((MultiQuestion) quest).getQuestionCount() > 0 )
            return ((MultiQuestion) quest).getQuestionAt( 0 );
      return null;
    }

    /**
      * Ermittelt die Anzahl der Elemente in der uebergebenen Question
      * @return die Anzahl der (uebergeordneten) Tabellenelemente
      */
    public int getRowCount() {
        // Casts the root to MultiQuestion and counts only its direct sub-questions.
        return ((MultiQuestion) quest).getQuestionCount( );
    }

     /**
      * Ermittelt die erste Tabellenelement aus der uebergebenen Question
      * @return Vector erster Vector aus rowsData, in dem die einzelnen
      *        Questions fuer die 1. Zeile enthalten sind
      */
    public Vector getFirstRow() {
        // Fails when rowsData is empty; getQuestionPanel only reaches setRendererAndEditor when
        // numCol is above zero.
        return (Vector) rowsData.elementAt(0);
    }

    protected Vector getFirstFixRow() {
        return (Vector) fixRowsData.elementAt(0);
    }

    /**
      * Ermittelt die angeforderte Zeile aus der uebergebenen Question
      * @return Vector Vector aus rowsData, in dem die einzelnen
      *        Questions fuer die Zeile enthalten sind
      */
    public Vector getRowAt( int rowNum ) {
        // Row indices come from the displayed order, which follows the sorting model when a fixed
        // table exists.
        if( fixTable )
            return (Vector) rowsData.elementAt( dataSortingModel.getSortRow( rowNum ) );
        return (Vector) rowsData.elementAt( rowNum );
    }

    public int[] getSelectedRows( ) {
        return table.getSelectedRows();
    }

    public int[] getSelectedColumns( ) {
        return table.getSelectedColumns();
    }

    // Methode muss fuer Ueberschreibeung vorhanden sein:
    protected QuestionPopupMenu createPopupMenu( QuestionTablePanel questTablePanel ) {
        // Overridable hook so a subclass can supply another popup menu for this panel.
        return new TablePopupMenu( questTablePanel );
    }

    /**
     * A running edit is stopped first so its value reaches the question before the rows are
     * rebuilt from the tree.
     */
    protected void newTable( ) {
        if( table.getCellEditor() != null )
            table.getCellEditor().stopCellEditing();
        newTablePopup();
        fireNewData();
    }

    private void  fireNewData() {
        // Queued on the event thread so the events fire after the current event, such as a combo
        // change, has finished.
        SwingUtilities.invokeLater( invokeNewTableDate );
    }

    protected void newTablePopup() {
        // Rebuilds rowsData from the question tree and splits off the fixed cells again, since
        // fillTable produces full rows; the main model is told last.
        table.removeAll();
        rowsData.removeAllElements();
        fillTable( (MultiQuestion) quest );
        if( fixTable ) {
            makeFixRowsData( 0, numFixCol );
            fixedColumnTableModel.fireTableDataChanged( );
        }
        tableModel.fireTableDataChanged( );
    }

    public void tableDataChanged( ) {
        // Fires only on the main model; the fixed table is refreshed by InvokeNewTableDate.
        tableModel.fireTableDataChanged( );
    }

public QuestionPopupMenu getPopup() {
    return popup;
}

    protected FixedColumnTableVectorModel createColumnTableModel( Vector fixData, String[][] columnName, int numCol ) {
        return new FixedColumnTableVectorModel( fixData, columnName, numCol );
    }

    public BaseScrollPane getScrollPane() {
        return scrollPane;
    }


    protected class InvokeNewTableDate implements Runnable {

        /**
         * Besides the main model, with a fixed table it also refreshes the sorting model and
         * redraws the fixed table.
         */
        public void run() {
            tableModel.fireTableDataChanged( );
            if( fixTable ) {
                dataSortingModel.fireTableDataChanged();
                fixedTable.updateUI();
            }
        }
    }

  public class TableCellChecker implements CheckValueInterface {
     public TableCellChecker() {
     }
 	   /* checkInteface fuer Tabelle. Ueberprueft Benutzereingaben und
     * fuehrt ggbf. Notifikation via setViewInfo() durch. 	*/
     public boolean checkTableValue( Object value , int row, int column ) {
        // Each edit pushes the view info with the current question to the document and returns the
        // document's answer; a duplicate or collision error shows its message box, returns false
        // and selects the edited cell again later.
        boolean retValue = true;

        ( (KonfigViewInfo) viewInfo ).setQuestion( quest );

         if( viewInfo instanceof DynamicViewInfo )
            ((DynamicViewInfo) viewInfo).setModus( 0 );
         try {
             retValue =etsMdiDocument.setViewInfo( viewInfo);
        }
        catch( DuplicateElementException le ) {
            retValue = false;
            DisplayEqualAttentionBox( le );
            if ( AppGlobals.isDebugMode )
                 System.out.println( le.getLocalizedMessage() );
            // Queued with invokeLater so the selection is set after the editor and the dialog have
            // finished.
            SwingUtilities.invokeLater( new SetSelectedCell( row, column ) );
        }
         catch( CollisionElementException le ) {
            retValue = false;
            DisplayCollisionAttentionBox( le );
            if ( AppGlobals.isDebugMode )
                 System.out.println( le.getLocalizedMessage() );
            SwingUtilities.invokeLater( new SetSelectedCell( row, column ) );
            }
        catch( LocalizedException le ) {
        }

        return retValue;
     }

     public void  showTableValueError( Object lastValue, int row, int column ) {
          // The text is looked up in the application resources first and in the library resources
          // only when that gives null.
          String errorMessage = ResUtil.ReadString( AppGlobals.appResource, "UngueltigerBereichLabel" );
          // versuche UngueltigerBereichLabel aus Bibliotheks bundle
          if( null == errorMessage )
              errorMessage = ResUtil.ReadString( AppGlobals.libResource, "UngueltigerBereichLabel" );

          JOptionPane.showMessageDialog( AppGlobals.appWindow, errorMessage );

          if( AppGlobals.isDebugMode ) {
              System.out.println("showTableValueError row = " + row + " column = " + column );
          }
          // The cell whose value was refused is selected again after the dialog closes.
          SwingUtilities.invokeLater( new SetSelectedCell( row, column ) );
          errorMessage = null;
     }
 }


    protected class LocalInnerTableClass extends JTable {
        QuestionTablePanel panel = null;
        public LocalInnerTableClass( TableModel model, QuestionTablePanel questTablePanel ) {
            super( model );
            panel = questTablePanel;
        }

        /**
         * The selection is forwarded only after super.valueChanged has updated the table, so
         * checkSelection reads the new row.
         */
        public void valueChanged(ListSelectionEvent e) {
            super.valueChanged( e );
            if( null != panel ) {
                panel.checkSelection( false );
            }
        }
    }

    class LocalInnerFixTableClass extends JTable {
        QuestionTablePanel panel = null;
        public LocalInnerFixTableClass( AbstractTableModel model, QuestionTablePanel questTablePanel ) {
            super( model );
            panel = questTablePanel;
        }

          /**
           * die fixe Tabelle verwaltet den Fokus nicht selbst
           */
          public boolean isManagingFocus() {
              // Returning false leaves Tab and Shift-Tab to normal focus traversal instead of
              // having the fixed table consume them.
              return false;
          }

          /**
           * Selection changes here ask checkSelection to move the main table to the same row.
           */
          public void valueChanged(ListSelectionEvent e) {
            super.valueChanged( e );
            if( null != panel ) {
                panel.checkSelection( true );
            }
        }
    }

    public class SetSelectedCell implements Runnable {
        private int row;
        private int col;

        public SetSelectedCell( int row, int col ) {
            this.row = row;
            this.col = col;
        }

        /**
         * Returns early when exactly this one cell is already selected; otherwise it clears the
         * selection, selects the row and column and scrolls the cell into view.
         */
        public void run()  {
            int[] idxRows = table.getSelectedRows();
            int[] idxCols = table.getSelectedColumns();
            if( idxRows.length == 1 && idxCols.length == 1 &&
                idxRows[0] == row && idxCols[0] == col ) {
                System.out.println("nichts machen");
                return;
            }
            table.clearSelection();
            table.getSelectionModel().setSelectionInterval( row, row );
            table.setRowSelectionInterval( row , row );
            table.setColumnSelectionInterval( col, col );
            table.scrollRectToVisible( table.getCellRect( row, col, true ) );
        }
    }


    public class ComboChangeList implements ChangeListener {

        /**
         * Each change of a combo model rebuilds the table, because the chosen entry can change the
         * question tree.
         */
        public void stateChanged( ChangeEvent e ) {
            newTable();
        }
    }

    public class MouseActionClass extends MouseAdapter {
        QuestionTablePanel panel = null;
        public MouseActionClass( QuestionTablePanel questTablePanel ) {
            panel = questTablePanel;
        }

        /**
         * Both press and release are checked because which of the two is the popup trigger depends
         * on the platform.
         */
        public void mousePressed( MouseEvent event ) {
            if( event.isPopupTrigger() && null != panel.popup) {
                panel.popup.processMouseEvent( event );
            }
        }

        public void mouseReleased( MouseEvent event ) {
            if( event.isPopupTrigger() && null != panel.popup )
                panel.popup.processMouseEvent( event );
        }


    }


    class TabbAction implements ActionListener {

        /**
         * On the last column of any row but the last, Tab jumps to the first column of the next
         * row, for example with 4 columns and 10 rows (2, 3) goes to (3, 0); in all other cases
         * the saved default action runs.
         */
        public void actionPerformed( ActionEvent event ) {
            int col  = table.getSelectedColumn();
            int row  = table.getSelectedRow();
            if( col == (numCol -1) ) {
               if( row < (numRow -1) ) {
                    col = 0;
                    SwingUtilities.invokeLater( new SetSelectedCell( row + 1, col ) );
                    return;
               }
            }
            tabbAction.actionPerformed( event );
         }
    } /* TabbAction */


    class ShiftTabbAction implements ActionListener {

        /**
         * On column 0 of any row but the first, Shift-Tab jumps to the last column of the previous
         * row; otherwise, also with no selection, the saved default action runs.
         */
        public void actionPerformed( ActionEvent event ) {
            int col  = table.getSelectedColumn();
            int row  = table.getSelectedRow();
            if( 0 == col ) {
               if( row != 0 ) {
                    col = numCol-1;
                    SwingUtilities.invokeLater( new SetSelectedCell( row-1, col ) );
                    return;
               }
            }
            shiftTabbAction.actionPerformed( event );

        }
    } /* ShiftTabbAction */


    class EnterAction implements ActionListener {

        /**
         * With no row selected a running edit is stopped; the default Enter action runs only below
         * the last row, so Enter on the last row does not move the selection and EnterKeyListener
         * ends the edit there.
         */
        public void actionPerformed( ActionEvent event ) {
            int row  = table.getSelectedRow();
            if( -1 == row ) {
                CellEditor celEdi = table.getCellEditor();
                if( null != celEdi)
                  celEdi.stopCellEditing();
            }
            if( row < (numRow -1) ) {
                enterAction.actionPerformed( event );
            }
        }
    } /* EnterAction */


    class MouseColumnAction extends MouseAdapter{

        /**
         * The clicked header's column is selected over all rows, from 0 to the last row index.
         */
        public void mouseClicked(MouseEvent e){
            int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
            int column = table.convertColumnIndexToModel(viewColumn);
            table.setColumnSelectionInterval(column, column);
            table.setRowSelectionInterval( 0 , table.getRowCount() - 1 );
            table.updateUI();
        }
    } /* MouseColumnAction */

    // Klassen wird intern und nur einmal benutzt
    public class EnterKeyListener extends KeyAdapter {
        protected QuestionTablePanel panel;
        public EnterKeyListener( QuestionTablePanel questTablePanel ) {
            panel = questTablePanel;
        }

        /**
         * Stores every released key code; for Enter or Down on a single selected cell in the last
         * row, it ends the running edit, since EnterAction does not move the selection there.
         */
        public void keyReleased( KeyEvent keyEvent ) {
            lastTaste = keyEvent.getKeyCode();
            if( lastTaste == KeyEvent.VK_ENTER || lastTaste == KeyEvent.VK_DOWN ) {
                int[] rows = panel.getSelectedRows();
                int[] cols = panel.getSelectedColumns();
                // Several selected cells, or no selected row, are not checked, in line with
                // saveToDoc.
                if( rows.length > 1 || cols.length > 1 || rows.length ==0  )	/*
                                          Mehrfach-Selektionen werden nicht geprueft */
                return;
                if( rows[0] == panel.numRow-1 ) {
                    CellEditor celEdi = table.getCellEditor();
                    if( null != celEdi)						   /* noch nicht editiert */
                    celEdi.stopCellEditing(); 		 /* gilt nur fuer aktuelle Zelle */
                } /* if( rows[0] == panel.numRow -1 ) */
            }
        }
    }

} /* QuestionTablePanel */
