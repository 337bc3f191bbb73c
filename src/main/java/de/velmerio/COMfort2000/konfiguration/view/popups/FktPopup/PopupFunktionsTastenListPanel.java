/*
 * Single-selection list of function codes shown by their function names. It notifies the given
 * listener when the user releases a click on the list or presses Enter, provided a row is
 * selected. The listener gets an event whose source is this panel and no command, and it reads the
 * choice through getSelectedCode. Codes are kept boxed as Integer, so the model, the selection and
 * setSelectedCode compare by value.
 */
package de.velmerio.COMfort2000.konfiguration.view.popups.FktPopup;

import de.velmerio.COMfort2000.Database.comfortel.Funktionsliste;
import de.velmerio.lib.resutil.AppGlobals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Liste der Funktionen, aus der eine Funktion fuer eine Taste gewaehlt wird (Klick oder Enter)
 */
public class PopupFunktionsTastenListPanel extends JPanel {

	private final JList liste;

	public PopupFunktionsTastenListPanel(int[] fktCodes, final ActionListener auswahl) {
		super(new BorderLayout());
		// Boxes the codes because the list needs an object array; the order stays as given and
		// sets the display order.
		Integer[] codes = new Integer[fktCodes.length];
		for (int i = 0; i < codes.length; i++)
			codes[i] = fktCodes[i];
		liste = new JList(codes);
		liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Shows up to 20 rows before scrolling; with 5 codes the list is 5 rows tall.
		liste.setVisibleRowCount(Math.min(codes.length, 20));
		liste.setCellRenderer(new DefaultListCellRenderer() {
			// Only the displayed text becomes the function name; the list value stays the Integer
			// code.
			public Component getListCellRendererComponent(JList l, Object code, int index, boolean sel, boolean focus) {
				return super.getListCellRendererComponent(l,
						Funktionsliste.getFunctionName(AppGlobals.docResource, (Integer) code), index, sel, focus);
			}
		});
		liste.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Clicks that leave no selection, such as on an empty list, do not notify the
				// listener.
				if (liste.getSelectedIndex() >= 0)
					auswahl.actionPerformed(new ActionEvent(PopupFunktionsTastenListPanel.this, 0, null));
			}
		});
		liste.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && liste.getSelectedIndex() >= 0)
					auswahl.actionPerformed(new ActionEvent(PopupFunktionsTastenListPanel.this, 0, null));
			}
		});
		add(new JScrollPane(liste), BorderLayout.CENTER);
	}

	/** Gewaehlter Funktionscode, -1 wenn keiner */
	public int getSelectedCode() {
		Object code = liste.getSelectedValue();
		// The list holds only Integers, so the cast holds; -1 stands for no selection.
		return code == null ? -1 : ((Integer) code).intValue();
	}

	public void setSelectedCode(int fktCode) {
		// A code not found in the list clears the selection, so getSelectedCode then returns -1. A
		// found code is selected and scrolled into view.
		liste.setSelectedValue(Integer.valueOf(fktCode), true);
	}

	/** Angebotene Funktionscodes */
	public int[] getFktCodes() {
		// Reads the codes back from the list model in display order.
		int[] codes = new int[liste.getModel().getSize()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = (Integer) liste.getModel().getElementAt(i);
		return codes;
	}
}
