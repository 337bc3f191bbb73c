/*
 * Tree model over a local directory built from FileNode objects. A node lists its directory on the
 * first getChildren call and keeps the sorted array, so getChild, getChildCount and
 * getIndexOfChild all see the same order. clearCache swaps in a fresh root, dropping every cached
 * listing. Listeners are not stored, so the model sends no change events. Nodes compare by file,
 * so nodes created before and after clearCache match.
 */
package de.velmerio.COMfort2000.konfiguration.db_view.file_package;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Baum eines lokalen Verzeichnisses (PC-Seite des Datenaustauschs); die Kinder eines Knotens
 * werden beim ersten Zugriff gelesen und bis clearCache() gemerkt.
 */
public class FileTreeModel implements TreeModel
{
    private FileNode root;

    public FileTreeModel(File root)
    {
        this.root = new FileNode(root, true);
    }

    /** vergisst alle gelesenen Verzeichnisse */
    public void clearCache()
    {
        // Same file, but no children read yet, so the next access lists the directories again.
        root = new FileNode(root.getFile(), true);
    }

    public Object getRoot()
    {
        return root;
    }

    public Object getChild(Object parent, int index)
    {
        // The index refers to the sorted array: directories first, then all entries by name
        // ignoring case.
        return ((FileNode) parent).getChildren()[index];
    }

    public int getChildCount(Object parent)
    {
        return ((FileNode) parent).getChildren().length;
    }

    public boolean isLeaf(Object node)
    {
        // Any node whose file is not a directory, including one that no longer exists, is a leaf.
        return !((FileNode) node).getFile().isDirectory();
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // Matches via equals, which compares files; the result is -1 when the child is not in the
        // parent's list.
        return Arrays.asList(((FileNode) parent).getChildren()).indexOf(child);
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // Model ist nicht aenderbar
    }

    public void addTreeModelListener(TreeModelListener l)
    {
        // nicht verwendet
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        // nicht verwendet
    }

    /** Knoten fuer eine Datei oder ein Verzeichnis */
    public static class FileNode
    {
        private final File file;
        private final boolean isRoot;
        /**
         * Null until the first getChildren call, then kept for the node's lifetime.
         */
        private FileNode[] children;

        FileNode(File file, boolean isRoot)
        {
            this.file = file;
            this.isRoot = isRoot;
        }

        public File getFile()
        {
            return file;
        }

        FileNode[] getChildren()
        {
            if (children == null)
            {
                // listFiles gives null for a plain file or an unreadable directory; that becomes
                // an empty array, so such a node has no children instead of throwing.
                File[] files = file.listFiles();
                if (files == null)
                    files = new File[0];
                // Verzeichnisse vor Dateien, sonst nach Namen
                Arrays.sort(files, (f1, f2) -> f1.isDirectory() != f2.isDirectory() ? (f1.isDirectory() ? -1 : 1)
                        : f1.getName().compareToIgnoreCase(f2.getName()));
                // Example: entries b.txt, Audio and a.wav are ordered Audio, a.wav, b.txt.
                children = new FileNode[files.length];
                for (int i = 0; i < files.length; i++)
                    children[i] = new FileNode(files[i], false);
            }
            return children;
        }

        public FileNode getChildByName(String name)
        {
            // Reads the directory if it has not been read yet and returns the first child with
            // exactly this name (case-sensitive), or null.
            for (FileNode child : getChildren())
            {
                if (child.file.getName().equals(name))
                    return child;
            }
            return null;
        }

        /** Tooltip fuer WAV-Dateien, sonst null */
        public String getToolTip()
        {
            // Only files ending in .wav in any case, for example Ansage.WAV, get a tooltip. It is
            // an HTML table of modification date, size in bytes and path, with labels from the
            // device bundle.
            if (file.isDirectory() || !file.getName().toLowerCase().endsWith(".wav"))
                return null;
            return "<HTML><table cellpadding=\"3\" cellspacing=\"3\">"
                + "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipDatum") + "</td><td>="
                + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(file.lastModified())) + "</td></tr>"
                + "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipLaenge") + "</td><td>=" + file.length()
                + "  " + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipInByte") + "</td></tr>"
                + "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipName") + "</td><td>=" + file.getPath() + "</td></tr>"
                + "</table></HTML>";
        }

        /** gleiche Datei, gleicher Knoten: aufgeklappte Pfade bleiben nach clearCache() erhalten */
        public boolean equals(Object obj)
        {
            // equals and hashCode both rest on the File, so nodes of the same file are equal
            // whatever their isRoot flag or cached children.
            return obj instanceof FileNode && ((FileNode) obj).file.equals(file);
        }

        public int hashCode()
        {
            return file.hashCode();
        }

        public String toString()
        {
            // The root shows its absolute path, every other node only its name.
            return isRoot ? file.getAbsolutePath() : file.getName();
        }
    }
}
