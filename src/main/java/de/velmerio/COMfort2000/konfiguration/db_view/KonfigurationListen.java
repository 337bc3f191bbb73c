/*
 * Builds a settings page of checkboxes that edits single-bit flags held in two byte-array answers
 * of a MultiQuestion. fillDisplay reads bytes 0 to 2 of question 0's array and byte 3 of question
 * 1's array, makes one SingleFktObject per flag and lays the visible rows into panelCenter through
 * one shared GridBagConstraints. saveToDoc rebuilds those same bytes from the checkbox states and
 * writes the arrays back. The four Vectors link the two methods: saveToDoc reads them by position,
 * so fillDisplay must have run and built them in the same order, under the same device and pbx
 * conditions. init must run before fillDisplay so that panelCenter exists.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.UnConv;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 *         Derives from BaseQuestionDbView
 */
public class KonfigurationListen extends BaseQuestionDbView {
  /** Anruferliste: Externe Gespräche ohne Rufnummer. */
  private int EXT_OHNE_RUFNR = 0x01;
  /** Anruferliste: Externe Gespräche mit Rufnummer. */
  private int EXT_MIT_RUFNR = 0x02;
  /** Anruferliste: Interne Gespräche. */
  private int INTERNER_RUF = 0x04;
  /** Anruferliste: Alarmgespräche. */
  private int ALARM_RUF = 0x08;
  /** Anruferliste: Türgespräche. */
  private int TUER_RUF = 0x10;
  /** Anruferliste: Rufe, die von einem anderen TN angenommen werden. */
  private int ANDERER_TN = 0x20;
  /** Anruferliste: Sonstige Rufe. */
  private int SONSTIGER_RUF = 0x80;
  /** Index der Funktion in dem Frame. */
  private int ANRUFERLISTE = 0;
  /** Index der Funktion in dem Frame. */
  private int GESPRAECHSLISTE = 1;
  /** Index der Funktion in dem Frame. */
  private int WAHLWIEDERHOLUMGSLISTE = 2;
  /** Index der Funktion in dem Frame. */
  private int TELEFONBUCHLISTE = 3;
  /** TUS: Notrufnummer bereithaltem für Wahl. */
  private int NOTRUF_AKTIV = 0x01;
  /** TUS: Interne Rufnummern für Wahl aktiv. */
  private int INTERNE_NR_AKTIV = 0x02;
  /** TUS: Rufnummern des TK-Analgen-Interene-Telefonbuch für Wahl bereithalten. */
  private int TK_ANALGEN_TB_AKTIV = 0x04;
  /** TUS: Telefonbucheinträge Lokal aktiv. */
  private int LOKALES_TB_AKTIV = 0x08;
  /** TUS: Voicemailbox-Eintrag für Wahl aktiv. */
  private int VOICEMAILBOX = 0x10;

  /**
   * Grid-bag panel shown inside a scroll pane; fillDisplay empties it and refills it on every
   * call.
   */
  protected JPanel panelCenter;
  /**
   * Seven entries for byte ANRUFERLISTE, whose positions 0 to 6 match bits 0x01, 0x02, 0x04, 0x08,
   * 0x10, 0x20 and 0x80; saveToDoc relies on this order.
   */
  private Vector alleAnrufer;
  /**
   * Six entries for byte GESPRAECHSLISTE, matching bits 0x01, 0x02, 0x04, 0x08, 0x10 and 0x80 in
   * that order.
   */
  private Vector alleGespraeche;
  /**
   * Four entries for byte WAHLWIEDERHOLUMGSLISTE, matching bits 0x02, 0x04, 0x10 and 0x80 in that
   * order.
   */
  private Vector alleWahlwiderholungen;
  /**
   * Three to five entries for byte 3 of question 1: bits 0x01, 0x02 and 0x04 always, then 0x08
   * when the device is not the 1100 constant, then 0x10 when connectedOnLinuxPbx is also true.
   */
  private Vector alleTBSelections;
  /**
   * Starts as true and keeps its previous value if reading ConnectedOnPbx throws; saveToDoc tests
   * it again to know whether a fifth phonebook entry exists.
   */
  private boolean connectedOnLinuxPbx = true;

  /**
   * Pairs one checkbox with a resource-keyed label; constructing it may add a row to panelCenter
   * as a side effect, using and advancing the caller's constraints.
   */
  private class SingleFktObject {
    /**
     * saveToDoc reads this checkbox even when its row was never added, so a hidden flag is written
     * back with the state it was loaded with.
     */
    JCheckBox fktAvailable = new JCheckBox();

    /**
     * This form always adds the row to the panel.
     */
    public SingleFktObject(String fktKey, boolean value,
        GridBagConstraints c) {
      super();
      init(fktKey, value, c, true);
    }

    /**
     * With useLabel false, the checkbox is built and preselected but nothing is added to the panel
     * and the row counter does not move.
     */
    public SingleFktObject(String fktKey, boolean value,
        GridBagConstraints c, boolean useLabel) {
      super();
      init(fktKey, value, c, useLabel);
    }

    private void init(String fktKey, boolean value, GridBagConstraints c,
        boolean useLabel) {
      // Preselects the box from the flag read out of the document, so an unchanged page saves the
      // same bits back.
      fktAvailable.setSelected(value);
      JLabel fktLabel = new JLabel(ResUtils.readResourceString(fktKey));

      // gridy is advanced only inside this branch, so hidden objects leave no empty rows in the
      // grid.
      if (useLabel) {
        c.gridx = 0;
        c.gridy++;
        // The empty label fills column 0, placing the text in column 1 under the heading and the
        // checkbox in column 2.
        panelCenter.add(new JLabel(""), c);

        c.gridx++;
        panelCenter.add(fktLabel, c);

        c.gridx++;
        panelCenter.add(fktAvailable, c);
      }
    }
  }

  /**
   * Fill Display.
   */
  protected void fillDisplay() {
    // Clearing the panel and replacing the Vectors lets repeated calls rebuild the page without
    // duplicate rows or stale objects.
    panelCenter.removeAll();

    alleAnrufer = new Vector();
    alleGespraeche = new Vector();
    alleWahlwiderholungen = new Vector();
    alleTBSelections = new Vector();
    
    // Only writes debug output; the layout does not depend on this branch.
    if (((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel() && 
        ((COMfort2000Main)AppGlobals.appWindow).isDebug_OEM_Produkt())
    {
        System.out.println("None systel - use standard isdn features :=" + Locale.getDefault().getVariant());
    }
    
    // Is comfort-el 1100 connected on a linux based pbx?
    try {
      Question actQuestion = quest.getKnowledgeBase().getQuestion("ConnectedOnPbx");
      // The flag is true when the current answer is not the same object as the first possible
      // answer; the comparison is by reference.
      connectedOnLinuxPbx = (actQuestion.getAnswer() != actQuestion.getAnswerAt(0)); 
    } catch (LocalizedException e1) {
      // On failure the flag keeps its previous value, which is true on the first call.
      e1.printStackTrace();
    }
    
    try {
      // One constraints object is carried through the whole layout, and every heading, separator
      // and row advances its gridy, so the order of these statements is the order of the rows on
      // screen.
      GridBagConstraints c = new GridBagConstraints();

      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.weightx = 1;
      c.weighty = 1;
      c.insets = new Insets(0, 0, 0, 0);
      
      boolean containingSections = true;
      
      c.gridx = 0;
      c.gridy = 0;
      // The heading spans columns 0 and 1.
      c.gridwidth = 2;
      panelCenter.add(new JLabel(ResUtils.readResourceString(
          "KonfigurationListenQuest_Anruferliste")), c);
      // Reset so that the next cells take a single column again.
      c.gridwidth = 1;

      // Separator
      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 3;
      // The separator spans all three columns and is stretched; width and fill are reset
      // afterwards so the checkboxes are not stretched.
      c.fill = GridBagConstraints.BOTH;
      panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
      c.gridwidth = 1;
      c.fill = GridBagConstraints.NONE;
      
      // Assign the localized text to the proper objects of the array
      if (((COMfort2000Main)AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel()) {
        // For this product type, only the first and last caller-list rows are shown and the later
        // section headings are left out; the hidden objects are still built and saved.
        containingSections = false;
      }

      // The first and last entries use the three-argument constructor, so they are shown whatever
      // containingSections is.
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferlisteexterne"
              + "Gespraeche", readFromDoc(ANRUFERLISTE,
              EXT_OHNE_RUFNR), c));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferlisteinterne"
              + "Gespraeche", readFromDoc(ANRUFERLISTE,
              EXT_MIT_RUFNR), c, containingSections));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferliste"
              + "Rufnummerunbekannt", readFromDoc(ANRUFERLISTE,
              INTERNER_RUF), c, containingSections));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferliste"
              + "Alarmgespraeche", readFromDoc(ANRUFERLISTE,
              ALARM_RUF), c, containingSections));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferliste"
              + "Tuergespraeche", readFromDoc(ANRUFERLISTE,
              TUER_RUF), c, containingSections));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferliste"
              + "angenommene"
              + "Rufe", readFromDoc(ANRUFERLISTE,
              ANDERER_TN), c, containingSections));
      alleAnrufer.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Anruferliste"
              + "Sonstige", readFromDoc(ANRUFERLISTE,
              SONSTIGER_RUF), c));

      // Separator
      if (containingSections) {
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        
        // Gespraechslisten
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 2;
        panelCenter.add(new JLabel(ResUtils.readResourceString(
            "KonfigurationListenQuest_Gespraechsliste")), c);
        c.gridwidth = 1;

        // Separator
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        
      }

      // Every entry in this section follows containingSections, so when it is false the whole
      // section is hidden.
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechslisteexterne"
              + "Gespraeche", readFromDoc(GESPRAECHSLISTE,
              EXT_OHNE_RUFNR), c, containingSections));
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechslisteinterne"
              + "Gespraeche", readFromDoc(GESPRAECHSLISTE,
              EXT_MIT_RUFNR), c, containingSections));
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechsliste"
              + "Rufnummerunbekannt", readFromDoc(GESPRAECHSLISTE,
              INTERNER_RUF), c, containingSections));
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechsliste"
              + "Alarmgespraeche", readFromDoc(GESPRAECHSLISTE,
              ALARM_RUF), c, containingSections));
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechsliste"
              + "Tuergespraeche", readFromDoc(GESPRAECHSLISTE,
              TUER_RUF), c, containingSections));
      alleGespraeche.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Gespraechsliste"
              + "Sonstige", readFromDoc(GESPRAECHSLISTE,
              SONSTIGER_RUF), c, containingSections));

      // Separator
      if (containingSections) {
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        
        // Wahlwiederholungen
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 2;
        panelCenter.add(new JLabel(ResUtils.readResourceString(
            "KonfigurationListenQuest_Wahlwiederholungsliste")), c);
        c.gridwidth = 1;

        // Separator
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
      }

      // This section has no entries for 0x01 or 0x08; the order 0x02, 0x04, 0x10, 0x80 is what
      // saveToDoc expects.
      alleWahlwiderholungen.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Wahlwiederholungs"
          + "liste" + "externe" + "Gespraeche", 
          readFromDoc(WAHLWIEDERHOLUMGSLISTE,
              EXT_MIT_RUFNR), c, containingSections));
      alleWahlwiderholungen.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Wahlwiederholungs"
          + "liste" +"interne" + "Gespraeche",
          readFromDoc(WAHLWIEDERHOLUMGSLISTE,
              INTERNER_RUF), c, containingSections));
      alleWahlwiderholungen.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Wahlwiederholungs"
          + "liste" + "Tuergespraeche", 
          readFromDoc(WAHLWIEDERHOLUMGSLISTE,
              TUER_RUF), c, containingSections));
      alleWahlwiderholungen.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Wahlwiederholungs"
          + "liste" + "Sonstige", readFromDoc(WAHLWIEDERHOLUMGSLISTE,
              SONSTIGER_RUF), c, containingSections));

      // Separator
      if (containingSections) {
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        
        // Telefonbuchliste
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 2;
        panelCenter.add(new JLabel(ResUtils.readResourceString(
            "KonfigurationListenQuest_Telefonbuchliste")), c);
        c.gridwidth = 1;

        // Separator
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), c);
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
      }

      // These entries read question 1 rather than question 0, always at byte index 3.
      alleTBSelections.addElement(new SingleFktObject(
          "KonfigurationListenQuest_Notrufnummern",
          readFromDocTbSelection(TELEFONBUCHLISTE, NOTRUF_AKTIV), c,
          containingSections));
      alleTBSelections.addElement(new SingleFktObject(
          "KonfigurationListenQuest_InterneNummern",
          readFromDocTbSelection(TELEFONBUCHLISTE, INTERNE_NR_AKTIV), c,
          containingSections));
      alleTBSelections.addElement(new SingleFktObject(
          "KonfigurationListenQuest_TelefonbuchTkAnlage",
          readFromDocTbSelection(TELEFONBUCHLISTE, TK_ANALGEN_TB_AKTIV), c,
          containingSections));
      
      // If getString returns null, the equals call below throws and the catch block reports it.
      String actDevice = quest.getKnowledgeBase().getString("Property_Device"); 
      // For the 1100 device only three phonebook entries exist; saveToDoc repeats this same test
      // before reading positions 3 and 4.
      if (!actDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1100)) {
        alleTBSelections.addElement(new SingleFktObject(
            "KonfigurationListenQuest_TelefonbuchLokal",
            readFromDocTbSelection(TELEFONBUCHLISTE, LOKALES_TB_AKTIV), c,
            containingSections));
        // The voicemailbox entry is only shown if a linux based pbx was found
        if (connectedOnLinuxPbx) {
          // Built only here, so position 4 exists only when the device test and this flag both
          // passed.
          alleTBSelections.addElement(new SingleFktObject(
              "KonfigurationListenQuest_Voicemailbox",
              readFromDocTbSelection(TELEFONBUCHLISTE, VOICEMAILBOX), c,
              containingSections));
        }
      }

      // Refreshes the page after its components were rebuilt.
      panelMain.updateUI();
    } catch (Exception ex) {
      // Any exception during the build is shown as a dialog, for example an index beyond a short
      // byte array in readFromDoc. Its toString is passed to ResUtil as the text to look up, and
      // rows added before the failure stay on the page.
      JOptionPane.showMessageDialog(
          AppGlobals.appWindow, ResUtil.ReadString(
              AppGlobals.appResource, ex.toString()));
    }
  }

  /**
   * Write back values edeted in the display inti the Database.
   * @return true.
   */
  public boolean saveToDoc() {
    byte[] mask;
    // Question 0 holds the three list bytes at indexes 0, 1 and 2.
    Answer answer = ((MultiQuestion) quest).getQuestionAt(0).getAnswer();

    // If the answer is not a byte array, nothing is written for these three bytes.
    if (answer instanceof ByteArrayAnswer) {
      mask = ((ByteArrayAnswer) answer).getValue();

      // Each flag is a distinct single bit and the value starts at zero, so adding them equals
      // OR-ing them. For example, positions 0, 2 and 4 selected give 0x01 + 0x04 + 0x10 = 0x15.
      int newMask = 0;

      if (((SingleFktObject) alleAnrufer.elementAt(0)).fktAvailable
          .isSelected()) {
        newMask = EXT_OHNE_RUFNR;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(1)).fktAvailable
          .isSelected()) {
        newMask += EXT_MIT_RUFNR;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(2)).fktAvailable
          .isSelected()) {
        newMask += INTERNER_RUF;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(3)).fktAvailable
          .isSelected()) {
        newMask += ALARM_RUF;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(4)).fktAvailable
          .isSelected()) {
        newMask += TUER_RUF;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(5)).fktAvailable
          .isSelected()) {
        newMask += ANDERER_TN;
      }
      if (((SingleFktObject) alleAnrufer.elementAt(6)).fktAvailable
          .isSelected()) {
        newMask += SONSTIGER_RUF;
      }
      // The whole byte is replaced by the rebuilt value, so bit 0x40, which has no checkbox, is 0
      // after saving.
      mask[ANRUFERLISTE] = UnConv.unITB0(newMask);

      newMask = 0;

      if (((SingleFktObject) alleGespraeche.elementAt(0)).fktAvailable
          .isSelected()) {
        newMask = EXT_OHNE_RUFNR;
      }
      if (((SingleFktObject) alleGespraeche.elementAt(1)).fktAvailable
          .isSelected()) {
        newMask += EXT_MIT_RUFNR;
      }
      if (((SingleFktObject) alleGespraeche.elementAt(2)).fktAvailable
          .isSelected()) {
        newMask += INTERNER_RUF;
      }
      if (((SingleFktObject) alleGespraeche.elementAt(3)).fktAvailable
          .isSelected()) {
        newMask += ALARM_RUF;
      }
      if (((SingleFktObject) alleGespraeche.elementAt(4)).fktAvailable
          .isSelected()) {
        newMask += TUER_RUF;
      }
      if (((SingleFktObject) alleGespraeche.elementAt(5)).fktAvailable
          .isSelected()) {
        newMask += SONSTIGER_RUF;
      }
      // With no entry for 0x20 here, bits 0x20 and 0x40 of this byte are 0 after saving.
      mask[GESPRAECHSLISTE] = UnConv.unITB0(newMask);

      newMask = 0;

      if (((SingleFktObject) alleWahlwiderholungen.elementAt(0)).fktAvailable
          .isSelected()) {
        newMask = EXT_MIT_RUFNR;
      }
      if (((SingleFktObject) alleWahlwiderholungen.elementAt(1)).fktAvailable
          .isSelected()) {
        newMask += INTERNER_RUF;
      }
      if (((SingleFktObject) alleWahlwiderholungen.elementAt(2)).fktAvailable
          .isSelected()) {
        newMask += TUER_RUF;
      }
      if (((SingleFktObject) alleWahlwiderholungen.elementAt(3)).fktAvailable
          .isSelected()) {
        newMask += SONSTIGER_RUF;
      }
      // Only 0x02, 0x04, 0x10 and 0x80 can be set in this byte; all other bits are written as 0.
      mask[WAHLWIEDERHOLUMGSLISTE] = UnConv.unITB0(newMask);

      ((ByteArrayAnswer) answer).setValue(mask);
    }

    // Question 1 holds the phonebook flags at index 3.
    answer = ((MultiQuestion) quest).getQuestionAt(1).getAnswer();

    if (answer instanceof ByteArrayAnswer) {
      mask = ((ByteArrayAnswer) answer).getValue();

      int newMask = 0;

      if (((SingleFktObject) alleTBSelections.elementAt(0)).fktAvailable
          .isSelected()) {
        newMask = NOTRUF_AKTIV;
      }
      if (((SingleFktObject) alleTBSelections.elementAt(1)).fktAvailable
          .isSelected()) {
        newMask += INTERNE_NR_AKTIV;
      }
      if (((SingleFktObject) alleTBSelections.elementAt(2)).fktAvailable
          .isSelected()) {
        newMask += TK_ANALGEN_TB_AKTIV;
      }
      
      String actDevice = quest.getKnowledgeBase().getString("Property_Device");
      // This must match the test in fillDisplay, otherwise elementAt(3) would refer to an entry
      // that was never built.
      if (!actDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1100)) {
        if (((SingleFktObject) alleTBSelections.elementAt(3)).fktAvailable
            .isSelected()) {
          newMask += LOKALES_TB_AKTIV;
        }
        // connectedOnLinuxPbx is tested first, so elementAt(4) is never evaluated when the fifth
        // entry was not built.
        if (connectedOnLinuxPbx && ((SingleFktObject) alleTBSelections.elementAt(4)).fktAvailable
            .isSelected()) {
          newMask += VOICEMAILBOX;
        }
      }
      
      // On the 1100 device, bits 0x08 and 0x10 are not added and so are written as 0.
      mask[TELEFONBUCHLISTE] = UnConv.unITB0(newMask);
      ((ByteArrayAnswer) answer).setValue(mask);
    }
    // Always returns true; when an answer is not a byte array, that part is skipped silently.
    return true;
  }

  /**
   * Initialisation of the object.
   */
  protected void init() {
    // Base initialisation runs first, because panelMain is used on the next lines.
    super.init();
    // This panel must exist before fillDisplay runs, because fillDisplay starts by calling
    // removeAll on it.
    panelCenter = new JPanel(new GridBagLayout());
    panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
  }

  /**
   * Auxiliary function which reads from a DbDoc document.
   *
   * @param index
   *          the index inside the DbDoc document.
   * @param mask
   *          the mask relevant for the dialog.
   * @return the selection.
   */
  private boolean readFromDoc(int index, int mask) {
    // Returns false when question 0's answer is not a byte array.
    boolean selected = false;
    byte[] mask1;

    Answer answer = ((MultiQuestion) quest).getQuestionAt(0).getAnswer();
    
    if (answer instanceof ByteArrayAnswer) {

      mask1 = ((ByteArrayAnswer) answer).getValue();

      // The byte is sign-extended, but a single-bit test still works. For example, byte -128 gives
      // 0xFFFFFF80, and 0xFFFFFF80 & 0x80 = 0x80, which is selected. An index beyond the array
      // length throws.
      if ((mask1[index] & mask) == mask) {
          selected = true;
      }
    } 
    return selected;
  }
  
  /**
   * Auxiliary function which reads from a DbDoc document.
   *
   * @param index
   *          the index inside the DbDoc document.
   * @param mask
   *          the mask relevant for the dialog.
   * @return the selection.
   */
  private boolean readFromDocTbSelection(int index, int mask) {
    // Returns false when question 1's answer is not a byte array.
    boolean selected = false;
    byte[] mask1;
    
    Answer answer = ((MultiQuestion) quest).getQuestionAt(1).getAnswer();
    
    if (answer instanceof ByteArrayAnswer) {

      mask1 = ((ByteArrayAnswer) answer).getValue();

      // This is the same all-bits test as in readFromDoc, applied to question 1's array;
      // fillDisplay calls it only with index 3.
      if ((mask1[index] & mask) == mask) {
        selected = true;
      }
    }
    return selected;
  }
}
