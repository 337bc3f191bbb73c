package de.velmerio.lib.action;

import java.awt.event.ActionEvent;

/** Loads a firmware file into the phone (FlashLoaderDialog / FlashLoaderX600Dialog). */
public class FlashLoadAction extends EtsAction {
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("firmware load: file choice, connection and FlashLoaderDialog (issue 13)");
	}
}
