package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.GBConstraints;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps a caller-supplied panel, combo box and check box in one modal OK/Cancel dialog and reports
 * which button closed it.
 */
public class NewDialog implements DialogClient{
    private BaseOptionDialog newDialog;
    private JPanel panel;
    /**
     * Starts at -1, equal to CANCEL_BUTTON_PRESSED, so a dialog left without pressing OK reports
     * cancel.
     */
    private int selectedItem = -1;

    public static final int CANCEL_BUTTON_PRESSED = -1;
    public static final int OK_BUTTON_PRESSED = 1;

    /*
     * Constructor, erzeugt das Panel mit den uebergebenen Components.
     */
    public NewDialog(JPanel mPanel, JComboBox auswahlCB, JCheckBox immerStartenCB) {
	panel = new JPanel(new GridBagLayout());
	GBConstraints con = new GBConstraints();
	Insets standard = new Insets(5, 5, 5, 5);
	Insets tiefer   = new Insets(30, 5, 30, 5); 

	con.fill = GBConstraints.HORIZONTAL;
	con.insets = standard;
	con.anchor = GBConstraints.NORTHWEST;
	con.weighty = 0.5;
	panel.add(mPanel, con.set(0, 0, 1, 3, 0, 0));
	// The combo box gets 30 pixels above and below to set it apart; the 5-pixel insets are
	// restored before the check box is added.
	con.insets = tiefer;
	panel.add(auswahlCB, con.set(0, 3, 1, 1, 0, 0));
	con.insets = standard;
	panel.add(immerStartenCB, con.set(0, 4, 1, 1, 0, 0));
    }

    /*
     * returns the panel with the controls
     */
    public JPanel getCenterPanel() {
	return panel;
    }

    /*
     * Methode , um den Dialog anzuzeigen
     */
    public int showDialog(Icon icon, String aTitle) {
	Action[] buttonArray = new Action[2];
	buttonArray[0] = new OkAction(ResUtil.ReadString(AppGlobals.libResource, "OKLabel"));
	buttonArray[1] = new CancelAction(ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"));
	newDialog =
		new BaseOptionDialog(AppGlobals.appWindow, aTitle, true, icon, this,
			buttonArray, 1); 
	// The third argument makes the dialog modal, so this call blocks until an action disposes it
	// and selectedItem is read only afterwards.
	newDialog.setVisible(true);
	return selectedItem;
    }

    /*
     * returns the component to get the focus (this component is not needed in this case)
     */
    public JComponent getFocusComponent() {
	return null;
    }
	
    /*
     * Wenn Cancel gedrckt wurde 
     */
    public void cancelSelected() {
	// Leaves selectedItem unchanged, so a new dialog closed this way still returns -1.
	newDialog.dispose();
    }

    // Die Aktion fr OK
    class OkAction extends AbstractAction{
	public OkAction(String aLabel){
	    super(aLabel);
	}
	public void actionPerformed(ActionEvent evt){
	    // Der Dialog wird mit OK beendet
	    selectedItem = OK_BUTTON_PRESSED;
	    newDialog.dispose();
	}
    }

    // Die Aktion fr Cancel 
    class CancelAction extends AbstractAction{
	public CancelAction(String aLabel){
	    super(aLabel);
	}
	public void actionPerformed(ActionEvent evt){
	    // Der Dialog wird mit Cancel beendet
	    selectedItem = CANCEL_BUTTON_PRESSED;
	    newDialog.dispose();
	}
    }
}
