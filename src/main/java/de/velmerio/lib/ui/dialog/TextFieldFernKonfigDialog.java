/*
 * Asks for a digit-limited number through an editable combo box that offers previously entered
 * numbers, kept in application properties under the keys fernkonfigNummer0 upward. The constructor
 * loads those stored numbers into the combo box after the initial text and installs a
 * digit-limiting document in its editor. On OK, show() appends the entered number to the stored
 * list unless it is already there, dropping entry 0 once the list is full. The combo box item
 * count is used to find the next free key, so both methods depend on the initial text being
 * exactly one extra item.
 */
package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Textfield dialog for Fernkonfiguration, a combobox 
 * with last used numbers is shown as suggestions
 */
public class TextFieldFernKonfigDialog implements DialogClient {

    private BaseOptionDialog dialog;
    
    private MultiLineLabel messageLabel;
    
    private JComboBox editableCombobox;
    
    /**
     * Caps the stored keys at fernkonfigNummer0 through fernkonfigNummer19.
     */
    private int MAX_STOREABLE_CALL_NUMBERS = 20; 
    
    // 0 = OK, 1 = Cancel, -1 = dialog closed
    private int result;
    
    /**
     * Konstruktor
     * @param title
     * @param resBundle
     * @param message
     * @param initialText
     * @param maxChar
     */
    public TextFieldFernKonfigDialog(String title, ResourceBundle resBundle, String message, String initialText, int maxChar) {
	super();
		
	messageLabel=new MultiLineLabel(message, 300);
	
	editableCombobox=new JComboBox();
	
	if (initialText==null) {
	    initialText="";
	}
	if (initialText!=null) {
	    editableCombobox.addItem(initialText);
	    	    
    	    // set the entrys of the combobox
    	    for(int i=0; i<MAX_STOREABLE_CALL_NUMBERS; i++) {
    	    	// Stops at the first missing key, or at the last allowed index, then walks back
    	    	// down adding each stored number, so higher keys appear first. Example: keys 0 to
    	    	// 2 set and key 3 missing give the items initial, 2, 1, 0.
    	    	if(AppGlobals.appProperties.getProperty("fernkonfigNummer"+i)==null || i+1==MAX_STOREABLE_CALL_NUMBERS) {
    	    		for(int j=i; j>=0; j--) {
    	    			if(AppGlobals.appProperties.getProperty("fernkonfigNummer"+j)!=null) {
    	    				editableCombobox.addItem(AppGlobals.appProperties.getProperty("fernkonfigNummer"+j));
    	    			}
    	    		}
    	    		break;
    	    	}
    	    }
	    editableCombobox.setSelectedItem(initialText);
	}
	
	((JTextField)editableCombobox.getEditor().getEditorComponent()).setDocument(new LimitedDigitDocument(maxChar));
	editableCombobox.setEditable(true);
	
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

	dialog=new BaseOptionDialog(AppGlobals.appWindow, title, true, UIManager.getIcon("OptionPane.questionIcon"), this, buttons, 0);
    }

    /**
     * show/hide
     */
    public String show() {
    	boolean numberAlreadyExists = false;
	dialog.setVisible(true);
	if (result==0) {
	    String selCallNr = (String) editableCombobox.getEditor().getItem();
	    
	    // store the entered number only if it is a new one
	    for(int i=0; i<editableCombobox.getItemCount(); i++) {
	    	// Compares against keys 0 to itemCount-1; because the initial text adds one item, this
	    	// range covers every stored key.
	    	if(selCallNr.equals(AppGlobals.appProperties.getProperty("fernkonfigNummer"+i))) {
	    		numberAlreadyExists = true;
	    		break;
	    	}
	    }
	    
	    if(!numberAlreadyExists) {
		    // shift properties to store the new number
		    if(editableCombobox.getItemCount()>= MAX_STOREABLE_CALL_NUMBERS) {
		    	// List full: each key takes the value of the next, which drops key 0, and the new
		    	// number goes into key 19. Example: with 20 numbers stored the combo box holds 21
		    	// items, so this branch runs.
		    	for( int i=0; i<MAX_STOREABLE_CALL_NUMBERS; i++) {
		    		String nextItem = AppGlobals.appProperties.getProperty("fernkonfigNummer"+(i+1));
		    		if(nextItem != null) 
		    			AppGlobals.appProperties.setProperty("fernkonfigNummer"+i , nextItem);
		    	}
		    	AppGlobals.appProperties.setProperty("fernkonfigNummer"+(MAX_STOREABLE_CALL_NUMBERS-1), selCallNr);
		    } else {
		    	// Otherwise itemCount-1 equals the number of stored entries and so names the next
		    	// free key. Example: 3 stored numbers plus the initial item give 4 items, so key 3
		    	// is written.
		    	AppGlobals.appProperties.setProperty("fernkonfigNummer"+(editableCombobox.getItemCount()-1), selCallNr);
		    }
	    } // if(!numberAlreadyExists)
	    
	    return selCallNr;
	}
	
	return null;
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

	panel.add(editableCombobox, gbc);

	return panel;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#getFocusComponent()
     */
    public JComponent getFocusComponent() {
	return editableCombobox;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#cancelSelected()
     */
    public void cancelSelected() {
	result=-1;
	dialog.setVisible(false);
    }
}
