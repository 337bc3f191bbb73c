package de.velmerio.lib.etsapp;

import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.optionwnd.RoutingListDialog;
import de.velmerio.lib.optionwnd.Schnittstelle;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.ControlJob;
import de.velmerio.lib.transfer.ControlJobPerfCaps;
import de.velmerio.lib.transfer.TransferAgent;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.transfer.TransferJob;
import de.velmerio.lib.transfer.TransmissionDeniedException;
import de.velmerio.lib.transfer.v24.ControlJobSetPortNo;
import de.velmerio.lib.transfer.v24.V24Agent;
import de.velmerio.lib.transfer.v24.V24InitLineException;
import de.velmerio.lib.transfer.v24.V24WrongPortException;
import de.velmerio.lib.translator.PBXIdentify.IDInfoContainer;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;
import de.velmerio.lib.translator.PBXIdentify.RoutingDevInfo;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.UnConv;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

/**
 * Connects to the phone on the port chosen in Schnittstelle: wakes it up, identifies it (ETS id; the second
 * id, MSN and the ETS id of its PBX from the EEPROM, the second id of a 1200/1400/1600/2600 from its ETS id)
 * and switches to blocks. A PBX on the line (an ETS id that is no phone's) lists the devices behind it, one
 * (or several) is chosen in the RoutingListDialog and reached over a connection (RoutingProtocol); a remote
 * device is dialled by the near one and reached through the FernAgent. The caller queues its jobs on the
 * ConnectResult's collector and starts them with the transfer dialog (shown once connected). Used by the
 * EEPROM backup, the SD card and EtsTransferManager.
 */
public class TransferManagerAdapter {
	/**
	 * SECOND_IDS, ETS_IDS and NAMES are parallel: the same index is the same device.
	 */
	private static final int[] SECOND_IDS = { 36920, 36981, 36983, 36902, 36963, 36914, 36947 };
	private static final int[] ETS_IDS = { 249, 1, 2, 244, 250, 245, 251 };
	private static final String[] NAMES = { "COMfortel 1100", "COMfortel 1200", "COMfortel 1400", "COMfortel 1500",
			"COMfortel 1600", "COMfortel 2500", "COMfortel 2600" };
	/** the file based phones: ETS id and second id */
	private static final int[][] X600 = { { 1, 36981 }, { 2, 36983 }, { 250, 36963 }, { 251, 36947 } };
	private static final int SECOND_ID_ADR = 0x6000;
	private static final int MSN_ADR = 0x6060;
	/**
	 * Number of bytes read from MSN_ADR.
	 */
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
	/** the agent of the jobs: the V24 agent, or its fern agent for a remote device */
	private TransferAgent jobAgent;
	private String fernNumber;
	private boolean multiSelection;
	private RoutingDevInfo routingTarget;
	private RoutingDevInfo[] chosenDevices;
	/** routing to the device behind the attached PBX (RoutingProtocol) */
	private int connectionID;
	private int shortDeviceID;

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

	/** remote configuration: the near device dials number, the jobs go to the remote device (FernAgent) */
	public void setFernNumber(String number) {
		fernNumber = number;
	}

	/** several devices may be chosen in the routing list of a PBX (getChosenDevices) */
	public void setMultiSelection(boolean multi) {
		multiSelection = multi;
	}

	/** the device behind the attached PBX to connect to without asking */
	public void setRoutingTarget(RoutingDevInfo target) {
		routingTarget = target;
	}

	/** the devices chosen behind the attached PBX (the first is connected), null if it is no PBX */
	public RoutingDevInfo[] getChosenDevices() {
		return chosenDevices;
	}

	/**
	 * @param allowAskDialog  the port dialog is shown when no port is chosen yet
	 * @param checkSupported  devices outside the supported ids are refused
	 * @param protocol        high level protocol: 1 single characters, 2 blocks
	 */
	public ConnectResult connect(boolean allowAskDialog, boolean checkSupported, int protocol) {
		// Any previous connection is closed first, so each call starts with a new agent.
		disconnect();
		Schnittstelle ports = new Schnittstelle(parent);
		ports.initPortDialog();
		if (null == Schnittstelle.getCurrentPort() && allowAskDialog) {
			ports.showPortDialog();
			// The chosen port is stored for later connections.
			Schnittstelle.saveCurrentPort();
		}
		String port = Schnittstelle.getCurrentPort();
		if (null == port || Schnittstelle.COM_TYPE != Schnittstelle.getCurrentPortType()) {
			return fail(ResUtil.ReadString(AppGlobals.libResource, "NoInterface"));
		}
		agent = new V24Agent();
		agent.start();
		jobAgent = agent;
		ControlJobSetPortNo setPort = new ControlJobSetPortNo();
		setPort.setPortByName(port);
		// Status 2 is success; run waits until the status is at least 2.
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
		RoutingDevInfo target = null;
		if (null != fernNumber) {
			error = connectFern(etsId);
		} else if (indexOf(ETS_IDS, etsId[0] & 0xFF) < 0) {
			// no phone: a PBX, the phone is chosen among the devices behind it
			Vector<RoutingDevInfo> devices = new Vector<RoutingDevInfo>();
			// The first entry is the PBX itself, so fewer than two entries means no device behind
			// it.
			if (null != routing(25, new Vector(), devices) || devices.size() < 2) {
				return fail(ResUtil.ReadString(res, "DeviceNotSupportedYet"));
			}
			target = choose(devices);
			if (null == target) {
				// Cancelling the choice is not reported as an error.
				disconnect(false);
				return ConnectResult.createErrorWithOutDialogConnectResult();
			}
			error = connectRouted(target, etsId);
		}
		if (null != error) {
			return fail(error);
		}
		int rawID = etsId[0] & 0xFF;
		int secondID = 0;
		// A file based phone gets its second id from X600 and skips the EEPROM reads below.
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
			// After the first failed read the later reads are skipped and its error is kept.
			error = (null != error) ? error : run(0, MSN_ADR, msn);
			error = (null != error) ? error : run(0, TK_ETS_ID_ADR, tkEtsId);
			if (null != error) {
				return fail(error);
			}
			secondID = UnConv.byteArrayToInt(ident, 2, 2);
			pbx.getFurtherInformation().put("MSN", StringByteConv.getBytesString(msn));
			pbx.getFurtherInformation().put("KeyTkEtsId", Integer.valueOf(tkEtsId[0] & 0xFF));
		} else if (null != target && target.getMsn().length() > 0) {
			pbx.getFurtherInformation().put("MSN", target.getMsn());
		}
		pbx.setIDs(new IDInfoContainer[] { new IDInfoContainer(rawID) });
		pbx.setSecondID(secondID);
		for (int i = 0; i < SECOND_IDS.length; i++) {
			if (SECOND_IDS[i] == secondID) {
				pbx.setName(NAMES[i]);
			}
		}
		// A null list of supported ids accepts every id (contains).
		if (checkSupported && !(contains(supportedPbxSecIds, secondID) && contains(supportedEtsIds, rawID))) {
			return fail(ResUtil.ReadString(res, "DeviceNotSupportedYet"));
		}
		TransferProperties properties = TransferProperties.getInstance();
		// When properties are in use, only the first connection stores its second id. Later ones
		// keep the stored one until clean() resets it to 0.
		if (!properties.isUseProperties() || 0 == properties.getLastUsedPbxSecondId()) {
			properties.setLastUsedPbxSecondId(secondID);
		}
		dialog.setInformationStrings(new String[] { (null != target) ? target.toDisplayName() : pbx.getName(),
				(pbx.getVersionO() > 0) ? EtsUtilities.getPbxVersionString(pbx) : " " });
		if (showDialog) {
			// Shown on the event thread, because connect may run on another thread.
			SwingUtilities.invokeLater(() -> dialog.show());
		}
		TransferCollector col = new TransferCollector(jobAgent.getJobQueue());
		// The caller's jobs use the routed connection opened here, with 0, 0 when there is none.
		col.setRouting(connectionID, shortDeviceID);
		col.setAddressFern(null != fernNumber);
		return new ConnectResult(true, null, false, pbx, col);
	}

	/**
	 * The near device dials the remote number (V24Agent.dial); the remote answers the resync of the fern
	 * agent (its first job reads the second id), then switches to blocks if it can (ControlJobPerfCaps):
	 * its ETS id comes from IDRQ, without blocks from the second id.
	 */
	private String connectFern(byte[] etsId) {
		if (!agent.dial(fernNumber)) {
			return new V24InitLineException().getLocalizedMessage();
		}
		// From here on, run() and the caller's jobs go through the fern agent.
		jobAgent = agent.getFernAgent();
		jobAgent.start();
		byte[] ident = new byte[4];
		// The first job on the fern agent; the remote answers it.
		String error = run(0, SECOND_ID_ADR, ident);
		if (null != error) {
			return error;
		}
		ControlJobPerfCaps caps = new ControlJobPerfCaps();
		caps.setProtocol(2);
		caps.setWindowSize(1);
		if (2 == run(caps)) {
			// Blocks accepted: the ETS id comes from the identify job.
			return run(9, 0, etsId);
		}
		// Without blocks the ETS id is looked up by second id, and an unknown second id gives 0.
		int i = indexOf(SECOND_IDS, UnConv.byteArrayToInt(ident, 2, 2));
		etsId[0] = (byte) ((i < 0) ? 0 : ETS_IDS[i]);
		return null;
	}

	/** the routing list: the attached PBX with the devices behind it; null when cancelled or nothing chosen */
	private RoutingDevInfo choose(Vector<RoutingDevInfo> devices) {
		if (null != routingTarget) {
			chosenDevices = new RoutingDevInfo[] { routingTarget };
			return routingTarget;
		}
		// Holders for results of the lambda, because it may only capture effectively final locals.
		final RoutingDevInfo[][] chosen = new RoutingDevInfo[1][];
		Runnable show = () -> {
			// dlg is a holder because the listener refers to the dialog that is being constructed.
			final RoutingListDialog[] dlg = new RoutingListDialog[1];
			dlg[0] = new RoutingListDialog(parent, true, ResUtil.ReadString(AppGlobals.libResource, "RoutingTitle"),
					ResUtil.ReadString(AppGlobals.libResource, multiSelection ? "RoutingTextSave" : "RoutingTextLoad"),
					devices.get(0), ResUtil.ReadString(AppGlobals.libResource, "OKLabel"),
					ResUtil.ReadString(AppGlobals.libResource, "CancelLabel"), null, e -> {
						// Only OK keeps a selection; Cancel and closing leave chosen[0] null.
						if (e.getSource() == dlg[0].m_btOk) {
							chosen[0] = dlg[0].getSelectedNodeRoutingDevInfoList();
						}
						dlg[0].dispose();
					}, null);
			if (multiSelection) {
				dlg[0].getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			}
			// Entry 0 is the root (the PBX); the devices behind it become its nodes.
			for (int i = 1; i < devices.size(); i++) {
				dlg[0].addNodes(null, devices.get(i));
			}
			dlg[0].setVisible(true);
		};
		try {
			// invokeAndWait may not be called on the event thread, so there the dialog runs
			// directly. The modal dialog blocks until it is closed.
			if (SwingUtilities.isEventDispatchThread()) {
				show.run();
			} else {
				SwingUtilities.invokeAndWait(show);
			}
		} catch (Exception e) {
			return null;
		}
		Vector<RoutingDevInfo> phones = new Vector<RoutingDevInfo>();
		for (int i = 0; null != chosen[0] && i < chosen[0].length; i++) {
			// Entries with short device id 0 (the PBX itself) cannot be connected and are dropped.
			if (0 != chosen[0][i].getShortDeviceID()) {
				phones.add(chosen[0][i]);
			}
		}
		// Set even when nothing was chosen: an empty array, and null is returned.
		chosenDevices = phones.toArray(new RoutingDevInfo[0]);
		return phones.isEmpty() ? null : phones.get(0);
	}

	/** connects to the device behind the PBX (CONN_EST gives the connection id) and reads its ETS id */
	private String connectRouted(RoutingDevInfo target, byte[] etsId) {
		Vector list = new Vector();
		list.add(new byte[] { 1, (byte) target.getShortDeviceID() });
		String error = routing(22, list, null);
		if (null != error) {
			return error;
		}
		// The answer replaced list: byte 1 of its first parameter is the connection id. Without an
		// answer it stays 0.
		connectionID = (list.size() > 0) ? ((byte[]) list.get(0))[1] & 0xFF : 0;
		shortDeviceID = target.getShortDeviceID();
		// Reached over the new connection: run() routes with the ids set just above.
		return run(9, 0, etsId);
	}

	/**
	 * a routing block (RoutingProtocol): its answer replaces the list; GET_DEV_INFO (25) answers one parameter
	 * 1 per device, [short device id, ETS id, "name;MSN"], the PBX itself first (short id 0), into devices
	 */
	private String routing(int type, Vector list, Vector<RoutingDevInfo> devices) {
		TransferJob job = TransferJob.Create(type, 0, 0, new byte[0], list);
		// Uses the connection open at the time. disconnect relies on this to close the routed
		// connection before it clears the ids.
		job.setRouting(connectionID, shortDeviceID);
		String error = run(job);
		for (int i = 0; null == error && null != devices && i < list.size(); i++) {
			byte[] p = (byte[]) list.get(i);
			// The appended ";" and limit -1 keep an MSN entry: "name" gives ["name", ""], and
			// "name;MSN" gives ["name", "MSN", ""]. ISO-8859-1 maps each byte to one char.
			String[] text = (new String(p, 3, p.length - 3, StandardCharsets.ISO_8859_1) + ";").split(";", -1);
			devices.add(new RoutingDevInfo(p[1] & 0xFF, p[2] & 0xFF, text[0], "", text[1], ""));
		}
		return error;
	}

	/** ends the programming and closes the port (again without harm), and the dialog unless its user disposes it */
	public void disconnect() {
		disconnect(true);
		if (showDialog && !disposeManually) {
			dialog.dispose();
		}
	}

	void disconnect(boolean sendFpend) {
		// The routed connection is closed first, while its agent still runs.
		if (0 != connectionID) {
			routing(24, new Vector(), null);
			connectionID = 0;
			shortDeviceID = 0;
		}
		// The fern agent is stopped on its own, before the V24 agent that carries it.
		if (null != jobAgent && jobAgent != agent) {
			jobAgent.stop(sendFpend);
		}
		jobAgent = null;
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
		return null == ids || indexOf(ids, id) >= 0;
	}

	private static int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/** runs a control job and gives its status */
	private int run(ControlJob job) {
		jobAgent.getJobQueue().appendJob(job);
		// Polls every 10 ms until the job is finished (status 2 or more).
		while (job.Status < 2) {
			sleep();
		}
		return job.Status;
	}

	/** reads (type 0) or identifies (type 9) the connected device at once; the error text or null */
	private String run(int type, int adr, byte[] data) {
		TransferJob job = TransferJob.Create(type, adr, data.length, data, null);
		job.setRouting(connectionID, shortDeviceID);
		// Jobs of the fern agent are marked as addressed to the remote device.
		job.setAddressFern(jobAgent != agent);
		return run(job);
	}

	private String run(TransferJob job) {
		jobAgent.getJobQueue().appendJob(job);
		while (job.Status < 2) {
			sleep();
		}
		// Any final status other than 2 is a failure, described by the job.
		return (2 == job.Status) ? null : job.failedDescription;
	}

	private static void sleep() {
		try {
			// An interrupt only ends this wait early; the caller polls again.
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}
}
