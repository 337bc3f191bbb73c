/*
 * Swing dialog asking for one new number: it stacks one label per info line, a length-limited text
 * field and OK/Cancel buttons in a grid, centred on the parent frame. OK by button or Enter stores
 * the text in a static field and disposes the dialog; Cancel or Escape clears it. Callers read
 * getResult and the static getm_NewNumber after the dialog closes. Because the number is static,
 * every instance shares it and each new dialog resets it.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.ui.textfield.LimitedTextField;
import de.velmerio.lib.util.OperationSystemInfo;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class NewNumberDialog extends JDialog implements ActionListener 
{
	
	private Frame m_parent;
	private JLabel m_lbInfo;
	private LimitedTextField m_NewNumberTextField;
	private JButton m_btOk;
	private JButton m_btCancel;
	/**
	 * Starts as RESULT_CANCEL, so closing the window any other way reports cancel.
	 */
	private int m_nResult = RESULT_CANCEL;
	/**
	 * Static, so the dialog that set it last wins; the constructor resets it to null.
	 */
	private static String m_NewNumber;
	private Container thisContentPane;
	
	public static final int RESULT_OK = 0;
	
	public static final int RESULT_CANCEL = 1;
	
	protected SetFocus setFocus = new SetFocus();
	
	public String os = OperationSystemInfo.getOperationSystem();
	
	public NewNumberDialog(Frame parent, boolean modal, String title, String [] info, String ok, String cancel)
	{
		super(parent, title, modal);
		m_parent = parent;
		m_NewNumber = null;
		initChildren(ok, cancel, info);
	}
	
	void initChildren(String ok, String cancel, String []info)
    {     
		// Grid row counter, advanced once per info line and once for the text field.
		int line = 0; 
        setSize( 300,200 );
        setResizable( true );
        thisContentPane = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        
        thisContentPane.setLayout(gbl);
        
        // Each label replaces m_lbInfo, so the field keeps only the last one; info must not be
        // null.
        for(int i = 0; i < info.length; i++)
        {
            m_lbInfo = new JLabel(info[i]);
            thisContentPane.add(m_lbInfo, getConstraints(0, line++, 2, 1, 100, 33));
        }
        
        m_NewNumberTextField = new LimitedTextField("", 22);  
       
        GridBagConstraints gbcText = getConstraints(0, line++, 2, 2, 100, 33);
        gbcText.fill = GridBagConstraints.HORIZONTAL;
        thisContentPane.add(m_NewNumberTextField, gbcText);
        
        m_NewNumberTextField.addKeyListener( new KeyAdapter ()
        {
            public void keyReleased(KeyEvent e)
            {
            	super.keyReleased(e);
            	// Enter and Escape, on key release, act like the OK and Cancel buttons.
            	switch (e.getKeyCode() )
            	{
            		case KeyEvent.VK_ENTER:
            			onOKClicked();
            			break;
            		case KeyEvent.VK_ESCAPE:
            			onCANCELClicked();
            			break;
            		default: break;
            	}
            }
        });
        
        setFocus.m_NewNumberTextField = m_NewNumberTextField; 
        // The focus request is queued on the event thread, so it runs only after the constructor
        // has returned.
        SwingUtilities.invokeLater(setFocus);
        
        m_btOk = new JButton(ok);
        m_btOk.addActionListener(this);
        // the text field spans two rows, so the buttons go one row further down
        thisContentPane.add(m_btOk, getConstraints(0, ++line, 1, 1, 50, 33));
        m_btOk.setSelected(true);
        
        m_btCancel = new JButton(cancel);
        m_btCancel.addActionListener(this);
        
        // Same row as OK, second column.
        thisContentPane.add(m_btCancel, getConstraints(1, line, 1, 1, 50, 33));
        
    	if (null != m_parent)
    	{
    		// The bounds come from the fixed 300 by 200 size set above, since no pack runs before
    		// centring.
    		Rectangle rNewDialog = this.getBounds();
    		Rectangle rFrame = m_parent.getBounds();
    		
    		// Example: a frame at x 100 with width 800 and the 300-wide dialog give x =
    		// (800-300)/2 + 100 = 350.
    		rNewDialog.x = (rFrame.width-rNewDialog.width)/2 + rFrame.x;
    		rNewDialog.y = (rFrame.height-rNewDialog.height)/2 + rFrame.y;
    		
    		this.setBounds(rNewDialog);
    	}
    }
    
    public int getResult()
    {
    	return m_nResult;
    }
    
    public static String getm_NewNumber()
    {
    	return m_NewNumber;
    }
    
	public void actionPerformed(ActionEvent e) 
	{
		// Only the two buttons register this listener, so the cast holds.
		JButton b = (JButton)e.getSource();
		if(b == m_btOk)
		{
			onOKClicked();
		}
		else if(b == m_btCancel)
		{
			onCANCELClicked();
		}
	}
	
	private void onOKClicked()
	{
		m_nResult = RESULT_OK;
        // The text is taken as typed and may be empty.
        m_NewNumber = m_NewNumberTextField.getText();
        this.dispose();
	}
	
	
	private void onCANCELClicked()
	{
		m_nResult = RESULT_CANCEL;
		m_NewNumber = null;
        this.dispose();
	}
	
	/**
	 * Every cell gets 5-pixel insets on all sides.
	 */
	private GridBagConstraints getConstraints(int x, int y, int w, int h, int wx, int wy)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x; gbc.gridy = y;
        gbc.gridwidth = w; gbc.gridheight = h;
        gbc.weightx = wx; gbc.weighty = wy;
        gbc.insets = new Insets(5,5,5,5);
        return gbc;
    }

	class SetFocus implements Runnable 
    {
		/**
		 * Set by initChildren before the task is queued; run would throw NullPointerException if
		 * it were still null.
		 */
		LimitedTextField m_NewNumberTextField;
    	
        public void run() 
        {
            m_NewNumberTextField.requestFocus();
        }
    } 
}
