package de.velmerio.COMfort2000.Database.comfortel;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.answers.AnswerObject;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.block.SdCardDevices;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.translator.PBXImage;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Komponente für das Laden der verfügbaren Dateinamen für die Ansagen der Voicemail-Anlage.
 */
public class VoiceMailFileList implements TreeModel, AnswerObject {

    // Festlegen der möglichen Unterverzeichnisse
    /**
     * Pfade für den Zugriff auf Ansagedateien.
     */
    public static final String ANNOUNCE_PATH_2500 = "CF2500/ANNOUNCE";
    /**
     * Pfade für den Zugriff auf Melodiendateien.
     */
    public static final String RINGTONE_PATH_2500 = "CF2500/RINGTONE";
    /**
     * Pfade für den Zugriff auf Ansagedateien.
     */
    public static final String ANNOUNCE_PATH_2600 = "CF2600/ANNOUNCE";
    /**
     * Pfade für den Zugriff auf Melodiendateien.
     */
    public static final String RINGTONE_PATH_2600 = "CF2600/RINGTONE";
    /**
     * Pfade für den Zugriff auf Ansagedateien.
     */
    public static final String ANNOUNCE_PATH_1400 = "CF1400/ANNOUNCE";
    /**
     * Pfade für den Zugriff auf Melodiendateien.
     */
    public static final String RINGTONE_PATH_1400 = "CF1400/RINGTONE";

    // Objektbezogene Daten
    /**
     * Stammverzeichnis der Dateien.
     */
    private SdCardFileInfo fileInfoRoot;


    public VoiceMailFileList(final SdCardDevices aDeviceId) {
        super();
        // The root is named after the device and marked as a directory. isLeaf therefore reports
        // false for it, even while it has no children.
        this.fileInfoRoot = new SdCardFileInfo(aDeviceId.toString());
        this.fileInfoRoot.setIsDirectory(true);
    }

    public VoiceMailFileList() {
        super();
        SdCardDevices hardcodeDeviceId = SdCardDevices.CF2500;
        String srcDir =
            ResUtil.ReadString(AppGlobals.docResource, "StandardDE_SrcDir");
        // The checks run in this order and a later match wins, so the priority is 1400, then 2500,
        // then 2600. A path containing both "2600" and "1400" selects CF1400. If nothing matches,
        // CF2500 stays the default.
        if (srcDir.contains("2600"))
            hardcodeDeviceId = SdCardDevices.CF2600;
        if (srcDir.contains("2500"))
            hardcodeDeviceId = SdCardDevices.CF2500;
        if (srcDir.contains("1400"))
            hardcodeDeviceId = SdCardDevices.CF1400;
        this.fileInfoRoot = new SdCardFileInfo(hardcodeDeviceId.toString());
        this.fileInfoRoot.setIsDirectory(true);
    }

    /**
     * Zurückgeben des Objektes mit Informationen über die Verzeichnisse.
     * 
     * @return Object mit dem Stammverzeichnis der Dateien
     */
    public SdCardFileInfo getFileInfoRoot() {
        return this.fileInfoRoot;
    }

    /**
     * Zurückgeben des Objektes mit Informationen über die Dateiknoten eines Verzeichnis.
     * 
     * @param apathOffset Suchpfad unterhalb des Stammes (pathsep=/)
     * @return Gefundener Knoten des Suchpfads
     */
    public SdCardFileInfo getFileInfoOfDirectory(final String apathOffset) {
        return this.fileInfoRoot.findChild(apathOffset);
    }

    @Override
    public void setKnowledgeBase(final KnowledgeBase aKnowledgeBase) {
        // zur Zeit nichts zu tun
    }

    /**
     * This class neither writes nor reads anything in the PBX image. It only serves as a tree
     * model.
     */
    @Override
    public void translateDbToImage(final PBXImage aImage) {
        // zur Zeit nichts zu tun
    }

    @Override
    public void translateImageToDb(final PBXImage aImage) {
        // zur Zeit nichts zu tun
    }

    // Interface Model
    @Override
    public Object getRoot() {
        return fileInfoRoot;
    }

    @Override
    public int getChildCount(final Object parent) {
        // Every node passed in must be an SdCardFileInfo. Any other object makes the cast throw
        // ClassCastException.
        return ((SdCardFileInfo) parent).getChildCount();
    }

    // Interface Model
    @Override
    public boolean isLeaf(final Object node) {
        return !((SdCardFileInfo) node).isDirectory();
    }

    /**
     * Listeners are dropped, so a JTree showing this model gets no event when nodes below
     * fileInfoRoot change.
     */
    @Override
    public void addTreeModelListener(final TreeModelListener l) {
        // nicht verwendet
    }

    @Override
    public void removeTreeModelListener(final TreeModelListener l) {
        // nicht verwendet
    }

    @Override
    public Object getChild(final Object parent, final int index) {
        return ((SdCardFileInfo) parent).getChild(index);
    }

    @Override
    public int getIndexOfChild(final Object parent, final Object child) {
        // A child that is not an SdCardFileInfo throws ClassCastException here, instead of giving
        // the -1 that TreeModel expects for a foreign child.
        return ((SdCardFileInfo) parent).getIndexOfChild((SdCardFileInfo) child);
    }

    /**
     * Edits from a tree cell editor are discarded.
     */
    @Override
    public void valueForPathChanged(final TreePath path, final Object newValue) {
        // Model ist nicht änderbar
    }

}
