/*
 * Shows a language choice in a BaseOptionDialog and returns the chosen list index, or -1 when
 * cancelled. showLanguageDialog builds an instance whose constructor opens the dialog;
 * LanguageDialogClient hands the dialog the panel from createMainPanel, which creates the combo
 * box. OK or Cancel, from the buttons or from Enter and Escape in the combo, store the result in
 * nComboIndex and dispose the dialog. The index is read after the constructor returns, so a choice
 * is only seen when showing the dialog blocks until it closes, as a modal one does.
 */
package de.velmerio.lib.optionwnd;

import de.velmerio.lib.ui.dialog.BaseOptionDialog;
import de.velmerio.lib.ui.dialog.DialogClient;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetLanguageDialog {

    //==============================================================================================================================================================
    private class CancelAction extends AbstractAction {

        public CancelAction(String strI18N) {
            super(strI18N);
        }

        /**
         * Cancel and Escape share cancelSelected, so both report -1.
         */
        public void actionPerformed(ActionEvent e) {
            cancelSelected();
        }

    }

    //==============================================================================================================================================================
    private class OkAction extends AbstractAction {

        public OkAction(String strI18N) {
            super(strI18N);
        }

        public void actionPerformed(ActionEvent e) {
            okSelected();
        }

    }

    //==============================================================================================================================================================
    private class LanguageDialogClient implements DialogClient {


        /**
         * cbxLanguage is created here, so okSelected and getFocusComponent depend on the panel
         * having been built first.
         */
        public JPanel getCenterPanel() {
            return createMainPanel();
        }

        public JComponent getFocusComponent() {
            return SetLanguageDialog.this.cbxLanguage;
        }

        /**
         * Forwards to the outer cancelSelected, so this path also leaves -1 as the result.
         */
        public void cancelSelected() {
            SetLanguageDialog.this.cancelSelected();
        }

    }

    //==============================================================================================================================================================
    private class LanguageComboBox extends JComboBox {

        private LanguageComboBox(String[] strArrItems) {
            super(strArrItems);

        }

        /**
         * Wraps the default key manager so that Enter and Escape typed in the combo close the
         * dialog instead of searching the list.
         */
        protected KeySelectionManager createDefaultKeySelectionManager() {
            return new LanguageKeySelectionManager(super.createDefaultKeySelectionManager());

        }

        private class LanguageKeySelectionManager implements KeySelectionManager {

            private final KeySelectionManager defaultKeySelectionManager;


            private LanguageKeySelectionManager(KeySelectionManager defaultKeySelectionManager) {
                this.defaultKeySelectionManager = defaultKeySelectionManager;
            }

            public int selectionForKey(char aKey, ComboBoxModel aModel) {
                // VK_ESCAPE and VK_ENTER equal the chars 27 and 10, so they can be compared with
                // the typed char; returning -1 leaves the combo selection as it is.
                if (aKey == KeyEvent.VK_ESCAPE)
                {
                    SetLanguageDialog.this.cancelSelected();
                    return -1;
                }
                else if(aKey == KeyEvent.VK_ENTER)
                {
                    SetLanguageDialog.this.okSelected();
                    return -1;
                }
                // All other keys keep the default first-letter search.
                return this.defaultKeySelectionManager.selectionForKey(aKey, aModel);
            }

        }
    }

    //==============================================================================================================================================================
    private int                 nComboIndex;
    /**
     * Null until createMainPanel runs.
     */
    private JComboBox           cbxLanguage;
    private BaseOptionDialog    dialog;
    private final String        strInfo;
    private final String[]      strArrayLanguages;

    //==============================================================================================================================================================
    private SetLanguageDialog(Frame frame, boolean blModal,
                              String strTitle, String strInfo, String[] strArrLanguages, int nComboIndex,
                              String strOkI18N, String strCancelI18N ) {


        // Sprachauswahl Combobox
        this.strInfo = strInfo;
        // Holds the initial selection until okSelected or cancelSelected overwrites it with the
        // result.
        this.nComboIndex = nComboIndex;
        this.strArrayLanguages = strArrLanguages;

        Action arrActions[] =
                {
                    new OkAction(strOkI18N), new CancelAction(strCancelI18N)
                };


        BaseOptionDialog dialog = new BaseOptionDialog(frame, strTitle, blModal, null, new LanguageDialogClient(),
                                                       arrActions, 0);

        this.dialog = dialog;
        // The dialog is shown from the constructor; this.dialog is assigned just before, so
        // okSelected and cancelSelected can dispose it.
        dialog.setVisible(true);
    }

    //==============================================================================================================================================================
    private JPanel createMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // Label and combo both span two columns with the same weights, in rows 0 and 1.
        panel.add(new JLabel(strInfo), getConstraints(0, 0, 2, 1, 100, 33));
        cbxLanguage = new LanguageComboBox(strArrayLanguages);
        cbxLanguage.setSelectedIndex(nComboIndex);
        panel.add(cbxLanguage, getConstraints(0, 1, 2, 1, 100, 33));
        return panel;
    }

    //==============================================================================================================================================================
    private int getComboIndex() {
        return nComboIndex;
    }

    //==============================================================================================================================================================
    private void okSelected() {
        nComboIndex = cbxLanguage.getSelectedIndex();
        dialog.dispose();
    }

    //==============================================================================================================================================================
    private void cancelSelected() {
        nComboIndex = -1;
        dialog.dispose();
    }

    //==============================================================================================================================================================
    private GridBagConstraints getConstraints(int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty) {
        // Only position, span, weights and 5-pixel insets are set; fill and anchor keep the
        // GridBagConstraints defaults, so components stay centred at their preferred size.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = new Insets(5, 5, 5, 5);
        return c;
    }

    //==============================================================================================================================================================
    public static int showLanguageDialog(Frame frame, boolean blModal, String strTitle,
                                         String strInfo, String[] strArrLanguages, int nComboIndex,
                                         String strOkI18N, String strCancelI18N) {
        SetLanguageDialog dialog = new SetLanguageDialog(frame, blModal, strTitle, strInfo, strArrLanguages, nComboIndex, strOkI18N, strCancelI18N);
        // Returns the selected index, -1 after cancel, or the initial index when neither OK nor
        // Cancel ran.
        return dialog.getComboIndex();
    }

    //==============================================================================================================================================================
}
