/*
 * Modal preview dialog that puts one ModulPrintPreView per module on its own tab, filled with that
 * module's key texts and layer colors. setMetricsParam must be called before show, because show
 * hands the stored metrics to every tab. The print button checks all tabs for oversized texts,
 * asks once if any exist and then closes with result 0; cancel closes with 1. show blocks until
 * the dialog is closed. Afterwards callers read getDialogResult and, when printing, the possibly
 * edited texts from getDataVector.
 */
package de.velmerio.COMfort2000.print;

import de.velmerio.COMfort2000.action.ShowDialogs;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.ui.dialog.AuerDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * PrintPreView für den Ausdruck ALLER Moduln: je Modul ein ModulPrintPreView auf einer Karteikarte.
 * getDialogResult() ist 0, wenn gedruckt werden soll.
 */
public class AllModulsPrintPreView extends JDialog {

	private final int keyCount;
	private FontMetrics fontMetrics;
	private int maxFktTextWidth;
	private ModulPrintPreView[] modulViews = new ModulPrintPreView[0];
	/**
	 * Starts at 1, so closing the window by any route other than the print button counts as
	 * cancel.
	 */
	private int dialogResult = 1;

	public AllModulsPrintPreView(Frame owner, int keyCount) {
		super(owner, ResUtil.ReadString(AppGlobals.appResource, "PrintPreViewTitle"), true);
		this.keyCount = keyCount;
	}

	public void setMetricsParam(FontMetrics currentMetr, int maxString) {
		fontMetrics = currentMetr;
		maxFktTextWidth = maxString;
	}

	/**
	 * zeigt den Dialog modal
	 * @param captions Modulnamen, data String[Tasten][Ebenen] je Modul, colors Color[] je Modul
	 */
	public void show(Vector captions, Vector data, Vector colors) {
		JTabbedPane tabs = new JTabbedPane();
		// captions, data and colors are read at the same index, so data and colors need at least
		// as many entries as captions.
		modulViews = new ModulPrintPreView[captions.size()];
		for (int i = 0; i < modulViews.length; i++) {
			modulViews[i] = new ModulPrintPreView(keyCount);
			modulViews[i].setMetricsParam(fontMetrics, maxFktTextWidth);
			// Each data entry must be a String[][] and each colors entry a Color[], or the casts
			// fail.
			modulViews[i].setKeyLabels((String[][]) data.elementAt(i), true);
			modulViews[i].setLayerColor((Color[]) colors.elementAt(i));
			tabs.addTab((String) captions.elementAt(i), modulViews[i]);
		}
		JButton drucken = new JButton(AuerDialog.OK_OPTION.getLabel());
		drucken.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// zu lange Texte werden beim Druck gekuerzt: nachfragen
				for (int i = 0; i < modulViews.length; i++)
					if (modulViews[i].isThereAnyOversizedFktText()) {
						// A non-zero answer aborts and leaves the dialog open; zero goes on to
						// print.
						if (ShowDialogs.DescribtionTooLongMessage() != 0)
							return;
						// One question covers all modules, so the search stops at the first
						// oversized text.
						break;
					}
				close(0);
			}
		});
		JButton abbrechen = new JButton(AuerDialog.CANCEL_OPTION.getLabel());
		abbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(1);
			}
		});
		JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		knoepfe.add(drucken);
		knoepfe.add(abbrechen);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(knoepfe, BorderLayout.SOUTH);
		// Enter in the dialog triggers the print button.
		getRootPane().setDefaultButton(drucken);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void close(int result) {
		dialogResult = result;
		dispose();
	}

	public int getDialogResult() {
		return dialogResult;
	}

	/** die (ggf. vom Benutzer geänderten) Texte je Modul als String[][] */
	public Vector getDataVector() {
		// Before show has run, modulViews is empty and the result is an empty vector.
		Vector data = new Vector(modulViews.length);
		for (int i = 0; i < modulViews.length; i++)
			data.addElement(modulViews[i].getKeyLabels());
		return data;
	}
}
