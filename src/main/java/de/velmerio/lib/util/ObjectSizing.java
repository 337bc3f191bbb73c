/*
 * Builds image buttons and panels whose preferred, minimum, maximum and current sizes all equal
 * one size, so layouts neither stretch nor shrink them. The button factories set their pressed,
 * selected and rollover icons, then hand off to sized(). sized() installs the main icon, removes
 * border, fill and margin, and pins the size to the icon's pixel size.
 */
package de.velmerio.lib.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Buttons and panels sized exactly to their images (the key and module pictures of the views). */
public final class ObjectSizing {

	private ObjectSizing() {
	}

	/**
	 * A null URL gives a null icon instead of failing, and size() turns that into 0 by 0.
	 */
	private static ImageIcon icon(URL url) {
		return (null == url) ? null : new ImageIcon(url);
	}

	private static Dimension size(ImageIcon icon) {
		return (null == icon) ? new Dimension(0, 0) : new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}

	public static Dimension getImageDimension(URL url) {
		return size(icon(url));
	}

	/** Button showing image, and pressedImage while pressed (and, with rollover, under the mouse). */
	public static JButton getButtonSized(URL image, URL pressedImage, boolean rollover) {
		JButton button = new JButton();
		ImageIcon pressed = icon(pressedImage);
		// Without a pressed image the button keeps its default pressed look; the rollover flag is
		// still applied below.
		if (null != pressed) {
			button.setPressedIcon(pressed);
			if (rollover) {
				button.setRolloverIcon(pressed);
			}
		}
		button.setRolloverEnabled(rollover);
		return sized(button, image);
	}

	/** Radio button with its normal, pressed/selected and rollover image and a text over it. */
	public static JRadioButton getRadioButtonSized(URL image, URL pressedImage, URL rolloverImage, String text,
			boolean rollover) {
		JRadioButton button = new JRadioButton(text);
		ImageIcon pressed = icon(pressedImage);
		button.setPressedIcon(pressed);
		button.setSelectedIcon(pressed);
		button.setRolloverIcon(icon(rolloverImage));
		button.setRolloverSelectedIcon(pressed);
		button.setRolloverEnabled(rollover);
		button.setHorizontalTextPosition(JRadioButton.CENTER);
		button.setVerticalTextPosition(JRadioButton.CENTER);
		return sized(button, image);
	}

	/**
	 * Border, content fill and margin are removed so only the image is painted and the button's
	 * bounds are the icon's width and height.
	 */
	private static <B extends AbstractButton> B sized(B button, URL image) {
		ImageIcon icon = icon(image);
		button.setIcon(icon);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		Dimension size = size(icon);
		button.setPreferredSize(size);
		button.setMinimumSize(size);
		button.setMaximumSize(size);
		button.setSize(size);
		return button;
	}

	public static void setPanelSize(JPanel panel, Dimension size) {
		panel.setPreferredSize(size);
		panel.setMinimumSize(size);
		panel.setMaximumSize(size);
		panel.setSize(size);
	}
}
