/*
 * Models one entry of a card directory tree, file or folder, as a node keyed by its slash-joined
 * path, with a parent link and a sorted child list. setChildrenList and addChild attach children,
 * set each child's parent link first and then re-sort the list with FileInfoComparator. That
 * comparator puts folders before files, orders entries that share one of the MESSAGES folders by
 * date, and orders the rest by name. toString and getToolTip turn a node into HTML text and read
 * the parent and date, so both must be set before those calls. Lookups search either the whole
 * subtree by full path or only the direct children by name.
 */
package de.velmerio.lib.transfer.block;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SdCardFileInfo
{

    /**
     * Root folder names. The directory constants below append a fixed subfolder to them, and
     * toString and the comparator compare paths against these strings exactly and
     * case-sensitively.
     */
    public static final String ROOT_NAME_2500 = "CF2500";
    public static final String ROOT_NAME_2600 = "CF2600";

    public static final String ROOT_NAME_1400 = "CF1400";

    public static final String SD_CARD_MESSAGES_DIR_2500 = ROOT_NAME_2500 + "/MESSAGES";
    public static final String SD_CARD_MESSAGES_DIR_2600 = ROOT_NAME_2600 + "/MESSAGES";
    public static final String SD_CARD_MESSAGES_DIR_1400 = ROOT_NAME_1400 + "/MESSAGES";


    public static final String SD_CARD_ANNOUNCE_DIR_2500 = ROOT_NAME_2500 + "/ANNOUNCE";
    public static final String SD_CARD_ANNOUNCE_DIR_2600 = ROOT_NAME_2600 + "/ANNOUNCE";

    public static final String SD_CARD_ANNOUNCE_DIR_1400 = ROOT_NAME_1400 + "/ANNOUNCE";

    public static final String SD_CARD_RINGTONE_DIR_2500 = ROOT_NAME_2500 + "/RINGTONE";
    public static final String SD_CARD_RINGTONE_DIR_2600 = ROOT_NAME_2600 + "/RINGTONE";
    public static final String SD_CARD_RINGTONE_DIR_1400 = ROOT_NAME_1400 + "/RINGTONE";

    private static final FileInfoComparator FILEINFO_COMPARATOR = new FileInfoComparator();
    private boolean isDirectory;
    private String path;
    private int len;
    private Date date;
    private String rufnummer;
    private String rufName;
    /**
     * Set only when another node attaches this one through setChildrenList or addChild, so it
     * stays null for a root; toString relies on that null to recognise a root.
     */
    private SdCardFileInfo parent;
    /**
     * Raw list of SdCardFileInfo elements, null until children are first set or added; every
     * accessor checks for that null.
     */
    private ArrayList children;

    public SdCardFileInfo(String path)
    {
        this.path = path;
    }

    /**
     * Joins the two parts with one slash, e.g. "CF2500/MESSAGES" and "A.WAV" give
     * "CF2500/MESSAGES/A.WAV"; a null or empty parent path leaves the name alone as the path.
     */
    public SdCardFileInfo (String parentPath, String path)
    {
        if (parentPath != null && parentPath.length() > 0)
            this.path = parentPath + "/" + path;
        else
            this.path = path;
    }

    /**
     * Two nodes are equal when their full paths match exactly; addChild relies on this through
     * indexOf to replace an entry that has the same path.
     */
    public boolean equals(Object obj)
    {
        boolean equals = false;
        if (obj instanceof SdCardFileInfo)
        {
            SdCardFileInfo other = (SdCardFileInfo) obj;
            equals = getPath().equals(other.getPath());
        }
        return equals;
    }

    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat ("dd.MM. HH:mm");


    /**
     * Defaults to the last path segment. Every file reaching the inner check needs a parent,
     * because the parent path is read first. A file gets the HTML date-and-caller row only when
     * its parent is one of the three MESSAGES folders and its name ends in .wav in any letter
     * case; such a file also needs a date.
     */
    public String toString()
    {
        String toString = getNameOnly();
        if (!isDirectory)
        {
            if ((getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2500) ||
                 getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2600) ||
                 getParent().getPath().equals(SD_CARD_MESSAGES_DIR_1400)) && path.toLowerCase().endsWith(".wav"))
            {
                String rufNummerString = getRufNameAndNrString();
                // With neither caller name nor number, the column shows "-" so the row keeps its
                // shape.
                if (rufNummerString == null || rufNummerString.length() == 0)
                    rufNummerString = "-";
                toString =   "<HTML>"
                           + "<table cellpadding=\"0\" cellspacing=\"0\">"
                           + "<tr>"
                           + "<td width=60px>" + DATEFORMAT.format(date) + "</td>"
                           + "<td>" + rufNummerString + "</td>"
                           + "</tr>"
                           + "</table>"
                           + "</HTML>";
            }
        } else if ((getPath().equals(ROOT_NAME_2500) ||
                    getPath().equals(ROOT_NAME_2600) ||
                    getPath().equals(ROOT_NAME_1400)) && getParent() == null && getChildCount() == 0)
        {
            // A root with no parent and no children yet shows the resource string
            // SDCard_ReadDirUnSync instead of its own name.
            toString=  ResUtil.ReadString(AppGlobals.docResource, "SDCard_ReadDirUnSync");
        }
        return toString;
    }

    /**
     * Prints this node and then, depth first, every descendant in list order to standard error,
     * one toString result per line.
     */
    public void dump()
    {
        System.err.println(""+toString());
        for (int i=0;children != null && i < children.size(); i++)
            ((SdCardFileInfo)children.get(i)).dump();
    }

    public SdCardFileInfo getParent()
    {
        return parent;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's list is sorted in place.
     * Parent links are set before sorting because the comparator reads each child's parent path.
     */
    public void setChildrenList(ArrayList children)
    {
        this.children = children;
        for (int i=0;this.children != null && i<this.children.size(); i++)
            ((SdCardFileInfo)this.children.get(i)).parent = this;
        if (this.children != null)
            Collections.sort(this.children, FILEINFO_COMPARATOR);
    }

    /**
     * An existing child with the same path is removed first, so re-adding an entry replaces it
     * instead of duplicating it; the whole list is re-sorted on every call.
     */
    public void addChild(SdCardFileInfo child)
    {
        if (children == null)
            this.children = new ArrayList();

        int index = children.indexOf(child);
        if (index >= 0)
            children.remove(index);

        child.parent = this;
        children.add(child);
        Collections.sort(children, FILEINFO_COMPARATOR);
    }

    public int getChildCount()
    {
        int count = 0;
        if (children != null)
            count = children.size();
        return count;
    }

    public SdCardFileInfo getChild(int index)
    {
        SdCardFileInfo child = null;
        if (children != null)
            child = (SdCardFileInfo)children.get(index);
        return child;
    }

    public void removeChild(int index)
    {
        if (children != null)
            children.remove(index);
    }

    /**
     * Depth-first search over the whole subtree by exact full path. It checks this node before its
     * children, stops at the first match and returns null when nothing matches.
     */
    public SdCardFileInfo findChild(String childPath)
    {
        SdCardFileInfo info =  null;
        if (getPath().equals(childPath))
            info = this;
        for (int i=0; children != null && info == null && i < children.size(); i++)
            info = ((SdCardFileInfo)children.get(i)).findChild(childPath);
        return info;
    }

    /**
     * Looks only at direct children and compares the last path segment ignoring case, so "a.wav"
     * finds "CF2500/MESSAGES/A.WAV".
     */
    public SdCardFileInfo getChildByName(String name)
    {
        SdCardFileInfo info =  null;
        for (int i=0; children != null && info == null && i < children.size(); i++)
        {
            SdCardFileInfo child = ((SdCardFileInfo)children.get(i));
            if (child.getNameOnly().equalsIgnoreCase(name))
                info = child;
        }
        return info;
    }

    /**
     * Returns 0 when no list exists, but -1 when a list exists and holds no entry with the child's
     * path.
     */
    public int getIndexOfChild(SdCardFileInfo child)
    {
        int index = 0;
        if (children != null)
            index = children.indexOf(child);
        return index;
    }

    public String getPath() { return this.path; }

    /**
     * Cuts after the last slash, e.g. "CF2500/MESSAGES/X.WAV" gives "X.WAV"; a slash only at
     * position 0 is not cut, so "/X" stays "/X".
     */
    public String getNameOnly()
    {
        String name = path;
        int slash = path.lastIndexOf("/");
        if (slash > 0)
            name = path.substring(slash+1);
        return name;
    }

    public void setPath(String path) { this.path = path; }


    public boolean isDirectory() { return isDirectory; }
    public void    setIsDirectory(boolean isDirectory) { this.isDirectory = isDirectory; }

    public int getLen() { return len; }
    public void setLen(int len) { this.len = len; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    public String getRufnummer() { return rufnummer; }
    public void setRufnummer(String rufnummer) { this.rufnummer = rufnummer;}

    public String getRufName() { return rufName; }
    public void setRufName(String rufName) { this.rufName = rufName;}

    /**
     * Prefers the caller name and appends the number in brackets, e.g. name "Office" and number
     * "0301234" give "Office (0301234)". A null or empty name yields the number alone, which may
     * itself be null.
     */
    public String getRufNameAndNrString()
    {
        String rufNrAndName = rufName;
        if (rufNrAndName == null || rufNrAndName.length() == 0)
            rufNrAndName =  rufnummer;
        else if (rufnummer != null)
            rufNrAndName += " (" + rufnummer + ")";
        return rufNrAndName;
    }

    /**
     * Returns null for folders and for files not ending in .wav. For those audio files it builds
     * an HTML table of name, number, date, length in bytes, play time and full path, leaving out
     * the name and number rows when those values are null.
     */
    public String getToolTip()
    {
        String tooltip = null;
        String rufNameStr = "";
        String rufNrStr = "";
        String rufLaengeStr = "";
        String abspielDauer = "";
        int headerLen = 44 + 14; // 44 Bytes fuer Header Abspieldaten in fmt und data + 14 Byte fuer Windows RIFF Header
        int bytesPerSec = 8196; // Bytes pro Sekunde Abspieldauer

        rufLaengeStr  = "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipLaenge")       + "</td><td>=" + len                        + "  " + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipInByte") + "</td></tr>";
        if (rufnummer  != null)
            rufNrStr  = "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipRufnummer")    + "</td><td>=" + rufnummer                                    + "</td></tr>";
        if (rufName    != null)
            rufNameStr = "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipRufname")      + "</td><td>=" + rufName                                      + "</td></tr>";
        // Play time subtracts the 58 header bytes and divides by 8196 with integer division, e.g.
        // a length of 82038 gives 81980 / 8196 = 10 seconds. For lengths below 58 the quotient
        // truncates to 0, so the row still appears, showing 0.
        if (((len-headerLen)/bytesPerSec) + 1 > 0)
            abspielDauer   = "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipAbspieldauer") + "</td><td>=" + ((len-headerLen)/bytesPerSec) + " " + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipInSek") + "</td></tr>";


        if (!isDirectory && path.toLowerCase().endsWith(".wav")) // Wird nur fuer Wav-Dateien angezeigt
        {
            tooltip =  "<HTML>"
                     + "<table cellpadding=\"3\" cellspacing=\"3\">"
                     + rufNameStr
                     + rufNrStr
                     + "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipDatum")   + "</td><td>=" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(date) + "</td></tr>"
                     + "<tr><td><hr></td><td><hr></td></tr>"
                     + rufLaengeStr
                     + abspielDauer
                     + "<tr><td>" + ResUtil.ReadString(AppGlobals.docResource, "SdKartenToolTipName")    + "</td><td>=" + path                                              + "</td></tr>"
                     + "</table>"
                     + "</HTML>";
        }
        return tooltip;
    }

    public static class FileInfoComparator implements Comparator
    {
        /**
         * Folders sort before files. Two entries whose parents are the same MESSAGES folder sort
         * by date, oldest first, and everything else sorts by last path segment. Both entries need
         * a parent, and message entries a date, or the call throws NullPointerException.
         */
        public int compare (Object file1, Object file2)
        {
            SdCardFileInfo f1 = (SdCardFileInfo) file1;
            SdCardFileInfo f2 = (SdCardFileInfo) file2;
            int compareResult = 0;

            // Verzeichnisse vor Dateien
            if (f1.isDirectory() == true && f2.isDirectory() == false)
                compareResult = -1;

            else if (f1.isDirectory() == false && f2.isDirectory() == true)
                compareResult = 1;
            else if ((f1.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2500) && f2.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2500)) ||
                     (f1.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2600) && f2.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_2600)) ||
                     (f1.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_1400) && f2.getParent().getPath().equals(SD_CARD_MESSAGES_DIR_1400)))
            {
                // Nachrichten nach Uhrzeit sortieren
                compareResult = f1.getDate().compareTo(f2.getDate());
            }
            else
            {
                // Case-sensitive String.compareTo, so uppercase letters sort first: "B.WAV" comes
                // before "a.wav".
                compareResult = f1.getNameOnly().compareTo(f2.getNameOnly());
            }
            return compareResult;
        }
    }
}
