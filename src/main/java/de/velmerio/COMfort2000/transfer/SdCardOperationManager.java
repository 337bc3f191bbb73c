/*
 * Copies files and whole directory trees between the PC and an SD card in a connected device, by
 * queuing SdCardProtocol jobs through the transfer library. connect creates the adapter and
 * connectResult, which every later operation uses, and disconnect must follow to clear the global
 * busy flag. Each request queues a job and calls startTransfer, which starts the collector and
 * polls until the loadingFinished callback sets transferReady, then turns the job's outcome into a
 * RESULT_ code. Reading builds a card tree with getFileTree and mirrors it with readDirRecursiv;
 * writing walks PC folders with writeDirRecursiv and shortens names to the card's length limits.
 */
package de.velmerio.COMfort2000.transfer;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.etsapp.TransferProperties;
import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.transfer.block.SdCardFileInfo;
import de.velmerio.lib.transfer.block.SdCardProtocol;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CascadedResBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Registers itself as the adapter's finish listener in connect, so loadingFinished is the only
 * shown path that sets transferSuccess. Calls must not overlap, because transferReady and
 * transferSuccess are shared by every transfer this instance starts.
 */
public class SdCardOperationManager implements BaseEtsFinishedListener
{
    /**
     * Result codes that come back from the device in a job's result field. Of these, the code
     * handles RESULT_DUPLICATED_ERROR, RESULT_READ_DIR_EMPTY and RESULT_READ_DIR_COMPLETE
     * specially.
     */
    public static final int RESULT_OK                            = 0;
    public static final int RESULT_DUPLICATED_ERROR              = 6;
    public static final int RESULT_READ_DIR_EMPTY                = 36;
    public static final int RESULT_READ_DIR_COMPLETE             = 37;
    // eigene Fehler
    public static final int RESULT_ILLEGAL_PARAM                 = 128+128;
    /**
     * This class's own codes run from 256 to 262 (128+128 up to 134+128), so they never collide
     * with the device codes 0, 6, 36 and 37 above.
     */
    public static final int RESULT_DECODE_ERROR                  = 129+128;
    public static final int RESULT_PC_FILE_IO_ERROR              = 130+128;
    public static final int RESULT_TRANSFER_ERROR                = 131+128;
    public static final int RESULT_PC_FILE_NOT_FOUND_ERROR       = 132+128;
    public static final int RESULT_CANCEL_BY_USER                = 133+128;
    public static final int RESULT_PC_CREATE_DIR_FAILED_ERROR    = 134+128;

    /**
     * Separator used only to build paths on the PC. Card paths are always joined with "/" in this
     * class.
     */
    public static final String PC_FILE_SEPARATOR  = System.getProperty("file.separator");
    public static final String SD_CARD_FILE_SEPARATOR  = "/";

    private CascadedResBundle appRes;
    private JFrame            mainFrame;
    /**
     * Set by loadingFinished and read by startTransfer once transferReady turns true.
     */
    private boolean           transferSuccess;
    private boolean           transferReady;
    private TransferManagerAdapter   transferManagerAdapter;
    private ConnectResult     connectResult;
    /**
     * Drives the progress formula in getFileList. It is reset only in connect, so across a whole
     * tree read the progress keeps moving toward 100 instead of restarting for each directory.
     */
    private int               readDirCounter = 1;
    // maximale Länge des Dateinamens ohne Endung auf der SD-Karte
    private int fileNameLenWithoutExtension = 8;
    /**
     * When true, cutFileNameto_x_Dot_3 strips every space before shortening a name. The
     * constructor sets it together with fileNameLenWithoutExtension.
     */
    private boolean           removeSpaces = true;

    public SdCardOperationManager(CascadedResBundle appRes, JFrame mainFrame)
    {
        this.appRes = appRes;
        this.mainFrame = mainFrame;
        // Reads the telephone type from the main window, so AppGlobals.appWindow must already be a
        // COMfort2000Main instance. The cast fails otherwise.
        AppGlobals.TELEFON_TYPE type = ((COMfort2000Main)AppGlobals.appWindow).getTelefonType();
        switch(type)
        {
        // The two types listed here get 20-character base names and keep their spaces. Every other
        // type gets 8 characters with spaces removed.
        case COMfortel1400:
        case COMfortel2600:
            fileNameLenWithoutExtension = 20;
            removeSpaces = false;
            break;
        default:
            fileNameLenWithoutExtension = 8;
            removeSpaces = true;
            break;
        }
    }

    /**
     * Returns an error result with no dialog when another load or save is already running.
     * Otherwise it sets the global busy flag, and only disconnect clears it, so callers must call
     * disconnect even after a failed connect.
     */
    public ConnectResult connect(String dialogTitle) 
    {
        if (AppGlobals.loadsaveInProgress == true)
        {
            // keine Fehlermeldungen
            return ConnectResult.createErrorWithOutDialogConnectResult();
        }
        AppGlobals.loadsaveInProgress = true;
        // Passes this as the finish listener, which is how loadingFinished and the polling in
        // startTransfer get linked.
        transferManagerAdapter = new TransferManagerAdapter(appRes,dialogTitle, this, mainFrame, true, true);
        transferManagerAdapter.getTransferDialog().setDisposeManually( true );
        transferManagerAdapter.getTransferDialog().setInfoText(" ");
        // Stored transfer properties are turned on only for the duration of connect and switched
        // off again before it returns.
        TransferProperties.getInstance().setUseProperties(true);
        int[] supportedPbxSecIds = {0x9032, 0x9053, 0x9077};
        transferManagerAdapter.setSupportedPbxSecIds( supportedPbxSecIds );
        int[] supportedEtsIds = {0xf5, 0xfb, 2};
        transferManagerAdapter.setSupportedEtsIds( supportedEtsIds );
        // The ask dialog is allowed only when a previous connection left a non-zero PBX second id
        // in the stored properties.
        boolean allowAskDialog = TransferProperties.getInstance().getLastUsedPbxSecondId() != 0;
        connectResult = transferManagerAdapter.connect(allowAskDialog);
        if ( connectResult.isSuccess() )
        {
            PBXIdentityContainer pbxIdC = connectResult.getPbxIdentityContainer();
            int usedPbxSecondId = TransferProperties.getInstance().getLastUsedPbxSecondId();
            // If the device that answered has a different second id from the stored one, the
            // stored properties are dropped and the connection is retried once without the ask
            // dialog. The second result replaces the first.
            if (usedPbxSecondId != 0 &&
                usedPbxSecondId != pbxIdC.getSecondID() )
            {
                TransferProperties.getInstance().clean();
                connectResult = transferManagerAdapter.connect(false);
            }
        }
        else
        {
            TransferProperties.getInstance().clean();
        }
        readDirCounter = 1;
        TransferProperties.getInstance().setUseProperties(false);
        return connectResult;
    }

    /**
     * Appends a performance-caps job in mode true and spins every 10 ms until the job's Status
     * field reaches 2. It then reuses the same job object in mode false with the new window size.
     * It goes only through the job queue and never calls startTransfer.
     */
    private void setWindowSize(int ws)
    {
        ControlJobPerfCaps jobWrite = new ControlJobPerfCaps();
        jobWrite.setMode(true);
        connectResult.getTransferCollector().getJobQueue().appendJob(jobWrite);
        // warten bis der Job abgearbeitet ist
        while(jobWrite.Status != 2)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        jobWrite.setMode(false);
        jobWrite.setWindowSize(ws);
        connectResult.getTransferCollector().getJobQueue().appendJob(jobWrite);
    }

    /**
     * Safe to call repeatedly, because the busy flag and dialog are handled only while an adapter
     * exists, and the adapter reference is always cleared.
     */
    public void disconnect()
    {
        if ( transferManagerAdapter != null )
        {
            transferManagerAdapter.disconnect();
            if ( transferManagerAdapter.getTransferDialog() != null )
            {
                transferManagerAdapter.getTransferDialog().specialDispose();
            }
            AppGlobals.loadsaveInProgress = false;
        }
        transferManagerAdapter = null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private int getFileList(String nameWithPath, ArrayList fileInfoList)
    {
        if ( nameWithPath == null )
        {
            return RESULT_ILLEGAL_PARAM;
        }
        transferManagerAdapter.getTransferDialog().setInfoText(appRes.getString("TransferDialog_Sync")+" "+nameWithPath); // Verzeichnisbaum wird gelesen

        // Verzeichnis lesen: Beginn
        SdCardProtocol protocol = new SdCardProtocol();
        // Opens the directory listing with code 28, sending only the encoded path.
        SdCardProtocol.ParamValues params = protocol.new ParamValues(28);
        params.fileWithPath = nameWithPath;
        byte[] paramBytes = protocol.encodeParameters(params);
        TransferJob job;
        int result = RESULT_OK;
        job = connectResult.getTransferCollector().addTransfer(
                28,
                0,
                paramBytes.length,
                paramBytes
                );
        result = startTransfer(0,0,job);
        // The listing is collected in a 1 MiB buffer. Each code-29 request asks for a full
        // MAX_FILE_DIR_PART_SIZE block at the current buffer offset.
        int max_len = 1024*1024;
        int max_buffer_size = SdCardProtocol.MAX_FILE_DIR_PART_SIZE;
        byte buffer[] = new byte[max_len];
        byte block[] = new byte[max_buffer_size];
        int buffer_size = 0;
        int block_size = max_buffer_size;
        int from_current,to_current;
        // Verzeichnis lesen: Blöcke holen, bis das Verzeichnis vollständig ist
        while(result==RESULT_OK)
        {
         job = connectResult.getTransferCollector().addTransfer(
                    29,
                    buffer_size,
                    block_size,
                    block
                    );
         // The progress range moves toward 100 without reaching it. With counter 1 the range is 0
         // to 50, then 50 to 67, then 67 to 75, because 100/n uses integer division.
         from_current = 100 - 100/readDirCounter;
         readDirCounter++;
         to_current = 100 - 100/readDirCounter;
         result = startTransfer(from_current,to_current,job);
         System.arraycopy(block,0,buffer,buffer_size,block_size);
         buffer_size = buffer_size + block_size;
         // startTransfer has already turned READ_DIR_COMPLETE into RESULT_OK, so the raw
         // job.result must be checked here to stop the loop.
         if (job.result == RESULT_READ_DIR_COMPLETE)
         {
             break;
         }
        }
        if (result == RESULT_OK)
        {
            // Decoding runs only after a complete read. It appends the entries found in the buffer
            // to the caller's list, and any failure while decoding becomes RESULT_DECODE_ERROR.
            params = protocol.new ParamValues(30);
            params.fileInfoList = fileInfoList; 
            try
            {
                params.fileWithPath = nameWithPath; 
                protocol.decodeParameters(buffer,0,params);
            }
            catch ( Throwable e )
            {
                e.printStackTrace();
                result = RESULT_DECODE_ERROR;
            }
        }
        // .dat-Dateien aus der Liste nehmen und deren Rufdaten an die zugehörigen .wav-Dateien hängen
        if (nameWithPath.equals("CF2500/MESSAGES") || 
                nameWithPath.equals("CF2600/MESSAGES") ||
                nameWithPath.equals("CF1400/MESSAGES"))
        {
            HashMap<String, SdCardFileInfo> datMap = new HashMap<String, SdCardFileInfo>();
            SdCardFileInfo info;
            // Walks backwards so that removing an index does not shift the entries still to be
            // visited. The map key is the lowercase .dat name.
            for(int i=fileInfoList.size()-1;i>=0;i--)
            {
                info = (SdCardFileInfo)fileInfoList.get(i);
                if (info.getNameOnly().toLowerCase().endsWith(".dat"))
                {
                    datMap.put(info.getNameOnly().toLowerCase(), info);
                    fileInfoList.remove(i);
                }
            }
            SdCardFileInfo dat_info;
            for(int i=0;i<fileInfoList.size();i++)
            {
                info = (SdCardFileInfo)fileInfoList.get(i);
                // Matches case-insensitively. For example, "Msg01.WAV" becomes "msg01.dat" and
                // looks up that key, copying its number, name and date onto the .wav entry.
                dat_info = datMap.get(info.getNameOnly().toLowerCase().replaceFirst(".wav",".dat"));
                if ( dat_info!= null)
                {
                    info.setRufnummer(dat_info.getRufnummer());
                    info.setRufName(dat_info.getRufName());
                    info.setDate(dat_info.getDate());
                }
            }
        }
        transferManagerAdapter.getTransferDialog().setInfoText(" ");
        // An empty directory is not an error for callers, so it is reported as OK.
        if ( result == RESULT_READ_DIR_EMPTY )
        {
            result = RESULT_OK;
        }
        return result;
    }

    /**
     * Fills in children depth-first, starting with the given directory. It stops at the first
     * non-OK result, which leaves the rest of the tree unread. A file argument returns RESULT_OK
     * without any transfer.
     */
    public int getFileTree(SdCardFileInfo fileInfo)
    {
        ArrayList<SdCardFileInfo> fileList;
        int result = RESULT_OK;
        if ( fileInfo.isDirectory() == false )
        {
            return result;
        }
        // get all file of dir fileInfo
        fileList = new ArrayList<SdCardFileInfo>();
        result = getFileList(fileInfo.getPath(), fileList);
        if (result == RESULT_OK && fileList.size()>0)
        {
            // Children are attached only when the directory has entries, so an empty card
            // directory keeps whatever children list it had.
            fileInfo.setChildrenList(fileList);
            for(int i=0;result==RESULT_OK && i<fileList.size();i++)
            {
                result = getFileTree(fileList.get(i));
            }
        }
        return result;
    }

    /**
     * Mirrors a tree built by getFileTree under basePath on the PC. It creates directories as
     * needed and copies each file with readFile, stopping at the first failure.
     */
    public int readDirRecursiv(SdCardFileInfo fileInfo, File basePath)
    {
        int result = RESULT_OK;
        if (fileInfo.isDirectory())
        {
            // A directory name that contains a path separator or equals ".." is skipped with
            // RESULT_OK, so every created directory stays directly below basePath.
            if (!isSingleNameComponent(fileInfo.getNameOnly()))
            {
                return result;
            }
            File newBasePath = new File(basePath.getPath()+PC_FILE_SEPARATOR+fileInfo.getNameOnly());
            // If the directory already exists it is reused; only a failed mkdir on a missing
            // directory becomes an error.
            if(newBasePath.exists() == false)
            {
                if (newBasePath.mkdir()==false)
                {
                    result = RESULT_PC_CREATE_DIR_FAILED_ERROR;
                }
            }
            for(int i=0;result==RESULT_OK && i<fileInfo.getChildCount();i++)
            {
                result = readDirRecursiv(fileInfo.getChild(i),newBasePath);
            }
        }
        else
        {
            String pcFilename = basePath.getAbsolutePath()+SD_CARD_FILE_SEPARATOR;
            // A .wav file in one of the MESSAGES directories is saved under a new name built from
            // its date plus the caller name and number, not under its card name.
            if ((fileInfo.getParent().getPath().equals("CF2500/MESSAGES") ||
                  fileInfo.getParent().getPath().equals("CF1400/MESSAGES") ||
                  fileInfo.getParent().getPath().equals("CF2600/MESSAGES")) && fileInfo.getPath().toLowerCase().endsWith(".wav"))
            {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss");
                String fileExText = dateFormatter.format(fileInfo.getDate());
                String rufname = fileInfo.getRufNameAndNrString();
                if (rufname != null && rufname.length()>0)
                {
                    // im Dateinamen unzulässige Zeichen entfernen
                    rufname = rufname.replaceAll("[<>\\?\":|\\\\\\/*]", "");
                    fileExText = fileExText + " "+ rufname;
                }
                pcFilename = pcFilename + fileExText + ".wav";
            }
            else
            {
                // Other file names get the same single-component check as directories, and are
                // skipped with RESULT_OK when they fail it.
                if (!isSingleNameComponent(fileInfo.getNameOnly()))
                {
                    return result;
                }
                pcFilename = pcFilename + fileInfo.getNameOnly(); 
            }
            result = readFile(fileInfo.getPath(), fileInfo.getLen(), pcFilename);
        }
        return result;
    }

    private static boolean isSingleNameComponent(String name)
    {
        return name != null
            && !name.equals("..")
            && name.indexOf('/') < 0
            && name.indexOf('\\') < 0
            && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * 
     * @param path          Dateinamen mit Pfad auf dem SD-Kart
     * @param net_file_len  Dateigröße
     * @param ext_file_name Dateinamen mit Pfad auf dem PC
     * @return              Resultat
     */
    public int readFile(String path, int net_file_len,
            String ext_file_name)
    {
        int result = RESULT_OK;
        if (path == null || path.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        if (ext_file_name == null || ext_file_name.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        // create local filewithpath
        FileOutputStream fos = null;
        BufferedOutputStream bos = null; 
        try
        {
            File outputFile = new File(ext_file_name);
            // The PC file is created or truncated before any transfer, so it stays behind,
            // possibly empty or partial, when a later step fails.
            fos = new FileOutputStream(outputFile);
            bos = new BufferedOutputStream(fos);
            transferManagerAdapter.getTransferDialog().setInfoText(appRes.getString("TransferDialog_Copy")+" "+outputFile.getName()); // Kopiere
            TransferJob job;
            // open: Lesen Beginn
            SdCardProtocol protocol = new SdCardProtocol();
            SdCardProtocol.ParamValues params = protocol.new ParamValues(31);
            params.fileWithPath = path;
            params.fileOffset = 0;
            params.fileLen = net_file_len;
            byte[] paramBytes = protocol.encodeParameters(params);
            job = connectResult.getTransferCollector().addTransfer(
                    31,
                    0,
                    paramBytes.length,
                    paramBytes
                    );
            result = startTransfer(0,0,job);
            // Every block request reuses the same transferData array. Only the first
            // transferDataSize bytes of each answer are written to the file.
            int winSize = SdCardProtocol.MAX_FILE_PART_SIZE;
            int fileOffset = 0;
            int transferDataSize = winSize;
            byte transferData[] = new byte[transferDataSize];
            boolean bReadComplete = false;
            // Datei blockweise lesen
            while( result == RESULT_OK && !bReadComplete)
            {
                transferDataSize = winSize;
                // The block that reaches the end is trimmed and ends the loop. With a length of
                // 1000 and a block size of 400, the blocks are 400, 400 and 200 bytes, and their
                // progress ranges are 0-40, 40-80 and 80-100.
                if (fileOffset+transferDataSize > net_file_len)
                {
                    bReadComplete = true;
                    transferDataSize = net_file_len - fileOffset;
                }
                job = connectResult.getTransferCollector().addTransfer(
                        32,
                        fileOffset,
                        transferDataSize,
                        transferData
                        );
                int file_len = net_file_len;
                int from_current = 0;
                int to_current = 100;
                // A zero-length file keeps the full 0 to 100 range, which avoids a division by
                // zero.
                if ( file_len > 0 )
                {
                    from_current = fileOffset*100/file_len;
                    to_current = (fileOffset+transferDataSize)*100/file_len;
                }
                result = startTransfer(from_current,to_current,job);
                if ( result == RESULT_OK )
                {
                    bos.write(transferData,0,transferDataSize);
                }
                fileOffset = fileOffset + transferDataSize;
            }
            // close: Lesen Ende
            if (result == RESULT_OK)
            {
                protocol = new SdCardProtocol();
                params = protocol.new ParamValues(34);
                params.fileWithPath = path;
                paramBytes = protocol.encodeParameters(params);
                job = connectResult.getTransferCollector().addTransfer(
                        34,
                        0,
                        paramBytes.length,
                        paramBytes
                        );
                result = startTransfer(100,100,job);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = RESULT_PC_FILE_IO_ERROR;
        }
        finally
        {
            // Closing the buffered stream flushes it into fos. Exceptions while closing are only
            // printed and do not change the result.
            try
            {
                if (bos != null)
                {
                    bos.close();  
                }
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        transferManagerAdapter.getTransferDialog().setInfoText(" ");
        return result;
    }

    /**
     * Copies a PC file or folder to the card below basePath, which must already be part of a tree
     * built by getFileTree, so the lookup by name can see existing entries. A null newCutFileName
     * means the top-level call, whose own name is shortened here. Children get their shortened
     * names from getCutFilenames.
     */
    public int writeDirRecursiv(File pcFileInfo, SdCardFileInfo basePath, String newCutFileName)
    {
        int result = RESULT_OK;
        if ( newCutFileName == null )
        {
            newCutFileName = cutFileNameto_x_Dot_3(pcFileInfo.getName(),fileNameLenWithoutExtension,removeSpaces);
        }
        if ( pcFileInfo.isDirectory() )
        {
            // Reuses an existing card directory with the same shortened name, so repeated uploads
            // merge into it.
            SdCardFileInfo sdNewBasePath = basePath.getChildByName(newCutFileName);
            if ( sdNewBasePath == null )
            {
                // create directory
                result = createDirectory(basePath.getPath()+"/"+newCutFileName);
                // A directory that already exists on the card counts as success. The new node is
                // added to the in-memory tree so that later lookups find it.
                if ( result == RESULT_OK || result == RESULT_DUPLICATED_ERROR)
                {
                    result = RESULT_OK;
                    sdNewBasePath = new SdCardFileInfo(basePath.getPath(),newCutFileName);
                    sdNewBasePath.setIsDirectory(true);
                    basePath.addChild(sdNewBasePath);
                }
            }
            // When creation failed, sdNewBasePath stays null, but the result is then non-OK, so
            // the child loop below never runs with it.
            File[] pcChildInfoList = pcFileInfo.listFiles();
            String[] sonsName = new String[pcChildInfoList.length];
            String[] newCutNames = new String[pcChildInfoList.length];
            for(int i=0;i<sonsName.length;i++)
            {
                sonsName[i] = pcChildInfoList[i].getName();
            }
            // All sibling names are shortened together, so that names which collide after cutting
            // get distinct ~NN suffixes.
            getCutFilenames(sonsName, newCutNames);
            for(int i=0;result==RESULT_OK && i<pcChildInfoList.length;i++)
            {
                result = writeDirRecursiv(pcChildInfoList[i], sdNewBasePath, newCutNames[i]);
            }
        }
        else
        {
            String fileName = pcFileInfo.getAbsolutePath();
            result = writeFile(fileName, basePath.getPath()+ "/" + newCutFileName);
        }
        return result;
    }

    /**
     * 
     * @param ext_file_name Dateinamen mit Pfad auf dem PC
     * @param path          Dateinamen mit Pfad auf dem SD-Kart
     * @return              Resultat
     */
    public int writeFile(String ext_file_name, String path)
    {
        int result = RESULT_OK;
        if (ext_file_name == null || ext_file_name.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        if (path == null || path.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        FileInputStream fis = null;
        BufferedInputStream bis = null; 
        try
        {
            File inputFile = new File(ext_file_name);
            fis = new FileInputStream(inputFile);
            bis = new BufferedInputStream(fis);
            // The length is cast to int, and the open request announces it to the device before
            // any data is sent.
            int file_len = (int)inputFile.length();
            TransferJob job;
            transferManagerAdapter.getTransferDialog().setInfoText(appRes.getString("TransferDialog_Copy")+" "+inputFile.getName()); // Kopiere
            // open: Schreiben Beginn
            SdCardProtocol protocol = new SdCardProtocol();
            SdCardProtocol.ParamValues params = protocol.new ParamValues(35);
            params.fileWithPath = path;
            params.fileOffset = 0;
            params.fileLen = file_len;
            byte[] paramBytes = protocol.encodeParameters(params);
            job = connectResult.getTransferCollector().addTransfer(
                    35,
                    0,
                    paramBytes.length,
                    paramBytes
                    );
            result = startTransfer(0,0,job);
            // Datei blockweise schreiben
            if (result == RESULT_OK)
            {
                int winSize = SdCardProtocol.MAX_FILE_PART_SIZE;
                int readBytes = 0;
                byte transferData[] = new byte[winSize];
                int fileOffset = 0;
                // An empty file makes read return -1 at once, so the loop never runs and file_len
                // is never used as a divisor.
                while( result == RESULT_OK && (readBytes = bis.read(transferData)) > 0)
                {
                    job = connectResult.getTransferCollector().addTransfer(
                            36,
                            fileOffset,
                            readBytes,
                            transferData
                            );
                    // Progress is measured by bytes sent. For example, a 1000-byte file with
                    // 400-byte blocks reports 0-40, 40-80 and 80-100.
                    int from_current = fileOffset*100/file_len;
                    int to_current = (fileOffset+readBytes)*100/file_len;
                    result = startTransfer(from_current,to_current,job);
                    if ( result != RESULT_OK )
                    {
                        break;
                    }
                    fileOffset += readBytes;
                }
            }
            // close: Schreiben Ende, auch nach Abbruch durch den Benutzer
            if(result == RESULT_OK || result == RESULT_CANCEL_BY_USER)
            {
                protocol = new SdCardProtocol();
                params = protocol.new ParamValues(37);
                params.fileWithPath = path;
                paramBytes = protocol.encodeParameters(params);
                job = connectResult.getTransferCollector().addTransfer(
                        37,
                        0,
                        paramBytes.length,
                        paramBytes
                        );
                startTransfer(100,100,job);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            result = RESULT_PC_FILE_NOT_FOUND_ERROR;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = RESULT_PC_FILE_IO_ERROR;
        }
        finally
        {
            try
            {
                if (bis != null)
                {
                    bis.close();  
                }
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        transferManagerAdapter.getTransferDialog().setInfoText(" ");
        return result;
    }

    /**
     * 
     * @param path Dateinamen mit Pfad auf dem SD-Kart
     * @return Resultat
     */
    private int createDirectory(String path)
    {
        int result = RESULT_OK;
        if (path == null || path.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        SdCardProtocol protocol = new SdCardProtocol();
        SdCardProtocol.ParamValues params = protocol.new ParamValues(38, path);
        byte[] paramBytes = protocol.encodeParameters(params);
        TransferJob job;
        job = connectResult.getTransferCollector().addTransfer(
                38,
                0,
                paramBytes.length,
                paramBytes
                );
        result = startTransfer(0,100,job);
        return result;
    }

    /**
     * 
     * @param path Dateinamen mit Pfad auf dem SD-Kart
     * @return Resultat
     */
    public int deleteFile(String path)
    {
        int result = RESULT_OK;
        if (path == null || path.length()==0)
        {
            return RESULT_ILLEGAL_PARAM;
        }
        SdCardProtocol protocol = new SdCardProtocol();
        SdCardProtocol.ParamValues params = protocol.new ParamValues(39, path);
        byte[] paramBytes = protocol.encodeParameters(params);
        TransferJob job;
        job = connectResult.getTransferCollector().addTransfer(
                39,
                0,
                paramBytes.length,
                paramBytes
                );
        result = startTransfer(0,100,job);
        return result;
    }


    /**
     * 
     * @param from_percentage Fortschritt zu Beginn
     * @param to_percentage   Fortschritt am Ende
     * @param myJob           Job, dessen Ergebnis ausgewertet wird
     * @return      Resultat
     */
    private int startTransfer(int from_percentage, int to_percentage, TransferJob myJob)
    {
        int result = RESULT_OK;
        // Must be cleared before the collector starts, or a ready flag left over from the previous
        // transfer would end the wait at once.
        transferReady = false;
        connectResult.getTransferCollector().StartTransfer(transferManagerAdapter.getTransferDialog(),from_percentage,to_percentage);
        while ( transferReady == false )
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        // A failed transfer is RESULT_TRANSFER_ERROR unless the job's failure text equals the
        // library's localized cancel message, in which case it becomes RESULT_CANCEL_BY_USER.
        if ( transferSuccess == false)
        {
            result = RESULT_TRANSFER_ERROR;
            // suche, ob der Benutzer den Transfer abgebrochen hat
            if (  myJob.failedDescription != null && myJob.failedDescription.equals( AppGlobals.libResource.getString("exception_TransmissionCanceledException")) )
            {
                result = RESULT_CANCEL_BY_USER;
            }
        }
        else
        {
            // On success the device's own code is returned, with READ_DIR_COMPLETE counted as OK,
            // so getFileList must read job.result itself to see the end of a listing.
            result = myJob.result;
            if ( result == RESULT_READ_DIR_COMPLETE )
            {
                result = RESULT_OK;
            }
        }
        return result;
    }

    /**
     * Fills cutFileNameTextList, which must be at least as long as the input, with shortened names
     * in the same order. It returns one line per changed name in the form "old" --> "new", or an
     * empty string when nothing changed.
     */
    public String getCutFilenames(String[] orgFileNameTextList, String[] cutFileNameTextList)
    {
        String cutFileName;
        String orgFileName;
        boolean setupCutFileNamesAgain;
        String errMsgText = "";
        for(int i=0;i<orgFileNameTextList.length;i++)
        {
           orgFileName = orgFileNameTextList[i];
           cutFileName = cutFileNameto_x_Dot_3(orgFileName,fileNameLenWithoutExtension,removeSpaces);
           // Only names that got shorter are checked against earlier entries. A name that was only
           // altered by replacing non-ASCII characters keeps its length and is not checked.
           if ( cutFileName.length() < orgFileName.length() )
           {
               int switcher = 0;
               do
               {
                   setupCutFileNamesAgain = false;
                   for(int k=0;k<i;k++)
                   {
                       if ( cutFileName.equals(cutFileNameTextList[k]))
                       {
                           setupCutFileNamesAgain = true;
                           break;
                       }
                   }
                   if ( setupCutFileNamesAgain == true )
                   {
                       // doppelter Name: die letzten 3 Zeichen vor der Endung durch ~NN ersetzen
                       String strNew = "";
                       if (switcher < 10)
                       {
                           strNew += "0";
                       }
                       else if (switcher > 99)
                       {
                           break;
                       }
                       // When the name has no dot after its first character, the whole name counts
                       // as the base. The limit keeps the suffix inside the allowed base length.
                       int nameLen = cutFileName.lastIndexOf('.') > 0 ? cutFileName.lastIndexOf('.') : cutFileName.length();
                       nameLen = Math.min(nameLen, fileNameLenWithoutExtension);
                       cutFileName = cutFileName.substring(0, Math.max(0, nameLen - 3))+"~"+strNew+switcher+cutFileName.substring(nameLen);
                       switcher++;
                   }
               }
               while ( setupCutFileNamesAgain );
           }
           cutFileNameTextList[i] = cutFileName;
           // stellt eine Liste von Dateien zusammen, welche umbenannt wurden
           if ( cutFileNameTextList[i].equals(orgFileName) == false)
           {
               errMsgText+="\""+orgFileNameTextList[i]+"\""+"   -->   "+"\""+cutFileNameTextList[i]+"\"\n";
           }
        }
        return errMsgText;
    }

    /**
     * cuts Filename to x.3 format, whereas "x" is filenameAndExTextLen and "3" is the maximum length of the extension (without the dot);
     * characters above 127 are replaced by '_'
     * @param filename          name to cut
     * @param filenameAndExTextLen      maximum length of the filename without extension
     * @param removeSpaces      remove spaces
     * @return                  new filename
     */
    public String cutFileNameto_x_Dot_3(String filename, int filenameAndExTextLen, boolean removeSpaces)
    {
        String newFilename = null;
        if (filename != null)
        {
            if (removeSpaces == true)
            {
                filename = filename.replaceAll(" ", "");
            }
            int dotIndex = filename.lastIndexOf(".");
            // A dot at index 0, as in ".profile", is not taken as an extension start, so such a
            // name is only truncated as a whole.
            if ( dotIndex > 0 )
            {
                // es ist eine Dateiendung vorhanden: Name und Endung getrennt kürzen
                String namePart = filename.substring(0, Math.min(dotIndex,filenameAndExTextLen));
                String extPart = filename.substring(dotIndex+1, Math.min(filename.length(),dotIndex+4));
                newFilename = namePart + "." + extPart;
            }
            else
            {
                // keine Dateiendung vorhanden
                newFilename = filename.substring(0, Math.min(filename.length(),filenameAndExTextLen));
            }
            // replace illegal char -> _
            char[] charsRaw = newFilename.toCharArray();
            boolean replaceDone = false;
            for(int k=0;k<charsRaw.length;k++)
            {
                // Any char above 127 becomes '_', which keeps the length the same, so the cut
                // limits above still hold.
                if (charsRaw[k] > 127)
                {
                    charsRaw[k] = '_';
                    replaceDone = true;
                }
            }
            if (replaceDone)
            {
                newFilename = new String(charsRaw);
            }
        }
        return newFilename;
    }

    /**
     * Ends a pending wait in startTransfer without touching transferSuccess, so the earlier
     * success value decides the result.
     */
    public void closeConnection()
    {
        transferReady = true;
    }
    
    @Override
    public void loadingFinished(boolean success)
    {
        // Success must be stored before the ready flag, because the polling loop reads
        // transferSuccess as soon as it sees transferReady.
        transferSuccess = success;
        transferReady = true;
    }
}
