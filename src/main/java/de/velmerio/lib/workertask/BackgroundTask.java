package de.velmerio.lib.workertask;

import de.velmerio.lib.util.WaitCursor;

import javax.swing.SwingUtilities;

/**
 * A piece of work for the main window's background thread (MdiParent.addToBackgroundThread).
 * The worker calls execute(), which runs run() as the two flags ask.
 */
public abstract class BackgroundTask implements Runnable {
	private final boolean showWaitCursor;
	private final boolean inEventThread;

	/**
	 * @param showWaitCursor the hourglass is shown while the task runs
	 * @param inEventThread run() is called on the Swing event thread (it touches the UI)
	 */
	public BackgroundTask(boolean showWaitCursor, boolean inEventThread) {
		this.showWaitCursor = showWaitCursor;
		this.inEventThread = inEventThread;
	}

	public final void execute() {
		if (showWaitCursor) {
			WaitCursor.showWait(true);
		}
		try {
			// On the event thread run() is called directly, since invokeAndWait there would throw.
			if (inEventThread && !SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeAndWait(this);
			} else {
				run();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the worker thread can see it.
			Thread.currentThread().interrupt();
		} catch (java.lang.reflect.InvocationTargetException e) {
			// Exceptions of run() on the event thread are only printed; when run() is called
			// directly they reach the caller after the cursor is reset.
			e.getCause().printStackTrace();
		} finally {
			if (showWaitCursor) {
				WaitCursor.showWait(false);
			}
		}
	}
}
