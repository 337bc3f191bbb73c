/*
 * Answer whose value is an image icon. The icon is preloaded from the ImageUp resource under the
 * application's image prefix and can be replaced later.
 */
package de.velmerio.lib.database.answers;

import de.velmerio.lib.database.Answer;
import de.velmerio.lib.database.info.ElementInfo;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Bild als Antwort; Vorgabe ist das Bild ImageUp
 */
public class ImageAnswer extends Answer {

	protected ImageIcon image;

	public ImageAnswer(ElementInfo info) {
		super(info);
		// If the resource is not found, the image stays null and getWidth returns 0.
		URL url = ResUtil.getResourceURL(AppGlobals.imagesPrefix + info.ImageUp);
		if (null != url) image = new ImageIcon(url);
	}

	public ImageIcon getImage() {
		return image;
	}

	public void setImage(ImageIcon image) {
		this.image = image;
	}

	public int getWidth() {
		return (null == image) ? 0 : image.getIconWidth();
	}
}
