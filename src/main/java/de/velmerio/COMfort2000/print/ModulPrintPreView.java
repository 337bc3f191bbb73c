package de.velmerio.COMfort2000.print;

import de.velmerio.COMfort2000.action.ShowDialogs;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.GBConstraints;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PrintPreView für den Ausdruck EINES Moduls
 */
public class ModulPrintPreView extends JPanel implements KeyListener {

	/**
	 * Static, so each new instance overwrites the count for all instances.
	 */
	private static int keyCount = 10;

	private final static int layerCount = 2; // only Layer 1 and 2

	private final ResourceBundle res =  AppGlobals.appResource;
	private JLabel[] layerLabel;
	private JTextField[][] textFields;
	private JButton defaultButton;
	private String[][] computedKeyLabel;
	private FontMetrics fontMetrics = null;
	private int maxFktTextPixelWidth = -1;
	private boolean oversizedFktTextFlag = false;

  /**
   * setzt die Anzahl der Knöpfe (benötigt für get/setKeyLabels)
   */
	public ModulPrintPreView(int buttonAnzahl) {
		super();
		keyCount = buttonAnzahl;
		init();
	}

  /**
   * layers[anzahl] mit Knöpfen erzeugen
   * Textfelder liegen in den Spalten 1 und 2 und den Zeilen 1 bis keyCount
   */
	private void init() {
		setLayout(new GridBagLayout());

		// Indexed [key][layer]. The grid places them at column layer+1, row key+1.
		textFields = new JTextField[keyCount][layerCount];
		layerLabel = new JLabel[layerCount];

		GBConstraints gbc = new GBConstraints(0 /* x */, 0 /* y */, 1 /* width */, 1 /* height */, 20 /* weightx */, 10 /* weighty */, 2, 10, 0, 0);
		gbc.insets = new Insets(2,5,2,5);

		add(new JLabel(""), gbc.set(					0 /* x */, 0 /* y */, 1 /* width */, 1 /* height */, 0 /* weightx */, 0 /* weighty */));

		for (int layerCounter = 0; layerCounter < layerCount; layerCounter++) {
			layerLabel[layerCounter] = new JLabel(ResUtil.ReadString(res,"LayerTitle") + " " + (layerCounter + 1));
			add(layerLabel[layerCounter], 	gbc.set(layerCounter + 1  /* x */, 0 /* y */, 1 /* width */, 1 /* height */, 20 /* weightx */, 10 /* weighty */));
		}

		for (int row = 0; row < keyCount; row++) {
			add(new JLabel(ResUtil.ReadString(res, "KeyTitle") + " " + (row + 1)), 			gbc.set(0 /* x */, row + 1 /* y */, 1 /* width */, 1 /* height */, 0 /* weightx */, 0 /* weighty */));
			for (int col = 0; col < layerCount; col++) {
				textFields[row][col] = new JTextField();
				// The name "row;col" is set but not read in this class.
				textFields[row][col].setName("" + row + ";" + col);
				textFields[row][col].addKeyListener(this);
				add(textFields[row][col], 												gbc.set(col + 1 /* x */, row + 1 /* y */, 1 /* width */, 1 /* height */, 50 /* weightx */, 10 /* weighty */));
			}
		}

		defaultButton = new JButton(ResUtil.ReadString(res, "DefaultCbxLabel")); // Reuse!
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				defaultButtonClicked(e);
			}
		});
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		add(defaultButton, 											gbc.set(0 /* x */, keyCount + 1  /* y */, 3 /* width */, 1 /* height */, 0 /* weightx */, 10 /* weighty */));
	}

  /**
   * setzt die aktuellen Daten in die Knöpfe
   * Hinweis: es werden mögliche bereits gespeichere Benutzereinträge benutzt
   *
   * @param text der eigentliche Inhalt der Tabelle
   * @param storedFuncText boolean: stored Function Key Labels? (otherwise take original text)
   */
	public void setKeyLabels(String[][] text, boolean storedFuncText) {
		// setMetricsParam must be called first, because markTextFieldIfTooLarge uses fontMetrics.
		// text needs keyCount rows of 2 entries, none null.
		for (int i = 0; i < keyCount; i++) {
			for (int j = 0; j < layerCount; j++) {
				// Example: "Taste 1:" gives the key "FKPL$_Taste_1_". A stored text is only used
				// when storedFuncText is true.
				String textKey = text[i][j].replace(' ', '_');
				// ':' darf nicht im Property-Key vorkommen
				textKey = textKey.replace(':', '_');
				textKey = "FKPL$_" + textKey;
				String str = ResUtil.ReadString(AppGlobals.appProperties, textKey);
				if (str != null && storedFuncText) {
					textFields[i][j].setText(str);
				} else {
					textFields[i][j].setText(text[i][j]);
				}
				markTextFieldIfTooLarge(textFields[i][j]);
			}
		}
		// The array is kept, not copied. It is the base for the change check and for the reset.
		computedKeyLabel = text;
	}

  /**
   * gibt die aktuellen Daten aus den Knöpfen zurück
   * Hinweis: falls ent. Benutzereingabe erfolgte, wird die neue Textform gespeichert
   * Achtung: für fehlende (ergo überzählige) Kurzwahlknöpfe wird kein Eintrag gespeichert..
   */
	public String[][] getKeyLabels() {
		String[][] text = new String[keyCount][layerCount];
		for (int i = 0; i < keyCount; i++) {
			for (int j = 0; j < layerCount; j++) {
				text[i][j] = textFields[i][j].getText();
				// Saved only when the text was changed and the original is not empty. It is saved
				// under a key built from the original text, so setKeyLabels finds it again.
				if (!text[i][j].equals(computedKeyLabel[i][j]) && !computedKeyLabel[i][j].equals("")) {
					String textKey = computedKeyLabel[i][j].replace(' ', '_');
					// ':' darf nicht im Property-Key vorkommen
					textKey = textKey.replace(':', '_');
					textKey = "FKPL$_" + textKey;
					AppGlobals.appProperties.put(textKey, text[i][j]);
				}
			}
		}
		return text;
	}

  /**
   * setzt die Layerfarben für die Labels
   */
	public void setLayerColor(Color[] color) {
		// color needs at least layerCount entries.
		for (int layerCounter = 0; layerCounter < layerCount; layerCounter++) {
			layerLabel[layerCounter].setForeground(color[layerCounter]);
			layerLabel[layerCounter].updateUI();
		}
	}

  /**
   * Info über die Schriftmetrik und die maximale Textbreite, die zur
   * Stringlängenprüfung der Input-Felder im Dialog benötigt werden
   */
	public void setMetricsParam(FontMetrics currentMetr, int maxString) {
		fontMetrics = currentMetr;
		maxFktTextPixelWidth = maxString;
	}

  /**
   * Die Dialogdaten werden nur auf Anforderung auf "zu viel Text" überprüft
   * (Achtung: deshalb ist es wichtig, dass setMetricsParam() rechtzeitig
   * ausgeführt wurde)
   *
   * dabei wird gleichzeitig (genauso) markiert, welches Textfeld "zu groß" ist
   */
	public boolean isThereAnyOversizedFktText() {
		boolean oversized = false;
		// Stops at the first oversized field, so fields after it keep their previous colour.
		for (int i = 0; i < keyCount && !oversized; i++) {
			for (int j = 0; j < layerCount && !oversized; j++) {
				if (markTextFieldIfTooLarge(textFields[i][j])) {
					oversized = true;
				}
			}
		}
		return oversized;
	}

  /**
   * selbe Routine wie bei isThereAnyOversizedFktText(), allerdings nur für
   * ein einzelnes Textfeld
   *
   * @return: true, wenn der Text dort "zu groß" ist (aufgrund der aktuellen
   * Informationen über Fonts etc pp)
   */
	private boolean markTextFieldIfTooLarge(JTextField text) {
		boolean ret = false;
		// With the default width of -1, every text counts as too large.
		if (fontMetrics.stringWidth(text.getText()) > maxFktTextPixelWidth) {
			text.setForeground(Color.red);
			ret = true;
		} else {
			text.setForeground(Color.black);
		}
		return ret;
	}

  /**
   * das Drücken des DefaultKnopf führt zur Entscheidung der Rückfrage
   */
	private void defaultButtonClicked(ActionEvent e) {
		int dialog = ShowDialogs.SwitchToDefaultMessage();
		// 0 means the question was confirmed. The original texts are set again and stored texts
		// are ignored.
		if (dialog == 0) {
			setKeyLabels(computedKeyLabel, false);
		}
	}

  /**
   * wird vom KeyListener gemeldet - API-Pflicht
   */
	public void keyTyped(KeyEvent e) {
		// we doesn't need this event..
	}

  /**
   * wird vom KeyListener gemeldet - API-Pflicht
   */
	public void keyPressed(KeyEvent e) {
		// we doesn't need this event..
	}

  /**
   * wird vom KeyListener gemeldet
   * untersucht das entsprechende TextField auf einen zu langen String der Kurzwahlknöpfe
   */
	public void keyReleased(KeyEvent e) {
		Object source = e.getSource();
		if (!(source instanceof JTextField)) {
			return;
		}
		markTextFieldIfTooLarge((JTextField) source);
	}

}
