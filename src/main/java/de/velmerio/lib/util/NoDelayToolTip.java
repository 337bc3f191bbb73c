package de.velmerio.lib.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ToolTipManager;

/** Shows the tool tip text of its components at once when the mouse enters them. */
public class NoDelayToolTip extends MouseAdapter {
	private Popup popup;

	public void registerComponent(JComponent component) {
		// Taken off the shared manager so the delayed standard tip does not appear as well.
		ToolTipManager.sharedInstance().unregisterComponent(component);
		component.addMouseListener(this);
	}

	/** Moves the tip's screen position; by default it appears below the mouse pointer. */
	public void setYOffset(Point location) {
		location.y += 20;
	}

	public void mouseEntered(MouseEvent e) {
		// Hides an earlier tip first, so at most one popup is open.
		hideTip();
		JComponent component = (JComponent) e.getSource();
		// Asked with the event, so components whose tip depends on the position give the text for
		// the pointer.
		String text = component.getToolTipText(e);
		if (null == text || 0 == text.length()) {
			return;
		}
		JToolTip tip = component.createToolTip();
		tip.setTipText(text);
		Point location = e.getLocationOnScreen();
		setYOffset(location);
		// The popup takes screen coordinates, which is why the event's screen location is used.
		popup = PopupFactory.getSharedInstance().getPopup(component, tip, location.x, location.y);
		popup.show();
	}

	public void mouseExited(MouseEvent e) {
		hideTip();
	}

	public void mousePressed(MouseEvent e) {
		hideTip();
	}

	private void hideTip() {
		if (null != popup) {
			popup.hide();
			popup = null;
		}
	}
}
