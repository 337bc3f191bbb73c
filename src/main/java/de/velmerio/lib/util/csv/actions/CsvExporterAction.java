/*
 * Exports a CsvClient's table as a menu action. Only if the inherited configure dialog returns
 * true does it ask for a save path. It then writes the caption row and each data row joined by the
 * inherited separator, and shows a success or failure message.
 */
package de.velmerio.lib.util.csv.actions;

import de.velmerio.lib.optionwnd.LastUsedDir;
import de.velmerio.lib.util.csv.CsvClient;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/**
 * Schreibt die Tabelle von {@link CsvClient} (Spaltenkoepfe, dann die Zeilen) in eine CSV Datei;
 * Trennzeichen und Dateiauswahl wie beim {@link CsvImporterAction}.
 */
public class CsvExporterAction extends CsvImporterAction {

  public CsvExporterAction(final String pEintragInLeistedeMenu,
      final CsvClient pCsvExportClient) {
    super(pEintragInLeistedeMenu, pCsvExportClient);
  }

  @Override
  public void actionPerformed(ActionEvent pEvt) {
    if (this.showConfigureDialog()) {
      String datei = this.showFileSaveDialog();
      if (datei != null) {
        exportMessage(writeCsvFile(datei) ? "successfullySavedDescription"
            : "notSuccessfullySavedDescription");
      }
    }
  }

  /**
   * Dateiauswahlbox zum Speichern; ohne Endung .csv wird sie angehaengt.
   *
   * @return Pfad der Datei, null bei Abbruch
   */
  protected String showFileSaveDialog() {
    FileDialog fileDialog = new FileDialog(csvImportClient.getParent(),
        (String) getValue(NAME), FileDialog.SAVE);
    fileDialog.setDirectory(LastUsedDir.loadLastDir());
    // "*.CSV" only pre-fills the dialog; a chosen name without a .csv ending in any case gets
    // ".csv" appended, e.g. "liste" becomes "liste.csv".
    fileDialog.setFile("*.CSV");
    fileDialog.setVisible(true);
    String datei = fileDialog.getFile();
    if (datei == null) {
      return null;
    }
    if (!datei.toUpperCase().endsWith(".CSV")) {
      datei += ".csv";
    }
    // The directory is remembered only after a file was chosen, not on cancel.
    LastUsedDir.saveLastDir(fileDialog.getDirectory());
    return fileDialog.getDirectory() + datei;
  }

  /** Spaltenkoepfe und Zeilen des Clients, getrennt durch das gewaehlte Trennzeichen */
  protected boolean writeCsvFile(String datei) {
    try (PrintWriter out = new PrintWriter(new FileWriter(datei))) {
      out.println(csvZeile(csvImportClient.getTableCaptionContent()));
      String[][] inhalt = csvImportClient.getTableContent();
      for (int i = 0; inhalt != null && i < inhalt.length; i++) {
        out.println(csvZeile(inhalt[i]));
      }
      // PrintWriter does not throw on write errors, so checkError() reports a failed write; an
      // IOException from opening the file also gives false.
      return !out.checkError();
    } catch (IOException e) {
      return false;
    }
  }

  private String csvZeile(String[] felder) {
    StringBuilder zeile = new StringBuilder();
    for (int i = 0; i < felder.length; i++) {
      // Null fields become empty and the separator goes only between fields, e.g. {"a", null, "b"}
      // with ";" gives "a;;b".
      zeile.append(i > 0 ? trennZeichen : "").append(felder[i] == null ? "" : felder[i]);
    }
    return zeile.toString();
  }

  private void exportMessage(String key) {
    JOptionPane.showMessageDialog(csvImportClient.getParent(),
        csvImportClient.getStringFromResourceBundle(key), (String) getValue(NAME),
        JOptionPane.PLAIN_MESSAGE);
  }
}
