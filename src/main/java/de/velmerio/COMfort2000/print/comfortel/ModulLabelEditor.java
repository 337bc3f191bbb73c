package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Editor, der aus einem <code>ModuleLabel</code> und einem verbundenen <code>JButton</code>,
 * der zum Einfärben der Beschriftung geklickt werden soll, besteht. Das Panel mit den
 * Komponenten wird von außen abgefragt. Außerdem kann die Textausrichtung (rechts- oder
 * linksbündig) für alle Beschriftungen des <code>ModuleLabel</code>s an- oder abgewählt werden.
 * @see ModuleLabel
 */
public class ModulLabelEditor {

    private final CascadedResBundle res;

    private JPanel mainPanel;
    private FktTastenGruppe fktTastenGruppe;
    private ModuleLabel labelView;

    //Action Listener für alle Komponenten
    private ActionListener colorBtnListener;

    /**
     * Package-private; the pane reads the selection only through getSelectAlignment.
     */
    JComboBox textAlignCombo;

    /**
     * The listener may be null; then the colour button and the combo have no listener.
     */
    public ModulLabelEditor(ActionListener colorBtnListener) {
        this.res=AppGlobals.appResource;
        this.colorBtnListener=colorBtnListener;
    }

    /**
     * Rebuilds the panel, label view and combo on every call. A panel obtained earlier through
     * getPanel no longer belongs to this editor.
     */
    private void init(int textAlign) {
        mainPanel=new JPanel(new GridBagLayout());
        mainPanel.setPreferredSize(new Dimension(200, 540));
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);

        //Zuerst wird die Labelansicht eingefügt
        labelView=new ModuleLabel(false, true);
        labelView.setFktTastenGruppe(this.fktTastenGruppe, textAlign);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        mainPanel.add(labelView.getLabelPanel(), gbc);

        //Nun wird der Button zum Einfärben der Beschriftung eingefügt
        JButton btn=new JButton(res.readString("ModulLabelEditor.ColorChangeBtn"));
        if(colorBtnListener!=null) {
            btn.addActionListener(colorBtnListener);
        }
        btn.setName("ColorChooserBtn"); //Der Button wird für den Action-Listener benannt
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(btn, gbc);

        //Nun wird eine Combo-Box zur Auswahl der Textausrichtung eingefügt
        textAlignCombo=new JComboBox(res.readStringArray("ModulLabelEditor.TextAlignCombo"));
        textAlignCombo.setName("textAlignCombo"); //Die ComboBox wird für den Action-Listener benannt
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);

        //Je nach gegebener Ausrichtung den Eintrag in der Combo-Box markieren
        if(textAlign==0) {
            this.textAlignCombo.setSelectedIndex(0);
        } else {
            this.textAlignCombo.setSelectedIndex(1);
        }

        // Added only after the initial selection, so setting up the combo sends no event to the
        // pane.
        if(colorBtnListener!=null) {
            textAlignCombo.addActionListener(colorBtnListener);
        }
        mainPanel.add(textAlignCombo, gbc);
    }

    public void setFktTastenGruppe(FktTastenGruppe fktTastGrp, int textAlign) {
        this.fktTastenGruppe=fktTastGrp;
        init(textAlign);
    }

    public JPanel getPanel() {
        return this.mainPanel;
    }

    /**
     * labelView is null until setFktTastenGruppe has run; the same holds for textAlignCombo and
     * labelView in the methods below.
     */
    public void refreshLabelView() {
        this.labelView.refreshColors();
    }

    /**
     * Bei Änderung im CombBox-Button TextAlign wird das Ausrichtungs-Flag zurückgegeben
     * @return Das Ausrichtungs-Flag, das im CombBox-Button selektiert ist (0 oder 2)
     */
    public int getSelectAlignment() {
        if(this.textAlignCombo.getSelectedIndex()==0) {
            return 0;
        }
        return 2;
    }

    /**
     * Die Ausrichtung im TextAlignCombo-Button für diese Seite setzen (linksbündig oder rechtsbündig)
     * @param textAlign Ausrichtungs-Flag; 0 wählt den ersten Eintrag, sonst den zweiten
     */
    public void setAlignmentToSelect(int textAlign) {
        if(textAlign==0) {
            this.textAlignCombo.setSelectedIndex(0);
        } else {
            this.textAlignCombo.setSelectedIndex(1);
        }
    }

    /**
     * Die Ausrichtung aller Labels dieser Seite visualisieren (linksbündig oder rechtsbündig)
     * und im Label gleichzeitig wirksam setzen
     * @param textAlign Ausrichtungs-Flag
     */
    public void setAlignment(int textAlign) {
        labelView.refreshAlignment(textAlign);
    }
}
