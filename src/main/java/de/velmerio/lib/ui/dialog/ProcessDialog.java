/*
 * Shows a message-only dialog with no buttons whose text can be changed while it is open. The
 * constructor first creates the label, then a BaseOptionDialog with an empty action array, passing
 * itself as the DialogClient so the dialog takes its content from getCenterPanel. Callers drive it
 * with setVisible and setMessage. cancelSelected only hides it, so the same instance can be shown
 * again.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ProcessDialog
 * 
 */
public class ProcessDialog implements DialogClient {

    private BaseOptionDialog dialog;
    
    private JLabel messageLabel;
    
    /**
     * Konstruktor
     * @param parent
     * @param title
     * @param modal
     * @param icon
     */
    public ProcessDialog(Frame parent, String title, boolean modal, Icon icon) {
	super();
	
	// The label must exist before this object is handed to BaseOptionDialog, because
	// getCenterPanel adds it to the panel.
	init();
	
	dialog = new BaseOptionDialog(parent, title, modal, icon, this, new Action[0], 0);
    }
    
    /**
     * Initialize the components
     *
     */
    private void init() {
	messageLabel=new JLabel();
    }
    
    /**
     * show/hide dialog
     * @param b
     */
    public void setVisible(boolean b) {
	dialog.setVisible(b);
    }
    
    /**
     * Set the text of the message
     * @param message
     */
    public void setMessage(String message) {
	messageLabel.setText(message);
	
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
	// Fixing both minimum and preferred size at 300 by 30 keeps the layout independent of the
	// current message text.
	messageLabel.setMinimumSize(new Dimension(300,30));
	messageLabel.setPreferredSize(new Dimension(300,30));
	
	gbc.fill=GridBagConstraints.HORIZONTAL;
	panel.add(messageLabel, gbc);

	return panel;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#getFocusComponent()
     */
    public JComponent getFocusComponent() {
	return null;
    }

    /* (non-Javadoc)
     * @see de.velmerio.lib.ui.dialog.DialogClient#cancelSelected()
     */
    public void cancelSelected() {
	dialog.setVisible(false);
    }

}
