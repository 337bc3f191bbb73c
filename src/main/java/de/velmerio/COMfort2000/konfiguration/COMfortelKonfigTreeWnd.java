/*
 * Adds a help panel and automatic drill-down selection to the configuration tree. jbInit places
 * the tree above the help panel in a vertical split, and each view passed through specialHandling
 * loads its help into that panel. Selecting or expanding a node with children moves the selection
 * on to its first child, so only leaf views reach the inherited selection handling.
 * clearUnUsedTreeEntrys removes an entry from the KonfigurationQuest branch depending on the
 * answer to the ConnectedOnPbx question.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.COMfort2000.konfiguration.db_view.HelpLinkView;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class COMfortelKonfigTreeWnd extends COMfort2000KonfigTreeWnd
{
	protected HelpLinkView	helpView;
	
	protected void jbInit( ) throws Exception
	{
		// The base setup must run first, since mainTree and mainPane are used below.
		super.jbInit( );

		helpView = HelpLinkView.getInstance( AppGlobals.docResource );

		BaseScrollPane scrollPane = new BaseScrollPane( mainTree );
		scrollPane.setMinimumSize( new Dimension( 100, 100 ) );

		final JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true );
		splitPane.setOneTouchExpandable( true );
		splitPane.setDividerSize(5);
		splitPane.setLeftComponent( scrollPane );
		splitPane.setRightComponent( helpView.getPanel( ) );
		// Integer arithmetic: a window 800 pixels high gives 800/4*3 - 100 = 500; with 802 pixels
		// the division still yields 200, so also 500.
		splitPane.setDividerLocation( (int) ( AppGlobals.appWindow.getHeight( ) / 4 * 3 ) - 100 );

		// The split replaces what the left side of mainPane held, so the tree is shown only inside
		// the split.
		mainPane.setLeftComponent( splitPane );

		// diese Methode sorgt dafuer, dass bei Aufklappen eines
		// Knotens sofort das erste Element ausgewaehlt wird
		mainTree.addTreeExpansionListener( new TreeExpansionListener( )
		{
			public void treeExpanded( TreeExpansionEvent e )
			{
				// Only reacts when the expanded node is the one currently selected; expanding
				// another node by its handle leaves the selection alone.
				if( e.getPath( ).equals( mainTree.getSelectionPath( ) ) )
				{
					TreeNode node = (TreeNode)mainTree.getLastSelectedPathComponent( );
					if( null != node && node.getChildCount( ) > 0 )
					{
						TreeNode  childNode = node.getChildAt( 0 );
						TreePath  path      = new TreePath( ( (DefaultTreeModel)mainTree.getModel( ) ).getPathToRoot( childNode ) );
			 			mainTree.setSelectionPath( path );
					}
				}
			}

			public void treeCollapsed( TreeExpansionEvent e )
			{
			}
		} );
	}

	protected boolean specialHandling( KonfigViewInfo aViewInfo )
	{
		// Updates the help panel from the view name of each view passed here.
		helpView.updatePanel( aViewInfo.getViewName( ) );

		return false;
	}
	
	// Wird ein Knoten mit Unterknoten ausgewaehlt, wird stattdessen
	// dessen erster Unterknoten ausgewaehlt
	public void valueChanged( TreeSelectionEvent e )
	{
		// Events without an old or a new lead path, such as the very first selection or a cleared
		// selection, are dropped and not passed to super.
		if( e.getOldLeadSelectionPath( ) != null && e.getNewLeadSelectionPath( ) != null )
		{
			JTree     tree = (JTree)e.getSource( );
			TreeNode  node = (TreeNode)tree.getLastSelectedPathComponent( );
			if( null != node && node.getChildCount( ) > 0 )
			{
				TreeNode  childNode = node.getChildAt( 0 );
				TreePath  path      = new TreePath( ( (DefaultTreeModel)tree.getModel( ) ).getPathToRoot( childNode ) );
	 			// Setting the child fires this method again; a child that has children is
	 			// redirected further, so selection descends to the first leaf, which finally
	 			// reaches super.
	 			tree.setSelectionPath( path );
			}
			else
				super.valueChanged( e );
		}
	}

	public void clearUnUsedTreeEntrys( )
	{
		// Default call without the hotkey flag.
		clearUnUsedTreeEntrys( false );
	}

	//----------------------------{ clearUnUsedTreeEntrys }-------------------------------
	public void clearUnUsedTreeEntrys( boolean alsoClearHotkeys )
	{
		Question	question;
		try
		{
		   	question = ((KonfigManCom)getDocument( )).getKnowledgeBase( ).getQuestion( "ConnectedOnPbx" );
		    //Index der gewaehlten Antwort
			int idx  = question.indexOfAnswer(question.getAnswer()); 
				  
			// With alsoClearHotkeys set and idx other than 0 the scan runs but removes nothing,
			// only repainting.
			if ( idx == 0 || alsoClearHotkeys )
			{   
				//alle Knoten der ersten Ebene durchgehen
				Object root = mainTree.getModel( ).getRoot( );
				for( int j = 0; j < ((DefaultMutableTreeNode)root).getChildCount( ); j++ )
				{ 										
					DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)(((DefaultMutableTreeNode)root).getChildAt( j ));
					DefaultKonfigViewInfo viewInfo = (DefaultKonfigViewInfo)subNode.getUserObject( );
											
					if( viewInfo.getViewName( ).equals( "KonfigurationQuest" ) )
					{
						//alle Knoten auf der 2 Ebene durchgehen
						for( int i = subNode.getChildCount( ) - 1; i >= 0 ; i-- )
						{
							// The loop runs from the last child down, so removing a node does not
							// shift the indices still to visit.
							DefaultMutableTreeNode node = (DefaultMutableTreeNode)subNode.getChildAt( i );
							viewInfo = (DefaultKonfigViewInfo)node.getUserObject( );
										
							String nodeText = viewInfo.getText( ); 
									
							//Anrufschutz-Knoten aus Baum nehmen, wenn idx == 0
							if( idx == 0 && nodeText.equals( ResUtil.ReadString( AppGlobals.docResource, "AnrufschutzQuest_Name" ) ) )
								((DefaultTreeModel)mainTree.getModel( )).removeNodeFromParent( node );
						}
					}
				}
				mainTree.repaint( ); 
			}
		} 
		catch ( LocalizedException e)
		{
			// A failed question lookup is only printed; the tree stays unchanged.
			e.printStackTrace( );
		}
	}		
}
