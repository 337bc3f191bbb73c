/*
 * Declares what a device configuration document offers beyond MdiDocument: loading, saving and
 * importing it from files or over a transfer connection, holding the device identity and collector
 * it was transferred with, and filling, setting and printing the views of its settings.
 */
package de.velmerio.lib.etsmdi;

import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.mdi.MdiDocumentResult;
import de.velmerio.lib.mdi.MdiFileImporter;
import de.velmerio.lib.transfer.TransferCollector;
import de.velmerio.lib.translator.PBXIdentify.PBXIdentityContainer;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

/** A device configuration: loaded from and saved to files and devices, shown as a tree of views. */
public interface EtsMdiDocument extends MdiDocument
{
	void setLoader( InfoPreloader loader );

	boolean initDocument();

	boolean postLoadDocument();

	boolean loadDocument( File file ) throws LocalizedException;

	boolean saveDocument( File file );

	/**
	 * The device variants work on a connection's TransferCollector and PBXIdentityContainer;
	 * loading reports an MdiDocumentResult, while saving gives only a boolean.
	 */
	MdiDocumentResult loadDocument( TransferCollector col, PBXIdentityContainer id );

	boolean saveDocument( TransferCollector col, PBXIdentityContainer id );

	boolean importDocument( MdiFileImporter importer, File file ) throws LocalizedException;

	void setStructResourceRemainder( String structResource );

	void setTextResourceRemainder( String textResource );

	void setPBXIdentity( PBXIdentityContainer id );

	PBXIdentityContainer getPBXIdentity();

	TransferCollector getTransferCollector();

	void setTransferCollector( TransferCollector col );

	ViewInfo[] getViewInfoList();

	boolean fillViewInfo( ViewInfo viewInfo );

	boolean setViewInfo( ViewInfo viewInfo ) throws LocalizedException;

	Vector getPrintInfoList();

	/**
	 * viewInfos is a raw Vector, so the compiler does not check the type of its elements.
	 */
	boolean printDocument( Frame parent, String job, Vector viewInfos );
}
