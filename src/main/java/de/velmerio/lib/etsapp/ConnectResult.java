package de.velmerio.lib.etsapp;

import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

/** Outcome of connecting to a device: its identity and the collector for the jobs to it. */
public class ConnectResult extends TransferManagerResult {
	private final PBXIdentityContainer pbxIdentity;
	private final TransferCollector collector;

	/**
	 * Results are created only inside this package.
	 */
	ConnectResult(boolean success, String errorMessage, boolean supressErrorDialog, PBXIdentityContainer pbxIdentity,
			TransferCollector collector) {
		super(success, errorMessage, supressErrorDialog);
		this.pbxIdentity = pbxIdentity;
		this.collector = collector;
	}

	/** a failure whose message is not to be shown (e.g. a transfer is already running) */
	public static ConnectResult createErrorWithOutDialogConnectResult() {
		// This result has no identity and no collector, so callers must check isSuccess before
		// using either.
		return new ConnectResult(false, null, true, null, null);
	}

	public PBXIdentityContainer getPbxIdentityContainer() {
		return pbxIdentity;
	}

	public TransferCollector getTransferCollector() {
		return collector;
	}
}
