/*
 * Asks a yes, no or cancel question and returns one of three Answer constants. Each static show
 * method builds an instance whose constructor creates the three button actions, hands an inner
 * DialogClient that renders the question to BaseOptionDialog, and shows the dialog at once. The
 * answer is therefore read only after the constructor's setVisible call returns. All three buttons
 * and cancelSelected write the shared answer field, which starts as CANCEL.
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
 * YesNoCancelDialog
 */
public class YesNoCancelDialog {
	/**
	 * Answer has a private constructor, so these three are its only instances and results can be
	 * compared with ==.
	 */
	public static final Answer YES = new Answer("YES");
	public static final Answer NO = new Answer("NO");
	public static final Answer CANCEL = new Answer("CANCEL");

    private BaseOptionDialog dialog;
    
    private String question;
    
    private Action[] buttonActions;
    
    private Answer answer=CANCEL /*default if the dialog is closed*/;
    
    /**
     * Konstruktor
     * @param parent
     * @param title
     * @param modal
     * @param icon
     * @param res
     * @param question
     */
    private YesNoCancelDialog(Frame parent, String title, boolean modal, Icon icon, ResourceBundle res, String question) {
        super();
        // init must run first because it fills buttonActions, which the dialog constructor
        // receives.
        init(question, res);
        dialog=new BaseOptionDialog(parent, title, modal, icon, new YesNoDialogClient(), buttonActions, 0);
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
    private YesNoCancelDialog(Dialog owner, String title, boolean modal, Icon icon, ResourceBundle resBundle, String _question) {
	super();
	init(_question, resBundle);
	dialog=new BaseOptionDialog(owner, title, modal, icon, new YesNoDialogClient(), buttonActions, 0);
	dialog.setVisible(true);
    }

    private void init(String question, ResourceBundle resBundle) {
	this.question=question;
	
	buttonActions=new Action[3];
	buttonActions[0]=new AbstractAction(resBundle.getString("YesLabel")) {
	    public void actionPerformed(ActionEvent e) {
		answer=YES;
		// Each button disposes the dialog, while cancelSelected only hides it; in both cases
		// answer is set before the dialog goes away.
		dialog.dispose();
	    }
	};
	
	buttonActions[1]=new AbstractAction(resBundle.getString("NoLabel")) {
	    public void actionPerformed(ActionEvent e) {
		answer=NO;
		dialog.dispose();
	    }
	};
	
	buttonActions[2]=new AbstractAction(resBundle.getString("CancelLabel")) {
	    public void actionPerformed(ActionEvent e) {
		answer=CANCEL;
		dialog.dispose();
	    }
	};

    }

    private Answer getAnswer() {
	return answer;
    }

    public static Answer showYesNoCancelDialog(Frame parent, ResourceBundle res, String title, String question) {
	return new YesNoCancelDialog(parent, title, true, UIManager.getIcon("OptionPane.questionIcon"), res, question).getAnswer();
    }

    public static Answer showYesNoCancelDialog(Frame parent, ResourceBundle res, String question) {
	// Without a title, the parent's component name from getName is used, or an empty string for a
	// null parent.
	return YesNoCancelDialog.showYesNoCancelDialog(parent, res, parent!=null?parent.getName():"", question);
    }

    public static Answer showYesNoCancelDialog(Dialog owner, ResourceBundle resBundle, String title, String question) {
	return new YesNoCancelDialog(owner, title, true, UIManager.getIcon("OptionPane.questionIcon"), resBundle, question).getAnswer();
    }
    
    public static Answer showYesNoCancelDialog(Dialog owner, ResourceBundle resBundle, String question) {
        return showYesNoCancelDialog(owner, resBundle, owner!=null?owner.getName():"", question);
    }

    /**
     * Inner rather than static, so it can read question and write answer and dialog of the
     * enclosing instance.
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
	    // Sets CANCEL explicitly even though that is already the field's starting value.
	    answer=CANCEL;
	    dialog.setVisible(false);
	}

    }

    /**
     * Antwortobjekt
     */
    public static class Answer {
	private String _str;
	
	private Answer(String str) {
	    _str=str;
	}
	
	/**
	 * The stored name is what main prints, for example YES.
	 */
	public String toString() {
	    return _str;
	}
    }
    
    /**
     * Test
     * @param args
     */
    public static void main(String[] args) {
	// Supplies the three keys init reads; a missing one makes getString throw
	// MissingResourceException.
	ListResourceBundle resBundle=new ListResourceBundle() {
	    private final Object[][] contents={
	    	{"YesLabel", "Ja"},
	    	{"NoLabel", "Nein"},
		    {"CancelLabel", "Abbrechen"}
	    };
	    
	    public Object[][] getContents() {
	        return contents;
		}
	};
	// null is cast to Frame because an untyped null would match both the Frame and Dialog
	// overloads and not compile.
	System.out.println("YesNoCancelDialog returns: "+YesNoCancelDialog.showYesNoCancelDialog((Frame)null, resBundle, "test","Sag ja, nein oder Abbrechen!"));
	System.exit(0);
    }
}
