package de.velmerio.COMfort2000.print.comfortel;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.konfiguration.db_view.XtensionModulSelector;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.AuerDialogClient;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.GBConstraints;
import de.velmerio.lib.util.JTextAreaWithoutFocus;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Dieses Kompositum dient zum Editieren der einzelnen Modul-Beschriftungen in
 * einem Panel
 * Die Editoren für die jeweilige Tastenmodulseiten (<code>labelEditorArray)</code>
 * werden hier im selben Panel angezeigt. Die Seite, deren Beschriftung angezeigt
 * wird, wird mit <code>setView</code> geregelt.
 */
public class AllModuleLabelEditorPane implements AuerDialogClient, ActionListener {

    private final CascadedResBundle res;

    private Frame parent;
    private FktTastenGrpListe fktTastGrpListe;
    private boolean leftPos; //Ob die Seite links angeordnet ist

    private String pbxName;
    private ModulLabelEditor[] labelEditorArray;
    private JPanel mainPanel;
    private JPanel clientPanel;    //Im Client-Panel wird die Ansicht angezeigt

    private int viewIndex=0; //Das Modul, das aktuell angezeigt wird

    public AllModuleLabelEditorPane(Frame parent, FktTastenGrpListe fktTastGrpListe, boolean leftPos, String pbxName) {
        this.res = AppGlobals.appResource;
        this.parent=parent;
        this.fktTastGrpListe=fktTastGrpListe;
        this.leftPos=leftPos;
        this.pbxName=pbxName;
        init();
    }

    /**
     * Builds the whole dialog content once; the selector, the hint text and one editor per module
     * all exist before the dialog is shown.
     */
    private void init() {
        //gesamtes Panel im GridBagLayout
        mainPanel = new JPanel(new GridBagLayout());

        GBConstraints gbc = new GBConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        // Module count from the main window; one editor is built per module and group i of the
        // list is read for every index from 0 to modulCnt-1.
        int modulCnt=((COMfort2000Main)AppGlobals.appWindow).getXtensionModulCount();

        XtensionModulSelector modulSelector = new XtensionModulSelector(0, modulCnt, leftPos, pbxName, this);
        gbc.set(0,0,1,1,0,0);
        gbc.ipadx=100;
        mainPanel.add(modulSelector, gbc);
        gbc.ipadx=0;

        //Hinweistext hinzufügen
        String hinweis2Start=res.readString("COMfortelMessagePrintPreview");
        JTextAreaWithoutFocus hinweisLbl=new JTextAreaWithoutFocus(hinweis2Start, 0, 0);
        hinweisLbl.setLineWrap(true);
        hinweisLbl.setWrapStyleWord(true);
        hinweisLbl.setOpaque(false);
        hinweisLbl.setEditable(false);
        hinweisLbl.setBorder(new EmptyBorder(10, 5, 10, 5));
        gbc.set(0,1,1,1,1,1);
        gbc.fill=GridBagConstraints.BOTH;
        mainPanel.add(hinweisLbl, gbc);
        gbc.fill=GridBagConstraints.NONE;

        clientPanel=new JPanel();
        clientPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        this.labelEditorArray = new ModulLabelEditor[modulCnt];

        for(int i=0; i<labelEditorArray.length; i++) {
            labelEditorArray[i]=new ModulLabelEditor(this);
            labelEditorArray[i].setFktTastenGruppe(this.fktTastGrpListe.getGruppeAt(i), this.fktTastGrpListe.getSchriftausrichtung());
        }
        // Must run after the loop, because each editor creates its label view only in
        // setFktTastenGruppe; called earlier it would hit a null view.
        setAlignmentForAllLabels(this.fktTastGrpListe.getSchriftausrichtung());
        // Needs at least one module: with a count of 0 the array is empty and index 0 throws.
        setView(0); //Wir setzen die Ansicht auf das erste Modul

        // The editor panel sits in column 1 and spans both rows held by the selector and the hint
        // text in column 0.
        gbc.set(1,0,1,2,0,0);
        mainPanel.add(clientPanel, gbc);
    }

    /**
     * Anzeige des selektierten Moduls
     * Mit der Nummer des Moduls wird das Label-Panel von <code>labelEditorArray</code>
     * ins Viewer-Panel eingefügt.
     * @param viewModulNr Nummer des anzuzeigenden Moduls
     */
    private void setView(int viewModulNr) {
        // Only one editor panel is shown at a time, so the previous one is removed before the new
        // one is added.
        clientPanel.removeAll();
        clientPanel.add(labelEditorArray[viewModulNr].getPanel());
        // viewIndex is the module that the colour button, the alignment combo and OK refer to.
        viewIndex = viewModulNr; //Nummer, die das aktuelle Modul anzeigt wird gespeichert
    }

    /**
     * Die Ausrichtung des Textes in allen Tastenmodulen verändern ( linksbündig oder
     * rechtsbündig)
     * Iteriert alle Module durch und setzt ihre Ausrichtung auf <code>textAlign</code>
     * @param textAlign Ausrichtung der Beschriftung in allen Tastenmodulen.
     * @see ModuleLabel
     */
    private void setAlignmentForAllLabels(int textAlign) {
        for(int i=0; i<labelEditorArray.length; i++) {
            labelEditorArray[i].setAlignment(textAlign);
        }
    }

    //**************AuerDialogClient Implementation****************
    public boolean showDialog() {
        AuerDialog ad = new AuerDialog(parent,
                res.readString("COMfortelPrintPreViewTitle"),
                true, null, this, AuerDialog.OK_CANCEL_GROUP);
        ad.setVisible(true);

        /* Der Dialog wird nur dann in die Übergebene FktTastenListe
         * übernommen, wenn der OK-Button gedrückt wurde
         */
        if (ad.getResult() == AuerDialog.OK_OPTION) {
            return true;
        }

        return false;
    }

    public JPanel getCenterPanel() {
        return mainPanel;
    }

    public JComponent getFocusComponent() {
        return null;
    }

    public boolean buttonSelected(AuerDialog.Option option, int buttonNr, JButton button) {
        if (option == AuerDialog.OK_OPTION) {
            // Only the visible editor is read; the combo handler keeps all combos on the same
            // choice.
            int viewAlignment=labelEditorArray[viewIndex].getSelectAlignment();
            this.fktTastGrpListe.setSchriftausrichtung(viewAlignment);
        }
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof JComponent) {
            // Sources are told apart by name: the two names set in ModulLabelEditor, otherwise the
            // name is taken as a module number.
            String compName=((JComponent)e.getSource()).getName();
            int modulCnt=((COMfort2000Main)AppGlobals.appWindow).getXtensionModulCount();
            if (compName.equals("ColorChooserBtn")) {  //Benutzer hat auf Farbeinstellung aktuelle Seite klicken
                FktTastenGruppe currFktTastGrp=this.fktTastGrpListe.getGruppeAt(viewIndex);
                ColorOptionDialog cod=new ColorOptionDialog((JFrame)parent, res, currFktTastGrp.getEbene1Color(), currFktTastGrp.getEbene2Color(), currFktTastGrp.getBackgroundColor());
                if (cod.showDialog() == AuerDialog.OK_OPTION) {
                    if (cod.haveToChangeAllLabels() == true) { //Alle Labels sollen eingefärbt werden
                        // Loops up to the count read again from the main window, which must equal
                        // the array length.
                        for(int i=0; i<modulCnt; i++) {
                            FktTastenGruppe updFktTastGrp=this.fktTastGrpListe.getGruppeAt(i);
                            updFktTastGrp.setColors(cod.getEbene1Col(), cod.getEbene2Col(), cod.getBackGroundCol());
                            this.labelEditorArray[i].refreshLabelView();
                        }
                    } else { //Nur dieses Modul soll verändert werden
                        currFktTastGrp.setColors(cod.getEbene1Col(), cod.getEbene2Col(), cod.getBackGroundCol());
                        this.labelEditorArray[viewIndex].refreshLabelView();
                    }
                }
            } else if(compName.equals("textAlignCombo")) { //Benutzer hat Textausrichtung geändert
                for(int i=0; i<modulCnt; i++) {
                    // Applied to every module including the visible one; the visible combo already
                    // shows the choice, so only the others get their selection set.
                    labelEditorArray[i].setAlignment(labelEditorArray[viewIndex].getSelectAlignment());
                    if(i!=viewIndex) {
                        labelEditorArray[i].setAlignmentToSelect(labelEditorArray[viewIndex].getSelectAlignment());
                    }
                }
            } else { //Der Benutzer wählt eines der anderen Module aus
                // Integer.decode also reads "0x" as hex and a leading 0 as octal ("010" gives 8),
                // so the name must be a plain index below the module count.
                setView(Integer.decode(compName).intValue()); //Das neue Modul anzeigen
                // Only removing and adding children would not show the new editor until the next
                // layout, so the panel is refreshed here.
                clientPanel.updateUI();
            }
        }
    }
}
