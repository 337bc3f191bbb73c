/*
 * Asks the user for one line of text in a dialog with OK and Cancel buttons and returns the
 * entered text or null. A constructor picks the input field type and wires both button actions to
 * record a result code and hide the dialog. It then creates a BaseOptionDialog with itself as
 * DialogClient, which supplies the label-over-field panel and names the field as focus component.
 * show() makes the dialog visible and, once that call returns, maps the stored result to the field
 * text or null. showPassword builds and shows a masked variant in one step.
 */
package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.textfield.LimitedDigitField;
import de.velmerio.lib.ui.textfield.LimitedPasswordField;
import de.velmerio.lib.ui.textfield.LimitedTextField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * TextFieldDialog
 * 
 */
public class TextFieldDialog implements DialogClient {

    private BaseOptionDialog dialog;
    
    private MultiLineLabel messageLabel;
    
    private JTextField inputField;
    
    // 0 = OK, 1 = Cancel, -1 = dialog closed
    private int result;
    
    /**
     * Konstruktor
     * @param parent
     * @param title
     * @param modal
     * @param resBundle
     * @param message
     * @param initialText
     * @param maxChar
     * @param digitsOnly 
     * @param password
     */
    private TextFieldDialog(Frame parent, String title, boolean modal, ResourceBundle resBundle, String message, String initialText, int maxChar, boolean digitsOnly, boolean password) {
	super();
		
	messageLabel=new MultiLineLabel(message, 300);
	
	// digitsOnly is checked first, so when digitsOnly and password are both true the field is a
	// LimitedDigitField, not a password field.
	if (digitsOnly) {
	    inputField=new LimitedDigitField(maxChar);
	} else if (password) {
	    inputField=new LimitedPasswordField(maxChar);
	} else {
	    inputField=new LimitedTextField(maxChar);
	}
	
	if (initialText!=null) {
	    inputField.setText(initialText);
	    // Selecting the preset text lets the first keystroke replace it.
	    inputField.selectAll();
	}
	
	Action[] buttons=new Action[] {
	    new AbstractAction(resBundle.getString("OKLabel")) {
		public void actionPerformed(ActionEvent e) {
		    result=0;
		    dialog.setVisible(false);
		}},
	    new AbstractAction(resBundle.getString("CancelLabel")) {
		public void actionPerformed(ActionEvent e) {
		    result=1;
		    dialog.setVisible(false);
		}}
	};

	// dialog is assigned last, after messageLabel and inputField exist, so any call
	// BaseOptionDialog makes back into getCenterPanel or getFocusComponent finds them set.
	dialog=new BaseOptionDialog(parent, title, modal, UIManager.getIcon("OptionPane.questionIcon"), this, buttons, 0);
    }
    
    /**
     * Konstruktor
     * @param parent
     * @param title
     * @param modal
     * @param resBundle
     * @param message
     * @param initialText
     * @param maxChar
     * @param digitsOnly 
     */
    public TextFieldDialog(Frame parent, String title, boolean modal, ResourceBundle resBundle, String message, String initialText, int maxChar, boolean digitsOnly) {
	this(parent, title, modal, resBundle, message, initialText, maxChar, digitsOnly, false);
    }

    public TextFieldDialog(Frame parent, String title, boolean modal, ResourceBundle resBundle, String message, int maxChar, boolean digitsOnly) {
	this(parent, title, modal, resBundle, message, null, maxChar, digitsOnly, false);
    }

    
    /**
     * show/hide
     */
    public String show() {
	dialog.setVisible(true);
	// result starts at 0, the OK code, so the field text is returned unless a button or
	// cancelSelected has changed it by the time setVisible returns.
	if (result==0) {
	    return inputField.getText();
	}
	
	return null;
    }
    
    public static String showPassword(Frame parent, String title, boolean modal, ResourceBundle resBundle, String message, int maxChar) {
	// The private constructor is reached with password true only through here; maxChar is passed
	// on as the field limit.
	TextFieldDialog d=new TextFieldDialog(parent, title, modal, resBundle, message, null, maxChar, false, true);
	return d.show();
    }
    
    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#getCenterPanel()
     */
    public JPanel getCenterPanel() {
	JPanel panel=new JPanel(new GridBagLayout());
	
	GridBagConstraints gbc=new GridBagConstraints();
	gbc.insets=new Insets(5,5,5,5);
	gbc.weightx=1;
	gbc.weighty=1;
	
	gbc.fill=GridBagConstraints.HORIZONTAL;
	panel.add(messageLabel, gbc);
	
	gbc.gridy=1;

	panel.add(inputField, gbc);

	return panel;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#getFocusComponent()
     */
    public JComponent getFocusComponent() {
	return inputField;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#cancelSelected()
     */
    public void cancelSelected() {
	// Distinguishes closing the dialog (-1) from pressing Cancel (1), though show() returns null
	// for both.
	result=-1;
	dialog.setVisible(false);
    }

    /**
     * Test
     * @param args
     */
    public static void main(String[] args) {
	    // The anonymous bundle supplies only the two keys the constructor reads; a missing key
	    // would make getString throw MissingResourceException.
	    TextFieldDialog d=new TextFieldDialog(null, "TextFieldDialogTest", true, new ListResourceBundle() {
	        private final Object[][] contents={
	    	    {"OKLabel", "OK"},
	    	    {"CancelLabel", "Cancel"}
	        };
	        
	        public Object[][] getContents() {
	            return contents;
		}
	        
	    },"enter text", 10, false);
	    
	    System.out.println("you enter: "+d.show());	    
	System.exit(0);
    }
}
