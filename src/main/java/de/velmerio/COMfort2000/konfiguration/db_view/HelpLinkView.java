/*
 * Builds a Swing panel that lists help topics for the current detail view and opens the chosen
 * topic in a browser that depends on the platform. getInstance hands out a shared instance.
 * updatePanel reads topic keys and descriptions from the resource bundle into the list model, and
 * the list redraws through updateUI because the model sends no change events. A click calls
 * valueChanged, which appends the topic to the help book URL from getHelpBookUrl and passes it to
 * the JDIC browser on Mac, the native browser on Linux, or the SWT browser otherwise.
 * showDefaultHelp opens a fixed start topic by the same route.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.COMfort2000.util.JdicBrowser;
import de.velmerio.COMfort2000.util.NativBrowser;
import de.velmerio.COMfort2000.util.SwtBrowser;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.OperationSystemInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Generiert und synchronisiert die Link Liste in der Detail Ansicht.
 * danach muß noch updatePanel() aufgerufen werden.
 */
public class HelpLinkView implements ListSelectionListener {

    /**
     * Shared instance, replaced on every getInstance call that passes a bundle.
     */
    private static HelpLinkView theHelpLinkView = null;
    /**
     * Bundle for the heading, topic keys and descriptions; init and updatePanel read it directly,
     * so it must be set.
     */
    private CascadedResBundle textRes;
    private JPanel linkListPanel;
    private JList linkList;
    private LinkListModel linkListModel;


    // ----------------------------------------------------------------------
    /**
     * Konstruktor - HelpLinkView.
     */
    private HelpLinkView(CascadedResBundle res) {
        textRes = res;
        init();
    }
    
    // ----------------------------------------------------------------------
    /**
     * gibt die Instanz der HelpLinkView.
     */
    public static HelpLinkView getInstance(CascadedResBundle res) {
        // A new view is built when none exists yet or whenever a bundle is given, so callers that
        // only need the existing panel pass null. Passing null before any instance exists creates
        // a view with no bundle, and init then fails when it reads the heading.
        if ((theHelpLinkView == null) || (res != null)) {
            theHelpLinkView = new HelpLinkView(res);
        }
        return theHelpLinkView;
    }
    
    /**
     * baut die Ansicht.
     */
    private void init() {
        
        // The window title and icon go to the JDIC browser on Mac and to the SWT browser on every
        // other system, including Linux, where topics open in the native browser instead.
        if (OperationSystemInfo.getOperationSystem().equals("MACINTOSH")) {
            JdicBrowser.setTitle(AppGlobals.appWindow.getTitle());
            JdicBrowser.setIcon(AppGlobals.appWindow.getIconImage());
        }
        else {
            SwtBrowser.setTitle(AppGlobals.appWindow.getTitle());
            SwtBrowser.setIcon(AppGlobals.appWindow.getIconImage());
        }

        linkListModel = new LinkListModel();
        linkList = new JList(linkListModel);

        linkListPanel = new JPanel(new BorderLayout());
        // Überschrift
        String ueberschriftString = textRes.readString("Hilfethemen");
        // A missing heading text becomes empty so the label does not show "null".
        if (ueberschriftString == null) { ueberschriftString = ""; }
        linkListPanel.add(new JLabel("<html><b>&nbsp;" + ueberschriftString + "</b></html>"), BorderLayout.NORTH);

        // The list sits in the NORTH slot of an extra panel so it keeps its preferred height at
        // the top of the scroll area. The panel takes the list background so the space below the
        // entries looks like part of the list.
        JPanel axiListPanel = new JPanel(new BorderLayout());
        axiListPanel.setBackground(linkList.getBackground());
        axiListPanel.add(linkList, BorderLayout.NORTH);
        
        BaseScrollPane axiScrollPane = new BaseScrollPane(axiListPanel);
        axiScrollPane.setMinimumSize(new Dimension(100, 100));
        linkListPanel.add(axiScrollPane, BorderLayout.CENTER);

        // Selection events drive the help browser, and the renderer draws entries without
        // selection highlight.
        linkList.addListSelectionListener(this);
        linkList.setCellRenderer(new HelpListCellRenderer());
    }

    /**
     * Liefert das Panel zurück um es in die Hauptansicht einzusetzen.
     */
    public JPanel getPanel() {
        return linkListPanel;
    }

    /**
     * Lese neue Informationen in List Model ein und aktualisiere
     * Ansicht.
     */
    public void updatePanel(String propertyPrefix) {
        // Every failure, including a missing key, ends in an empty list rather than an exception
        // for the caller.
        try {

            // The key "<prefix>_HelpTopics" holds topic keys in one line, separated by spaces. For
            // example, prefix "X" with value "a b" yields entries a and b, whose texts come from
            // "a_HelpDescr" and "b_HelpDescr".
            String[] helpLinksSLA = textRes.readStringArrayInSingleLine(propertyPrefix + "_HelpTopics", " ");
            if (helpLinksSLA != null) {
                ArrayList tmpAry = new ArrayList();

                for (int i = 0; i < helpLinksSLA.length; i++) {
                    String topic = textRes.getString(helpLinksSLA[i] + "_HelpDescr");
                    tmpAry.add(new HelpEntry(helpLinksSLA[i], topic));
                }

                linkListModel.setNewList(tmpAry);
            } else {
                // With no topic list for this prefix, the list is cleared.
                linkListModel.setNewList(null);
            }

        } catch (Throwable e) {
            linkListModel.setNewList(null);
        }
        // Forces the JList to read size and elements again, since setNewList notifies no listener.
        linkList.updateUI();
    }

    /**
     * Callback Fkt von ListSelectionListener
     * Wird beim Klicken einer Hilfe Feld gerufen.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Indexes outside the list are ignored, including the -1 that arrives when clearSelection
        // below fires another event.
        int selectIdx = linkList.getSelectedIndex();
        if ((selectIdx >= 0) && (selectIdx < linkListModel.getSize())) {
            // Only the final event of a mouse gesture opens the browser, so one click opens one
            // page.
            if (!e.getValueIsAdjusting()) {
                String topic = ((HelpEntry) linkListModel.getElementAt(selectIdx)).getTopic();
                if ((topic != null) && (topic.length() > 0)) {
                    // For example, topic "a" gives "<help book URL>?context=Buch1&topic=a".
                    final String connectURL = getHelpBookUrl()+"?context=Buch1&topic="+topic;
                            if (OperationSystemInfo.getOperationSystem().equals("MACINTOSH")) {
                                    JdicBrowser.getSingleInstance().showUrl( connectURL);
                            } else if (OperationSystemInfo.getOperationSystem().equals("LINUX")) {
                                    NativBrowser.getSingleInstance().showUrl( connectURL);
                            } else {
                                    SwtBrowser.getSingleInstance().showUrl( connectURL);
                            }
                }
                // Clearing the selection lets the same entry be clicked again and still produce a
                // change event; entries with an empty topic are cleared too.
                linkList.clearSelection();
            }
        }
    }
    
    /**
     * Opens the start topic "hilfe_oeffnen" with the same browser choice as valueChanged, and
     * needs no instance.
     */
    public static void showDefaultHelp() {
        if (OperationSystemInfo.getOperationSystem().equals("MACINTOSH")) {
            JdicBrowser.getSingleInstance().showUrl(getHelpBookUrl() + "?context=Buch1&topic=hilfe_oeffnen");
        } else if (OperationSystemInfo.getOperationSystem().equals("LINUX")) {
            NativBrowser.getSingleInstance().showUrl(getHelpBookUrl() + "?context=Buch1&topic=hilfe_oeffnen");
        } else {
            SwtBrowser.getSingleInstance().showUrl(getHelpBookUrl() + "?context=Buch1&topic=hilfe_oeffnen");
        }
    }
    
    /**
     * Builds a file URL to a help index below the working directory, chosen by device and
     * language.
     */
    private static String getHelpBookUrl() {
            String device = "";
            // Casts the application window to EtsApp. With no active child or no document, the
            // device stays empty and falls back to the x500 help.
            MdiChild activeChild = ((EtsApp)AppGlobals.appWindow).getActiveChild();
            if (activeChild != null) {
                    KonfigManCom kmComFile = (KonfigManCom)activeChild.getDocument();
                    if (kmComFile != null) {
                            device = kmComFile.getKnowledgeBase().getString("Property_Device");
                    }
            }
        
            // Any default locale whose language code starts with "de" selects German help; all
            // others get English.
            String language = "en";
            if (Locale.getDefault().getLanguage().startsWith("de")) {
                    language = "de";
            }
            
            // Backslashes become slashes so Windows paths fit a file URL.
            String classPath = System.getProperty("user.dir").replace('\\', '/');
            String helpPath = "/help/x500_";
            // A null or unknown device keeps the "/help/x500_" prefix.
            if (device != null) {
                    if (device.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1100))
                            helpPath = "/help/1100_";
                    else if (device.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600))
                            helpPath = "/help/2600_";
                    else if (device.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600))
                            helpPath = "/help/1600_";
                    else if (device.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400))
                            helpPath = "/help/1400_";
                    else if (device.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200))
                            helpPath = "/help/1200_";
            }
            helpPath += language+"/index.htm";

            return("file:///"+classPath+helpPath);
    }
    
    // ----------------------------------------------------------------------
    /**
     * Klasse für die Anzeige der Listen-Einträge.
     */
    private class HelpListCellRenderer  extends DefaultListCellRenderer {

        /**
         * Liefert die Komponente, die zu dem übergebenen Wert in der Liste in entsprechendem Maße angezeigt werden soll.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Passes false for selection and focus, so entries always draw like unselected,
            // unfocused cells.
            return super.getListCellRendererComponent(list, value, index, false, false);
        }
    }

    /**
     * List Model für die Anzeige der Linkliste.
     */
    private class LinkListModel implements ListModel {
        /**
         * Keeps only the most recently added listener, which this model never notifies.
         */
        private ListDataListener theOnlyOneListener = null;
        /**
         * Null means no entries.
         */
        private ArrayList newList = null;

        /**
         * Takes the list as given and notifies nobody, so callers must refresh the view
         * afterwards, as updatePanel does with updateUI.
         */
        public void setNewList(ArrayList ary) {
            newList = ary;
        }

        public int getSize() {
            if (newList == null) {
                return 0;
            }
            return newList.size();
        }

        public Object getElementAt(int index) {
            // While no list is set this returns an empty string; getSize reports 0 at the same
            // time.
            if (newList == null) {
                return "";
            }
            return newList.get(index);
        }

        public void addListDataListener(ListDataListener listener) {
            theOnlyOneListener = listener;
        }

        /**
         * Clears the slot only when the given listener is the stored one.
         */
        public void removeListDataListener(ListDataListener listener) {
            if (theOnlyOneListener == listener) {
                theOnlyOneListener = null;
            }
        }
    }

    /**
     * diese Struktur ist für die LinkListe nötig.
     * Sie wird mit den Daten aus textRes initialisiert.
     * Sie dient als Inhalt für die LinkListe.
     */
    private class HelpEntry {

        /**
         * Topic key that is placed into the help URL.
         */
        private String topic;
        private String desc;

        private HelpEntry(String shortcut, String longdesc) {
            this.topic = shortcut;
            this.desc = longdesc;
        }

        public String getTopic() {
            return topic;
        }

        /**
         * Wraps the description in HTML as blue underlined text, so the entry looks like a link.
         */
        public String getDesc() {
            return "<html><u><font color=\"#0000FF\">"+desc+"</font></u></html>";
        }

        /**
         * The default renderer shows this text, so the entry appears as the formatted description
         * rather than as the topic key.
         */
        public String toString() {
            return getDesc();
        }
    }
}
