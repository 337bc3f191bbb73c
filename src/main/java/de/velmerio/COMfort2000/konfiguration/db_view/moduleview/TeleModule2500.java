package de.velmerio.COMfort2000.konfiguration.db_view.moduleview;

import de.velmerio.COMfort2000.Database.comfortel.FktTastenGrpListe;
import de.velmerio.COMfort2000.konfiguration.db_view.BaseQuestionDbView;
import de.velmerio.lib.database.ContainerQuestion;
import de.velmerio.lib.database.MultiQuestion;
import de.velmerio.lib.database.Question;
import de.velmerio.lib.database.answers.BoolAnswer;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.BaseScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ModulPanels fuer das CF2500.
 */
public class TeleModule2500 extends BaseQuestionDbView {

	/**
	 * Id fuer ein ModulPanel2500
	 */
	public static int CF2500_DIALMODUL = 4;

	/**
	 * Id fuer ein ModulPanel2500
	 */
	public static int CF2500_XTENSION = 5;

	/**
	 * Modulanzahl
	 */
	private JComboBox modulCountCombo;

	/**
	 * Auswahl der Flags
	 */
	private JComboBox modulPosCombo;

	/**
	 * Center-Panel
	 */
	protected JPanel panelCenter;

	/**
	 * South-Panel / hier sind die Editier-Komponenten
	 */
	protected JPanel panelSouth;

	/**
	 * Konstruktor
	 */
	public TeleModule2500() {
		super();
	}

	/**
	 * Initialisieren des DBView
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#init()
	 */
	protected void init() {
		super.init();
		// Zero gaps, so the module panels sit directly next to each other.
		panelCenter = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panelMain.add(new BaseScrollPane(panelCenter), BorderLayout.CENTER);
		// Each init() builds a new south panel and replaces both combo boxes with fresh instances.
		panelMain.add(getSouthPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Panel mit eingetragenen Zahlen anzeigen.
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#fillDisplay()
	 */
	protected void fillDisplay() {
		// Auslesen der Modulanzahl und der Flags
		int modulCount = Integer
				.decode(((MultiQuestion) quest).getQuestionAt(0)
						.getAnswer().getText()).intValue();
		// quest must be a MultiQuestion whose answer 0 is numeric text that Integer.decode accepts
		// and whose answer 1 is a BoolAnswer. Bad text throws NumberFormatException, which is not
		// caught here.
		boolean position = ((BoolAnswer) (((MultiQuestion) quest)
				.getQuestionAt(1)).getAnswer()).getValue();
		// Entferne alle Komponenten aus dem Center-Panel
		panelCenter.removeAll();
		// Extension-Anzahl ("Basis-Geraet" herausrechnen)
		int xtensionCount = (modulCount - 1) / 2;
		// Erzeuge je nach Flag die Panels mit Extensions.
		if (position == true) {
			// Erzeuge alle Extensions...
			for (int i = xtensionCount; i >= 1; i--) {
				// If position is true, the extensions come first, highest number first, then the
				// dial module. For example, a stored count of 5 gives xtension2, xtension1,
				// xtension0.
				ModulPanel2500 modul = new ModulPanel2500(CF2500_XTENSION,
						"xtension" + i);
				panelCenter.add(modul);
			}
			// ...dann das Dialmodul...
			ModulPanel2500 modul = new ModulPanel2500(CF2500_DIALMODUL, "xtension0");
			panelCenter.add(modul);
		} else {
			// Erzeuge das Dialmodul...
			ModulPanel2500 modul = new ModulPanel2500(CF2500_DIALMODUL, "xtension0");
			panelCenter.add(modul);
			// ...dann alle Extensions
			for (int i = 1; i <= xtensionCount; i++) {
				// Otherwise the dial module comes first, then xtension1 up to xtensionCount.
				// Counts 1 and 0 both add no extension, since (0 - 1) / 2 truncates to 0.
				ModulPanel2500 modul2 = new ModulPanel2500(CF2500_XTENSION,
						"xtension" + i);
				panelCenter.add(modul2);
			}

		}
		panelCenter.updateUI();
	}

	/**
	 * Generiere das Panel mit den Editier-Komponenten.
	 * 
	 * @return Panel mit Combobox "Anzahl Erweiterungsmodule" und Combobox
	 *         "Basistelefon Position".
	 */
	protected JPanel getSouthPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		panel.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource,
				"ExtensionModulAnzahlLabel")), c);

		// The combo index equals the number of extensions, so this combo can only store a count of
		// 1, 3, 5 or 7.
		String outString[] = { "0", "1", "2", "3" };
		modulCountCombo = new JComboBox(outString);
		// Makes it 10 pixels wider than its preferred width and keeps the height.
		modulCountCombo.setPreferredSize(new Dimension((int) modulCountCombo
				.getPreferredSize().getWidth() + 10,
				(int) modulCountCombo.getPreferredSize().getHeight()));
		modulCountCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int newCount = 0;
				// Selections made before a question is bound are ignored.
				if (null != quest) {
					// The count is stored as 2 * selection + 1, so selecting "2" writes "5".
					// fillDisplay and getQuestionPanel reverse this with (count - 1) / 2.
					newCount = (Integer.decode(((JComboBox) e.getSource())
							.getSelectedItem().toString()).intValue() * 2) + 1;
					((MultiQuestion) quest).getQuestionAt(0)
							.getAnswer().setText(newCount + "");
					// The answer is written before this block. A failing lookup or cast is only
					// printed, and the display is still redrawn with the new count.
					try {
						ContainerQuestion xtensionQuest = (ContainerQuestion) quest
								.getKnowledgeBase().getQuestion(
										"XtensionModulQuest");
						FktTastenGrpListe xtensionFktTGrpListe = (FktTastenGrpListe) (xtensionQuest
								.getContainerItem());
						xtensionFktTGrpListe
								.setFktTastenGruppenCount(newCount);
					} catch (Throwable t) {
						t.printStackTrace();
					}
					fillDisplay();
				}
			}
		});
		c.gridx = 1;
		c.gridy = 0;
		panel.add(modulCountCombo, c);

		c.gridx = 0;
		c.gridy = 1;
		panel.add(new JLabel(ResUtil.ReadString(AppGlobals.appResource,
				"ExtensionModulPosLabel")), c);

		// The array needs at least two entries, because getQuestionPanel selects index 1 when the
		// flag is true.
		String positionen[] = AppGlobals.appResource
				.readStringArray("ExtensionModulPosition");
		modulPosCombo = new JComboBox(positionen);
		modulPosCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (null != quest) {
					// Only index 1 stores true; every other index stores false.
					int i = ((JComboBox) e.getSource()).getSelectedIndex();
					((BoolAnswer) (((MultiQuestion) quest).getQuestionAt(1))
							.getAnswer()).setValue( (i == 1) );
					fillDisplay();
				}
			}
		});

		c.gridx = 1;
		c.gridy = 1;
		panel.add(modulPosCombo, c);
		return panel;
	}

	/**
	 * Konstruiere das DBView.
	 * 
	 * @see de.velmerio.lib.view.MultiQuestionEdit#getQuestionPanel(de.velmerio .lib.database.Question, int)
	 */
	public JPanel getQuestionPanel(Question quest, int questNo) {
		// The lines below read this.quest, not the parameter.
		JPanel ret = super.getQuestionPanel(quest, questNo); 

		// Auslesen der Modulanzahl ("Anzahl Erweiterungsmodule" im South-Panel)
		int modulCount = Integer
				.decode(((MultiQuestion) this.quest).getQuestionAt(0)
						.getAnswer().getText()).intValue();
		// Anzahl der Erweiterungsmodule ohne Basisgeraet
		int xtensionCount = (modulCount - 1) / 2;
		// "Basistelefon Position" im South-Panel setzen
		boolean position = ((BoolAnswer) (((MultiQuestion) this.quest)
				.getQuestionAt(1)).getAnswer()).getValue();

		// Entscheide ueber das "Basistelefon Position"-Flag, das die
		// Modul-Postion angibt
		int index = 0;
		if (position == true) {
			index = 1;
		}
		// Both values are read before this point because selecting an index fires the action
		// listener. The listener rewrites answer 0 as 2 * index + 1 and redraws, so a stored 4
		// becomes 3. A count above 7 gives an index over 3, and setSelectedIndex throws
		// IllegalArgumentException.
		modulCountCombo.setSelectedIndex(xtensionCount);
		// This also fires the position listener, which writes the flag back unchanged and calls
		// fillDisplay again.
		modulPosCombo.setSelectedIndex(index);
		
		return ret;
	}

} // TeleModule2500
