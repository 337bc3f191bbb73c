/*
 * Builds a Swing page that assigns a ring tone to each signalling rhythm and stores the choices in
 * two byte arrays held by the view's MultiQuestion. Question 0 holds one melody byte per rhythm
 * for the fixed tones. Question 1 holds one fixed-size struct per rhythm: a flag byte, then a WAV
 * file name. init loads the fixed tone names once. fillDisplay then builds one combo box per
 * rhythm and preselects its value through readFromDoc_ComboItem. saveToDoc writes the combo
 * selections back in the same order, so combo i always maps to byte slot i.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.VoiceMailFileList;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.database.answers.ObjectAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class KonfigurationSignalisierung extends  BaseQuestionDbView {
   /**
    * The struct layout for the COMfortel2500, 1500 and 1100 types: rhythm i starts at i * 16, the
    * flag is at that byte, and the name fills the next 13 bytes.
    */
   private static int SIGWAV_STRUCTLEN = 16;    //auch offset für nächste struct.
   private static int SIGWAV_FILENAMEOFFSET = 1;   //highByte = Musikflag (0 falls Standard	)
   private static int SIGWAV_FILENAMELEN = 13;  //8 "856153MU" + 1 Zero + 4 *.WAV

   /**
    * The larger layout for the other phone types: rhythm 2 has its flag at byte 128 and its name
    * at bytes 129 to 152.
    */
   private static int SIGWAV_X600_STRUCTLEN = 64;    //auch offset für nächste struct.
   private static int SIGWAV_X600_FILENAMEOFFSET = 1;   //highByte = Musikflag (0 falls Standard	)
   private static int SIGWAV_X600_FILENAMELEN = 24;  //16 + 1 Zero + 7 *.WAV

   protected JPanel panelCenter;
   int MAX_NACHRICHTEN_LENGTH;
   private Vector klingelRhythmusVector;
   private JButton ringToneSyncButton;
   /**
    * Static and refilled by every init; its order sets the combo indices, so an index below its
    * size means a fixed tone.
    */
   public static Vector fixStandardRingTones = null;
   AppGlobals.TELEFON_TYPE telefon_type = AppGlobals.TELEFON_TYPE.COMfortel2500;

   protected void init() {
      super.init();
      String[] items = AppGlobals.docResource.readStringArrayInSingleLine("KSQ_MELODIEN_LIST", " ");
      fixStandardRingTones = new Vector();
      for (int i = 0; i < items.length; i++) {
         fixStandardRingTones.add(AppGlobals.docResource.readString(items[i] + "_Text"));
      }
      // The rows are rebuilt inside this panel on every fillDisplay, while the panel itself is
      // added to panelMain only once.
      panelCenter = new JPanel(new GridBagLayout());
      panelMain.add(panelCenter, BorderLayout.CENTER);
   }

   protected void fillDisplay() {
      klingelRhythmusVector = new Vector();
      telefon_type = ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();
      // Clearing the panel lets fillDisplay run again after a sync without doubling the rows.
      panelCenter.removeAll();
      String[] items = AppGlobals.docResource.readStringArrayInSingleLine("KSQ_KRHYTHMS_LIST", " ");
      GridBagConstraints gBC = new GridBagConstraints();
      gBC.anchor = GridBagConstraints.WEST;
      gBC.weightx = 0.;
      gBC.weighty = 1.;
      gBC.insets = new Insets(5, 5, 5, 5);
      if (isCOMfortel2500 || isCOMfortel2600 || isCOMfortel1400) {
         gBC.gridx = 0;
         gBC.gridy = 0;
         gBC.gridwidth = 1;
         panelCenter.add(new JLabel(AppGlobals.docResource.readString("RingToneAktualisierung_Text")), gBC);

         gBC.gridx = 1;
         AppGlobals.docResource.setImagePath("/" + AppGlobals.imagesPrefix);
         // After the sync button finishes, the current selections are saved first, because
         // fillDisplay rebuilds every combo from the document and would otherwise drop unsaved
         // choices.
         Runnable refresh = new Runnable() {
            public void run() {
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     saveToDoc();                 //eingestellte Werte speichern
                     fillDisplay();               //entsprechend Dokument neu füllen
                     panelCenter.updateUI();
                  }
               });
            }
         };
         // The directory name must match the one getMelodieList reads, so that synced files show
         // up as combo items.
         switch (telefon_type) {
            case COMfortel2600: {
               ringToneSyncButton = new VoiceMailSyncButton(quest, "CF2600/RINGTONE", refresh);
            } break;
            case COMfortel1400: {
               ringToneSyncButton = new VoiceMailSyncButton(quest, "CF1400/RINGTONE", refresh);
            }
            break;
            default: {
               ringToneSyncButton = new VoiceMailSyncButton(quest, "CF2500/RINGTONE", refresh);
            } break;
         }
         panelCenter.add(ringToneSyncButton, gBC);
      }
      boolean tB = ((COMfort2000Main) AppGlobals.appWindow)
         .isTelefonType(AppGlobals.TELEFON_TYPE.COMfortel1200);
      // When no sync button was added, gridy is still 0, so the first rhythm row lands at gridy 1.
      for (int i = 0; i < items.length; i++) {
         JLabel label = new JLabel(AppGlobals.docResource.readString(items[i] + "_Text"));
         JComboBox cB = new JComboBox(getMelodieList().toArray());
         // This may append a file name to the model before the selection is made, so that
         // setSelectedItem can find a stored custom tone.
         String kRhythmVar = readFromDoc_ComboItem(i, (DefaultComboBoxModel) cB.getModel());
         cB.setSelectedItem(kRhythmVar);
         klingelRhythmusVector.add(cB);
         gBC.gridx = 0;
         gBC.gridy++;
         gBC.gridwidth = 1;
         gBC.weightx = 0.;
         gBC.fill = GridBagConstraints.NONE;
         panelCenter.add(label, gBC);
         gBC.gridx = 1;
         gBC.weightx = 1.;
         gBC.fill = GridBagConstraints.HORIZONTAL;
         panelCenter.add(cB, gBC);
         // The appointment-call row is only hidden for a COMfortel1200; its combo stays in
         // klingelRhythmusVector and is still written by saveToDoc.
         if (items[i].equals("KSQ_KRHYTHMS_Terminruf") && tB) {
            cB.setVisible(false);
            label.setVisible(false);
         }
      }
   }

   public boolean saveToDoc() {
      Question melodieN = ((MultiQuestion) quest).getQuestionAt(0);
      Question signalQ = ((MultiQuestion) quest).getQuestionAt(1);
      ByteArrayAnswer bAMelodieN = (ByteArrayAnswer) melodieN.getAnswer();
      ByteArrayAnswer bASignal = (ByteArrayAnswer) signalQ.getAnswer();
      byte[] melodieNameByteArray = bAMelodieN.getValue();
      byte[] signaleByteArray = bASignal.getValue();
      // Both arrays are zeroed first, so each rhythm ends up with either a melody byte or a
      // flagged file name, never stale data from an earlier choice.
      for (int i = 0; i < melodieNameByteArray.length; i++) {  //Ringrhythmen zurücksetzen
         melodieNameByteArray[i] = 0;
      }
      for (int i = 0; i < signaleByteArray.length; i++) {  //Signalrhythmen zurücksetzen
         signaleByteArray[i] = 0;
      }
      for (int i = 0; i < klingelRhythmusVector.size(); i++) {
         JComboBox cB = (JComboBox) klingelRhythmusVector.elementAt(i);
         int idx = cB.getSelectedIndex();
         String itemString = cB.getSelectedItem().toString();
         // Indices at or past the fixed tones belong to SD-card file names added by getMelodieList
         // or readFromDoc_ComboItem.
         if (idx >= fixStandardRingTones.size()) {
            if (telefon_type == AppGlobals.TELEFON_TYPE.COMfortel2500 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1100) {  //spezielle signalTon-nachrichtenfiles
               signaleByteArray[i * SIGWAV_STRUCTLEN] = (byte) 1;
            }
            else {
               signaleByteArray[i * SIGWAV_X600_STRUCTLEN] = (byte) 1;
            }
            // The name is cut to the slot length, 13 or 24 bytes; a shorter name leaves the zeroed
            // bytes behind it as padding.
            byte[] nameArr = StringByteConv.getStringBytes(itemString, itemString.length()); //into byte array
            if (telefon_type == AppGlobals.TELEFON_TYPE.COMfortel2500 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1100) {  //spezielle signalTon nachrichtenfiles
               System.arraycopy(nameArr, 0, signaleByteArray, i * SIGWAV_STRUCTLEN + SIGWAV_FILENAMEOFFSET, Math.min(nameArr.length, SIGWAV_FILENAMELEN));
            }
            else {
               System.arraycopy(nameArr, 0, signaleByteArray, i * SIGWAV_X600_STRUCTLEN + SIGWAV_X600_FILENAMEOFFSET, Math.min(nameArr.length, SIGWAV_X600_FILENAMELEN));
            }
         }
         else { //Fix RingTone markiert
            if (melodieNameByteArray != null && melodieNameByteArray.length > i) {
               // For example, the first fixed tone (idx 0) is stored as 1, and
               // readFromDoc_ComboItem subtracts 1 again when reading.
               int melodieIndex = idx + 1; // Idx 0 ist nicht vorhanden
               if (telefon_type == AppGlobals.TELEFON_TYPE.COMfortel2500 ||
                   telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
                   telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1100) { //spezielle signalTon nachrichtenfiles
                  melodieNameByteArray[i] = UnConv.unITB0(melodieIndex);
                  signaleByteArray[i * SIGWAV_STRUCTLEN] = (byte) 0;
               }
               else {
                  melodieNameByteArray[i] = UnConv.unITB0(melodieIndex);
                  signaleByteArray[i * SIGWAV_X600_STRUCTLEN] = (byte) 0;
               }
            }
         }
      }
      return true;
   }

   /**
    * rhythmType = Nummer der Kingin- bzw Meldungsliste (Nummer des Signalisierungs-Rhytmustyps)
    * JComboBox Model kann um nicht standard-Signale ergänztwerden.
    *
    * @param rhythmType int Index  der Nachricht im Byte Array, die ausgelesen werden soll.
    * @param cBoxModel  Model der JComboBox
    * @return String
    */
   public String readFromDoc_ComboItem(int rhythmType, DefaultComboBoxModel cBoxModel) {
      // The first fixed tone is the fallback when the stored melody byte gives no valid index, for
      // example a zeroed byte, which yields -1.
      String retString = fixStandardRingTones.get(0).toString(); // fix meldung
      Question melodieN = ((MultiQuestion) quest).getQuestionAt(0);
      Question signalQ = ((MultiQuestion) quest).getQuestionAt(1);
      ByteArrayAnswer bAMelodieN = (ByteArrayAnswer) melodieN.getAnswer();
      ByteArrayAnswer bASignal = (ByteArrayAnswer) signalQ.getAnswer();
      byte[] msgNameBA = bAMelodieN.getValue();
      byte[] msgSignalNData = bASignal.getValue();
      // A set flag bit selects the file-name slot; otherwise the value falls through to the melody
      // byte in the last branch.
      if ((telefon_type == AppGlobals.TELEFON_TYPE.COMfortel2500 ||
           telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
           telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1100)
          &&                                              //spezielle signalTon nachrichtenfiles
          ((msgSignalNData[SIGWAV_STRUCTLEN * rhythmType] & 0x01) == 1)
         ) { //Nicht Standard
         // The name is read from the slot right after the flag byte, using the same offsets that
         // saveToDoc writes.
         retString = StringByteConv.getBytesString(msgSignalNData,
                                                   rhythmType * SIGWAV_STRUCTLEN + SIGWAV_FILENAMEOFFSET,
                                                   SIGWAV_FILENAMELEN);
         boolean isVorhanden = false;
         // Only entries after the fixed tones are searched, so a file already listed from the SD
         // card is not added twice.
         for (int j = fixStandardRingTones.size(); j < cBoxModel.getSize(); j++) {
            if (retString.equals(cBoxModel.getElementAt(j))) {
               isVorhanden = true;
               break;
            }
         }
         if (!isVorhanden) {
            cBoxModel.addElement(retString);
         }
      }
      else if ((telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1600 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel2600 ||
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1200 || 
                telefon_type == AppGlobals.TELEFON_TYPE.COMfortel1400)
               &&                                              //spezielle signalTon nachrichtenfiles
               ((msgSignalNData[SIGWAV_X600_STRUCTLEN * rhythmType] & 0x01) == 1)
              ) { //Nicht Standard      
         retString = StringByteConv.getBytesString(msgSignalNData,
                                                   rhythmType * SIGWAV_X600_STRUCTLEN + SIGWAV_X600_FILENAMEOFFSET,
                                                   SIGWAV_X600_FILENAMELEN);
         boolean isVorhanden = false;
         for (int j = fixStandardRingTones.size(); j < cBoxModel.getSize(); j++) {
            if (retString.equals(cBoxModel.getElementAt(j))) {
               isVorhanden = true;
               break;
            }
         }
         if (!isVorhanden) {
            cBoxModel.addElement(retString);
         }
      }
      else {
         int standardMsgIdx = 0;
         // A melody array shorter than rhythmType leaves the index at 0, which selects the first
         // fixed tone.
         if (msgNameBA != null && msgNameBA.length > rhythmType) {
            standardMsgIdx = UnConv.unBTI(msgNameBA[rhythmType]) - 1; // Idx 0 ist nicht vorhanden;
         }
         if (standardMsgIdx >= 0 && standardMsgIdx < fixStandardRingTones.size()) {
            retString = fixStandardRingTones.get(standardMsgIdx).toString();
         }
      }
      return retString;
   }

   /**
    * Builds the combo items: the fixed tones first, then the files of the phone type's RINGTONE
    * directory from the stored voice mail file list.
    */
   private Vector getMelodieList() {
      Vector list = new Vector();
      for (int idx = 0; idx < fixStandardRingTones.size(); idx++) {
         list.addElement(fixStandardRingTones.get(idx));
      }
      SdCardFileInfo rc = null;
      try {
         // If the lookup throws, rc stays null, the loop below adds nothing, and the list holds
         // only the fixed tones.
         VoiceMailFileList fl = (VoiceMailFileList) ((ObjectAnswer) quest.getKnowledgeBase().getQuestion("VoiceMailFileListQuest").getAnswer()).getAnsObject();
         switch (telefon_type) {
            case COMfortel2600: {
               rc = fl.getFileInfoOfDirectory("CF2600/RINGTONE");
            } break;
            case COMfortel1400: {
               rc = fl.getFileInfoOfDirectory("CF1400/RINGTONE");
            }
            break;
            // Every type other than 2600 and 1400 reads the CF2500 directory, matching the sync
            // button's default case.
            default: {
               rc = fl.getFileInfoOfDirectory("CF2500/RINGTONE");
            } break;
         }
      }
      catch (LocalizedException e) {
         e.printStackTrace();
      }
      for (int idx = 0; rc != null && idx < rc.getChildCount(); idx++) {
         list.addElement(rc.getChild(idx).getNameOnly());
      }
      return list;
   }
}
