package de.velmerio.lib.etsapp;

import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferListener;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;
import de.velmerio.lib.ui.dialog.TextFieldFernKonfigDialog;

/**
 * Reads a configuration from the phone into a new document of the phone's type, and sends the active
 * document to the phone: connects (TransferManagerAdapter), lets the document queue its jobs and starts
 * them with the transfer dialog, whose end reaches EtsApp.loadingFinished; closeConnection then ends
 * the programming (disContact). Behind a PBX the phone is chosen in the routing list; for saving several
 * may be chosen, which are saved one after the other (SequenceSaveManager): the end of one starts the next
 * in disContact. Remote configuration ("extern") dials the number asked for (TextFieldFernKonfigDialog).
 */
public class EtsTransferManager {
	private final EtsApp app;
	private final SequenceSaveManager sequenceSaveManager = new SequenceSaveManager();
	private TransferManagerAdapter connection;
	private EtsMdiDocument document;
	private EtsMdiChildInfo childInfo;
	/** saving to several devices: the device being saved, the dialog, the save parameters of the first */
	private int current;
	private BaseEtsListener sequenceDialog;
	private Object saveParameters;
	/**
	 * nextDevice is set when a transfer of a sequence has ended. Only disContact(true) then goes
	 * on with the next device.
	 */
	private boolean nextDevice;

	public EtsTransferManager(EtsApp app) {
		this.app = app;
	}

	public TransferManagerResult loadDocument(BaseEtsListener exe) {
		return load(exe, null);
	}

	public TransferManagerResult loadDocumentFromExternPbx(BaseEtsListener exe) {
		String number = askNumber();
		return (null == number) ? ConnectResult.createErrorWithOutDialogConnectResult() : load(exe, number);
	}

	private TransferManagerResult load(BaseEtsListener exe, String number) {
		// These are cleared first, so getDocument returns null after a failed load.
		document = null;
		childInfo = null;
		// A load never offers multiple selection: exactly one device is read.
		ConnectResult con = connect(exe, null, false, number);
		if (!con.isSuccess()) {
			return con;
		}
		EtsMdiChildInfo cinfo = childInfoOf(con.getPbxIdentityContainer());
		// A phone type without a child info is refused, and the connection is closed.
		if (null == cinfo) {
			return refuse(ResUtil.ReadString(AppGlobals.appResource, "DeviceNotSupportedYet"), false);
		}
		EtsMdiDocument doc = (EtsMdiDocument) cinfo.createDocument();
		doc.initDocument();
		doc.setTransferCollector(con.getTransferCollector());
		if (!doc.loadDocument(con.getTransferCollector(), con.getPbxIdentityContainer()).isSuccess()) {
			return refuse(null, false);
		}
		// document and childInfo are set only after loadDocument succeeded.
		document = doc;
		childInfo = cinfo;
		start(con.getTransferCollector(), exe);
		return con;
	}

	public TransferManagerResult saveDocument(BaseEtsListener exe) {
		TransferManagerResult res = save(exe, null, null);
		if (!res.isSuccess() && sequenceSaveManager.isUsed()) {
			// the first of several devices failed: on with the next
			sequenceSaveManager.setResult(0, false);
			triggerSavingOfNextDevice(exe, false, 1);
			// The call is reported as a success because the sequence goes on and its results are
			// shown at the end.
			return new TransferManagerResult(true, null, false);
		}
		return res;
	}

	public TransferManagerResult saveDocumentToExternPbx(BaseEtsListener exe) {
		String number = askNumber();
		return (null == number) ? ConnectResult.createErrorWithOutDialogConnectResult() : save(exe, null, number);
	}

	/** saves the active document to the attached device, to target behind its PBX (else as chosen) or remotely */
	private TransferManagerResult save(BaseEtsListener exe, RoutingDevInfo target, String number) {
		MdiChild window = app.getActiveChild();
		EtsMdiDocument doc = (EtsMdiDocument) window.getDocument();
		// Multiple selection is offered only when no target is given, that is, on the first save
		// of a possible sequence.
		ConnectResult con = connect(exe, target, null == target, number);
		if (!con.isSuccess()) {
			return con;
		}
		RoutingDevInfo[] chosen = connection.getChosenDevices();
		// A sequence starts only when more than one device was chosen, with current 0 as the first
		// device.
		if (null == target && null != chosen && chosen.length > 1) {
			sequenceSaveManager.setDevices(chosen);
			sequenceSaveManager.setRoutingDialogShown(true);
			current = 0;
		}
		PBXIdentityContainer id = con.getPbxIdentityContainer();
		if (sequenceSaveManager.isUsed()) {
			// The document is told that it saves to several devices. The save parameters of the
			// first device are passed on to the ones after it.
			id.getFurtherInformation().put("KeyDeviceMultiSelection", Boolean.TRUE);
			if (null != saveParameters) {
				id.getFurtherInformation().put("KeySaveParams", saveParameters);
			}
		}
		// The device type must match the type of the window's document, otherwise the save is
		// refused before any job is queued.
		if (childInfoOf(id) != window.getChildInfo()) {
			return refuse(ResUtil.ReadString(AppGlobals.appResource, "exception_WrongHardwareException"), false);
		}
		doc.setTransferCollector(con.getTransferCollector());
		// false: refused by the user (MSN question) or reported by the document itself
		if (!doc.saveDocument(con.getTransferCollector(), id)) {
			return refuse(null, true);
		}
		// The save parameters are kept so that the next devices of a sequence get the same ones.
		saveParameters = id.getFurtherInformation().get("KeySaveParams");
		start(con.getTransferCollector(), exe);
		return con;
	}

	/** the document of the last load */
	public MdiDocument getDocument() {
		return document;
	}

	public EtsMdiChildInfo getEtsMdiChildInfo() {
		return childInfo;
	}

	/** ends the programming of the device (sendFpend) and closes the port; a sequence goes on with the next device */
	public void disContact(boolean sendFpend) {
		if (null != connection) {
			connection.disconnect(sendFpend);
			// Clearing connection lets disContact be called again without disconnecting twice.
			connection = null;
		}
		// Only the end of a transfer that closes with sendFpend moves on. The disContact(false)
		// calls from connect and refuse never start the next device.
		if (sendFpend && nextDevice) {
			nextDevice = false;
			if (hasFurtherDevicesForSaving()) {
				// The search for the next device starts after the current one.
				triggerSavingOfNextDevice(sequenceDialog, false, current + 1);
			}
		}
	}

	public void deInitTransfer() {
		disContact(true);
	}

	public void cleanupSeqSaveManager() {
		sequenceSaveManager.clean();
		saveParameters = null;
		nextDevice = false;
	}

	public SequenceSaveManager getSequenceSaveManager() {
		return sequenceSaveManager;
	}

	public boolean hasFurtherDevicesForSaving() {
		return sequenceSaveManager.hasUnsavedDevice();
	}

	/**
	 * saves to the next device of the sequence not yet saved, from index on; newChoice: the devices are chosen
	 * anew in the routing list. When none can be reached any more, the results are shown (EtsApp.loadingFinished).
	 */
	public void triggerSavingOfNextDevice(BaseEtsListener exe, boolean newChoice, int index) {
		if (newChoice) {
			// A new choice drops all earlier results and starts from the first device.
			cleanupSeqSaveManager();
			index = 0;
		}
		// Devices that already have a result are skipped. A device that cannot be saved is marked
		// failed, and the next one is tried. For example, with 4 devices and index 1, if device 1
		// fails, device 2 is tried next.
		for (current = sequenceSaveManager.nextUnsaved(index); current >= 0;
				current = sequenceSaveManager.nextUnsaved(current + 1)) {
			// With a new choice the target is null, so save shows the routing list again.
			if (save(exe, newChoice ? null : sequenceSaveManager.getDevice(current), null).isSuccess()) {
				return;
			}
			sequenceSaveManager.setResult(current, false);
		}
		// This is reached only when no further device could be started.
		app.loadingFinished(false);
	}

	private ConnectResult connect(BaseEtsListener exe, RoutingDevInfo target, boolean multiSelection, String number) {
		// Any earlier connection is closed without sendFpend, so connecting never starts the next
		// device of a sequence.
		disContact(false);
		connection = new TransferManagerAdapter(AppGlobals.appResource, app, exe, false);
		connection.setRoutingTarget(target);
		connection.setMultiSelection(multiSelection);
		connection.setFernNumber(number);
		return connection.connect(true);
	}

	/** the number of the remote device (TextFieldFernKonfigDialog offers the last ones), null when cancelled */
	private String askNumber() {
		String number = new TextFieldFernKonfigDialog(ResUtil.ReadString(AppGlobals.libResource, "FernKonfigTitle"),
				AppGlobals.libResource, ResUtil.ReadString(AppGlobals.libResource, "FernKonfigText"), "", 22).show();
		// Blank input counts as cancelled. Otherwise the number is used without its surrounding
		// blanks.
		return (null == number || number.trim().isEmpty()) ? null : number.trim();
	}

	/** the child info whose AppRes "...PBX" is the device name without blanks ("COMfortel2600") */
	private EtsMdiChildInfo childInfoOf(PBXIdentityContainer pbx) {
		// Blanks are removed before the lookup. For example, a device named "X 100" is looked up
		// as "X100".
		return app.getChildInfo(pbx.getName().replace(" ", ""));
	}

	private TransferManagerResult refuse(String message, boolean supressErrorDialog) {
		// A refusal always closes the connection without ending the programming.
		disContact(false);
		return new TransferManagerResult(false, message, supressErrorDialog);
	}

	/** starts the jobs with the dialog; in a sequence the end notes the device's result (a cancel ends it) */
	private void start(TransferCollector col, final BaseEtsListener exe) {
		// The flag is set before the dialog is shown.
		AppGlobals.loadsaveInProgress = true;
		sequenceDialog = exe;
		exe.show();
		col.StartTransfer(new TransferListener() {
			public void setProgress(int percent) {
				exe.setProgress(percent);
			}

			public boolean isCanceled() {
				return exe.isCanceled();
			}

			public void transferFinished(boolean success, String errorText) {
				if (sequenceSaveManager.isUsed()) {
					sequenceSaveManager.setResult(current, success);
					// On cancel, every device without a result is marked failed, so no unsaved
					// device remains and the sequence stops.
					for (int i = 0; exe.isCanceled() && i < sequenceSaveManager.getDeviceCount(); i++) {
						if (null == sequenceSaveManager.getResult(i)) {
							sequenceSaveManager.setResult(i, false);
						}
					}
					nextDevice = true;
					// In a sequence the error text is dropped, because the results of all devices
					// are shown together at the end.
					errorText = null;
				}
				exe.transferFinished(success, errorText);
			}
		}, 0, 100);
	}
}
