package de.velmerio.COMfort2000.konfiguration.db_view.CopyMoveXtensionKeys;

import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.COMfort2000.Database.comfortel.Funktionstaste;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Eine Taste mit je einem Feld fuer ihre beiden Ebenen. Hotelzimmer (Ebene 1) mit Hotelfunktionen
 * (Ebene 2) ist eine Kombitaste: ihre Ebenen werden nur zusammen gefaerbt und bewegt.
 */
public class CopyMovePanel extends JPanel implements CopyMoveConstants
{
	CopyMoveLabel ersteEbene;
	CopyMoveLabel zweiteEbene;
	boolean isCombiTaste;

	private final Funktionstaste ebene1;
	private final Funktionstaste ebene2;

	public CopyMovePanel(Funktionstaste ebene1, Funktionstaste ebene2, MouseListener owner, AppGlobals.TELEFON_TYPE typ)
	{
		super(new GridLayout(1, 0, 2, 0));
		this.ebene1 = ebene1;
		this.ebene2 = ebene2;
		// This is a combi key only in this order: hotel room on level 1 and hotel functions on
		// level 2. Any other pairing gives two independent fields.
		isCombiTaste = ebene1.getFunktionsCode() == Funktionsliste.FTB_HOTELZIMMER
				&& ebene2.getFunktionsCode() == Funktionsliste.FTB_HOTEL_FUNKTIONEN;
		// Only the level-1 field shows the key number, 1-based. Key 0 is shown as "1  ".
		ersteEbene = new CopyMoveLabel(ebene1, (ebene1.getTastenNr() + 1) + "  ", owner);
		zweiteEbene = new CopyMoveLabel(ebene2, "", owner);
		add(ersteEbene);
		// nur das COMfortel 1200 hat keine zweite Ebene
		if (typ != AppGlobals.TELEFON_TYPE.COMfortel1200)
			add(zweiteEbene);
	}

	/** die gruen markierte Taste (bei der Kombitaste die erste Ebene) */
	public Funktionstaste getGreenFktTaste()
	{
		// Both fields of a combi key always share a colour, so level 1 stands for it. Otherwise
		// level 2 is returned only when its field is green. Level 1 is returned in every other
		// case, including when no field is green.
		return !isCombiTaste && zweiteEbene.getBackground() == COPY_MOVE_GREEN ? ebene2 : ebene1;
	}

	class CopyMoveLabel extends JLabel
	{
		private final Funktionstaste taste;

		CopyMoveLabel(Funktionstaste taste, String nr, MouseListener owner)
		{
			super(nr + taste.getLabelTextForPrinting(true));
			this.taste = taste;
			setToolTipText(taste.getDefaultLabelText());
			setOpaque(true);
			setBackground(COPY_MOVE_WHITE);
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
					BorderFactory.createEmptyBorder(1, 3, 1, 3)));
			setPreferredSize(new Dimension(150, getPreferredSize().height));
			addMouseListener(owner);
		}

		/**
		 * Both getters return the levels of the enclosing panel, not this field's own key.
		 */
		public Funktionstaste getFunktionTasteEbene1()
		{
			return ebene1;
		}

		public Funktionstaste getFunktionTasteEbene2()
		{
			return ebene2;
		}

		/** die Taste dieses Feldes, als Ziel (rot) */
		public Funktionstaste getRedFunktionTaste()
		{
			return taste;
		}

		public boolean isCombiTaste()
		{
			return isCombiTaste;
		}

		/** weiss wird gruen (Quelle) oder, wenn schon eine Quelle gruen ist, rot (Ziel); gruen und rot werden weiss */
		public void toggleColor(boolean otherGreenExists)
		{
			// Green or red goes back to white. White becomes red when another source is already
			// green, and green otherwise. For a combi key, the colour worked out from this field
			// is applied to both fields.
			Color farbe = getBackground() != COPY_MOVE_WHITE ? COPY_MOVE_WHITE
					: otherGreenExists ? COPY_MOVE_ROT : COPY_MOVE_GREEN;
			if (isCombiTaste)
			{
				ersteEbene.setBackground(farbe);
				zweiteEbene.setBackground(farbe);
			}
			else
				setBackground(farbe);
		}
	}
}
