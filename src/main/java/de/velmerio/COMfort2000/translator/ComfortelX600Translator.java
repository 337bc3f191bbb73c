package de.velmerio.COMfort2000.translator;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.COMfort2000.Database.x600.SaveParameters;
import de.velmerio.COMfort2000.Database.x600.TranslateAll1600Questions;
import de.velmerio.COMfort2000.Database.x600.TranslateAll2600Questions;
import de.velmerio.COMfort2000.Database.x600.TranslateAllX600Questions;
import de.velmerio.lib.exception.LibException;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.FileContainer;
import de.velmerio.lib.translator.FileLoader;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Translator der COMfortel 1200/1400/1600/2600: Wissensbasis &lt;-&gt; .cf2-Dateien des Geraets.
 * 1400 und 2600 (mit Anrufbeantworter) uebersetzt TranslateAll2600Questions, 1200 und 1600
 * TranslateAll1600Questions; gewaehlt wird nach Property_Device.
 */
public class ComfortelX600Translator extends DBEtsTranslator {
	/**
	 * Null until readETS or setFilesFromSdCard; the write methods work on these containers.
	 */
	private Vector<FileContainer> filesFromSdCard = null;
	// Freigaben (blocking 17002/17001) und Berechtigungsstufe, wie zuletzt vom Telefon gelesen
	private byte[] freigabenEinstellungen = null;
	private byte[] freigabenFunktionen = null;
	private int lastAuthorLevel = 0;

	/** die Dateien der Konfiguration im Telefon (TranslateView_ReadWriteFileObject) */
	private static final String[] DATEIEN = { "audio", "blocking", "fkt_keys", "function", "list", "melody", "pb_int",
			"settings", "vmc", "project", "wave", "tkid", "Jerrlog" };

	public ComfortelX600Translator() {
		super();
	}

	public Vector<FileContainer> getFilesFromSdCard() {
		return filesFromSdCard;
	}

	public void setFilesFromSdCard(Vector<FileContainer> files) {
		filesFromSdCard = files;
	}

	public byte[] getFreigabenEinstellungen() {
		return freigabenEinstellungen;
	}

	public byte[] getFreigabenFunktionen() {
		return freigabenFunktionen;
	}

	public int getLastAuthorLevel() {
		return lastAuthorLevel;
	}

	/** die Uebersetzung fuer das Geraet device (Property_Device) */
	private TranslateAllX600Questions createTranslateAll(String device) {
		TranslateAllX600Questions all;
		// Only 2600 and 1400 use the answering machine translation; every other name, including
		// unknown ones, falls to 1600.
		if (COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600.equals(device) || COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400.equals(device)) {
			all = new TranslateAll2600Questions();
		} else {
			all = new TranslateAll1600Questions();
		}
		// Each new translation is wired to this translator's image and knowledge base before use.
		all.setTranslator(this);
		all.setImage(image);
		all.setDataBase(kern);
		return all;
	}

	/** uebersetzt die Wissensbasis in die .cf2-Dateien (getFilesFromSdCard) */
	public boolean writeETS() throws LocalizedException {
		TranslateAllX600Questions all = createTranslateAll(kern.getString("Property_Device"));
		// Without pbxInfos, target MSN and save parameters stay unset.
		if (null != pbxInfos) {
			Hashtable info = pbxInfos.getFurtherInformation();
			all.setMsnSoll((String) info.get("KeyMsnSoll"));
			all.setSaveParameters((SaveParameters) info.get("KeySaveParams"));
		}
		all.translateDBToImage(null, null);
		return true;
	}

	public boolean translateDBToImage() throws LocalizedException {
		return writeETS();
	}

	/** uebersetzt die .cf2-Dateien (setFilesFromSdCard) in die Wissensbasis */
	public boolean translateImageToDB() throws LocalizedException {
		createTranslateAll(kern.getString("Property_Device")).translateImageToDB(null, null);
		return true;
	}

	/** stellt das Lesen der .cf2-Dateien vom Telefon in den TransferCollector (die Groessen werden sofort erfragt) */
	public boolean readETS() throws LibException {
		// Replaces any earlier list, so files from a previous read are dropped.
		filesFromSdCard = new Vector<FileContainer>();
		for (String name : DATEIEN) {
			// Every file sits in the fixed folder under its name plus .cf2, for example
			// A:/data/db/cfg/audio.cf2.
			filesFromSdCard.add(new FileContainer("A:/data/db/cfg/" + name + ".cf2", null, 0));
		}
		// A non-null return is an error text, turned into an exception.
		String error = FileLoader.addLoading(transColl, filesFromSdCard);
		if (null != error) {
			throw new LibException(error);
		}
		return true;
	}

	/** uebersetzt die Wissensbasis in die .cf2-Dateien und stellt deren Schreiben in den TransferCollector */
	public boolean writeETS(boolean wiederanlauf, boolean beenden) throws LocalizedException {
		// Translation runs before saving, so the queued files hold the current knowledge base.
		if (!writeETS()) {
			return false;
		}
		FileLoader.addSaving(transColl, filesFromSdCard, wiederanlauf, beenden);
		return true;
	}

	/**
	 * Export: uebersetzt die Wissensbasis (kern) einer 1500/2500 oder eines anderen 1200/1400/1600/2600 (quelle)
	 * in die .cf2-Dateien des Zielgeraets, das pbxInfos nennt (KonfigManComfortelX600.exportDocumentToFile);
	 * Funktionen, die das Ziel nicht kennt, entfallen. wiederanlauf und beenden wie bei writeETS: ein Export sendet nichts.
	 */
	public boolean exportx500Asx600(boolean wiederanlauf, boolean beenden, AppGlobals.TELEFON_TYPE quelle,
			DBEtsTranslator source) throws LocalizedException {
		// The device named in pbxInfos picks the translation; pbxInfos must not be null here.
		TranslateAllX600Questions all = createTranslateAll(pbxInfos.getName());
		all.setDestDeviceName(pbxInfos.getName());
		all.translateDBToImage(null, null);
		return true;
	}
}
