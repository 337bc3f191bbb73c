/*
 * Adds and removes the document windows, rebuilding the window menu from the desktop's frames on
 * every add, removal, close or activation. Background jobs go into a queue that one daemon thread,
 * started with the first job, empties in order.
 */
package de.velmerio.lib.mdi;

import de.velmerio.lib.workertask.BackgroundTask;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Main window holding the document windows in a desktop pane. It lists them in WindowMenue, reports every
 * change of the active window to activeChildChanged() and runs background work one job after another.
 * The constructor runs before any resource is loaded.
 */
public abstract class MdiParent extends JFrame
{
	protected MdiChildInfo[] ChildInfos;
	protected JMenu WindowMenue;

	private final JDesktopPane desktop = new JDesktopPane();
	/**
	 * Unbounded first-in, first-out queue; jobs run one at a time in the order added.
	 */
	private final LinkedBlockingQueue<Runnable> backgroundJobs = new LinkedBlockingQueue<Runnable>();
	/**
	 * Created lazily under the synchronized addToBackgroundThread(), so at most one worker starts.
	 */
	private Thread backgroundThread;

	private final InternalFrameAdapter childListener = new InternalFrameAdapter()
	{
		public void internalFrameActivated( InternalFrameEvent e )
		{
			childrenChanged();
		}

		public void internalFrameClosed( InternalFrameEvent e )
		{
			childrenChanged();
		}
	};

	public MdiParent()
	{
		// The close button does nothing by itself; the frame closes only through code such as
		// ShutDown().
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( desktop, BorderLayout.CENTER );
	}

	public MdiChild getActiveChild()
	{
		return (MdiChild) desktop.getSelectedFrame();
	}

	public void addChild( MdiChild child )
	{
		child.addInternalFrameListener( childListener );
		desktop.add( child );
		child.setVisible( true );
		try
		{
			// A vetoed change is ignored; the child stays added, perhaps not maximized or
			// selected.
			child.setMaximum( true );
			child.setSelected( true );
		}
		catch( PropertyVetoException e )
		{
		}
		childrenChanged();
	}

	public void removeChild( MdiChild child ) throws PropertyVetoException
	{
		if( null != child )
		{
			// Closing fires internalFrameClosed, so childrenChanged() can run twice here; a veto
			// throws before the frame is removed.
			child.setClosed( true );
			desktop.remove( child );
			childrenChanged();
		}
	}

	private void childrenChanged()
	{
		if( null != WindowMenue )
		{
			// Rebuilt from scratch, one item per frame with its current title; choosing an item
			// selects that frame.
			WindowMenue.removeAll();
			for( final JInternalFrame frame : desktop.getAllFrames() )
			{
				JMenuItem item = WindowMenue.add( frame.getTitle() );
				item.addActionListener( e -> {
					try
					{
						frame.setSelected( true );
					}
					catch( PropertyVetoException ex )
					{
					}
				} );
			}
		}
		// The hook runs even without a window menu.
		activeChildChanged();
	}

	/** Hook: the active document window changed (added, removed or activated). */
	protected void activeChildChanged()
	{
	}

	/** Queues work for the background thread; a BackgroundTask runs through its execute(). */
	public synchronized void addToBackgroundThread( Runnable job )
	{
		backgroundJobs.add( job );
		if( null == backgroundThread )
		{
			// As a daemon the thread does not keep the JVM alive.
			backgroundThread = new Thread( this::runBackgroundJobs, "MdiParent background" );
			backgroundThread.setDaemon( true );
			backgroundThread.start();
		}
	}

	private void runBackgroundJobs()
	{
		while( true )
		{
			try
			{
				Runnable job = backgroundJobs.take();
				// Any Throwable of a job is printed and the loop goes on; only an
				// InterruptedException ends the thread.
				if( job instanceof BackgroundTask )
					( (BackgroundTask) job ).execute();
				else
					job.run();
			}
			catch( InterruptedException e )
			{
				return;
			}
			catch( Throwable t )
			{
				t.printStackTrace();
			}
		}
	}

	public void RequestAppClose()
	{
		ShutDown();
	}

	public void ShutDown()
	{
		dispose();
		// Exits the whole JVM with status 0 after disposing the frame.
		System.exit( 0 );
	}
}
