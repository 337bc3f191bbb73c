/*
 * Collects the transfer interfaces the application may use (serial COM ports, one CAPI entry, one
 * IP entry, one USB entry), lets the user pick one in a dialog, and keeps the choice in static
 * state that all instances share. ports and portTypes are parallel Vectors: entry i of ports is
 * the display name, entry i of portTypes is its type constant, and currentPortIndex points into
 * both. initPortDialog fills the lists once, and later calls only rebuild the USB entry;
 * showPortDialog runs it before showing the list. The chosen port and CAPI MSN are restored from
 * and saved to appProperties, and portHasChanged stays set until commitPortChange clears it.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.usb.UsbAgent;
import de.velmerio.lib.transfer.v24.V24WrongPortException;
import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.AuerDialogClient;
import de.velmerio.lib.util.OperationSystemInfo;

import gnu.io.CommPortIdentifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

//=====================================================================================================
public class Schnittstelle extends JDialog
{

  //Member
  private static Vector          ports              = new Vector();
  /**
   * Holds one type constant, as an Integer, for each entry in ports at the same index; every add
   * and remove in this class touches both Vectors together so the indexes stay aligned.
   */
  private static Vector          portTypes          = new Vector();
  /**
   * Starts true, so the first hasPortChanged call reports a change; setCurrentPort sets it on each
   * index change, and only commitPortChange clears it.
   */
  private static boolean         portHasChanged     = true;
  /**
   * Set by setCapiAdapterMsn; it is false only after that method was given the MSN that was
   * already current.
   */
  private static boolean         capiMsnHasChanged  = true;

  /**
   * UNDEFINED marks no selected port in currentPortIndex and no type in getCurrentPortType; the
   * other four are the values stored in portTypes.
   */
  public static final int        UNDEFINED          = -1;
  public static final int        CAPI_TYPE          = 0;
  public static final int        COM_TYPE           = 1;
  public static final int        USB_TYPE           = 2;
  public static final int        IP_TYPE            = 3;


  /**
   * Index into both ports and portTypes; the getters check it against the Vector size and return
   * null or UNDEFINED when it is out of range.
   */
  private static int             currentPortIndex   = UNDEFINED;

  private static boolean         capiPortAvailable  = false;
  private static boolean         ipAvailable        = true;

  public String                  os                 = OperationSystemInfo.getOperationSystem();

  /**
   * Static, so after the first full initPortDialog on any instance, later calls on any instance
   * only rescan USB.
   */
  private static boolean         isInitialized      = false;

  /**
   * Filled together by getUsbDevices: element i of usbDriverNames and element i of
   * usbFriendlyNames describe the same device.
   */
  private static String          usbDriverNames[];
  private static String          usbFriendlyNames[];

  private static String          destIpAdr          = null;

  public Schnittstelle(Frame frame)
  {
    // Aufruf des Super-Konstruktors mit:
    // Parent = frame, modal = true
    super(frame, true);
  }

  // ---------------------------------------------------------------------------------------------------
  // Schnittstellen auffinden (COM-Port, Capi-Interface, IP, USB) und in Vektoren eintragen

  public void initPortDialog()
  {
    // Wenn schon initialisiert ...
    if (isInitialized)
    {
      // ... werden nur die USB-Schnittstellen neu ermittelt
      getUsbDevices();
      // The COM, CAPI and IP entries and the stored port and MSN are read only on the first call;
      // the USB entry is rebuilt on every call.
      return;
    }
    String operationSystem = os;

    // =====  COM -Schnittstellen anlegen wenn moeglich  =====
    // =======================================================

    // COM-Pod nur verwenden wenn erlaubt
    String s = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appResource, "V24Allowed");
    // Any value other than exactly "no", including a missing key, allows COM ports.
    if (s == null || (s != null && !s.equals("no")))
    {
      // ports auflisten
      String portStr;
      Enumeration postList;
      Vector serialPortsResult = new Vector();

      // Portliste besorgen, nur wenn eine Exception nicht auftritt
      try
      {
        // The inner catch turns any Exception from the enumeration into V24WrongPortException, and
        // the outer catch of Throwable also takes Errors, so a failure only ends the scan; ports
        // found before it stay in serialPortsResult and are still added below.
        try
        {
          // Portliste auflisten
          postList = CommPortIdentifier.getPortIdentifiers();

          // Nur evtl. verfuegbare Ports (serielle Ports) in portID entdeckten
          // Ports uebergeben
          while (postList.hasMoreElements())
          {
            CommPortIdentifier portId = (CommPortIdentifier)(postList.nextElement());
            // Only serial ports are kept; other port types from the enumeration are skipped.
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
            {
              portStr = portId.getName();

              serialPortsResult.addElement(portStr);
            } //end of port listing
          }
        } // end of Exception handling
        catch(Exception e)
        {
          throw new V24WrongPortException();
        }
      }
      // Beim Auflisten der Ports ist ein Fehler aufgetreten
      catch(Throwable t)
      {
              if(AppGlobals.isDebugMode)
                      System.out.println("Ausführung von CommPortIdentifier.getPortIdentifiers()\nwar nicht möglich...");
      }

      // COM-Schnittstellen zur Liste hinzufuegen
      for (int i = 0; i<serialPortsResult.size(); i++)
      {
        // Serial ports go into the list first, in the order the enumeration returned them.
        ports.addElement(serialPortsResult.elementAt(i));
        portTypes.addElement(new Integer(COM_TYPE)); // Port als Typ COM kennzeichnen
      }
    }

    // =====  CAPI-Schnittstelle anlegen, wenn moeglich  =====
    // =======================================================
    // CAPI-Pod nur benutzen wenn erlaubt
    s = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appResource, "CapiAllowed");
    // A CAPI entry needs three things: CapiAllowed not "no", the OS-specific <os>CAPIScan flag in
    // the library resources, and a true testInterface result.
    if (s == null || (s != null && !s.equals("no"))) {
      // CAPI nur verwenden wenn abgefragt werden soll
      if (de.velmerio.lib.resutil.ResUtil.ReadBool(AppGlobals.libResource, operationSystem + "CAPIScan"))
      {
        boolean capiAvailable = false;

        //Pruefe, ob die Library auch zur eingebundenen CapiLib passt
        try
        {
          // UnsatisfiedLinkError is an Error, not an Exception, so it is caught by name;
          // capiAvailable then stays false and no CAPI entry is added.
          capiAvailable = (new de.velmerio.lib.transfer.capi.CapiAgent())
                   .testInterface();
        }
        catch (UnsatisfiedLinkError err)
        {
          System.out.println("Libary für CAPI ist nicht vorhanden oder nicht aktuell!");
          System.out.println("Deshalb wird keine CAPI-Schnittstelle angeboten.");
        }
        // The entry's name is the <os>CAPIPort resource string, so it can differ per operating
        // system.
        if (capiAvailable)
        {
          // eigene CAPI-Schnittstelle hinzufuegen
          ports.addElement(de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource,
                                                operationSystem + "CAPIPort"));
          portTypes.addElement(new Integer(CAPI_TYPE)); // Port als Typ CAPI kennzeichnen

          capiPortAvailable = true;
        }
      }
    }

   // Pruefe, ob die IP-Transfer-Klasse eingebunden werden soll
   boolean ipTransfer = de.velmerio.lib.resutil.ResUtil.ReadBool(AppGlobals.appResource, "IpTransferAllowed");
   // A single IP entry is added, named by the IPEntry resource; the address and port themselves
   // are entered in the dialog.
   if(ipTransfer)
   {
     // Hinzufuegen des Eintrags 'IP-Adresse'
     ports.addElement(de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "IPEntry"));
     portTypes.addElement(new Integer(IP_TYPE)); // Port als Typ IP kennzeichnen
   }

    // =====  USB-Schnittstellen anlegen, wenn moeglich  =====
    // =======================================================
    // getUsbDevices prueft selbst, ob USB erlaubt ist
    getUsbDevices();

    // aktiven Port setzen wenn er bereits in der Registry steht
    String configPort = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appProperties, "PBXPort");
    // setCurrentPort only succeeds when the stored name is in the list just built; a stored port
    // that is gone leaves the index unchanged, and a match also sets portHasChanged and clears
    // TransferProperties if the index differs.
    if ((configPort != null)) {
      setCurrentPort(configPort);
    }

    // CAPI MSN auslesen
    String capiAdapterMsn = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appProperties, "CapiAdapterMsn");
    // A stored value that is null, or the text "null" in any letter case, is not applied.
    if (capiAdapterMsn != null && !capiAdapterMsn.equalsIgnoreCase("null"))
      setCapiAdapterMsn(capiAdapterMsn);

    isInitialized = true;
  }

  // ---------------------------------------------------------------------------------------------------
  // Name des aktuellen Ports liefern
  public static String getCurrentPort()
  {
    // Both checks are needed: the index can be UNDEFINED, or point past the end after USB entries
    // were removed.
    if ((currentPortIndex != UNDEFINED) && (currentPortIndex < ports.size()))
      return (String)(ports.elementAt(currentPortIndex));
    else
      return null;
  }

  // ---------------------------------------------------------------------------------------------------
  // aktuelle CAPI MSN liefern
  public static String getCurrentCapiAdapterMsn()
  {
    // The MSN is not stored in this class; it is read from and written to CapiAgent's static
    // accessors.
    return de.velmerio.lib.transfer.capi.CapiAgent.getCurrentCapiAdapterMsn();
  }
  // ---------------------------------------------------------------------------------------------------
  // aktuelle CAPI MSN setzen
  public static void setCurrentCapiAdapterMsn(String msn)
  {
    de.velmerio.lib.transfer.capi.CapiAgent.setCurrentCapiAdapterMsn(msn);
  }
  // ---------------------------------------------------------------------------------------------------
  // Typ der aktuellen Schnittstelle
  public static int getCurrentPortType()
  {
    // Reads the same index in portTypes, so the type always belongs to the name getCurrentPort
    // returns.
    if ((currentPortIndex != UNDEFINED) && (currentPortIndex < portTypes.size()))
      return ((Integer)(portTypes.elementAt(currentPortIndex))).intValue();
    else
      return UNDEFINED;
  }

  // ---------------------------------------------------------------------------------------------------
  // Liste verfuegbarer USB-Geraete anlegen
  private void getUsbDevices() {
    // Old USB entries are removed first, so repeated calls never leave more than one USB entry.
    delUsbDevFromList();
    String s = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appResource, "UsbAllowed");
    // USB needs UsbAllowed not "no" and the <os>USBScan flag; when either fails the old entry is
    // still removed and none is added.
    if (s == null || (s != null && !s.equals("no"))) {
      // USB-Devices nur benutzen wenn erlaubt
      if (de.velmerio.lib.resutil.ResUtil.ReadBool(AppGlobals.libResource, os + "USBScan"))
      {
        String deviceStrings[] = null;

        // USB-Devices abfragen
        try
        {
          // Either caught error leaves deviceStrings null, so no USB entry is added below.
          deviceStrings = UsbAgent.getDeviceList();
        }
        catch (UnsatisfiedLinkError e)
        {
          System.out.println("Libary für USB ist nicht vorhanden oder nicht aktuell!");
          System.out.println("Deshalb wird keine Schnittstelle zu USB angeboten.");
        }
        catch (MissingResourceException e)
        {
          System.out.println("!!!!!!!!!! MissingResourceException in Schnittstelle getUsbDevice()");
        }
        
        
        // Die Liste enthaelt paarweise Treibername und Anzeigename
        int tokCnt = 0;

        // The array alternates driver name and display name, so {"d1","Dev_One","d2","Dev_Two"}
        // gives tokCnt 2, usbDriverNames {"d1","d2"} and usbFriendlyNames {"Dev One","Dev Two"};
        // with an odd length the last string is dropped by the integer division.
        if (deviceStrings != null)
        {
          tokCnt = deviceStrings.length/2;
          // The arrays are replaced only when a list came back; after a failed scan they keep the
          // previous result.
          usbDriverNames = new String[tokCnt];
          usbFriendlyNames = new String[tokCnt];
          int k =0;

          for (int i=0; i<tokCnt; i++)
          {
            usbDriverNames[i] = deviceStrings[k++] ;
            usbFriendlyNames[i] = deviceStrings[k++].replace('_',' ');
         }
        }

        // Den evtl. verfuegbaren USB-Schnittstellen einen Str und Int hinzufuegen
        if ( (usbFriendlyNames != null) && (tokCnt != 0) )
        {
          // One USB entry, named by the <os>USBPort resource, stands for all found devices; the
          // device details are only reachable through getUsbDriverNames and getUsbFriendlyNames.
          ports.addElement(de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource,
                                                os + "USBPort"));
          portTypes.addElement(new Integer(USB_TYPE)); // Port als Typ USB kennzeichnen
        }
        // Only an index strictly greater than the new size is reset here; getCurrentPort and
        // getCurrentPortType treat an index equal to the size as no port.
        if (currentPortIndex > portTypes.size())
          currentPortIndex = UNDEFINED;
      }
    }
  }

  // ---------------------------------------------------------------------------------------------------
  // alte Eintraege in der USB-Liste loeschen
  private void delUsbDevFromList() {

    if (portTypes.isEmpty())
      return;

    // USB-Eintraege in der Liste loeschen
    Integer usbEntry = new Integer(USB_TYPE);
    // Integer.equals compares values, so the new Integer finds the stored USB entries; the loop
    // runs until none is left and removes each at the same index from both Vectors to keep them
    // parallel.
    while (portTypes.contains(usbEntry)) {
      int index = portTypes.indexOf(usbEntry);
      if (index != -1) {
        portTypes.removeElementAt(index);
        ports.removeElementAt(index);
      }
    }
  }

  // ---------------------------------------------------------------------------------------------------
  // Aktuelle COM-Schnittstelle setzen

  public static boolean setCurrentPort(String comPortName) {

    boolean result = false;

    if (comPortName != null) {
      // The previous index is kept so that choosing the current port again neither sets
      // portHasChanged nor clears TransferProperties.
      int last = currentPortIndex;

      // Alle Elemente vom Anfang bis bis zum Ende des Vektors auschecken
      for(int i=0; i < ports.size(); i++) {

        // Index ermitteln
        if (((String)(ports.elementAt(i))).equals(comPortName)) {
          // The first exact, case-sensitive name match wins; a name that is not in the list
          // returns false and keeps the old index.
          currentPortIndex = i;
          result = true;

          if (last != currentPortIndex) {
            portHasChanged = true;

            // alle lokalen TransferProperties verwerfen
            de.velmerio.lib.etsapp.TransferProperties.getInstance().clean();
          }

          break;
        }
      }
    }
    return result;
  }

  // ---------------------------------------------------------------------------------------------------
  // Aktuelle CAPI MSN setzen

  public static boolean setCapiAdapterMsn(String capiAdapterMsn)
  {
    // Returns true when the MSN was written. For example, with current "123" the argument "123"
    // gives false and capiMsnHasChanged false, while "456" or null is written and gives true.
    boolean result = false;

    if (capiAdapterMsn != null)
    {
      if(getCurrentCapiAdapterMsn() == null)
      {
        setCurrentCapiAdapterMsn(capiAdapterMsn);
        capiMsnHasChanged = true;
        result = true;
      }
      else
      {
        if(capiAdapterMsn.equals(getCurrentCapiAdapterMsn()))
        {
          capiMsnHasChanged = false;
        }
        else
        {
          setCurrentCapiAdapterMsn(capiAdapterMsn);
          capiMsnHasChanged = true;
          result = true;
        }
      }
    }
    else
    {
      // A null argument always counts as a change and sets the MSN in CapiAgent to null.
      capiMsnHasChanged = true;
      setCurrentCapiAdapterMsn(capiAdapterMsn);
      result = true;
    }
    return(result);
  }
  // ---------------------------------------------------------------------------------------------------
  // Aktuelle COM-Schnittstelle in Registry speichern
  public static void saveCurrentPort()
  {
    // Nothing is written while no port is selected, so an earlier stored PBXPort stays.
    if(getCurrentPort() != null)
      de.velmerio.lib.resutil.ResUtil.WriteString(AppGlobals.appProperties, "PBXPort", getCurrentPort());
  }

  // ---------------------------------------------------------------------------------------------------
  // Aktuelle CAPI MSN in Registry speichern
  public static void saveCurrentCapiAdapterMsn()
  {
    // Unlike saveCurrentPort, this writes even when the MSN is null.
    de.velmerio.lib.resutil.ResUtil.WriteString(AppGlobals.appProperties, "CapiAdapterMsn", getCurrentCapiAdapterMsn());
  }
  // ---------------------------------------------------------------------------------------------------
  // Liste der verfuegbaren COM-Schnittstellen liefern
  public static String[] getAllComPortNames() {
    // Returns every entry as a new array, including the CAPI, IP and USB names, not only COM
    // ports.
    String[] result = new String[ports.size()];
    ports.copyInto(result);
    return result;
  }

  // ---------------------------------------------------------------------------------------------------
  // Portdialog mit schreibbarer Combobox
  // Es koennen die COM, CAPI, IP oder USB-Portnamen durch den Benutzer ausgewaehlt werden
  public boolean showPortDialog()
  {
    // Defaults to the first entry when no port is selected.
    int nComboSel = 0;
    AuerDialog.Option nOptionIndex = null;


    // Initialisierung der Portliste
    initPortDialog();

    // Dialogtext und Titel des Dialogs holen
    String title = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "SchnittstelleDialogMsg");
    String comboLabel = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "SchnittLabel");
    ImageIcon portIcon = new ImageIcon(de.velmerio.lib.resutil.ResUtil.getResourceURL(
                                       "de/velmerio/lib/konfigwnd/Images/pc.gif"));

    // With no entries, an error message is shown instead of the selection dialog.
    if(ports.size() > 0) {

      if (currentPortIndex != UNDEFINED) {
        nComboSel = currentPortIndex;
      }

      // The dialog works on this copy, and the chosen combo index is mapped back to a name through
      // it; an index beyond the copy, such as 3 with two entries, falls back to 0.
      String[] listItems = new String[ports.size()];
      ports.copyInto(listItems);

      // Entsprechenden Index fuer die Portlistebox setzen. Wenn z.B. ein Port in der Registry vorliegt oder ein gewaehlter Port
      // aus der Liste mit dem anzuzeigenden Port gleich ist

      // Den anzuzeigenden Port-Index selektieren, wenn in der Combo nicht soviele Eintraege vorliegen
      // Wenn COM-Portliste unvollstaendig ist
      if((listItems.length-1) < nComboSel)
        nComboSel = 0;

      String ipAdrLabelText = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "IpAdressLabelText");
      String ipPortLabelText = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "IpPortLabelText");
      String schnittStelleLabelText = de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "SchnittStelleLabelText");
      // The last saved DestIpAddress and DestIpPort from appProperties are preset in the IP
      // fields.
      SchnittstellenDialogClient sidc = new SchnittstellenDialogClient(title, schnittStelleLabelText, listItems, nComboSel, ipAdrLabelText, ipPortLabelText,
        de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appProperties, "DestIpAddress"),
        de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.appProperties, "DestIpPort"));

      nOptionIndex = AuerDialog.showUserDefDialog(AppGlobals.appWindow, comboLabel, true, portIcon, sidc, AuerDialog.OK_CANCEL_GROUP);

      // Only OK applies the choice; any other result leaves the port and the saved addresses as
      // they were.
      if (nOptionIndex == AuerDialog.OK_OPTION)
      {
        // The port is set by name, so the change flag and the clearing of TransferProperties go
        // through setCurrentPort.
        setCurrentPort(listItems[sidc.getSelectedPortIndex()]);
        // Address and port are saved on every OK for the IP entry, even when they are unchanged.
        if(getCurrentPortType() == Schnittstelle.IP_TYPE)
        {
          String ipAdr = sidc.getDestPortAdr();
          de.velmerio.lib.resutil.ResUtil.WriteString(AppGlobals.appProperties, "DestIpAddress", ipAdr);

          String port = sidc.getDestPortAdrPort();
          de.velmerio.lib.resutil.ResUtil.WriteString(AppGlobals.appProperties, "DestIpPort", port);

          // IP-Adr in die Registry schreiben, wenn die Adr neu ist
          boolean hasFound = false;
          // Keys konfigIpAdr0 onward are checked up to the combo's item count, which is the preset
          // address plus the history entries the dialog listed.
          for(int ii = 0; ii < sidc.getIpAdrCombo().getItemCount(); ii ++)
          {
            if(ipAdr.equals(AppGlobals.appProperties.getProperty("konfigIpAdr" + ii)))
            {
              hasFound = true;
              break;
            }
          }
          // Otherwise the address is appended at key itemCount-1: with the preset address plus
          // three history entries the combo holds 4 items, so it is stored as konfigIpAdr3, the
          // next free key when keys 0 to 2 are filled.
          if(hasFound == false)
          {
            // Ist die Liste voll, muss die erste Adress geloescht werden, die an letzter
            // Stelle angehaengt wird
            if(sidc.getIpAdrCombo().getItemCount() >= 20)
            {
              for(int ii = 0; ii < 20; ii ++)
              {
                String adr = AppGlobals.appProperties.getProperty("konfigIpAdr" + (ii + 1));
                if(adr != null)
                {
                  AppGlobals.appProperties.setProperty("konfigIpAdr" + ii, adr);
                }
              }
              AppGlobals.appProperties.setProperty("konfigIpAdr19", ipAdr);
            }
            else
            {
              // IP-Adresse in die Liste anhaengen
              AppGlobals.appProperties.setProperty("konfigIpAdr" + (sidc.getIpAdrCombo().getItemCount() - 1),
                ipAdr);
            }
          }
        }
      }
    }
    else {
      JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                    de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "NoInterface"),
                                    de.velmerio.lib.resutil.ResUtil.ReadString(AppGlobals.libResource, "NoInterfaceTitle"),
                                    JOptionPane.ERROR_MESSAGE);
    }

    // Returns the shared change flag, so the result is also true after Cancel, or when no
    // interface exists, as long as an earlier change was not committed.
    return hasPortChanged();
  }
  // ---------------------------------------------------------------------------------------------------
  // Hat der COM-Port sich geaendert?
  public static boolean hasPortChanged() {
    return portHasChanged;
  }

  // ---------------------------------------------------------------------------------------------------
  // COM-Port-Aenderung als uebernommen markieren
  public static void commitPortChange() {
    // Until this is called, hasPortChanged and showPortDialog keep reporting true.
    portHasChanged = false;
  }

  // ---------------------------------------------------------------------------------------------------
  // Namen der USB-Devices
  public static String[] getUsbFriendlyNames() {
    // Returns the shared array itself, not a copy; it is null until the first USB scan that
    // returns a list.
    return usbFriendlyNames;
  }

  // ---------------------------------------------------------------------------------------------------
  // Treibernamen der USB-Devices
  public static String[] getUsbDriverNames() {
    return usbDriverNames;
  }

  // ---------------------------------------------------------------------------------------------------
  // Portliste auslesen
  public String[] getPortNames() {
    // Unlike getAllComPortNames, this returns null rather than an empty array when there are no
    // entries.
    String[] result = null;
    if (ports != null && ports.size() > 0)
    {
      result = new String[ports.size()];
      ports.copyInto(result);
    }
    return result;
  }

  // ---------------------------------------------------------------------------------------------------
  // ---------------------------------------------------------------------------------------------------

  private class SchnittstellenDialogClient implements AuerDialogClient
  {
    protected MultiLineLabel  messageLabel;
    protected JComboBox       inputCombo;
    protected JLabel          ipAdrLabel;
    /**
     * Editable combo holding the preset address followed by the stored history; its selected item
     * is the address that showPortDialog saves.
     */
    protected JComboBox       ipAdrTxtField;
    protected JLabel          ipPortLabel;
    protected JTextField      ipPortTxtField;

    private String            optionLabelText;
    /**
     * Combo index to preselect, passed from currentPortIndex in showPortDialog.
     */
    private int               lastPortIndex;
    private String            ipAdrLabelStr = null;
    private String            ipPortLabelStr = null;

    public SchnittstellenDialogClient(String messageText, String optionLabelText,
                                      String[] listItems, int lastSelectedPortIndex,
                                      String ipAdrLabelStr, String ipPortLabelStr,
                                      String ipAdr, String destIpPort)
    {
      this.optionLabelText = optionLabelText;
      this.lastPortIndex = lastSelectedPortIndex;

      messageLabel = new MultiLineLabel(messageText, 300);
      inputCombo = new JComboBox(listItems);
      ipAdrTxtField = new JComboBox();

      // IP-Adr Liste auflisten (bis zum ersten freien Eintrag, neueste zuerst)
      if(ipAdr != null)
      {
        // The history is listed only when a preset address exists; without one the combo starts
        // empty.
        ipAdrTxtField.addItem((Object)ipAdr);
        // Finds the first free key, or stops at konfigIpAdr19, then adds the stored keys from
        // there down to 0, newest first. With keys 0 to 2 set, ii stops at 3 and the items become
        // the preset, key 2, key 1 and key 0; the preset can appear twice if it is also in the
        // history.
        for(int ii = 0; ii < 20; ii ++)
        {
          if((AppGlobals.appProperties.getProperty("konfigIpAdr" + ii) == null) || ((ii + 1) == 20))
          {
            for(int jj = ii; jj >= 0; jj --)
            {
              if(AppGlobals.appProperties.getProperty("konfigIpAdr" + jj) != null)
              {
                ipAdrTxtField.addItem(AppGlobals.appProperties.getProperty("konfigIpAdr" + jj));
              }
            }
            break;
          }
        }
        ipAdrTxtField.setSelectedItem((Object)ipAdr);
      }

      ((JTextField)(ipAdrTxtField.getEditor().getEditorComponent())).setDocument(
        new de.velmerio.lib.ui.textfield.document.LimitedDigitAndPointDocument(15));
      ipAdrTxtField.setEditable(true);

      this.ipAdrLabel = new JLabel(ipAdrLabelStr);

      // 7002 is used when no port is stored, when it does not parse, or when it lies outside
      // 0..65535; Integer.decode also accepts hex such as "0x1B5A" and reads a leading 0 as octal,
      // so "07002" becomes 3586.
      int ipPort = 7002;
      if(destIpPort != null)
      {
        try
        {
          ipPort = Integer.decode(destIpPort).intValue();
          if((ipPort < 0) || (ipPort > 65535))
            ipPort = 7002;
        }
        catch (NumberFormatException e)
        {
          System.err.println("nfe");
          ipPort = 7002;
        }
      }

      ipPortTxtField = new JTextField(
        new de.velmerio.lib.ui.textfield.document.LimitedDigitDocument(5), "" + ipPort, 5);

      this.ipPortLabel = new JLabel(ipPortLabelStr);

      this.ipAdrLabelStr = ipAdrLabelStr;
      this.ipPortLabelStr = ipPortLabelStr;
    }

    public JPanel getCenterPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      final String blankString = " ";

      // The message spans both columns; each row below puts a label in column 0 and its field in
      // column 1.
      c.insets = new Insets(5, 5, 5, 5);
      c.weightx = 0.;
      c.weighty = 0.;
      c.anchor = GridBagConstraints.WEST;
      c.gridwidth = 2;
      c.fill = GridBagConstraints.HORIZONTAL;

      panel.add(messageLabel, c);
      c.gridwidth = 1;
      c.gridx = 0;
      c.gridy = 1;
      panel.add(new Label(optionLabelText), c);
      c.gridx = 1;
      c.gridy = 1;
      panel.add(inputCombo, c);

      inputCombo.addActionListener(
               new java.awt.event.ActionListener()
               {
                          public void actionPerformed(java.awt.event.ActionEvent e)
                          {
                            // selIdx indexes the static portTypes, which works because the combo
                            // items are a copy of ports in the same order.
                            int selIdx = inputCombo.getSelectedIndex();
                            // Ist es eine IP-Schnittstelle?
                            if(((Integer)portTypes.get(selIdx)).intValue() == IP_TYPE)
                            {
                              ipAdrLabel.setText(ipAdrLabelStr);
                              ipAdrTxtField.setVisible(true);
                              ipPortLabel.setText(ipPortLabelStr);
                              ipPortTxtField.setVisible(true);
                            }
                            else
                            {
                              ipAdrLabel.setText(blankString);
                              ipAdrTxtField.setVisible(false);
                              ipPortLabel.setText(blankString);
                              ipPortTxtField.setVisible(false);
                            }
                            ipAdrLabel.updateUI();
                            ipAdrTxtField.updateUI();
                          }
                        }
            );

      // The listener is added before this call, so the action event that setting the selection
      // fires also shows or hides the IP fields for the preselected port.
      inputCombo.setSelectedIndex(lastPortIndex);

      c.gridx = 0;
      c.gridy = 2;
      panel.add(ipAdrLabel, c);
      c.gridx = 1;
      panel.add(ipAdrTxtField, c);

      c.gridx = 0;
      c.gridy = 3;
      panel.add(ipPortLabel, c);
      c.gridx = 1;
      panel.add(ipPortTxtField, c);

      return panel;
    }

    public JComponent getFocusComponent() {
      return inputCombo;
    }

    public boolean buttonSelected(AuerDialog.Option selectedOption,
                                  int optionIndex, JButton button)
    {
      // Accepts every button; the IP address and port are not checked here.
      return true;
    }

    public int getSelectedPortIndex() {
      return inputCombo.getSelectedIndex();
    }

    public String getDestPortAdr()
    {
      // For the editable combo this is the address the user typed or picked.
      return(ipAdrTxtField.getSelectedItem().toString());
    }

    public JComboBox getIpAdrCombo()
    {
      // showPortDialog uses this combo's item count to place a new address in the history keys.
      return(ipAdrTxtField);
    }

    public String getDestPortAdrPort()
    {
      return(ipPortTxtField.getText());
    }


  };

  // ---------------------------------------------------------------------------------------------------

};

// ---------------------------------------------------------------------------------------------------
// ======================================================================================================
