package de.velmerio.lib.etsapp;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/** Splash window showing the start image in the middle of the screen until it is disposed. */
public class StartImageWin extends JWindow {

	public StartImageWin(URL image) {
		// Without an image the window stays empty.
		if (null != image) {
			getContentPane().add(new JLabel(new ImageIcon(image)));
		}
		pack();
		// With null the window is centred on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
