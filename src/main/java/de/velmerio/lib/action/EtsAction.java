package de.velmerio.lib.action;

import de.velmerio.lib.etsapp.EtsApp;
import de.velmerio.lib.konfigwnd.KonfigWnd;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the menu and toolbar commands. initAction(cmd) reads from AppRes the label "<cmd>Label",
 * the tooltip "<cmd>Tip" and the toolbar icons "<cmd>Image", "<cmd>RolloverImage", "<cmd>PressedImage"
 * (files in the images folder); the command name is the action's DEFAULT value.
 */
public abstract class EtsAction extends AbstractAction {
	/**
	 * Each icon is null when its key or its image file is missing.
	 */
	public Icon defaultIcon;
	public Icon ROLLOVERICON;
	public Icon PRESSEDICON;
	protected String commandName;
	protected String param;

	public void initAction(String commandName) {
		this.commandName = commandName;
		// DEFAULT holds the bare command name, not the label.
		putValue(DEFAULT, commandName);
		putValue(NAME, ResUtil.ReadString(AppGlobals.appResource, commandName + "Label"));
		putValue(SHORT_DESCRIPTION, ResUtil.ReadString(AppGlobals.appResource, commandName + "Tip"));
		defaultIcon = readIcon(commandName + "Image");
		ROLLOVERICON = readIcon(commandName + "RolloverImage");
		PRESSEDICON = readIcon(commandName + "PressedImage");
	}

	/** The image named by AppRes key (a file in the images folder), or null. */
	protected static Icon readIcon(String key) {
		String name = ResUtil.ReadString(AppGlobals.appResource, key);
		// Two nulls are possible: the key has no value, or the file is not found in the images
		// folder.
		URL url = (null == name) ? null : ResUtil.getResourceURL(AppGlobals.imagesPrefix + name);
		return (null == url) ? null : new ImageIcon(url);
	}

	/** The "%s" argument of a command-line option (AppRes "Parameter_<option>"). */
	public void setParam(String param) {
		this.param = param;
	}

	/** Commits the edits of the page shown in the active configuration window. */
	public static void saveView() {
		// Only configuration windows commit edits. Any other child, or none, leaves nothing to do.
		MdiChild child = getApp().getActiveChild();
		if (child instanceof KonfigWnd) {
			((KonfigWnd) child).saveView();
		}
	}

	protected static EtsApp getApp() {
		// AppGlobals.appWindow must be an EtsApp, or this cast fails.
		return (EtsApp) AppGlobals.appWindow;
	}
}
