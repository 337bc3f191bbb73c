package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.KonfigViewInfo;
import de.velmerio.lib.konfigwnd.view.ListQuestTablePanel;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Test-Hilfe: neue Konfiguration eines Geraets im Programm, Seiten ueber den Baum des Fensters waehlen. */
public class Seiten {
	/**
	 * Both refer to the window created by the most recent call to neu; all page helpers work on
	 * that window.
	 */
	static JTree baum;
	static JSplitPane teilung;

	/** neue Konfiguration wie Datei > Neu, z.B. "2600" (das Programm startet, falls es noch nicht laeuft); ihr Dokument */
	public static KonfigManCom neu(String geraet) throws Exception {
		// The program is started only once; later calls add a document to the running window.
		if (AppGlobals.appWindow == null)
			SwingUtilities.invokeAndWait(() -> COMfort2000Main.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> {
			EtsApp app = (EtsApp) AppGlobals.appWindow;
			// The child key is "COMfortel" plus the device, e.g. "COMfortel2600".
			app.addNewDocument(app.getChildInfo("COMfortel" + geraet));
		});
		MdiChild fenster = ((EtsApp) AppGlobals.appWindow).getActiveChild();
		// The first tree and first split pane in construction order.
		baum = alle(fenster, JTree.class).get(0);
		teilung = alle(fenster, JSplitPane.class).get(0);
		return (KonfigManCom) fenster.getDocument();
	}

	/** waehlt im Baum den Knoten mit einer View der Klasse (wie ein Klick); die Seite ist dann rechts */
	@SuppressWarnings("unchecked")
	public static <T> T zeige(Class<T> viewKlasse) throws Exception {
		DefaultMutableTreeNode knoten = knoten(viewKlasse);
		zeige(knoten);
		return (T) ((KonfigViewInfo) knoten.getUserObject()).getQuestionView();
	}

	/** die Frage der Seite */
	public static Question frage(Class<?> viewKlasse) {
		return ((KonfigViewInfo) knoten(viewKlasse).getUserObject()).getQuestion();
	}

	/** die angezeigte Seite */
	public static Container seite() {
		return (Container) teilung.getRightComponent();
	}

	/** auf eine andere Seite und zurueck: die Seite speichert (saveToDoc) und liest neu */
	public static void wegUndZurueck(Class<?> viewKlasse) throws Exception {
		// Any leaf whose view exists and is of another class. Leaving saves the page, returning
		// reads it again.
		zeige(knoten(v -> null != v && !viewKlasse.isInstance(v)));
		zeige(viewKlasse);
	}

	static DefaultMutableTreeNode knoten(Class<?> viewKlasse) {
		return knoten(v -> viewKlasse.isInstance(v));
	}

	static DefaultMutableTreeNode knoten(Predicate<BaseQuestionView> passt) {
		// Only leaves are tested, in depth-first order, so the first matching leaf wins. Each leaf
		// needs a KonfigViewInfo user object.
		Enumeration<?> e = ((DefaultMutableTreeNode) baum.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode k = (DefaultMutableTreeNode) e.nextElement();
			if (k.isLeaf() && passt.test(((KonfigViewInfo) k.getUserObject()).getQuestionView()))
				return k;
		}
		throw new AssertionError("keine passende Seite im Baum");
	}

	static void zeige(DefaultMutableTreeNode knoten) throws Exception {
		SwingUtilities.invokeAndWait(() -> baum.setSelectionPath(new TreePath(knoten.getPath())));
	}

	/** eine Eingabe auf dem Swing-Thread, wie vom Benutzer */
	public static void tue(Runnable eingabe) throws Exception {
		SwingUtilities.invokeAndWait(eingabe);
	}

	/** fuehrt die Aktion aus und schliesst die Meldungsfenster (AuerDialog), die dabei aufgehen; gibt ihre Zahl */
	public static int mitMeldungen(Callable<?> aktion) throws Exception {
		Set<Window> meldungen = Collections.synchronizedSet(new HashSet<Window>());
		// Polls from its own thread because the action may block the Swing thread in a modal
		// dialog; disposing is handed back to the Swing thread.
		Thread schliesser = new Thread(() -> {
			while (!Thread.interrupted()) {
				for (Window w : Window.getWindows())
					if (w instanceof AuerDialog && w.isShowing() && meldungen.add(w))
						SwingUtilities.invokeLater(w::dispose);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		schliesser.start();
		try {
			aktion.call();
			// Gives dialogs that open right after the action returns time to be caught.
			Thread.sleep(200);
		} finally {
			// The poller is stopped and joined even if the action throws, so no thread keeps
			// closing dialogs later.
			schliesser.interrupt();
			schliesser.join();
		}
		return meldungen.size();
	}

	/** tippt den Text in die Zelle (Spalte des Modells) und beendet die Eingabe; false, wenn abgelehnt */
	public static boolean bearbeite(JTable tabelle, int zeile, int spalte, String text) throws Exception {
		// One-element array so the lambda can hand the result back.
		boolean[] ok = new boolean[1];
		tue(() -> {
			// The row is used as a view index unchanged; only the column is converted from the
			// model.
			tabelle.editCellAt(zeile, tabelle.convertColumnIndexToView(spalte));
			((JTextField) tabelle.getEditorComponent()).setText(text);
			// false means the editor refused the value and stays open.
			ok[0] = tabelle.getCellEditor().stopCellEditing();
		});
		return ok[0];
	}

	/** Rechtsklick oben links in den Tabellenbereich (an die Komponente dort), dann der Eintrag des Kontextmenues (Schluessel seines Texts in AppRes) */
	public static void kontextmenue(JTable tabelle, String eintrag) throws Exception {
		tue(() -> {
			// The press goes to the component at 5,5 in the table's parent, marked as a popup
			// trigger with the right button.
			Component ziel = SwingUtilities.getDeepestComponentAt(tabelle.getParent(), 5, 5);
			ziel.dispatchEvent(new MouseEvent(ziel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			// Every showing menu item whose text equals the resource string is clicked.
			for (Window w : Window.getWindows())
				for (JMenuItem m : alle(w, JMenuItem.class))
					if (m.isShowing() && m.getText().equals(AppGlobals.appResource.readString(eintrag)))
						m.doClick();
		});
	}

	/** ein Projekt auf der Projektseite wie vom Benutzer: eine Zeile, die die Tabelle noch nicht hat, kommt aus "Zeile einfuegen" */
	public static void projekt(int zeile, String nummer, String name) throws Exception {
		zeige(ListQuestTablePanel.class);
		// Only one row is added, so zeile may be at most the current row count.
		if (zeile >= alle(seite(), JTable.class).get(0).getRowCount())
			kontextmenue(alle(seite(), JTable.class).get(0), "PopupZeileEinfuegenText");
		// The table is looked up again after the insert.
		JTable tabelle = alle(seite(), JTable.class).get(0);
		bearbeite(tabelle, zeile, 0, nummer);
		bearbeite(tabelle, zeile, 1, name);
	}

	/** alle Komponenten einer Klasse, in der Reihenfolge des Aufbaus */
	public static <T> List<T> alle(Container c, Class<T> klasse) {
		List<T> liste = new ArrayList<T>();
		// Depth-first: a container comes before its children.
		for (Component k : c.getComponents()) {
			if (klasse.isInstance(k))
				liste.add(klasse.cast(k));
			if (k instanceof Container)
				liste.addAll(alle((Container) k, klasse));
		}
		return liste;
	}
}
