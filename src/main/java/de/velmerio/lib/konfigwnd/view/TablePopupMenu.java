/*
 * Rebuilds its items each time it is about to open, from the panel's current selection, and wires
 * each item to a setter on the panel with that selection captured.
 */
package de.velmerio.lib.konfigwnd.view;

import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

/**
 * Popup of a table page for the selected cells: the answers of a choice column, yes/no for a
 * check box column, and for list tables adding and deleting rows.
 */
public class TablePopupMenu extends QuestionPopupMenu
{
	private final QuestionTablePanel panel;

	public TablePopupMenu( QuestionTablePanel questTablePanel )
	{
		panel = questTablePanel;
	}

	protected boolean prepare()
	{
		// Items of the previous opening are removed so they do not pile up.
		removeAll();
		final int[] rows = panel.getSelectedRows();
		final int[] cols = panel.getSelectedColumns();
		// The menu kind follows the first selected cell only, with the same rules the grid page
		// uses for its editors.
		if( rows.length > 0 && cols.length > 0 && panel.table.getValueAt( rows[0], cols[0] ) instanceof Question )
		{
			Question cell = (Question) panel.table.getValueAt( rows[0], cols[0] );
			if( cell.getAnswerAt( 0 ) instanceof BoolAnswer )
			{
				add( ResUtil.ReadString( AppGlobals.libResource, "YesLabel" ) ).addActionListener( e -> panel.SetBoolWert( rows, cols, true ) );
				add( ResUtil.ReadString( AppGlobals.libResource, "NoLabel" ) ).addActionListener( e -> panel.SetBoolWert( rows, cols, false ) );
			}
			else if( cell.getAnswerCount() > 1 && 0 == cell.getAnswerAt( 0 ).getAnswerType() )
			{
				for( int i = 0; i < cell.getAnswerCount(); i++ )
				{
					// Each lambda needs its own final copy of the index.
					final int pos = i;
					add( cell.getAnswerAt( i ).getText() ).addActionListener( e -> panel.SetComboWert( rows, cols, pos ) );
				}
			}
		}
		if( panel instanceof ListQuestTablePanel )
		{
			final ListQuestTablePanel list = (ListQuestTablePanel) panel;
			if( getComponentCount() > 0 )
				addSeparator();
			add( ResUtil.ReadString( AppGlobals.appResource, "PopupZeileEinfuegenText" ) ).addActionListener( e -> list.InsertRow() );
			// Delete needs a selected row; insert is always offered, so an empty list can get its
			// first row.
			if( rows.length > 0 )
				add( ResUtil.ReadString( AppGlobals.appResource, "PopupZeileLoeschenText" ) ).addActionListener( e -> list.DeleteRows( rows, cols ) );
		}
		// True only if an item was added, so an empty menu does not open.
		return super.prepare();
	}
}
