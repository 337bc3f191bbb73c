package de.velmerio.COMfort2000.konfiguration.view;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.ObjectSizing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Bild eines Moduls (Hoerer, Wahlmodul, Kurzwahl- oder XTension-Modul) mit seinen Knoepfen.
 * Ein Klick auf das Bild springt zum Modul ("jumpTo", beim unteren Teil "jumpTo2"), die Knoepfe
 * unten verschieben, loeschen und benennen es. Die Knoepfe heissen "<Modulname>;<Modultyp>;<Befehl>".
 * Die Modul-Id ist der Index in der Bildtabelle (TeleModule: 0 Hoerer, 1 Wahlmodul, 2 Kurzwahlmodul).
 */
public class ModulPanel extends JPanel {

	/**
	 * Indexed by module id; a two-part module's lower image is read at id + 1, so each lower image
	 * must stay right after its upper one.
	 */
	private static final String[] IMAGE_NAMES = { "Hoerer", "Wahlmodul", "KurzwahlmodulOben", "KurzwahlmodulUnten",
			"WAHLMODUL_CF2500", "XTENSION_CF2500_OBEN", "XTENSION_CF2500_UNTEN" };

	/** Bild des Moduls (Dateiname), von Unterklassen vor super.init() setzbar */
	protected String imageName;
	/** Knoepfe links, rechts, loeschen, umbenennen */
	protected JPanel panelUnten;

	private final ActionListener listener;
	private final int modulType;
	private String modulName;
	private final Vector buttons = new Vector();

	public ModulPanel(ActionListener l, int modulId, String name) {
		listener = l;
		modulType = modulId;
		modulName = name;
		init();
	}

	protected void init() {
		setLayout(new BorderLayout(0, 0));
		String pfad = AppGlobals.imagesPrefix + "module/";
		// An image name set beforehand wins; otherwise the module id picks the resource key.
		if (null == imageName)
			imageName = ResUtil.ReadString(AppGlobals.appResource, getImageName(modulType));
		JPanel bild = new JPanel(new GridLayout(0, 1, 0, 0));
		bild.add(button(ObjectSizing.getButtonSized(ResUtil.getResourceURL(pfad + imageName), null, false), "jumpTo"));
		// Kurzwahl- (2) und XTension-Module (5) bestehen aus einem oberen und einem unteren Teil
		if (modulType == TeleModule.KWMODUL || modulType == 5) {
			// Lower half comes from id + 1: 2 gives KurzwahlmodulUnten, 5 gives
			// XTENSION_CF2500_UNTEN.
			String unten = ResUtil.ReadString(AppGlobals.appResource, getImageName(modulType + 1));
			bild.add(button(ObjectSizing.getButtonSized(ResUtil.getResourceURL(pfad + unten), null, false), "jumpTo2"));
		}
		add(bild, BorderLayout.CENTER);

		panelUnten = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
		panelUnten.add(button(new JButton("<"), "Left"));
		// Only short dial modules get a rename button, labelled with the module name.
		if (modulType == TeleModule.KWMODUL)
			panelUnten.add(button(new JButton(modulName), "edit"));
		if (modulType != TeleModule.WAHLMODUL) // das Wahlmodul bleibt
			panelUnten.add(button(new JButton("X"), "Del"));
		panelUnten.add(button(new JButton(">"), "Right"));
		add(panelUnten, BorderLayout.SOUTH);
	}

	private JButton button(JButton b, String befehl) {
		b.setActionCommand(befehl);
		// Name follows the pattern '<name>;<type>;<command>'; with a null listener the button does
		// nothing.
		b.setName(modulName + ";" + modulType + ";" + befehl);
		if (null != listener)
			b.addActionListener(listener);
		// Kept so setModulName can rewrite every button name.
		buttons.addElement(b);
		return b;
	}

	/** Name des Bildes (Schluessel in AppRes) zur Modul-Id */
	public String getImageName(int modulId) {
		// Ids outside 0 to 6 throw ArrayIndexOutOfBoundsException.
		return IMAGE_NAMES[modulId];
	}

	public int getModulType() {
		return modulType;
	}

	public String getModulName() {
		return modulName;
	}

	public void setModulName(String name) {
		modulName = name;
		for (int i = 0; i < buttons.size(); i++) {
			JButton b = (JButton) buttons.elementAt(i);
			// Button names embed the module name, so they must be rebuilt on rename.
			b.setName(modulName + ";" + modulType + ";" + b.getActionCommand());
			if ("edit".equals(b.getActionCommand()))
				b.setText(name);
		}
	}
}
