/*
 * Shows and edits the call protection mode as four mutually exclusive radio buttons. init builds
 * the buttons, their group and a scrollable panel inside the inherited main panel. fillDisplay
 * reads the first byte of the first sub-answer of the inherited question, selects the matching
 * button and then lays out the panel. saveToDoc writes the code of the selected button back into
 * that byte. The codes are 0x00, 0x10, 0x20 and 0x30, and fillDisplay treats any other value like
 * 0x00.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.answers.ByteArrayAnswer;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class KonfigurationAnrufschutz extends BaseQuestionDbView {

    // ----------------------------------------------------------------------
    // Attribute
    // ----------------------------------------------------------------------
    /** Panel für die Anrufschutz-Elemente, liegt im Hauptpanel. */
    protected JPanel panelCenter;
    /**
     * One button per protection mode, labelled from the resource bundle.
     */
    private JRadioButton anrufschutz_alleAnlage,
            anrufschutz_anonyme,
            anrufschutz_nurKontakte,
            anrufschutz_alleTelefon;
    /**
     * The group keeps at most one mode selected, so saveToDoc writes a single code.
     */
    private ButtonGroup buttonGroup;
	private JLabel anrufschutzLabel;

    // ----------------------------------------------------------------------
    /**
     * Initialisiert diese DBView
     */
    protected void init() {
        super.init();
        // Elemente erzeugen.
        anrufschutz_alleAnlage = new JRadioButton(ResUtils.readResourceString("Anrufschutz_alleTkAnlage"));
        anrufschutz_anonyme = new JRadioButton(ResUtils.readResourceString("Anrufschutz_anonyme_abweisen"));
        anrufschutz_nurKontakte = new JRadioButton(ResUtils.readResourceString("Anrufschutz_nur_Kontakte"));
        anrufschutz_alleTelefon = new JRadioButton(ResUtils.readResourceString("Anrufschutz_alle_Telefon"));
        buttonGroup = new ButtonGroup();
        buttonGroup.add(anrufschutz_alleAnlage);
        buttonGroup.add(anrufschutz_anonyme);
        buttonGroup.add(anrufschutz_nurKontakte);
        buttonGroup.add(anrufschutz_alleTelefon);
        anrufschutzLabel = new JLabel(ResUtils.readResourceString("Anrufschutz_Anrufschutzart"));

        // Panel erzeugen.
        panelCenter = new JPanel(new GridBagLayout());

        // Alle Elemente in die Sub-Panels einpassen
        panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
    }

    // ----------------------------------------------------------------------
    /**
     * Füllt die View. Alle Elemente in das Panel einpassen o.ä.
     */
    protected void fillDisplay() {
        // Components are removed first so that calling fillDisplay again does not add them twice.
        panelCenter.removeAll();
        // die Anrufschutz-Art setzen
        MultiQuestion multiQuestion = (MultiQuestion) quest;
        // Assumes quest is a MultiQuestion whose first sub-question holds a ByteArrayAnswer with
        // at least one byte; only byte 0 is read.
        ByteArrayAnswer byteAnswer = (ByteArrayAnswer) multiQuestion.getQuestionAt(0).getAnswer();
        byte bArg = byteAnswer.getValue()[0];
        switch (bArg) {
            case 0x10:
                anrufschutz_anonyme.setSelected(true);
                break;
            case 0x20:
                anrufschutz_nurKontakte.setSelected(true);
                break;
            case 0x30:
                anrufschutz_alleTelefon.setSelected(true);
                break;
            // Any byte other than 0x10, 0x20 or 0x30, including 0x00, selects the first button.
            // For example, 0x40 is shown as alleAnlage and saved back as 0x00.
            default:
                anrufschutz_alleAnlage.setSelected(true);
                break;
        }

        // Eigentliches Einfügen aller Elemente
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);

        // Anrufschutzart
        constraints.weightx = 1.0f;
        // The label takes column 0, row 0. The buttons follow in column 1, rows 0 to 3, all
        // anchored left with 5-pixel insets.
        panelCenter.add(anrufschutzLabel, constraints);
        constraints.gridx++;
        panelCenter.add(anrufschutz_alleAnlage, constraints);
        constraints.gridy++;
        panelCenter.add(anrufschutz_anonyme, constraints);
        constraints.gridy++;
        panelCenter.add(anrufschutz_nurKontakte, constraints);
        constraints.gridy++;
        panelCenter.add(anrufschutz_alleTelefon, constraints);

        // update
        panelMain.updateUI();
    }

    // ----------------------------------------------------------------------
    /**
     * Schreibt die gewählte Anrufschutz-Art in das Quest Objekt.
     * @return immer true.
     */
    public boolean saveToDoc() {
        // No check here can fail, so the result is always true.
        boolean ret = true;
        // die Anrufschutz-Art setzen
        MultiQuestion multiQuestion = (MultiQuestion) quest;
        ByteArrayAnswer byteAnswer = (ByteArrayAnswer) multiQuestion.getQuestionAt(0).getAnswer();
        // The code goes into byte 0 of the array returned by getValue, and no set call follows.
        // Bytes after the first are left as they were.
        byte mchangedVal[] = byteAnswer.getValue();
        if (anrufschutz_alleAnlage.isSelected()) mchangedVal[0] = 0x00;
        if (anrufschutz_anonyme.isSelected()) mchangedVal[0] = 0x10;
        if (anrufschutz_nurKontakte.isSelected()) mchangedVal[0] = 0x20;
        if (anrufschutz_alleTelefon.isSelected()) mchangedVal[0] = 0x30;
        return ret;
    }
}
