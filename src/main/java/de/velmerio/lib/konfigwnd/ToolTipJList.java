package de.velmerio.lib.konfigwnd;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/** A list that shows the full text of the entry under the mouse as its tooltip. */
public class ToolTipJList extends JList
{
	public ToolTipJList( DefaultListModel model )
	{
		super( model );
		// Registers with the tooltip manager, so getToolTipText(MouseEvent) is asked.
		setToolTipText( "" );
	}

	public String getToolTipText( MouseEvent e )
	{
		int index = locationToIndex( e.getPoint() );
		// -1 only for an empty list; below the last entry the last one is used.
		return ( index < 0 ) ? null : String.valueOf( getModel().getElementAt( index ) );
	}
}
