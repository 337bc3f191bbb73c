/*
 * Backs up a connected PBX's EEPROM to a compressed file. run connects through
 * TransferManagerAdapter and picks a PbxPropertyInterface by the device's second ID. It queues one
 * read per backup image, starts the transfer, then polls until the loadingFinished callback sets
 * transferReady. On success it joins the images into one block, asks for a target file and hands
 * the data to saveImage. saveImage depends on pbxProps, which run chooses first. Nothing resets
 * transferReady, so each run needs a fresh instance.
 */
package de.velmerio.COMfort2000.backup;

import de.velmerio.lib.etsapp.ConnectResult;
import de.velmerio.lib.etsapp.TransferManagerAdapter;
import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.optionwnd.LastUsedDir;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.util.CRC16;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFrame;

public class EepromBackup implements BaseEtsFinishedListener, Runnable {
    public static final String BACKUP_FILE_EXTENSION        = ".cfi";

    /**
     * Set in run from the device's second ID; saveImage reads the magic code and the width of the
     * length field from it.
     */
    private PbxPropertyInterface pbxProps;

    /**
     * Written by loadingFinished and read by the wait loop in run; once true it stays true.
     */
    private boolean transferReady   = false;
    private boolean transferSuccess = false;

    /**
     * Its message is a resource key, not display text; run looks it up to build the error dialog.
     */
    private class InnerException extends Exception {
        private boolean suppressErrorDialog;

        public InnerException(final String title) {
            this(title, false);
        }
        public InnerException(final String title, final boolean suppressErrorDialog) {
            super(title);
            this.suppressErrorDialog = suppressErrorDialog;
        }

        /**
         * @param doSuppressErrorDialog 'true' suppress the error message if user cancelled the process
         */
        public void setSuppressErrorDialog(boolean doSuppressErrorDialog) {
            suppressErrorDialog = doSuppressErrorDialog;
        }

        /**
         * @return 'true' suppress the error message because the user cancelled the process
         */
        public boolean shouldSuppressErrorDialog() {
            return suppressErrorDialog;
        }
    }

    /**
     * Transfer completion callback; the result is stored before the ready flag so it is in place
     * when the wait loop ends.
     */
    public void loadingFinished(boolean loadingSuccessfull) {
        transferSuccess = loadingSuccessfull;
        transferReady = true;
    }

    public void closeConnection() {
    }

    @Override
    public void run() {
        // Cleared again in the finally block, whether run succeeds or fails.
        AppGlobals.loadsaveInProgress = true;
        TransferManagerAdapter tm = null;
        try {
            ConnectResult connectResult;

            tm = new TransferManagerAdapter(
                        AppGlobals.appResource,
                        AppGlobals.appResource.getString("AppWindowTitle"),
                        this,
                        (JFrame) AppGlobals.appWindow,
                        false);
            connectResult = tm.connect(false, false, 2);

            // A null result and a failed result both become a connect error, but only a non-null
            // result can carry a suppress-dialog flag.
            if(   connectResult == null
               || !connectResult.isSuccess()) {
                if(connectResult != null) {
                    System.err.println("ConnectResult=" + connectResult.getErrorMessage());
                    throw new InnerException("Error_ConnectError", connectResult.supressErrorDialog());
                } else {
                    throw new InnerException("Error_ConnectError", false);
                }
            }

            // IDs 36869, 36882 and 36883 use ComfortProperties; 36902, 36914 and 36920 use
            // ComfortelProperties, which gets the ID because its bank layout depends on it; any
            // other ID aborts.
            switch(connectResult.getPbxIdentityContainer().getSecondID()) {
            case 36869:
            case 36882:
            case 36883:
                pbxProps = new ComfortProperties();
                break;
            case 36902:
            case 36914:
            case 36920:
                pbxProps = new ComfortelProperties(connectResult.getPbxIdentityContainer().getSecondID());
                break;
            default:
                throw new InnerException("DeviceNotSupportedYet", connectResult.supressErrorDialog());
            }

            // get the data for the backup image file
            final EepromImage eepromImageList[] = pbxProps.getBackupEepromImageList();

            // Each image's own buffer is registered as the transfer target at its address and
            // length; the later join reads getData() from these same images.
            for(int idx = 0; idx < eepromImageList.length; idx++) {
                final EepromImage currentImage = eepromImageList[idx];
                connectResult.getTransferCollector().addTransfer(
                    0,
                    currentImage.getAddress(),
                    currentImage.getLen(),
                    currentImage.getData());
            }

            // read data from device
            connectResult.getTransferCollector()
                         .StartTransfer(tm.getTransferDialog(),
                                        0,
                                        100);

            // Waits in 100 ms steps with no timeout; an interrupt is only logged and the wait goes
            // on.
            while (!transferReady) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // disconnect from the device, we are done
            if(tm != null) {
                tm.disconnect();
            }

            // After a failed transfer nothing is written and no dialog appears.
            if(transferSuccess) {

                // we only have to store and add combine the actual data if the
                // last operation was successful
                final EepromImage completeBackupImage = EepromImage.joinImages(eepromImageList);

                // For the standard seven-bank ComforTel layout the joined block runs from 0x6000
                // up to 0x70000, so it holds 0x6A000 bytes, with zeros in the gaps between banks.
                final FileDialog fc = new FileDialog(
                                             AppGlobals.appWindow,
                                             AppGlobals.appResource.getString("BackupFileDialogTitle"),
                                             FileDialog.SAVE);
                fc.setDirectory(LastUsedDir.loadLastDir());
                fc.setFile(AppGlobals.appResource.getString("BackupFileExtension"));
                fc.setVisible(true);

                // A cancelled dialog leaves directory or file null, so the data is dropped without
                // a message.
                if(fc.getDirectory() != null && fc.getFile() != null) {
                    LastUsedDir.saveLastDir(fc.getDirectory());

                    String fileName = fc.getDirectory() + fc.getFile();
                    // For example, "backup" becomes "backup.cfi", while "backup.cfi" is left as it
                    // is.
                    if(!fileName.endsWith(BACKUP_FILE_EXTENSION)) {
                        fileName = fileName + BACKUP_FILE_EXTENSION;
                    }

                    saveImage(new File(fileName), completeBackupImage.getData());

                    AuerDialog.showMessageDialog(
                            AppGlobals.appWindow,
                            AppGlobals.appResource.getString("AppWindowTitle"),
                            true,
                            AuerDialog.INFO_ICON,
                            ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"));
                }
            }
        } catch (Throwable e) {
            // Falls back to the general backup error text unless an InnerException key resolves to
            // a specific string.
            String errMsg = AppGlobals.appResource.getString("Error_BackupFailed");
            boolean suppressErrorDialog = false;
            if(e instanceof InnerException && e.getMessage() != null) {
                final String specificErrMsg = ResUtil.ReadString(AppGlobals.appResource, e.getMessage());
                if(specificErrMsg != null) {
                    errMsg = specificErrMsg;
                }
            }
            // A stack trace is printed for every error except an InnerException that asks to
            // suppress its dialog.
            if(!(e instanceof InnerException) || !((InnerException)e).shouldSuppressErrorDialog()) {
                e.printStackTrace();
            }
            if(e instanceof InnerException && ((InnerException)e).shouldSuppressErrorDialog()) {
                suppressErrorDialog = true;
            }
            if(!suppressErrorDialog) {
                AuerDialog.showMessageDialog(
                    AppGlobals.appWindow,
                    AppGlobals.appResource.getString("AppWindowTitle"),
                    true,
                    AuerDialog.ERROR_ICON,
                    errMsg);
            }

        } finally {
            // Covers every exception path; on the success path disconnect is also called earlier,
            // so it runs twice.
            if(tm != null) {
                // make sure we disconnect from device no matter what
                tm.disconnect();
            }
            AppGlobals.loadsaveInProgress = false;
        }
    }

    /**
     * writes the image to disk, together with magic code, length and crc checksum
     * @param imageFile The target file
     * @param image the image to store
     * @throws InnerException in case writing the file fails
     */
    private void saveImage(File imageFile, byte[] image) throws InnerException {
        FileOutputStream stream = null;
        GZIPOutputStream zos    = null;

        try {
            // write image to disk
            stream = new FileOutputStream(imageFile);
            // Gzip-compressed layout: 2-byte magic code, 2- or 4-byte length, the raw image, and a
            // 2-byte CRC16, each multi-byte field big-endian.
            zos = new GZIPOutputStream(stream);
            // magic code
            zos.write(pbxProps.getMagicCode() >> 8 & 0xff);
            // Magic 0xf43f is written as the bytes F4 3F.
            zos.write(pbxProps.getMagicCode() & 0xff);
            // length is 2 or 4 bytes, depending on pbx
            if(pbxProps.getCountOfLenBytes() == 4) {
                // With 4 length bytes a length of 0x6A000 is written as 00 06 A0 00.
                zos.write(image.length >> 24 & 0xff);
                zos.write(image.length >> 16 & 0xff);
            }
            // With 2 length bytes only the low 16 bits of the length are stored.
            zos.write(image.length >> 8 & 0xff);
            zos.write(image.length & 0xff);
            // image
            zos.write(image);
            // crc checksum
            final int crc = CRC16.calcCRC(image, 0, image.length);
            // The CRC covers only the uncompressed image, not the magic code or the length field.
            zos.write(crc >> 8 & 0xff);
            zos.write(crc & 0xff);
        } catch(IOException e) {
            throw new InnerException("Error_WriteBackupFile");
        } finally {
            try {
                // The gzip stream is closed first so its trailer is written before the file stream
                // closes; an exception thrown here replaces any one thrown in the catch block.
                if(zos != null) {
                    zos.close();
                }
                if(stream != null) {
                    stream.close();
                }
            } catch(IOException e) {
                System.err.println("EepromBackup.saveImage() close failed!");
                throw new InnerException("Error_WriteBackupFile");
            }
        }
    }

}
