/*
 * Builds a dialog with an icon, several lines of info text, a combo box of choices and OK/Cancel
 * buttons, and records which choice was confirmed. initChildren lays everything out in one
 * GridBagLayout column next to the icon. Buttons and the Enter and ESC keys lead to okay_pressed
 * or cancel_pressed, which store the result and selected index and then dispose the dialog.
 * Callers read getResult() and getComboIndex() after the dialog closes. setVisible re-centres on
 * the screen when there is no visible parent.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.resutil.ResUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimpleInputDialog extends JDialog implements ActionListener {

    public final static int RESULT_OK = 0;
    public final static int RESULT_CANCEL = 1;

    protected Frame m_parent;

    protected JLabel m_lbInfo;
    protected JComboBox m_cbxLanguage;
    protected JButton m_btOk;
    protected JButton m_btCancel;

    /**
     * Starts as RESULT_CANCEL, so a dialog closed by its window decoration reports Cancel.
     */
    protected int m_nResult;
    /**
     * Holds the default index until OK reads the combo or Cancel sets -1. A window-decoration
     * close leaves the default index in place.
     */
    protected int m_nComboIndex;

    public SimpleInputDialog(

    Frame aParent,
    boolean aModal,
    String aTitle,
    String[] aInfoTexts,
    String[] aLanguageStrings,
    int aDefaultLangIndex,
    String s_btOk,
    String s_btCancel) {
        super(aParent, aTitle, aModal);

        // init vars
        m_parent = aParent;
        m_nResult = RESULT_CANCEL;
        m_nComboIndex = aDefaultLangIndex;

        // init dialogs children
        initChildren(aInfoTexts, aLanguageStrings, aDefaultLangIndex, s_btOk, s_btCancel, null);
    }

    public SimpleInputDialog(

    Frame aParent,
    boolean aModal,
    String aTitle,
    String[] aInfoTexts,
    String[] aLanguageStrings,
    int aDefaultLangIndex,
    String s_btOk,
    String s_btCancel,
    String iconPath) {
        super(aParent, aTitle, aModal);

        // init vars
        m_parent = aParent;
        m_nResult = RESULT_CANCEL;
        m_nComboIndex = aDefaultLangIndex;

        // init dialogs children
        initChildren(aInfoTexts, aLanguageStrings, aDefaultLangIndex, s_btOk, s_btCancel, iconPath);
    }

    /**
     * Rows used: info texts at 0..n-1, combo at n+1 (row n stays empty), buttons at n+2. The icon
     * spans n+3 rows in column 0. With two info texts, the labels fill rows 0–1, the combo row 3,
     * the buttons row 4, and the icon spans rows 0–4.
     */
    void initChildren(String[] aInfoTexts, String[] aLanguageStrings, int aDefaultLangIndex, String s_btOk,
            String s_btCancel, String iconPath) {

        // This 250x150 size is what the parent-centring below uses, because pack() only runs at
        // the end.
        setSize(250, 150);
        setResizable(true);

        Container theContainer = this.getContentPane();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        theContainer.setLayout(gbl);
        try {
            ImageIcon theImage = null;
            // A null iconPath falls back to a built-in default image.
            if (iconPath != null) theImage = new ImageIcon(ResUtil.getResourceURL(iconPath));
            else theImage = new ImageIcon(ResUtil.getResourceURL("de/velmerio/lib/konfigwnd/Images/pc.gif"));

            JLabel theLabel = new JLabel(theImage);
            // Any exception while loading or adding the icon is swallowed, so the dialog is built
            // without the image.
            theContainer.add(theLabel, getConstraints(0, 0, 1, aInfoTexts.length + 3, 100, 33));
        } catch (Exception e) {
        }

        for (int n = 0; n < aInfoTexts.length; n++) {
            // Writes back into the caller's array, so newlines in the passed texts are replaced by
            // spaces there too.
            aInfoTexts[n] = aInfoTexts[n].replace('\n', ' ');
            theContainer.add(new JLabel(aInfoTexts[n].trim()), getConstraints(1, 0 + n, 1, 1, 100, 33));
        }

        // init Combo
        m_cbxLanguage = new JComboBox(aLanguageStrings);
        m_cbxLanguage.setSelectedIndex(aDefaultLangIndex);
        theContainer.add(m_cbxLanguage, getConstraints(1, 1 + aInfoTexts.length, 1, 1, 100, 33,
                GridBagConstraints.HORIZONTAL));

        // init Buttons
        m_btOk = new JButton(s_btOk);
        m_btOk.addActionListener(this);
        m_btCancel = new JButton(s_btCancel);
        m_btCancel.addActionListener(this);
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(m_btOk, BorderLayout.WEST);
        buttonPanel.add(m_btCancel, BorderLayout.EAST);
        theContainer.add(buttonPanel, getConstraints(1, 2 + aInfoTexts.length, 1, 1, 50, 33,
                GridBagConstraints.HORIZONTAL));

        // zentrieren
        if (null != m_parent) {
            Rectangle rect = getBounds();
            Rectangle pRect = m_parent.getBounds();
            // Example: parent at (100,100) with size 800x600 gives x = (800-250)/2+100 = 375 and y
            // = (600-150)/2+100 = 325.
            rect.x = (pRect.width - rect.width) / 2 + pRect.x;
            rect.y = (pRect.height - rect.height) / 2 + pRect.y;
            setBounds(rect);
        }
        this.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent evt) {
            }

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                // Enter confirms and character 27 (ESC) cancels, with the same effect as the
                // buttons.
                if (evt.getKeyChar() == '\n') {
                    okay_pressed();
                }
                if (evt.getKeyChar() == 27) // ESC
                {
                    cancel_pressed();
                }
            }
        });

        this.pack();
    }

    public int getResult() {
        return m_nResult;
    }

    public int getComboIndex() {
        return m_nComboIndex;
    }

    // Implementierung von ActionListener
    public void actionPerformed(ActionEvent evt) {
        Object evtObject = evt.getSource();
        // Only the two buttons register this listener, so the cast holds.
        if ((JButton) evtObject == m_btOk) {
            okay_pressed();
        } else if ((JButton) evtObject == m_btCancel) {
            cancel_pressed();
        }
    }

    private void okay_pressed() {
        m_nResult = RESULT_OK;
        // Reads the combo only on OK, so later combo changes do not matter.
        m_nComboIndex = m_cbxLanguage.getSelectedIndex();
        this.dispose();
    }

    private void cancel_pressed() {
        m_nResult = RESULT_CANCEL;
        m_nComboIndex = -1;
        this.dispose();
    }

    // Helferfunktion für weniger Schreibaufwand in getConstraints für die
    // GrigBagLayout Konstrukte
    protected GridBagConstraints getConstraints(int x, int y, int width, int height, int weightx, int weighty) {
        // Defaults fill to NONE, so the component keeps its preferred size within its cell.
        return getConstraints(x, y, width, height, weightx, weighty, GridBagConstraints.NONE);
    }

    protected GridBagConstraints getConstraints(int x, int y, int width, int height, int weightx, int weighty, int fill) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        // A fresh GridBagConstraints with its own Insets is built on each call, so added
        // components never share a constraints object.
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = fill;
        return gbc;
    }

    /**
     * Überschriebene Set-Sichtbar Methode, die den Dialog auf dem Bildschirm zentriert, falls kein sichtbarer Parent
     * vorhanden ist.
     */
    public void setVisible(boolean b) {
        // zentrieren
        if ((null == m_parent) || (!m_parent.isVisible())) {
            // Example: a 1920x1080 screen and a 300x200 dialog place it at (810, 440). A visible
            // parent keeps the position set in initChildren.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation((screenSize.width - getSize().width) / 2, (screenSize.height - getSize().height) / 2);
        }
        // aufrufen der eigentlichen Funktion
        super.setVisible(b);
    }
}
