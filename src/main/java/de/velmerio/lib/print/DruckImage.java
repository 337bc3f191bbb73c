package de.velmerio.lib.print;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/** Klasse fuer das Druckobjekt Bild */
public class DruckImage {

	private int SeitenBreite = 0;
	private int SeitenHoehe = 0;
	private int DruckBreite = 0;
	private int DruckHoehe = 0;
	private int DruckPosX = 0;
	private Image DruckBild = null;

	private Frame PARENT = null;
	private MediaTracker mt;

	// Konstanten fuer die Methode scaleProportional()
	public final static int SCALE_WIDTH = 1; // Konstante fuer scaleProportional: 1 -> auf Breite skalieren
	public final static int SCALE_HEIGTH = 2; // Konstante fuer scaleProportional: 2 -> auf Hoehe skalieren

	/**
	 * parent must be non-null: it supplies the toolkit and the MediaTracker for every setDruckBild
	 * call.
	 */
	public DruckImage(Frame parent, int pageWidth, int pageHeight) {
		SeitenBreite = pageWidth;
		SeitenHoehe = pageHeight;
		PARENT = parent;
	}

	/**
	 * Setzen des Basismaterials fuer das Objekt Bild
	 * @param _ImageFilePath : String mit vollstaendigem Pfad und Dateinamen zum Image
	 */
	public boolean setDruckBild(String _ImageFilePath) {
		boolean retVal = false;
		if (null != _ImageFilePath) {
			// Returns false for a null path without touching the current image.
			retVal = setDruckBild(PARENT.getToolkit().getImage(_ImageFilePath));
		}
		return retVal;
	}

	/**
	 * Setzen des Basismaterials fuer das Objekt Bild
	 * @param _ImageUrl : URL zum Image
	 */
	public boolean setDruckBild(URL _ImageUrl) {
		boolean retVal = false;
		if (null != _ImageUrl) {
			retVal = setDruckBild(PARENT.getToolkit().getImage(_ImageUrl));
		}
		return retVal;
	}

	/**
	 * Setzen des Basismaterials fuer das Objekt Bild
	 * @param _Image : Image, welches als Druckbasis dienen soll
	 */
	public boolean setDruckBild(Image _Image) {
		boolean retVal = false;
		if (null != _Image) {
			// The image is replaced before loading is checked, so it remains set even when false
			// is returned.
			DruckBild = _Image;
			// The tracker is created once and reused. waitForAll therefore also waits on images
			// added by earlier calls.
			if (null == mt) {
				mt = new MediaTracker(PARENT);
			}
			synchronized (mt) {
				mt.addImage(DruckBild, 1);
				try {
					// Blocks until loading finishes or fails. A failed load shows as negative
					// width or height.
					mt.waitForAll();
					// Bild konnte nicht geladen werden
					if (DruckBild.getWidth(PARENT) < 0 || DruckBild.getHeight(PARENT) < 0) {
						return false;
					}
					// Breite auf maximale Seitenbreite setzen, falls Breite des Bildes
					// groesser als Seitenbreite ist.
					if (DruckBild.getWidth(PARENT) > SeitenBreite) {
						// Width is clamped without adjusting height, so the aspect ratio can
						// change.
						DruckBreite = SeitenBreite; // Breite des Druckbildes ist Seitenbreite
					}
					else {
						DruckBreite = DruckBild.getWidth(PARENT); // Breite des Druckbildes ist Bildbreite
					}
					// Hoehe auf maximale Seitenhoehe setzen, falls Hoehe des Bildes
					// groesser als Seitenhoehe ist. Hoehe des Druckbildes darf max. 80 % von
					// Seitenhoehe einnehmen.
					if (DruckBild.getHeight(PARENT) > SeitenHoehe) {
						// Only images taller than the page are cut to 80 %. For example, page 1000
						// makes an image of 1200 print at 800, while one of 900 stays 900.
						DruckHoehe = (int) (SeitenHoehe * 0.8);
					}
					else {
						DruckHoehe = DruckBild.getHeight(PARENT);
					}
					// PosX des Druckbildes berechnen (mittig unter Ueberschrift)
					DruckPosX = (SeitenBreite - DruckBreite) / 2;
					// DruckPosX is computed only in this method, e.g. page 600 and width 400 give
					// 100. Later width changes leave it as set here.
					retVal = true;
				}
				catch (Exception e) {
					// einfach anzeigen
					e.printStackTrace();
				}
			}
		}
		return retVal;
	}

	/**
	 * Setzen der Druckbildbreite, falls die Proportionen nicht eingehalten werden sollen.
	 * @param _druckBreite: Breite in Pixel, auf die der Druckbereich skaliert werden soll
	 */
	public boolean setDruckBreite(int _druckBreite) {
		boolean retVal = false;
		if (_druckBreite > 0) { // Zahl groesser Null
			// Breite auf maximale Seitenbreite setzen, falls Breite 
			// groesser als Seitenbreite ist.
			if (_druckBreite > SeitenBreite) {
				DruckBreite = SeitenBreite; // Breite des Druckbildes ist Seitenbreite
			}
			else {
				DruckBreite = _druckBreite; // Breite des Druckbildes ist _druckBreite
			}
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Setzen der Druckbildhoehe, falls die Proportionen nicht eingehalten werden sollen.
	 * @param _druckHoehe: Hoehe in Pixel, auf die der Druckbereich skaliert werden soll
	 */
	public boolean setDruckHoehe(int _druckHoehe) {
		boolean retVal = false;
		if (_druckHoehe > 0) { // Zahl groesser Null
			// Hoehe auf maximale Seitenhoehe setzen, falls Hoehe 
			// groesser als Seitenhoehe ist.
			if (_druckHoehe > SeitenHoehe) {
				DruckHoehe = SeitenHoehe; // Hoehe des Druckbildes ist Seitenhoehe
			}
			else {
				DruckHoehe = _druckHoehe; // Hoehe des Druckbildes ist _druckHoehe
			}
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Rueckgabe des Bildes. Dient der Ausgabe auf den Drucker.
	 */
	public Image getDruckBild() {
		return DruckBild;
	}

	/**
	 * Rueckgabe der berechneten Hoehe des Bildes. Dient der Ausgabe auf den Drucker.
	 */
	public int getDruckHoehe() {
		return DruckHoehe;
	}

	/**
	 * Rueckgabe der berechneten Breite des Bildes. Dient der Ausgabe auf den Drucker.
	 */
	public int getDruckBreite() {
		return DruckBreite;
	}

	/**
	 * Rueckgabe der berechneten X-Position des Bildes. Dient der Ausgabe auf den Drucker.
	 */
	public int getDruckPosX() {
		return DruckPosX;
	}

	/**
	 * Proportionales Skalieren des Bildes, zu welchem nur eine Dimension angegeben wurde. Sichergestellt wird, dass
	 * die berechnete andere Dimension nicht groesser als die Seitenbreite/-hoehe ist.
	 * @param _ref: Wert, auf den umgerechnet werden soll.
	 * @param _dimension: SCALE_WIDTH (1) oder SCALE_HEIGTH (2)
	 */
	public void scaleProportional(int _ref, int _dimension) {
		// Needs a loaded image. With _ref <= 0 or an unknown _dimension nothing changes.
		if (DruckBild == null) return;
		if (_dimension == SCALE_WIDTH) {
			if (setDruckBreite(_ref)) {
				// Height follows the new width, e.g. 400x300 scaled to width 200 gives 150. The
				// setter caps it at the full page height.
				setDruckHoehe((int) (((DruckBild.getHeight(PARENT) * getDruckBreite()) / DruckBild.getWidth(PARENT)) + 0.5));
			}
		}
		else if (_dimension == SCALE_HEIGTH) {
			if (setDruckHoehe(_ref)) {
				// Width follows the new height and is capped at the page width by the setter.
				setDruckBreite((int) (((DruckBild.getWidth(PARENT) * getDruckHoehe()) / DruckBild.getHeight(PARENT)) + 0.5));
			}
		}
	}
}
