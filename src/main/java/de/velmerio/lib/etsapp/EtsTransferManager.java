package de.velmerio.lib.etsapp;

import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

/**
 * Reads a configuration from the phone into a new document of the phone's type, and sends the active
 * document to the phone: connects (TransferManagerAdapter), lets the document queue its jobs and starts
 * them with the transfer dialog, whose end reaches EtsApp.loadingFinished; closeConnection then ends
 * the programming (disContact).
 */
public class EtsTransferManager {
	private final EtsApp app;
	private final SequenceSaveManager sequenceSaveManager = new SequenceSaveManager();
	private TransferManagerAdapter connection;
	private EtsMdiDocument document;
	private EtsMdiChildInfo childInfo;

	public EtsTransferManager(EtsApp app) {
		this.app = app;
	}

	public TransferManagerResult loadDocument(BaseEtsListener exe) {
		document = null;
		childInfo = null;
		ConnectResult con = connect(exe);
		if (!con.isSuccess()) {
			return con;
		}
		EtsMdiChildInfo cinfo = childInfoOf(con.getPbxIdentityContainer());
		if (null == cinfo) {
			return refuse(ResUtil.ReadString(AppGlobals.appResource, "DeviceNotSupportedYet"), false);
		}
		EtsMdiDocument doc = (EtsMdiDocument) cinfo.createDocument();
		doc.initDocument();
		doc.setTransferCollector(con.getTransferCollector());
		if (!doc.loadDocument(con.getTransferCollector(), con.getPbxIdentityContainer()).isSuccess()) {
			return refuse(null, false);
		}
		document = doc;
		childInfo = cinfo;
		start(con.getTransferCollector(), exe);
		return con;
	}

	public TransferManagerResult saveDocument(BaseEtsListener exe) {
		MdiChild window = app.getActiveChild();
		EtsMdiDocument doc = (EtsMdiDocument) window.getDocument();
		ConnectResult con = connect(exe);
		if (!con.isSuccess()) {
			return con;
		}
		if (childInfoOf(con.getPbxIdentityContainer()) != window.getChildInfo()) {
			return refuse(ResUtil.ReadString(AppGlobals.appResource, "exception_WrongHardwareException"), false);
		}
		doc.setTransferCollector(con.getTransferCollector());
		// false: refused by the user (MSN question) or reported by the document itself
		if (!doc.saveDocument(con.getTransferCollector(), con.getPbxIdentityContainer())) {
			return refuse(null, true);
		}
		start(con.getTransferCollector(), exe);
		return con;
	}

	public TransferManagerResult loadDocumentFromExternPbx(BaseEtsListener exe) {
		throw new UnsupportedOperationException(
				"remote configuration: the code does not say how the near device dials the remote number (issue 12)");
	}

	public TransferManagerResult saveDocumentToExternPbx(BaseEtsListener exe) {
		throw new UnsupportedOperationException(
				"remote configuration: the code does not say how the near device dials the remote number (issue 12)");
	}

	/** the document of the last load */
	public MdiDocument getDocument() {
		return document;
	}

	public EtsMdiChildInfo getEtsMdiChildInfo() {
		return childInfo;
	}

	/** ends the programming of the device (sendFpend) and closes the port */
	public void disContact(boolean sendFpend) {
		if (null != connection) {
			connection.disconnect(sendFpend);
			connection = null;
		}
	}

	public void deInitTransfer() {
		disContact(true);
	}

	public void cleanupSeqSaveManager() {
		sequenceSaveManager.clean();
	}

	public SequenceSaveManager getSequenceSaveManager() {
		return sequenceSaveManager;
	}

	public boolean hasFurtherDevicesForSaving() {
		return sequenceSaveManager.hasUnsavedDevice();
	}

	public void triggerSavingOfNextDevice(BaseEtsListener exe, boolean b, int i) {
		throw new UnsupportedOperationException(
				"saving to several devices behind a PBX: the routing parameters are not in the code (issue 12)");
	}

	private ConnectResult connect(BaseEtsListener exe) {
		disContact(false);
		connection = new TransferManagerAdapter(AppGlobals.appResource, app, exe, false);
		return connection.connect(true);
	}

	/** the child info whose AppRes "...PBX" is the device name without blanks ("COMfortel2600") */
	private EtsMdiChildInfo childInfoOf(PBXIdentityContainer pbx) {
		return app.getChildInfo(pbx.getName().replace(" ", ""));
	}

	private TransferManagerResult refuse(String message, boolean supressErrorDialog) {
		disContact(false);
		return new TransferManagerResult(false, message, supressErrorDialog);
	}

	private void start(TransferCollector col, BaseEtsListener exe) {
		AppGlobals.loadsaveInProgress = true;
		exe.show();
		col.StartTransfer(exe, 0, 100);
	}
}
