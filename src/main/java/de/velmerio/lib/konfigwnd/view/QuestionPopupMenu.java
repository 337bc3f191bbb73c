package de.velmerio.lib.konfigwnd.view;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Context menu of a page; a view hands it its popup-trigger mouse events. */
public class QuestionPopupMenu extends JPopupMenu
{
	public void processMouseEvent( MouseEvent e )
	{
		// Only triggers from the watched component open the menu; the menu's own events go the
		// normal way.
		if( e.getComponent() != this && e.isPopupTrigger() )
		{
			if( prepare() )
				show( e.getComponent(), e.getX(), e.getY() );
		}
		else
			super.processMouseEvent( e );
	}

	/** Fills the menu for the current selection; false if there is nothing to offer. */
	protected boolean prepare()
	{
		// An empty menu is not shown.
		return getComponentCount() > 0;
	}
}
