/*
 * Lets the user arrange a telephone's modules in one horizontal row: a fixed dial module, an
 * optional handset module and up to five short-dial modules, each shown as a ModulPanel. The
 * layout is stored in two knowledge-base questions taken from the question given to
 * getQuestionPanel. The first is a list of short-dial entries, each with a name, an index counted
 * outward from the dial module, and a side ("0" left, "1" right). The second is a handset entry
 * with a present flag, a distance and a side. Moving and deleting write componentenVector's order
 * back with refreshDataBase, rebuild the vector from the answers with fillComponentVector, then
 * repaint with showNew; adding and renaming write the answers directly and then rebuild and
 * repaint.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.COMfort2000.action.ShowDialogs;
import de.velmerio.COMfort2000.konfiguration.COMfort2000KonfigTreeWnd;
import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.ListQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.konfigwnd.BaseQuestionView;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.util.JTextAreaWithoutFocus;
import de.velmerio.lib.util.ObjectSizing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * TeleModule.java
 *
 * View for arranging the modules of a telephone.
 */
public class TeleModule implements BaseQuestionView, ActionListener{
	/* Attribute */
	protected JTextAreaWithoutFocus			textArea = null;

	/**
	 * Module type codes; they index MODUL_MIN and MODUL_MAX and are passed to ModulPanel and
	 * carried as the type field of the action button names.
	 */
	public static final int 			HOEHRERMODUL	= 0;
	public static final int 			WAHLMODUL 		= 1;
	public static final int 			KWMODUL 		= 2;

	/**
	 * Side codes, matching the "0" and "1" side answers stored in the knowledge base.
	 */
	public static final int 			LEFTSIDE 		= 0;
	public static final int 			RIGHTSIDE 		= 1;
	public static final int[] 		DIRECTIONS 	= new int[]{LEFTSIDE, RIGHTSIDE};

	/**
	 * Per-type bounds indexed by the type codes: exactly one handset and one dial module, and zero
	 * to five short-dial modules.
	 */
	protected static final int[] MODUL_MIN={1,1,0};
	protected static final int[] MODUL_MAX={1,1,5};

	/**
	 * MIN_SUM works out to 1+1+0 = 2 and MAX_SUM to 1+1+5 = 7.
	 */
	protected static final int  	MODUL_MIN_SUM = MODUL_MIN[HOEHRERMODUL]+ MODUL_MIN[WAHLMODUL]+MODUL_MIN[KWMODUL];
	protected static final int 	MODUL_MAX_SUM = MODUL_MAX[HOEHRERMODUL]+ MODUL_MAX[WAHLMODUL]+MODUL_MAX[KWMODUL];

	protected final String ImageButtonUp1 = "buttons/Button1Up.gif";
	protected final String ImageButtonDown1 = "buttons/Button1Down.gif";
	protected final String ImageButtonUp2 = "buttons/Button2Up.gif";
	protected final String ImageButtonDown2 = "buttons/Button2Down.gif";
	/**
	 * Image folder under the application's image prefix; addComponentsSouth resolves the button
	 * image names above relative to it.
	 */
	protected final String Pfad = AppGlobals.imagesPrefix + "module/";

  // data for modules
	protected ListQuestion kwModuleQuestion;
	/**
	 * Answers 0 to 2 hold the present flag ("0" present, "1" absent), the number of panels between
	 * the handset and the dial module, and the side.
	 */
	protected MultiQuestion hoererModulQuestion;

	private JPanel panelCenter;
  protected JPanel panelSouth;
  protected JPanel panelMain;

  protected JButton buttonHoerermodul, buttonKurzwahlmodul, buttonModulName;

	/**
	 * Reference to the current DataModell
	 */
	protected EtsMdiDocument		etsMdiDocument;

	/**
	 * See: public ViewInfo getViewInfo()
	 */
	protected ViewInfo					viewInfo;
	protected Question					quest;

	/**
	 * Display order of the row, left to right. After fillComponentVector it contains only
	 * ModulPanels, which getModulPosInVector and refreshDataBase rely on when they cast every
	 * element.
	 */
	protected Vector 					componentenVector;

  //resourcen für Übersetzung/Zeichensatz
	protected final ResourceBundle RES = AppGlobals.appResource;

	/**
	 * Number of right-side short-dial modules found by the last fillComponentVector; addModul
	 * starts its suggested name counter one above it.
	 */
	protected int rightXtensionModulCount = 0;


	/**
	 * Static, so it is shared by all instances; it only carries the working name through addModul.
	 */
	protected static String modulName = null;

	/**
	 * Builds the panels once; the module row stays empty until getQuestionPanel supplies the
	 * questions.
	 */
	public TeleModule(){
		super();
		this.init();
	}

	/**
	 * The seven placeholder objects only size the vector; fillComponentVector discards them before
	 * anything is cast or shown.
	 */
	protected void init(){
		componentenVector = new Vector();
		for(int i= 0 ;i<MODUL_MAX_SUM;i++){
			componentenVector.addElement(new Object());
		}
		viewInfo = new DefaultDynamicViewInfo();

    panelMain = new JPanel(new BorderLayout());
    panelCenter = new JPanel();
    // Zero gaps make the module panels touch each other in the row.
    FlowLayout fl = new FlowLayout();
    fl.setVgap(0);
    fl.setHgap(0);
    panelCenter.setLayout(fl);
		BaseScrollPane modulSP = new BaseScrollPane(panelCenter);

    panelSouth = new JPanel();
    addComponentsSouth();

    panelMain.add(modulSP, BorderLayout.CENTER);
    panelMain.add(panelSouth, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds the row from the answers. It pads five placeholder slots on each side of the dial
	 * module, drops each short-dial module into its slot, compacts the vector, then inserts the
	 * handset.
	 */
	protected void fillComponentVector(){
		componentenVector.removeAllElements();

		ModulPanel modulPanel = new ModulPanel(this,WAHLMODUL," ");
		componentenVector.addElement(modulPanel);
		// After this loop the vector has eleven entries, with the dial module at index 5.
		for(int i = 0;i<MODUL_MAX[KWMODUL] ;i++){
			componentenVector.insertElementAt(new Object(),0);
			componentenVector.addElement(new Object());
		}
		int counterLeft = 0;
		int counterRight = 0;
		// 5 equals MODUL_MAX[KWMODUL]; once the limit is reached, the add button is disabled.
		if(kwModuleQuestion.getQuestionCount()==5){
			buttonKurzwahlmodul.setEnabled(false);
		}else{
			buttonKurzwahlmodul.setEnabled(true);
		}
		for(int i=0;i<kwModuleQuestion.getQuestionCount();i++){
			// Each entry's answers are read as name, index and side; an index that is not a number
			// throws NumberFormatException.
			String name = ((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(0).getAnswer().getText();
			int num = Integer.parseInt(((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(1).getAnswer().getText());
			String direction = ((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(2).getAnswer().getText();
			ModulPanel tempModulPanel = new ModulPanel(this,KWMODUL,name);
			// Left index num maps to slot 4-num and right index num to slot 6+num, so num 0 sits
			// next to the dial module on either side; e.g. left num 2 lands at index 2 and right
			// num 1 at index 7. A side other than "0" or "1" leaves the module out.
			if(direction.equals("0")){
				componentenVector.setElementAt(tempModulPanel, MODUL_MAX[KWMODUL]-1-num);
				counterLeft++;
			}else if(direction.equals("1")){
				componentenVector.setElementAt(tempModulPanel,MODUL_MAX[KWMODUL]+MODUL_MAX[WAHLMODUL]+num);
				counterRight++;
			}
		}
		// Removing the placeholders keeps the left-to-right order; the i-- rechecks the element
		// that shifted into position i. Afterwards the dial module is at index counterLeft.
		for(int i=0;i<componentenVector.size();i++){
			if(!(componentenVector.elementAt(i) instanceof JPanel)){
				componentenVector.removeElementAt(i);
				i--;
			}
		}
		Question q1 = hoererModulQuestion.getQuestionAt(0);
		Question q2 = hoererModulQuestion.getQuestionAt(1);
		Question q3 = hoererModulQuestion.getQuestionAt(2);
		// The handset is inserted only when its flag is "0" and its distance is not null; the add
		// button is disabled whenever the flag is "0".
		if(q1.getAnswer().getText().equals("0")){
			buttonHoerermodul.setEnabled(false);
			ModulPanel tempModulPanel = new ModulPanel(this,HOEHRERMODUL," ");
			String s = q2.getAnswer().getText();
			if(s!= null){
				int tempInt=Integer.parseInt(s);
				if(q3.getAnswer().getText().equals("0")){
					// The position is counted back from the dial module. With two left modules and
					// distance 0, rightPos is 2, directly left of the dial; a distance larger than
					// the left count clamps to the far left.
					int rightPos = counterLeft-tempInt;
					if(rightPos<0) rightPos=0;
					componentenVector.insertElementAt(tempModulPanel,rightPos);
				}else if(q3.getAnswer().getText().equals("1")){
					// The position is counted forward past the dial module. With two left modules
					// and distance 1, the handset lands at index 4, after the first right module;
					// a distance beyond the right count appends it at the end.
					if(tempInt<=counterRight)componentenVector.insertElementAt(tempModulPanel,counterLeft+1+tempInt);
					else componentenVector.addElement(tempModulPanel);
				}
			}
		}else{
			buttonHoerermodul.setEnabled(true);
		}
		rightXtensionModulCount=counterRight;
	}

	/**
	 * Builds the hint label and the two add buttons; the handset button passes HOEHRERMODUL to
	 * addModul and the short-dial button passes KWMODUL.
	 */
	protected void addComponentsSouth(){
    String s = ResUtil.ReadString(RES,"AddNewModul");
    JLabel hinweisLabel = new JLabel(s);
    panelSouth.add(hinweisLabel);
    buttonHoerermodul = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + ImageButtonUp1),ResUtil.getResourceURL(Pfad + ImageButtonDown1),true);
    buttonHoerermodul.setFocusPainted(false);
    buttonHoerermodul.setHorizontalTextPosition(SwingConstants.CENTER);
    buttonHoerermodul.setVerticalTextPosition(SwingConstants.CENTER);
    buttonHoerermodul.setText(ResUtil.ReadString(RES,"ButtonTextHoerermodul"));
    buttonHoerermodul.setEnabled(true);
    buttonHoerermodul.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e){
    		addModul(HOEHRERMODUL);
    	}
    });
    panelSouth.add(buttonHoerermodul);

	  buttonKurzwahlmodul = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + ImageButtonUp2),ResUtil.getResourceURL(Pfad + ImageButtonDown2),true);
	  buttonKurzwahlmodul.setFocusPainted(false);
	  buttonKurzwahlmodul.setHorizontalTextPosition(SwingConstants.CENTER);
	  buttonKurzwahlmodul.setVerticalTextPosition(SwingConstants.CENTER);
	  buttonKurzwahlmodul.setText(ResUtil.ReadString(RES,"ButtonTextKurzwahlmodul"));
    buttonKurzwahlmodul.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e){
    		addModul(KWMODUL);
    	}
    });
	  panelSouth.add(buttonKurzwahlmodul);
	}


	/**
	 * Swaps the named panel with its left neighbour, stores the new order and rebuilds from the
	 * stored answers. A panel already at index 0 stays in place, but the rebuild still runs.
	 * Moving the dial module itself changes which short-dial modules count as left or right.
	 */
	protected void moveModulLeft(String name,int modulType){
		int position = getModulPosInVector(name,modulType);
		if(position>0){
		  ModulPanel modulPanel = (ModulPanel)componentenVector.elementAt(position);
		  componentenVector.removeElementAt(position);
		  componentenVector.insertElementAt(modulPanel,position-1);
		}
		refreshDataBase();

		fillComponentVector();
		showNew();
	}

	/**
	 * Mirror of moveModulLeft; the last panel is not moved.
	 */
	protected void moveModulRight(String name,int modulType){
		int position = getModulPosInVector(name,modulType);
		if(position<componentenVector.size()-1){
		  ModulPanel modulPanel = (ModulPanel)componentenVector.elementAt(position);
		  componentenVector.removeElementAt(position);
		  componentenVector.insertElementAt(modulPanel,position+1);
		}
		refreshDataBase();
		fillComponentVector();
		showNew();
	}


	/**
	 * Deletes after confirmation. If the dialog texts are missing, the dialog is skipped and the
	 * module is deleted at once; a response of 0 also counts as confirmation. Short-dial modules
	 * are also removed from the list question. A deleted handset is recorded when refreshDataBase
	 * no longer finds it and sets its flag to "1".
	 */
	protected void deleteModul(String name,int modulType){
		int position = getModulPosInVector(name,modulType);
    String s = ResUtil.ReadString(AppGlobals.appResource, "ModulLoeschenText");
    String t = ResUtil.ReadString(AppGlobals.appResource, "ModulLoeschenCaption");
    int response = 3; //ohne Dialogtexte wird direkt geloescht
    if(null != s && null != t){
      response = AuerJOptionPane.showConfirmDialog(AppGlobals.appWindow, s, t, 2);
    }
    if ((3 == response) || (0 == response)) {
			componentenVector.removeElementAt(position);
			if(modulType == KWMODUL){
				ListQuestion quest = kwModuleQuestion;
				KnowledgeBase kern = kwModuleQuestion.getKnowledgeBase();
				int pos = getModulPosInListQuestion(name);
				kern.removeSubQuestionAt(quest,pos);
			}
			refreshDataBase();
			fillComponentVector();
			showNew();
		}
	}

  /**
   * Linear search by type and name, returning -1 if absent. Every element is cast to ModulPanel,
   * so it needs the compacted vector left by fillComponentVector.
   */
  protected int getModulPosInVector(String name,int modulType){
		for(int i = 0;i<componentenVector.size();i++){
			ModulPanel tempModulPanel = (ModulPanel) componentenVector.elementAt(i);
			if(tempModulPanel.getModulType()==modulType && tempModulPanel.getModulName().equals(name)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first short-dial entry whose name answer equals name, or -1.
	 */
	protected int getModulPosInListQuestion(String name){
		for(int i = 0;i<kwModuleQuestion.getQuestionCount();i++){
			if(((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(0).getAnswer().getText().equals(name))return i;
		}
		return -1;
	}

	/**
	 * Writes the current row order back into the answers. The dial module must be in the vector,
	 * since both loops start from its position.
	 */
	protected void refreshDataBase(){
		int posWahlModul = getModulPosInVector(" ",WAHLMODUL);
		int posHoererModul = getModulPosInVector(" ",HOEHRERMODUL);
		Question q1 = hoererModulQuestion.getQuestionAt(0);
		Question q2 = hoererModulQuestion.getQuestionAt(1);
		Question q3 = hoererModulQuestion.getQuestionAt(2);
		Answer a1 = q1.getAnswer();
		Answer a2 = q2.getAnswer();
		Answer a3 = q3.getAnswer();
		if(posHoererModul==-1){
			a1.setText("1");
		}else{
			a1.setText("0");
			// The distance counts the panels between the handset and the dial module. In [KW, H,
			// KW, W] the handset is at 1 and the dial at 3, giving side "0" and distance 1, which
			// fillComponentVector turns back into index 2-1 = 1.
			if(posWahlModul>posHoererModul){
				a3.setText("0");
				a2.setText(""+(posWahlModul-posHoererModul-1));
			}else{
				a3.setText("1");
				a2.setText(""+(posHoererModul-posWahlModul-1));
			}
		}
		// Numbers the short-dial modules outward from the dial module, with 0 the nearest; the
		// handset is skipped without advancing the counter.
		int counter = 0;
		for(int i = posWahlModul-1;i>=0;i--){
			ModulPanel tempModulPanel = (ModulPanel)componentenVector.elementAt(i);
			if(tempModulPanel.getModulType()==KWMODUL){
				int pos = getModulPosInListQuestion(tempModulPanel.getModulName());
				MultiQuestion tempMultiQuestion = (MultiQuestion) kwModuleQuestion.getQuestionAt(pos);
				Question tempQuestion = tempMultiQuestion.getQuestionAt(1);
				tempQuestion.getAnswer().setText(""+counter);
				tempQuestion = tempMultiQuestion.getQuestionAt(2);
				tempQuestion.getAnswer().setText("0");
				counter++;
			}
		}
		counter = 0;
		for(int i = posWahlModul+1;i<componentenVector.size();i++){
			ModulPanel tempModulPanel = (ModulPanel)componentenVector.elementAt(i);
			if(tempModulPanel.getModulType()==KWMODUL){
				int pos = getModulPosInListQuestion(tempModulPanel.getModulName());

				MultiQuestion tempMultiQuestion = (MultiQuestion) kwModuleQuestion.getQuestionAt(pos);
				Question tempQuestion = tempMultiQuestion.getQuestionAt(1);
				tempQuestion.getAnswer().setText(""+counter);
				tempQuestion = tempMultiQuestion.getQuestionAt(2);
				tempQuestion.getAnswer().setText("1");
				counter++;
			}
		}
	}

  /**
   * Replaces the row's contents with the JPanels of componentenVector in order, skipping
   * placeholders.
   */
  protected void showNew() {
		panelCenter.removeAll();
		for (int i = 0; i < componentenVector.size(); i++) {
			Object tempobj = componentenVector.elementAt(i);
			if (!(tempobj instanceof JPanel))continue;
				panelCenter.add((JPanel)tempobj);
		}
    panelCenter.updateUI();
	}

  /**
   * For short-dial modules, suggests a free name, asks the user, rejects cancel, empty and
   * duplicate names, then appends the entry on the right. For the handset, sets its flag to "0",
   * so the rebuild shows it at its last stored side and distance.
   */
  protected void addModul(int modulType){
		if(modulType == KWMODUL){
			int size = kwModuleQuestion.getQuestionCount();
			if(size>=0 && size<MODUL_MAX[KWMODUL]){
				boolean tag = false;
				int count = 0;

				// The suggestion is the button text plus " R" and a counter that starts one above
				// the right-module count and rises until no entry has that name; with two right
				// modules it tries "...R3", then "...R4".
				modulName = ResUtil.ReadString(RES,"ButtonTextKurzwahlmodul")+" R";
				count = rightXtensionModulCount+1;
				boolean tag2 = false;
				while(!tag2){
					String temp = modulName+count;
					if(getModulPosInListQuestion(temp)!=-1){
						count++;
					}else{
						tag2 = true;
						modulName = temp;
					}
				}
			Object otemp = ShowDialogs.AddModulMessage(modulName);

			// A null result means the dialog was cancelled.
			if(otemp==null)return;
			modulName = otemp.toString();
			if(modulName.length()==0){
				ShowDialogs.EmptyNameMessage();
				return;
			}
			for(int i=0;i<kwModuleQuestion.getQuestionCount();i++){
				Question tempQuestion = ((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(0);
				if(tempQuestion.getAnswer().getText().equals(modulName)){
					ShowDialogs.SameNameMessage();
					return;
				}
			}
			boolean clear = createNewQuestion(kwModuleQuestion,modulName);
			if(clear){
				fillComponentVector();
				showNew();
			}else{
				return;
			}
			} else{
				ShowDialogs.MaxModulCountMessage();
			}
		}else if(modulType == HOEHRERMODUL){
			Question q1 = hoererModulQuestion.getQuestionAt(0);
			q1.getAnswer().setText("0");
			fillComponentVector();
			showNew();
		}
	}

  /**
   * Splits a trailing number off a name, so "Modul R12" gives {"Modul R", 12}. Returns null for
   * null, for a name made only of digits and for a name that does not end in a digit; a digit run
   * too long for an int throws NumberFormatException.
   */
  private Object[] separateNameAndNum(String name){
		Object[] returnobj = null;
		if(name ==null) return returnobj;
		int position = -1;
		int i = name.length()-1;
		while(i>=0 && position==-1){
			if(!Character.isDigit(name.charAt(i)))position = i;
			i--;
		}
		if(position==-1) return returnobj;
		if(position!=name.length()-1){
			returnobj = new Object[2];
			returnobj[0] =new String(name.substring(0,position+1));
			String tempName = new String(name.substring(position+1,name.length()));
			returnobj[1] = new Integer(tempName);
		}
		return returnobj;
	}


	/**
	 * Creates a new short-dial entry through the knowledge base, names it and places it at the far
	 * right. Returns false when the knowledge base returns null or throws LocalizedException.
	 */
	protected boolean createNewQuestion(ListQuestion quest,String name){
		boolean clear = false;
		Object parent = null;
		KnowledgeBase kern = quest.getKnowledgeBase();
		try {
			Question newQuestion = kern.createSubQuestion(quest);
			if(null != newQuestion) {
				((MultiQuestion)newQuestion).getQuestionAt(0).getAnswer().setText(name);
				int num = 0;
				for(int i = 0;i<kwModuleQuestion.getQuestionCount();i++){
					if(((MultiQuestion)kwModuleQuestion.getQuestionAt(i)).getQuestionAt(2).getAnswer().getText().equals("0"))num++;
				}
				// num becomes the number of entries not marked left, so the new entry goes past
				// the existing right modules; with entries on sides 0, 1 and 1 it gets index 2.
				num = kwModuleQuestion.getQuestionCount()-num;
				((MultiQuestion)newQuestion).getQuestionAt(1).getAnswer().setText(""+num);
				((MultiQuestion)newQuestion).getQuestionAt(2).getAnswer().setText("1");
				kern.addSubQuestion(newQuestion, quest);
        clear=true;
			} else System.out.println(" ##### newQuestion = kern.createSubElem() == NULL ");
		} catch (LocalizedException e) {
			clear=false;
		}
		return clear;
	}

  /**
   * Read-only, transparent, word-wrapped text with padding of 10 above, 5 at the sides and 20
   * below.
   */
  protected void setTextAreaPropertis(JTextAreaWithoutFocus TAWF) {
    TAWF.setText("");
    TAWF.setLineWrap(true);
    TAWF.setWrapStyleWord(true);
    TAWF.setOpaque(false);
    TAWF.setEditable(false);
    TAWF.setBorder(new EmptyBorder(10, 5, 20, 5));
  }

	/**
	 * Renames a short-dial module; other types and cancelled or empty input are ignored. A name
	 * already used by a panel of the same type is rejected, including the unchanged name. The new
	 * name goes into the panel, the list entry and the tree node of the active window.
	 */
	protected void editModulName(String name,int modulType){
		if(modulType != KWMODUL) return;
		Object temp = ShowDialogs.EditMessage(name);
		if(temp!=null && !((String)temp).equals("")){
			int position = getModulPosInVector(name,modulType);
			{
				if(getModulPosInVector(((String)temp),modulType)!=-1){
					ShowDialogs.SameNameMessage();
					return;
				}
				ModulPanel mP = (ModulPanel) componentenVector.elementAt(position);
				mP.setModulName((String)temp);
				MultiQuestion tempMultiQuestion = (MultiQuestion) kwModuleQuestion.getQuestionAt(getModulPosInListQuestion(name));
				Question tempQuestion = tempMultiQuestion.getQuestionAt(0);
				tempQuestion.getAnswer().setText((String)temp);
    // änderung in den Tree eintragen
        EtsApp apl = (EtsApp)AppGlobals.appWindow;
        MdiChild mc = apl.getActiveChild();
        // If the active child is not a COMfort2000KonfigTreeWnd or the call throws, the tree
        // update is skipped and a separator line is printed.
        try{
          COMfort2000KonfigTreeWnd cf = (COMfort2000KonfigTreeWnd)mc;
          cf.changeTreeNodeText((String)temp,name);
        } catch(Exception ex) {
          System.out.println("------------------------------------------------");
        }
			}
			fillComponentVector();
			showNew();
		}
	}

	/**
	 * Opens the named short-dial module in the active configuration tree window. If any step
	 * throws, nothing is opened and a separator line is printed.
	 */
	protected void jumpToModulName(String modulName,int modulType){
    EtsApp apl = (EtsApp)AppGlobals.appWindow;
    MdiChild mc = apl.getActiveChild();
    KonfigManCom masterData = (KonfigManCom)mc.getDocument();
    KnowledgeBase k = masterData.getKnowledgeBase();
    try{
      k.getQuestion("kwModuleQuestion");
      COMfort2000KonfigTreeWnd cf = (COMfort2000KonfigTreeWnd)mc;
      cf.openXtensionModul(modulName);
    }catch(Exception e){
      System.out.println("------------------------------------------------");
    }
	}

	// Methoden 	-------------------------------------------------------------------------------------------
	/*
	 * siehe BaseQuestionView.getDocument()
	 */
	public EtsMdiDocument getDocument() { return etsMdiDocument; }

	/*
	 * siehe BaseQuestionView.setDocument()
	 *
	 * Set Reference to the current DataModell.
	 */
	public void setDocument(EtsMdiDocument etsMdiDocument) { this.etsMdiDocument = etsMdiDocument; }

	/**
	 * See: public ViewInfo getViewInfo()
	 */
	public ViewInfo getViewInfo() { return viewInfo; }
	
	/*
	 * siehe BaseQuestionView.getQuestionPanel()
	 */
	public JPanel getQuestionPanel(Question question, int cssType) {
		// Keeps the question, expands its help URL and, on the first call only, creates the text
		// area, so later calls keep the first question's text. Sub-question 0 must be the
		// short-dial list and sub-question 1 the handset entry. Exceptions are printed, and the
		// panel is still returned.
		try {
			quest = question; //damit sie überall verfügbar ist

      String helpUrl = quest.getHelpUrl();
      Help.getHelp().ExpandURL(helpUrl);

  //Panel der Question
    String textAreaContent = "" ;
    if (null == textArea) {
      textArea = new JTextAreaWithoutFocus();										//1.Text
      setTextAreaPropertis(textArea);
      textArea.setText(quest.getQuestionText());
      panelMain.add(textArea, BorderLayout.NORTH);
	  }
			//Module organisieren
			kwModuleQuestion= (ListQuestion)((MultiQuestion) quest).getQuestionAt(0);
			hoererModulQuestion= (MultiQuestion)((MultiQuestion) quest).getQuestionAt(1);
			fillComponentVector();
			showNew();

 			// Queues a second refresh on the event thread, to run after the current layout work.
 			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
			  	panelMain.updateUI();
				}
			});
    }
 			catch (Exception ex) { ex.printStackTrace(); }
  	return panelMain;
  }

  /*
	 * siehe BaseQuestionView.clearReferenzes()
	 */
  public void clearReferenzes(){

  	// Only the row is emptied; the vector and the question references stay set.
  	panelCenter.removeAll();
  }

  /*
	 * siehe BaseQuestionView.saveToDoc()
	 */
  public boolean saveToDoc() {
    // Every action writes to the answers at once, so there is nothing left to save here.
    boolean result = true;
    return result;
  }

	/**
	 * Dispatches module buttons whose name has the form "name;type;command", e.g. "KW R1;2;Left".
	 * Names that do not split into exactly three tokens, such as a module name containing ";", are
	 * ignored, and so are unknown commands.
	 */
	public void actionPerformed(ActionEvent ev){
		Object c = ev.getSource();
		if(!(c instanceof JButton))return;
		JButton button = (JButton)c;
		String name = button.getName();
		StringTokenizer st =  new StringTokenizer(name,";");
		if(st.countTokens()!=3)return;
		String modulname = st.nextToken();
		String tString = st.nextToken();
		String command = st.nextToken();
		if(command.equals("Left")){
			moveModulLeft(modulname,Integer.parseInt(tString));
		}else if(command.equals("Right")){
			moveModulRight(modulname,Integer.parseInt(tString));
		}else if(command.equals("Del")){
			deleteModul(modulname,Integer.parseInt(tString));
		}else if(command.equals("edit")){
			editModulName(modulname,Integer.parseInt(tString));
		}else if(command.equals("jumpTo")){
			jumpToModulName(modulname,Integer.parseInt(tString));
		}
	}
}
