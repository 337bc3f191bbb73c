/*
 * Builds the Swing view of one level of a speed-dial module with ten keys, assembled from stacked
 * image strips with a text label and a radio button per key. A caller first sets the per-key
 * action and key listener arrays, then calls getQuestionPanel with a MultiQuestion. That call
 * allocates the per-key arrays, lays out the north, center and south strips, and fills each label
 * with the answer text of the matching sub-question. Each label's tooltip is built on demand from
 * that sub-question's answers. The tooltip skips some questions, depending on whether the
 * knowledge base reports a ComBusi connection.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.konfiguration.view.popups.FktPopup.PopupFunktionsTastenListPanel;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.MultiListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.NoDelayToolTip;
import de.velmerio.lib.util.ObjectSizing;
import de.velmerio.lib.util.OperationSystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  zeigt untereinandergereihte JRadioButtons für N Zeilen
 */
public class TastenPanel implements BaseQuestionView {
    /**
     * Set by getQuestionPanel and read by the tooltip labels, which cast it to MultiQuestion and
     * index it by key number.
     */
    protected Question quest;
    protected EtsMdiDocument document;
    protected ViewInfo viewInfo;
    static protected final int doppelKlickCount = 2;
    protected JPanel mainPanel;

    public PopupFunktionsTastenListPanel popupListMenu;
    /**
     * PanelMit indexes this array by key index 0 to 9 without a null check on the array itself, so
     * it must be set with at least ten entries before getQuestionPanel; individual entries may be
     * null.
     */
    protected ActionListener[] buttonActionListener; // Actionlistener für Button
    protected MouseListener mouseListener; // Mouselistener 
    protected KeyAdapter[] buttonKeyListener; // ist dem Button zugeordnet, nach anlegen alle Buttons
    /**
     * The three sub-panels are created once per instance and filled by initSubPanelKWModul;
     * nothing recreates them after clearReferenzes.
     */
    protected JPanel PanelSouth = new JPanel();
    protected JPanel PanelCenter = new JPanel();
    protected JPanel PanelNorth = new JPanel();
    protected int anzahlButtons; // Anzahl der Buttons
    protected int anzahlEbenen; // Anzahl der Ebenen
    /**
     * One label per key, indexed by key number; each label's name holds that index as a string so
     * its tooltip can find the sub-question.
     */
    protected QuestToolTipLabel[] ButtonText; // Beschriftung der Buttons
    /**
     * One radio button per key, all put in btnGroup so that at most one key is selected at a time.
     */
    protected JRadioButton[] Knopf; //  array für Button-Instanzen
    protected ButtonGroup btnGroup;

    // Breite des MittelPanels unter Windows
    private final static int PANELWIDTH_WIN = 297 - 158;
    // Breite des MittelPanels unter anderen Systemen
    private final static int PANELWIDTH_OTHER = 297 - 152;

    String Pfad; // Pfad zu den Bildern
    /**
     * Resolved once per instance from the resource "LayerTitle", with a trailing space so the
     * level number can be appended directly.
     */
    String KWModulEbeneStr = ResUtil.ReadString(AppGlobals.appResource, "LayerTitle") + " "; // "Ebene" aus Ressourcendatei
    String KWModulEbenenNummerStr = KWModulEbeneStr + 0;
    /**
     * Stored 0-based while the display text is 1-based: level 2 gives the text "<LayerTitle> 3".
     * PanelMit also writes it into each button name.
     */
    int Ebene = 0; // Ebene 1 selektiert
    
    /**
     * A single tooltip instance is shared by all key labels; it is registered per label in
     * PanelMit.
     */
    protected HigherSettedToolTip toolTip = new HigherSettedToolTip();
    
    /**
     * All images are loaded relative to the kw_module folder under the application's image prefix.
     */
    public TastenPanel() {
	viewInfo = new DefaultKonfigViewInfo();
        Pfad = AppGlobals.imagesPrefix+"kw_module/";
    }
    /**
     * Releases the view's references when the object is collected.
     */
    protected void finalize() throws Throwable {
        clearReferenzes();
        viewInfo = null;
        super.finalize();
    }
    
    /**
     * Nulls the panels and key arrays, so getQuestionPanel cannot build this instance again
     * afterwards; buttonKeyListener and toolTip are kept.
     */
    public void clearReferenzes() {
        quest = null;
        document = null;
        mainPanel = null;
        popupListMenu = null;
        buttonActionListener = null;
        mouseListener = null;
        PanelSouth = null;
        PanelCenter = null;
        PanelNorth = null;
        ButtonText = null;
        Knopf = null;
        btnGroup = null;
    }

    /**
     * The view edits nothing itself, so there is nothing to write back and it reports success.
     */
    public boolean saveToDoc() {
	return true;
    }

    public void setPopup(PopupFunktionsTastenListPanel pmen) { 
	this.popupListMenu = pmen; 
    }
    public void setButtonActionListener(ActionListener[] list) { buttonActionListener = list; } // ist dem Button zugeordnet
    public void setButtonKeyListener(KeyAdapter[] list) { buttonKeyListener = list; } // ist dem Button zugeordnet, nach anlegen alle Buttons
    public void setMouseListener(MouseListener listener) { mouseListener = listener; }
    public Question getQuestion() { return quest; }

    /**
     * Hier werden die drei Panels im Ganzen eingefügt
     */
    protected void initSubPanelKWModul () {
        // The strips must be filled before they are added below, and the center strip needs
        // ButtonText, Knopf and both listener arrays already allocated.
        setzePanelSouthZusammen();
        setzePanelNorthZusammen();
        setzePanelCenterZusammen();
        Dimension dim = null;

		// Breite des MittelPanels anpassen
		if (OperationSystemInfo.getOperationSystem() == "WINDOWS")
	    	dim = new Dimension(PANELWIDTH_WIN, 345);
		else
	    	dim = new Dimension(PANELWIDTH_OTHER, 345);
		
		// The width is the same per-OS constant the center strip uses (139 on Windows, 145
		// otherwise). The height is fixed at 345, and setting size, preferred, minimum and maximum
		// pins the panel to exactly that box.
		mainPanel.setSize(dim);
		mainPanel.setPreferredSize(dim);
		mainPanel.setMaximumSize(dim);
		mainPanel.setMinimumSize(dim);

		BorderLayout bol;
		mainPanel.setLayout(bol = new BorderLayout());
		bol.setHgap(0);
		bol.setVgap(0);
		// Zusammenschieben der 3 Panels
		mainPanel.add(PanelNorth, BorderLayout.NORTH);
		mainPanel.add(PanelCenter,BorderLayout.CENTER);
		mainPanel.add(PanelSouth, BorderLayout.SOUTH);
    }

    /**
     * Einsetzen des South-Panels als Gesamtpanel
     */
    protected void setzePanelSouthZusammen(){
		JButton kwModuleViertes;
		FlowLayout flol;
		// Zero gaps let the image strips join seamlessly; the same applies to every FlowLayout in
		// this class.
		PanelSouth.setLayout(flol = new FlowLayout());
		flol.setVgap(0);
		flol.setHgap(0);
		// Einsetzen des Gesamtpanels
		kwModuleViertes = ObjectSizing.getButtonSized(
	    	ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_21_01.jpg"), null, false);
		// The panel is sized to the single image button it holds, taken from the sized button's
		// own width and height.
		Dimension buttonSize = new Dimension(kwModuleViertes.getWidth(),kwModuleViertes.getHeight());
		ObjectSizing.setPanelSize(PanelSouth, buttonSize);
		PanelSouth.add(kwModuleViertes);
    }

    /**
     * Einsetzen des North-Panels als Gesamtpanel
     */
    protected void setzePanelNorthZusammen(){
		JButton kwModuleErstes;
		FlowLayout flol;
		PanelNorth.setLayout(flol = new FlowLayout());
		flol.setVgap(0);
		flol.setHgap(0);
		// Einsetzen des Gesamtpanels
		kwModuleErstes = ObjectSizing.getButtonSized(
	    	ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_01_01.jpg"), null, false);
		// Same sizing rule as the south strip, using the top image of the module.
		Dimension buttonSize = new Dimension(kwModuleErstes.getWidth(),kwModuleErstes.getHeight());
		ObjectSizing.setPanelSize(PanelNorth, buttonSize);
		PanelNorth.add(kwModuleErstes);
    }

    /**
     * Einsetzen des Mittel-Panels als Gesamtpanel
     */
    protected void setzePanelCenterZusammen(){
		FlowLayout flol;
		PanelCenter.setLayout(flol = new FlowLayout());
		flol.setHgap(0);
		flol.setVgap(0);
		Dimension dim = null;

		// Breite des MittelPanels anpassen
		if (OperationSystemInfo.getOperationSystem() == "WINDOWS")
		    dim = new Dimension(PANELWIDTH_WIN, 244);
		else
		    dim = new Dimension(PANELWIDTH_OTHER, 244);

		// The ten key rows are interleaved with nine separator images, odd numbers 03 to 19, while
		// key rows use even image numbers 2 to 20. Together with north image 01 and south image 21
		// this gives the full picture.
		ObjectSizing.setPanelSize(PanelCenter,dim);
		PanelCenter.add(PanelMit(2,0));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_03_01.jpg"));
		PanelCenter.add(PanelMit(4,1));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_05_01.jpg"));
		PanelCenter.add(PanelMit(6,2));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_07_01.jpg"));
		PanelCenter.add(PanelMit(8,3));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_09_01.jpg"));
		PanelCenter.add(PanelMit(10,4));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_11_01.jpg"));
		PanelCenter.add(PanelMit(12,5));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_13_01.jpg"));
		PanelCenter.add(PanelMit(14,6));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_15_01.jpg"));
		PanelCenter.add(PanelMit(16,7));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_17_01.jpg"));
		PanelCenter.add(PanelMit(18,8));
		PanelCenter.add(PanelOhne("Kurzwahlmodu_19_01.jpg"));
		PanelCenter.add(PanelMit(20,9));
    }

    /**
     * Im Mittelpanel jede der Ebenen sich selbst zusammenstellen lassen.
     * fs ist die Nummer der Bilder, Z der Index der Taste und des Textfelds
     */
    public JPanel PanelMit(int fs,int Z){
		// Row layout from left to right: image _01, key label, image _03, radio button, image _05.
		JPanel meinPanelMit = new JPanel();
		FlowLayout flol;
		meinPanelMit.setLayout(flol = new FlowLayout(FlowLayout.LEFT));
		flol.setHgap(0);
		flol.setVgap(0);
		JButton kwModulZweites, kwModulDrittes, kwModulViertes;
	
		// Image numbers below 10 are zero-padded: fs 2 gives "Kurzwahlmodu_02_01.jpg", fs 12 gives
		// "Kurzwahlmodu_12_01.jpg".
		if (fs < 10) {
		    kwModulZweites = ObjectSizing.getButtonSized(
		           ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_0" + fs + "_01.jpg"), null, false);
	    } else {
		    kwModulZweites = ObjectSizing.getButtonSized(
		           ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_" + fs + "_01.jpg"), null, false);
		}
		if (fs < 10) {
		    kwModulDrittes = ObjectSizing.getButtonSized(
		           ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_0" + fs + "_03.jpg"), null, false);
		} else {
		    kwModulDrittes = ObjectSizing.getButtonSized(
		           ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_" + fs + "_03.jpg"), null, false);
		}
		if (fs < 10) {
		    kwModulViertes = ObjectSizing.getButtonSized(
	        	ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_0" + fs + "_05.jpg"), null, false);
		} else {
		    kwModulViertes = ObjectSizing.getButtonSized(
	        	ResUtil.getResourceURL(Pfad + "Kurzwahlmodu_" + fs + "_05.jpg"), null, false);
		}
	
		// The label takes the size of the text-field image Textfeld(Z+1).jpg, so key index 0 uses
		// Textfeld1.jpg; the image itself is not shown.
		Dimension tb = ObjectSizing.getImageDimension(
		        ResUtil.getResourceURL(Pfad + "Textfeld" + (Z + 1) + ".jpg"));
		ButtonText[Z] = new QuestToolTipLabel();
		ButtonText[Z].setMaximumSize(tb);
		ButtonText[Z].setMinimumSize(tb);
		ButtonText[Z].setPreferredSize(tb);
		ButtonText[Z].setSize(tb);
		// getToolTipText parses this name back into the sub-question index, so it must stay a
		// plain integer.
		ButtonText[Z].setName("" + (Z));
		toolTip.registerComponent(ButtonText[Z]);

		// Three images for normal, pressed and rollover states, numbered from 1 like the text
		// fields.
		Knopf[Z] = ObjectSizing.getRadioButtonSized(
	    	ResUtil.getResourceURL(Pfad + "Knopf" + (Z + 1) + ".jpg"),
		ResUtil.getResourceURL(Pfad + "Knopf" + (Z + 1) + "Pressed.jpg"),
		ResUtil.getResourceURL(Pfad + "Knopf" + (Z + 1) + "Over.jpg"), "", true);
		
		Font font = new Font("Helvetica", Font.BOLD, 9);
		ButtonText[Z].setForeground(Color.black);
		ButtonText[Z].setBackground(Color.blue);
		ButtonText[Z].setFont(font);
		ButtonText[Z].setVerticalTextPosition(JLabel.CENTER);
		ButtonText[Z].setHorizontalTextPosition(JLabel.CENTER);
	
		// Placeholder text; getQuestionPanel replaces it with the sub-question's answer when that
		// answer is not null.
		ButtonText[Z].setText("KW " + Z);
	
		// The name carries level and key, for example "2 5" for key index 5 on level 2.
		Knopf[Z].setName("" + Ebene + " " + Z);
		// Listener für Eingaben des Users anmelden
		
		if (null != mouseListener) Knopf[Z].addMouseListener(mouseListener);
		// Listener arrays are indexed by key index, so entry Z belongs to button Z; null entries
		// are skipped.
		if (null != buttonActionListener[Z])
		    Knopf[Z].addActionListener(buttonActionListener[Z]);

		if (null != buttonKeyListener[Z])
		    Knopf[Z].addKeyListener(buttonKeyListener[Z]);
	
		Knopf[Z].setFocusPainted(true);	
		Knopf[Z].setRequestFocusEnabled(true);
	
		// The row width is the sum of its five components' widths, and its height is taken from
		// the first image alone.
		int x =	kwModulZweites.getWidth() + kwModulDrittes.getWidth()+kwModulViertes.getWidth()
	    	+ ButtonText[Z].getWidth() + Knopf[Z].getWidth();
		int y = kwModulZweites.getHeight();
		Dimension Msize = new Dimension(x,y);
		ObjectSizing.setPanelSize(meinPanelMit, Msize);
		
		// Hinzufügen des KWButtons zur ButtonGroup
		if (null == btnGroup){
		    System.out.println("ButtonGroup NULLLL");
		    btnGroup = new ButtonGroup();
		}	
	
		// Normally btnGroup comes from getQuestionPanel; the null branch above only covers a
		// direct call of PanelMit.
		if (null != btnGroup && null != Knopf[Z]) 
	    	btnGroup.add(Knopf[Z]);
	
		// The order of these adds fixes the visual order of the row under the left-aligned
		// FlowLayout.
		meinPanelMit.add(kwModulZweites);
		meinPanelMit.add(ButtonText[Z]);
		meinPanelMit.add(kwModulDrittes);
		meinPanelMit.add(Knopf[Z]);
		meinPanelMit.add(kwModulViertes);
		meinPanelMit.setBackground(Color.white);
		
	
		return meinPanelMit;
    }

    /**
     * Setzt den Namen einer Taste
     */
    public void setTastenName(int number, String name) {
		// A null name leaves the label unchanged. A missing label is created, but it is not added
		// to any panel and has no name, so its tooltip stays empty.
		if (null != name) {
		    if (null == ButtonText[number]) {
				ButtonText[number] = new QuestToolTipLabel();
		    }
		    ButtonText[number].setText(name);    
		    ButtonText[number].invalidate();
		}
    }
    /**
     * Setzt den ToolTip einer Taste
     */
    public void setTastenToolTip(int number, String name) {
		// Ignored when the name is null or the button for that index has not been built yet.
		if (null != name && null != Knopf[number]) {
		    Knopf[number].setToolTipText(name);    
		    Knopf[number].invalidate();
		}
    }

    /**
     * Panel mit einem einzelnen Bild ohne Taste generieren
     */
    protected JPanel PanelOhne(String Dateiname){
		JPanel meinPanelOhne = new JPanel();
		FlowLayout flol;
		meinPanelOhne.setLayout(flol = new FlowLayout(FlowLayout.LEFT));
		flol.setHgap(0);
		flol.setVgap(0);
		JButton kwOhne;
		// Used for the separator images between key rows; the panel takes exactly the image
		// button's size.
		kwOhne = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + Dateiname), null, false);
		ObjectSizing.setPanelSize(meinPanelOhne, new Dimension(kwOhne.getWidth(),kwOhne.getHeight()));
		meinPanelOhne.add(kwOhne);
		return meinPanelOhne;
    }

    public void setPanelKWModulEbenenNummer(int ebene) {
		// Updates only the level and its text; existing button names keep the level they were
		// built with until the panel is rebuilt.
		KWModulEbenenNummerStr = KWModulEbeneStr + (ebene + 1);
		Ebene = ebene;
    }
    
    public int getPanelKWModulEbenenNummer() {
		return Ebene;
    }

    public  String getPanelKWModulEbenenText() {
		return KWModulEbenenNummerStr;
    }

    public void setDocument(EtsMdiDocument document) {
		this.document = document;
    }

    public EtsMdiDocument getDocument() {
		return document;
    }

    public ViewInfo getViewInfo() {
	return viewInfo;
    }

    public JPanel getQuestionPanel(Question q, int ebene) {

		try {
		    if (null == q) return null;
		    quest = q;
		    // Any exception below is printed and the possibly half-built mainPanel is still
		    // returned; only a null question yields null.
		    mainPanel = new SpecialFktRollOverOffPanel(this);
	
		    // Tasten aus der Datenbasis eintragen
		    anzahlButtons = ((MultiQuestion) quest).getQuestionCount();
		    ButtonText = new QuestToolTipLabel[anzahlButtons];
		    Knopf = new JRadioButton[anzahlButtons];
		    btnGroup = new ButtonGroup();
	
		    // A negative level keeps the level set earlier, which starts at 0; a level of 0 or
		    // more overrides it before the rows are named.
		    if (ebene >= 0) {
		        Ebene = ebene;
				KWModulEbenenNummerStr = KWModulEbeneStr + (Ebene+1); // "Ebene" aus Ressourcendatei
				ButtonText = new QuestToolTipLabel[anzahlButtons];
				Knopf = new JRadioButton[anzahlButtons];
				btnGroup = new ButtonGroup();
	    	}
		    // Must run after the arrays are allocated, since PanelMit writes into them.
		    initSubPanelKWModul(); // Panel zeichnen
	
		    String name;
		    // Runs only after the layout, because setTastenName and setTastenToolTip need the
		    // labels and buttons PanelMit created.
		    for (int i = 0; i < anzahlButtons; i++) {
		        name = ((MultiQuestion) quest).getQuestionAt(i).getAnswer().
                        getText();
			if (null != name) setTastenName(i,name);

			// The tooltip is the "KeyTitle" resource plus a 1-based number, so index 0 shows
			// "<KeyTitle> 1"; the fallback text uses the 0-based index instead.
			String tiptext = ResUtil.ReadString(AppGlobals.appResource, "KeyTitle") + " " + (i + 1);
			if (null == tiptext) tiptext = "Taste " + i;
			setTastenToolTip(i, tiptext);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

		// Null only when q was null; otherwise the panel is returned even if building failed.
		return mainPanel;
    }
    
    /**
     * Label whose tooltip is computed on each request from the current answers, so it always
     * reflects the latest configuration.
     */
    class QuestToolTipLabel extends JLabel {
        public QuestToolTipLabel() {
        }
        public String getToolTipText() {
            String ausgabe = "";
            if (this.getName() != null) {
                // Labels built by PanelMit carry their key index as the name; a label without a
                // name gets an empty tooltip.
                int taste = Integer.parseInt(this.getName());
                ausgabe = makeToolTipText((MultiQuestion) ((MultiQuestion) quest).getQuestionAt(taste));
            }
            return ausgabe;
        }

        protected String makeToolTipText(Question qu) {
            String ausgabe = "";
            
            // The answer's print text is preferred and the plain answer text is the fallback; if
            // both are null the tooltip starts empty.
            String answstr = qu.getAnswer().getInfo().PrintText;
            if (answstr == null) answstr = qu.getAnswer().getText();
            if (answstr == null) {
                ausgabe = "";
            } else {
                ausgabe += answstr + " ";
            }

            // Test ob Anlage mit COMbusi verbunden ist oder nicht
            boolean isCombusi = false;
            // A ComBusi connection is detected case-insensitively from the module name of the
            // "ConnectedOnPbx" answer; on a lookup exception it stays false.
            KnowledgeBase base = quest.getKnowledgeBase();
            String privatenetstate = "";
            if (base != null) {
                try {
                    privatenetstate = base.getQuestion("ConnectedOnPbx").
                                      getAnswer().getInfo().modname;
                    if (privatenetstate.equalsIgnoreCase("ComBusi"))
                        isCombusi = true;
                    else
                        isCombusi = false;
                } catch (de.velmerio.lib.exception.general.LocalizedException ex) {
                    ex.printStackTrace();
                }
            }
            
            // Sub-question 0 is the function question; its print question list, or else its plain
            // question list, sets which answers appear and in what order.
            MultiListQuestion multiqu = (MultiListQuestion) qu;
            Question funkqu = multiqu.getQuestionAt(0);
            String[] quests = funkqu.getInfo().PrintQuestions;
            if (quests == null) quests = funkqu.getInfo().Questions;
            String antw,qstr;
            boolean leereAntw = false;
            // Each listed name is looked up in the plain Questions list; names not found there are
            // skipped.
            for(int i = 0; i < quests.length; i++) {
                qstr = quests[i];
                // Eingeklammerte Fragen nur nach einer leeren Antwort auswerten
                if (qstr.startsWith("[") && qstr.endsWith("]")) {
                    // A name in square brackets is used only right after an empty answer, with its
                    // brackets removed, which makes it an alternative shown when the preceding
                    // entry has no value.
                    if (leereAntw) {
                        qstr = qstr.substring(1,qstr.length()-1);
                    } else {
                        continue;
                    }
                }
                // Reset before each evaluation, so a bracketed entry depends only on the answer
                // directly before it.
                leereAntw = false;
                int index = ResUtil.FindStringInArray(funkqu.getInfo().Questions,qstr,0);
                if (index != -1) {
                    MultiQuestion mq = (MultiQuestion) funkqu;
                    Question anfrage = mq.getQuestionAt(index);
                
                    // Behandle die mit Combusi unnötigen Fragen
                    try {
                        // A question with no text is skipped, and so are the listed
                        // key-configuration and relay questions not relevant to the current
                        // ComBusi state. A skipped question leaves leereAntw false, and if the
                        // lookup throws, the answer is shown anyway.
                        String astr = anfrage.getText();
                        if ((astr == null) || 
                            (isCombusi && (astr.equals(base.getQuestion("Kw1Tast1KonfigSchaltvordefQuest").getText())
                                || astr.equals(base.getQuestion("Kw2Tast1KonfigSchaltvordefQuest").getText())))
                                || (!isCombusi && (astr.equals(base.getQuestion("Kw1Tast1KonfigVordefIdentNummerQuest").getText())
                                || astr.equals(base.getQuestion("Kw2Tast1KonfigVordefIdentNummerQuest").getText())))
                                || (isCombusi && (astr.equals(base.getQuestion("Kw2Tast1RelaisVordefNummer").getText())
                                || astr.equals(base.getQuestion("Kw1Tast1RelaisVordefNummer").getText())
                                || astr.equals(base.getQuestion("Kw1Tast1RelaisNummer").getText())
                                || astr.equals(base.getQuestion("Kw2Tast1RelaisNummer").getText())))
                                || (!isCombusi && (anfrage.getText().equals(base.getQuestion("Kw1Tast1RelaisVordefIdentNummer").getText()) 
                                || anfrage.getText().equals(base.getQuestion("Kw2Tast1RelaisVordefIdentNummer").getText()) 
                                || anfrage.getText().equals(base.getQuestion("Kw1Tast1RelaisIdentNummer").getText()) 
                                || anfrage.getText().equals(base.getQuestion("Kw2Tast1RelaisIdentNummer").getText()))))
                        {
                            continue;    
                        }
                    } catch (de.velmerio.lib.exception.general.LocalizedException ex) {
                        ex.printStackTrace();
                    }
                    
                    // An answer that is null or empty adds nothing and only arms the next
                    // bracketed entry; otherwise its print text, or else its text, is appended
                    // with ", ".
                    Answer ant = anfrage.getAnswer();
                    if ((ant == null) || (ant.getText() == null) || (ant.getText().equals(""))) {
                        leereAntw = true;
                    } else {
                        antw = ant.getInfo().PrintText;
                        if (antw == null) antw = ant.getText();

                        ausgabe = ausgabe + antw + ", ";
                    }
                }
            }
	
            // Removes the trailing separator: "Ruf A, B, " becomes "Ruf A, B," after trim and "Ruf
            // A, B" after the comma is cut.
            ausgabe = ausgabe.trim();
            if (ausgabe.endsWith(",")) ausgabe = ausgabe.substring(0,ausgabe.length()-1);
            return ausgabe;
        }
    }

    /**
     * Tooltip shown without delay whose position is moved up.
     */
    class HigherSettedToolTip extends NoDelayToolTip {
        public HigherSettedToolTip() {
            super();
        }
        public void setYOffset(java.awt.Point arg0) {
            // Moves the passed point up by 30 pixels in place, so the tooltip appears higher than
            // its default spot.
            arg0.y -= 30;
        }
    }
}
