package de.velmerio.lib.etsapp;

import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.optionwnd.Schnittstelle;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.ControlJob;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.transfer.TransmissionDeniedException;
import de.velmerio.lib.transfer.v24.ControlJobSetPortNo;
import de.velmerio.lib.transfer.v24.V24Agent;
import de.velmerio.lib.transfer.v24.V24WrongPortException;
import de.velmerio.lib.translator.PBXIdentify.IDInfoContainer;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Connects to the phone on the port chosen in Schnittstelle: wakes it up, identifies it (ETS id; the second
 * id, MSN and the ETS id of its PBX from the EEPROM, the second id of a 1200/1400/1600/2600 from its ETS id)
 * and switches to blocks. The caller queues its jobs on the ConnectResult's collector and starts them with
 * the transfer dialog (shown once connected). Used by the EEPROM backup, the SD card and
 * EtsTransferManager.
 */
public class TransferManagerAdapter {
	private static final int[] SECOND_IDS = { 36920, 36981, 36983, 36902, 36963, 36914, 36947 };
	private static final String[] NAMES = { "COMfortel 1100", "COMfortel 1200", "COMfortel 1400", "COMfortel 1500",
			"COMfortel 1600", "COMfortel 2500", "COMfortel 2600" };
	/** the file based phones: ETS id and second id */
	private static final int[][] X600 = { { 1, 36981 }, { 2, 36983 }, { 250, 36963 }, { 251, 36947 } };
	private static final int SECOND_ID_ADR = 0x6000;
	private static final int MSN_ADR = 0x6060;
	private static final int MSN_LEN = 40;
	private static final int TK_ETS_ID_ADR = 0x9021;

	private final CascadedResBundle res;
	private final JFrame parent;
	private final BaseEtsListener dialog;
	private final boolean showDialog;
	private boolean disposeManually;
	private int[] supportedPbxSecIds;
	private int[] supportedEtsIds;
	private V24Agent agent;

	public TransferManagerAdapter(CascadedResBundle res, String title, BaseEtsFinishedListener listener, JFrame parent,
			boolean modal) {
		this(res, title, listener, parent, modal, false);
	}

	public TransferManagerAdapter(CascadedResBundle res, String title, BaseEtsFinishedListener listener, JFrame parent,
			boolean modal, boolean disposeManually) {
		this(res, parent, new BaseEtsListener(parent, title, modal, disposeManually), true);
		dialog.setFinishedListener(listener);
		this.disposeManually = disposeManually;
	}

	/** showDialog: the dialog is shown when connected, else the caller shows it */
	TransferManagerAdapter(CascadedResBundle res, JFrame parent, BaseEtsListener dialog, boolean showDialog) {
		this.res = res;
		this.parent = parent;
		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	public BaseEtsListener getTransferDialog() {
		return dialog;
	}

	public void setSupportedPbxSecIds(int[] ids) {
		supportedPbxSecIds = ids;
	}

	public void setSupportedEtsIds(int[] ids) {
		supportedEtsIds = ids;
	}

	public ConnectResult connect(boolean allowAskDialog) {
		return connect(allowAskDialog, true, 2);
	}

	/**
	 * @param allowAskDialog  the port dialog is shown when no port is chosen yet
	 * @param checkSupported  devices outside the supported ids are refused
	 * @param protocol        high level protocol: 1 single characters, 2 blocks
	 */
	public ConnectResult connect(boolean allowAskDialog, boolean checkSupported, int protocol) {
		disconnect();
		Schnittstelle ports = new Schnittstelle(parent);
		ports.initPortDialog();
		if (null == Schnittstelle.getCurrentPort() && allowAskDialog) {
			ports.showPortDialog();
			Schnittstelle.saveCurrentPort();
		}
		String port = Schnittstelle.getCurrentPort();
		if (null == port || Schnittstelle.COM_TYPE != Schnittstelle.getCurrentPortType()) {
			return fail(ResUtil.ReadString(AppGlobals.libResource, "NoInterface"));
		}
		agent = new V24Agent();
		agent.start();
		ControlJobSetPortNo setPort = new ControlJobSetPortNo();
		setPort.setPortByName(port);
		if (2 != run(setPort)) {
			return fail(new V24WrongPortException().getLocalizedMessage());
		}
		byte[] etsId = new byte[1];
		String error = run(9, 0, etsId);
		if (null != error) {
			return fail(error);
		}
		ControlJobPerfCaps caps = new ControlJobPerfCaps();
		caps.setProtocol(protocol);
		if (2 != run(caps)) {
			return fail(new TransmissionDeniedException().getLocalizedMessage());
		}
		PBXIdentityContainer pbx = new PBXIdentityContainer();
		int rawID = etsId[0] & 0xFF;
		int secondID = 0;
		for (int[] x600 : X600) {
			if (x600[0] == rawID) {
				secondID = x600[1];
			}
		}
		if (0 == secondID) {
			byte[] ident = new byte[4];
			byte[] msn = new byte[MSN_LEN];
			byte[] tkEtsId = new byte[1];
			error = run(0, SECOND_ID_ADR, ident);
			error = (null != error) ? error : run(0, MSN_ADR, msn);
			error = (null != error) ? error : run(0, TK_ETS_ID_ADR, tkEtsId);
			if (null != error) {
				return fail(error);
			}
			secondID = UnConv.byteArrayToInt(ident, 2, 2);
			pbx.getFurtherInformation().put("MSN", StringByteConv.getBytesString(msn));
			pbx.getFurtherInformation().put("KeyTkEtsId", Integer.valueOf(tkEtsId[0] & 0xFF));
		}
		pbx.setIDs(new IDInfoContainer[] { new IDInfoContainer(rawID) });
		pbx.setSecondID(secondID);
		for (int i = 0; i < SECOND_IDS.length; i++) {
			if (SECOND_IDS[i] == secondID) {
				pbx.setName(NAMES[i]);
			}
		}
		if (checkSupported && !(contains(supportedPbxSecIds, secondID) && contains(supportedEtsIds, rawID))) {
			return fail(ResUtil.ReadString(res, "DeviceNotSupportedYet"));
		}
		TransferProperties properties = TransferProperties.getInstance();
		if (!properties.isUseProperties() || 0 == properties.getLastUsedPbxSecondId()) {
			properties.setLastUsedPbxSecondId(secondID);
		}
		dialog.setInformationStrings(new String[] { pbx.getName(),
				(pbx.getVersionO() > 0) ? EtsUtilities.getPbxVersionString(pbx) : " " });
		if (showDialog) {
			SwingUtilities.invokeLater(() -> dialog.show());
		}
		return new ConnectResult(true, null, false, pbx, new TransferCollector(agent.getJobQueue()));
	}

	/** ends the programming and closes the port (again without harm), and the dialog unless its user disposes it */
	public void disconnect() {
		disconnect(true);
		if (showDialog && !disposeManually) {
			dialog.dispose();
		}
	}

	void disconnect(boolean sendFpend) {
		if (null != agent) {
			agent.stop(sendFpend);
			agent = null;
		}
	}

	private ConnectResult fail(String message) {
		disconnect(false);
		return new ConnectResult(false, message, false, null, null);
	}

	private static boolean contains(int[] ids, int id) {
		for (int i = 0; null != ids && i < ids.length; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return null == ids;
	}

	/** runs a control job and gives its status */
	private int run(ControlJob job) {
		agent.getJobQueue().appendJob(job);
		while (job.Status < 2) {
			sleep();
		}
		return job.Status;
	}

	/** reads (type 0) or identifies (type 9) at once; the error text or null */
	private String run(int type, int adr, byte[] data) {
		TransferJob job = TransferJob.Create(type, adr, data.length, data, null);
		agent.getJobQueue().appendJob(job);
		while (job.Status < 2) {
			sleep();
		}
		return (2 == job.Status) ? null : job.failedDescription;
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}
}
