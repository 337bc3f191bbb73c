package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.AuerDialogClient;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Kompositum, das einen AuerDialog-Inhalt für einen Dialog erzeugt, mit dem
 * die Farbe einer FunktionstastenGruppe geändert wird.
 * Die Farbeinstellungen der Gruppe werden in den Farbfeldern angezeigt
 * bzw. wenn eine neue Farbe gewählt wird, wird das entsprechende Feld eingefärbt.
 * Außerdem kann über eine Checkbox gesteuert werden, ob die gewählten Farben für
 * alle Module übernommen werden (=true) oder nur für das aktuelle Modul (=false)
 * Nach Beendigung des Dialogs ist bei einem OK-Button-Klick über <code>haveToChangeAllLabels</code>
 * ersichtlich, ob es sich um eine generelle Farbeinstellung handelt oder nicht.
 * Außerdem werden die entgültigen Farbeinstellungen über <code>getEbene1Col()</code>,
 * <code>getEbene2Col()</code>, sowie <code>getBackGroundCol()</code> zurückgegeben.
 */
public class ColorOptionDialog implements AuerDialogClient {

    private JFrame parent;
    private CascadedResBundle res;

    private java.awt.Color ebene1Col;                //Die aktuelle Schriftfarbe für die Ebene 1, mit der Beschriftung geladen wird und gespeichert wird
    private java.awt.Color ebene2Col;                //Die aktuelle Schriftfarbe für die Ebene 2, mit der Beschriftung geladen wird und gespeichert wird
    private java.awt.Color backGroundCol;        //Die aktuelle Hintergrundfarbe, mit der Beschriftung geladen wird und gespeichert wird

    //Eine Checkbox, die anzeigt, ob die Farbeinstellungen für alle Module übernommen werden sollen
    private JCheckBox changeAllCheckbox;

    /**
     * The ints are packed RGB values. new Color(int) ignores the top byte and sets full alpha, so
     * the getters return it with alpha 0xFF: passing 0x00123456 gives back 0xFF123456, a negative
     * int.
     */
    public ColorOptionDialog(JFrame parent, CascadedResBundle res, int ebene1Col, int ebene2Col, int backGroundCol) {
        this.parent=parent;
        this.res=res;
        this.ebene1Col=new java.awt.Color(ebene1Col);
        this.ebene2Col=new java.awt.Color(ebene2Col);
        this.backGroundCol=new java.awt.Color(backGroundCol);
    }

    public AuerDialog.Option showDialog() {
        // Modal; returns only after the dialog is closed, so the getters then hold the final
        // colours.
        return AuerDialog.showUserDefDialog(this.parent, res.readString("ColorOptionDialog.Title"), true, null, this, AuerDialog.OK_CANCEL_GROUP);
    }

    public int getBackGroundCol() {
        return this.backGroundCol.getRGB();
    }

    public int getEbene1Col() {
        return ebene1Col.getRGB();
    }

    public int getEbene2Col() {
        return ebene2Col.getRGB();
    }

    /**
     * The checkbox exists only after getCenterPanel has run; before that this throws a
     * NullPointerException.
     */
    public boolean haveToChangeAllLabels() {
        return changeAllCheckbox.isSelected();
    }

    //*************AuerDialogClient Implementation
    public JPanel getCenterPanel() {
        // Builds a new panel on every call and replaces changeAllCheckbox each time.
        JPanel resultPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.insets = new Insets(5, 5, 5, 5);

        //Farbfelder initialisieren
        final JComponent colorFieldEbene1 = new JPanel();
        final JComponent colorFieldEbene2 = new JPanel();
        final JComponent colorFieldBackgrd = new JPanel();
        final Dimension colorFieldSize = new Dimension (30,20);

        //Dieser Action-Listener stellt die Logik zum Farbaufrufen zentral zur Verfügung
        ActionListener colorChooser = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JButton src = (JButton) ae.getSource();
                // The three buttons are told apart only by the names "0", "1" and "2" set below.
                if (src.getName().equals("0")) {  //Es wurde Ebene1-Farbeinstellung angeklickt
                    Color newColor = JColorChooser.showDialog(ColorOptionDialog.this.parent, ColorOptionDialog.this.res.readString("ColorChooser.Title"), ColorOptionDialog.this.ebene1Col);
                    // The chooser returns null on cancel; the previous colour and field stay
                    // unchanged.
                    if (newColor != null) {
                        colorFieldEbene1.setBackground(newColor);
                        ColorOptionDialog.this.ebene1Col = newColor;
                        //Beim COMfortel 1200 gilt die Ebene1-Farbe auch für Ebene 2
                        if (((COMfort2000Main)AppGlobals.appWindow).getTelefonType() == AppGlobals.TELEFON_TYPE.COMfortel1200) {
                            colorFieldEbene2.setBackground(newColor);
                            ColorOptionDialog.this.ebene2Col = newColor;
                        }
                    }
                }

                if (src.getName().equals("1")) {  //Es wurde Ebene2-Farbeinstellung angeklickt
                    Color newColor = JColorChooser.showDialog(ColorOptionDialog.this.parent, ColorOptionDialog.this.res.readString("ColorChooser.Title"), ColorOptionDialog.this.ebene2Col);
                    if (newColor != null) {
                        colorFieldEbene2.setBackground(newColor);
                        ColorOptionDialog.this.ebene2Col = newColor;
                    }
                }

                if (src.getName().equals("2")) {  //Es wurde BackGround-Farbeinstellung gewählt
                    Color newColor = JColorChooser.showDialog(ColorOptionDialog.this.parent, ColorOptionDialog.this.res.readString("ColorChooser.Title"), ColorOptionDialog.this.backGroundCol);
                    if (newColor != null) {
                        colorFieldBackgrd.setBackground(newColor);
                        ColorOptionDialog.this.backGroundCol = newColor;
                    }
                }
            }
        };

        //Ebene1-Farbe
        gbc.gridy=0;
        gbc.gridx=0;
        resultPanel.add(new Label(res.readString("ColorOptionDialog.Ebene1Label")), gbc);
        colorFieldEbene1.setBackground(ebene1Col);
        // The layout uses the preferred size; setSize alone would be overridden by the
        // GridBagLayout.
        colorFieldEbene1.setSize(colorFieldSize); colorFieldEbene1.setPreferredSize(colorFieldSize);
        gbc.gridx=1;
        resultPanel.add(colorFieldEbene1, gbc);
        JButton changeBtnEbene1 = new JButton(res.readString("ColorOptionDialog.ChangeBtnLabel"));
        changeBtnEbene1.setName("0"); //Das Objekt muss einen Namen haben, sonst kann es nicht vom Acion-Listener erkannt werden
        changeBtnEbene1.addActionListener(colorChooser);
        gbc.gridx=2;
        resultPanel.add(changeBtnEbene1, gbc);

        //Ebene2-Farbe
        gbc.gridy=1;
        gbc.gridx=0;
        Label ebene2Lbl=new Label(res.readString("ColorOptionDialog.Ebene2Label"));
        resultPanel.add(ebene2Lbl, gbc);
        colorFieldEbene2.setBackground(ebene2Col);
        colorFieldEbene2.setSize(colorFieldSize); colorFieldEbene2.setPreferredSize(colorFieldSize);
        gbc.gridx=1;
        resultPanel.add(colorFieldEbene2, gbc);
        JButton changeBtnEbene2 = new JButton(res.readString("ColorOptionDialog.ChangeBtnLabel"));
        changeBtnEbene2.setName("1"); //Das Objekt muss einen Namen haben, sonst kann es nicht vom Acion-Listener erkannt werden
        changeBtnEbene2.addActionListener(colorChooser);
        gbc.gridx=2;
        resultPanel.add(changeBtnEbene2, gbc);

        //Hintergrund-Farbe
        gbc.gridy=2;
        gbc.gridx=0;
        Label backGroundLbl=new Label(res.readString("ColorOptionDialog.BackGroundLabel"));
        resultPanel.add(backGroundLbl, gbc);
        colorFieldBackgrd.setBackground(backGroundCol);
        colorFieldBackgrd.setSize(colorFieldSize); colorFieldBackgrd.setPreferredSize(colorFieldSize);
        gbc.gridx=1;
        resultPanel.add(colorFieldBackgrd, gbc);
        JButton changeBtnBackgrd = new JButton(res.readString("ColorOptionDialog.ChangeBtnLabel"));
        changeBtnBackgrd.setName("2"); //Das Objekt muss einen Namen haben, sonst kann es nicht vom Acion-Listener erkannt werden
        changeBtnBackgrd.addActionListener(colorChooser);
        gbc.gridx=2;
        resultPanel.add(changeBtnBackgrd, gbc);

        //Alle Labels
        gbc.gridy=3;
        gbc.gridx=0;
        // The label spans columns 0 and 1, so the checkbox lands in column 2 under the buttons.
        // Width is reset to 1 afterwards.
        gbc.gridwidth=2;
        Label changeAllLabel=new Label(res.readString("ColorOptionDialog.ChangeAllLabel"));
        resultPanel.add(changeAllLabel, gbc);
        changeAllCheckbox=new JCheckBox();
        gbc.gridx=2;
        gbc.gridwidth=1;
        resultPanel.add(changeAllCheckbox, gbc);

        //Enabled für Ebene2 je nach Telefontyp
        if (((COMfort2000Main)AppGlobals.appWindow).getTelefonType() == AppGlobals.TELEFON_TYPE.COMfortel1200) {
            ebene2Lbl.setEnabled(false);
            colorFieldEbene2.setEnabled(false);
            changeBtnEbene2.setEnabled(false);
            changeAllLabel.setEnabled(false);
            changeAllCheckbox.setEnabled(false);
        }

        return resultPanel;
    }


    public JComponent getFocusComponent() {
        return null;
    }

    /**
     * Every button closes the dialog without checks; Cancel is told apart only by the result of
     * showDialog.
     */
    public boolean buttonSelected(AuerDialog.Option option, int result, JButton buttonId) {
        return true;
    }
    //*************END - AuerDialogClient Implementation
}
