/*
 * Builds a Swing view for copying, swapping or moving function-key assignments between the base
 * unit and up to three expansion modules, and applies the chosen operation to the key groups read
 * from the knowledge base. fillDisplay reads the groups, then lays out one bordered panel per
 * unit, each filled by initPanels with column buttons and one CopyMovePanel per key. Clicking a
 * key label or a column button colors it through toggleColor, and the shared fields
 * fkt_panel_gruen and isThereAnyOtherGreenFkt remember the green selection across events. The next
 * click acts on that selection, then the selection is cleared and the whole display is rebuilt.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.CopyMoveXtensionKeys;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView;
import de.velmerio.COMfort2000.konfiguration.db_view.FunktionsTastenConstrains;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.konfigwnd.DefaultDynamicViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

public class CopyMoveXtensionKey
extends BaseQuestionDbView
implements MouseListener, ActionListener, CopyMoveConstants
{
	/**
	 * Panels for the base unit (1) and expansion modules 1 to 3 (2 to 4), recreated on every
	 * fillDisplay; actionPerformed compares a button's parent against them by identity to find its
	 * unit.
	 */
	protected JPanel panelCenter1;
	protected JPanel panelCenter2;
	protected JPanel panelCenter3;
	protected JPanel panelCenter4;
	
	protected JPanel panelAllModuls;
	
	/**
	 * Key groups from the "XtensionModulQuest" container; group 0 is the base unit and groups 1..6
	 * are the two columns of modules 1..3.
	 */
	protected FktTastenGrpListe fktTastenGrpListe;
	private int keyGroupCount = 0;
	
	/**
	 * Display order of units per loop index; the left map is indexed by keyGroupCount/2 and lists
	 * the populated modules in reverse, ending with the base unit, e.g. index 2 gives module 2,
	 * module 1, base.
	 */
	private static final int[] MODULE_ORDER_MAP_RIGHT = {0, 1, 2, 3};
	private static final int[][] MODULE_ORDER_MAP_LEFT = {{0}, {1, 0}, {2, 1, 0}, {3, 2, 1, 0}};
	
	JRadioButton fkt_change;
	
	JRadioButton fkt_move;
	
	CopyMoveOptionPanel copyMoveOptionPanel;
	  
  /**
   * Panel holding the green selection, set as a side effect of isThereAnyOtherGreenFunktion and
   * read by mouseReleased.
   */
  CopyMovePanel fkt_panel_gruen = null;
  
  /**
   * Cached in mousePressed so that mouseReleased knows whether a green selection existed before
   * the click.
   */
  boolean isThereAnyOtherGreenFkt = false;



	/**
	 * viewInfo and panelMain are inherited; the two radio buttons are shared with the option
	 * panel, which answers isOptionChange and isOptionMove.
	 */
	protected void init()
	{viewInfo = new DefaultDynamicViewInfo();
	 
		 panelAllModuls = new JPanel(new GridBagLayout());
		 panelAllModuls.setBorder(new BevelBorder(BevelBorder.RAISED));
		
		 fkt_change = new  JRadioButton();
		 fkt_move = new JRadioButton();
		 copyMoveOptionPanel = new  CopyMoveOptionPanel(fkt_change,fkt_move);
		 
		panelMain = new JPanel   (new BorderLayout());
		panelMain.add(new BaseScrollPane(panelAllModuls),BorderLayout.CENTER);
	}
	
	
	
	protected void fillDisplay()
	{
		// Reloading first keeps fktTastenGrpListe and keyGroupCount current, and removeAll stops a
		// rebuild from stacking a second set of panels.
		readFromDoc();
		panelAllModuls.removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		// Row 0 holds the option panel across seven grid columns and row 1 a separator; the unit
		// panels follow on row 2.
		gbc.gridwidth = 7;
		gbc.weightx = 7;
		gbc.insets = new Insets(1, 5, 1, 5);
		gbc.weightx = 1;
		panelAllModuls.add(copyMoveOptionPanel, gbc);
		
		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panelAllModuls.add(new JSeparator(JSeparator.HORIZONTAL),gbc);
		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridy++;
		
		gbc.gridwidth = 1;

		     gbc.fill = GridBagConstraints.NONE;
		     boolean mpl = false;
		     try
		     {
				// If the answer cannot be read the stack trace is printed and mpl stays false, so
				// the right-hand order is used.
				mpl = (( BoolAnswer) quest.getKnowledgeBase().getQuestion( "TeleModulePosQuest").getAnswer() ).getValue(); 
			 }catch(Throwable th){ th.printStackTrace(); } 

		     // Two key groups per module: keyGroupCount 4 gives psi 2 and three unit panels;
		     // counts 0 to 7 give psi 0 to 3, the range both maps cover.
		     int psi = keyGroupCount /2;
		     int[] a_gg = MODULE_ORDER_MAP_RIGHT;
		     if( mpl ) a_gg = MODULE_ORDER_MAP_LEFT[ psi ];
		     
		     for(int i = 0; i<= psi; i++)
		     {switch( a_gg[i] )
		      {case 1: gbc.gridx++; 
		     	       gbc.weightx = 0;
		                panelCenter2 = new JPanel(new GridBagLayout());
					    initPanels(panelCenter2,   1, 2, XTENSION30_1 );
					    panelAllModuls.add(panelCenter2,  gbc);
						break;                                                  
		       case 2: gbc.gridx++;
		       	       gbc.weightx = 0;
		               panelCenter3 = new JPanel(new GridBagLayout());
					   initPanels(panelCenter3, 3, 4, XTENSION30_2 );
			   		   panelAllModuls.add(panelCenter3, gbc);
			   		   break;
		       case 3: gbc.gridx++;
		               gbc.weightx = 0;
		               panelCenter4 = new JPanel(new GridBagLayout());
					   initPanels(panelCenter4, 5, 6, XTENSION30_3 );
			   		   panelAllModuls.add(panelCenter4, gbc);
			   		   break;
		       default:gbc.gridx++;
		       	       gbc.weightx = 0;
		       	       panelCenter1 = new JPanel(new GridBagLayout());
					   initPanels(panelCenter1, 0,0,  GRUNDGERAET);
		               panelAllModuls.add(panelCenter1,  gbc);
		      }
		     }
		     
		     // The trailing weighted empty panel takes up all spare space and keeps the unit
		     // panels packed to the top left.
		     gbc.weightx = 1;
		     gbc.weighty = 1;
		     gbc.fill = GridBagConstraints.BOTH;
		     panelAllModuls.add(new JPanel(), gbc);
		
	}

	/**
	 * Fills one unit panel with key groups _ad through _bd; the base unit passes 0..0 and each
	 * module passes its two groups.
	 */
	protected void initPanels(JPanel  panel, int _ad, int _bd, String label )
	{panel.setBorder(new BevelBorder(BevelBorder.RAISED));
 
     GridBagConstraints gbc = new GridBagConstraints();

     gbc.anchor = GridBagConstraints.WEST;
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     gbc.insets = new Insets(0, 2, 0, 2);

     gbc.gridy = 0;
     panel.add(new JLabel(label),  gbc);
 
	 for( int l = _ad; l<=_bd; l++)
     {FktTastenGruppe ftg = fktTastenGrpListe.getGruppeAt( l );  


		// Group 0 goes to grid column 0; for modules, odd group numbers go to column 0 and even
		// ones to column 1, e.g. groups 3 and 4 land at 0 and 1.
		if( l == 0 ) gbc.gridx = l; else gbc.gridx = (l-1)%2; 
        // Resetting gridy for every group makes both columns of a module start on the same row.
        gbc.gridy = 1;
        AppGlobals.TELEFON_TYPE typ= ((COMfort2000Main) AppGlobals.appWindow).getTelefonType();

        for (int i = 0; i < ftg.getFktTastenCount(); i++)
        {if( i == 0 )
         {gbc.gridy++;
       	  // The column button sits above the first key of each column; the first-column button is
       	  // shown only for the COMfortel2500 and COMfortel2600 types.
       	  if (gbc.gridx == 0)
       	  {
       	   CopyMoveColButton spal_1 = new  CopyMoveColButton(SPALTE_1, this);
		   panel.add(spal_1, gbc);
		   spal_1.setVisible(typ == AppGlobals.TELEFON_TYPE.COMfortel2500 || typ == AppGlobals.TELEFON_TYPE.COMfortel2600);
          }
		  else 
		  {panel.add(new CopyMoveColButton(SPALTE_2, this), gbc);
		  }
		 }
          	 
  	     gbc.gridy++;
  	     // Each row's panel pairs the key's layer 0 and layer 1 entries, the two levels the labels
  	     // call ersteEbene and zweiteEbene.
  	     CopyMovePanel ft_panel = new CopyMovePanel(ftg.getFktTasteAt(i, 0),ftg.getFktTasteAt(i, 1), this, typ);
  	     panel.add(ft_panel,  gbc);
  	     		
  	     if( typ == AppGlobals.TELEFON_TYPE.COMfortel1200
	         ||
	         typ == AppGlobals.TELEFON_TYPE.COMfortel1400
	       )	   
	     {
	      // For these two telephone types only the first ten keys of a group are shown; the rest
	      // are still added and stay hidden.
	      ft_panel.setVisible( i< 10)	   ;
	     }
	     	     		
        }
	      
	 }
	}
	
	public void readFromDoc()
	{try
	 {fktTastenGrpListe = (FktTastenGrpListe) ((ContainerQuestion )  quest.getKnowledgeBase().getQuestion("XtensionModulQuest") ).getContainerItem();
	  // On a LocalizedException both values are reset to null and 0 rather than kept from an
	  // earlier read.
	  keyGroupCount = ((COMfort2000Main) AppGlobals.appWindow).getXtensionModulCount();
	 }catch(LocalizedException e )
	 {fktTastenGrpListe= null;
	  keyGroupCount = 0;
	 }
	}
		
    /**
     * Marker type: the listeners tell column clicks from other sources by instanceof, and
     * mousePressed disables every one of them by that type.
     */
    class CopyMoveColButton extends JButton
    {public CopyMoveColButton(String label, ActionListener al)
	{super(label);
	 addActionListener(al);
	}
    }




  /**
   * The break leaves only the inner loop, so a later unit panel holding a green key replaces
   * fkt_panel_gruen; the result is the first green panel in the last unit that has one.
   */
  public boolean isThereAnyOtherGreenFunktion()
  {boolean res = false;
	for( int i= 0; i< this.panelAllModuls.getComponentCount(); i++)
	{if( panelAllModuls.getComponent(i) instanceof JPanel)
	 {JPanel jp = (JPanel) panelAllModuls.getComponent(i);
		  
		for( int k= 0; k< jp.getComponentCount(); k++)
	    {if(  jp.getComponent(k) instanceof CopyMovePanel)
		 {CopyMovePanel cmp = (CopyMovePanel) jp.getComponent(k);
		  if( 
			  cmp.ersteEbene.getBackground() == COPY_MOVE_GREEN
			||
			  cmp.zweiteEbene.getBackground() == COPY_MOVE_GREEN
		  )
		  {res = true;
           fkt_panel_gruen = cmp;
		   break;
		  } 
		 }
	    }
	  }
	}
    return res;
  }


  public void mouseClicked( MouseEvent e){}
  public void mouseEntered( MouseEvent e){}
  public void mouseExited( MouseEvent e){}



  /**
   * The flag is taken before anything changes, so the release handler sees the selection state
   * from before this click.
   */
  public void mousePressed( MouseEvent e)
  {isThereAnyOtherGreenFkt = isThereAnyOtherGreenFunktion();  
   CopyMovePanel.CopyMoveLabel cml = (CopyMovePanel.CopyMoveLabel) e.getSource();

   // Selecting a white key disables every column button, so a single-key selection cannot be
   // combined with a whole-column action.
   if( cml.getBackground() == COPY_MOVE_WHITE )
   {
	for( int i= 0; i< this.panelAllModuls.getComponentCount(); i++)
	{if( panelAllModuls.getComponent(i) instanceof JPanel)
	 {JPanel jp = (JPanel) panelAllModuls.getComponent(i);
		  
		for( int k= 0; k< jp.getComponentCount(); k++)
	    {if(  jp.getComponent(k) instanceof CopyMoveColButton)
		 {((CopyMoveColButton)jp.getComponent(k)).setEnabled(false);
		 }
	     }
		}
	   }
   }// if( cml.getBackground() == COPY_MOVE_WHITE )
   else if( cml.getBackground() == COPY_MOVE_GREEN )
   {fkt_panel_gruen = null;
	isThereAnyOtherGreenFkt = false;
	fillDisplay();
	this.panelAllModuls.updateUI();
   }
   
   // The new color depends on whether another green key exists, which is how the second selected
   // key is told apart from the first.
   cml.toggleColor( isThereAnyOtherGreenFkt);
  }


  public void mouseReleased( MouseEvent e)
  {if( e.getSource() instanceof CopyMovePanel.CopyMoveLabel )
   {CopyMovePanel.CopyMoveLabel cml = (CopyMovePanel.CopyMoveLabel) e.getSource();
    // Nothing happens on release unless a green selection existed when the mouse was pressed.
    if( isThereAnyOtherGreenFkt )
    {
     // All four clones are taken before any key is changed, so a swap writes both sides from their
     // values before the operation.
     Funktionstaste ft_1_rot_c = cml.getFunktionTasteEbene1().cloneFktTaste().cloneFktTaste();
     Funktionstaste ft_2_rot_c = cml.getFunktionTasteEbene2().cloneFktTaste().cloneFktTaste();
     
     Funktionstaste ft_1_gruen_c = fkt_panel_gruen.ersteEbene.getFunktionTasteEbene1().cloneFktTaste();
     Funktionstaste ft_2_gruen_c = fkt_panel_gruen.zweiteEbene.getFunktionTasteEbene2().cloneFktTaste();      
     
     boolean redCombi = cml.isCombiTaste();
     boolean greenCombi = fkt_panel_gruen.isCombiTaste ;
       
     // The constraint check sees the red key and the green function code; when it fails no key
     // changes, but the selection is still cleared below.
     if(
	        FunktionsTastenConstrains.check( 
	             fktTastenGrpListe, 
		         cml.getRedFunktionTaste(), 
		         fkt_panel_gruen.getGreenFktTaste().getFunktionsCode()
		         ) 
	       ) 
     { 
      // Plain keys swap or copy only their parameters; if either side is a combi key, both layers
      // are handled together through the clones.
      if( !redCombi && !greenCombi)
      {if( this.copyMoveOptionPanel.isOptionChange())
       {cml.getRedFunktionTaste().swapFktParams( fkt_panel_gruen.getGreenFktTaste());
       }
     
       if( this.copyMoveOptionPanel.isOptionMove()  )
       {cml.getRedFunktionTaste().overrideFkttaste( fkt_panel_gruen.getGreenFktTaste());
       }
       
      }
      else   
      {
       if( this.copyMoveOptionPanel.isOptionChange()  )
       {
        fkt_panel_gruen.ersteEbene.getFunktionTasteEbene1().overrideFkttaste( ft_1_rot_c );
        fkt_panel_gruen.zweiteEbene.getFunktionTasteEbene2().overrideFkttaste( ft_2_rot_c );
        cml.getFunktionTasteEbene1().overrideFkttaste(  ft_1_gruen_c );
        cml.getFunktionTasteEbene2().overrideFkttaste( ft_2_gruen_c );
       }
       if( this.copyMoveOptionPanel.isOptionMove()  )//kopieren bedeutet hier move
       {    
        cml.getFunktionTasteEbene1().overrideFkttaste(  ft_1_gruen_c );
        cml.getFunktionTasteEbene2().overrideFkttaste( ft_2_gruen_c );
        // A move empties the source: both layers of the green key are reset with
        // setDefaultParams(0) after their values went to the red key.
        fkt_panel_gruen.ersteEbene.getFunktionTasteEbene1().setDefaultParams( 0 ); 
       fkt_panel_gruen.zweiteEbene.getFunktionTasteEbene2().setDefaultParams( 0 );
       }
      }
     }
     // Clearing the selection and rebuilding happens after every release with a green selection,
     // whether or not the check passed.
     fkt_panel_gruen = null;
     isThereAnyOtherGreenFkt = false;
     fillDisplay();
	 this.panelAllModuls.updateUI();
    }
   }
  }



  public void actionPerformed( ActionEvent e)
  { 
   if( e.getSource() instanceof CopyMoveColButton)
   {CopyMoveColButton cmcb = (CopyMoveColButton) e.getSource();
	// The parent panel gives the unit and the button text the column; the base unit has only one
	// column and always maps to (0, 0).
	if( cmcb.getParent()  == panelCenter1 )
	    toggleColColor( 0, 0 );
    else if( cmcb.getParent()  == panelCenter2 )
	if( cmcb.getText() .equals( SPALTE_1 ))
	    toggleColColor( 1, 0 );
    else toggleColColor( 1, 1 );
	else if( cmcb.getParent()  == panelCenter3 )
	if( cmcb.getText() .equals( SPALTE_1 ))
	    toggleColColor( 2, 0 );
    else toggleColColor( 2, 1 );
	else if( cmcb.getParent()  == panelCenter4 )
	if( cmcb.getText() .equals( SPALTE_1 ))
	    toggleColColor( 3, 0 );
    else toggleColColor( 3, 1 );
   }
   
   
   
   
  
   // Only after toggling: if a red key exists, a whole group is copied or swapped, key g of the
   // green key's group with key g of the red key's group, both layers each, over the red group's
   // key count.
   if( e.getSource() instanceof CopyMoveColButton)
   {Funktionstaste f_gr = getFirstColorizedFkttaste( COPY_MOVE_GREEN );
    Funktionstaste f_rot = getFirstColorizedFkttaste( COPY_MOVE_ROT);
    if( f_rot != null)
    {FktTastenGruppe ftgrp_gr = fktTastenGrpListe.getGruppeAt( f_gr.getTastenGrpNr() );
     FktTastenGruppe ftgrp = fktTastenGrpListe.getGruppeAt( f_rot.getTastenGrpNr() );

     if( this.copyMoveOptionPanel.isOptionChange() )
     {for( int g= 0; g< ftgrp.getFktTastenCount(); g++)
      {ftgrp.getFktTasteAt( g, 0 ).swapFktParams( ftgrp_gr.getFktTasteAt( g, 0));
       ftgrp.getFktTasteAt( g, 1 ).swapFktParams( ftgrp_gr.getFktTasteAt( g, 1));
      }
     }
     if( this.copyMoveOptionPanel.isOptionMove()  )
     {for( int g= 0; g< ftgrp.getFktTastenCount(); g++)
      {ftgrp.getFktTasteAt( g, 0 ).overrideFkttaste( ftgrp_gr.getFktTasteAt( g, 0));
       ftgrp.getFktTasteAt( g, 1 ).overrideFkttaste( ftgrp_gr.getFktTasteAt( g, 1));
      }
     } 
     fkt_panel_gruen = null;
     isThereAnyOtherGreenFkt = false;
     fillDisplay();
	 this.panelAllModuls.updateUI();
    }
   }
  }


  /*col: 0 base unit, 1..3 expansion modules; optionkolumn: 0 first column, 1 second column*/
  private void toggleColColor( int col, int optionkolumn)
  {JPanel jp;
   // The key count of group 0 splits a module panel's CopyMovePanels: the first fktTastCount
   // belong to the first column and the rest to the second, which relies on every group having
   // that count.
   int fktTastCount = fktTastenGrpListe.getGruppeAt( 0 ).getFktTastenCount();
   switch( col )
   {case 1: jp = panelCenter2; break;
    case 2: jp = panelCenter3; break;
    case 3: jp = panelCenter4; break;
    default: jp = panelCenter1; break;
   }
   this.isThereAnyOtherGreenFkt = isThereAnyOtherGreenFunktion();
   int count = 0;
   for( int k= 0; k< jp.getComponentCount(); k++)
   {if( jp.getComponent(k) instanceof CopyMovePanel )
	{count++;
     if(
         optionkolumn == 1
         &&
         count <= fktTastCount
       ) continue;

     if(
         optionkolumn == 0
         &&
         count > fktTastCount
       ) continue;

         
     CopyMovePanel cmp = (CopyMovePanel) jp.getComponent(k);
     
     // In the first column only the first key decides whether the column is being selected or
     // deselected; in the second column the same check runs for each of its keys.
     if( optionkolumn == 0
         &&
         count == 1
        )
     {if( cmp.ersteEbene.getBackground() == COPY_MOVE_WHITE )
  	  {
	   // Selecting a column disables every key label in all units and removes this listener from
	   // them, so single-key clicks are ignored while a column is chosen.
	   for( int i= 0; i< this.panelAllModuls.getComponentCount(); i++)
	   {if( panelAllModuls.getComponent(i) instanceof JPanel)
	    {JPanel jpl = (JPanel) panelAllModuls.getComponent(i);
		  
		for( int m= 0; m< jpl.getComponentCount(); m++)
	    {if(  jpl.getComponent(m) instanceof CopyMovePanel)
		 {CopyMovePanel cmp1 = (CopyMovePanel) jpl.getComponent(m);
          cmp1.ersteEbene.setEnabled(false);
          cmp1.zweiteEbene.setEnabled(false);
          cmp1.ersteEbene.removeMouseListener(this);
          cmp1.zweiteEbene.removeMouseListener(this);
         } 
		}
	      }
	     }
        }
        else if( cmp.ersteEbene.getBackground() == COPY_MOVE_GREEN )
        {fkt_panel_gruen = null;
         isThereAnyOtherGreenFkt = false;
	     fillDisplay();
	     this.panelAllModuls.updateUI();
        }
      }
      else if( 
              optionkolumn == 1
          &&  
              count > fktTastCount
         )
      {if( cmp.ersteEbene.getBackground() == COPY_MOVE_WHITE )
  	  {
	   for( int i= 0; i< this.panelAllModuls.getComponentCount(); i++)
	   {if( panelAllModuls.getComponent(i) instanceof JPanel)
	    {JPanel jpl = (JPanel) panelAllModuls.getComponent(i);
         
		for( int m= 0; m< jpl.getComponentCount(); m++)
	    {if(  jpl.getComponent(m) instanceof CopyMovePanel)
		 {CopyMovePanel cmp1 = (CopyMovePanel) jpl.getComponent(m);
          cmp1.ersteEbene.setEnabled(false);
          cmp1.zweiteEbene.setEnabled(false);
          cmp1.ersteEbene.removeMouseListener(this);
          cmp1.zweiteEbene.removeMouseListener(this);
         } 
		}
	      }
	     }
        }
        else if( cmp.ersteEbene.getBackground() == COPY_MOVE_GREEN )
        {fkt_panel_gruen = null;
         isThereAnyOtherGreenFkt = false;
	     fillDisplay();
	     this.panelAllModuls.updateUI();
        }
      
      }
      // The second layer of a combi key is not toggled separately, leaving both layers colored as
      // one key.
      cmp.ersteEbene.toggleColor(isThereAnyOtherGreenFkt);     
      if( !cmp.ersteEbene.isCombiTaste() )
      {cmp.zweiteEbene.toggleColor(isThereAnyOtherGreenFkt);
      }
	 }
   }  
      
  }//private void toggleColColor( int col, int optionkolumn)
 
 
  /**
   * Checks layer 0 before layer 1 of each panel; as in isThereAnyOtherGreenFunktion, the break
   * ends only the inner loop, so a match in a later unit panel replaces f; null when no label has
   * that color.
   */
  public Funktionstaste getFirstColorizedFkttaste( Color col)
  {Funktionstaste f= null;
   for( int i= 0; i< this.panelAllModuls.getComponentCount(); i++)
   {if( panelAllModuls.getComponent(i) instanceof JPanel)
     {JPanel jpl = (JPanel) panelAllModuls.getComponent(i);
        
	  for( int m= 0; m< jpl.getComponentCount(); m++)
	  {if(  jpl.getComponent(m) instanceof CopyMovePanel)
	    {CopyMovePanel cmp1 = (CopyMovePanel) jpl.getComponent(m);
         if( cmp1.ersteEbene.getBackground() == col)
         {f = cmp1.ersteEbene.getFunktionTasteEbene1();
          break;
         } 
         else if( cmp1.zweiteEbene.getBackground() == col)
         {f = cmp1.zweiteEbene.getFunktionTasteEbene2();
          break;
         } 
        }
	  }
	 }
   }
   return f;
  }//public Funktionstaste getFirstColorizedFkttaste( Color col)
 
}
