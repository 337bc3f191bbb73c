package de.velmerio.COMfort2000.Database;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.KnowledgeBase;
import de.velmerio.lib.exception.general.LocalizedException;

/**
 * Hoteltasten vor dem Speichern angleichen: liegt auf der ersten Ebene einer Taste das Hotelzimmer (24)
 * und auf der zweiten die Hotelfunktionen (59), gelten die Hotelfunktionen fuer dieses Zimmer.
 */
public class TranslateHotelTasten
{
	public static void translateHotelTasten(KnowledgeBase kb)
	{
		FktTastenGrpListe liste;
		try
		{
			// Without the key question there is nothing to align, so the keys are left as they
			// are.
			liste = (FktTastenGrpListe) ((ContainerQuestion) kb.getQuestion("XtensionModulQuest")).getContainerItem();
		}
		catch (LocalizedException e)
		{
			return;
		}
		for (Funktionstaste zimmer : liste.getFktTasten())
		{
			// Only a room key on the first level counts; its second level sits at the same group
			// and key number, level index 1.
			if (zimmer.getEbene() != 0 || zimmer.getFunktionsCode() != Funktionsliste.FTB_HOTELZIMMER)
				continue;
			Funktionstaste funktionen = liste.getGruppeAt(zimmer.getTastenGrpNr()).getFktTasteAt(zimmer.getTastenNr(), 1);
			if (funktionen.getFunktionsCode() == Funktionsliste.FTB_HOTEL_FUNKTIONEN)
			{
				funktionen.setRufNr(zimmer.getRufNr());
				funktionen.setRufNrTyp(zimmer.getRufNrTyp());
			}
		}
	}
}
