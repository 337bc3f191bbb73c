/*
 * Provides a single shared Swing help window with a contents tree, a keyword search and an HTML
 * view of help pages loaded as resources. A caller gets the frame with getHelp, passes paths and
 * titles through setHelpParams, and then calls showHelpWithLastAskURL or showHelp; the first
 * showing builds the whole UI and fills the tree from a contents file. Selecting a tree node loads
 * that node's page. A clicked link loads its page through PageLoader and then selects the matching
 * tree node. A search hit only selects the tree node, and the tree's selection listener loads the
 * page. lastAskUrlStr carries the page to select between these paths, treeSearch records the found
 * node in TrefferNode for openTreeOnRightPosition, and the static showWaitCursor flag set by
 * getHelp decides whether builds and link loads show a busy cursor.
 */
package de.velmerio.lib.help;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class Help extends JFrame {

    /**
     * Static cursors reused for the busy and idle states; the busy one goes on the frame while
     * building or searching and on helpView while a linked page loads.
     */
    private static final Cursor waitCursor = new Cursor(
            java.awt.Cursor.WAIT_CURSOR);
    private static final Cursor defCursor = new Cursor(
            java.awt.Cursor.DEFAULT_CURSOR);
    /**
     * Raised gray bevel used around the tree scroller, the result list scroller and the left
     * panel.
     */
    private static final Border BORDER_GRAY = BorderFactory.createBevelBorder(
            BevelBorder.RAISED, Color.gray, Color.gray);
    /**
     * Page last loaded from a tree selection; showSelectedHelp compares against it so that
     * selecting the same page again does not reload it.
     */
    private URL currentUrl = null;
    /**
     * Read by selectLastAskURL, which prefixes helpPath to it to find the tree node, and by
     * getLastAskUrlStr.
     */
    private String lastAskUrlStr = null; // normalerweise nur die HTML Datei im
                                         // Subdirektory helpPath
    private String indexPage = null;
    /**
     * Resource path of the contents file parsed by createNodes, formed as helpBasePath plus the
     * file name.
     */
    private String htmlTree = null;
    /**
     * Prefix for every page, contents and index path; setHelpParams must set it before the first
     * showHelp(true) builds the tree.
     */
    private String helpPath = null;
    private String helpTitle = null;
    private String helpRootName = null;
    /**
     * Stays null until showHelp(true) builds the UI; that null check is what marks the UI as not
     * yet built, so a failed tree load sets it back to null.
     */
    private JEditorPane helpView = null;
    /**
     * Shows searchResultsVerbose; its selected index is used directly as an index into
     * searchResults.
     */
    private JList searchResultList = new JList();
    /**
     * Display strings for the result list, one per searchResults entry in the same order.
     */
    private Vector<String> searchResultsVerbose = new Vector<String>();
    /**
     * Each hit as {name, page path, description}; the page path at index 1 is what a selected hit
     * navigates to.
     */
    private Vector<String[]> searchResults = new Vector<String[]>();
    private JTextField searchTextField = null;

    /**
     * Localized texts and the index file name, looked up for the default locale when the frame is
     * created.
     */
    private final ResourceBundle hilfeProperties = ResourceBundle.getBundle(
            "de/velmerio/lib/help/resources/helpResources", Locale
                    .getDefault());
    /**
     * Name of the keyword index file that searchEntry reads relative to helpPath.
     */
    private final String indexFile = ResUtil.ReadString(hilfeProperties,
            "INDEX_FILE");
    /**
     * Root of the contents tree; CreateNewTree rebuilds its children in place, and treeSearch
     * searches only below it.
     */
    private DefaultMutableTreeNode topTreeNode = null;
    private JTree helpTree;
    /**
     * Node found by the last successful treeSearch; a search that finds nothing leaves it
     * unchanged.
     */
    private TreeNode TrefferNode = null;
    /**
     * Static, so each getHelp call overwrites it for the single instance; it gates the busy cursor
     * in showHelp and linkActivated.
     */
    private static boolean showWaitCursor = true;
    // instance of singleton
    private static Help helpInstance = null;

    /**
     * JFrame's constructor calls this, so the key bindings exist before Help's own constructor
     * body runs. Escape disposes the frame from anywhere in the window, while Enter starts a
     * search only when the root pane itself has focus. The search field handles Enter separately
     * through HelpKeyListener.
     */
    protected JRootPane createRootPane() {
        JRootPane rp = new JRootPane();
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rp.registerKeyboardAction(new CancelActionListener(), keyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rp.registerKeyboardAction(new EnterActionListener(), keyStroke,
                JComponent.WHEN_FOCUSED);
        return rp;
    }

    /**
     * Private, so frames come only from getHelp; it sets the title and size but adds no content,
     * which showHelp(true) builds later.
     */
    private Help() {
        setTitle(ResUtil.ReadString(hilfeProperties, "TitelText"));
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        setSize(new Dimension(600, 400));
        setResizable(true);
    }

    /**
     * two groups of methods here.
     * 
     * getXXX() to access the singleton of Help
     * 
     * killXXX() to destroy the singleton of Help
     */
    public static Help getHelp() {
        // Same as getHelp(true), so calling it turns the busy cursor back on.
        return getHelp(true);
    }

    /**
     * Creates the frame on first use and afterwards returns that same frame until killHelp clears
     * it. The flag is stored before the null check, so it also applies when an existing frame is
     * returned.
     */
    public static Help getHelp(boolean showWaitCursor) {
        Help.showWaitCursor = showWaitCursor;
        if (helpInstance == null) {
            helpInstance = new Help();
        }
        return helpInstance;
    }

    /**
     * Disposes the shared frame and forgets it, so the next getHelp creates a new frame whose UI
     * showHelp must build again.
     */
    public void killHelp() {
        if (helpInstance != null) {
            helpInstance.dispose();
            helpInstance = null;
        }
    }

    /**
     * Only stores values; the tree is built later. With helpBasePath "help/" and htmlFileName
     * "tree.txt" the contents file is "help/tree.txt", and lastAskUrl "a.html" becomes both the
     * page to select and indexPage "help/a.html".
     */
    public void setHelpParams(String helpBasePath, String htmlFileName,
            String lastAskUrl, Image iconImage, String titleString,
            String rootName) {
        this.htmlTree = helpBasePath + htmlFileName;
        this.indexPage = helpBasePath + lastAskUrl;
        this.helpPath = helpBasePath;
        this.lastAskUrlStr = lastAskUrl;
        this.helpTitle = titleString;
        this.helpRootName = rootName;
        setIconImage(iconImage);
    }

    /**
     * Handles a clicked link: it records the page, and only while the frame is visible does it
     * load the page and select the matching tree node.
     */
    private void linkActivated(URL u) {
        if (u == null) { // check for null pointer
            return;
        }
        // getStringFromUrl keeps only the file name and prefixes helpPath, so a link into any
        // directory is recorded as a file under helpPath.
        this.lastAskUrlStr = getStringFromUrl(u);
        if (isVisible() == true) {
            // The current cursor is captured before switching, so that PageLoader can put it back
            // once loading has finished.
            Cursor c = helpView.getCursor();
            if (showWaitCursor) {
                helpView.setCursor(waitCursor);
            }
            SwingUtilities.invokeLater(new PageLoader(u, c));
            // Hilfeindex onleads tree
            if (treeSearch(topTreeNode, u, 0)) {
                SwingUtilities.invokeLater(new OpenTreeOnRightPosition());
            }
        }
    }

    /**
     * die Suche findet anhand der einkommenden URL statt am besten kann das
     * einfach anhand des kompletten HTML Pfades erfolgen
     */
    public void ExpandURL(String lastAskUrl) {
        // Null or empty input leaves the remembered page unchanged; otherwise only the field is
        // set, and selection waits until selectLastAskURL runs.
        if ((lastAskUrl == null) || (lastAskUrl.length() == 0)) {
            return;
        }
        this.lastAskUrlStr = lastAskUrl;
    }

    /**
     * Builds or shows the window first, because the tree must exist before a node can be selected;
     * showHelp(true) also ends by selecting the remembered page.
     */
    public void showHelpWithLastAskURL() {
        showHelp();
        selectLastAskURL();
    }

    /**
     * Resolves helpPath plus lastAskUrlStr to a resource URL and, if a tree node has that URL,
     * queues its selection so that the selection listener loads the page. Without a match the tree
     * and view stay as they are.
     */
    private void selectLastAskURL() {
        URL lastAskUrl = ResUtil
                .getResourceURL(this.helpPath + this.lastAskUrlStr);
        if (treeSearch(topTreeNode, lastAskUrl, 0)) {
            SwingUtilities.invokeLater(new OpenTreeOnRightPosition());
        }
    }

    /**
     * Makes showHelp(true) run on the Swing thread; from any other thread invokeAndWait blocks the
     * caller until the window is built and shown, and an interruption or exception there is only
     * printed.
     */
    private void showHelp() {
        if (SwingUtilities.isEventDispatchThread()) {
            showHelp(true);
        } else {
            try {
                SwingUtilities.invokeAndWait(new HelpShower());
            } catch (InterruptedException iexc) {
                System.out.println("InterruptedException e");
            } catch (InvocationTargetException iexc) {
                System.out.println("InvocationTargetException e");
            }
        }
    }

    /**
     * Selects TrefferNode using the path from the root down to it and scrolls it into view; the
     * selection fires HelpTreeSelectionListener, which loads the node's page.
     */
    private void openTreeOnRightPosition() {
        TreePath path = new TreePath(((DefaultTreeModel) helpTree.getModel())
                .getPathToRoot(TrefferNode));
        helpTree.setSelectionPath(path);
        helpTree.scrollPathToVisible(path);
    }

    /**
     * Does nothing for a node without a URL or one that shows the current page, so reselecting the
     * same node costs no reload.
     */
    private void showSelectedHelp() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) helpTree
                .getSelectionPath().getLastPathComponent();
        HelpInsert userObject = (HelpInsert) node.getUserObject();
        if (userObject.helpURL == null) {
            return;
        }
        if (!userObject.helpURL.equals(currentUrl)) {
            currentUrl = userObject.helpURL;
            ZeigeUrl(currentUrl);
        }
    }

    /*
     * Recursively walks the children of myNode looking for a node whose URL
     * equals searchURL; nodes without URL are skipped together with their
     * children. A match is remembered in TrefferNode.
     */
    private boolean treeSearch(DefaultMutableTreeNode myNode, URL searchURL,
            int depth) {
        DefaultMutableTreeNode currentNode;
        HelpInsert userObject;
        boolean bState = false;
        Enumeration it = myNode.children();

        // The loop stops at the first match, so when several nodes share a URL the first one in
        // depth-first order is chosen.
        while (it.hasMoreElements() && !bState) {
            currentNode = (DefaultMutableTreeNode) it.nextElement();
            userObject = (HelpInsert) currentNode.getUserObject();
            if (userObject.helpURL == null) {
                continue;
            }
            bState = userObject.helpURL.equals(searchURL);
            if (bState) {
                TrefferNode = currentNode;
                // Because bState is now true this ends the loop, keeping this node instead of
                // searching its children.
                continue;
            }
            if (currentNode.getChildCount() > 0) {
                bState = treeSearch(currentNode, searchURL, depth + 1);
            }
        }
        return bState;
    }

    /**
     * Reads the tree file htmlTree line by line and fills the tree with its
     * nodes. Each line starts with the level digit (0 to 3), followed by the
     * HTML file and the entry name.
     */
    private boolean createNodes(DefaultMutableTreeNode top) {
        // category and artikel hold the latest level-1 and level-2 nodes, so a level-2 line
        // attaches to the nearest level-1 line above it and a level-3 line to the nearest level-2
        // line.
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode artikel = null;
        int lastIndex;
        String subsubLevel;
        String helpName;
        // reading stops at the end of the file or at the first line shorter
        // than two characters
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                ResUtil.getResourceStream(this.htmlTree)));
        try {
            String line;
            // Example: for "1 a/intro.html Einleitung" the level is "1" and the rest is
            // "a/intro.html Einleitung"; ".html" starts at 7, so the page is substring(0, 12) =
            // "a/intro.html" and the name is substring(13) = "Einleitung".
            while (((line = reader.readLine()) != null) && (line.length() > 1)) {
                subsubLevel = line.substring(0, 1);
                line = line.substring(2, line.length());
                lastIndex = line.lastIndexOf(".html");
                // The last ".html" on the line must start after index 2 of the rest; any other
                // line is reported and skipped.
                if (lastIndex > 2) {
                    // Level 0 adds no node; it only sets the page URL of the root.
                    if (subsubLevel.equals("0")) {
                        ((HelpInsert) top.getUserObject()).helpURL = ResUtil
                                .getResourceURL(this.helpPath
                                        + line.substring(0, lastIndex + 5));
                    }
                    if (subsubLevel.equals("1")) {
                        helpName = line.substring(lastIndex + 6, line
                                .length());
                        category = new DefaultMutableTreeNode(
                                new HelpInsert(helpName, this.helpPath
                                        + line.substring(0, lastIndex + 5)));
                        top.add(category);
                    }
                    if (subsubLevel.equals("2")) {
                        helpName = line.substring(lastIndex + 6, line
                                .length());
                        artikel = new DefaultMutableTreeNode(
                                new HelpInsert(helpName, this.helpPath
                                        + line.substring(0, lastIndex + 5)));
                        // If a level-2 line comes before any level-1 line, category is null; the
                        // resulting exception is caught below and makes createNodes return false.
                        category.add(artikel);
                    }
                    if (subsubLevel.equals("3")) {
                        helpName = line.substring(lastIndex + 6, line
                                .length());
                        DefaultMutableTreeNode subartikel = new DefaultMutableTreeNode(
                                new HelpInsert(helpName, this.helpPath
                                        + line.substring(0, lastIndex + 5)));
                        artikel.add(subartikel);
                    }
                } else {
                    System.out
                            .println("ERROR: Content >>.html<< not found");
                }
            }
        } catch (java.io.IOException e) {
            System.out.println(" IOException IOE " + e);
        } catch (Exception e) {
            System.out.println(" Exception e = " + e);
            System.out.println("Wahrscheinlich fehlen die Hilfedateien");
            return false;
        }
        try {
            reader.close();
        } catch (IOException e) {
            System.out.println("IOExecption IOE " + e);
        }
        return true;
    }// createNodes

    /**
     * Needs the tree that showHelp(true) builds, because it clears topTreeNode's children in place
     * and refills them from newHtmlTree. reload makes the JTree show the new children and
     * expandRow(0) opens the first level; on a parse failure it returns false before the reload.
     */
    public boolean CreateNewTree(String newHtmlTree, String newIndexPage) {
        // first remove the Nodes again.
        this.topTreeNode.removeAllChildren();
        this.htmlTree = newHtmlTree;
        this.indexPage = newIndexPage;
        if (createNodes(topTreeNode) == false) {
            return false;
        }
        ((DefaultTreeModel) helpTree.getModel()).reload();
        helpTree.expandRow(0);
        return true;
    }

    /**
     * With true it builds the UI on the first call (while helpView is null), then shows the frame
     * and selects the remembered page; with false it only hides the frame. It touches Swing
     * components, so it must run on the Swing thread, which showHelp() ensures.
     */
    public void showHelp(boolean bState) {
        if ((bState == true) && (helpView == null)) {
            if (showWaitCursor) {
                // direkt mal eine Sanduhr
                setCursor(waitCursor);
            }

            // ab hier wird der Baum der Hilfe initialiasiert
            topTreeNode = new DefaultMutableTreeNode(new HelpInsert(
                    helpRootName, helpPath + "TRALALA"));
            // The root row is selected before the listener is added, so building the tree loads no
            // page.
            helpTree = new JTree(topTreeNode);
            helpTree.getSelectionModel().setSelectionMode(
                    TreeSelectionModel.SINGLE_TREE_SELECTION);
            helpTree.setSelectionInterval(0, 0);
            helpTree.addTreeSelectionListener(new HelpTreeSelectionListener());

            /*
             * Now the panel for the title and search in the help window. It
             * is placed north in the border layout and holds the title label
             * and the search panel.
             */
            JPanel topPanel = new JPanel();
            topPanel.setLayout(new BorderLayout());
            // the label for the title, placed north in the top panel
            JLabel titelLabel = new JLabel();

            titelLabel.setText(helpTitle);
            // Style 1 is Font.BOLD.
            titelLabel.setFont(new Font("Dialog", 1, 24));

            // and that is the middle of the panel
            JPanel panel2 = new JPanel(new BorderLayout());

            // The centre of the top panel holds the titled field and the search button; the button
            // and Enter in the field both run searchEntry.
            panel2
                    .setBorder(BorderFactory.createTitledBorder(ResUtil
                            .ReadString(hilfeProperties,
                                    "zu_suchendes_Wort")));
            JButton searchBtn = new JButton(ResUtil.ReadString(hilfeProperties,
                    "SuchenKnopfText"));
            searchBtn.setPreferredSize(new Dimension(100, 30));
            searchBtn.setBorderPainted(true);
            searchBtn.addActionListener(new SearchActionListener());
            searchTextField = new JTextField("");
            searchTextField.setMargin(new Insets(0, 2, 0, 0));
            searchTextField.addKeyListener(new HelpKeyListener());
            panel2.add(searchTextField, BorderLayout.CENTER);
            panel2.add(searchBtn, BorderLayout.EAST);

            // einhängen der Panels
            topPanel.add(titelLabel, BorderLayout.NORTH);
            topPanel.add(panel2, BorderLayout.CENTER);
            getContentPane().add(topPanel, BorderLayout.NORTH);

            // Nun der Baum mit JScrollPane in der Mitte
            JScrollPane treeScroller = new BaseScrollPane();
            // In the left panel the tree takes the remaining height, and the result list below it
            // gets its preferred height.
            treeScroller.getViewport().add(helpTree, null);
            treeScroller.setMinimumSize(new Dimension(100, 150));
            treeScroller.setBorder(BORDER_GRAY);

            // jetzt die Suchergebnisliste unten
            BaseScrollPane resultScroller = new BaseScrollPane();
            resultScroller.getViewport().add(searchResultList, null);
            resultScroller.setMinimumSize(new Dimension(100, 150));
            resultScroller.setBorder(BORDER_GRAY);
            searchResultList
                    .addListSelectionListener(new SearchListSelectionListener());
            JPanel leftPanel = new JPanel(new BorderLayout());
            leftPanel.add(treeScroller, BorderLayout.CENTER);
            leftPanel.add(resultScroller, BorderLayout.SOUTH);
            leftPanel.setBorder(BORDER_GRAY);

            // nun als Hauptkomponente den SplitPane
            JSplitPane splitPane = new JSplitPane();
            splitPane.setLeftComponent(leftPanel);
            // helpView is set here, before the tree is filled, so a failure further down must
            // reset it so that the next call rebuilds.
            helpView = new JEditorPane();

            // The custom kit loads documents synchronously, so setPage has finished when
            // PageLoader restores the cursor.
            helpView.setEditorKit(new HelpHTMLEditorKit());
            helpView.setContentType("text/html");
            helpView.setEditable(false);
            helpView.addHyperlinkListener(new HelpHyperlinkListener());

            BaseScrollPane helpScroller = new BaseScrollPane();
            helpScroller.setMaximumSize(new Dimension(1200, 1200));
            helpScroller.getViewport().add(helpView);
            splitPane.setRightComponent(helpScroller);
            getContentPane().add(splitPane, BorderLayout.CENTER);

            // On failure the method returns before setVisible, so the frame stays hidden.
            if (CreateNewTree(htmlTree, indexPage) == false) {
                helpView = null;
                return;
            }
            if (showWaitCursor) {
                setCursor(defCursor);
            }
        }// if visible
        setVisible(bState);
        if (bState == true) {
            // Runs on every showing, not only on the first build.
            selectLastAskURL();
        }
    }

    /**
     * Queues the load on the Swing thread and returns at once, so callers on any thread can use
     * it.
     */
    public void ZeigeUrl(URL url) {
        SwingUtilities.invokeLater(new SetPage(url));
    }

    /* Where the search for entries in the Index document starts. */

    public void searchEntry() {
        // Example: typing "Drucken Seite" searches only "Drucken", writes that back into the
        // field, and matches each index line whose first word contains "drucken" in any case.
        String searchString = searchTextField.getText().trim();
        int j;
        int iIndexFileLineSpace;
        int iIndexFileLineSpace2;
        String tabEntry[] = null;
        String category = null;
        String indexFileLine;
        String subPath = null;
        String desc = null;
        BufferedReader reader = null;
        // An empty query returns before the old results are cleared.
        if (searchString.length() == 0) {
            return;
        }
        // Both the list and searchResults are cleared, so list indexes keep matching
        // searchResults.
        searchResultList.removeAll();
        searchResultList.setListData(new Vector<String>());
        searchResults.removeAllElements();
        // we only want to search for one word
        j = searchString.indexOf(" ");
        if (j > 0) {
            searchString = searchString.substring(0, j);
        }
        searchTextField.setText(searchString);
        reader = new BufferedReader(new InputStreamReader(ResUtil
                .getResourceStream(helpPath + indexFile)));

        boolean bFound = false;
        try {
            // Each index line has the form "name page description" separated by spaces; a line
            // with no space, or one starting with a space, is skipped.
            while ((indexFileLine = reader.readLine()) != null) {
                iIndexFileLineSpace = indexFileLine.indexOf(" ");
                if (iIndexFileLineSpace > 0) {
                    String name = indexFileLine.substring(0,
                            iIndexFileLineSpace);
                    // Compares against the field text, which is the truncated searchString because
                    // it was written back above.
                    if (name.toLowerCase().indexOf(
                            searchTextField.getText().toLowerCase()) > -1) {
                        category = indexFileLine.substring(0,
                                iIndexFileLineSpace);
                        // Example: "Drucken sub/print.html Ausdruck erstellen" yields the name
                        // "Drucken", the page "sub/print.html" and the description " Ausdruck
                        // erstellen", which keeps its leading space.
                        indexFileLine = indexFileLine.substring(
                                iIndexFileLineSpace, indexFileLine.length())
                                .trim();
                        iIndexFileLineSpace2 = indexFileLine.indexOf(" ");
                        subPath = indexFileLine.substring(0,
                                iIndexFileLineSpace2);
                        desc = indexFileLine.substring(iIndexFileLineSpace2,
                                indexFileLine.length());
                        tabEntry = new String[3];
                        tabEntry[0] = category;
                        tabEntry[1] = subPath;
                        tabEntry[2] = desc;
                        searchResults.addElement(tabEntry);
                        bFound = true;
                    }// if
                }// if
            }// while
            reader.close();
        } catch (java.io.IOException e) {
            System.out.println(" IOException IOE 1 INDEX FILE " + e);
        }
        // Each hit is shown as its name, two spaces and the description in parentheses, so the
        // example above becomes "Drucken  (  Ausdruck erstellen )".
        if (bFound && searchResults.size() > 0) {
            searchResultsVerbose.removeAllElements();
            for (int i = 0; i < searchResults.size(); i++) {
                String currentCategory = searchResults.elementAt(i)[0];
                String currentDesc = searchResults.elementAt(i)[2];
                searchResultsVerbose.addElement(currentCategory + "  ( "
                        + currentDesc + " )");
            }// for
            searchResultList.setListData(searchResultsVerbose);
            searchResultList.updateUI();
        } else {
            // With no hits the cursor is reset before the modal dialog, so it is not busy while
            // the message waits.
            setCursor(defCursor);
            JOptionPane
                    .showMessageDialog(this, ResUtil.ReadString(
                            hilfeProperties, "Suche_Ergenbislos1"),
                            ResUtil.ReadString(hilfeProperties,
                                    "Suche_Ergenbislos2"),
                            JOptionPane.PLAIN_MESSAGE);
        }

        // Resets the busy cursor that checkKeyEvent sets before searching.
        setCursor(defCursor);
    }// searchEntry

    /**
     * Uses the list index to fetch the hit's page path from searchResults, records it, and selects
     * the tree node at helpPath plus that path. A cleared selection gives index -1 and is ignored.
     */
    private void showSearchResultEntry() {
        int curSelIndex = searchResultList.getSelectedIndex();
        if (curSelIndex > -1) {
            ExpandURL(searchResults.elementAt(curSelIndex)[1]);
            selectLastAskURL();
        }/* if */
    }

    /**
     * Returns the bare file name of the remembered page, or null if none is known. A separator is
     * stripped only after position 0: "help/sub/a.html" gives "a.html", while "/a.html" stays as
     * it is. Backslashes are checked only when there is no such '/'.
     */
    public String getLastAskUrlStr() {
        String res;

        if (this.lastAskUrlStr != null) {
            res = this.lastAskUrlStr;
        } else {
            res = "";
        }
        /*
         * falls nötig, das Directory Präfix abtrennen
         */
        if (res.lastIndexOf("/") > 0) {
            res = res.substring(res.lastIndexOf("/") + 1, res.length());
        } else {
            if (res.lastIndexOf("\\") > 0) {
                res = res.substring(res.lastIndexOf("\\") + 1, res.length());
            }
        }
        return ((res.length() > 0) ? res : null);
    }

    /*
     * by pressing the enter key when searching.
     */
    private void checkKeyEvent(KeyEvent keyEvent) {
        // Only the typed Enter character starts a search, and the busy cursor is set first;
        // searchEntry resets it.
        if (keyEvent.getKeyChar() == '\n') {
            setCursor(waitCursor);
            searchEntry();
        }// if
    }// checkKeyEvent

    /**
     * Maps a URL to helpPath plus its last path segment: a URL whose file is "/x/help/b.html"
     * gives helpPath + "b.html". Null input gives null.
     */
    private String getStringFromUrl(URL url) {
        String fullPath = null;
        if (url != null) {
            String sFile = url.getFile();
            sFile = sFile.substring(sFile.lastIndexOf("/") + 1, sFile.length());
            // es gibt ein zentrales Subdirectory als HTML-Quelle
            fullPath = helpPath + sFile;

            // Ausgabe nur im Debugmodus
            if (AppGlobals.isDebugMode) {
                System.out.println("HilfeBrowser" + " - " + "URL:= "
                        + url.getFile());
                System.out.println("HilfeBrowser" + " - " + "FullPath:="
                        + fullPath);
                System.out.println("---------------------------------------------");
            }
        }// if
        return fullPath;
    }

    /**
     * Reacts only to added paths, so clearing the selection loads nothing.
     */
    private class HelpTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            if (e.isAddedPath()) {
                showSelectedHelp();
            }
        }
    }

    private class SearchActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            searchEntry();
        }
    }

    private class HelpKeyListener extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            checkKeyEvent(e);
        }
    }

    /**
     * Disposes without clearing helpInstance, so getHelp keeps returning this frame and showHelp
     * can make it visible again.
     */
    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }

    /**
     * Registered on the root pane in createRootPane.
     */
    private class EnterActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            searchEntry();
        }
    }

    /**
     * Runs on every selection event, including those fired while the selection is still adjusting.
     */
    private class SearchListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            showSearchResultEntry();
        }
    }

    /**
     * Sets the page of the help view; used via invokeLater so that setPage
     * runs on the Swing thread.
     */
    private class SetPage implements Runnable {
        private final URL url;

        public SetPage(URL url) {
            this.url = url;
        }

        /**
         * Runs on the Swing thread; if the URL cannot be read, the error is printed and the
         * previous page stays shown.
         */
        public void run() {
            try {
                helpView.setPage(this.url);
            } catch (IOException ex) {
                System.out.println("ERROR DURING DISPLAYING HTML FILE "
                        + this.url);
            }
        }
    }

    /**
     * Loads a new page on the Swing thread and afterwards reschedules itself
     * with a null URL to restore the original cursor.
     */
    private class PageLoader implements Runnable {
        URL url;
        Cursor cursor;

        PageLoader(URL url, Cursor cursor) {
            this.url = url;
            this.cursor = cursor;
        }

        /**
         * Runs twice. The first pass loads url and requeues this object with url set to null; the
         * second pass, after the load and the paints already queued, restores the saved cursor.
         */
        public void run() {
            if (url == null) {
                // restore the original cursor
                helpView.setCursor(cursor);
                Container parent = helpView.getParent();
                parent.repaint();
            } // end if
            else {
                Document doc = helpView.getDocument();
                try {
                    helpView.setPage(url);
                } catch (IOException ioe) {
                    // A failed load puts the previous document back and beeps.
                    helpView.setDocument(doc);
                    getToolkit().beep();
                } finally {
                    // schedule the cursor to revert after
                    // the paint has happended.
                    url = null;
                    SwingUtilities.invokeLater(this);
                } // end finally
            } // end else
        } // end run
    }

    /**
     * A negative asynchronous load priority turns off background loading, so each document that
     * setPage creates loads before setPage returns.
     */
    private class HelpHTMLEditorKit extends HTMLEditorKit {
        public Document createDefaultDocument() {
            HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();
            doc.setAsynchronousLoadPriority(-1);

            return doc;
        }
    };

    /**
     * Only clicks (ACTIVATED) are handled; hovering over links does nothing.
     */
    private class HelpHyperlinkListener implements HyperlinkListener {
        public void hyperlinkUpdate(HyperlinkEvent hle) {
            if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                linkActivated(hle.getURL());
            }// if
        }
    }

    /* This is simple class that will be of type string in the hilfe tree. */
    private class HelpInsert {
        /**
         * Label of the node, returned by toString.
         */
        public String helpName;
        /**
         * Resolved once when the node is created; if it is null, treeSearch skips the node
         * together with its children and showSelectedHelp ignores it.
         */
        public URL helpURL;

        public HelpInsert(String helpName, String helpURL) {
            this.helpName = helpName;
            this.helpURL = ResUtil.getResourceURL(helpURL);
        }

        /**
         * JTree's default renderer labels each node with this string.
         */
        public String toString() {
            return this.helpName;
        }
    }

    /**
     * Used by showHelp() to build and show the window on the Swing thread from any other thread.
     */
    private class HelpShower implements Runnable {
        public void run() {
            showHelp(true);
        }
    }

    /**
     * Queued after treeSearch finds a match, so the selection happens on the Swing thread; any
     * exception while selecting is printed instead of escaping the event loop.
     */
    private class OpenTreeOnRightPosition implements Runnable {
        public void run() {
            try {
                openTreeOnRightPosition();
            } catch (Exception e) {
                System.out.println("ERROR DURING INVOKE LATER - EXPAND URL");
            }// try-catch
        }
    }

}
