/*
 * Copies function key settings between the knowledge base's key group list and a flat byte image,
 * one 128-byte record per key. Both directions walk 8 groups, 2 levels and 16 keys in the same
 * nested order and compute the same record address. The walk is also bounded by how many levels
 * and keys each group actually has. A function code of 0 marks an unused key: reading stops after
 * byte 0, and writing skips the record after the whole area has been zeroed. setTranslator,
 * setImage and setDataBase must be called before either translate method.
 */
package de.velmerio.COMfort2000.translator;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.FktTastenGruppe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.exception.general.LocalizedException;
import de.velmerio.lib.translator.AddressHolder;
import de.velmerio.lib.translator.DBEtsTranslator;
import de.velmerio.lib.translator.PBXImage;
import de.velmerio.lib.translator.TranslateImageToQuestionInterface;
import de.velmerio.lib.translator.TranslateQuestionToImageInterface;
import de.velmerio.lib.util.StringByteConv;

/**
 * ETS-Translator fuer die Funktionstasten der COMfortel 1100/1500/2500 (XtensionModulQuest).
 * Jede Taste belegt einen Datensatz zu 128 Byte ab Adr der Frage: Gruppe g (0..7), Ebene e (0..1),
 * Taste t (0..15) liegen bei Adr + ((g * 2 + e) * 16 + t) * 128.
 * Datensatz: 0 Funktionscode, 1 Aenderungsrecht, 2 Schaltart, 3 Schaltzeit, 4 Rufnummerntyp,
 * 5 Schaltwert, 6 Id, 8..39 Rufnummer, 40..55 Name, ab 56 bei Makro (33) der Makrotext (72),
 * bei 63..65 die AWS-MSN (32), sonst Nachricht (32), 88..111 Mailbox-Rufnummer, 112..127 Fern-Code.
 */
public class TranslateFktTastenComfortel implements TranslateImageToQuestionInterface, TranslateQuestionToImageInterface {
	private static final int GRUPPEN = 8;
	private static final int EBENEN = 2;
	private static final int TASTEN = 16;
	/**
	 * The whole area is 8 * 2 * 16 * 128 = 32768 bytes.
	 */
	private static final int SATZ = 128;

	protected KnowledgeBase kern;
	protected DBEtsTranslator translator;
	protected PBXImage etsImage;

	public void setTranslator(DBEtsTranslator t) {
		translator = t;
	}

	public void setImage(PBXImage image) {
		etsImage = image;
	}

	public void setDataBase(KnowledgeBase kb) {
		kern = kb;
	}

	/**
	 * Reads len bytes at adr from the image and converts them to a string with StringByteConv.
	 */
	private String text(int adr, int len) {
		return StringByteConv.getBytesString(etsImage.getDataBytes(adr, len));
	}

	/**
	 * Writes s into the len-byte slot at adr, converted by StringByteConv with that same length.
	 */
	private void text(int adr, int len, String s) {
		etsImage.setDataBytes(adr, len, StringByteConv.getStringBytes(s, len));
	}

	public void translateImageToDB(Question obj, AddressHolder ah) throws LocalizedException {
		if (translator.isQuestionHandled(obj) || obj.getInfo().Adr <= 0) {
			return;
		}
		FktTastenGrpListe liste = (FktTastenGrpListe) ((ContainerQuestion) obj).getContainerItem();
		// Sets the group count to 8 before reading, matching the eight groups the loops visit.
		liste.setFktTastenGruppenCount(GRUPPEN);
		for (int g = 0; g < GRUPPEN; g++) {
			FktTastenGruppe gruppe = liste.getGruppeAt(g);
			// Levels or keys a group does not have are left out; when writing, their records stay
			// zero.
			for (int e = 0; e < EBENEN && e < gruppe.getFktEbenenCount(); e++) {
				for (int t = 0; t < TASTEN && t < gruppe.getFktTastenCount(); t++) {
					// Example: group 1, level 1, key 3 gives ((1*2+1)*16+3)*128 = 51*128 = 6528
					// bytes past Adr.
					int adr = obj.getInfo().Adr + ((g * EBENEN + e) * TASTEN + t) * SATZ;
					// Only the 8-byte header is fetched here; text fields are read separately
					// through text().
					byte[] b = etsImage.getDataBytes(adr, 8);
					Funktionstaste ft = gruppe.getFktTasteAt(t, e);
					// Masks to 0..255 because Java bytes are signed; 0xC8 would otherwise read as
					// -56 instead of 200.
					ft.setFunktionsCode(b[0] & 0xFF);
					// Code 0 leaves the key's other fields as they were, whatever the image holds.
					if (0 == ft.getFunktionsCode()) {
						continue;
					}
					ft.setAenderungsRecht(b[1] & 0xFF);
					ft.setSchaltart(b[2] & 0xFF);
					ft.setSchaltzeit(b[3] & 0xFF);
					ft.setRufNrTyp(b[4] & 0xFF);
					ft.setSchaltwert(b[5] & 0xFF);
					ft.setId(b[6] & 0xFF);
					ft.setRufNr(text(adr + 8, 32));
					ft.setName(text(adr + 40, Funktionstaste.NAME_LAENGE));
					// Bytes from offset 56 are a shared area whose use depends on the code; only
					// the last branch reads offsets 88 and 112.
					if (Funktionsliste.FTB_MACRO == ft.getFunktionsCode()) {
						ft.setMacrotext(text(adr + 56, 72));
					} else if (ft.getFunktionsCode() >= Funktionsliste.FTB_AWSMSN_SOFORT && ft.getFunktionsCode() <= Funktionsliste.FTB_AWSMSN_NICHTMELDEN) {
						ft.setRufNrAwsMsn(text(adr + 56, 32));
					} else {
						ft.setNachricht(text(adr + 56, 32));
						ft.setMailBoxTnRufNr(text(adr + 88, 24));
						ft.setFernCode(text(adr + 112, 16));
					}
				}
			}
		}
	}

	public void translateDBToImage(Question obj, AddressHolder ah) throws LocalizedException {
		if (translator.isQuestionHandled(obj) || obj.getInfo().Adr <= 0) {
			return;
		}
		FktTastenGrpListe liste = (FktTastenGrpListe) ((ContainerQuestion) obj).getContainerItem();
		// Zeros the whole 32768-byte area first, so unused keys and unused tail bytes end up 0 and
		// a code 0 record reads back as empty.
		translator.setImageData(etsImage, obj.getInfo().Adr, GRUPPEN * EBENEN * TASTEN * SATZ, (byte) 0);
		for (int g = 0; g < GRUPPEN; g++) {
			FktTastenGruppe gruppe = liste.getGruppeAt(g);
			for (int e = 0; e < EBENEN && e < gruppe.getFktEbenenCount(); e++) {
				for (int t = 0; t < TASTEN && t < gruppe.getFktTastenCount(); t++) {
					int adr = obj.getInfo().Adr + ((g * EBENEN + e) * TASTEN + t) * SATZ;
					Funktionstaste ft = gruppe.getFktTasteAt(t, e);
					if (0 == ft.getFunktionsCode()) {
						continue;
					}
					// Writes the seven header bytes 0..6; byte 7 stays 0 from the clearing. Values
					// above 255 keep only their low 8 bits through the byte cast.
					etsImage.setDataBytes(adr, 7, new byte[] { (byte) ft.getFunktionsCode(), (byte) ft.getAenderungsRecht(),
							(byte) ft.getSchaltart(), (byte) ft.getSchaltzeit(), (byte) ft.getRufNrTyp(),
							(byte) ft.getSchaltwert(), (byte) ft.getId() });
					text(adr + 8, 32, ft.getRufNr());
					text(adr + 40, Funktionstaste.NAME_LAENGE, ft.getName());
					// The same branch as when reading, so each code writes exactly the slots it
					// later reads back.
					if (Funktionsliste.FTB_MACRO == ft.getFunktionsCode()) {
						text(adr + 56, 72, ft.getMacrotext());
					} else if (ft.getFunktionsCode() >= Funktionsliste.FTB_AWSMSN_SOFORT && ft.getFunktionsCode() <= Funktionsliste.FTB_AWSMSN_NICHTMELDEN) {
						text(adr + 56, 32, ft.getRufNrAwsMsn());
					} else {
						text(adr + 56, 32, ft.getNachricht());
						text(adr + 88, 24, ft.getMailBoxTnRufNr());
						text(adr + 112, 16, ft.getFernCode());
					}
				}
			}
		}
	}
}
