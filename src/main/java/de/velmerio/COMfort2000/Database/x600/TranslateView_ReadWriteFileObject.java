/*
 * Reads semicolon-separated configuration files from a shared list of file containers into static
 * tables, keyed by each line's first field. Later it rebuilds those files from the tables, each
 * with a fresh header and checksum. When asked to read from the card, the constructor stores the
 * container list, resets the tables and refills them through read_from_dat_file.
 * generateFileContainerVector then replaces the shared list with the regenerated files. Tables and
 * list are static, so all instances share them and the latest load or generate wins. Subclasses
 * move data between these tables and a KnowledgeBase through loadFromFile and saveToHashtable.
 */
package de.velmerio.COMfort2000.Database.x600;

import de.velmerio.COMfort2000.konfiguration.KonfigManCom;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.util.StringByteConv;
import de.velmerio.lib.util.StringUtil;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TranslateView_ReadWriteFileObject extends TranslateSettingsDefinitions {
	// hier arbeitet sich der Translator an die sd-karte heran ...

	protected static TextDatHashTable audioTable = null;
	/**
	 * Each table is paired with a filename. Lookup strips the .cf2 suffix, the written header
	 * shows it as .wrk, and the generated container path keeps it unchanged.
	 */
	protected String audioFilename = "audio.cf2";
	protected static TextDatHashTable blockingTable = null;
	protected String blockingFilename = "blocking.cf2";
	protected static TextDatHashTable fkt_keysTable = null;
	protected String fkt_keysFilename = "fkt_keys.cf2";
	protected static TextDatHashTable functionTable = null;
	protected String functionFilename = "function.cf2";
	protected static TextDatHashTable listTable = null;
	protected String listFilename = "list.cf2";
	protected static TextDatHashTable melodyTable = null;
	protected String melodyFilename = "melody.cf2";
	protected static TextDatHashTable pb_intTable = null;
	protected String pb_intFilename = "pb_int.cf2";
	protected static TextDatHashTable settingsTable = null;
	protected String settingsFilename = "settings.cf2";
	protected static TextDatHashTable vmcTable = null;
	protected String vmcFilename = "vmc.cf2";
	protected static TextDatHashTable projectTable = null;
	protected String projectFilename = "project.cf2";
	protected static TextDatHashTable waveTable = null;
	protected String waveFilename = "wave.cf2";
	/**
	 * The error log is kept as raw bytes and copied through without parsing. init does not reset
	 * it, so bytes from an earlier load survive when a new list lacks the file.
	 */
	protected static byte[] errorCatcher = null;
	protected String errorCatcherFilename = "errlog.cf2";
	protected static TextDatHashTable tkidTable = null;
	protected String tkidFilename = "tkid.cf2";

	/**
	 * This holds the loaded card files until generateFileContainerVector replaces it with the
	 * generated output, so after generating it no longer holds the input files.
	 */
	protected static Vector<FileContainer> filesFromSdCard = null;

	/**
	 * When true, parsed lines and generated file text are printed to standard output.
	 */
	private boolean debugging = false;   // true für als textauflistung eines zeichenstroms

	/**
	 * With translate_from_sd false, neither the static list nor the tables are touched, so the
	 * instance works with whatever an earlier load left, including null tables.
	 */
	public TranslateView_ReadWriteFileObject(boolean translate_from_sd, Vector<FileContainer> filesFromSdCard) {
		if (translate_from_sd) {
			TranslateView_ReadWriteFileObject.filesFromSdCard = filesFromSdCard;
		}
		init(translate_from_sd);
	}

	private void init(boolean translate_from_sd) {
		if (translate_from_sd) {
			audioTable = null;
			blockingTable = null;
			fkt_keysTable = null;
			functionTable = null;
			listTable = null;
			melodyTable = null;
			pb_intTable = null;
			settingsTable = null;
			vmcTable = null;
			projectTable = null;
			waveTable = null;
			tkidTable = null;
			// The tables are nulled first so that createNewTables builds empty ones; otherwise
			// rows from the new load would be appended to the keys of the previous one.
			createNewTables();
		}
	}

	private void createNewTables() {
		if (audioTable == null) {
			audioTable = new TextDatHashTable(audioFilename);
		}
		if (blockingTable == null) {
			blockingTable = new TextDatHashTable(blockingFilename);
		}
		if (fkt_keysTable == null) {
			fkt_keysTable = new TextDatHashTable(fkt_keysFilename);
		}
		if (functionTable == null) {
			functionTable = new TextDatHashTable(functionFilename);
		}
		if (listTable == null) {
			listTable = new TextDatHashTable(listFilename);
		}
		if (melodyTable == null) {
			melodyTable = new TextDatHashTable(melodyFilename);
		}
		if (pb_intTable == null) {
			pb_intTable = new TextDatHashTable(pb_intFilename);
		}
		if (settingsTable == null) {
			settingsTable = new TextDatHashTable(settingsFilename);
		}
		if (vmcTable == null) {
			vmcTable = new TextDatHashTable(vmcFilename);
		}
		if (projectTable == null) {
			projectTable = new TextDatHashTable(projectFilename);
		}
		if (waveTable == null) {
			waveTable = new TextDatHashTable(waveFilename);
		}
		if (tkidTable == null) {
			tkidTable = new TextDatHashTable(tkidFilename);
		}

		read_from_dat_file(audioFilename, audioTable);
		read_from_dat_file(blockingFilename, blockingTable);
		read_from_dat_file(fkt_keysFilename, fkt_keysTable);
		read_from_dat_file(functionFilename, functionTable);
		read_from_dat_file(listFilename, listTable);
		read_from_dat_file(melodyFilename, melodyTable);
		read_from_dat_file(pb_intFilename, pb_intTable);
		read_from_dat_file(settingsFilename, settingsTable);
		read_from_dat_file(vmcFilename, vmcTable);
		read_from_dat_file(projectFilename, projectTable);
		read_from_dat_file(waveFilename, waveTable);
		read_from_dat_file(tkidFilename, tkidTable);
		// The error log replaces the old bytes only when a matching container is found.
		byte[] tmp = getSdCardFileContentAsByte(errorCatcherFilename);
		if (tmp != null) {
			errorCatcher = tmp;
		}
	}

	// ab hier werden die geladenen dateien wieder zusammengebaut

	public Vector<FileContainer> generateFileContainerVector(String deviceName, String deviceNameShort) {
		FileContainer oneFile = null;

		// A new list is started, so the result holds only the regenerated table files plus the
		// error log.
		filesFromSdCard = new Vector<FileContainer>();

		write_to_dat_file(audioFilename, audioTable, deviceName, deviceNameShort);
		write_to_dat_file(blockingFilename, blockingTable, deviceName, deviceNameShort);
		write_to_dat_file(fkt_keysFilename, fkt_keysTable, deviceName, deviceNameShort);
		write_to_dat_file(functionFilename, functionTable, deviceName, deviceNameShort);
		write_to_dat_file(listFilename, listTable, deviceName, deviceNameShort);
		write_to_dat_file(melodyFilename, melodyTable, deviceName, deviceNameShort);
		write_to_dat_file(pb_intFilename, pb_intTable, deviceName, deviceNameShort);
		write_to_dat_file(settingsFilename, settingsTable, deviceName, deviceNameShort);
		write_to_dat_file(vmcFilename, vmcTable, deviceName, deviceNameShort);
		write_to_dat_file(projectFilename, projectTable, deviceName, deviceNameShort);
		write_to_dat_file(waveFilename, waveTable, deviceName, deviceNameShort);
		write_to_dat_file(tkidFilename, tkidTable, deviceName, deviceNameShort);

		if (errorCatcher != null) {
			// Unlike the table files, the error log is written back with a "J" prefix on its name.
			oneFile = new FileContainer("A:/data/db/cfg/J" + errorCatcherFilename, errorCatcher, errorCatcher.length);
			filesFromSdCard.add(oneFile);
		}

		return filesFromSdCard;
	}

	// aus einer *.dat Datei auslesen
	private void read_from_dat_file(String filename, TextDatHashTable tdHashtable) {
		// A null result here means no container matched the name, and the table is left as it is.
		String[] resultFromFile = getSdCardFileContent(filename);
		String[] values;
		// berechne dateichecksu zur Verifikatio nder dateikorrektheit
		if (AppGlobals.isDebugTransferMode) {
			byte[] result = getSdCardFileContentAsByte(filename);
			int checksum;

			if (result != null) {
				checksum = 0;
				boolean startChecksumCalculate = false;
				//Suche nach 13 -> Ab hier soll die Checksumme berechnet werden
				for (int index = 0; index < result.length; index++) {
					if (result[index] == 13) {
						startChecksumCalculate = true;
					}
					if (startChecksumCalculate) {
						checksum = checksum + ((result[index] ^ 0x55) & 0xFF);
					}
				}
				System.out.println("Errechnete Checksumme:= " + (checksum & 0xFFFF));
			}
		}
		if ((resultFromFile != null) && (resultFromFile.length > 0)) {

			if (debugging) {
				System.out.println(Arrays.toString(resultFromFile));
			}

			for (int counter = 0; counter < resultFromFile.length; counter++) {
				if (resultFromFile[counter] != null) {

					// Only lines whose trimmed text starts with a digit become records, so the
					// dash, Name and Version header lines are skipped.
					Pattern pattern = Pattern.compile("^(\\d+.*)");
					Matcher matcher = pattern.matcher(resultFromFile[counter].trim());

					if (matcher.find()) {
						values = StringUtil.tokenize(resultFromFile[counter], ";");
						// Lines with the same first field are grouped under one key in file order.
						// For example, "10;a" and "10;b" give key "10" mapped to a vector holding
						// both token arrays.
						if ((tdHashtable.check(values[0]) == null) || (tdHashtable.check(values[0]).size() == 0)) {
							//Neu anlegen.
							TextDatVector textDatVector = new TextDatVector(filename);
							textDatVector.add(values);
							tdHashtable.put(values[0], textDatVector);
						} else {
							//Existiert
							tdHashtable.get(values[0]).add(values);
						}
					}
				}
			}
		}
	}

	private String[] getSdCardFileContent(String filename) {
		String result[] = null;
		int index = 0;
		int temp_index = 0;

		// The suffix is removed and the match is a substring test, so the first container whose
		// path contains the base name wins; "list" matches any path containing "list".
		filename = filename.replace(".cf2", "");
		filename = filename.replace(".dat", "");

		if (filesFromSdCard != null) {
			while ((filesFromSdCard.size() > index)) {
				FileContainer oneFileContainer = filesFromSdCard.elementAt(index);
				if (oneFileContainer.filename != null) {
					temp_index = oneFileContainer.filename.indexOf(filename);
					if (temp_index != -1) {
						result = oneFileContainer.getByteArrayAsStringArray();
						break;
					}
				}
				index++;
			}
		}
		return result;
	}

	/**
	 * This uses the same first-substring lookup as getSdCardFileContent but returns the
	 * container's raw data bytes instead of split lines.
	 */
	private byte[] getSdCardFileContentAsByte(String filename) {
		byte result[] = null;
		int index = 0;
		int temp_index = 0;

		if (filesFromSdCard != null) {
			while (filesFromSdCard.size() > index) {
				FileContainer oneFileContainer = filesFromSdCard.elementAt(index);
				if (oneFileContainer.filename != null) {
					filename = filename.replace(".dat", "");
					filename = filename.replace(".cf2", "");
					temp_index = oneFileContainer.filename.indexOf(filename);
					if (temp_index != -1) {
						result = oneFileContainer.data;
						break;
					}
				}
				index++;
			}
		}
		return result;
	}

	// schreibt die *.dat files wieder zusammen...
	private void write_to_dat_file(String filename, TextDatHashTable tdHashtable, String deviceName, String deviceNameShort) {
		StringBuffer result = new StringBuffer();
		//*************************************************************
		result.append("\r");
		// Body lines end in "\n\r"; the leading "\r" is where the reader's debug checksum starts.
		result.append("--------------------------------------------------" + "\n\r");
		String tmp = "Name   : A:/data/db/cfg/" + filename + "\n\r";
		//alle dateinamen im Header sind Wrk-Dateien.
		if (tmp.contains(".dat")) {
			tmp = tmp.replace(".dat", ".wrk");
		}
		if (tmp.contains(".cf2")) {
			tmp = tmp.replace(".cf2", ".wrk");
		}
		result.append(tmp);
		result.append("Version: " + deviceName + " - " + "V0.1A" + " " + 0 + " - " + 0 + "\n\r");
		result.append("--------------------------------------------------" + "\n\r");

		// These two fixed records always follow the header, ahead of the table rows.
		result.append("    2;    1" + "\n\r");
		result.append("    3;    1" + "\n\r");

		for (String key : tdHashtable.keySet()) {
			TextDatVector value = tdHashtable.get(key);
			for (int i = 0; i < value.size(); i++) {
				String[] strings = value.elementAt(i);
				// Each row is written as the key followed by the fields from index 1 on. Field 0
				// is left out because the reader used it as the key.
				result.append(key + "");
				for (int idx = 1; idx < strings.length; idx++) {
					result.append(";" + strings[idx]);
				}
				result.append("\n\r");
			}
		}

		//*************************************************************
		//*****************************chksum****************************
		int checksum = 0;
		// Each body byte is XORed with 0x55 and summed, and the result is masked to 16 bits. For
		// example, "\r" contributes 13^0x55 = 88, and a total of 70000 is written as 70000 &
		// 0xFFFF = 4464.
		byte[] toVerify = StringByteConv.getStringBytes(result.toString(), result.length());
		for (int i = 0; i < toVerify.length; i++) {
			checksum = checksum + ((toVerify[i] ^ 0x55) & 0xFF);
		}
		// The checksum line is prepended after the sum is taken, so it is not part of its own
		// checksum, and it ends with "\n" alone.
		result.insert(0, String.format("    1; 1;%5d\n", checksum & 0xFFFF));
		//*************************************************************
		//*************************************************************
		//*************************************************************

		toVerify = StringByteConv.getStringBytes(result.toString(), result.length());

		FileContainer oneFile = new FileContainer("A:/data/db/cfg/" + filename, toVerify, toVerify.length);
		// Appends to the list that generateFileContainerVector has just created, so this must run
		// after that reset.
		filesFromSdCard.add(oneFile);

		if (debugging) {
			System.out.println(result.toString());
		}
	}

	public abstract void loadFromFile(KnowledgeBase kb)
			throws LocalizedException;

	public abstract void saveToHashtable(KnowledgeBase kb)
			throws LocalizedException;

	/**
	 * Returns true when the active document's "Property_Device" string contains "500". Any
	 * exception, such as no active child, a different document type or a null property, yields
	 * false.
	 */
	public boolean isExport2X500() {
		boolean isExport2500 = false;
		try {
			KonfigManCom tmp = (KonfigManCom) ((EtsApp) AppGlobals.appWindow).getActiveChild().getDocument();
			if (tmp.getKnowledgeBase().getString("Property_Device").contains("500")) {
				isExport2500 = true;
			}
		} catch (Exception e) {
		}
		return isExport2500;
	}
}
