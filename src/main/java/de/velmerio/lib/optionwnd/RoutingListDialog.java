/*
 * Shows routing devices in a tree whose nodes each hold a RoutingDevInfo, with a wrapped heading
 * above it and two buttons below it. The caller supplies the listeners. Tree selections and mouse
 * events go to its TreeSelectionListener and MouseAdapter. Both buttons report to one
 * ActionListener, which tells them apart through the public m_btOk and m_btCancel fields. Escape,
 * whether caught by the root pane or by the tree, clicks the cancel button, so cancelling always
 * passes through that same listener. Callers grow the tree with addNodes or addToAktuellNodes,
 * where each new child is sorted into place by its text, and they read or change the selection
 * with the getter, deselect and preselect methods.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.database.model.BaseListModel;
import de.velmerio.lib.konfigwnd.ToolTipJList;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Verwaltung aller PBX in einem Baum und Auswahlliste fuer zugetragenes Routing
public class RoutingListDialog extends JDialog {

// ----- Data members -----------------------------------------------------

  private Frame m_parent  = null ;
  /**
   * Public so the shared button listener can compare an event source against it. Its text comes
   * from strLoadButton.
   */
  public JButton m_btOk = null ;
  /**
   * cancelSelected also clicks this button in code, so it must be set by initChildren before
   * Escape can be handled.
   */
  public JButton m_btCancel = null ;

  // Daten Objekte
  private Container    thisContentPane = null;
  /**
   * An ESCTree in single selection mode, so at most one path is selected at a time.
   */
  private JTree tree = null;
  /**
   * Built from the deviceInfo given to the constructor. Nodes added with no parent, or with
   * nothing selected, go under it.
   */
  private DefaultMutableTreeNode rootNode = null;
  /**
   * View over listModel with a fixed preferred size of 230 by 200 pixels.
   */
  private JList infoList = null;
  /**
   * Holds a BaseListModel, which this assignment shows is a DefaultListModel. setInfo clears and
   * refills it.
   */
  DefaultListModel listModel = null;


  private JPanel ueberschriftPanel = null;

  // Geraeteicons
  private ImageIcon comfortIcon = null;
  /**
   * This icon and the ones around it are filled by initImages. getIconFor picks one of them by
   * device id.
   */
  private ImageIcon commanderIcon = null;
  private ImageIcon ets2104Icon = null;
  private ImageIcon compact4422Icon = null;
  private ImageIcon cp3000Icon = null;
  private ImageIcon cp5000Icon = null;
  private ImageIcon combusiIcon = null;
  private ImageIcon comfort1500Icon = null;
  private ImageIcon comfort2500Icon = null;
  private ImageIcon comfort1600Icon = null;
  private ImageIcon comfort2600Icon = null;
  private ImageIcon comfort1200Icon = null;
  private ImageIcon comfort1400Icon = null;
  /**
   * Largest height in pixels among the thirteen icons, worked out at the end of initImages. It
   * stays 0 until then.
   */
  private int maxImageHeight = 0;

  public RoutingListDialog(
      Frame m_parent,
      boolean modal,
      String strTitle,
      String Ueberschrift,
      RoutingDevInfo deviceInfo,
      String strLoadButton,
      String strCancelButton,
      TreeSelectionListener treeListener,
      ActionListener buttonListener,
      MouseAdapter mouseAdapter) {
    // JDialog's constructor builds the root pane through the overridden createRootPane, so the
    // Escape binding exists before any child is added.
    super(m_parent,strTitle,modal);
    this.m_parent = m_parent;

    // initialisiere Geraeteicons, Baum und Beschreibungsfeld
    initImages();
    initChildren(Ueberschrift,
                 deviceInfo,
                 strLoadButton,
                 strCancelButton,
                 treeListener,
                 buttonListener,
                 mouseAdapter);
  }

  /**
   * Creates the root pane, which cancels the dialog on ESC.
   * @return the root pane
   */
  protected JRootPane createRootPane() {
    JRootPane rootPane = new JRootPane();
    // Plain Escape (no modifiers) anywhere in the focused dialog window runs CancelActionListener,
    // which clicks the cancel button.
    rootPane.registerKeyboardAction(
        new CancelActionListener(),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }


  // Initialisierung dieses Dialogfensters
  void initChildren(
      String Ueberschrift,
      RoutingDevInfo deviceInfo,
      String strLoadButton,
      String strCancelButton,
      TreeSelectionListener treeListener,
      ActionListener buttonListener,
      MouseAdapter mouseAdapter) {

    // Panel for the button row. It is laid out with FlowLayout and placed at the bottom.
    JPanel sp = null;

    //Geraeteueberschrift erstellen
    JTextAreaWithoutFocus ueberschriftTextArea = new JTextAreaWithoutFocus();
    // Word wrapping on a transparent, read-only area lets a long heading break at word boundaries
    // within the panel width.
    ueberschriftTextArea.setLineWrap(true);
    ueberschriftTextArea.setWrapStyleWord(true);
    ueberschriftTextArea.setOpaque(false);
    ueberschriftTextArea.setEditable(false);
    // Insets of 5 top, 5 left, 10 bottom and 5 right leave extra space between the heading and the
    // tree.
    ueberschriftTextArea.setBorder(new EmptyBorder(5,5,10,5));
    ueberschriftTextArea.setText(Ueberschrift);

    ueberschriftPanel = new JPanel();
    ueberschriftPanel.setLayout(new BorderLayout());
    ueberschriftPanel.add(ueberschriftTextArea, BorderLayout.NORTH);

    // PBX Geraetebaum initalisieren
    rootNode = new SortInsertTreeNode(deviceInfo) ;
    tree = new ESCTree(rootNode);
    // "Angled" is a client property that the Metal look and feel reads to draw connecting lines.
    // Other looks may ignore it.
    tree.putClientProperty("JTree.lineStyle", "Angled");
    // Because of single selection, getSelectedNodeRoutingDevInfoList yields at most one entry.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new EtsTreeRenderer());
    // Both listeners are optional. A null value just skips registration.
    if (null != treeListener) {
      tree.addTreeSelectionListener(treeListener);
    }
    if (mouseAdapter != null) {
      tree.addMouseListener(mouseAdapter);
    }
    BaseScrollPane scrollPane = new BaseScrollPane(tree);

    // Dialoggroesse ermitteln und setzen
    setSize(516, 400);
    setResizable(true);
    thisContentPane = getContentPane();

    // Auf den Dialog: den Baum, Buttons und Ueberschrift legen
    thisContentPane.add(scrollPane, BorderLayout.CENTER);
    thisContentPane.add(ueberschriftPanel, BorderLayout.NORTH);
    sp = new JPanel();
    sp.setLayout(new FlowLayout());
    m_btOk = new JButton(strLoadButton);
    // Both buttons share the same listener instance.
    m_btOk.addActionListener(buttonListener);
    sp.add(m_btOk);
    m_btCancel = new JButton(strCancelButton);
    m_btCancel.addActionListener(buttonListener);
    sp.add(m_btCancel);
    thisContentPane.add(sp, BorderLayout.SOUTH);

    // Backing model of the info list. setInfo rebuilds its contents on each call.
    listModel = new BaseListModel();
    infoList =  new ToolTipJList(listModel);
    infoList.setCellRenderer(new DefaultListCellRenderer());
    Dimension d = new Dimension(230,200);
    infoList.setPreferredSize(d);

    // Dialog Position festlegen, erst nachdem die Groesse gesetzt ist
    if (null != m_parent) {
      //Dialog nachm Parent ausrichten
      Rectangle r = getBounds();
      Rectangle rp = m_parent.getBounds();
      // Centres the dialog on the parent. Example: a parent at x 100 with width 1000 and this
      // 516-wide dialog gives (1000-516)/2+100 = 342; a parent at y 50 with height 800 gives
      // (800-400)/2+50 = 250.
      r.x = (rp.width - r.width) /2 + rp.x;
      r.y = (rp.height - r.height) /2 + rp.y;
      setBounds(r);
    }
  } // End initChildren


  // Bricht den Dialog ueber den Abbrechen-Button ab
  private class CancelActionListener implements ActionListener {
    /**
     * Delegates to cancelSelected, so the Escape key and the cancel button run the same path.
     */
    public void actionPerformed(ActionEvent e) {
      cancelSelected();
    }
  }

  // Generische Listener Methoden
  private void cancelSelected() {
    // doClick fires the cancel button's action listeners with the button as source, so the
    // caller's buttonListener handles the cancel.
    m_btCancel.doClick() ;
  }


  // Geraeteicons initialisieren
  private void initImages() {
    Toolkit toolkit =  Toolkit.getDefaultToolkit();

    // The tracker watches images for this dialog. waitForAll below blocks until every added image
    // has loaded or failed, whatever id each was registered under.
    MediaTracker imageTracker = new MediaTracker(this);
    // Each image name is appended to AppGlobals.libImagesPrefix and resolved through
    // ResUtil.getResourceURL before the toolkit fetches it.
    Image comfortImg = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "COMfort.gif"));
    imageTracker.addImage(comfortImg,1);
    Image commanderImg = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "COMmander.gif"));
    imageTracker.addImage(commanderImg,2);
    Image ets2104Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "c2204.gif"));
    imageTracker.addImage(ets2104Img,3);
    Image compact4422Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "COMpact4422.gif"));
    imageTracker.addImage(compact4422Img,4);
    Image cp3000Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cp3000.gif"));
    imageTracker.addImage(cp3000Img,5);
    Image cp5000Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cp5000.gif"));
    imageTracker.addImage(cp5000Img,5);
    Image combusiImg = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "combusi.gif"));
    imageTracker.addImage(combusiImg,6);
    Image comfort1500Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf1500.gif"));
    imageTracker.addImage(comfort1500Img,7);
    Image comfort2500Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf2500.gif"));
    imageTracker.addImage(comfort2500Img,8);
    Image comfort1600Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf1600.gif"));
    imageTracker.addImage(comfort1600Img,9);
    Image comfort2600Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf2600.gif"));
    imageTracker.addImage(comfort2600Img,10);
    Image comfort1200Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf1200.gif"));
    imageTracker.addImage(comfort1200Img,9);
    Image comfort1400Img = toolkit.getImage(ResUtil.getResourceURL(AppGlobals.libImagesPrefix + "cf1400.gif"));
    imageTracker.addImage(comfort1400Img,10);

    try {
      // Blocks the calling thread, normally the one constructing the dialog, until loading
      // finishes.
      imageTracker.waitForAll();
    } catch ( InterruptedException e) {
      // On interruption the error is only printed. The icons below are still built from whatever
      // has loaded.
      System.err.println(e.toString());
    }

    comfortIcon = new ImageIcon(comfortImg);
    commanderIcon = new ImageIcon(commanderImg);
    ets2104Icon = new ImageIcon(ets2104Img);
    compact4422Icon = new ImageIcon(compact4422Img);
    cp3000Icon = new ImageIcon(cp3000Img);
    cp5000Icon = new ImageIcon(cp5000Img);
    combusiIcon = new ImageIcon(combusiImg);
    comfort1500Icon = new ImageIcon(comfort1500Img);
    comfort2500Icon = new ImageIcon(comfort2500Img);
    comfort1600Icon = new ImageIcon(comfort1600Img);
    comfort2600Icon = new ImageIcon(comfort2600Img);
    comfort1200Icon = new ImageIcon(comfort1200Img);
    comfort1400Icon = new ImageIcon(comfort1400Img);

    // Running maximum over all thirteen icon heights. Example: heights 16, 20 and 18 leave 20.
    this.maxImageHeight = 0;
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfortIcon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.commanderIcon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.ets2104Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.compact4422Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.cp3000Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.cp5000Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.combusiIcon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort1500Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort2500Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort1600Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort2600Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort1200Icon.getIconHeight());
    this.maxImageHeight = Math.max(this.maxImageHeight, this.comfort1400Icon.getIconHeight());
 }

  private int getMaxImageHeight() {
    return this.maxImageHeight;
  }

  // Untersucht den uebergebenen RoutingDevInfo nach seiner Geraete Id
  // und ermittelt anhand dessen das passende Geraeteicon
  private Icon getIconFor(RoutingDevInfo rd) {
    ImageIcon icon = null;
    // Maps numeric device ids to icons, and several ids share one icon. For example, 218, 226 and
    // 230 all give commanderIcon, and 244 or 249 gives comfort1500Icon. An id with no case, such
    // as 0, reaches the empty default and returns null.
    switch (rd.getEtsId()) {
      case 218 :
      case 226 :
      case 230 :
        icon = commanderIcon;
        break;
      case 192:
      case 193:
      case 194:
      case 221:
      case 222:
        icon = ets2104Icon;
        break;
      case 219 :
      case 220 :
      case 227 :
      case 228 :
        icon = compact4422Icon;
        break;
      case 224 :
        icon = combusiIcon;
        break;
      case 229 :
        icon = cp3000Icon;
        break;
      case 231 :
      case 232 :
      case 233 :
      case 234 :
        icon = cp5000Icon;
        break;
      case 241 :
      case 242 :
      case 243 :
        icon = comfortIcon;
        break;
      case 244 :
      case 249 :
          icon = comfort1500Icon;
          break;
       case 245 :
         icon = comfort2500Icon;
         break;
       case 250 :
         icon = comfort1600Icon;
         break;
       case 251 :
         icon = comfort2600Icon;
         break;
       // Ids 1 and 2 lie outside the 192 to 251 range used by the other cases.
       case 1 :
         icon = comfort1200Icon;
         break;
       case 2 :
         icon = comfort1400Icon;
         break;
       default :
    }
    return icon;
  }

  // Liefert den Baum-Reference
  public JTree getTree() {
    return tree;
  }

  // Haengt einen neuen Geraeteknoten an den uebergebenen Knoten,
  // ohne Knoten an den Wurzelknoten
  public void addNodes(DefaultMutableTreeNode parentNode, RoutingDevInfo info) {
    // The new node is a SortInsertTreeNode, so any children later added under it are also kept
    // sorted.
    DefaultMutableTreeNode newTreeNode = new SortInsertTreeNode(info) ;
    // A null parent means the root node.
    if (parentNode != null) {
      parentNode.add(newTreeNode);
    }
    else {
      rootNode.add(newTreeNode);
    }
    // Expansion is queued on the event dispatch thread and starts at row 0, so each call
    // re-expands the whole tree, including nodes added since.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        expandAllNodes(tree, 0, tree.getRowCount());
      }
    });
  } // end addnodes

  public DefaultMutableTreeNode getTopNode() {
    return rootNode;
  }

  /**
   * Adds under the selected node, or under the root when nothing is selected. Unlike addNodes, it
   * does not expand the tree afterwards.
   */
  public void addToAktuellNodes(RoutingDevInfo info) {
    DefaultMutableTreeNode lastSelectedPathComponent = null;
    DefaultMutableTreeNode newTreeNode = new SortInsertTreeNode(info) ;
    if (newTreeNode == null) {
      System.out.println("!!!!!!! addToAktuellNodes -> Konnte keine neue newTreeNode erstellen !!!!!!! ");
    }
    // With single selection, this is the one selected node or null.
    lastSelectedPathComponent = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    if (lastSelectedPathComponent != null) {
      lastSelectedPathComponent.add(newTreeNode);
    }
    else {
      // Wenn kein Knoten selektiert ist, den Knoten des Selektionspfads ermitteln
      // oder, falls auch dieser fehlt, den Wurzelknoten verwenden
      TreePath selectionPath = tree.getSelectionPath();
      if (selectionPath != null) {
        lastSelectedPathComponent = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
      }
      if (lastSelectedPathComponent == null) {
        lastSelectedPathComponent = rootNode;
      }
      lastSelectedPathComponent.add(newTreeNode);
    }
  }

  //Zeigt Infos zu Geraeten wie Firmwarestand und MSN an
  public void setInfo(RoutingDevInfo deviceInfo) {
    DefaultMutableTreeNode selectedNode = null;

    // Clearing first means the list only ever shows one device.
    listModel.removeAllElements();

    // With a null argument the device comes from the selected node. A node must then be selected
    // and must hold a RoutingDevInfo.
    if (deviceInfo == null) {
      selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
      deviceInfo = (RoutingDevInfo)(selectedNode.getUserObject());
    }

    // Lade Info Liste
    listModel.addElement("    " +     ResUtil.ReadString(AppGlobals.libResource,"Informationen") + "   ");
    listModel.addElement("---------------------");
    listModel.addElement(deviceInfo.getDeviceName());

    String country = deviceInfo.getCountry();
    // The country, MSN and firmware lines appear only for non-null, non-empty values. For example,
    // a country of "" adds no line.
    if (country != null && country.length() != 0) {
      listModel.addElement(ResUtil.ReadString(AppGlobals.libResource,"Laenderkennung") + " = "
                              + country);
    }

    String strMSN = deviceInfo.getMsn();
    if (strMSN != null && strMSN.length() != 0) {
      listModel.addElement("MSN                   = " + strMSN);
    }

    String strFirmware = deviceInfo.getFirmwareVersion();
    if(strFirmware != null && strFirmware.length() != 0) {
      listModel.addElement("Firmware           = " + strFirmware);
    }
  }


  // Liefert das akutelle Geraete-Object des selektierten Nodes
  public RoutingDevInfo getSelectedNodeRoutingDevInfo() {
    DefaultMutableTreeNode selNode = null;

    // Returns null when nothing is selected. Otherwise the node's user object must be a
    // RoutingDevInfo, or the cast fails.
    selNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    if (selNode == null)
      return null;
    return (RoutingDevInfo) selNode.getUserObject();
  }

  // Liefert eine Liste mit akuellen Geraete-Objecten aller selektierten Nodes
  public RoutingDevInfo[] getSelectedNodeRoutingDevInfoList() {
    // Returns null, not an empty array, when nothing is selected. Each array slot matches one
    // selected path, in the order the tree returns them.
    TreePath selectedPaths[] = tree.getSelectionPaths();

    if (selectedPaths == null || selectedPaths.length == 0)
      return null;

    RoutingDevInfo infoList[] = new RoutingDevInfo[selectedPaths.length];

    for (int i=0; i < selectedPaths.length; i++) {
      DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selectedPaths[i].getLastPathComponent();
      // A null last component leaves its slot null.
      if (selNode != null)
        infoList[i] = (RoutingDevInfo) selNode.getUserObject();
    }
    return infoList;
  }

  // Geraetenode anhand des RoutingDevInfo objects deselektieren
  public void deselectNode(final RoutingDevInfo rd) {
    // A snapshot of the selection taken now. The loop variable is final so the queued Runnable can
    // capture it.
    final TreePath selectedPaths[] = tree.getSelectionPaths();

    if (selectedPaths == null)
      return;

    for (final TreePath path : selectedPaths) {
      DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)path.getLastPathComponent();
      if (selNode != null) {

        // Matches by identity (==), not equals, so only the exact object stored in a node
        // deselects it. The loop stops at the first match.
        if (rd == (RoutingDevInfo) selNode.getUserObject()) {
          // The removal is queued on the event dispatch thread rather than done immediately, so
          // the selection still contains the path when this method returns.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            tree.getSelectionModel().removeSelectionPath(path);
            }
          });
          break;
        }
      }
    }
  }

  // Liefert den RoutingDevInfo des iten oberen Knotens vom selektierten Node
  public RoutingDevInfo getSelectedPreviousNodeRoutingDevInfo() {
    DefaultMutableTreeNode selNode = null;

    selNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    if (selNode == null)
      return null;

    // getPreviousNode gives the node just before this one in preorder. Example: root R has
    // children A (with child A1) and B. Selecting B gives A1, selecting A gives R, and selecting R
    // gives null.
    DefaultMutableTreeNode prevNode = selNode.getPreviousNode();
    if (prevNode == null) {
      return null;
    }
    return (RoutingDevInfo) prevNode.getUserObject();
  }

  // Selektiert im Dialog den Knoten mit der MSN, die uebergeben wird
  public boolean preselectMSN(String searchMSN) {
    // The search starts at the root and the first match in preorder wins.
    TreeNode findNode = findTreeNodeForMSN(rootNode, searchMSN);
    if (findNode != null) {
      // A JTree built from a TreeNode wraps it in a DefaultTreeModel, so this cast holds.
      // getPathToRoot lists the nodes from the root down to the match.
      DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
      TreePath path = new TreePath(treeModel.getPathToRoot(findNode));
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    }
    // True exactly when a node was found, selected and scrolled into view.
    return (findNode != null);
  }

  // Sucht rekursiv den Knoten, dessen Geraet die angegebene MSN hat
  public TreeNode findTreeNodeForMSN(DefaultMutableTreeNode node, String msn) {

    TreeNode returnStatus = null;
    RoutingDevInfo devInfo = null;

    // A null node yields null.
    if (null != node) {
      devInfo = (RoutingDevInfo)node.getUserObject();

      // MSN ermitteln
      if ((devInfo != null) &&
          !(devInfo.getMsn().equalsIgnoreCase(ResUtil.ReadString(AppGlobals.libResource,"ohne_MSN"))) &&
          (devInfo.getMsn().equals(msn))) {
        returnStatus = node;
      }
      // MSN wurde nicht gefunden, finde sie in den Childs!
      int i = 0;
      // Children are searched left to right, but only while nothing has matched yet. A match on
      // the node itself skips its whole subtree.
      while ((returnStatus == null) && (i < node.getChildCount())) {
        returnStatus = findTreeNodeForMSN((DefaultMutableTreeNode)node.getChildAt(i), msn);
        i++;
      }
    }// end node != null
    return returnStatus;
  }

  // Erweitert Baum komplett, um Gebaeude, Etagen und Geraete anzuzeigen
  private void expandAllNodes(JTree tree, int startingIndex, int rowCount){
    // Expanding rows adds rows below them. Example: a root with two collapsed children shows 1
    // row, and expanding row 0 makes 3. Since 3 differs from 1, the recursion then expands rows 1
    // and 2, and it continues until the count stops changing.
    for (int i = startingIndex; i < rowCount; i++){
      tree.expandRow(i);
    }
    if (tree.getRowCount() != rowCount) {
      expandAllNodes(tree, rowCount, tree.getRowCount());
    }
  }

  // Anpassungen um die neuen Child-Nodes sortiert in den Baum einzuhaengen
  private class SortInsertTreeNode extends DefaultMutableTreeNode
  {
    public SortInsertTreeNode()
    {
      super();
    }

    public SortInsertTreeNode(Object node)
    {
      super(node);
    }

    public SortInsertTreeNode(Object node, boolean allowChildren)
    {
      super(node, allowChildren);
    }

    /**
     * DefaultMutableTreeNode.add calls this with the current child count. The checks mirror the
     * parent class, but the position is chosen by text rather than by childIndex.
     */
    public void insert(MutableTreeNode newChild, int childIndex)
    {
      if(!allowsChildren)
      {
        throw new IllegalStateException("node does not allow children");
      }
      else if(newChild == null)
      {
        throw new IllegalArgumentException("new child is null");
      }
      else if(isNodeAncestor(newChild))
      {
        throw new IllegalArgumentException("new child is an ancestor");
      }

      // Detaching the node from any earlier parent first keeps it in only one place in the tree.
      MutableTreeNode oldParent = (MutableTreeNode)newChild.getParent();

      if(oldParent != null)
      {
        oldParent.remove(newChild);
      }
      newChild.setParent(this);
      // The first child goes into a new vector at childIndex, which has to be 0 for an empty
      // vector.
      if(children == null)
      {
        children = new Vector();
        children.insertElementAt(newChild, childIndex);
        return;
      }
      else
      {
        // childIndex is kept only when no existing child sorts after the new one, so through add
        // such a node lands last.
        int realIndex = childIndex;

        // vor dem ersten Kind einfuegen, das alphabetisch groesser ist
        for(int i = 0; i < children.size(); i++)
        {
          MutableTreeNode child = (MutableTreeNode)children.elementAt(i);

          // Compares node toString values, which for DefaultMutableTreeNode are the user objects'
          // toString, not the displayed toDisplayName. String.compareTo is case-sensitive.
          // Example: with children "A" and "C" and a new "B", "A" is smaller and "C" is greater,
          // so realIndex is 1, giving A, B, C.
          if (child.toString().compareTo(newChild.toString()) > 0)
          {
            realIndex = i;
            break;
          }
        }
        children.insertElementAt(newChild, realIndex);
        return;
      }
    }
  }

  // Baum, der beim Druecken der ESC-Taste den Abbrechen-Button ausloest
  private class ESCTree extends JTree {

    /**
     * JTree(TreeNode) wraps the node in a DefaultTreeModel, which preselectMSN relies on.
     */
    public ESCTree(TreeNode tn) {

      // Call the parents constructor
      super(tn);
    }

    // Ueberprueft, ob gedrueckte Taste die ESC-Taste ist
    protected void processKeyEvent(KeyEvent ke) {

      // Any key event with the Escape code clicks cancel first. Normal key handling then continues
      // through super.
      if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
        cancelSelected();

      super.processKeyEvent(ke);
    }
  };

  // Anpassungen fuer die Darstellung des Geraetebaumes
  private class EtsTreeRenderer extends DefaultTreeCellRenderer {

    public EtsTreeRenderer() {

      // Call the parents constructor
      super();
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {

      // Call the parents getTreeCellRendererComponent
      Component initialComponent = super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
      if (!(initialComponent instanceof JLabel))
        return initialComponent;

      JLabel treeCellLabel = (JLabel)initialComponent;
      // Every label gets a plain 13-point monospaced font, including nodes without device data.
      treeCellLabel.setFont(new Font("Monospaced",Font.PLAIN,13));
      if (!(value instanceof DefaultMutableTreeNode))
        return treeCellLabel;
      Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
      if (!(userObject instanceof RoutingDevInfo))
        return treeCellLabel;

      // Device nodes show toDisplayName, while sorting uses toString, so the visible text and the
      // sort key can differ.
      treeCellLabel.setText(((RoutingDevInfo)userObject).toDisplayName());

      return treeCellLabel;
    }
  }

} // End class RoutingListDialog
