/*
 * Builds a Swing form for a phone's display settings, which are held as sub-questions of one
 * MultiQuestion: date and time format, display lighting, show name only, inverse display, an
 * analog idle clock and an RGB text colour. getQuestionPanel calls init to create the widgets,
 * then fillDisplay, which first calls readFromDoc to copy the stored answers into the widgets and
 * then lays out the rows, some of them only for certain telefon types. saveToDoc writes the widget
 * state back through the same per-type index table as readFromDoc, so the two tables must be
 * changed together. The colour fields are read-only and change only through the chooser that
 * actionPerformed opens.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.LimitedDigitField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registers itself as the action listener of the colour chooser button that fillDisplay creates,
 * and holds the widgets that readFromDoc, fillDisplay and saveToDoc share.
 */
public class KonfigurationDisplay extends BaseQuestionDbView
    implements ActionListener{

  /**
   * Grid of label and widget rows, wrapped in a scroll pane in the centre of the inherited
   * panelMain; fillDisplay clears and rebuilds it.
   */
  protected JPanel panelCenter;

  /**
   * Selections in these combo boxes are set by answer text in readFromDoc but saved by selected
   * index in saveToDoc, so the item order must match the answer order of each question.
   */
  JComboBox  combox_displaybeleuchtung,
             combox_datumsformat,
             combox_uhrzeitformat;

  /**
   * Each check box mirrors a BoolAnswer, and each is used only when the telefon type supplies the
   * matching sub-question.
   */
  JCheckBox  chebox_nurnameanzeigen,
             chebox_analogeuhrimruhezustand,
             chebox_inversedarstellung;

  /**
   * Hold the colour components as decimal text; Integer.parseInt reads them to colour the swatch
   * and to seed the chooser, so they must stay numeric and within 0 to 255.
   */
  JTextField tfeld_textcolor_rot,
             tfeld_textcolor_gruen,
             tfeld_textcolor_blau;

  /**
   * Size of the colour swatch, applied as both size and preferred size so the FlowLayout in
   * fillDisplay keeps it at 30 by 20 pixels.
   */
  Dimension panelDim_colorField = new Dimension(30, 20);
  /**
   * Swatch whose background shows the current text colour; readFromDoc and actionPerformed update
   * it.
   */
  JComponent colorField = new JPanel();

 //---------------------------------------------------------------------------
  /**
   * liefert die grafische Darstellung dieser Frage
   *
   * @param quest - die Frage, die dazugehört (enthält möglicherweise Daten)
   * @param Phase_nr - wird hier nicht verwendet
   * @return Panel mit der grafischen Darstellung
   */
  public JPanel getQuestionPanel(Question quest, int Phase_nr)
  {

    // Runs before init and before the question is stored, so init and fillDisplay work with
    // whatever state these calls set up.
    setPhoneType();

    init();

    try
    {
      // Must be stored before fillDisplay, because readFromDoc casts this.quest to MultiQuestion
      // and reads its sub-questions by index.
      this.quest = quest;

      // evtl. gibts einen HelpContext
      String HelpContext = this.quest.getHelpUrl();

      // Context expandieren
      Help.getHelp().ExpandURL(HelpContext);

      // Exceptions thrown by readFromDoc propagate into fillDisplay's own catch and show a dialog
      // there; only failures before that, such as the help lookup, reach the catch below.
      fillDisplay();
    }

    catch (Exception e)
    {
      // Still returns panelMain afterwards, so the caller may receive a panel that is only partly
      // filled.
      e.printStackTrace();
    }

    return panelMain;
  }

  //---------------------------------------------------------------------------

  protected void init()
  {
    // Runs the base setup first, since panelMain is used below to host the scroll pane.
    super.init();

    // Item order is significant: saveToDoc stores getAnswerAt(selectedIndex), so position i here
    // must name answer i of the date format question.
    Vector datumsformat = new Vector();
    datumsformat.add(ResUtils.readResourceString("Datumsformat0_Name"));
    datumsformat.add(ResUtils.readResourceString("Datumsformat1_Name"));
    datumsformat.add(ResUtils.readResourceString("Datumsformat2_Name"));
    datumsformat.add(ResUtils.readResourceString("Datumsformat3_Name"));

    Vector uhrzeitformat = new Vector();
    // Lists resource 1 before resource 0, so combo index 0 shows Uhrzeitformat1_Name and saveToDoc
    // saves index 0 for it.
    uhrzeitformat.add(ResUtils.readResourceString("Uhrzeitformat1_Name"));
    uhrzeitformat.add(ResUtils.readResourceString("Uhrzeitformat0_Name"));

    // Created empty on purpose; readFromDoc fills it on the first pass, with a third entry only
    // for the 1200 and 1600 types.
    combox_displaybeleuchtung = new JComboBox();
    combox_datumsformat       = new JComboBox(datumsformat);
    combox_uhrzeitformat      = new JComboBox(uhrzeitformat);
    chebox_nurnameanzeigen    = new JCheckBox();
    chebox_inversedarstellung = new JCheckBox();
    chebox_analogeuhrimruhezustand = new JCheckBox();
    tfeld_textcolor_rot       = new LimitedDigitField("0", 3);
    tfeld_textcolor_gruen     = new LimitedDigitField("0", 3);
    tfeld_textcolor_blau      = new LimitedDigitField("0", 3);

    // A new panel replaces any earlier one on each init; a new scroll pane is added to panelMain
    // each time as well.
    panelCenter = new JPanel(new GridBagLayout());
    panelMain.add(new BaseScrollPane(panelCenter),
                  BorderLayout.CENTER);
  }

  //-----------------------------------------------------------------------------

  protected void fillDisplay()
  {

    // Clears earlier rows so that repeated calls rebuild the grid instead of appending duplicates.
    panelCenter.removeAll();

    // Felder mit Werten füllen
    readFromDoc();

    try
    {
      GridBagConstraints gridBagConstr = new GridBagConstraints();
      gridBagConstr.anchor = GridBagConstraints.WEST;
      gridBagConstr.fill   = GridBagConstraints.NONE;
      gridBagConstr.weightx = 1.0;
      gridBagConstr.weighty = 1.0;
      gridBagConstr.insets  = new Insets(5, 5, 5, 5);

      gridBagConstr.gridx      = 0;
      // gridy starts at GridBagConstraints.RELATIVE, which is -1, so adding 1 puts the first row
      // at 0; every later row again resets gridx to 0 and increments gridy.
      gridBagConstr.gridy      = gridBagConstr.gridy + 1;
      gridBagConstr.gridwidth  = 1;

      // This lighting row is added for every telefon type; readFromDoc sets its selection only
      // when the type supplies that sub-question.
      panelCenter.add(new JLabel(ResUtils.readResourceString("DisplayLED_Name")), gridBagConstr);
      gridBagConstr.gridx      = gridBagConstr.gridx + 1;
      panelCenter.add(combox_displaybeleuchtung, gridBagConstr);

      gridBagConstr.gridx      = 0;
      gridBagConstr.gridy      = gridBagConstr.gridy + 1;
      gridBagConstr.gridwidth  = 1;

      panelCenter.add(new JLabel(ResUtils.readResourceString("Datumsformat_Name")), gridBagConstr);
      gridBagConstr.gridx      = gridBagConstr.gridx + 1;
      panelCenter.add(combox_datumsformat, gridBagConstr);

      gridBagConstr.gridx      = 0;
      gridBagConstr.gridy      = gridBagConstr.gridy + 1;
      gridBagConstr.gridwidth  = 1;

      panelCenter.add(new JLabel(ResUtils.readResourceString("Uhrzeitformat_Name")), gridBagConstr);
      gridBagConstr.gridx      = gridBagConstr.gridx + 1;
      panelCenter.add(combox_uhrzeitformat, gridBagConstr);

      AppGlobals.TELEFON_TYPE telefonType = ((COMfort2000Main)
                                             AppGlobals.appWindow).
                                            getTelefonType();

      // For COMfortel2600 the rows come out as lighting 0, date 1, time 2, analog clock 3, name
      // only 4 and colour 5.
      if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600) {
        gridBagConstr.gridx      = 0;
        gridBagConstr.gridy      = gridBagConstr.gridy + 1;
        gridBagConstr.gridwidth  = 1;

        panelCenter.add(new JLabel(ResUtils.readResourceString("AnalogeUhrImRuhezustand_Name")), gridBagConstr);
        gridBagConstr.gridx      = gridBagConstr.gridx + 1;
        panelCenter.add(chebox_analogeuhrimruhezustand, gridBagConstr);
      }

      gridBagConstr.gridx      = 0;
      gridBagConstr.gridy      = gridBagConstr.gridy + 1;
      gridBagConstr.gridwidth  = 1;

      panelCenter.add(new JLabel(ResUtils.readResourceString("NurNameAnzeigen_Name")), gridBagConstr);
      gridBagConstr.gridx      = gridBagConstr.gridx + 1;
      panelCenter.add(chebox_nurnameanzeigen, gridBagConstr);

      // These conditions are complementary with the next block, so each type gets either the
      // inverse display row or the colour row, never both. For example, 1200 gets rows 0 to 3 and
      // then inverse display at row 4.
      if( telefonType == AppGlobals.TELEFON_TYPE.COMfortel1200 ||
          telefonType == AppGlobals.TELEFON_TYPE.COMfortel1600 )
      {
        gridBagConstr.gridx      = 0;
        gridBagConstr.gridy      = gridBagConstr.gridy + 1;
        gridBagConstr.gridwidth  = 1;

        panelCenter.add(new JLabel(ResUtils.readResourceString("InversesDisplay_Name")), gridBagConstr);
        gridBagConstr.gridx      = gridBagConstr.gridx + 1;
        panelCenter.add(chebox_inversedarstellung, gridBagConstr);
      }

      if( telefonType != AppGlobals.TELEFON_TYPE.COMfortel1200 &&
          telefonType != AppGlobals.TELEFON_TYPE.COMfortel1600 )
      {
        gridBagConstr.gridx      = 0;
        gridBagConstr.gridy      = gridBagConstr.gridy + 1;
        gridBagConstr.gridwidth  = 1;

        panelCenter.add(new JLabel(ResUtils.readResourceString("TextColor_Name")), gridBagConstr);
        gridBagConstr.gridx      = gridBagConstr.gridx + 1;

        // A JPanel has no layout-given size when the FlowLayout first sizes it, so the fixed
        // preferred size keeps the swatch visible.
        colorField.setSize(panelDim_colorField);
        colorField.setPreferredSize(panelDim_colorField);

        JButton bCol = new JButton(AppGlobals.appResource
                                  .readString("ColorChooser.Title"));
        bCol.setName("colorchooser");
        bCol.addActionListener(this);

        JPanel feldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        feldPanel.add(colorField);
        feldPanel.add(bCol);
        feldPanel.add(new JLabel("R:"));
        feldPanel.add(tfeld_textcolor_rot);
        feldPanel.add(new JLabel("G:"));
        feldPanel.add(tfeld_textcolor_gruen);
        feldPanel.add(new JLabel("B"));
        feldPanel.add(tfeld_textcolor_blau);

        // Read-only, so the colour changes only through the chooser, which always yields values
        // from 0 to 255.
        tfeld_textcolor_rot.setEditable(false);
        tfeld_textcolor_gruen.setEditable(false);
        tfeld_textcolor_blau.setEditable(false);
        // An empty field is reset to "0", because Integer.parseInt in actionPerformed would throw
        // on empty text and the chooser would not open.
        if ((tfeld_textcolor_rot.getText() != null) && (tfeld_textcolor_rot.getText().length() == 0)) tfeld_textcolor_rot.setText("0");
        if ((tfeld_textcolor_gruen.getText() != null) && (tfeld_textcolor_gruen.getText().length() == 0)) tfeld_textcolor_gruen.setText("0");
        if ((tfeld_textcolor_blau.getText() != null) && (tfeld_textcolor_blau.getText().length() == 0)) tfeld_textcolor_blau.setText("0");

        panelCenter.add(feldPanel, gridBagConstr);
      }

      // Rebuilds the look of the whole tree so that the rows added after removeAll are shown.
      panelMain.updateUI();
    }

    catch (Exception e)
    {
      // The exception text is passed as a key to ResUtil.ReadString, and the result is shown as
      // the message. This also covers NumberFormatException or IllegalArgumentException from the
      // colour parsing in readFromDoc.
      JOptionPane.showMessageDialog(AppGlobals.appWindow,
                                    ResUtil.ReadString(AppGlobals.appResource,
                                                       e.toString()));
    }
  }

  //-----------------------------------------------------------------------------

  public void readFromDoc() {

    // Requires that the stored question is a MultiQuestion; otherwise a ClassCastException reaches
    // the caller's catch.
    MultiQuestion quest = (MultiQuestion) this.quest;

    Question displaybeleuchtung = null,
             datumsformat    = null,
             uhrzeitformat    = null,

             inversedarstellung = null,
             nurnameanzeigen  = null,
             analogeuhrimruhezustand = null,

             textcolor_rot = null,
             textcolor_gruen = null,
             textcolor_blau = null;


    AppGlobals.TELEFON_TYPE telefonType = ((COMfort2000Main)
                                           AppGlobals.appWindow).
                                          getTelefonType();

    // Maps each telefon type to sub-question indices. For 1100 and for 1500 or 2500, the date is
    // at 0 and the time at 1. For 1200 and 1600, lighting, date, time, inverse and name only are
    // at 0 to 4. For 1400 and 2600, lighting, date, time and name only are at 0 to 3, and the
    // colours at 4 to 6.
    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1100) {
      datumsformat    = quest.getQuestionAt (0);
      uhrzeitformat    = quest.getQuestionAt (1);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1200 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel1600 ) {
      displaybeleuchtung = quest.getQuestionAt(0);
      datumsformat    = quest.getQuestionAt (1);
      uhrzeitformat    = quest.getQuestionAt (2);
      inversedarstellung = quest.getQuestionAt (3);
      nurnameanzeigen  = quest.getQuestionAt (4);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600) {
      displaybeleuchtung = quest.getQuestionAt(0);
      datumsformat    = quest.getQuestionAt (1);
      uhrzeitformat    = quest.getQuestionAt (2);
      nurnameanzeigen  = quest.getQuestionAt (3);
      textcolor_rot   = quest.getQuestionAt (4);
      textcolor_gruen = quest.getQuestionAt (5);
      textcolor_blau  = quest.getQuestionAt (6);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel2500 ) {
      datumsformat    = quest.getQuestionAt (0);
      uhrzeitformat    = quest.getQuestionAt (1);
      inversedarstellung = quest.getQuestionAt (2);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400) {
      textcolor_rot   = quest.getQuestionAt (4);
      textcolor_gruen = quest.getQuestionAt (5);
      textcolor_blau  = quest.getQuestionAt (6);
    }

    // Only the 2600 type has an eighth sub-question, at index 7, for the analog idle clock.
    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 ) {
      analogeuhrimruhezustand = quest.getQuestionAt (7);
    }

    // Builds the list only while it is empty, so later refills keep the first instance and its
    // item order.
    if( combox_displaybeleuchtung.getItemCount() == 0 )
    {
      Vector displayLedKonfig = new Vector();
      displayLedKonfig.add(ResUtils.readResourceString("LEDzeit_Name"));
      displayLedKonfig.add(ResUtils.readResourceString("LEDdauer_Name"));

      // Only 1200 and 1600 get the third LED_aus entry, at index 2, which matches a third answer
      // that saveToDoc can select.
      if( ((COMfort2000Main)AppGlobals.appWindow).
          getTelefonType() == AppGlobals.TELEFON_TYPE.COMfortel1600 ||
          ((COMfort2000Main)AppGlobals.appWindow).
          getTelefonType() == AppGlobals.TELEFON_TYPE.COMfortel1200)
        displayLedKonfig.add(ResUtils.readResourceString("LEDaus_Name"));

      // The box is swapped for a new instance rather than filled in place, which is why
      // fillDisplay must call this method before it adds the box to the grid.
      combox_displaybeleuchtung = new JComboBox(displayLedKonfig);
    }
    // setSelectedItem on a non-editable JComboBox changes nothing if the answer text matches none
    // of the items.
    if (displaybeleuchtung != null)
    combox_displaybeleuchtung.setSelectedItem(displaybeleuchtung.getAnswer()
                                              .getText());
    // Dereferenced without a null check, so the telefon type must be one of the types mapped
    // above, each of which supplies a date and a time question.
    combox_datumsformat.setSelectedItem   (datumsformat.getAnswer().getText());
    combox_uhrzeitformat.setSelectedItem (uhrzeitformat.getAnswer().getText());
    if (nurnameanzeigen != null)
    chebox_nurnameanzeigen.setSelected(((BoolAnswer)nurnameanzeigen
                                        .getAnswer()).getValue());
    if (inversedarstellung != null) {
      chebox_inversedarstellung.setSelected(((BoolAnswer) inversedarstellung.
                                             getAnswer()).getValue());
    }

    if (analogeuhrimruhezustand != null) {
      chebox_analogeuhrimruhezustand.setSelected( ( (BoolAnswer)
          analogeuhrimruhezustand.getAnswer()).
                                      getValue());
    }

    if (textcolor_rot != null) { tfeld_textcolor_rot.setText(textcolor_rot.getAnswer().getText()); }
    if (textcolor_gruen != null) { tfeld_textcolor_gruen.setText(textcolor_gruen.getAnswer().getText()); }
    if (textcolor_blau != null) { tfeld_textcolor_blau.setText(textcolor_blau.getAnswer().getText()); }
    // Uses the field text, which is the stored values when they are present and otherwise the
    // earlier text. Non-numeric text or a value outside 0 to 255 throws here, and fillDisplay
    // turns that into an error dialog.
    colorField.setBackground(new Color(
      Integer.parseInt(tfeld_textcolor_rot.getText()),
      Integer.parseInt(tfeld_textcolor_gruen.getText()),
      Integer.parseInt(tfeld_textcolor_blau.getText())));
  }


  /**
	 * Speichert die werte der gui in der DB
	 */
	public boolean saveToDoc() {

    boolean retval = true;

    // Uses the same type-to-index table as readFromDoc; if one table changes, the other must
    // change with it.
    MultiQuestion quest = (MultiQuestion) this.quest;

    Question displaybeleuchtung = null, textcolor_rot = null, textcolor_gruen =
        null,
        textcolor_blau = null, datumsformat = null, uhrzeitformat = null,
        inversedarstellung = null, nurnameanzeigen = null, analogeuhrimruhezustand = null;

    AppGlobals.TELEFON_TYPE telefonType = ( (COMfort2000Main)
                                           AppGlobals.appWindow).
                                          getTelefonType();

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1100) {
      datumsformat = quest.getQuestionAt(0);
      uhrzeitformat = quest.getQuestionAt(1);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1200 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel1600) {
      displaybeleuchtung = quest.getQuestionAt(0);
      datumsformat = quest.getQuestionAt(1);
      uhrzeitformat = quest.getQuestionAt(2);
      inversedarstellung = quest.getQuestionAt(3);
      nurnameanzeigen = quest.getQuestionAt(4);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600) {
      displaybeleuchtung = quest.getQuestionAt(0);
      datumsformat = quest.getQuestionAt(1);
      uhrzeitformat = quest.getQuestionAt(2);
      nurnameanzeigen = quest.getQuestionAt(3);
      textcolor_rot = quest.getQuestionAt(4);
      textcolor_gruen = quest.getQuestionAt(5);
      textcolor_blau = quest.getQuestionAt(6);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel1500 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel2500) {
      datumsformat = quest.getQuestionAt(0);
      uhrzeitformat = quest.getQuestionAt(1);
      inversedarstellung = quest.getQuestionAt(2);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600 ||
        telefonType == AppGlobals.TELEFON_TYPE.COMfortel1400) {
      textcolor_rot = quest.getQuestionAt(4);
      textcolor_gruen = quest.getQuestionAt(5);
      textcolor_blau = quest.getQuestionAt(6);
    }

    if (telefonType == AppGlobals.TELEFON_TYPE.COMfortel2600) {
      analogeuhrimruhezustand = quest.getQuestionAt(7);
    }

    // Stores the answer at the combo's selected index. This relies on the combo items being listed
    // in the same order as the question's answers, as built in init and readFromDoc.
    if (displaybeleuchtung != null)
			displaybeleuchtung.setAnswer(displaybeleuchtung.getAnswerAt(
					combox_displaybeleuchtung.getSelectedIndex()));
    if (datumsformat != null)
			datumsformat.setAnswer(datumsformat.getAnswerAt(
					combox_datumsformat.getSelectedIndex()));
    if (uhrzeitformat != null)
			uhrzeitformat.setAnswer(uhrzeitformat.getAnswerAt(
					combox_uhrzeitformat.getSelectedIndex()));

    // Changes the value of the existing BoolAnswer in place instead of replacing the answer
    // object.
    if (nurnameanzeigen != null)
			((BoolAnswer) nurnameanzeigen.getAnswer()).setValue(chebox_nurnameanzeigen
					.isSelected());
    if (inversedarstellung != null)
			((BoolAnswer) inversedarstellung.getAnswer()).setValue(chebox_inversedarstellung
					.isSelected());
    if (inversedarstellung != null)
			((BoolAnswer) inversedarstellung.getAnswer()).setValue(chebox_inversedarstellung
					.isSelected());
    if (analogeuhrimruhezustand != null)
			((BoolAnswer) analogeuhrimruhezustand.getAnswer()).setValue(
					chebox_analogeuhrimruhezustand.isSelected());
    // Copies the decimal text as it is. Because the fields are read-only, it is either "0", a
    // stored value, or a chooser component from 0 to 255.
    if (textcolor_rot != null)
			textcolor_rot.getAnswer().setText(tfeld_textcolor_rot.getText());
    if (textcolor_gruen != null)
			textcolor_gruen.getAnswer().setText(tfeld_textcolor_gruen
                                          .getText());
    if (textcolor_blau != null)
			textcolor_blau.getAnswer().setText(tfeld_textcolor_blau.getText());

    // Nothing above sets this to false, so the method returns true whenever it completes without
    // an exception.
    return retval;
  }

  //---------------------------------------------------------------------------

  public void actionPerformed(ActionEvent event) {
    // Does not check the event source, since the colour chooser button is the only component
    // registered with this listener.
    try {
      Integer r = Integer.parseInt(tfeld_textcolor_rot.getText());
      Integer g = Integer.parseInt(tfeld_textcolor_gruen.getText());
      Integer b = Integer.parseInt(tfeld_textcolor_blau.getText());
      // Opens the chooser with the current field values as the starting colour, e.g. fields 255,
      // 0, 0 start it at pure red.
      Color newColor = JColorChooser.showDialog(
          AppGlobals.appWindow,
          AppGlobals.appResource.readString("ColorChooser.Title"),
          new Color(r.intValue(), g.intValue(), b.intValue()));
      // On cancel, showDialog returns null and getRed throws; the empty catch absorbs this, so the
      // fields and the swatch keep their previous values.
      tfeld_textcolor_rot.setText("" + newColor.getRed());
      tfeld_textcolor_gruen.setText("" + newColor.getGreen());
      tfeld_textcolor_blau.setText("" + newColor.getBlue());
      colorField.setBackground(newColor);
    }

    catch (Exception e) {
    }
  }

 //-----------------------------------------------------------------------------
}
