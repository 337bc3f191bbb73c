/*
 * Builds a fixed-size Swing column of function keys: a top image button, fifteen key rows and a
 * bottom image button, stacked in a BorderLayout. initSubPanelKWModul drives the build: it fills
 * the south, north and center sub-panels first, then sizes mainPanel and places them. Each row
 * comes from PanelMit, which stores its radio button and label in the inherited Knopf and
 * ButtonText arrays and adds the button to the shared btnGroup. Every width is chosen by an
 * operating system check, and all images are loaded relative to Pfad, which the constructor sets.
 */
package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.lib.konfigwnd.DefaultKonfigViewInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.ObjectSizing;
import de.velmerio.lib.util.OperationSystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Klasse zum Erzeugen der Benutzeroberfläche für COMfort2000-FKW-1500.  Objekte
 * vom Typ Tasten1500Panel können als Elemente von Komponentenfenster benutzt
 * werden.  Die Klasse enthält den Code zur Erstellung eines Teils der grafischen
 * Bedieneroberfläche von COMfort2000.
 *
 * @see  Konfigurationsfenster
 * @see  Komponentenfenster
 * @see  KonfiguratorSup
 *
 */
public class Tasten1500Panel extends TastenPanel
{
    /**
     * Column widths for Windows and for every other system; the main panel, each sub-panel and
     * each row take their width from one of these so all parts line up.
     */
    private static final int PANELWIDTH_WIN = 143;
    private static final int PANELWIDTH_OTHER = 149;

    public Tasten1500Panel ()
    {
        // Standard-Erzeugung
        viewInfo = new DefaultKonfigViewInfo();
        // Every image name below is appended to this prefix, so it must be set before
        // initSubPanelKWModul runs.
        Pfad = AppGlobals.imagesPrefix + "kw1500_module/";
    }

    /**
     * Erzeugt ein eigentliches allgemeine Panel (Kopfzeile, Tastenzeile,
     * Leiste), welches die KW-Tastenzeile und Kopfzeile enthält 
     */
    @Override
    protected void initSubPanelKWModul()
    {
        // The sub-panels are filled and sized before they are added to mainPanel at the end of
        // this method.
        setzePanelSouthZusammen();
        setzePanelNorthZusammen();
        setzePanelCenterZusammen();

        Dimension dimension;
        // Only the exact string "WINDOWS" selects PANELWIDTH_WIN; any other value falls to
        // PANELWIDTH_OTHER.
        if(OperationSystemInfo.getOperationSystem().equals("WINDOWS"))
        {
            dimension = new Dimension(PANELWIDTH_WIN,355);
        }
        else
        {
            dimension = new Dimension(PANELWIDTH_OTHER,355);
        }

        // Giving the same value to size, preferred, maximum and minimum size keeps layout managers
        // from stretching or shrinking the column.
        mainPanel.setSize(dimension);
        mainPanel.setPreferredSize(dimension);
        mainPanel.setMaximumSize(dimension);
        mainPanel.setMinimumSize(dimension);

        BorderLayout bl;
        // Zero gaps let the north, center and south images meet without spacing.
        mainPanel.setLayout(bl = new BorderLayout());
        bl.setHgap(0);
        bl.setVgap(0);

        mainPanel.add(PanelNorth, BorderLayout.NORTH);
        mainPanel.add(PanelCenter, BorderLayout.CENTER);
        mainPanel.add(PanelSouth, BorderLayout.SOUTH);
    }

    /**
     *  Untere Taste in der Reihe 17 (bottom key)
     */
    @Override
    protected void setzePanelSouthZusammen()
    {
        FlowLayout zeilenLayout;
        PanelSouth.setLayout(zeilenLayout = new FlowLayout());
        zeilenLayout.setVgap(0);
        zeilenLayout.setHgap(0);
        // The south panel takes its height from this row 17 image button, so it holds exactly one
        // image.
        JButton bot = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + "Funktionstasten_r17_c1.jpg"), null, false);
        Dimension dimension;
        if(OperationSystemInfo.getOperationSystem().equals("WINDOWS"))
        {
            dimension = new Dimension(PANELWIDTH_WIN,bot.getHeight());
        }
        else
        {
            dimension = new Dimension(PANELWIDTH_OTHER,bot.getHeight());
        }
        ObjectSizing.setPanelSize(PanelSouth,dimension);
        PanelSouth.add(bot);
    } // setzePanelSouthZusammen

    /**
     * Obere Taste in der Reihe 1
     */
    @Override
    protected void setzePanelNorthZusammen()
    {
        FlowLayout flowLayout;
        PanelNorth.setLayout(flowLayout = new FlowLayout());
        flowLayout.setVgap(0);
        flowLayout.setHgap(0);

        // Row 1 image, the top counterpart of the row 17 image in the south panel.
        JButton b = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + "Funktionstasten_r1_c1.jpg"), null, false);

        Dimension dimension;

        if(OperationSystemInfo.getOperationSystem().equals("WINDOWS"))
        {
            dimension = new Dimension(PANELWIDTH_WIN,b.getHeight());
        }
        else
        {
            dimension = new Dimension(PANELWIDTH_OTHER,b.getHeight());
        }
        ObjectSizing.setPanelSize(PanelNorth,dimension);
        PanelNorth.add(b);
    } // setzePanelNorthZusammen

    /**
     * Fuegt die KW Tasten in die Mitte des Panels wobei
     * die obere und die untere Taste weggelassen werden.
     */
    @Override
    protected void setzePanelCenterZusammen()
    {
        FlowLayout zeilenLayout;
        PanelCenter.setLayout(zeilenLayout = new FlowLayout());
        zeilenLayout.setHgap(0);
        zeilenLayout.setVgap(0);
        Dimension dimension;
        if(OperationSystemInfo.getOperationSystem().equals("WINDOWS"))
        {
            dimension = new Dimension(PANELWIDTH_WIN,353);
        }
        else
        {
            dimension = new Dimension(PANELWIDTH_OTHER,353);
        }
        ObjectSizing.setPanelSize(PanelCenter,dimension);

        // Indices 0 to 14 map to image rows 2 to 16 through i + 2 in PanelMit, filling the rows
        // between row 1 above and row 17 below; Knopf and ButtonText need at least 15 slots.
        for (int i = 0; i < 15; i++)
        {
            PanelCenter.add(PanelMit(i));
        }
    } // setzePanelCenterZusammen


    /**
     * Erzeugt ein einzelnes KW-Panel
     * bzw. diejenige eine Taste
     */
    public JPanel PanelMit(int i)
    {
        // Row i uses three images of image row i + 2: for i = 0, Funktionstasten_r2_c1.jpg (with
        // _Pressed and _Over variants) for the radio button, r2_c2 only to size the label, and
        // r2_c3 as the right end; any earlier entry at index i in Knopf and ButtonText is
        // replaced.
        JPanel panel = new JPanel();

        FlowLayout zeilenLayout;
        // Left alignment without gaps puts button, label and end image directly side by side.
        panel.setLayout(zeilenLayout = new FlowLayout(FlowLayout.LEFT));
        zeilenLayout.setHgap(0);
        zeilenLayout.setVgap(0);

        /**
         * Rechter Abschluss der KW-Zeile
         */
        JButton knopfUnten = ObjectSizing.getButtonSized(ResUtil.getResourceURL(Pfad + "Funktionstasten_r" + (i + 2) + "_c3.jpg"), null, false);


        /**
         * KW
         */
        Dimension kwknopfgroesse = ObjectSizing.getImageDimension(ResUtil.getResourceURL(Pfad + "Funktionstasten_r" + (i + 2) + "_c2.jpg"));

        // The label gets the size of the c2 image, and fixing all four sizes keeps its text from
        // changing the row layout.
        ButtonText[i] = new TastenPanel.QuestToolTipLabel();
        ButtonText[i].setMaximumSize(kwknopfgroesse);
        ButtonText[i].setMinimumSize(kwknopfgroesse);
        ButtonText[i].setPreferredSize(kwknopfgroesse);
        ButtonText[i].setSize(kwknopfgroesse);
        // The label's name holds only the row index as text, for example "3".
        ButtonText[i].setName("" + i);
        toolTip.registerComponent(ButtonText[i]);

        /**
         * Linke Taste fuer die KW
         */
        Knopf[i] = ObjectSizing.getRadioButtonSized(
            ResUtil.getResourceURL(Pfad + "Funktionstasten_r" + (i + 2) + "_c1.jpg"),
            ResUtil.getResourceURL(Pfad + "Funktionstasten_r" + (i + 2) + "_c1_Pressed.jpg"),
            ResUtil.getResourceURL(Pfad + "Funktionstasten_r" + (i + 2) + "_c1_Over.jpg"),
            "",
            true);



        /*****************************************************************
         *              Taste beschriften
         */

        Font f = new Font("Helvetica", Font.BOLD, 9);
        ButtonText[i].setForeground(Color.black);
        ButtonText[i].setBackground(Color.blue);
        ButtonText[i].setFont(f);
        ButtonText[i].setVerticalTextPosition(SwingConstants.CENTER);
        ButtonText[i].setHorizontalTextPosition(SwingConstants.CENTER);

        String kw;
        // Labels read "KW 0" through "KW 14".
        kw = "KW " + i;
        ButtonText[i].setText(kw);

        // The button name joins Ebene and the index with a space; with Ebene 2 and i = 5 it is "2
        // 5".
        Knopf[i].setName("" + Ebene + " " + i);

        // A listener is attached only if it is present when this row is built; the mouse listener
        // is shared by all rows, while action and key listeners come from per-row arrays indexed
        // by i.
        if (null != mouseListener)
        {
            Knopf[i].addMouseListener(mouseListener);
        }

        if (null != buttonActionListener[i])
        {
            Knopf[i].addActionListener(buttonActionListener[i]);
        }

        if (null != buttonKeyListener[i])
        {
            Knopf[i].addKeyListener(buttonKeyListener[i]);
        }

        Knopf[i].setFocusPainted(true);
        Knopf[i].setRequestFocusEnabled(true);

        Dimension dimension;
        // Row height comes from the label image, and the width matches the column.
        if(OperationSystemInfo.getOperationSystem().equals("WINDOWS"))
        {
            dimension = new Dimension(PANELWIDTH_WIN,kwknopfgroesse.height);
        }
        else
        {
            dimension = new Dimension(PANELWIDTH_OTHER,kwknopfgroesse.height);
        }
        ObjectSizing.setPanelSize(panel,dimension);

        // The group is created here if none exists yet; every row adds its button to the same
        // group, so selecting one radio button deselects the others.
        if (null == btnGroup)
        {
            System.out.println("ButtonGroup NULLLL");
            btnGroup = new ButtonGroup();
        }
        if(null != Knopf[i])
        {
            btnGroup.add(Knopf[i]);
        }
       

        panel.add(Knopf[i]);
        panel.add(ButtonText[i]);
        panel.add(knopfUnten);
        // White shows wherever the three images do not cover the row panel.
        panel.setBackground(Color.white);

        return panel;
    }
}
