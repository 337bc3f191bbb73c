/*
 * Asks a yes or no question and returns true only for Yes. Each static show method builds an
 * instance whose constructor creates the two button actions, passes an inner DialogClient that
 * renders the question to BaseOptionDialog, and makes the dialog visible. getAnswer then reads the
 * field the actions wrote. cancelSelected forces false, so leaving without a button counts as No.
 */
package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.ui.MultiLineLabel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * YesNoDialog
 */
public class YesNoDialog {
    
    private BaseOptionDialog dialog;
    
    private String question;
    
    private Action[] buttonActions;
    
    private boolean answer=false /*default if the dialog is closed*/;
    
    /**
     * Konstruktor
     * @param parent
     * @param title
     * @param modal
     * @param icon
     * @param res
     * @param question
     */
    private YesNoDialog(Frame parent, String title, boolean modal, Icon icon, ResourceBundle res, String question) {
        super();
        // init must run first because it fills buttonActions for the dialog constructor.
        init(question, res);
        dialog=new BaseOptionDialog(parent, title, modal, null, new YesNoDialogClient(), buttonActions, 0);
        dialog.setVisible(true);
    }
    
    /**
     * Konstruktor
     * @param owner
     * @param title
     * @param modal
     * @param icon
     * @param resBundle
     * @param _question
     */
    private YesNoDialog(Dialog owner, String title, boolean modal, Icon icon, ResourceBundle resBundle, String _question) {
	super();
	init(_question, resBundle);
	dialog=new BaseOptionDialog(owner, title, modal, null, new YesNoDialogClient(), buttonActions, 0);
	dialog.setVisible(true);
    }

    private void init(String question, ResourceBundle resBundle) {
	this.question=question;
	
	buttonActions=new Action[2];
	buttonActions[0]=new AbstractAction(resBundle.getString("YesLabel")) {
	    public void actionPerformed(ActionEvent e) {
		answer=true;
		// dispose ends the dialog after answer is set; cancelSelected hides it instead and leaves
		// answer false.
		dialog.dispose();
	    }
	};
	
	buttonActions[1]=new AbstractAction(resBundle.getString("NoLabel")) {
	    public void actionPerformed(ActionEvent e) {
		answer=false;
		dialog.dispose();
	    }
	};
	
    }

    private boolean getAnswer() {
	return answer;
    }

    public static boolean showYesNoDialog(Frame parent, ResourceBundle res, String title, String question) {
	return new YesNoDialog(parent, title, true, UIManager.getIcon("OptionPane.questionIcon"), res, question).getAnswer();
    }

    public static boolean showYesNoDialog(Frame parent, ResourceBundle res, String question) {
	// Falls back to the parent's component name from getName as the title, or an empty string when
	// parent is null.
	return showYesNoDialog(parent, res, parent!=null?parent.getName():"", question);
    }

    public static boolean showYesNoDialog(Dialog owner, ResourceBundle resBundle, String title, String question) {
	return new YesNoDialog(owner, title, true, UIManager.getIcon("OptionPane.questionIcon"), resBundle, question).getAnswer();
    }
    
    public static boolean showYesNoDialog(Dialog owner, ResourceBundle resBundle, String question) {
        return showYesNoDialog(owner, resBundle, owner!=null?owner.getName():"", question);
    }

    /**
     * Non-static inner class, so it can read question and write answer through the enclosing
     * instance.
     */
    private class YesNoDialogClient implements DialogClient{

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
	    // A new label is built from question on each call, so the panel shows the text given at
	    // construction.
	    panel.add(new MultiLineLabel(question, 300), gbc);
	    
	    return panel;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.lib.ui.dialog.DialogClient#getFocusComponent()
	 */
	public JComponent getFocusComponent() {
	    return null;
	}

	public void cancelSelected() {
	    // Forces the No result even if answer was never changed.
	    answer=false;
	    dialog.setVisible(false);
	}

    }

    /**
     * Test
     * @param args
     */
    public static void main(String[] args) {
	// Only YesLabel and NoLabel are needed here; getString throws MissingResourceException for an
	// absent key.
	ListResourceBundle resBundle=new ListResourceBundle() {
	    private final Object[][] contents={
	    	{"YesLabel", "Ja"},
	    	{"NoLabel", "Nein"}
	    };
	    
	    public Object[][] getContents() {
	        return contents;
		}
	};
	// The cast to Frame settles the choice between the Frame and Dialog overloads for a null
	// argument.
	System.out.println("YesNoDialog returns: "+YesNoDialog.showYesNoDialog((Frame)null, resBundle, "test","Sag ja oder nein"));
	System.exit(0);
    }
}
