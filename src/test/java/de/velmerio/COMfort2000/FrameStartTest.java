/*
 * Checks that the window position survives a restart. Before the tests, a child JVM runs this
 * class's main with user.home pointed at a fresh temporary directory. main starts the application,
 * closes the tips window, sets the bounds to EXIT_BOUNDS and clicks File > Exit. The child must
 * end with status 0 within 60 seconds. The application then starts again in this JVM, reading the
 * same home directory, and the tests check the options file, the window bounds, the menu bar
 * against the resource strings, and the dialogs that commands open. The helpers poll
 * Window.getWindows every 50 ms.
 */
package de.velmerio.COMfort2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.lib.help.Help;
import de.velmerio.lib.help.TipsAndTricks;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start as the user runs it: a first start in its own JVM moves the window and leaves through
 * File > Exit; the second start (in this JVM) must come up where the first one ended.
 */
class FrameStartTest {
	/**
	 * The first start sets these bounds before Exit. They are expected both in the options file
	 * and in the window of the second start.
	 */
	static final Rectangle EXIT_BOUNDS = new Rectangle(123, 77, 800, 600);
	/**
	 * Temporary directory that serves as user.home for both starts.
	 */
	static Path home;
	/**
	 * Window of the second start, the one running in this JVM.
	 */
	static Frame app;

	/** First start: move the window, then Exit (which ends the JVM). */
	public static void main(String[] args) throws Exception {
		COMfort2000Main.main(new String[0]);
		closeTips();
		SwingUtilities.invokeAndWait(() -> AppGlobals.appWindow.setBounds(EXIT_BOUNDS));
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> item("file", "exit").doClick());
	}

	@BeforeAll
	static void start() throws Exception {
		home = Files.createTempDirectory("comfort-home");
		// Uses the java binary from this JVM's java.home and the same class path, so the child
		// runs this class's main. inheritIO puts the child's output in the test log.
		Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), FrameStartTest.class.getName()).inheritIO().start();
		// waitFor returns false on a timeout. The child is then killed so it cannot outlive the
		// test run.
		if (!first.waitFor(60, TimeUnit.SECONDS)) {
			first.destroyForcibly();
			throw new AssertionError("first start did not end through Exit");
		}
		assertEquals(0, first.exitValue());
		String userHome = System.getProperty("user.home");
		// user.home is switched only around main, so the second start reads the directory the
		// first one wrote. It is restored right after main returns.
		System.setProperty("user.home", home.toString());
		COMfort2000Main.main(new String[0]);
		System.setProperty("user.home", userHome);
		app = AppGlobals.appWindow;
		closeTips();
	}

	@Test
	void optFileWrittenOnExitPlacesTheNextStart() throws Exception {
		Properties opt = new Properties();
		try (InputStream in = new FileInputStream(new File(home.toFile(), ".COMfort2000Mainrc"))) {
			opt.load(in);
		}
		// The four properties are joined with spaces and compared with EXIT_BOUNDS, for example
		// "123 77 800 600".
		assertEquals("123 77 800 600", opt.getProperty("FramePosX") + " " + opt.getProperty("FramePosY") + " "
				+ opt.getProperty("FrameWidth") + " " + opt.getProperty("FrameHeight"));
		// Polls at most 100 times at 50 ms, about 5 seconds, before the final assertion.
		for (int i = 0; i < 100 && !EXIT_BOUNDS.equals(app.getBounds()); i++)
			Thread.sleep(50); // the X server may report the window's place a moment after the start
		assertEquals(EXIT_BOUNDS, app.getBounds());
	}

	@Test
	void menuBarFromAppResAndItsCommandsReachTheirOperations() throws Exception {
		// MenuBar lists the menu keys, and each menu key's own resource lists its commands. "-"
		// and "lastFiles" are still components in the popup but are not checked as Action items.
		String[] menus = ResUtil.tokenize(res("MenuBar"));
		JMenuBar bar = ((javax.swing.JFrame) app).getJMenuBar();
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			JMenu menu = bar.getMenu(i);
			assertEquals(res(menus[i] + "Label"), menu.getText());
			String[] cmds = ResUtil.tokenize(res(menus[i]));
			// The count must match one for one. item() relies on this, because it uses a command's
			// position in the resource as its popup component index.
			assertEquals(cmds.length, menu.getPopupMenu().getComponentCount(), menus[i]);
			for (int j = 0; j < cmds.length; j++) {
				Component c = menu.getPopupMenu().getComponent(j);
				if (!cmds[j].equals("-") && !cmds[j].equals("lastFiles")) {
					Action a = ((JMenuItem) c).getAction();
					// The Action's DEFAULT value holds the command key, and its class name must
					// end with the "<cmd>_Class" resource text.
					assertEquals(cmds[j], a.getValue(Action.DEFAULT));
					assertTrue(a.getClass().getName().endsWith(res(cmds[j] + "_Class")), cmds[j]);
					assertEquals(res(cmds[j] + "Label"), ((JMenuItem) c).getText());
				}
			}
		}
		// without a configuration: its commands are off, the four exports of menu 2 hidden (setTitle)
		assertFalse(item("file", "save").isEnabled() || item("file", "close").isEnabled() || item("file", "print").isEnabled());
		// Popup components 5 to 8 of the third menu (index 2).
		for (int k = 5; k <= 8; k++) {
			assertFalse(bar.getMenu(2).getPopupMenu().getComponent(k).isVisible());
		}

		dismiss(item("file", "new"), "COMfortel 2600");
		dismiss(item("file", "load"), "Datei");
		dismiss(item("help", "about"), "COMfort2000");
		dismiss(logoButton(), "COMfort2000");
		// A null expected text accepts any dialog that is not the tips window.
		dismiss(item("options", "interface"), null);

		// No language is stored before the dialog. After OK the stored value must be "de".
		assertNull(AppGlobals.appProperties.getProperty("lang"));
		click(item("options", "language"));
		// click does not wait, because the language dialog may be modal and would block
		// invokeAndWait.
		Window dlg = waitFor(w -> w instanceof Dialog && text(w).contains(res("SetLanguageInfo")));
		// The OK button is found by the library's label text, not the application's.
		SwingUtilities.invokeAndWait(() -> button(dlg, ResUtil.ReadString(AppGlobals.libResource, "OKLabel")).doClick());
		// the action stores the choice after the dialog has closed
		waitUntil(() -> null != AppGlobals.appProperties.getProperty("lang"));
		assertEquals("de", AppGlobals.appProperties.getProperty("lang"));

		assertHelpShowsStartPage(() -> item("help", "showHelp").doClick());
		// The same help check runs through an F1 key event sent straight to the frame.
		assertHelpShowsStartPage(() -> app.dispatchEvent(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1,
				KeyEvent.CHAR_UNDEFINED)));
	}

	private static void assertHelpShowsStartPage(Runnable open) throws Exception {
		// Runs without waiting, like click, so the help window can be looked for while it opens.
		SwingUtilities.invokeLater(open);
		Window help = waitFor(w -> w instanceof Help && text(w).contains("konfigurieren Sie die Telefone"));
		// The last URL that the Help instance was asked for must be the start page.
		assertEquals("StartSeite.html", Help.getHelp().getLastAskUrlStr());
		SwingUtilities.invokeAndWait(() -> help.setVisible(false));
	}

	static String res(String key) {
		return ResUtil.ReadString(AppGlobals.appResource, key);
	}

	static JMenuItem item(String menu, String cmd) {
		String[] menus = ResUtil.tokenize(res("MenuBar"));
		// FindStringInArray gives the position of the key in the tokenized list, starting the
		// search at index 0. That position serves as both the menu index and the popup component
		// index.
		JMenu m = ((javax.swing.JFrame) AppGlobals.appWindow).getJMenuBar().getMenu(ResUtil.FindStringInArray(menus, menu, 0));
		return (JMenuItem) m.getPopupMenu().getComponent(ResUtil.FindStringInArray(ResUtil.tokenize(res(menu)), cmd, 0));
	}

	private static AbstractButton logoButton() {
		// Relies on the layout: the content pane's second component holds the toolbar as its first
		// child, and the logo button is the toolbar's last component.
		JToolBar bar = (JToolBar) ((Container) ((javax.swing.JFrame) app).getContentPane().getComponent(1)).getComponent(0);
		return (JButton) bar.getComponent(bar.getComponentCount() - 1);
	}

	/** Clicks without waiting: the command may open a modal dialog. */
	private static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The command opens a dialog (showing expected, if given); it is closed again. */
	private static void dismiss(AbstractButton b, String expected) throws Exception {
		click(b);
		// Tips windows are skipped so they cannot be taken for the dialog the command opened.
		Window dlg = waitFor(w -> w instanceof Dialog && !(w instanceof TipsAndTricks) && (null == expected || text(w).contains(expected)));
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	static void closeTips() throws Exception {
		Window tips = waitFor(w -> w instanceof TipsAndTricks);
		SwingUtilities.invokeAndWait(tips::dispose);
	}

	/** A showing window that p accepts. */
	static Window waitFor(Predicate<Window> p) throws Exception {
		Window[] found = new Window[1];
		waitUntil(() -> {
			// Keeps the last showing match of this poll. Once found is set, later polls return
			// true at once.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && p.test(w)) {
					found[0] = w;
				}
			}
			return null != found[0];
		});
		return found[0];
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		// At most 200 polls of 50 ms, about 10 seconds. The final assertion evaluates the
		// condition again, so success on the last poll still passes.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	/** Texts of the labels, buttons, choice boxes and HTML views inside c. */
	static String text(Component c) {
		StringBuilder sb = new StringBuilder();
		// The component's own text comes first, then the text of every descendant, depth first. A
		// combo box adds all of its items, not just the selected one.
		if (c instanceof JLabel) {
			sb.append(((JLabel) c).getText()).append('\n');
		} else if (c instanceof AbstractButton) {
			sb.append(((AbstractButton) c).getText()).append('\n');
		} else if (c instanceof JComboBox) {
			for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++) {
				sb.append(((JComboBox<?>) c).getItemAt(i)).append('\n');
			}
		} else if (c instanceof JEditorPane) {
			try {
				sb.append(((JEditorPane) c).getDocument().getText(0, ((JEditorPane) c).getDocument().getLength()));
			} catch (Exception e) {
			}
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				sb.append(text(child));
			}
		}
		return sb.toString();
	}

	/**
	 * Depth-first search in component order. It returns the first button whose text equals label,
	 * or null if none matches.
	 */
	private static AbstractButton button(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, label);
				if (null != b) {
					return b;
				}
			}
		}
		return null;
	}
}
