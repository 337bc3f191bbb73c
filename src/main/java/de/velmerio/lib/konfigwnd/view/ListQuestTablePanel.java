package de.velmerio.lib.konfigwnd.view;

import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.konfigwnd.DynamicViewInfo;

import java.util.Arrays;
import java.util.Vector;

/** Table page of a list question whose rows the user adds and deletes (DynamicViewInfo modes 1 to 3). */
public class ListQuestTablePanel extends QuestionTablePanel
{
	private Question template;

	public ListQuestTablePanel()
	{
		// Replaces the inherited view info; the row modes need a DynamicViewInfo.
		viewInfo = new DefaultDynamicViewInfo();
	}

	/** An empty list gives a row made from its template (not added), so the table shows its columns and takes "Zeile einfuegen". */
	protected Question getFirstTableQuestion()
	{
		Question first = super.getFirstTableQuestion();
		// A filled list or a missing document gives no template row.
		if( null != first || null == etsMdiDocument )
			return first;
		DynamicViewInfo dyn = (DynamicViewInfo) viewInfo;
		dyn.setQuestion( quest );
		dyn.setModus( 1 );
		// The template is kept for getFirstRow; it stays as before if mode 1 fails.
		if( etsMdiDocument.fillViewInfo( dyn ) )
			first = template = dyn.getSubElem();
		// Back to mode 0, so the next save does not create another row.
		dyn.setSubElem( null );
		dyn.setModus( 0 );
		return first;
	}

	/** The cells that give the columns' renderers and editors: those of the template row while the list is empty. */
	public Vector getFirstRow()
	{
		if( !rowsData.isEmpty() )
			return super.getFirstRow();
		Vector row = new Vector();
		fillVector( template, row );
		return row;
	}

	/** The table fills the page below its rows, so a right-click there (or in an empty list) opens the popup too. */
	protected void createTable()
	{
		super.createTable();
		table.setFillsViewportHeight( true );
	}

	/** Creates a new row from the list's template and adds it to the list. */
	protected void InsertRow()
	{
		DynamicViewInfo dyn = (DynamicViewInfo) viewInfo;
		dyn.setQuestion( quest );
		dyn.setModus( 1 );
		try
		{
			if( etsMdiDocument.fillViewInfo( dyn ) )
			{
				// Mode 1 made the row in subElem; mode 2 adds it to the list.
				dyn.setModus( 2 );
				etsMdiDocument.setViewInfo( dyn );
			}
		}
		catch( LibException e )
		{
			// Either error still reaches finished(), which rebuilds the table.
			DisplayEqualAttentionBox( e );
		}
		catch( LocalizedException e )
		{
			DisplayAttentionBox();
		}
		finished( dyn );
	}

	/** Removes the selected rows (table rows, as SetComboWert takes them) from the list. */
	protected void DeleteRows( int[] rows, int[] cols )
	{
		DynamicViewInfo dyn = (DynamicViewInfo) viewInfo;
		int[] sorted = new int[rows.length];
		// With fixTable the shown rows are mapped to list positions first.
		for( int i = 0; i < rows.length; i++ )
			sorted[i] = fixTable ? dataSortingModel.getSortRow( rows[i] ) : rows[i];
		Arrays.sort( sorted );
		// Removes from the highest position down, so earlier removals do not shift later ones;
		// rows 2 and 5 remove 5, then 2.
		for( int i = sorted.length - 1; i >= 0; i-- )
		{
			Question row = ( (MultiQuestion) quest ).getQuestionAt( sorted[i] );
			dyn.setQuestion( quest );
			dyn.setSubElem( row );
			dyn.setModus( 3 );
			try
			{
				etsMdiDocument.setViewInfo( dyn );
			}
			catch( LocalizedException e )
			{
				// A failed removal is only logged; the remaining rows are still removed.
				System.err.println( "DeleteRows: " + e.getLocalizedMessage() );
			}
		}
		finished( dyn );
	}

	private void finished( DynamicViewInfo dyn )
	{
		dyn.setSubElem( null );
		dyn.setModus( 0 );
		table.clearSelection();
		// Rebuilds the rows from the list after mode and selection are reset.
		newTable();
		numRow = getRowCount();
	}
}
