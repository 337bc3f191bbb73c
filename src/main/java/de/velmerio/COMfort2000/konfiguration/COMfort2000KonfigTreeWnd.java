/*
 * Navigates and relabels the configuration tree held in the inherited mainTree. Every public
 * method starts at the model root, walks its first-level branches and picks a branch by the view
 * name in each node's DefaultKonfigViewInfo user object. It then works on that branch's children.
 * Selections are not made directly but queued on the Swing event thread through the inner Runner,
 * which builds the path to the root, selects the node and scrolls to it. Text changes edit the
 * user objects in place and end with a repaint.
 */
package de.velmerio.COMfort2000.konfiguration;

import de.velmerio.COMfort2000.konfiguration.db_view.XtensionModulView;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.konfigwnd.KonfigTreeWnd;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class COMfort2000KonfigTreeWnd extends KonfigTreeWnd
{
	//--------------------------{ openXtensionModul }-----------------
	public void openXtensionModul( String modul )
	{
		Enumeration				aEnum;
		DefaultMutableTreeNode	node;
		
		
		// Assumes the root and its children are DefaultMutableTreeNode instances carrying a
		// DefaultKonfigViewInfo; other node or user object types would fail the casts.
		Object         root = mainTree.getModel().getRoot( );
		int         numChilds = ((DefaultMutableTreeNode)root).getChildCount( );
		DefaultKonfigViewInfo viewInfo;
		
		
		for( int j = 0; j < numChilds; j++ )
		{
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) (((DefaultMutableTreeNode)root).getChildAt( j ));
			
			viewInfo = (DefaultKonfigViewInfo)subNode.getUserObject( );
			
			if( viewInfo.getViewName( ).equals( "TeleFunktionsTasten" ) )
			{
				aEnum = subNode.children( );
				
				while( aEnum.hasMoreElements( ) )
				{
					node = (DefaultMutableTreeNode) aEnum.nextElement( );
					viewInfo = (DefaultKonfigViewInfo) node.getUserObject( );
					// Each child whose text equals modul gets its own queued Runner. With several
					// matches they run in order, so the last match ends up selected; no match
					// leaves the selection untouched.
					if( viewInfo.getText( ).equals( modul ) )
						SwingUtilities.invokeLater( new Runner( mainTree, node ) );
				}
			}
		}
	}


	//--------------------------{ openXtension30Modul }-----------------
	// Waehlt im Zweig "FkttastenNodeAllgemein" einen Unterknoten aus:
	// bei pos == -1 den zweiten, sonst den ersten, wobei das zu setzende
	// Modul aus pos und dk berechnet wird.
	public void openXtension30Modul(int pos, int dk)
	{
		Object         root = mainTree.getModel().getRoot( );
			
		int         numChilds = ((DefaultMutableTreeNode)root).getChildCount( );
		TreeNode childNode = null;
		TreeNode zweig 	   = null;
		
		for( int j = 0; j < numChilds; j++ )
		{
			zweig = ((DefaultMutableTreeNode)root).getChildAt( j );
			childNode = zweig;
			DefaultKonfigViewInfo viewInfo = (DefaultKonfigViewInfo)((DefaultMutableTreeNode)childNode).getUserObject( );
			
			if( viewInfo.getViewName( ).equals( "FkttastenNodeAllgemein" ) )
			{
				if( pos == -1)
				{
					// Needs the branch to have at least two children.
					childNode = zweig.getChildAt( 1 );
					if( childNode != null)
						SwingUtilities.invokeLater( new Runner( mainTree, childNode ) );
				}
				else
				{
					childNode = zweig.getChildAt( 0 );
					
					if( childNode != null)
					{
						switch( pos )
						{
							case 0:		XtensionModulView.setzeDiesesModul = 0;	
							break;
							
							// Example: pos = 2, dk = 1 gives 2*2 + 1 - 1 = 4; pos = 1, dk = 0
							// gives 1. The static field is written before the Runner is queued, so
							// it already holds this value when the selection happens.
							default:	XtensionModulView.setzeDiesesModul = pos*2 + dk -1;	/*	addiere Offset 	
																									zur Root*/
						}
						
						SwingUtilities.invokeLater( new Runner( mainTree, childNode ) );
					}
				}
			}
		}
	}
	
	
	

	//--------------------------{ changeTreeNodeText }-----------------
	public void changeTreeNodeText( String newText, String oldText )
	{
		Object                root = mainTree.getModel().getRoot( );
		int                   numChilds = ((DefaultMutableTreeNode)root).getChildCount( );
		DefaultKonfigViewInfo viewInfo;

		
		for( int i = 0; i < numChilds; i++ )
		{
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)root).getChildAt( i );
			
			viewInfo = (DefaultKonfigViewInfo)subNode.getUserObject( );

			if( viewInfo.getViewName( ).equals( "TeleFunktionsTasten" ) )
			{
				Enumeration aEnum = subNode.children( );
				
				while( aEnum.hasMoreElements( ) )
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)aEnum.nextElement( );
										
					viewInfo = (DefaultKonfigViewInfo)node.getUserObject( );

					if( viewInfo.getText( ).equals( oldText ) )
					{
						// Edits the user object in place; every matching child is renamed, not
						// only the first.
						viewInfo.setText( newText );
					}
				}
			}
		}
		// The model gets no change notification here, so this repaint is what redraws the new
		// labels.
		mainTree.repaint(  );
	}




	//-----------------------------{ changeNodeDisplayFuntionstastenText }----------------------
	public void changeNodeDisplayFuntionstastenText( String newText )
	{
		Object root = mainTree.getModel().getRoot( );
		int numChilds = ((DefaultMutableTreeNode)root).getChildCount( );
		
		DefaultKonfigViewInfo viewInfo;
		for( int i = 0; i < numChilds; i++ )
		{
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)root).getChildAt( i );
			
			viewInfo = (DefaultKonfigViewInfo)subNode.getUserObject( );
System.out.println("" + viewInfo.getViewName( ));
			// The counter restarts for each first-level branch, so each branch can get one renamed
			// node.
			int count = 0;
			Enumeration aEnum = subNode.children( );
			while( aEnum.hasMoreElements( ) ) 
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)aEnum.nextElement( );
										
				viewInfo = (DefaultKonfigViewInfo)node.getUserObject( );
				
				if( viewInfo.getViewName( ).equals( "XtensionModulQuest" ) )
					count++;
				
				// Only the second XtensionModulQuest child of a branch is renamed; a branch with
				// fewer than two such children is left alone.
				if( count == 2 )
				{
					viewInfo.setText( newText + "");
					break;
				}
			}
		}
		mainTree.repaint(  );
		
	}


	//------------------------------{ clearUnUsedTreeEntrys }----------------------------
	public void clearUnUsedTreeEntrys( )
	{
	}

	/**
	 * Selection job meant for SwingUtilities.invokeLater, so the tree is changed on the event
	 * thread after the events already pending.
	 */
	private class Runner implements Runnable 
	{  
		private JTree    tree;
		private TreeNode node;
		private boolean  scrollToVisible = true;
		
		public Runner( JTree tree, TreeNode node ) 
		{
			this( tree, node, true );
		}
	
		public Runner( JTree tree, TreeNode node, boolean scrollToVisible ) 
		{
			this.tree            = tree;
			this.node            = node;
			this.scrollToVisible = scrollToVisible;
		}
		
		public void run( ) 
		{
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel( );
			
			// getPathToRoot requires the model to be a DefaultTreeModel and the node to belong to
			// it; the resulting path replaces any current selection.
			tree.setSelectionPath( new TreePath( model.getPathToRoot( node ) ) );
			if( scrollToVisible )
			{
				// Expands parents as needed so the selected node is visible; the two-argument
				// constructor always takes this branch.
				tree.scrollPathToVisible( tree.getSelectionPath( ) );
				tree.repaint();
			}	
		}
	}
}
