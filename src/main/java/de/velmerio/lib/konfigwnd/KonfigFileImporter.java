package de.velmerio.lib.konfigwnd;

import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.mdi.MdiFileImporter;

import java.io.BufferedReader;
import java.io.IOException;

/** Fills a configuration's knowledge base from a text file (KonfigManager.importDocument). */
public interface KonfigFileImporter extends MdiFileImporter
{
	/**
	 * The knowledge base that importFile fills; set it before reading a file.
	 */
	void setDatabase( KnowledgeBase kb );

	boolean importFile( BufferedReader in ) throws IOException;
}
