/*
 * Edits the ring-signal assignment for up to ten call groups and ten MSN numbers. Each row pairs a
 * digit-only number field with a melody choice: either a built-in melody or a ringtone file name
 * from the SD card list. Values are stored in the three byte arrays of the MultiQuestion `quest`.
 * Question 0 holds the numbers and built-in melody indices, question 1 holds the file-name records
 * for groups, and question 2 holds them for MSNs. `init` runs first; `fillDisplay` then rebuilds
 * every row widget from those arrays, and `saveToDoc` writes the widgets back.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.RufNrExtraktor;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.AppGlobals.TELEFON_TYPE;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.ui.textfield.DefaultInsertChecker;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Question 0 layout as used below: group row n occupies bytes 6n to 6n+5, with the number in the
 * first 4 bytes and the melody index at 6n+5. MSN row n starts at SIGMSN_OFFSET with a stride of
 * SIGMSN_STRUCTLEN.
 */
public class KonfigurationSignalisierungDefiniert extends BaseQuestionDbView
{

  /**
   * File-name record per row for COMfortel2500/1500/1100: byte 0 is the "file name in use" flag,
   * and the name is at bytes 1 to 13, so bytes 14 and 15 are never written here.
   */
  private static int SIGWAV_STRUCTLEN = 16; // X25XX, X15XX, X110
  private static int SIGWAV_FILENAMEOFFSET = 1;
  private static int SIGWAV_FILENAMELEN = 13;

  /**
   * File-name record for the other phone types: flag at byte 0, name at bytes 1 to 24.
   */
  private static int SIGWAV_X600_STRUCTLEN = 64;// X600, X40X
  private static int SIGWAV_X600_FILENAMEOFFSET = 1;
  private static int SIGWAV_X600_FILENAMELEN = 24;// inkl. FÃ¼llzeichen

  /**
   * 60 equals ten group rows times 6 bytes, so the MSN block begins right after the last group
   * row.
   */
  private static int SIGMSN_OFFSET = 60;
  /**
   * Each MSN row is 40 number bytes plus the melody index at offset 41. For example, row 1 has its
   * number at 102..141 and its melody byte at 60+41+42 = 143.
   */
  private static int SIGMSN_STRUCTLEN = 42;
  private static int SIGMSN_MELODIEINDEXOFFSET = 41;

  protected JPanel panelCenter;

  private JButton ringToneSyncButton;
  /**
   * Stays empty when the phone is an OEM product without a system telephone, because `fillDisplay`
   * then adds no group rows.
   */
  private Vector gruppenVector;
  private Vector msnVector;

  /**
   * Refreshed from the main window at the start of each `fillDisplay`; it selects the record size
   * and ringtone directory.
   */
  TELEFON_TYPE telefon_type = TELEFON_TYPE.COMfortel2500; // Default

  /**
   * Its length is the boundary in every melody combo: indices below it are built-in melodies, and
   * indices at or above it are file names.
   */
  private String[] melodienList;

  @Override
  protected void init()
  {
    super.init();

    // Built from one resource line split at spaces; must be set before any SingleSignalDefObject
    // is created, since those read it.
    melodienList = AppGlobals.docResource.readStringArrayInSingleLine("KSQ_MELODIEN_LIST", " ");

    panelCenter = new JPanel(new GridBagLayout());
    panelMain.add(panelCenter, BorderLayout.CENTER);
  }

  @Override
  protected void fillDisplay()
  {
    // `fillDisplay` also runs again after a ringtone sync, so old widgets are removed first to
    // avoid duplicate rows.
    panelCenter.removeAll();

    telefon_type = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();

    try
    {
      this.gruppenVector = new Vector();
      // Exactly ten group rows are created here; the layout loop later reads elements 0 to 9 under
      // the same condition.
      if (!((COMfort2000Main) AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
      {
        for (int i = 0; i < 10; i++)
        {
          String text = ResUtils.readResourceString("KonfigurationSignalisierungQuest_RufGruppe") + " "
              + (i + 1);
          // Group numbers are limited to 4 digits, matching the 4 bytes each group row has in
          // question 0.
          gruppenVector
              .add(new SingleSignalDefObject(text, 4, RufNrExtraktor.getGrpNummern(quest), false));
        }
      }

      this.msnVector = new Vector();
      for (int i = 0; i < 10; i++)
      {
        String text = ResUtils.readResourceString("KonfigurationSignalisierungQuest_RufMsn") + " "
            + (i + 1);
        // MSN input is limited to 24 digits, while 40 bytes are reserved per row in question 0.
        msnVector
            .add(new SingleSignalDefObject(text, 24, RufNrExtraktor.getExtNummern(quest), true));
      }

      GridBagConstraints groupBagConst = new GridBagConstraints();
      groupBagConst.anchor = GridBagConstraints.WEST;
      groupBagConst.fill = GridBagConstraints.NONE;
      groupBagConst.weightx = 1;
      groupBagConst.weighty = 1;
      groupBagConst.insets = new Insets(5, 5, 5, 5);

      // The sync row is only placed for these models and occupies grid row 0, so the group rows
      // start below it.
      if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400)
      {
        // RingTone-Label vorne dran
        groupBagConst.gridx = 0;
        groupBagConst.gridy = 0;
        groupBagConst.gridwidth = 1;
        panelCenter.add(new JLabel(AppGlobals.docResource
            .readString("RingToneAktualisierung_Text")), groupBagConst);
        groupBagConst.gridx = 1;

        // Button RingTone_Sync
        AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
        // Runs after a ringtone sync; the work is posted to the Swing event thread.
        Runnable onSync = new Runnable()
        {
          @Override
          public void run()
          {
            // Saving first keeps unsaved edits, because `fillDisplay` discards every widget and
            // reloads from the arrays. The rebuilt melody combos then list the newly synced files.
            SwingUtilities.invokeLater(new Runnable()
            {
              @Override
              public void run()
              {
                // Antwortmaske
                saveToDoc();
                fillDisplay();
                panelCenter.updateUI();
              }
            });
          }
        };

        // Same model-to-directory mapping as in SingleSignalDefObject, so the button syncs the
        // folder whose files the combos list.
        switch (telefon_type)
        {
          case COMfortel2600:
          {
            ringToneSyncButton = new VoiceMailSyncButton(quest, "CF2600/RINGTONE", onSync);
          }
            break;
          case COMfortel1400:
          {
            ringToneSyncButton = new VoiceMailSyncButton(quest, "CF1400/RINGTONE", onSync);
          }
            break;
          default:
          {
            ringToneSyncButton = new VoiceMailSyncButton(quest, "CF2500/RINGTONE", onSync);
          }
            break;
        }

        panelCenter.add(ringToneSyncButton, groupBagConst);

      }

      // Systemtelefon und EDL nicht bei NO_SYSTEL OEM-Telefonen
      if (!((COMfort2000Main) AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
      {
        // form to the right and down
        for (int i = 0; i < 10; i++)
        {
          // The number goes into the combo editor rather than being selected, since it need not be
          // one of the offered values.
          SingleSignalDefObject object = (SingleSignalDefObject) this.gruppenVector.elementAt(i);
          object.rufNrCombo.getEditor()
              .setItem((readFromDoc_Rufnummer( /* isGroup */true, i)));
          this.readFromDoc_SelectComboIndex(/* isGroup */true, i, object.melodyCombo);
          groupBagConst.gridx = 0;
          // When no sync row was added, gridy is still GridBagConstraints.RELATIVE (-1), so the
          // first increment yields row 0.
          groupBagConst.gridy = groupBagConst.gridy + 1;
          this.panelCenter.add(object.label, groupBagConst);
          groupBagConst.gridx = groupBagConst.gridx + 1;
          this.panelCenter.add(object.rufNrCombo, groupBagConst);
          groupBagConst.gridx = groupBagConst.gridx + 1;
          this.panelCenter.add(object.melodyCombo, groupBagConst);
        }
      }

      // form to the right and down
      try
      {
        // MSN rows are only shown when the ConnectedOnPbx answer differs from its first possible
        // answer.
        Question connectedOnPbx = quest.getKnowledgeBase().getQuestion("ConnectedOnPbx");
        if (!connectedOnPbx.getAnswer().equals(connectedOnPbx.getAnswerAt(0)))
        {
          groupBagConst.gridx = 0;
          groupBagConst.gridy = groupBagConst.gridy + 1;
          groupBagConst.gridwidth = 3;
          // The separator spans all three columns and fills its cell; fill and width are reset
          // afterwards so the following rows are not stretched.
          groupBagConst.fill = GridBagConstraints.BOTH;
          panelCenter.add(new JSeparator(SwingConstants.HORIZONTAL), groupBagConst);
          groupBagConst.fill = GridBagConstraints.NONE;
          groupBagConst.gridwidth = 1;

          for (int i = 0; i < 10; i++)
          {
            SingleSignalDefObject object = (SingleSignalDefObject) this.msnVector.elementAt(i);
            object.rufNrCombo.getEditor()
                .setItem((readFromDoc_Rufnummer( /* isGroup */false, i)));
            this.readFromDoc_SelectComboIndex(/* isGroup */false, i, object.melodyCombo);
            groupBagConst.gridx = 0;
            groupBagConst.gridy = groupBagConst.gridy + 1;
            this.panelCenter.add(object.label, groupBagConst);
            groupBagConst.gridx = groupBagConst.gridx + 1;
            this.panelCenter.add(object.rufNrCombo, groupBagConst);
            groupBagConst.gridx = groupBagConst.gridx + 1;
            this.panelCenter.add(object.melodyCombo, groupBagConst);
          }
        }

      }
      catch (LocalizedException exception)
      {
        // A missing ConnectedOnPbx question only skips the MSN rows; the group rows already added
        // stay visible.
        exception.printStackTrace();
      }
    }
    catch (Exception exception)
    {
      // Any other failure is shown to the user, using the exception text as the resource key.
      JOptionPane.showMessageDialog(AppGlobals.appWindow,
          ResUtil.ReadString(AppGlobals.appResource, exception.toString()));
    }
  }

  @Override
  public boolean saveToDoc()
  {
    // Assumes `quest` is a MultiQuestion whose first three sub-questions hold ByteArrayAnswers;
    // the arrays are modified in place.
    MultiQuestion multiQuestion = (MultiQuestion) quest;
    Question q0 = multiQuestion.getQuestionAt(0);
    Question q1 = multiQuestion.getQuestionAt(1);
    Question q2 = multiQuestion.getQuestionAt(2);
    ByteArrayAnswer a0 = (ByteArrayAnswer) q0.getAnswer();
    ByteArrayAnswer a1 = (ByteArrayAnswer) q1.getAnswer();
    ByteArrayAnswer a2 = (ByteArrayAnswer) q2.getAnswer();
    byte[] bytes = a0.getValue();
    byte[] bytes1 = a1.getValue();
    byte[] bytes2 = a2.getValue();

    // Bytes auf Anfang.
    for (int a = 0; a < bytes.length; a++)
      bytes[a] = 0;
    // All three arrays are cleared so that slots not rewritten below do not keep values from an
    // earlier save.
    for (int a = 0; a < bytes1.length; a++)
      bytes1[a] = 0;
    for (int a = 0; a < bytes2.length; a++)
      bytes2[a] = 0;

    // Rows are packed: only non-empty rows take a slot. If rows 0 and 2 are filled, they are
    // stored in slots 0 and 1, and after the next `fillDisplay` they appear as rows 0 and 1.
    int actualIndex = 0;

    // allgemeine rufgruppen
    if (!((COMfort2000Main) AppGlobals.appWindow).isTelefonOEM_Produkt_and_NONE_Systel())
    {
      for (int i = 0; i < this.gruppenVector.size(); i++)
      {
        SingleSignalDefObject object = (SingleSignalDefObject) this.gruppenVector.elementAt(i);
        String value = object.rufNrCombo.getEditor().getItem().toString();
        if ((value != null) && (value.length() > 0)) // Nur wenn Eintrag vorhanden
        {
          byte[] hexBytes = StringByteConv.getStringBytes(value, 4);
          // Slot k's group number goes to bytes 6k to 6k+3; for k = 2 that is bytes 12 to 15.
          System.arraycopy(hexBytes, 0, bytes, 6 * actualIndex, 4);

          int melodyIndex = object.melodyCombo.getSelectedIndex();
          // For example, with 8 built-in melodies, index 9 is the second ringtone file and index 3
          // is built-in melody 3.
          if (melodyIndex >= this.melodienList.length) // Melodienindex oder Filename?
          {
            if ((telefon_type == TELEFON_TYPE.COMfortel2500) ||
                (telefon_type == TELEFON_TYPE.COMfortel1500) ||
                (telefon_type == TELEFON_TYPE.COMfortel1100))
            {
              // Marks this slot's record in question 1 as holding a file name; the record size
              // depends on the phone model.
              bytes1[actualIndex * SIGWAV_STRUCTLEN] = 1;
            }
            else
            {
              bytes1[actualIndex * SIGWAV_X600_STRUCTLEN] = 1;
            }

            // ByteMelodiNameWERT
            String wavFileName = object.melodyCombo.getSelectedItem().toString();
            // The name is copied without padding and cut to the record's name length, so 13 or 24
            // bytes at most.
            byte[] dpMelodyNameBytes = StringByteConv
                .getStringBytes(wavFileName, wavFileName.length());
            if ((telefon_type == TELEFON_TYPE.COMfortel2500) ||
                (telefon_type == TELEFON_TYPE.COMfortel1500) ||
                (telefon_type == TELEFON_TYPE.COMfortel1100))
            {
              System.arraycopy(dpMelodyNameBytes, 0, bytes1, actualIndex * SIGWAV_STRUCTLEN
                  + SIGWAV_FILENAMEOFFSET, Math.min(dpMelodyNameBytes.length, SIGWAV_FILENAMELEN));
            }
            else
            {
              System
                  .arraycopy(dpMelodyNameBytes, 0, bytes1, actualIndex * SIGWAV_X600_STRUCTLEN
                      + SIGWAV_X600_FILENAMEOFFSET, Math.min(dpMelodyNameBytes.length, SIGWAV_X600_FILENAMELEN));
            }
            // Nur bei Filenamen Melodi auf 0 setzen
            bytes[5 + 6 * actualIndex] = 0;
          }
          else
          // // Zurueckzaehlen bei Bytepos 5 von 0 - 9
          {
            // A built-in melody is stored as an index byte at 6k+5; for slot 2 that is byte 17.
            bytes[5 + 6 * actualIndex] = UnConv.unITB0(melodyIndex);
          }

          actualIndex++;
        }
      }
    }

    // MSN RufNummern
    actualIndex = 0;
    // MSN slots are numbered from 0 again and packed the same way as groups, but they use question
    // 2 for file-name records.
    for (int i = 0; i < this.msnVector.size(); i++)
    {
      SingleSignalDefObject object = (SingleSignalDefObject) this.msnVector.elementAt(i);
      String value = object.rufNrCombo.getEditor().getItem().toString();
      if ((value != null) && (value.length() > 0)) // Nur wenn Eintrag vorhanden
      {
        byte[] rufNummer40Bytes = StringByteConv.getStringBytes(value, 40);
        // For slot 0 the number fills bytes 60 to 99, and the melody byte follows at 101.
        System.arraycopy(rufNummer40Bytes, 0, bytes, SIGMSN_OFFSET + SIGMSN_STRUCTLEN * actualIndex,
            40);

        // Same decision as for groups: an index past the built-in list selects a file name.
        if (object.melodyCombo.getSelectedIndex() >= this.melodienList.length) // Melodienindex
        // oder
        // Filename?
        {
          if ((telefon_type == TELEFON_TYPE.COMfortel2500) ||
              (telefon_type == TELEFON_TYPE.COMfortel1500) ||
              (telefon_type == TELEFON_TYPE.COMfortel1100))
          {
            bytes2[actualIndex * SIGWAV_STRUCTLEN] = 1;
          }
          else
          {
            bytes2[actualIndex * SIGWAV_X600_STRUCTLEN] = 1;
          }

          // ByteMelodiNameWERT
          String wavFileName = object.melodyCombo.getSelectedItem().toString();
          byte[] dpMelodyNameBytes = StringByteConv.getStringBytes(wavFileName, wavFileName.length());
          if ((telefon_type == TELEFON_TYPE.COMfortel2500) ||
              (telefon_type == TELEFON_TYPE.COMfortel1500) ||
              (telefon_type == TELEFON_TYPE.COMfortel1100))
          {
            System.arraycopy(dpMelodyNameBytes, 0, bytes2, actualIndex * SIGWAV_STRUCTLEN
                + SIGWAV_FILENAMEOFFSET, Math.min(dpMelodyNameBytes.length, SIGWAV_FILENAMELEN));
          }
          else
          {
            System.arraycopy(dpMelodyNameBytes, 0, bytes2, actualIndex * SIGWAV_X600_STRUCTLEN
                + SIGWAV_X600_FILENAMEOFFSET, Math.min(dpMelodyNameBytes.length, SIGWAV_X600_FILENAMELEN));
          }
          // Nur bei Filenamen Melodi auf 0 setzen
          bytes[SIGMSN_OFFSET + SIGMSN_MELODIEINDEXOFFSET + SIGMSN_STRUCTLEN * actualIndex] = 0;
        }
        else
        {
          // ByteTLab_S_WERT
          bytes[SIGMSN_OFFSET + SIGMSN_MELODIEINDEXOFFSET + SIGMSN_STRUCTLEN * actualIndex] = UnConv
              .unITB0(object.melodyCombo.getSelectedIndex());
        }

        actualIndex++;
      }
    }
    // Reports success unconditionally; nothing above checks the length of the arrays it writes
    // into.
    return true;
  }

  /**
   * Liest die Rufnummer einer Zeile
   * 
   * @param isGroup
   *          true bei allgemeinen Rufgruppen oder false bei Anlagenrufnummern
   * @param index
   *          Zeilenindex
   * @return den String mit der Rufnummer
   */
  private String readFromDoc_Rufnummer(boolean isGroup, int index)
  {
    // Stays empty when the answer of question 0 is not a ByteArrayAnswer.
    String rtnString = "";
    Answer l0 = ((MultiQuestion) quest).getQuestionAt(0).getAnswer();
    // Hole die substring null's (hex 00), welche darstellbar in Java sind.
    if (l0 instanceof ByteArrayAnswer)
    {
      byte[] bytes = ((ByteArrayAnswer) l0).getValue();
      if (isGroup)
      {
        // Gruppenrufe
        byte[] buffer = new byte[4];
        // Reads the 4 number bytes of group row `index`; if the row lies outside the array, an
        // all-zero buffer is converted instead.
        if (index * 6 < bytes.length) System.arraycopy(bytes, 6 * index, buffer, 0, 4);
        rtnString = StringByteConv.getBytesString(buffer);
      }
      else
      {
        // MSN
        byte[] buffer = new byte[40]; // Nur die Rufnummer;
        // Reads the 40 number bytes of MSN row `index` from the MSN block.
        if (index * SIGMSN_STRUCTLEN < bytes.length) System.arraycopy(bytes, SIGMSN_OFFSET
            + SIGMSN_STRUCTLEN * index, buffer, 0, 40);
        rtnString = StringByteConv.getBytesString(buffer);
      }
    }
    return rtnString;
  }

  /**
   * liest den Index aus dem Doc zurück in die ComboBox
   * 
   * @param isGroup
   *          true bei allgemeinen Rufgruppen oder false bei Anlagenrufnummern
   * @param index
   *          Zeilenindex
   * @param combo
   *          die ::javax.swing.JComboBox, in welche der selektierte Eintrag gesetzt wird
   */
  private void readFromDoc_SelectComboIndex(boolean isGroup, int index, final javax.swing.JComboBox combo)
  {
    // Question 0 supplies the built-in melody index; question 1 (groups) or question 2 (MSNs)
    // supplies the file-name record and its flag.
    ByteArrayAnswer answerA = (ByteArrayAnswer) ((MultiQuestion) quest).getQuestionAt(0)
        .getAnswer();
    byte[] answerB;
    // Group rows read file names from question 1; MSN rows fall to the branch reading question 2.
    if (isGroup && (!((COMfort2000Main) AppGlobals.appWindow)
        .isTelefonOEM_Produkt_and_NONE_Systel()))
    {
      // Allgemeine Rufgruppen.
      answerB = ((ByteArrayAnswer) ((MultiQuestion) quest).getQuestionAt(1).getAnswer()).getValue();
      // A file name is only used when the model uses 16-byte records and flag bit 0 of record
      // `index` is set; otherwise the 64-byte check follows.
      if (((telefon_type == TELEFON_TYPE.COMfortel2500) ||
          (telefon_type == TELEFON_TYPE.COMfortel1500) || (telefon_type == TELEFON_TYPE.COMfortel1100))
          && ((answerB[SIGWAV_STRUCTLEN * index] & 1) == 1))
      {
        String WavTitel = StringByteConv.getBytesString(answerB, SIGWAV_FILENAMEOFFSET + index
            * SIGWAV_STRUCTLEN, SIGWAV_FILENAMELEN);
        if ((WavTitel != null) && (WavTitel.length() > 0))
        {
          // `setSelectedItem` keeps the previous selection when the name is not in the list, for
          // example a file no longer on the SD card. The name is then appended to the list so it
          // still shows and is saved again.
          combo.setSelectedItem(WavTitel);
          if (!combo.getSelectedItem().equals(WavTitel))
          {
            ((DefaultComboBoxModel)combo.getModel()).addElement(WavTitel);
            combo.setSelectedItem(WavTitel);
          }
        }
      }
      else if (((telefon_type == TELEFON_TYPE.COMfortel2600) ||(telefon_type == TELEFON_TYPE.COMfortel1600) || (telefon_type == TELEFON_TYPE.COMfortel1200) ||(telefon_type == TELEFON_TYPE.COMfortel1400))
          && ((answerB[SIGWAV_X600_STRUCTLEN * index] & 1) == 1))
      {
        String WavTitel = StringByteConv.getBytesString(answerB, SIGWAV_X600_FILENAMEOFFSET + index
            * SIGWAV_X600_STRUCTLEN, SIGWAV_X600_FILENAMELEN);
        if ((WavTitel != null) && (WavTitel.length() > 0))
        {
          combo.setSelectedItem(WavTitel);
          if (!combo.getSelectedItem().equals(WavTitel))
          {
            ((DefaultComboBoxModel)combo.getModel()).addElement(WavTitel);
            combo.setSelectedItem(WavTitel);
          }
        }
      }
      else
      {
        // Without a file name, the melody byte at 6*index+5 is converted back to a combo index,
        // reversing `unITB0` in `saveToDoc`.
        combo.setSelectedIndex(UnConv.unBTI(answerA.getValue()[5 + 6 * index]));
      }
    }
    else
    // MSN Rufnummern.
    {
      // MSN rows: record flags and names come from question 2.
      answerB = ((ByteArrayAnswer) ((MultiQuestion) quest).getQuestionAt(2).getAnswer()).getValue();
      if (((telefon_type == TELEFON_TYPE.COMfortel2500) ||
          (telefon_type == TELEFON_TYPE.COMfortel1500) || (telefon_type == TELEFON_TYPE.COMfortel1100))
          && ((answerB[SIGWAV_STRUCTLEN * index] & 1) == 1))
      {
        String WavTitel = StringByteConv.getBytesString(answerB, SIGWAV_FILENAMEOFFSET + index
            * SIGWAV_STRUCTLEN, SIGWAV_FILENAMELEN);
        if ((WavTitel != null) && (WavTitel.length() > 0))
        {
          combo.setSelectedItem(WavTitel);
          if (!combo.getSelectedItem().equals(WavTitel))
          {
            ((DefaultComboBoxModel)combo.getModel()).addElement(WavTitel);
            combo.setSelectedItem(WavTitel);
          }
        }
      }
      else if (((telefon_type == TELEFON_TYPE.COMfortel2600) || (telefon_type == TELEFON_TYPE.COMfortel1600) ||
           (telefon_type == TELEFON_TYPE.COMfortel1200) || (telefon_type == TELEFON_TYPE.COMfortel1400))&& ((answerB[SIGWAV_X600_STRUCTLEN * index] & 1) == 1))
      {
        String WavTitel = StringByteConv.getBytesString(answerB, SIGWAV_X600_FILENAMEOFFSET + index
            * SIGWAV_X600_STRUCTLEN, SIGWAV_X600_FILENAMELEN);
        if ((WavTitel != null) && (WavTitel.length() > 0))
        {
          combo.setSelectedItem(WavTitel);
          if (!combo.getSelectedItem().equals(WavTitel))
          {
            ((DefaultComboBoxModel)combo.getModel()).addElement(WavTitel);
            combo.setSelectedItem(WavTitel);
          }
        }
      }
      else
      {
        // Built-in melody for MSN row `index`, taken from byte 60+41+42*index of question 0.
        combo.setSelectedIndex(UnConv.unBTI(answerA.getValue()[SIGMSN_OFFSET
            + SIGMSN_MELODIEINDEXOFFSET + SIGMSN_STRUCTLEN * index]));
      }
    }
  }

  /**
   * Innere Klasse für Rufgruppen und MSN's
   */
  private class SingleSignalDefObject
  {
    /**
     * Row caption, for example the call group label with its number.
     */
    JLabel label;
    /**
     * Editable digit-only field whose suggestions come from the number lists handed to the
     * constructor.
     */
    JComboBox rufNrCombo;
    /**
     * Built-in melodies first, then ringtone file names; `saveToDoc` depends on this order.
     */
    JComboBox melodyCombo;

    @SuppressWarnings("unchecked")
    public SingleSignalDefObject(String labelText, int charLimit, Object[] valuesArray,
        boolean isAmtRufNrCombo)
    {
      // Built-in melody captions are looked up as resource keys formed from each melodienList
      // entry plus "_Text".
      Vector melodyVector = new Vector();
      for (int i = 0; i < melodienList.length; i++)
      {
        melodyVector.add(AppGlobals.docResource.readString(melodienList[i] + "_Text"));
      }

      SdCardFileInfo sdCardFileInfo = null;
      try
      {
        // Ringtones
        VoiceMailFileList list = (VoiceMailFileList)((ObjectAnswer)quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
        // Each row queries the file list again and lists the ringtone directory of the current
        // model.
        switch (telefon_type)
        {
          case COMfortel2600:
          {
            sdCardFileInfo = list.getFileInfoOfDirectory("CF2600/RINGTONE");
          }
          break;
          case COMfortel1400:
          {
            sdCardFileInfo = list.getFileInfoOfDirectory("CF1400/RINGTONE");
          }
          break;
          default:
            sdCardFileInfo = list.getFileInfoOfDirectory("CF2500/RINGTONE");
          break;
        }
      }
      catch (LocalizedException e1)
      {
        // On a lookup failure the row still gets the built-in melodies, just without file names.
        e1.printStackTrace();
      }
      // Übernehmen
      for (int i = 0; (sdCardFileInfo != null) && (i < sdCardFileInfo.getChildCount()); i++)
      {
        // Only the bare file names are listed; `saveToDoc` writes this text into the record.
        melodyVector.addElement(sdCardFileInfo.getChild(i).getNameOnly());
      }

      // A JComboBox created from a Vector uses a DefaultComboBoxModel, which the cast in
      // `readFromDoc_SelectComboIndex` relies on when appending names.
      melodyCombo = new JComboBox(melodyVector);

      // Rufnummern
      if (valuesArray == null) valuesArray = new String[0];
      // A null number list gives an empty suggestion list, so the combo can still be created and
      // edited.
      rufNrCombo = new JComboBox(valuesArray);
      rufNrCombo.setEditable(true);
      // The combo's name carries "true" for MSN rows and "false" for group rows.
      rufNrCombo.setName("" + isAmtRufNrCombo);
      // The editor accepts only the digits 0-9, up to `charLimit` characters; typed input outside
      // this is rejected by the document.
      LimitedCharDocument document = new LimitedCharDocument(charLimit, new DefaultInsertChecker(
          "0123456789"));
      ((JTextField) rufNrCombo.getEditor().getEditorComponent()).setDocument(document);

      label = new JLabel(labelText);
    }
  }

}
