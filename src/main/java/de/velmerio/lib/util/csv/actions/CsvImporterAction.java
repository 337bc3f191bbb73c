package de.velmerio.lib.util.csv.actions;

import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.optionwnd.LastUsedDir;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.AuerComboBox;
import de.velmerio.lib.ui.BaseScrollPane;
import de.velmerio.lib.ui.textfield.LimitedTextField;
import de.velmerio.lib.util.GBConstraints;
import de.velmerio.lib.util.csv.CsvClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

/**
 * Diese Klasse realisiert den Importvorgang für CSV Dateien in eine JTable von
 * {@link CsvClient}.<br>
 *
 */
public class CsvImporterAction extends AbstractAction {

  public CsvClient csvImportClient;

  JComboBox trenzeichenComboBox;

  String trennZeichen; //Tab,Komma, Semikolon oder eigenes Trennzeichen

  protected String[] captions; //Spalteninhalt der Kaptionzeile der zu öffnenden CSV Datei

  protected Vector zeilen; //Tabelleninhalt der zu öffnenden CSV Datei

  InnerTablePanel _innerPanel; // panel TabelPreview

  public String[] Ja_JaAlle_Nein_NeinAlle_buttons = new String[4]; //Ja,JaAlle,Nein,NeinAlle für MessageBox

  public boolean alleMitDerGleichenEinstellung = false; // Auswahl gilt für alle weiteren Einträge

  public boolean dieGleicheEinstellung = false; // zuletzt gewählte Antwort (überschreiben ja/nein)

  public String[][] tableContent = null;

  /**
   * Konstruktor.
   * 
   * @param pEintragInLeistedeMenu
   *          name in leistedeMenu
   * @param pCsvImportClient
   *          Klasse die Aufruft
   */
  public CsvImporterAction(final String pEintragInLeistedeMenu,
      final CsvClient pCsvImportClient) {
    super(pEintragInLeistedeMenu);
    csvImportClient = pCsvImportClient;
    // The order of these four labels must match the cases 0 to 3 in overrideTableEntryDialog,
    // because the dialog returns the index of the pressed button.
    Ja_JaAlle_Nein_NeinAlle_buttons[0] = csvImportClient
        .getStringFromResourceBundle("Import_CSV_Ja");
    Ja_JaAlle_Nein_NeinAlle_buttons[1] = csvImportClient
        .getStringFromResourceBundle("Import_CSV_Ja_alle");
    Ja_JaAlle_Nein_NeinAlle_buttons[2] = csvImportClient
        .getStringFromResourceBundle("Import_CSV_Nein");
    Ja_JaAlle_Nein_NeinAlle_buttons[3] = csvImportClient
        .getStringFromResourceBundle("Import_CSV_Nein_alle");
  }

  @Override
  public void actionPerformed(ActionEvent pEvt) {
    
    //Vor dem Import Bedingungen zurücksetzen
    alleMitDerGleichenEinstellung = false;
    dieGleicheEinstellung = false;
    tableContent = null;
    if (this.showConfigureDialog()) {

      if (this.showFileLoadDialog()) {

        if (this.showFileColumnsToTableColumns())
          this.succesfullyImported();
        else
          this.notSuccesfullyImported();

      }
    }
  }

  /**
   * Hier werden Importeinstellungen ausgewählt.
   * 
   * @return true, wenn erfolgreich, false, wenn nicht
   */
  protected boolean showConfigureDialog() {

    JRadioButton mitSemikolon, mitKomma, mitTabulator, mitEigenemTrennzeichen;
    LimitedTextField eigenesTrennzeichen;

    mitSemikolon = new JRadioButton(
        csvImportClient.getStringFromResourceBundle("Semikolon"), true);
    mitKomma = new JRadioButton(
        csvImportClient.getStringFromResourceBundle("Komma"), false);
    mitTabulator = new JRadioButton(
        csvImportClient.getStringFromResourceBundle("Tabulator"), false);
    mitEigenemTrennzeichen = new JRadioButton(
        csvImportClient.getStringFromResourceBundle("eigenesTrennzeichen"),
        false);
    eigenesTrennzeichen = new LimitedTextField(1);

    ButtonGroup bg = new ButtonGroup();
    bg.add(mitSemikolon);
    bg.add(mitKomma);
    bg.add(mitTabulator);
    bg.add(mitEigenemTrennzeichen);

    Object[] message = new Object[6];
    message[0] = csvImportClient
        .getStringFromResourceBundle("CSVImportTrennzeichen");
    message[1] = mitSemikolon;
    message[2] = mitKomma;
    message[3] = mitTabulator;
    message[4] = mitEigenemTrennzeichen;
    message[5] = eigenesTrennzeichen;

    int auswahl;

    auswahl = AuerJOptionPane.showConfirmDialog(csvImportClient.getParent(),
        message, (String) getValue(NAME),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);

    if (auswahl != JOptionPane.OK_OPTION)
      return false;

    // Choosing the own separator with an empty field ends the whole import, the same as Cancel.
    if ((mitEigenemTrennzeichen.isSelected()) && (eigenesTrennzeichen.getText().equals("")))
      return false;
      
    // das Trennzeichen setzen
    //default trennzeichen
    trennZeichen = ";";

    // The ButtonGroup allows only one selection, so exactly one of these branches overrides the
    // default.
    if ((mitSemikolon.isSelected()))
      trennZeichen = ";";
    if ((mitKomma.isSelected()))
      trennZeichen = ",";
    if ((mitTabulator.isSelected()))
      trennZeichen = "\t";
    if ((mitEigenemTrennzeichen.isSelected()))
      trennZeichen = "" + eigenesTrennzeichen.getText();
    return true;
  }

  /**
   * Hier werden CSV Dateien aus einem Verzeichnis geöffnet und ausgelesen.
   * 
   * @return true, wenn erfolgreich, false, wenn nicht
   */
  protected boolean showFileLoadDialog() {
    // Dateiauswahlbox zeigen und CSV Datei auswählen
    FileDialog fileDialog = new FileDialog(csvImportClient.getParent(),
        csvImportClient.getStringFromResourceBundle("CS_Import"),
        FileDialog.LOAD);
    String lastUsedDir = LastUsedDir.loadLastDir();
    fileDialog.setDirectory(lastUsedDir);
    // The initial file name only suggests CSV files. The user can still pick any file, so the
    // extension is checked below.
    fileDialog.setFile("*.CSV");
    fileDialog.setVisible(true);

    // Dateiendung überprüfen
    String tmpStr = fileDialog.getFile();
    if (tmpStr == null) {
      return false;
    }
    // The extension is compared case-insensitively, so "data.csv" gives "CSV" and passes. Without
    // a dot, lastIndexOf gives -1, the whole name is compared, and only a file named "csv" passes.
    if (!tmpStr.substring(tmpStr.lastIndexOf('.') + 1, tmpStr.length())
        .toUpperCase().equals("CSV")) {
      return false;
    }

    // die Datei öffnen und CSV analysieren
    BufferedReader csvReader;

    try {

      String sAktZeile = "";

      // die gewählte CSV Datei öffnen
      LastUsedDir.saveLastDir(fileDialog.getDirectory());
      csvReader = new BufferedReader(new FileReader(
          fileDialog.getDirectory() + fileDialog.getFile()));

      // Spaltenbeschriftung lesen
      sAktZeile = csvReader.readLine();
      // The first line is taken as the header. Its fields become the choices offered in every
      // mapping combo box.
      captions = ResUtil.tokenizeForCSV(sAktZeile, trennZeichen);

      // Empty fields are filled in the loop below. An empty line becomes "; ;". String.replace
      // does not see overlapping matches, so ";;;" becomes "; ;;" after one pass and "; ; ;" after
      // the second; runs longer than three can keep adjacent separators. The trim then turns each
      // filler space back into "".
      zeilen = new Vector();

      // die Daten der Zeile (entsprechend dem verwendeten Trennzeichen) in einem Vector speichern
      while (null != (sAktZeile = csvReader.readLine())) {
        // jede Zeile untersuchen ...
        if (sAktZeile.length() <= 0)
          // satz leeren t;t erzeugen wenn die zeile leer ist
          sAktZeile = trennZeichen + " " + trennZeichen;

        // leere Felder zwischen zwei Trennzeichen mit einem Leerzeichen füllen
        String[] zeile = ResUtil.tokenize(sAktZeile.replace(trennZeichen
            + "" + trennZeichen, trennZeichen + " " + trennZeichen).replace(trennZeichen
            + "" + trennZeichen, trennZeichen + " " + trennZeichen),
            trennZeichen);

        if (zeile != null) {
          for (int j = 0; j < zeile.length; j++)
            zeile[j] = zeile[j].trim();
          zeilen.addElement(zeile);
        }
      }

      csvReader.close();
    } catch (IOException ioe) {
      return false;
    }
    return true;
  }

  /**
   * Hier Zuordnung: CSV Dateispalte zu Tabellenspalte.<br>
   * Standard ist eine Zuordnung der Spalten in gleicher Reihenfolge, soweit die
   * CSV Datei genug Spalten hat.<br>
   * Danach werden die Zeilen für den Import zusammengestellt und gespeichert.
   */
  protected boolean showFileColumnsToTableColumns() {

    // Spaltenüberschriften der Programmtabelle holen
    String[] tableCaptionContent = csvImportClient.getTableCaptionContent();

    JPanel meinJPanel = new JPanel(new GridBagLayout());
    GBConstraints c = new GBConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.fill = GridBagConstraints.BOTH;
    meinJPanel.add(new JLabel(csvImportClient
        .getStringFromResourceBundle("passender_Spaltentypen")), c
        .set(0, 0, 2, 1, 1, 1));

    // Multiline started
    Vector captionFieldsVector = new Vector(); // die ComboBox mit den Spalteinhalten
    Vector captionStringFieldsNames = new Vector(); // die zugehörigen Strings dazu
    Vector checkboxVector = new Vector();
    for (int i = 0; i < captions.length; i++) {
      captionStringFieldsNames.addElement("" + captions[i]);
    }
    // Each table column gets one row: its caption, a combo box over all CSV captions, and an
    // include checkbox.
    for (int j = 0; j < tableCaptionContent.length; j++) {
      // Spalten übermittelt von csvImportClient in meinJPanel einfügen
      meinJPanel.add(new JLabel(tableCaptionContent[j]), c.set(0, j + 1, 1, 1,
          1, 1));

      JComboBox captionField = new AuerComboBox(captionStringFieldsNames);

      // Columns are preselected in the same order only while the CSV has enough columns. For
      // example, with 3 CSV columns, table column 3 keeps the box's default selection.
      if (captionStringFieldsNames.size() - 1 >= j) {
        captionField.setSelectedIndex(j);
      }

      captionFieldsVector.addElement(captionField);

      JCheckBox ja = new JCheckBox();
      // The name holds the column index, which CheckBoxActionListener parses to find the matching
      // combo box.
      ja.setName("" + j);
      ja.setSelected(true);
      checkboxVector.addElement(ja);

      meinJPanel.add(captionField, c.set(1, j + 1, 1, 1, 1, 1));
      meinJPanel.add(ja, c.set(2, j + 1, 1, 1, 1, 1));
    }

    // Aktionen für die Checkboxen
    CheckBoxActionListener checkBoxActionListener = new CheckBoxActionListener(
        checkboxVector, captionFieldsVector);
    for (int i = 0; i < checkboxVector.size(); i++) {
      ((JCheckBox) checkboxVector.elementAt(i))
          .addActionListener(checkBoxActionListener);
    }

    // Auswahlmöglichkeit für Synchronisation
    String[] teilcaptionTable = new String[tableCaptionContent.length + 1];
    teilcaptionTable[0] = csvImportClient
        .getStringFromResourceBundle("unsynchronisiert");

    for (int i = 0; i < tableCaptionContent.length; i++) {

      teilcaptionTable[i+1] = csvImportClient
          .getStringFromResourceBundle("Synchronisieren_nach")
          + tableCaptionContent[i];
    }

    JComboBox teilcaptionField = new AuerComboBox(teilcaptionTable);

    meinJPanel.add(teilcaptionField, c.set(0, tableCaptionContent.length + 2,
        2, 1, 1, 1));

    // Vorschau anlegen
    meinJPanel.add(new JLabel(csvImportClient
        .getStringFromResourceBundle("Vorschau")), c.set(0,
        tableCaptionContent.length + 3, 2, 1, 0, 0));
    Dimension tabDimension = new Dimension(400, 120);
    // The preview gets the live combo boxes and reads their current selections whenever it is
    // built or updated.
    _innerPanel = new InnerTablePanel(tableCaptionContent, zeilen,
        captionFieldsVector);

    // ScrollPane generieren
    BaseScrollPane mySP = new BaseScrollPane(_innerPanel);
    mySP.setPreferredSize(tabDimension);
    mySP.setMinimumSize(tabDimension);
    meinJPanel.add(mySP, c.set(0, tableCaptionContent.length + 4, 2, 4, 1, 1));

    // Every change of a mapping refreshes the preview. This needs _innerPanel to exist already.
    for (int i = 0; i < captionFieldsVector.size(); i++) {
      ((JComboBox) captionFieldsVector.elementAt(i))
          .addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
              updateInnerPanel();
            }
          });
    }

    // Das eigentliche Fenster
    int auswahl = AuerJOptionPane.showConfirmDialog(
        csvImportClient.getParent(), meinJPanel, csvImportClient
            .getStringFromResourceBundle("CS_Import"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    Object message = null;
    if (auswahl != JOptionPane.OK_OPTION) {
      return false; //Abbrechen angeklickt
    }

    // Übersetzung der Eingabe in eine Tabellenzeile
    // leere Tabellenzeile
    Vector auszutragenZeile = new Vector();
    boolean richtigDaten;
    // Each CSV row becomes one array sized to the table. Unchecked columns stay null. Rows shorter
    // than the selected CSV column give "" for it.
    for (int y = 0; y < zeilen.size(); y++) {
      String str[] = new String[tableCaptionContent.length];
      richtigDaten = true;

      // überprüft ob so viele stellen pro tabellenzeile besetzt wurden wie nötig
      for (int i = 0; i < tableCaptionContent.length; i++) {
        if ((((JCheckBox) checkboxVector.elementAt(i)).isSelected())) {

          int tmpIndex = ((JComboBox) captionFieldsVector.elementAt(i))
              .getSelectedIndex();

          try {
            if (((String[]) zeilen.elementAt(y)).length > tmpIndex) {
              str[i] = ((String[]) zeilen.elementAt(y))[tmpIndex];
            }
            // wenn leer wird an der stelle ein "" statt null eingefügt
            else
              str[i] = "";

            // ist die erste Spalte leer, wird die Zeile nicht übernommen
            if (i == 0) {
              // A row whose first table column is empty is left out, not imported as a blank key.
              // With the filler spaces trimmed, "; ;b" has an empty first field and is dropped.
              if (str[i].length() == 0) {
                richtigDaten = false;
                break;
              }
            }
          }
          
          // Fehler beim Auslesen: Zeile wird nicht übernommen
          catch (Exception e) {
            //an der stelle wird null eingesetzt
            str[i] = null;
            richtigDaten = false;
            break;
          }

        } else {
          //wenn gibt spalte mit dieser stelle wurde es nicht ausgelesen;
          str[i] = null;
          //spalter 0 muß ausgelesen werden daher abbruch
          if (i == 0) {
            // Column 0 is required. If its checkbox is cleared, the whole import fails as soon as
            // there is at least one data row. With no data rows this check is never reached.
            return false;
          }
        }
      }
      if (richtigDaten) {
        auszutragenZeile.addElement(str);
      }

    }

    // Abspeichern der Zeilen, ohne oder mit Synchronisation nach einer Spalte
    if (teilcaptionField.getSelectedIndex() == 0) {
      // -1 means save without synchronisation. The result of the save decides which final message
      // actionPerformed shows.
      if (csvImportClient.saveImportedFileDatasInProgrammTable(
          auszutragenZeile, -1))
        return true;
      else {
        return false;
      }
    }
    // Synchronisation nach der ausgewählten Spalte
    else {
      if (csvImportClient.saveImportedFileDatasInProgrammTable(
          auszutragenZeile, teilcaptionField.getSelectedIndex() - 1))
        return true;
      else {
        return false;
      }
    }

  }

  /**
   * Fragt, ob ein vorhandener Tabelleneintrag durch die zu importierende Zeile
   * überschrieben werden soll. Wurde zuvor eine Auswahl für alle getroffen,
   * wird diese ohne Nachfrage zurückgegeben.
   */
  public boolean overrideTableEntryDialog(String[] tabValue,
      String[] zuImportierendZeivec, int colWhichDiffers) {
    // bestätigung soll nur genau einmal erscheinen wenn "alle" nicht ausgewählt
    if (alleMitDerGleichenEinstellung)
      return dieGleicheEinstellung;
    String[] neu = zuImportierendZeivec;
    String[] alt = tabValue;

    JPanel panel = new JPanel(new GridBagLayout());
    GBConstraints c = new GBConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.fill = GridBagConstraints.BOTH;
    // Überschrift und Spaltenköpfe
    panel.add(new JLabel(csvImportClient
        .getStringFromResourceBundle("DatenUeberschreiben")), c.set(0, 0, 3, 1,
        0, 0));
    panel.add(new JLabel(" "), c.set(0, 1, 3, 1, 0, 0));
    panel.add(new JLabel(csvImportClient
        .getStringFromResourceBundle("Programm_Eintrag")), c.set(1, 2, 1, 1, 0,
        0));
    panel.add(new JLabel(csvImportClient
        .getStringFromResourceBundle("CS_Import")), c.set(2, 2, 1, 1, 0, 0));
    // The number of columns comes from the import row. alt and the table captions must have at
    // least as many entries.
    for (int i = 0; i < neu.length; i++) {
      panel.add(new JLabel("" + csvImportClient.getTableCaptionContent()[i]), c
          .set(0, 3 + i, 1, 1, 0, 0));
      String str1 = alt[i];
      String str2 = neu[i];

      // The column passed in is shown in red. From findThisEntryInTableContent this is the
      // synchronisation column, whose values are equal.
      if (i == colWhichDiffers) {
        panel.add(new RedLabel("" + str1), c.set(1, 3 + i, 1, 1, 0, 0));
        panel.add(new RedLabel("" + str2), c.set(2, 3 + i, 1, 1, 0, 0));
      } else {
        panel.add(new JLabel("" + str1), c.set(1, 3 + i, 1, 1, 0, 0));
        panel.add(new JLabel("" + str2), c.set(2, 3 + i, 1, 1, 0, 0));
      }
    }
    int result = JOptionPane.showOptionDialog(csvImportClient.getParent(),
        panel, csvImportClient
            .getStringFromResourceBundle("Import_CSV_Bitte_waehlen_Sie"),
        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
        Ja_JaAlle_Nein_NeinAlle_buttons, Ja_JaAlle_Nein_NeinAlle_buttons[0]);
    // 0 = Ja, 1 = Ja alle, 2 = Nein, 3 = Nein alle
    switch (result) {
    case 0:
      alleMitDerGleichenEinstellung = false;
      dieGleicheEinstellung = true;
      break;
    case 1:
      alleMitDerGleichenEinstellung = true;
      dieGleicheEinstellung = true;
      break;
    case 2:
      alleMitDerGleichenEinstellung = false;
      dieGleicheEinstellung = false;
      break;
    case 3:
      alleMitDerGleichenEinstellung = true;
      dieGleicheEinstellung = false;
      break;
    // Closing the dialog counts as "no" for this row only. It does not set an answer for all later
    // rows.
    default:
      dieGleicheEinstellung = false;
      break;
    }

    return dieGleicheEinstellung;
  }

  /**
   * Meldung wenn der CSV Import erfolgreich beendet wurde.
   */
  protected void succesfullyImported() {
    JOptionPane.showMessageDialog(csvImportClient.getParent(), csvImportClient
        .getStringFromResourceBundle("successfullyLoadedDescription"),
        csvImportClient.getStringFromResourceBundle("CS_Import"),
        JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Meldung wenn der CSV Import nicht erfolgreich war.
   */
  protected void notSuccesfullyImported() {
    JOptionPane.showMessageDialog(csvImportClient.getParent(), csvImportClient
        .getStringFromResourceBundle("notSuccessfullyLoadedDescription"),
        csvImportClient.getStringFromResourceBundle("CS_Import"),
        JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Aktualisiert die Vorschau, wenn eine Spaltenzuordnung geändert wurde.
   */
  protected void updateInnerPanel() {
    _innerPanel.updateThis();
  }

  // inner Klassen
  class InnerTablePanel extends JPanel { // A type of JComponent

    String[] tabCaptions;
    Vector comboVector;

    Vector rows; // Zeilen für die Vorschau
    Vector labelCollector = new Vector(); // Vorschau-Labels, je Spalte zwei

    GBConstraints gbc;
    JPanel tablePanel = new JPanel();

    public InnerTablePanel(String[] inptabCaptions,
        Vector inpDieSelektiertenZeilen, Vector inpcomboVector) {
      tabCaptions = inptabCaptions;
      comboVector = inpcomboVector;
      // Rows are copied before checkTableParameter trims them to two. Without the copy, the Vector
      // filled by showFileLoadDialog would lose all rows after the second. The copy is shallow, so
      // the row arrays are shared.
      rows = (Vector) inpDieSelektiertenZeilen.clone();
      tablePanel.setLayout(new GridBagLayout());
      gbc = new GBConstraints();
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      tablePanel.setBackground(Color.white);
      tablePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
      this.add(tablePanel);
      // The rows must be padded before displayTable reads rows 0 and 1.
      checkTableParameter();
      displayTable();
    }

    public void updateThis() {
      for (int i = 0; i < tabCaptions.length; i++) {
        int whichItem = ((JComboBox) comboVector.elementAt(i))
            .getSelectedIndex();
        String[] tmp = (String[]) (rows.elementAt(0));
        // displayTable adds two labels per table column in order: row 0 at 2*i and row 1 at 2*i+1.
        JLabel iteminnText = (JLabel) labelCollector.elementAt(2 * i);
        // If the selected CSV column is past the end of row 0, both preview rows fall back to the
        // first CSV column.
        if (whichItem >= tmp.length)
          whichItem = 0;
        iteminnText.setText(tmp[whichItem]);
        tmp = (String[]) (rows.elementAt(1));
        iteminnText = (JLabel) labelCollector.elementAt(2 * i + 1);
        iteminnText.setText(whichItem < tmp.length ? tmp[whichItem] : "");
      }
      this.repaint();
    }

    protected void displayTable() {
      for (int i = 0; i < tabCaptions.length; i++) {
        // caption
        tablePanel.add(new JLabel(tabCaptions[i]), gbc.set(i, 0, 1, 1, 0, 0));
        // label 1
        JComboBox combo = (JComboBox) comboVector.elementAt(i);
        String[] tmp = (String[]) (rows.elementAt(0));
        RedLabel iteminnText;
        // fehlende oder null Werte durch "" ersetzen
        if (null == tmp)
          iteminnText = new RedLabel("");
        else if (tmp.length <= combo.getSelectedIndex())
          iteminnText = new RedLabel("");
        else if (null == tmp[combo.getSelectedIndex()])
          iteminnText = new RedLabel("");
        else
          iteminnText = new RedLabel(tmp[combo.getSelectedIndex()]);

        labelCollector.addElement(iteminnText);
        tablePanel.add(iteminnText, gbc.set(i, 1, 1, 1, 0, 0));
        // label 2
        // fehlt die zweite Zeile, wird die erste verwendet
        tmp = null;
        try {
          tmp = (String[]) (rows.elementAt(1));

        } catch (Exception e) {
          tmp = (String[]) (rows.elementAt(0));
        }

        if (null == tmp)
          iteminnText = new RedLabel("");
        else if (tmp.length <= combo.getSelectedIndex())
          iteminnText = new RedLabel("");
        else if (null == tmp[combo.getSelectedIndex()])
          iteminnText = new RedLabel("");
        else
          iteminnText = new RedLabel(tmp[combo.getSelectedIndex()]);

        labelCollector.addElement(iteminnText);
        tablePanel.add(iteminnText, gbc.set(i, 2, 1, 1, 0, 0));
      }
    }

    /**
     * Always leaves exactly two preview rows. Missing rows are filled with "" for each table
     * column, so a file with only a header still shows an empty preview.
     */
    protected void checkTableParameter() {
      if (rows.size() > 2)
        rows.setSize(2); // nur 2 display
      while (rows.size() < 2) {
        // if less than 2 - add empty rows
        String[] mistakeRow = new String[tabCaptions.length];
        String rest = "";

        for (int i = 0; i < tabCaptions.length; i++)
          mistakeRow[i] = rest;
        rows.addElement(mistakeRow);
      }
    }
  }

  // -----------------------------------------------------------------------------
  /**
   * Label mit roter Schrift.
   */
  class RedLabel extends JLabel {
    public RedLabel() {
      super();
      this.setForeground(Color.red);
    }

    public RedLabel(String text) {
      super(text);
      this.setForeground(Color.red);
    }

  }

  //----------------------------------------------------------------------------------
  //----------------------------------------------------------------------------------
  class CheckBoxActionListener implements ActionListener {
    Vector checkBoxVector;
    Vector comboVector;

    public CheckBoxActionListener(Vector cVector, Vector comVector) {
      checkBoxVector = cVector;
      comboVector = comVector;

    }

    public void actionPerformed(ActionEvent event) {
      if (event.getSource() instanceof JCheckBox) {
        // der Name der Checkbox ist ihr Spaltenindex
        int index = Integer.parseInt(((JCheckBox) event.getSource()).getName());
        // Only the combo box in the same row is enabled or disabled. Its selection is kept either
        // way.
        JCheckBox checkBox = (JCheckBox) checkBoxVector.elementAt(index);
        JComboBox comboBox = (JComboBox) comboVector.elementAt(index);
        if (checkBox.isSelected()) {
          comboBox.setEnabled(true);
        } else {
          comboBox.setEnabled(false);

        }

      }

    }
  }

  // Sucht einen Tabelleneintrag mit gleichem Wert in der angegebenen Spalte und fragt nach dem Überschreiben
  public int findThisEntryInTableContent(String[] importRow, int butWHichColumn) {
    int returnValue = -1;
    // The table content is fetched once per import and reused for every imported row.
    if (tableContent == null) {
      tableContent = csvImportClient.getTableContent();
    }
    // The first row whose value in the synchronisation column matches, and whose overwrite the
    // user accepts, is returned. If the user declines a match, the search goes on to later
    // matching rows. The result is -1 if nothing matched or every overwrite was declined.
    for (int y = 0; y < tableContent.length; y++) {
      // A null import value in this column never equals a table value, so such a row is never
      // matched.
      if (((tableContent[y][butWHichColumn]).equals(importRow[butWHichColumn]))) {
        if (this.overrideTableEntryDialog(tableContent[y], importRow,
            butWHichColumn)) {
          returnValue = y;
          break;
        }
      }
    }
    return returnValue;
  }

}
