/*
 * Shows a password prompt with two masked fields and returns the entered password only when both
 * fields hold the same non-empty text. The caller opens it with showIt(), which returns RESULT_OK
 * or RESULT_CANCEL, then reads the password with getNewPW(). The OK and Cancel handlers and window
 * closing set the shared resultState and newPassword fields and dispose the dialog. Since
 * setVisible is a no-op here, showIt() is the way to display it.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.ui.textfield.AuerPasswordField;
import de.velmerio.lib.util.GBConstraints;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class SetPasswordDialog extends JDialog {

    // children
    protected AuerPasswordField enterPW1;
    protected AuerPasswordField enterPW2;
    protected JLabel infoTxt1;
    protected JLabel infoTxt2;
    protected JLabel txt_line;
    protected JLabel descLabel1;
    protected JLabel descLabel2;
    protected JButton okButton;
    protected JButton cancelButton;

    // error message texts
    protected String errorPWsDifferent;
    protected String errorPWsEpmty;

    // vars
    private String newPassword;
    /**
     * Written by the button and window handlers on the event thread and read by showIt() after the
     * dialog closes; volatile so that read sees the latest write.
     */
    volatile int resultState;
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;

    public SetPasswordDialog(

    Frame owner,
    boolean modal,
    String strTitle,
    String strDescription1,
    String strDescription2,
    String strPasswordHint1,
    String strPasswordHint2,
    String strOKButton,
    String strCancelButton,
    String strErrorPWsEpmty,
    String strErrorPWsDifferent) {
        super(owner, strTitle, modal);

        Container contentPane = getContentPane();
        // überschreibe default-WindowListener
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Layout-Manager
        contentPane.setLayout(new GridBagLayout());
        GBConstraints gbc = new GBConstraints(0, 0, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        gbc.insets = new Insets(5, 5, 5, 5);

        descLabel1 = new JLabel(strDescription1);
        descLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        contentPane.add(descLabel1, gbc.set(0, 0, 2, 1, 0, 0));

        descLabel2 = new JLabel(strDescription2);
        descLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        contentPane.add(descLabel2, gbc.set(0, 1, 2, 1, 0, 0));

        infoTxt1 = new JLabel(strPasswordHint1);
        infoTxt1.setHorizontalAlignment(SwingConstants.LEFT);
        contentPane.add(infoTxt1, gbc.set(0, 2, 1, 1, 1, 1));

        enterPW1 = new AuerPasswordField(6);
        enterPW1.setColumns(6);
        contentPane.add(enterPW1, gbc.set(1, 2, 1, 1, 1, 1));

        infoTxt2 = new JLabel(strPasswordHint2);
        infoTxt2.setHorizontalAlignment(SwingConstants.LEFT);
        contentPane.add(infoTxt2, gbc.set(0, 3, 1, 1, 1, 1));

        enterPW2 = new AuerPasswordField(6);
        enterPW2.setColumns(6);
        contentPane.add(enterPW2, gbc.set(1, 3, 1, 1, 1, 1));

        GridLayout layout = new GridLayout(1, 2);
        layout.setHgap(10);
        JPanel btnPanel = new JPanel(layout);
        okButton = new JButton(strOKButton);
        okButton.addActionListener(new ActionListener() {

            // Behandlung des Events "Betätigen der Ok-Button (Maus oder Tastatur)".
            public void actionPerformed(ActionEvent e) {
                onOKClicked();
            }
        });
        btnPanel.add(okButton);
        cancelButton = new JButton(strCancelButton);
        cancelButton.addActionListener(new ActionListener() {

            // Behandlung des Events "Betätigen der Cancel-Button (Maus oder Tastatur)".
            public void actionPerformed(ActionEvent e) {
                onCancelClicked();
            }
        });
        btnPanel.add(cancelButton);
        contentPane.add(btnPanel, gbc.set(0, 4, 2, 1, 1, 1));
        // Packing before setLocationRelativeTo centres the dialog using its final packed size.
        this.pack();
        setResizable(false);

        /* Zentriere die Dialog auf das übergebene Owner-Window */
        setLocationRelativeTo(owner);

        // Zuweisen der Texte, die im Error-Fall angezeigt werden.
        if (null != strErrorPWsDifferent) errorPWsDifferent = strErrorPWsDifferent;
        else errorPWsDifferent = "You must enter the same password into both boxes!\nPlease try again.";

        if (null != strErrorPWsEpmty) errorPWsEpmty = strErrorPWsEpmty;
        else errorPWsEpmty = "You must enter the same password into both boxes!\nPlease try again.";
        enterPW1.requestFocus();
    }

    /**
     * diese Methode überschreiben - sie hat keine Wirkung o.ä. Der Dialog kann nur über <code>showIt()</code> geöffnet
     * werden (und nicht über die erben setVisible()-Methode)
     */
    public final void setVisible(boolean b) {

    }

    /** Funktion, die den Dialog anzeigt. Liefert OK oder Cancel als Rückgabe. */
    public int showIt() {
        newPassword = null;
        // show() is called directly because the setVisible override is empty. It blocks until
        // dispose() only when the dialog was built modal.
        this.show();
        // For a modal dialog this is the value set by the handler that closed it.
        return resultState;
    }

    /**
     * diese Methode rückt das berechnete Ergebnis raus.
     * 
     * @return <code>String</code> das eingegebene Passwort
     */
    public String getNewPW() {
        return newPassword;
    }

    protected void onOKClicked() {

        String pw1 = new String(enterPW1.getPassword());
        String pw2 = new String(enterPW2.getPassword());

        // Reports the empty-field error only when both fields are empty. If just one is empty, the
        // texts differ and the mismatch branch below reports it.
        if ((pw1 == null || pw1.length() == 0) && (pw2 == null || pw2.length() == 0)) {
            newPassword = null;
            JOptionPane.showMessageDialog(this, errorPWsEpmty, null, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Comparison is exact and case-sensitive: "abc" and "abc " are treated as different.
        if (pw1.equals(pw2)) {
            newPassword = pw1;
            resultState = RESULT_OK;
            this.setVisible(false);
            this.dispose();
        } else {
            newPassword = null;
            JOptionPane.showMessageDialog(this, errorPWsDifferent, null, JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void onCancelClicked() {
        newPassword = null;
        resultState = RESULT_CANCEL;
        this.setVisible(false);
        this.dispose();
    }

    protected void processWindowEvent(WindowEvent e) {
        // Closing the window counts as Cancel, so resultState is RESULT_CANCEL and getNewPW()
        // returns null. Every other window event keeps the default handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            onCancelClicked();
        } else super.processWindowEvent(e);
    }
}
