/*
 * Builds the tree from the document's view infos and swaps the right-hand page on each selection.
 * A selection first passes the subclass hook, then the shown page must save through saveView();
 * only then does showView() let the document fill the view info and put the view's panel on the
 * right.
 */
package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.ui.BaseScrollPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Configuration window: the settings tree on the left (nodes hold the document's DefaultKonfigViewInfos,
 * the root its title), the selected page on the right.
 */
public class KonfigTreeWnd extends KonfigWnd implements TreeSelectionListener
{
	protected JTree mainTree;
	protected JSplitPane mainPane;
	/**
	 * Node whose page is shown; refreshViewData() rebuilds it.
	 */
	private KonfigViewInfo currentInfo;

	public KonfigTreeWnd()
	{
		try
		{
			jbInit();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	protected void jbInit() throws Exception
	{
		mainTree = new JTree( new DefaultMutableTreeNode() );
		mainTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		mainTree.addTreeSelectionListener( this );
		// The right side starts as an empty placeholder that showView() replaces.
		mainPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, true, new BaseScrollPane( mainTree ), new JPanel() );
		mainPane.setDividerLocation( 250 );
		getContentPane().add( mainPane );
	}

	public void setDocument( MdiDocument doc )
	{
		super.setDocument( doc );
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( doc.getTitle() );
		// The casts here and in addNodes() need an EtsMdiDocument that is also a KonfigManager.
		addNodes( root, ( (EtsMdiDocument) doc ).getViewInfoList() );
		mainTree.setModel( new DefaultTreeModel( root ) );
		// Row 0 is the root, whose user object is the title string, so valueChanged() ignores it
		// and no page is shown yet.
		selectRootEntryInTree();
	}

	private void addNodes( DefaultMutableTreeNode parent, ViewInfo[] infos )
	{
		// A null array counts as no children and ends the recursion.
		for( int i = 0; null != infos && i < infos.length; i++ )
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode( infos[i] );
			parent.add( node );
			addNodes( node, ( (KonfigManager) getDocument() ).getViewInfoList( (KonfigViewInfo) infos[i] ) );
		}
	}

	public void valueChanged( TreeSelectionEvent e )
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) mainTree.getLastSelectedPathComponent();
		if( null == node || !( node.getUserObject() instanceof KonfigViewInfo ) )
			return;
		KonfigViewInfo viewInfo = (KonfigViewInfo) node.getUserObject();
		// When saveView() returns false the previous page stays on the right.
		if( specialHandling( viewInfo ) || !saveView() )
			return;
		showView( viewInfo );
	}

	private void showView( KonfigViewInfo viewInfo )
	{
		EtsMdiDocument doc = (EtsMdiDocument) getDocument();
		currentInfo = viewInfo;
		currentView = viewInfo.getQuestionView();
		JComponent panel = new JPanel();
		if( null != currentView )
		{
			doc.fillViewInfo( viewInfo );
			currentView.setDocument( doc );
			panel = currentView.getQuestionPanel( viewInfo.getQuestion(), viewInfo.getFirstEditableColumn() );
		}
		// A new right component can move the divider, so its position is kept and set again.
		int divider = mainPane.getDividerLocation();
		mainPane.setRightComponent( panel );
		mainPane.setDividerLocation( divider );
	}

	/** Hook before a page is shown; true if the subclass handled the selection itself. */
	protected boolean specialHandling( KonfigViewInfo viewInfo )
	{
		return false;
	}

	/**
	 * Rebuilds the current page from the document without saving it first.
	 */
	public void refreshViewData()
	{
		if( null != currentInfo )
			showView( currentInfo );
	}

	public void selectRootEntryInTree()
	{
		mainTree.setSelectionRow( 0 );
	}
}
