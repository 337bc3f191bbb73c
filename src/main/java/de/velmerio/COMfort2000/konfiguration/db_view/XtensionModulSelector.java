/*
 * Builds a row of radio buttons, one for the housing and one per extension module, all in one
 * ButtonGroup and all reporting to the caller's listener. The constructor picks the housing image
 * from the device name, sets the left-to-right order of the modules from the module count and the
 * tele-module flag, and preselects the current module. getRadioButton supplies each module button
 * with its device-specific images. Listeners tell the buttons apart by component name: GEHAEUSE
 * for the housing, the decimal module index for the rest.
 */
package de.velmerio.COMfort2000.konfiguration.db_view;

import de.velmerio.COMfort2000.COMfort2000Main;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.util.ObjectSizing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Auswahlleiste mit Gehäuse- und Tastenblock-Buttons der Xtension-Module
 */

public class XtensionModulSelector extends JPanel {
	/**
	 * Device name given to the constructor; it is set before any module button is made because
	 * getRadioButton reads it.
	 */
	private String propertieDevice = null;

	/**
	 * Component name of the housing button, compared by listeners to tell it apart from the module
	 * buttons.
	 */
	public static String GEHAEUSE = "GEHAEUSE";


	public XtensionModulSelector(int currModul, int modulCount, boolean hasTeleModule, String deviceName, ActionListener actionListener) {
		super(new GridBagLayout());

		GridBagConstraints constr = new GridBagConstraints();
		constr.anchor   = GridBagConstraints.WEST;
		constr.fill     = GridBagConstraints.NONE;
		constr.weightx  = 0.0;
		constr.weighty  = 0.0;
		constr.insets = new Insets(0,0,0,0);
		constr.gridy = 0;
		constr.gridx = 0;

		ButtonGroup group = new ButtonGroup();

		String imagePrefix = AppGlobals.imagesPrefix +"modulauswahl/";
		JRadioButton button;
		// Generic housing image, kept when the device name is null or matches none of the names
		// below; 1500 and 1100 share one image.
		String nameOfGuf = imagePrefix + "gehaeuse.gif";

		this.propertieDevice = deviceName;

		if(propertieDevice != null) {
			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1500) ||
			   propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1100)) {
				nameOfGuf = imagePrefix + "gehaeuse1500.gif";
			}

			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600)) {
				nameOfGuf = imagePrefix + "gehaeuse1600.gif";
			}

			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600)) {
				nameOfGuf = imagePrefix + "gehaeuse2600.gif";
			}

			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400)) {
				nameOfGuf = imagePrefix + "gehaeuse1400.gif";
			}

			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200)) {
				nameOfGuf = imagePrefix + "gehaeuse1200.gif";
			}
		}

		// The same URL is passed for all three image parameters, unlike the module buttons, which
		// get plain, dwn_ and ovr_ variants.
		button = ObjectSizing.getRadioButtonSized( ResUtil.getResourceURL(nameOfGuf),
						ResUtil.getResourceURL(nameOfGuf),
						ResUtil.getResourceURL(nameOfGuf),"", true);
		button.setBorder(new EmptyBorder(0,0,0,0));
		button.addActionListener(actionListener);
		button.setName(GEHAEUSE);

		// An out-of-range current module falls back to module 0, and the count is capped at 7.
		if (currModul > modulCount)
			currModul = 0;

		if (modulCount > 7)
			modulCount = 7;

		int[] modOrder;
		// modOrder lists module indexes from left to right; with a tele module the pairs run in
		// reverse and module 0 comes last. Counts of 3, 5 and 7 have their own orders; any other
		// count uses the single entry {0}.
		switch (modulCount) {
			case 3: if (hasTeleModule)
				modOrder = new int[]{1,2,0};
							else
								modOrder = new int[]{0,1,2};
							break;
			case 5: if (hasTeleModule)
								modOrder = new int[]{3,4,1,2,0};
							else
                    modOrder = new int[]{0,1,2,3,4};
							break;
			case 7: if (hasTeleModule)
                    modOrder = new int[]{5,6,3,4,1,2,0};
							else
                    modOrder = new int[]{0,1,2,3,4,5,6};
							break;
			default: modOrder = new int[]{0};
		}

		// The housing button goes directly before module 0. Example: 5 modules with a tele module
		// give 3, 4, 1, 2, housing, 0; without one they give housing, 0, 1, 2, 3, 4. A count of 0
		// leaves the row empty.
		for(int i=0; i < modulCount; i++) {
			// Das Gehäuse steht vor dem ersten Tastenblock
			if (modOrder[i] == 0) {
				group.add(button);
				this.add(button, constr);
				constr.gridx++;
			}
			JRadioButton modulButton = getRadioButton(modOrder[i],imagePrefix);
			modulButton.addActionListener(actionListener);
			group.add(modulButton);
			// gridx is advanced before each module button is added, which leaves unused columns;
			// GridBagLayout gives empty columns no width, so only the order of the buttons shows.
			constr.gridx++;
			this.add(modulButton, constr);
      // Only a module button can be preselected; the housing button starts unselected.
      if (currModul == modOrder[i])
       group.setSelected(modulButton.getModel(), true);
		}
	}

	/**
	 * Picks three image URLs for the module index; the number in each file name is index + 1. For
	 * 1500, 1100 and 1600 only module 0 gets device images, and their other modules fall through
	 * to the generic images; 2600 and 1400/1200 use their own images for every module. The
	 * component name is the decimal index, which the listener parses back.
	 */
	private JRadioButton getRadioButton(int index, String imagePrefix) {
		JRadioButton button;
		if(propertieDevice != null &&
		   (propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1500) ||
		    propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1100) ||
		    propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600)) &&
		    index == 0) {

			if(propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1600)) {
				button = ObjectSizing.getRadioButtonSized(
							ResUtil.getResourceURL(imagePrefix +"tastenblock1600_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"dwn_tastenblock1600_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"ovr_tastenblock1600_"+ (index+1) + ".gif"),"", true);
			}
			else {
				// 1500 and 1100 share the 1500 images, whose dwn and ovr file names put 1500 in
				// the prefix rather than after tastenblock.
				button = ObjectSizing.getRadioButtonSized(
							ResUtil.getResourceURL(imagePrefix +"tastenblock1500_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"dwn1500_tastenblock_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"ovr1500_tastenblock_"+ (index+1) + ".gif"),"", true);
			}
		}
		else if(propertieDevice != null && propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_2600)) {
			button = ObjectSizing.getRadioButtonSized(
							ResUtil.getResourceURL(imagePrefix +"tastenblock2600_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"dwn_tastenblock2600_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"ovr_tastenblock2600_"+ (index+1) + ".gif"),"", true);
		}
		else if(propertieDevice != null &&
			  (propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1400) ||
		     propertieDevice.equals(COMfort2000Main.PROP_DEV_NAME_COMFORTEL_1200))) {
			button = ObjectSizing.getRadioButtonSized(
							ResUtil.getResourceURL(imagePrefix +"tastenblock1400_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"dwn_tastenblock1400_"+ (index+1) + ".gif"),
							ResUtil.getResourceURL(imagePrefix +"ovr_tastenblock1400_"+ (index+1) + ".gif"),"", true);
		}
		else {
				button = ObjectSizing.getRadioButtonSized(
								ResUtil.getResourceURL(imagePrefix +"tastenblock_"+ (index+1) + ".gif"),
								ResUtil.getResourceURL(imagePrefix +"dwn_tastenblock_"+ (index+1) + ".gif"),
								ResUtil.getResourceURL(imagePrefix +"ovr_tastenblock_"+ (index+1) + ".gif"),"", true);
		}

		button.setBorder(new EmptyBorder(0,0,0,0));
		button.setName(""+index);
		return button;
	}

}
