/*
 * Runs the desktop application that creates, loads, saves and exports device configuration
 * documents, each held as a knowledge base of questions and answers inside an MDI child window.
 * newFile asks for a device type and a connection mode, opens the matching child document, records
 * the choices in the application properties and preloads function-key data for some devices.
 * setTitle rebuilds the window title from the active child and then uses that title text to show
 * or hide entries of the module menu, so it is called again whenever the device or connection
 * changes. A shared consent flag and dialog, used by both save and export, must be confirmed once
 * before either goes ahead.
 */
package de.velmerio.COMfort2000;

import de.velmerio.COMfort2000.Database.TranslateHotelTasten;
import de.velmerio.COMfort2000.Database.x600.TextDatHashTable;
import de.velmerio.COMfort2000.Database.x600.TextDatVector;
import de.velmerio.COMfort2000.Database.x600.TranslateView_Funktionstasten_FunktionstastenBelegen;
import de.velmerio.COMfort2000.action.ShowDialogs;
import de.velmerio.COMfort2000.konfiguration.COMfort2000KonfigTreeWnd;
import de.velmerio.COMfort2000.konfiguration.COMfortelKonfigTreeWnd;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.COMfort2000.konfiguration.KonfigManComfortel;
import de.velmerio.COMfort2000.konfiguration.KonfigManComfortelX600;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Pool;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.etsapp.TransferProperties;
import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.KonfigWnd;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.NewDialog;
import de.velmerio.lib.util.JTextAreaWithoutFocus;
import de.velmerio.lib.util.StringUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  Main application class of the COMfort2000 MDI application.
 */
public final class COMfort2000Main extends EtsApp
{
  /**
   * Device names compared with the document's Property_Device string in getTelefonType and
   * initDisplayFunktionstasten; a document whose device matches none of them is treated as the
   * 2500 type.
   */
  public static String PROP_DEV_NAME_COMFORTEL_1100 = "COMfortel 1100";
  public static String PROP_DEV_NAME_COMFORTEL_1200 = "COMfortel 1200";
  public static String PROP_DEV_NAME_COMFORTEL_1400 = "COMfortel 1400";
  public static String PROP_DEV_NAME_COMFORTEL_1500 = "COMfortel 1500";
  public static String PROP_DEV_NAME_COMFORTEL_1600 = "COMfortel 1600";
  public static String PROP_DEV_NAME_COMFORTEL_2500 = "COMfortel 2500";
  public static String PROP_DEV_NAME_COMFORTEL_2600 = "COMfortel 2600";

  /**
   * Last result of the load/save or consent dialog: 1 means go on, -1 means cancel; it starts at
   * -1.
   */
  public int eu_datenschutz_retInt = -1;
  /**
   * The consent dialog's buttons exist only while that dialog is built and shown, and are set back
   * to null afterwards so the next call creates fresh ones.
   */
  public JButton eu_datenschutz_okay = null;
  public JButton eu_datenschutz_cancel = null;
  /**
   * Once true, the consent dialog is no longer shown for the lifetime of this instance, and save
   * and export go ahead without asking.
   */
  public boolean eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt = false;

  /**
   *  Constructor of the MDI application. Instatiates a new
   *  MDI application instance with the specified command line
   *  arguments.
   *
   *@param  args  command line arguments
   */
  private COMfort2000Main(String[] args)
  {
    super();
    // Passes the concrete class to the base so it can locate this application's resources and
    // settings before the window is built.
    initApplication(args, this.getClass());
  }


  /**
   *  Main procedure that is executed for starting up the MDI application.
   *
   *@param  args  command line arguments
   */
  public static void main(String[] args)
  {
    // The instance is not kept; the base application's window holds it after construction.
    new COMfort2000Main(args);
  }


  /**
   *  Import a list of persons as specified in a smartieBook.
   *
   *@param  numbers        a list of phone numbers
   *@param  names          a list of the person's names
   *@param  separateNumber flag for separate phone number entry fields
   *@exception  LocalizedException  thrown if loading smartieBook failed.
   */
  public void importSmartiBook(String[] numbers, String[] names,
      boolean separateNumber) throws LocalizedException
  {
    // Works only on the active child, whose document must be a KonfigManCom; names must have at
    // least as many entries as numbers, because names[i] is read for each imported number.
    KonfigManCom document = (KonfigManCom) getActiveChild().getDocument();
    Pool pool = document.getKnowledgeBase().getPool("PersKWPool");
    // size counts existing entries so import stops adding once the pool reaches its maximum;
    // numbers past that point, and blank numbers, are skipped without notice.
    int size = pool.size();
    int maxNumElements = pool.getMaxNumElements();
    ListQuestion question = (ListQuestion) document.getKnowledgeBase()
        .getQuestion("TelePersKW");
    for (int i = 0; i < numbers.length; i++) {
      if ((size < maxNumElements) && (!numbers[i].trim().equals(""))) {
        // Each entry is a multi-question: sub-question 0 takes the name, 1 the number, and 2 a
        // choice between two answers.
        Question subQuestion = document.getKnowledgeBase().createSubQuestion(question);
        ((MultiQuestion) subQuestion).getQuestionAt(0).getAnswer().setText(names[i]);
        if (separateNumber) {
          ((MultiQuestion) subQuestion).getQuestionAt(1).getAnswer().setText(numbers[i]);
          Question tmpQuestion = ((MultiQuestion) subQuestion).getQuestionAt(2);
          // With separate number fields the number is stored unchanged and the first answer is
          // always chosen.
          tmpQuestion.setAnswer(tmpQuestion.getAnswerAt(0));
        }
        else {
          boolean isPbxPrefix = false;
          String textCopy = (numbers[i]).trim();
          // A leading prefix "91" to "94" and a leading '0' are stripped
          // from the number; either one selects the first answer.
          if (textCopy.indexOf("91") == 0 ||
              textCopy.indexOf("92") == 0 ||
              textCopy.indexOf("93") == 0 ||
              textCopy.indexOf("94") == 0) {
            // Example: "920301234" loses "92" to give "0301234", then its leading '0' to give
            // "301234", and selects answer 0; "301234" alone keeps its digits and selects answer
            // 1.
            textCopy = textCopy.substring(2, textCopy.length());
            isPbxPrefix = true;
          }
          if (textCopy.indexOf("0") == 0) {
            textCopy = textCopy.substring(1, textCopy.length());
            isPbxPrefix = true;
          }
          ((MultiQuestion) subQuestion).getQuestionAt(1).getAnswer().setText(textCopy);
          Question tmpQuestion = ((MultiQuestion) subQuestion).getQuestionAt(2);
          if (isPbxPrefix) {
            tmpQuestion.setAnswer(tmpQuestion.getAnswerAt(0));
          }
          else {
            tmpQuestion.setAnswer(tmpQuestion.getAnswerAt(1));
          }

        }
        // The sub-question is attached to the list question only after all its fields are set, and
        // the local count is raised to match the pool.
        document.getKnowledgeBase().addSubQuestion(subQuestion, question);
        size++;
      }
    }
    // The success dialog appears even when some numbers were skipped because the pool was full.
    ShowDialogs.SuccessfullyLoaded();
    AppGlobals.appWindow.repaint();
  }


  /**
   *  Build the application's menu.
   */
  protected void buildMenu()
  {
    // The title is set after the base has built the menu bar because setTitle reads that bar to
    // adjust the module menu.
    super.buildMenu();

    // set application title
    String newTitle = ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle");
    setTitle(newTitle);
  }


  /**
   *  Set the title of the application from the resource title, the device
   *  and PBX connection of the active child and its file name. The given
   *  title is not used. The entries of the module menu are enabled or
   *  hidden depending on the device type.
   *
   *@param  title  application specific part of window title
   */
  public synchronized void setTitle(String title)
  {
    String newTitle = ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle");

    KonfigWnd childWnd = (KonfigWnd) getActiveChild();
    if (childWnd != null) {
      EtsMdiChildInfo childInfo = (EtsMdiChildInfo) childWnd.getChildInfo();
      // The device name comes from the child's info set, not from the document itself.
      newTitle = newTitle + "  -  " + childInfo.getLoader().getInfosWait().getString("Property_Device");
      try {
        Question question = ((KonfigManCom)childWnd.getDocument()).getKnowledgeBase().getQuestion("ConnectedOnPbx");
        Answer answer = question.getAnswer();
        newTitle = newTitle + " - "+answer.getText();
      }
      catch (LocalizedException ex) {
        // If the connection question cannot be read, the title simply lacks that part.
        ex.printStackTrace();
      }

      String fName = ((childWnd).getDocument()).getPathName();
      // The path is left out while it still equals the default document name from the resources.
      if (fName != null && !fName.equals(AppGlobals.appResource.getString("KonfigName")))
      {
        newTitle += "   " + fName;
      }
    }

    super.setTitle(newTitle);

    JMenuBar tmpMenueBar = getJMenuBar();
    if (tmpMenueBar != null) {
    Component menues[] =  tmpMenueBar.getComponents();

    if (menues != null && menues.length > 2) {
    // The third menu of the bar is taken as the module menu; all later index checks rely on that
    // position.
    Component ModulMenue = menues[2];

    if (ModulMenue instanceof JMenu) {

    JMenu smod = (JMenu)ModulMenue;
    JPopupMenu  mbm = smod.getPopupMenu();
    Component MenuEintrag[] = mbm.getComponents();

    // Entries 3 and 4 are shown only when the title names none of 2600, 1600, 1200 or 1400;
    // entries 5 to 8 are also used below, so the popup is expected to hold at least nine entries.
    if (MenuEintrag.length > 3) {
      boolean enabled = true;
      if (newTitle.contains("2600")) {
        enabled = false;
      }
      if (newTitle.contains("1600")) {
        enabled = false;
      }
      if (newTitle.contains("1200")) {
        enabled = false;
      }
      if (newTitle.contains("1400")) {
        enabled = false;
      }
      MenuEintrag[3].setEnabled(enabled);
      MenuEintrag[3].setVisible(enabled);
      MenuEintrag[4].setEnabled(enabled);
      MenuEintrag[4].setVisible(enabled);

      boolean connectedOnPbx = false;
      try {
        // Connection to the PBX means the second answer (index 1) is selected; any failure,
        // including a document of another type, leaves it false.
        Question question = ((KonfigManComfortel) getActiveChild().getDocument())
                          .getKnowledgeBase().getQuestion("ConnectedOnPbx");
        Answer answer = question.getAnswer();
        if (answer == question.getAnswerAt(1)) {
          connectedOnPbx = true;
        }
      }
      catch (Exception ex1) {
      }

      // Entries 5 to 8 are changed only when the bar has more than three menus.
      if ((menues.length > 3))
      {
        // Example: a 1500 or 2500 device connected to the PBX shows all four entries; 1200, 1400,
        // 1600 and 2600 each hide one entry (5, 6, 7, 8 in that order); any other case hides all
        // four.
        if ((newTitle.contains("1500") || newTitle.contains("2500")) && connectedOnPbx)
        {
          MenuEintrag[5].setEnabled(true);
          MenuEintrag[5].setVisible(true);
          MenuEintrag[6].setEnabled(true);
          MenuEintrag[6].setVisible(true);
          MenuEintrag[7].setEnabled(true);
          MenuEintrag[7].setVisible(true);
          MenuEintrag[8].setEnabled(true);
          MenuEintrag[8].setVisible(true);
        }
        else {
          if (newTitle.contains("1200")) {
            // Set Locks
            MenuEintrag[5].setEnabled(false);
            MenuEintrag[5].setVisible(false);
            MenuEintrag[6].setEnabled(true);
            MenuEintrag[6].setVisible(true);
            MenuEintrag[7].setEnabled(true);
            MenuEintrag[7].setVisible(true);
            MenuEintrag[8].setEnabled(true);
            MenuEintrag[8].setVisible(true);
          }
          else if (newTitle.contains("1400")) {
            // Set Locks
            MenuEintrag[5].setEnabled(true);
            MenuEintrag[5].setVisible(true);
            MenuEintrag[6].setEnabled(false);
            MenuEintrag[6].setVisible(false);
            MenuEintrag[7].setEnabled(true);
            MenuEintrag[7].setVisible(true);
            MenuEintrag[8].setEnabled(true);
            MenuEintrag[8].setVisible(true);

          }

          else if (newTitle.contains("1600")) {
            // Set Locks
            MenuEintrag[5].setEnabled(true);
            MenuEintrag[5].setVisible(true);
            MenuEintrag[6].setEnabled(true);
            MenuEintrag[6].setVisible(true);
            MenuEintrag[7].setEnabled(false);
            MenuEintrag[7].setVisible(false);
            MenuEintrag[8].setEnabled(true);
            MenuEintrag[8].setVisible(true);
          }

          else if (newTitle.contains("2600")) {
            // Set Locks
            MenuEintrag[5].setEnabled(true);
            MenuEintrag[5].setVisible(true);
            MenuEintrag[6].setEnabled(true);
            MenuEintrag[6].setVisible(true);
            MenuEintrag[7].setEnabled(true);
            MenuEintrag[7].setVisible(true);
            MenuEintrag[8].setEnabled(false);
            MenuEintrag[8].setVisible(false);
          }
          else {
            // Set Locks
            MenuEintrag[5].setEnabled(false);
            MenuEintrag[5].setVisible(false);
            MenuEintrag[6].setEnabled(false);
            MenuEintrag[6].setVisible(false);
            MenuEintrag[7].setEnabled(false);
            MenuEintrag[7].setVisible(false);
            MenuEintrag[8].setEnabled(false);
            MenuEintrag[8].setVisible(false);
          }
        }

      }
    }
    }
  }
}

if (childWnd instanceof COMfortelKonfigTreeWnd) {
  if (newTitle.contains("2600") || newTitle.contains("1400")) {
    String new_target_name = ""+ResUtils.readResourceString("DisplayFunktionstastenQuest_Name");
    ((COMfortelKonfigTreeWnd) childWnd).changeNodeDisplayFuntionstastenText(new_target_name);
  }
}

  }

  /**
   *  Create and initialize the pool of child document information.
   *  Replace default values in child document information with values
   *  depending on the current locale.
   */
  protected void createChildInfos()
  {
    // Reads locale-specific values from each child info and writes them as the display names of
    // answer elements, so later documents show them.
    super.createChildInfos();

    // Key suffix is the country plus variant of the default locale, e.g. "DE" with an empty
    // variant gives "Updatenummer_DE".
    String localeName = Locale.getDefault().getCountry() + Locale.getDefault().getVariant();

    for (int i = 0; i < ChildInfos.length; i++) {
      EtsMdiChildInfo childInfo = (EtsMdiChildInfo) ChildInfos[i];

      String newUpdateNumber = null;
      String newValutaKurs = null;
      String newValutaTxt = null;
      String newPickupPrefix = null;

      // The four lookups share one try block, so a missing key stops the rest and leaves those
      // values null.
      try {
        newUpdateNumber = childInfo.getLoader().getInfosWait().getString("Updatenummer_" + localeName);
        newValutaKurs = childInfo.getLoader().getInfosWait().getString("Waehrungsbetrag_" + localeName);
        newValutaTxt = childInfo.getLoader().getInfosWait().getString("Waehrungsbezeichnung_" + localeName);
        newPickupPrefix = childInfo.getLoader().getInfosWait().getString("PickupPrefix_Default");
      }
      catch (MissingResourceException exc1) {
      }
      // When the amount is missing or the currency text is empty, both fall back to their _Default
      // keys together.
      if (newValutaKurs == null || newValutaTxt == null || newValutaTxt.length() == 0) {
        try {
          newValutaKurs= childInfo.getLoader().getInfosWait().getString("Waehrungsbetrag_Default");
          newValutaTxt = childInfo.getLoader().getInfosWait().getString("Waehrungsbezeichnung_Default");
        }
        catch (MissingResourceException exc2) {
        }
      }
      // A second fallback for the currency text alone, reached when the combined default lookup
      // above did not yield one.
      if (newValutaTxt == null || newValutaTxt.length() == 0) {
        try {
          newValutaTxt = childInfo.getLoader().getInfosWait().getString("Waehrungsbezeichnung_Default");
        }
        catch (MissingResourceException exc3) {
        }
      }

      childInfo.getLoader().getInfosWait().getInfo("Integer4Ans").Name = newValutaKurs;
      childInfo.getLoader().getInfosWait().getInfo("Name3Ans").Name = newValutaTxt;
      childInfo.getLoader().getInfosWait().getInfo("ServerRufnummerAns").Name= newUpdateNumber;
      childInfo.getLoader().getInfosWait().getInfo("ServerRufnummerAns").Name= newUpdateNumber;


      // The pickup prefix element may be absent for some devices, so it is written only when
      // found.
      ElementInfo tmpElementInfo = childInfo.getLoader().getInfosWait().getInfo("PickupPrefix3Ans");
      if (tmpElementInfo != null)
        tmpElementInfo.Name = newPickupPrefix ;

    }
  }


  /**
   *  Creates a new document. First of all a dialog is displayed that asks the
   *  user to select the device type. Basing on that decision the document
   *  child window is opened.
   */
  public void newFile()
  {
    // Returns at once unless both inProgress() and showWantToSaveDialog(true) return true.
    if (!inProgress() || !showWantToSaveDialog(true))
      return;
    // Transfer properties are cleared so nothing from an earlier document carries into the new
    // one.
    TransferProperties.getInstance().clean();
    int NumQuest = ResUtil.ReadInt(AppGlobals.appResource, "NewFileNumLines");
    String NewsTexts[] = new String[NumQuest];
    for (int i = 1; i <= NewsTexts.length; i++)
      NewsTexts[i - 1] = ResUtil.ReadString(AppGlobals.appResource, "NewFileText" + i) + "     ";

    String Title = ResUtil.ReadString(AppGlobals.appResource, "NewFileLabel");
  	String Img= ResUtil.ReadString(AppGlobals.appResource, "NewFileImage");
    String NewsQuestion = ResUtil.ReadString(AppGlobals.appResource, "NewCondition");

  	ImageIcon dialogIcon = null;
  	if (null != Img)
  	  dialogIcon = new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix + Img));

    int numChilds = ChildInfos.length;
    String[] PBX = new String[numChilds];
    int AppNr = 0;
    int connectedNamePbxNode = 0;
    // UsedPBX remembers the last choice; the device whose "PBX" resource equals it is preselected,
    // otherwise the first device.
    String pbxName = ResUtil.ReadString(AppGlobals.appProperties, "UsedPBX");
    do {
      EtsMdiChildInfo child = (EtsMdiChildInfo)ChildInfos[AppNr];
      String Name = ResUtil.ReadString(AppGlobals.appResource, child.getResourceName() + "Label");
      // A new String object per entry lets the selection below be found by identity, even when two
      // labels are equal.
      PBX[AppNr] = new String(Name);
      String connectedNamePbx = ResUtil.ReadString(AppGlobals.appResource, child.getResourceName() + "PBX");
      if (pbxName != null && pbxName.equals(connectedNamePbx))
          connectedNamePbxNode = AppNr;
    } while (++AppNr < numChilds);

    String Typ = PBX[0];

    JCheckBox   check = new JCheckBox(NewsQuestion, true);
    check.setVisible(false);
    JComboBox PBXen = new JComboBox();
    PBXen.setEditable(false);
    for (int i = 0; i < PBX.length; i++)
      PBXen.addItem(PBX[i]);
    PBXen.setSelectedItem( PBX[connectedNamePbxNode] );

    String NewsConnect[];
    int numConnectQuest = ResUtil.ReadInt(AppGlobals.appResource, "connectedToPbxNumLines");
    NewsConnect = new String[numConnectQuest];
    for (int i = 1; i <= NewsConnect.length; i++)
      NewsConnect[i - 1] = ResUtil.ReadString(AppGlobals.appResource, "connectedToPbxText" + i) + "     ";

    String NewsConnectCaption[];
    int numConnectQuestCaption = ResUtil.ReadInt(AppGlobals.appResource, "connectedToPbxCaptionNumLines");
    NewsConnectCaption = new String[numConnectQuestCaption];
    for (int i = 1; i <= NewsConnectCaption.length; i++)
      NewsConnectCaption[i - 1] = ResUtil.ReadString(AppGlobals.appResource, "connectedToPbxCaptionText" + i) + "     ";
    JComboBox connectedChoice = new JComboBox();
    connectedChoice.setEditable(false);
    for (int i = 0; i < NewsConnect.length; i++) {
      connectedChoice.addItem(NewsConnect[i]);
    }
    // A stored ConnectedOnPbx value is reused only when it is all digits and lies within the list,
    // e.g. "1" with two entries selects the second.
    if(AppGlobals.appProperties != null){
      String swap=(String)AppGlobals.appProperties.get("ConnectedOnPbx");
      if (swap !=null && swap.matches("\\d+")){
          int connectedSelectIndex = Integer.parseInt(swap);
          if (connectedChoice.getItemCount() > connectedSelectIndex)
              connectedChoice.setSelectedIndex(connectedSelectIndex);
      }
  }
    // Rows are texts + 3 + captions + 1, which equals the components added below: texts, a blank,
    // the device list, two blanks and the captions; e.g. 2 texts and 1 caption give 7 rows.
    JPanel panel = new JPanel(new GridLayout(NewsTexts.length + 3 +numConnectQuestCaption + 1, 1));
    for (int i = 0; i < NewsTexts.length; i++) {
      JLabel lab = new JLabel(NewsTexts[i]);
      lab.setSize(100, lab.getHeight());
      panel.add(lab);
    }
    JLabel lab = new JLabel("");
    panel.add(lab);
    panel.add(PBXen);
    JLabel lab_space1 = new JLabel("");
    panel.add(lab_space1);
    JLabel lab_space2 = new JLabel("");
    panel.add(lab_space2);
      for (int i = 0; i < NewsConnectCaption.length; i++) {
        JLabel labCaption = new JLabel(NewsConnectCaption[i]);
        labCaption.setSize(100, labCaption.getHeight());
        panel.add(labCaption);
      }
      // only one device type: no dialog, the second connection entry is preselected
      if (numChilds == 1) {
        // With one device type the dialog is skipped, so the second connection choice is forced
        // instead of any stored one.
        connectedChoice.setSelectedIndex(1);
      }
if (numChilds > 1) {
  NewDialog nDialog = new NewDialog(panel, connectedChoice, check);
  // A negative result means the user cancelled, and no document is created.
  int result = nDialog.showDialog(dialogIcon, Title);
  if (result < 0)
    return;
}

    Object selectPBX =  PBXen.getSelectedItem();
    if (null != selectPBX)  {
      // The firmware version is cleared before the new document is created.
      AppGlobals.appProperties.setProperty("FirmWareVersion", "");
      EtsMdiChildInfo child = null ;
      AppNr = 0;
      // The combo box returns the very object added, so identity comparison finds the index of the
      // chosen device.
      do {
    	if (selectPBX == PBX[AppNr])
    	  break;
      } while (++AppNr < numChilds);
      child = (EtsMdiChildInfo) ChildInfos[AppNr];

      addNewDocument(child);
      setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));


      String connectedNamePbx = ResUtil.ReadString(AppGlobals.appResource, child.getResourceName() + "PBX");
      // Remembers the chosen device so the next new document preselects it.
      ResUtil.WriteString(AppGlobals.appProperties, "UsedPBX", connectedNamePbx);
    }


    MdiChild activeChild = getActiveChild();
    if (null != activeChild) {
      KnowledgeBase kb = ((KonfigManCom) activeChild.getDocument()).getKnowledgeBase();
      try {
        Question question = kb.getQuestion("ConnectedOnPbx");
        // Index 1 of the connection list maps to the second answer (connected) and is stored as
        // "1"; every other index maps to the first answer, removes unused tree entries and is
        // stored as "0".
        switch (connectedChoice.getSelectedIndex()) {
          case 1:
            question.setAnswer(question.getAnswerAt(1));
            if(AppGlobals.appProperties != null){
              AppGlobals.appProperties.put("ConnectedOnPbx","1");
            }
          break;
          default:
            question.setAnswer(question.getAnswerAt(0));
            (( COMfort2000KonfigTreeWnd)getActiveChild()).clearUnUsedTreeEntrys();
            if( AppGlobals.appProperties != null ){
              AppGlobals.appProperties.put("ConnectedOnPbx","0");
          }
        }
      } catch (LocalizedException e) {
        e.printStackTrace();
      }
    }
    // Called again after the connection answer is set, so the title and module menu entries
    // reflect it.
    setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));

    initDisplayFunktionstasten();

    if (isTelefonOEM_Produkt_and_NONE_Systel()) {
       ((COMfortelKonfigTreeWnd) getActiveChild()).clearUnUsedTreeEntrys(true);
    }
  }// End new File

  /**
   * Builds a key-to-rows table from sixteen embedded text lines and loads it into the document's
   * function-key settings, but only for the 2600 and 1400 device names.
   */
  private void initDisplayFunktionstasten()
  {
    // Holt die Konfiguration
    KnowledgeBase kb = ((KonfigManCom)((KonfigWnd)getActiveChild()).getDocument()).getKnowledgeBase();

    // Erzeugt ein internes Hashtable-Objekt
    TextDatHashTable fktKeyCF2Dat = new TextDatHashTable("fkt_keys.cf2");

    // als String-Feld angelegt
    String strCF2Dat[] = new String[16];
    strCF2Dat[0]  = "1; 1;64114";
    strCF2Dat[1]  = "--------------------------------------------------";
    strCF2Dat[2]  = "Name   : A:/data/db/cfg/fkt_keys.wrk";
    strCF2Dat[3]  = "Version: COMfortel 2600 - V0.1A 0 - 0";
    strCF2Dat[4]  = "--------------------------------------------------";
    strCF2Dat[5]  = "    2;    1";
    strCF2Dat[6]  = "10001;0;121;105;0;0;0;0;0;0;0;0;;AB/VMB/SD;;;";
    strCF2Dat[7]  = "10001;0;120;104;0;0;0;0;0;0;0;0;;Powerdial;;;";
    strCF2Dat[8]  = "10001;0;119;46;0;0;0;0;0;0;0;0;;Terminruf;;;";
    strCF2Dat[9]  = "10001;0;118;34;0;0;0;0;0;0;0;0;;Pick-up;;;";
    strCF2Dat[10] = "10001;0;116;103;0;0;2;0;0;0;0;0;;CLIR;;;";
    strCF2Dat[11] = "10001;0;115;106;0;0;0;0;0;0;0;0;;Memo;;;";
    strCF2Dat[12] = "10001;0;114;36;0;0;0;0;0;0;0;0;;Projekt;;;";
    strCF2Dat[13] = "10001;0;113;18;0;0;0;0;0;0;0;0;;Gesprächsliste;;;";
    strCF2Dat[14] = "10000;0;Extension 0";
    strCF2Dat[15] = "    1; 1;21327";

    // Durchsucht das String-Feld strCF2Dat[] nach dem String-Muster:
    //^                          - an Anfang der Zeile (ohne voranstehender Leerstellen)
    //(\\d+                      - mindestens mit einer Ziffer beginnend
    //.*)                        - beliebige weitere Zeichen

    for (int i=0;i<strCF2Dat.length;i++)
    {
      String nextZeile=strCF2Dat[i];
      // Only lines whose trimmed text begins with a digit are parsed; the dashed lines and the
      // Name and Version lines are skipped.
      if(nextZeile!=null && Pattern.compile("^(\\d+.*)").matcher(nextZeile.trim()).find())
      {
        // tokenize ist eine Methode von de.velmerio.lib.util.StringUtil
        String[] result =StringUtil.tokenize(nextZeile, ";");

        // wenn es diesen key schon gibt und Daten drinnen stehen, dann anhängen
        if(fktKeyCF2Dat.check(result[0])!=null && fktKeyCF2Dat.check(result[0]).size()!=0)
        {
          // Rows sharing a first field, such as the eight rows starting with 10001, are appended
          // to the same vector under that key.
          fktKeyCF2Dat.get(result[0]).add(result);
        }
        else
        {
          // sonst einen neuen TextDatVector Eintrag erzeugen
          TextDatVector cf2 = new TextDatVector("fkt_keys.cf2");
          cf2.add(result);
          fktKeyCF2Dat.put(result[0],cf2);
        }

      }
    } // End for

    try {
      String tmpDev = kb.getString("Property_Device");
      // For any other device the parsed table is built but not applied.
      if(tmpDev != null && tmpDev.equals(PROP_DEV_NAME_COMFORTEL_2600) || tmpDev != null && tmpDev.equals(PROP_DEV_NAME_COMFORTEL_1400)){
         new TranslateView_Funktionstasten_FunktionstastenBelegen(false,false,null).
                   loadFromWithInnerConfigDatas(kb,fktKeyCF2Dat);
      }
    } catch (Exception ex) { ex.printStackTrace();}
  }

  /**
   *  Saves the active document. Hotel keys are translated before saving.
   *
   *@param  askForName flag if prompting the user for filename is required.
   *@return <code>true</code> if document was successfully saved,
   *        <code>false</code> else.
   */
  public boolean saveChild(boolean askForName)
  {
    // Hotel keys are translated into the knowledge base before the base class writes the file, so
    // the saved data contains the result.
    MdiChild childWnd = getActiveChild();
    if (null != childWnd) {
        TranslateHotelTasten.translateHotelTasten(((KonfigManCom)childWnd.getDocument()).getKnowledgeBase());
    }
    // The child must be a COMfort2000KonfigTreeWnd; after saving, its tree returns to the root
    // entry.
    boolean result = super.saveChild(askForName);
    if (null != childWnd) {
      ((COMfort2000KonfigTreeWnd)childWnd).selectRootEntryInTree();
    }
    return result;
  }


  /**
   *  Loads the specified file into a new instance of an
   *  MdiChild window.
   *
   *@param  In     filename
   *@param  Append optional flag for appending the data from the file
   *        in an already opened MdiChild window.
   */
  public void loadChild(String In, boolean Append)
  {
    // Transfer properties are cleared before loading so no values from an earlier document reach
    // the new one.
    TransferProperties.getInstance().clean();
    super.loadChild(In, Append);
    // After the base load the active child is taken as the loaded document and its unused tree
    // entries are removed.
    MdiChild childWnd = getActiveChild();
    // entferne nicht benutzte Baumeinträge
    if(childWnd!=null) {
        ((COMfort2000KonfigTreeWnd)childWnd).clearUnUsedTreeEntrys();
    }
}


  /**
   *  Called after loading thread has finished loading a document.
   *  Unused tree entries of a COMfortel child window are cleared.
   */
  protected void doLoadingFinished(boolean Append)
  {
    // Runs after the loading thread finishes; only COMfortel tree windows get their unused entries
    // cleared here.
    super.doLoadingFinished(Append);

    MdiChild childWnd = getActiveChild();
    if (childWnd instanceof COMfortelKonfigTreeWnd) {
      ((COMfortelKonfigTreeWnd)childWnd).clearUnUsedTreeEntrys();
    }
  }


/**
  *  Export aktuelle Konfiguration nach COMfortel
  *
  */
 public void exportToX600Action(AppGlobals.TELEFON_TYPE tt)
 {
   // Exports the active document for the given phone type; nothing happens without an active
   // child.
   int usedXtensionModuls = 0;
   KonfigManComfortelX600 manCFA = new KonfigManComfortelX600();
   MdiChild child = ((EtsApp)AppGlobals.appWindow).getActiveChild();
   if (child != null) {
       try {
         boolean connectedOnPbx = false;
         KonfigManComfortel doc = (KonfigManComfortel)((KonfigWnd)getActiveChild()).getDocument();
         Question question = doc.getKnowledgeBase().getQuestion("ConnectedOnPbx");
         Answer answer = question.getAnswer();
         if (answer == question.getAnswerAt(1))
         {
           connectedOnPbx = true;
         }


         String tmpDev = ((KonfigManCom)child.getDocument()).getKnowledgeBase().getString("Property_Device");
         // Export needs the consent dialog confirmed once; a cancel there ends the export before
         // any file is chosen.
         if(!eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt)
         {
           showEuDatenschutzDialog();
           if(!eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt)
           {
             return;
           }
         }
         File f = ((EtsApp)AppGlobals.appWindow).saveDocumentFileChooser();
         if (null == f) return; // no file chosen
         InfoPreloader ip = null;

         // Only the 1200, 1400, 1600 and 2600 types select a pair of hardware and text resource
         // bundles here.
         if (tt == AppGlobals.TELEFON_TYPE.COMfortel1200) {
           ip = new InfoPreloader(
             "de.velmerio.COMfort2000.ResFiles.COMfortel1200HW",
             "de.velmerio.COMfort2000.ResFiles.COMfortel1200Txt");
         }
         if (tt == AppGlobals.TELEFON_TYPE.COMfortel1400) {
           ip = new InfoPreloader(
               "de.velmerio.COMfort2000.ResFiles.COMfortel1400HW",
               "de.velmerio.COMfort2000.ResFiles.COMfortel1400Txt");
         }
         if (tt == AppGlobals.TELEFON_TYPE.COMfortel1600) {
           ip = new InfoPreloader(
               "de.velmerio.COMfort2000.ResFiles.COMfortel1600HW",
               "de.velmerio.COMfort2000.ResFiles.COMfortel1600Txt");
         }
         if (tt == AppGlobals.TELEFON_TYPE.COMfortel2600) {
           ip = new InfoPreloader(
               "de.velmerio.COMfort2000.ResFiles.COMfortel2600HW",
               "de.velmerio.COMfort2000.ResFiles.COMfortel2600Txt");
         }
         // The preloader is run before export so the chosen bundles are loaded when the document
         // is written.
         ip.run();
         if (!manCFA.exportDocumentToFile(f, ip, doc.getKnowledgeBase(), tt )) {
           // A false result from the export shows the library's cannot-save message as an error
           // dialog.
           JOptionPane.showMessageDialog(this, ResUtil.ReadString(AppGlobals.libResource, "CantSaveLabel"),
               ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel"), JOptionPane.ERROR_MESSAGE);
         }

       }
       catch (LocalizedException ex3) {
         usedXtensionModuls = 0;
         // Failures that raise a LocalizedException are shown with their localized message under
         // the application title.
         JOptionPane.showMessageDialog(this, ex3.getLocalizedMessage(),
             ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"),
             JOptionPane.ERROR_MESSAGE);
       }
   }
 }


  /**
   * Reads the first sub-question of TeleModule and parses its text with Integer.decode, so "2"
   * gives 2, "0x10" gives 16 and "010" gives 8; any failure prints the trace and returns 0.
   */
  public int getXtensionModulCount() {
    int usedXtensionModuls = 0;

    try {
      KnowledgeBase kb = ((KonfigManCom)((EtsApp)AppGlobals.appWindow).getActiveChild().getDocument()).getKnowledgeBase();
      MultiQuestion mQ = (MultiQuestion)kb.getQuestion("TeleModule");
      String modulCount = mQ.getQuestionAt(0).getAnswer().getText();
      usedXtensionModuls = Integer.decode(modulCount).intValue();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return usedXtensionModuls;
  }


  /**
   * Maps the active document's Property_Device string to a phone type by exact match with the name
   * constants; a name matching none of them yields the 2500 type.
   */
  public AppGlobals.TELEFON_TYPE getTelefonType() {

    KnowledgeBase kBase = ((KonfigManCom)((EtsApp)AppGlobals.appWindow).getActiveChild().getDocument()).getKnowledgeBase();
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_1100) )
      return AppGlobals.TELEFON_TYPE.COMfortel1100;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_1200) )
      return AppGlobals.TELEFON_TYPE.COMfortel1200;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_1400) )
      return AppGlobals.TELEFON_TYPE.COMfortel1400;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_1500) )
      return AppGlobals.TELEFON_TYPE.COMfortel1500;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_1600) )
      return AppGlobals.TELEFON_TYPE.COMfortel1600;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_2500) )
      return AppGlobals.TELEFON_TYPE.COMfortel2500;
    if(kBase.getString("Property_Device").equals(PROP_DEV_NAME_COMFORTEL_2600) )
      return AppGlobals.TELEFON_TYPE.COMfortel2600;

    // unbekanntes Gerät
    return AppGlobals.TELEFON_TYPE.COMfortel2500;
  }

  /**
   * True only when the active document's type equals the given one.
   */
  public boolean isTelefonType(AppGlobals.TELEFON_TYPE test_tt){

    if(getTelefonType() == test_tt) {
      return true;
    }

    return false;
  }

/**
 * isTelefonOEM_Produkt
 *
 * @return boolean true, wenn die Variante der Default-Locale ISKRATEL ist,
 * sonst false.
 */
  public boolean isTelefonOEM_Produkt() {
    // True only when the default locale has a non-empty variant equal to the string tested here;
    // an empty variant gives false.
    if(java.util.Locale.getDefault().getVariant()!=null)
    {
      if(java.util.Locale.getDefault().getVariant().length()>0)
      {
        if(java.util.Locale.getDefault().getVariant().equals("ISKRATEL"))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * isTelefonOEM_Produkt_and_NONE_Systel
   *
   * @return boolean true, wenn die Variante der Default-Locale ISKRATEL ist,
   * sonst false.
   */
  public boolean isTelefonOEM_Produkt_and_NONE_Systel() {
    // Same test as isTelefonOEM_Produkt; newFile uses it to remove further tree entries after
    // creating a document.
    if(java.util.Locale.getDefault().getVariant()!=null)
    {
      if(java.util.Locale.getDefault().getVariant().length()>0)
      {
        if(java.util.Locale.getDefault().getVariant().equals("ISKRATEL"))
        {
          return true;
        }
      }
    }
    return false;
  }


  public boolean isDebug_OEM_Produkt(){
    return true;
  }

  /**
   * showLoadSaveDialog
   *
   * @param load boolean
   * @return int
   * override wegen Hinzufügen von DS-Dialog
   */
  protected int showLoadSaveDialog(boolean load) {
    // The result is stored in the shared field; a 1 in save mode, but not in load mode, also
    // requires the consent dialog, whose result then replaces it.
    eu_datenschutz_retInt = super.showLoadSaveDialog(load);
    if (eu_datenschutz_retInt == 1 && !load) {
      eu_datenschutz_retInt = showEuDatenschutzDialog();
    }
    return eu_datenschutz_retInt;
  }

  /**
   * showEuDatenschutzDialog
   *
   * Zeigt den Datenschutz-Dialog, solange er nicht einmal mit OK bestätigt
   * wurde. Der OK-Button wird erst freigegeben, wenn "OK" eingegeben wurde.
   *
   * @return int 1 bei Bestätigung, sonst -1
   */
  private int showEuDatenschutzDialog()
  {
    // After a first confirmation no dialog is shown, and the last stored result is returned
    // unchanged.
    if (eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt == false)
    {

      // Erzeuge Buttons und properties
        eu_datenschutz_okay = new JButton(ResUtil.ReadString(AppGlobals.libResource, "OKLabel"));
        // Custom buttons replace the option pane's own buttons, so each one passes itself to the
        // enclosing pane as that pane's value.
        eu_datenschutz_okay.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            getOptionPane( (JComponent) ae.getSource()).setValue(eu_datenschutz_okay);
          }
        });
        // Zu Beginn nicht anklickbar, nur wenn OK eingetragen wurde
        eu_datenschutz_okay.setEnabled(false);

        eu_datenschutz_cancel = new JButton(ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"));
        eu_datenschutz_cancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            getOptionPane( (JComponent) ae.getSource()).setValue(eu_datenschutz_cancel);
          }
        });

      String dialogTitle = ResUtil.ReadString(AppGlobals.appResource, "EU_DATENSCHUTZ");
      String[] szDialogTexte = ResUtil.ReadStringArray(AppGlobals.appResource, "EU_DATENSCHUTZ_TEXT");

      String szOk_text = ResUtil.ReadString(AppGlobals.appResource, "EU_DATENSCHUTZ_OK_TEXT");
      JLabel lab1 = new JLabel(szOk_text);
      final JTextField eu_ok_eingabefeld = new JTextField(4);
      // Beobachte Änderungen im der Eingabe, Reagiere nicht erst bei Verlassen des Eingabefeldes
      eu_ok_eingabefeld.getDocument().addDocumentListener( new DocumentListener()
      {
        protected void update() {
          // Runs on every insert, removal or change, so OK is enabled as soon as the typed text,
          // in any letter case, is exactly "OK"; surrounding spaces keep it disabled.
          eu_datenschutz_okay.setEnabled(eu_ok_eingabefeld.getText().toUpperCase().equals("OK") );
        }
        public void insertUpdate(DocumentEvent e) { update(); }
        public void removeUpdate(DocumentEvent e) { update(); }
        public void changedUpdate(DocumentEvent e) { update(); }

      });

      JPanel inputPanel = new JPanel(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = gbc.HORIZONTAL;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;

      int numTexts  = 0;
      // Each resource text gets its own row across both columns, and gridy moves down one row per
      // text.
      if (null != szDialogTexte && 0 < szDialogTexte.length)
      {
        numTexts = szDialogTexte.length;
        for (int i = 0; i < numTexts; i++)
        {
          JTextAreaWithoutFocus tmpTextArea1 = new JTextAreaWithoutFocus();
          tmpTextArea1.setOpaque(false);    //Hintergrund
          tmpTextArea1.setText(szDialogTexte[i]);
          tmpTextArea1.setEditable(false);
          tmpTextArea1.setEnabled(false);
          inputPanel.add(tmpTextArea1, gbc);
          gbc.gridy = gbc.gridy + 1;
        }
      }
      // Eingabefeld Ueberschrift
      gbc.gridwidth = 1;
      gbc.anchor = gbc.EAST;
      gbc.fill = gbc.NONE;
      gbc.gridx = 0;
      // After the texts one row is left empty, then a blank label takes the next, then the prompt
      // and the input field share the following row, the field 20 pixels to the right.
      gbc.gridy++;
      inputPanel.add(new JLabel(""), gbc);
      gbc.gridy++;
      inputPanel.add(lab1, gbc);
      gbc.gridx = 1;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(0, 20, 0, 0);
      inputPanel.add(eu_ok_eingabefeld, gbc);

      // Option index 0 is the OK button and 1 the cancel button; closing the window returns
      // JOptionPane.CLOSED_OPTION.
      eu_datenschutz_retInt = AuerJOptionPane.showOptionDialog
          (COMfort2000Main.this, inputPanel,
           dialogTitle,
           JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
           null, new Object[] {eu_datenschutz_okay, eu_datenschutz_cancel},
           eu_datenschutz_okay);

       // Index 0 ist der OK-Button, 1 der Abbrechen-Button
       if(eu_datenschutz_retInt == JOptionPane.CLOSED_OPTION || eu_datenschutz_retInt == 1){
               // Cancel and close both become -1, so callers need to check only for 1.
               eu_datenschutz_retInt = -1;
       }
       else{
            eu_datenschutz_retInt = 1;
            // Only a confirmation sets the flag, so a cancelled dialog appears again on the next
            // save or export.
            eu_datenschutz_wurde_schon_einmal_mit_ok_bestaetitgt = true;
       }

       eu_datenschutz_okay = null;
       eu_datenschutz_cancel = null;
    }

    return eu_datenschutz_retInt;
  }

  /**
   * Climbs the parent chain recursively until it reaches a JOptionPane; the component must sit
   * inside one, because every parent on the way is cast to JComponent.
   */
  protected JOptionPane getOptionPane (JComponent parent)
  {
    JOptionPane pane = null;
    if (!(parent instanceof JOptionPane)) {
      pane = getOptionPane( (JComponent) parent.getParent());
    } else {
      pane = (JOptionPane) parent;
    }
    return pane;
  }

}
// End COMfort2000Main MDI application class
