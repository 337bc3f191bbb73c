package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.konfiguration.db_view.utils.ResUtils;
import de.velmerio.lib.ui.universaltable.editors.OptionEditor;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTable;

/**
 * Auswahl der Ansagedatei einer Regel: "" ist die Standardansage, dazu die Dateien
 * des ANNOUNCE-Verzeichnisses der SD-Karte (setAnsageFiles).
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class AnsageOptionEditor extends OptionEditor {

    public AnsageOptionEditor(String[] options) {
        // The map shows the empty value as the standard announcement text.
        super(options, standardAnsage());
    }

    private static HashMap standardAnsage() {
        HashMap map = new HashMap();
        map.put("", ResUtils.readResourceString("LabelText_AnsageAuswahl_StandardAnsage"));
        return map;
    }

    /** Standardansage und die uebergebenen Dateinamen zur Auswahl stellen */
    public void setAnsageFiles(Object[] fileNames) {
        Object[] options = new Object[fileNames.length + 1];
        // The standard announcement always stays first, ahead of the card's files.
        options[0] = "";
        System.arraycopy(fileNames, 0, options, 1, fileNames.length);
        setOptions(options);
    }

    /** eine Ansage, die (noch) nicht in der Liste steht, bleibt waehlbar */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The stored value is added to the choices so it can still be shown and selected; init()
        // rebuilds them after adding.
        if (value != null && !optionArray.contains(value)) {
            optionArray.add(value);
            init();
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
