/*
 * Modal-capable dialog in which the user picks two colors per module (level 1 and level 2) plus
 * one shared background color. The constructor normalizes its inputs, then Init builds help text,
 * a button grid and a close button and packs the dialog. Each level button keeps its chosen color
 * as its own foreground color, and the background color as its background. After the dialog is
 * hidden, getColors reads these button colors back into a matrix.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.GBConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModulColors extends  JDialog
{
    JPanel  ModColPanel;
    protected DoButtonAction doButtonAction [] [];
    /**
     * Holds only the level buttons, in the order createPanelCenter adds them: module i level 1 at
     * index i*2 and level 2 at i*2+1. For example, module 2 level 2 is at index 5. The background
     * button is not in this list.
     */
    Vector alleColorButtons = new Vector();
    int AnzahlDerModule = 1;
    String Modulname[]; 
    String HelfendeBeschreibung[];
    String EbeneInternational;
    int pressedButton = -1;

    protected final int Ebene1 = 0;
    protected final int Ebene2 = 1;

    JButton HintergrundAuswahl;

    /**
     * mLayout is passed to JDialog as the modal flag. An empty module name array yields one
     * default module, an empty help array yields one blank line, and a null level label becomes
     * "context".
     */
    public ModulColors(Frame frm, String title, String[] ModulNamen, String[] hilfsTextZeilen , String EbeneLokal, boolean mLayout )
    {
		super(frm,title ,mLayout );
		try
		{
			if(ModulNamen.length > 0)
			{
				
				AnzahlDerModule = ModulNamen.length;
				Modulname=ModulNamen;
				
			}
			else
			{
				Modulname = new String[1]; 
				Modulname[0] = "Modul 1 ";
				AnzahlDerModule=1;
				ModulNamen = null;	 
			}
    	  
			if(hilfsTextZeilen.length > 0)
				HelfendeBeschreibung=hilfsTextZeilen;
			else
			{
				HelfendeBeschreibung = new String[1]; 
				HelfendeBeschreibung[0] = " ";
			}  
			if (null != EbeneLokal)
			{
				EbeneInternational = EbeneLokal;
			}
			else
				EbeneInternational = "context";  
		      
            // Sized here, before Init, because createPanelCenter fills one action per module and
            // level.
            doButtonAction = new DoButtonAction [AnzahlDerModule] [2];
	 	
	 		Init();
	 		
	 		this.pack();
      
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
       
    }



    /**
     * The three create methods must run after the constructor has set the module count, names and
     * help lines.
     */
    void Init() throws Exception
    {
        ModColPanel = new JPanel();
        ModColPanel.setLayout(new BorderLayout());
        ModColPanel.add(createPanelNorth(), BorderLayout.NORTH);
		ModColPanel.add(createPanelCenter() , BorderLayout.CENTER);
		ModColPanel.add(createPanelSouth() , BorderLayout.SOUTH);
       
		JPanel ColorsWestPanel = new JPanel();
		ImageIcon ColorsWestIcon = new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix+"ColorChooser.jpg"));	   
		ColorsWestPanel.add(new JLabel(ColorsWestIcon));
       
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(ModColPanel, BorderLayout.CENTER);
		getContentPane().add(ColorsWestPanel, BorderLayout.WEST);

    }

    public JPanel createPanelNorth()
    {
        JPanel ColorChooserNorth = new JPanel(new GridBagLayout());
        // Places each help line in its own row, so n lines take rows 0 to n-1.
        for(int i = 0; i < HelfendeBeschreibung.length; i++)
        {
            final JLabel ColorChooserHilfe = new JLabel(HelfendeBeschreibung[i]);
            ColorChooserHilfe.setForeground(Color.black);
            ColorChooserNorth.add(ColorChooserHilfe, new GBConstraints(0,i,1,1,100,100, GBConstraints.BOTH,  GBConstraints.WEST, 5, 5 ));
        }
        
        return ColorChooserNorth;
    }
    
       
    public JPanel createPanelCenter()
    {
        JPanel ColorChooserCenter = new JPanel(new GridBagLayout());

        // je Modul eine Ueberschrift und zwei Farbknoepfe (Ebene 1 und 2)
        for(int i=0; i < AnzahlDerModule; i++)
        {
            doButtonAction[i][Ebene1]= new DoButtonAction(i, Ebene1);
            JButton button1 = new JButton();
            button1.addActionListener(doButtonAction[i][Ebene1]);
            button1.setBackground(Color.white);
            button1.setForeground(Color.black);
            button1.setText(EbeneInternational + " 1");
            // Level 1 must be added before level 2 so that the i*2+aEbene indexing in
            // DoButtonClicked and getColors matches.
            alleColorButtons.addElement(button1);
            
            doButtonAction[i][Ebene2]= new DoButtonAction(i, Ebene2);
            JButton button2 = new JButton();
            button2.addActionListener(doButtonAction[i][Ebene2]);
            button2.setBackground(Color.white);
            button2.setForeground(Color.black);
            button2.setText(EbeneInternational + " 2");
            alleColorButtons.addElement(button2);
          
            final JLabel ColorsDesModuls = new JLabel(" ");
            ColorsDesModuls.setForeground(Color.black);
            final JLabel ColorsDesModuls1 = new JLabel(Modulname[i]);
            ColorsDesModuls1.setForeground(Color.black);
            ColorChooserCenter.add(ColorsDesModuls1 , new GBConstraints(0,((i*4)+1),2,1,100,100, GBConstraints.BOTH,  GBConstraints.WEST, 25, 25 ));
            ColorChooserCenter.add(button1, new GBConstraints(1,((i*4)+2),2,1,20,100, GBConstraints.BOTH,  GBConstraints.WEST, 25, 25 ));
            ColorChooserCenter.add(button2, new GBConstraints(1,((i*4)+3),2,1,20,100, GBConstraints.BOTH,  GBConstraints.WEST, 25, 25 ));
          
        }

        HintergrundAuswahl = new JButton();
    	final ActionListener backgroundActionListener = new ActionListener()
    	{
    		@Override
    		public void actionPerformed(ActionEvent e)
    		{ 
				BackgroundChoice();
    		}
		};
        HintergrundAuswahl.addActionListener(backgroundActionListener);
        HintergrundAuswahl.setBackground(Color.white);
        HintergrundAuswahl.setForeground(Color.black);
        HintergrundAuswahl.setText(ResUtil.ReadString(AppGlobals.appResource,"Hintergrund"));
          
        final JLabel ColorsHintergrund = new JLabel(" ");
        ColorsHintergrund.setForeground(Color.black);
        final JLabel ColorsHintergrund1 = new JLabel(ResUtil.ReadString(AppGlobals.appResource,"Hintergrund"));
        ColorsHintergrund1.setForeground(Color.black);
        // The background label and button follow the last module block. With two modules they land
        // in rows 9 and 10.
        ColorChooserCenter.add(ColorsHintergrund1 , new GBConstraints(0,((AnzahlDerModule*4)+1),2,1,100,100, GBConstraints.BOTH,  GBConstraints.WEST, 25, 25 ));
        ColorChooserCenter.add(HintergrundAuswahl, new GBConstraints(1,((AnzahlDerModule*4)+2),2,1,20,100, GBConstraints.BOTH,  GBConstraints.WEST, 25, 25 ));
          


        
        return ColorChooserCenter;
    }

    
    public JPanel createPanelSouth()
    {
    	JPanel ColorChooserSouth = new JPanel(new BorderLayout());
    	JPanel Leiste = new JPanel (new GridLayout());
    	JPanel Leiste2 = new JPanel (new GridLayout());
    	
    	final JButton PopupOK = new JButton(ResUtil.ReadString(AppGlobals.appResource,"NextLabel"));
    	Leiste2.add(PopupOK);
    	Leiste.add(new JLabel("    "));
    	// Only hides the dialog. The colors stay in the buttons, so the caller can still read them
    	// through getColors.
    	final ActionListener stopActionListener = new ActionListener()
    	{	  	 	
    		@Override
    		public void actionPerformed(ActionEvent e)
    		{ 
		        setVisible(false);           
    		}
		};
		PopupOK.addActionListener(stopActionListener);
	    
		ColorChooserSouth.add(Leiste,BorderLayout.CENTER);      
		ColorChooserSouth.add(Leiste2,BorderLayout.SOUTH); 
		
		return ColorChooserSouth;
    }

   
    /**
     * Returns one row per module: index 0 and 1 are the foreground colors of that module's level
     * buttons, and index 2 is the shared background color. The background color is therefore the
     * same in every row.
     */
    public Color[][] getColors()
    {
         if(AnzahlDerModule>0)
            {
			Color[][] ModulFarben = new Color[AnzahlDerModule][3];
          for(int i=0;i<AnzahlDerModule;i++)
          {
            ModulFarben[i][Ebene1]=((JButton)alleColorButtons.elementAt(i*2)).getForeground();
            ModulFarben[i][Ebene2]=((JButton)alleColorButtons.elementAt((i*2)+1)).getForeground();
            ModulFarben[i][2]=HintergrundAuswahl.getBackground();
          }
            return ModulFarben;
            }
       else
         return null ;
    }
    
    /**
     * Called from DoButtonAction with the module and level it was built with. A cancelled chooser
     * returns null and leaves the button unchanged. Otherwise the choice is stored as the button's
     * foreground color, which is where getColors reads it from.
     */
    protected void DoButtonClicked(int aModul, int aEbene )
    {
		JColorChooser aJColorChooser = new JColorChooser();
		Color aColor = aJColorChooser.showDialog( this, " der ColorChooser ", this.getForeground());
		if (aColor == null)
			return;
		JButton aButton = (JButton)alleColorButtons.elementAt(aModul*2+aEbene);
	    
    	aButton.setForeground(aColor);    
    	aButton = null;
    	aColor = null;
		aJColorChooser = null; 
	}
	
	/**
	 * Applies one chosen color as background to every level button and to the background button
	 * itself, so getColors can read it back from HintergrundAuswahl. Cancelling the chooser
	 * changes nothing.
	 */
	protected void BackgroundChoice()
	{
	    JColorChooser aJColorChooser = new JColorChooser();
	    
	    JButton aButton1 = (JButton)alleColorButtons.elementAt(0);
	    Color aColor = aButton1.getBackground();
	    aColor = aJColorChooser.showDialog( this, " der ColorChooser ", getBackground());
	    if (aColor == null)
	    	return;
	    for (int i=0;i<alleColorButtons.size();i++)
	    {
			JButton aButton2 = (JButton)alleColorButtons.elementAt(i); 
	    	aButton2.setBackground(aColor);
	    	aButton2 = null;
    	}    
    	
    	HintergrundAuswahl.setBackground(aColor);  
    	
    	aButton1 = null;
		aColor = null;
		aJColorChooser = null;
		   
	}
	
	
	/**
	 * super.show() blocks for a modal dialog, so pressedButton is reset only after the dialog has
	 * been hidden again.
	 */
	@Override
	public void show()
    {
        super.show();
        pressedButton = -1;
    }
    
    public int getPressedButton()
    {
        return pressedButton;
    }

    /**
     * Binds a click to one module index and level. The no-argument constructor leaves both at 0.
     */
    class DoButtonAction extends AbstractAction
    {
        private int Index;
        private int Ebene;

        DoButtonAction()
        {
        }

        DoButtonAction(int index, int ebene)
        {
			Index = index;
			Ebene = ebene;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            DoButtonClicked(Index,Ebene);
        }
    }

};
