/*
 * Main window of a multi-document configuration program. It starts up in a fixed order:
 * initApplication fills the shared AppGlobals (application name and package from the launching
 * class, properties file, language, resource bundles), then etsAppInit builds the look and feel,
 * menus, toolbar, child types, help and transfer managers. Menus, toolbar and command-line
 * switches are all built from resource keys that name Action classes, and one Action per key is
 * shared through the commands table. Loading and saving go to a device or external device through
 * EtsTransferManager, or to a file through FileTransferManager. Device transfers finish later
 * through loadingFinished, which opens the loaded window, can defer closing the application, and
 * clears AppGlobals.loadsaveInProgress.
 */
package de.velmerio.lib.etsapp;

import de.velmerio.lib.action.AboutAction;
import de.velmerio.lib.action.EtsAction;
import de.velmerio.lib.action.LoadAction;
import de.velmerio.lib.database.info.InfoPreloader;
import de.velmerio.lib.dialog.AuerJOptionPane;
import de.velmerio.lib.dialog.ShowStackTrace;
import de.velmerio.lib.etsmdi.EtsMdiChildInfo;
import de.velmerio.lib.etsmdi.EtsMdiDocument;
import de.velmerio.lib.etsmdi.EtsMdiParent;
import de.velmerio.lib.etsmdi.ViewInfo;
import de.velmerio.lib.help.Help;
import de.velmerio.lib.help.TipsAndTricks;
import de.velmerio.lib.mdi.MdiChild;
import de.velmerio.lib.mdi.MdiChildInfo;
import de.velmerio.lib.mdi.MdiDocument;
import de.velmerio.lib.mdi.MdiFileImporter;
import de.velmerio.lib.optionwnd.BaseEtsFinishedListener;
import de.velmerio.lib.optionwnd.BaseEtsListener;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.DebugPrintStream;
import de.velmerio.lib.resutil.ResClassUtil;
import de.velmerio.lib.resutil.ResUtil;
import de.velmerio.lib.transfer.TransferListener;
import de.velmerio.lib.ui.dialog.NewDialog;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.LanguageSettings;
import de.velmerio.lib.util.OperationSystemInfo;
import de.velmerio.lib.util.WaitCursor;
import de.velmerio.lib.util.WindowPositionUtil;
import de.velmerio.lib.workertask.BackgroundTask;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Registers itself as the finished listener of every device load and save, so the end of each
 * asynchronous transfer comes back through loadingFinished.
 */
public class EtsApp extends EtsMdiParent implements BaseEtsFinishedListener {
	private static final long serialVersionUID = -5422835800425297655L;

	/**
	 * Prefix that getMnemonic strips from a two-character mnemonic value, so "&F" becomes "F".
	 */
	private final char MNEMONICCHAR = '&';
	/**
	 * Set once any toolbar button gets a text label. The logo button then gets a blank text placed
	 * below its icon, so it lines up with the labelled buttons.
	 */
	private boolean existButtonText = false;

	/**
	 * Chooses help.pack() over help.validate() in createHelp.
	 */
	private boolean packFrame = false;


	protected boolean newCondition = false;

	/**
	 * -1 means no preset. loadChild(int) stores a mode here, and loadChild(String, boolean) takes
	 * it once and resets it to -1, so a later load shows the mode dialog again.
	 */
	private int presetLoadMode = -1;

	/**
	 * Set when closing had to wait for a device save to finish. doLoadingFinished calls
	 * RequestAppClose again after a successful transfer. It clears this flag on failure, on a
	 * failed post-load or when the sequence-save dialog is dismissed, so the window then stays
	 * open.
	 */
	private boolean terminateApp = false;

	/**
	 * saveChild sets this for save modes 0 and 2, the device modes. RequestAppClose clears it
	 * before asking the user and reads it afterwards to learn whether an asynchronous device save
	 * was started.
	 */
	protected boolean saveDeviceIsPbx = false;

	/**
	 * Maps each action's "Default" value to its Action, so the menu, the toolbar, the recent-files
	 * list and activateAction share one instance per key.
	 */
	protected Hashtable commands;
	/**
	 * Action keys from the resource "OpenDocActivate". activeChildChanged enables these only while
	 * a child window is active.
	 */
	private Vector openDocVec;

	protected EtsTransferManager etsTransferManager = null;
	protected FileTransferManager fileTransferManager = null;
	/**
	 * Document and child type of a device load in progress. loadChild fills them from the transfer
	 * manager, doLoadingFinished turns them into a window and clears them, and saveChild nulls
	 * them so the end of a save opens nothing.
	 */
	protected EtsMdiDocument loadProcessDocument = null;
	protected MdiChildInfo loadProcessChildInfo = null;

	/**
	 * Resource key whose value picks where console output goes: DebugToFile writes to a file,
	 * DebugView wraps the file in a DebugPrintStream.
	 */
	private static final String DebugFream = "DebugFream";
	private static final String DebugToFile = "DebugToFile";
	private static final String DebugFileName = "DebugFileName";
	private static final String DebugView = "DebugView";
	private static final String ImageDir = "Images";
	private static final String HelpDir = "helpText";
	protected static final String HelpStartPage = "StartSeite.html";
	protected static final String ResourceDir = "ResFiles";
	private static final String ResourceName = "AppRes";
	private static final String LibResourceName = "LibRes";
	private static final String MnemonicSuffix = "Mnemonic";
	protected static final String AcceleratorSuffix = "Accelerator";
	/**
	 * Created by createMenu when a menu lists the token "lastFiles". While it is null,
	 * updateRecentFiles does nothing.
	 */
	protected JMenu lastFilesMenu = null;


	/**
	 * Releases the device transfer connection if the frame is garbage-collected while a transfer
	 * manager exists.
	 */
	protected void finalize() throws Throwable {
		if (etsTransferManager != null)
			etsTransferManager.deInitTransfer();
		super.finalize();
	}


	/**
	 * The class of parent decides where every resource is looked up. For a parent of class
	 * a.b.MyApp, AppGlobals.appName becomes "MyApp" and AppGlobals.appPackageName becomes "a.b".
	 */
	public static void EtsMain(String[] args, Object parent) {

		EtsApp win = new EtsApp();
		win.initApplication(args, parent.getClass());

	}

	/**
	 * Must run before anything else in this class. loadProperties needs appName, defineCountry
	 * needs appPackageName and the loaded properties, and etsAppInit needs appResource.
	 */
	public void initApplication(String[] args, Class<? extends Object> etsClassArg) {
		String name, xx;
		int dotIndex;
		try {
			String Java_version = System.getProperty("java.version");
			if (Java_version.compareTo("1.1.2") < 0) {
				System.out.println("!!!WARNING: Swing must be run with a 1.1.2 or higher " + "version VM!!!");
			}
			AppGlobals.appClass = etsClassArg;
			name = AppGlobals.appClass.getName();
			dotIndex = name.lastIndexOf(".");
			AppGlobals.appName = name.substring(dotIndex + 1);

			xx = name.substring(0, dotIndex);
			AppGlobals.appPackageName = xx;
			// Turns the package into a class-path folder, e.g. "a.b" gives "a/b/Images/", which is
			// prefixed to the image names read from resources.
			AppGlobals.imagesPrefix = AppGlobals.appPackageName + "." + ImageDir + ".";
			AppGlobals.imagesPrefix = AppGlobals.imagesPrefix.replace('.', '/');

			AppGlobals.libImagesPrefix = "de.velmerio.lib.konfigwnd.Images.";
			AppGlobals.libImagesPrefix = AppGlobals.libImagesPrefix.replace('.', '/');

			// Loads the user properties before defineCountry, because a stored "lang" value there
			// overrides both the bundle default and the command line.
			loadProperties();

			defineCountry(args);

			// The bundle is named, for example, "a.b.ResFiles.AppRes". Without it nothing can be
			// labelled, so the process exits with status 1.
			xx = AppGlobals.appPackageName + "." + ResourceDir + "." + ResourceName;
			try {

				AppGlobals.appResource = new CascadedResBundle(xx);
			} catch (MissingResourceException e) {
				System.err.println(xx + ".properties not found");
				System.exit(1);
			}

			{
				// With DebugToFile, output goes to the file named by DebugFileName, or to
				// Debug.txt in the working directory when that key is absent. With DebugView it
				// always goes to Debug.txt through a DebugPrintStream. In both cases System.out
				// and System.err are replaced, and opening the FileOutputStream empties the file
				// at each start.
				String DebugFormStr = ResUtil.ReadString(AppGlobals.appResource, DebugFream);
				File DebugFile;
				String DebugFileNameStr;
				FileOutputStream DebugStream;
				PrintStream DebugPrintStream;

				if (null != DebugFormStr) {
					if (DebugFormStr.equals(DebugToFile)) {
						DebugFileNameStr = ResUtil.ReadString(AppGlobals.appResource, DebugFileName);
						if (null != DebugFileNameStr) {
							DebugFile = new File(DebugFileNameStr);
						} else {
							DebugFile = new File("Debug.txt");
						}
						DebugStream = new FileOutputStream(DebugFile);
						DebugPrintStream = new PrintStream(DebugStream);
						if (null != DebugPrintStream) {
							System.setOut(DebugPrintStream);
							System.setErr(DebugPrintStream);
						}
					} else if (DebugFormStr.equals(DebugView)) {
						DebugFile = new File("Debug.txt");
						DebugStream = new FileOutputStream(DebugFile);
						DebugPrintStream = new DebugPrintStream(DebugStream);
						if (null != DebugPrintStream) {
							System.setOut(DebugPrintStream);
							System.setErr(DebugPrintStream);
						}
					}
				}
			}
			// The splash image, if configured, stays up with a wait cursor while etsAppInit builds
			// and shows the frame, and is disposed afterwards.
			String startupImage = ResUtil.ReadString(AppGlobals.appResource, "StartupImage");
			StartImageWin startImg = null;
			if (null != startupImage && startupImage.length() > 0) {
				startImg = new StartImageWin(ResUtil.getResourceURL(AppGlobals.imagesPrefix + startupImage));
				startImg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			// Registered before etsAppInit calls show(), so windowOpened runs on the first opening
			// and can handle tips and the /load arguments.
			addWindowListener(new OpenedWindowAdapter(args));
			etsAppInit(args);
			if (null != startImg) {
				startImg.dispose();
			}

		} catch (Throwable exception) {
			System.out.println("uncaught exception: " + exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Chooses AppGlobals.propertiesName, then loads it. Where the file separator is "/", the file
	 * is home/.<appName>rc. On Windows it is <appName>.opt in the working directory, unless
	 * home\Documents exists: then it is a per-application folder under Documents, created on first
	 * use. Other systems use home/<appName>.opt.
	 */
	private void loadProperties() {
		try {
			AppGlobals.fileSeparator = System.getProperty("file.separator");
			AppGlobals.lineSeparator = System.getProperty("line.separator");
			AppGlobals.userHomeDir = System.getProperty("user.home");
		} catch (SecurityException secx) {
			System.err.println("System Properties not accessible!");
			System.exit(1);
		}
		if (AppGlobals.fileSeparator.equals("/")) {
			AppGlobals.propertiesName = AppGlobals.userHomeDir + AppGlobals.fileSeparator + "." + AppGlobals.appName
					+ "rc";
		} else {
			String OSNameStr = System.getProperty("os.name").toLowerCase();
			if ((OSNameStr != null) && (OSNameStr.startsWith("win"))) {
				AppGlobals.propertiesName = "." + AppGlobals.fileSeparator + AppGlobals.appName + ".opt";
				File sysVol = new File(AppGlobals.userHomeDir + "\\Documents");
				if (sysVol.exists() && sysVol.isDirectory()) {
					// The first run creates the parent folder and then the application folder.
					// Failures of mkdir are not checked, and propertiesName is switched to the new
					// folder either way.
					File folder = new File(AppGlobals.userHomeDir + "\\Documents\\AppVendor\\" + AppGlobals.appName);
					if (!(folder.exists() && folder.isDirectory())) {
						try {
							new File(AppGlobals.userHomeDir + "\\Documents\\AppVendor").mkdir();
							new File(AppGlobals.userHomeDir + "\\Documents\\AppVendor\\" + AppGlobals.appName).mkdir();
							AppGlobals.propertiesName = AppGlobals.userHomeDir + "\\Documents\\AppVendor\\"
									+ AppGlobals.appName + "\\" + AppGlobals.fileSeparator + AppGlobals.appName
									+ ".opt";

							// copy the bundled device folders into the new user folder
							if (AppGlobals.appName.contains("COMfort")) {
								String ProjectBuiltPath = new File("").getAbsolutePath();

								final Path sourcePath = Paths.get(ProjectBuiltPath + "\\CF1400");
								final Path destinationPath = Paths
										.get(AppGlobals.userHomeDir + "\\Documents\\AppVendor\\" + AppGlobals.appName
												+ "\\CF1400");
								copyRecursiv(sourcePath, destinationPath);

								copyRecursiv(Paths.get(ProjectBuiltPath + "\\CF2500"), Paths
										.get(AppGlobals.userHomeDir + "\\Documents\\AppVendor\\" + AppGlobals.appName
												+ "\\CF2500"));
								copyRecursiv(Paths.get(ProjectBuiltPath + "\\CF2600"), Paths
										.get(AppGlobals.userHomeDir + "\\Documents\\AppVendor\\" + AppGlobals.appName
												+ "\\CF2600"));
							}
						} catch (SecurityException e) {
						}
					} else {
						AppGlobals.propertiesName = AppGlobals.userHomeDir + "\\Documents\\AppVendor\\"
								+ AppGlobals.appName + "\\" + AppGlobals.fileSeparator + AppGlobals.appName + ".opt";
					}
				}
			} else {
				AppGlobals.propertiesName = AppGlobals.userHomeDir + AppGlobals.fileSeparator + AppGlobals.appName
						+ ".opt";
			}
		}

		// A missing or unreadable file, as on the first run, leaves an empty Properties.
		// addDefaultProperties fills in the missing defaults later.
		AppGlobals.appProperties = new Properties();
		try {
			FileInputStream fis = new FileInputStream(AppGlobals.propertiesName);
			AppGlobals.appProperties.load(fis);
			fis.close();
		} catch (Throwable t) {
		}

	}

	/**
	 * Writes the value only if the key is absent, so values read from the user's file always win
	 * over these defaults.
	 */
	private void addDefaultProperty(String Index, String PropValue) {

		if (null == AppGlobals.appProperties.getProperty(Index)) {
			AppGlobals.appProperties.put(Index, PropValue);
		}

	}

	/**
	 * UseOsUI defaults to 1 on Windows and Macintosh and 0 elsewhere. etsAppInit reads it to
	 * choose the system or the cross-platform look and feel.
	 */
	public final void addDefaultProperties() {
		String OSTypStr;
		addDefaultProperty("FrameIconScale", "true");
		addDefaultProperty("FrameIconSize", "16 16");
		OSTypStr = OperationSystemInfo.getOperationSystem();
		if (OSTypStr.equals("WINDOWS")) {
			addDefaultProperty("UseOsUI", "1");
		} else if (OSTypStr.equals("MACINTOSH")) {
			addDefaultProperty("UseOsUI", "1");
		} else if (OSTypStr.equals("LINUX")) {
			addDefaultProperty("UseOsUI", "0");
		} else if (OSTypStr.equals("SOLARIS")) {
			addDefaultProperty("UseOsUI", "0");
		} else {
			addDefaultProperty("UseOsUI", "0");
		}

	}

	/**
	 * Finishes initialization on top of initApplication. The order matters: the commands table
	 * must exist before buildMenu, buildMenu must run before createToolbar so the toolbar reuses
	 * the menu actions, and openDocVec (filled by buildMenu) must exist before activeChildChanged.
	 */
	private void etsAppInit(String[] args) {
		String name, xx;
		int dotIndex;
		BorderLayout layout;
		JPanel p;
		int xSize, ySize, posX, posY;
		String size, pos;

		// Library package names are taken from the ResUtil class. Its name
		// de.velmerio.lib.resutil.ResUtil gives libResUtilPackageName "de.velmerio.lib.resutil"
		// and libPackageName "de.velmerio.lib".
		name = ResUtil.class.getName();
		dotIndex = name.lastIndexOf(".");
		xx = name.substring(0, dotIndex);
		AppGlobals.libResUtilPackageName = xx;
		dotIndex = xx.lastIndexOf(".");
		xx = xx.substring(0, dotIndex);
		AppGlobals.libPackageName = xx;

		AppGlobals.appWindow = this;

		// Exception texts start out sharing the main bundles, both for the application and for the
		// library.
		AppGlobals.appExceptionResource = AppGlobals.appResource;

		xx = AppGlobals.libResUtilPackageName + "." + ResourceDir + "." + LibResourceName;
		try {
			AppGlobals.libResource = new CascadedResBundle(xx);
			AppGlobals.libExceptionResource = AppGlobals.libResource;
		} catch (MissingResourceException e) {
			System.err.println(xx + ".properties not found");
			System.exit(1);
		}

		// The name of the hardware bundle is itself read from the library bundle key
		// HardwareLibResources. A missing bundle ends the process like the others.
		xx = AppGlobals.libResUtilPackageName + "." + ResourceDir + "."
				+ AppGlobals.libResource.getString("HardwareLibResources");
		try {
			AppGlobals.libHWResource = new CascadedResBundle(xx);
		} catch (MissingResourceException e) {
			System.err.println(xx + ".properties not found");
			System.exit(1);
		}

		AppGlobals.loadDebugFlags();

		addDefaultProperties();

		// The selectable languages come from the int array "lang". If it is absent or cannot be
		// read, the only selectable ID is 0.
		int[] langIDs = null;
		try {
			langIDs = ResUtil.ReadIntArray(AppGlobals.appResource, "lang");
		} catch (NullPointerException iEx) {
		}

		if (langIDs == null) {
			langIDs = new int[1];
			langIDs[0] = 0;
		}
		LanguageSettings.setSelectableLanguageIDs(langIDs);
		int useOsUi = ResUtil.ReadInt(AppGlobals.appProperties, "UseOsUI");
		try {

			// With the system look and feel, the fixed fonts from setFonts are applied, and
			// focused table cells get the selection colours so a focused cell looks selected. Any
			// failure here is only printed and leaves the default look and feel.
			if (useOsUi != 0) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				setFonts();
				UIManager.put("Table.focusCellForeground", UIManager.get("Table.selectionForeground"));
				UIManager.put("Table.focusCellBackground", UIManager.get("Table.selectionBackground"));
				UIManager.put("ScrollBar.track", new Color(99, 97, 99));
			} else {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}

			// These are the JDK switches that turn off DirectDraw on Windows and move the menu bar
			// to the macOS screen menu bar.
			System.getProperties().put("sun.java2d.noddraw", "true");
			System.getProperties().put("apple.laf.useScreenMenuBar", "true");
		} catch (Exception exception) {
			System.err.println("Error loading L&F!");
		}

		commands = new Hashtable(29);
		xx = ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle");
		setTitle(xx);
		xx = ResUtil.ReadString(AppGlobals.appResource, "AppWindowImage");
		setIconImage(getToolkit().getImage(ResUtil.getResourceURL(AppGlobals.imagesPrefix + xx)));


		buildMenu();
		layout = new BorderLayout();
		p = new JPanel();
		p.setLayout(layout);

		// The toolbar fills the centre of a panel placed at the north of the content pane, which
		// leaves the rest of the frame to the MDI area.
		p.add((JToolBar) createToolbar(), "Center");
		getContentPane().add(p, BorderLayout.NORTH);


		// Child types must exist before command-line actions are queued, since those actions may
		// create documents.
		createChildInfos();

		checkCommandLineParam(args);

		// No child is open yet, so this disables every OpenDocActivate action before the frame is
		// shown.
		activeChildChanged();
		pack();


		// The stored FrameWidth and FrameHeight override the resource sizes AppWindowXSize and
		// AppWindowYSize. Integer.decode accepts decimal and "0x" hex text.
		xSize = ResUtil.ReadInt(AppGlobals.appResource, "AppWindowXSize");
		ySize = ResUtil.ReadInt(AppGlobals.appResource, "AppWindowYSize");
		size = AppGlobals.appProperties.getProperty("FrameWidth", "" + xSize);
		String heightStr = AppGlobals.appProperties.getProperty("FrameHeight", "" + ySize);
		if (size != null && heightStr != null) {
			setSize(Integer.decode(size).intValue(), Integer.decode(heightStr).intValue());
		}

		// A saved position is used only if both coordinates parse and neither is negative. For
		// example, FramePosX "-8" or "abc" makes WindowPositionUtil choose the position instead.
		pos = AppGlobals.appProperties.getProperty("FramePosX");
		String posYPos = AppGlobals.appProperties.getProperty("FramePosY");
		if ((pos != null) && (posYPos != null)) {

			posX = -1;
			posY = -1;
			try {
				posY = Integer.decode(posYPos);
				posX = Integer.decode(pos);

			} catch (Exception ex) {

			}

			if ((posX < 0) || (posY < 0)) {
				setLocation(WindowPositionUtil.getUsefullPosition(this, null));
			} else {
				posX = Integer.decode(pos).intValue();
				posY = Integer.decode(posYPos).intValue();
				setLocation(posX, posY);
			}

		} else {
			setLocation(WindowPositionUtil.getUsefullPosition(this, null));
		}


		createHelp();
		// Key events must be enabled for processKeyEvent to see F1 on the frame itself.
		enableEvents(AWTEvent.KEY_EVENT_MASK);


		// The transfer managers are created last, after the window is laid out. show() then makes
		// the frame visible, which fires windowOpened.
		etsTransferManager = createEtsTransferManager();
		fileTransferManager = new FileTransferManager(this);

		show();

	}

	/**
	 * Sets a plain 12-point Dialog font for the listed component keys, bold Dialog for internal
	 * frame titles, and SansSerif for tooltips, so widgets look the same whatever the system
	 * default fonts are.
	 */
	public static void setFonts() {

		Font fontCommon = new Font("Dialog", Font.PLAIN, 12);
		Font titleFont = new Font("Dialog", Font.BOLD, 12);
		Font tooltipFont = new Font("SansSerif", Font.PLAIN, 12);

		UIManager.put("Button.font", fontCommon);
		UIManager.put("CheckBox.font", fontCommon);
		UIManager.put("CheckBoxMenuItem.font", fontCommon);
		UIManager.put("ComboBox.font", fontCommon);
		UIManager.put("EditorPane.font", fontCommon);
		UIManager.put("Label.font", fontCommon);
		UIManager.put("List.font", fontCommon);
		UIManager.put("PopupMenu.font", fontCommon);
		UIManager.put("Menu.font", fontCommon);
		UIManager.put("MenuBar.font", fontCommon);
		UIManager.put("MenuItem.font", fontCommon);
		UIManager.put("RadioButton.font", fontCommon);
		UIManager.put("RadioButtonMenuItem.font", fontCommon);
		UIManager.put("OptionPane.font", fontCommon);
		UIManager.put("Panel.font", fontCommon);
		UIManager.put("PasswordField.font", fontCommon);
		UIManager.put("ProgressBar.font", fontCommon);
		UIManager.put("ScrollPane.font", fontCommon);
		UIManager.put("Spinner.font", fontCommon);
		UIManager.put("TabbedPane.font", fontCommon);
		UIManager.put("Table.font", fontCommon);
		UIManager.put("TableHeader.font", fontCommon);
		UIManager.put("TextArea.font", fontCommon);
		UIManager.put("TextField.font", fontCommon);
		UIManager.put("TextPane.font", fontCommon);
		UIManager.put("TitledBorder.font", fontCommon);
		UIManager.put("ToggleButton.font", fontCommon);
		UIManager.put("ToolBar.font", fontCommon);
		UIManager.put("ToolTip.font", tooltipFont);
		UIManager.put("Tree.font", fontCommon);
		UIManager.put("Viewport.font", fontCommon);

		UIManager.put("InternalFrame.titleFont", titleFont);

		UIManager.put("MenuItem.acceleratorFont", fontCommon);
		UIManager.put("OptionPane.messageFont", fontCommon);
		UIManager.put("OptionPane.buttonFont", fontCommon);

	}

	/**
	 * Reads the count AppSupportNumLines and, for each i from 1, instantiates the class named by
	 * AppSupportChild<i> relative to the application package. For i = 2, the keys read are
	 * AppSupportChild2, AppSupportChild2ResFile and AppSupportChild2TxtFile. The last two give
	 * bundle names under ResFiles for an InfoPreloader, which is queued on the background thread.
	 * A class that cannot be found, instantiated or accessed is printed and leaves a null slot in
	 * ChildInfos.
	 */
	protected void createChildInfos() {
		String xx;
		Class<?> childClass;
		String TempStr, TempResFile, TempTxtFile;
		InfoPreloader DefaultLoader;
		int NumLines;

		NumLines = ResUtil.ReadInt(AppGlobals.appResource, "AppSupportNumLines");
		ChildInfos = new EtsMdiChildInfo[NumLines];

		for (int i = 1; i <= NumLines; i++) {

			xx = ResUtil.ReadString(AppGlobals.appResource, "AppSupportChild" + i);
			try {
				childClass = Class.forName(AppGlobals.appPackageName + "." + xx);

				ChildInfos[i - 1] = (EtsMdiChildInfo) childClass.newInstance();

				((EtsMdiChildInfo) ChildInfos[i - 1]).setResourceName("AppSupportChild" + i);

				TempStr = ((EtsMdiChildInfo) ChildInfos[i - 1]).getResourceName();
				TempResFile = ResUtil.ReadString(AppGlobals.appResource, TempStr + "ResFile");
				TempResFile = AppGlobals.appPackageName + "." + ResourceDir + "." + TempResFile;
				TempTxtFile = ResUtil.ReadString(AppGlobals.appResource, TempStr + "TxtFile");
				TempTxtFile = AppGlobals.appPackageName + "." + ResourceDir + "." + TempTxtFile;
				DefaultLoader = new InfoPreloader(TempResFile, TempTxtFile);
				this.addToBackgroundThread(DefaultLoader);
				((EtsMdiChildInfo) ChildInfos[i - 1]).setLoader(DefaultLoader);
			} catch (ClassNotFoundException cnf) {
				System.out.println("MdiChild-Klasse nicht gefunden " + cnf);
			} catch (InstantiationException ie) {
				System.out.println("MdiChild-Klasse konnte nicht instantiert werden " + ie);
			} catch (IllegalAccessException iae) {
				System.out.println("MdiChild-Klasse konnte nicht zugegriffen werden " + iae);
			}
		}
	}


	/**
	 * Handles switches that start with "/" or "-", other than "/load", which windowOpened handles.
	 * Other arguments are ignored here. The switch name is looked up as "Parameter_<name>" and
	 * switches without such a key are skipped, e.g. "/language=en" unless a key
	 * "Parameter_language=en" exists.
	 */
	public void checkCommandLineParam(String[] args) {
		Action cmd;
		String outStr;
		char prefixChar;

		if ((null != args) && (0 < args.length)) {
			if (AppGlobals.isDebugMode) {
				System.out.println("Kommandozeilen-Argumente vorhanden:");
			}
			for (int i = 0; i < args.length; i++) {
				if (AppGlobals.isDebugMode) {
					System.out.println(args[i]);
				}
				if (!args[i].equals("/load")) {
					outStr = args[i];
					prefixChar = args[i].charAt(0);
					if (('/' == prefixChar) || ('-' == prefixChar)) {
						outStr = ResUtil.ReadString(AppGlobals.appResource, "Parameter_"
								+ args[i].substring(1));
						if (null == outStr) {
							continue;
						}
						if (AppGlobals.isDebugMode) {
							System.out.print("Map To ");
							System.out.println(outStr);
						}
					}

					// The mapped value is a token list of action keys. An action comes from the
					// commands table, or is created from "<key>_Class" and initialized, but is not
					// added to the table here.
					if (('/' == prefixChar) || ('-' == prefixChar)) {
						String[] args1 = ResUtil.tokenize(outStr);
						for (int j = 0; j < args1.length; j++) {
							cmd = (Action) commands.get(args1[j]);
							if (null == cmd) {
								outStr = ResUtil.ReadString(AppGlobals.appResource, args1[j] + "_Class");
								if (null != outStr) {
									cmd = (Action) ResClassUtil.getInstanceFromResourceClass(outStr);
									if (cmd instanceof EtsAction) {
										((EtsAction) cmd).initAction(args1[j]);
									}
								}
							}
							if (null != cmd) {
								if (j + 1 < args1.length) {
									// A token "%s" right after an action key is replaced by the
									// next command-line argument and passed to the action with
									// setParam. For example, "-open x.cfg" with Parameter_open =
									// "loadFile %s" gives loadFile the parameter "x.cfg".
									if (args1[j + 1].equals("%s")) {
										if (i + 1 < args.length) {
											args1[j + 1] = args[i + 1];
										}
										if (cmd instanceof EtsAction) {
											((EtsAction) cmd).setParam(args1[j + 1]);
										}
									}
									if (AppGlobals.isDebugMode) {
										System.out.print(" Map-Param 2 changed To ");
										System.out.println(args1[j + 1]);
									}
								}
								// Each resolved action runs as a StartActionTask on the background
								// thread, not directly on the caller's thread.
								addToBackgroundThread(new StartActionTask(cmd));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The language and country start from the SetLanguage bundle chosen for the default locale.
	 * The switches /language=, /country= and /variant= override them, using the text after the
	 * first "=". A stored "lang" property then overrides the language again, so "/language=en" has
	 * no effect when the properties say lang=de.
	 */
	public void defineCountry(String[] args) {
		String xx;
		String variant = null;
		LanguageSettings languageSettings = null;
		ResourceBundle languageBundle = null;
		languageSettings = new LanguageSettings();
		xx = AppGlobals.appPackageName + "." + ResourceDir + ".SetLanguage";
		languageBundle = ResourceBundle.getBundle(xx, Locale.getDefault());
		AppGlobals.sprache = ResUtil.ReadString(languageBundle, "SetLanguage");
		AppGlobals.land = ResUtil.ReadString(languageBundle, "SetCountry");
		for (int i = 0; args != null && i < args.length; i++) {
			if (args[i] != null) {
				if (args[i].startsWith("/language")) {
					int pos = args[i].indexOf("=");
					String ss = args[i].substring(pos + 1);
					AppGlobals.sprache = ss;
				} else if (args[i].startsWith("/country")) {
					int pos = args[i].indexOf("=");
					String ss = args[i].substring(pos + 1);
					AppGlobals.land = ss;
				} else if (args[i].startsWith("/variant")) {
					int pos = args[i].indexOf("=");
					String ss = args[i].substring(pos + 1);
					variant = ss;
				}

			}
		}
		String s = (String) AppGlobals.appProperties.get("lang");
		if (s != null) {
			AppGlobals.sprache = s;
		}

		// An unsupported combination is only reported, and the values are kept.
		if (!languageSettings.setCountryLanguage(AppGlobals.sprache, AppGlobals.land, variant)) {
			System.out.println("Wrong combination of country and language (not supported)");
		}
	}






	/**
	 * F1 acts only when a Help instance exists. With any language other than "de", it opens the
	 * about box instead of help. The event is consumed only in that case, and the superclass
	 * always sees it.
	 */
	protected void processKeyEvent(KeyEvent e) {
		Help help;
		int keycode;
		keycode = e.getKeyCode();
		if (KeyEvent.VK_F1 == keycode) {
			help = Help.getHelp();
			if (help != null) {
				if (!"de".equals(AppGlobals.sprache)) {
					AboutAction ab = new AboutAction();
					ab.displayAboutBox();
				} else {
					help.showHelpWithLastAskURL();
				}
				e.consume();
			}
		}
		super.processKeyEvent(e);
	}

	/**
	 * The help root is a class-path folder plus the language, e.g. package "a.b" and language "de"
	 * give "a/b/helpText/de/". Help resumes at the page last asked for, or at StartSeite.html.
	 */
	protected void initHelpParams() {
		String HelpRootPackageDir, CurrentHelpLocale, IndexFileName, HelpTitle, HelpRootName;
		Help help;
		String xx;

		xx = AppGlobals.appPackageName + "." + HelpDir + ".";
		HelpRootPackageDir = xx.replace('.', '/');

		CurrentHelpLocale = HelpRootPackageDir + AppGlobals.sprache + "/";

		IndexFileName = ResUtil.ReadString(AppGlobals.appResource, "HelpIndexFile");
		HelpTitle = ResUtil.ReadString(AppGlobals.appResource, "HelpTitle");
		HelpRootName = ResUtil.ReadString(AppGlobals.appResource, "HelpRootName");

		help = Help.getHelp();
		if (help != null) {
			String lastUrlStr = help.getLastAskUrlStr();
			if (null == lastUrlStr) {
				lastUrlStr = HelpStartPage;
			}
			help.setHelpParams(CurrentHelpLocale, IndexFileName, lastUrlStr, getIconImage(), HelpTitle,
					HelpRootName);

		}
	}

	/**
	 * Centers the help window on the screen after clamping its size to the screen. With a
	 * 1920x1080 screen and an 800x600 window, the location is (560, 240).
	 */
	public void createHelp() {
		Help help;
		Dimension screenSize, frameSize;


		initHelpParams();
		help = Help.getHelp();
		help.ExpandURL(HelpStartPage);

		if (packFrame) {
			help.pack();
		} else {
			help.validate();
		}

		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frameSize = help.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		help.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		help.showHelp(false);
	}

	/**
	 * Releases both transfer managers and saves the frame position and size into the properties.
	 * The properties file is written before the parent's shutdown runs. getLocationOnScreen
	 * requires the frame to be showing.
	 */
	public void ShutDown() {
		if (etsTransferManager != null) {
			etsTransferManager.deInitTransfer();
		}
		if (fileTransferManager != null) {
			fileTransferManager.deInitTransfer();
		}

		Point P1 = this.getLocationOnScreen();
		Dimension D1 = this.getSize();
		AppGlobals.appProperties.setProperty("FramePosX", String.valueOf((int) P1.getX()));
		AppGlobals.appProperties.setProperty("FramePosY", String.valueOf((int) P1.getY()));
		AppGlobals.appProperties.setProperty("FrameWidth", String.valueOf((int) D1.getWidth()));
		AppGlobals.appProperties.setProperty("FrameHeight", String.valueOf((int) D1.getHeight()));

		storeAppProperties();
		super.ShutDown();

	}


	/**
	 * FirmWareVersion is dropped before writing, so the value newFile sets is never stored. If
	 * writing fails, a warning is shown built from the OptFileReadOnly lines, and element 2 of
	 * that array is replaced by the file's full path, so the array needs at least three entries.
	 */
	public void storeAppProperties() {
		FileOutputStream fos;


		AppGlobals.appProperties.remove("FirmWareVersion");
		try {
			fos = new FileOutputStream(AppGlobals.propertiesName);
			AppGlobals.appProperties.store(fos, AppGlobals.appName + " Properties file");
			fos.flush();
			fos.close();
		} catch (Throwable t) {
			String attentionLabel = ResUtil.ReadString(AppGlobals.libResource, "AttentionLabel");
			String[] ErrorMessage = ResUtil.ReadStringArray(AppGlobals.libResource, "OptFileReadOnly");
			if (ErrorMessage != null) {
				File currentDir = new File(".");
				// Assumes the relative Windows name ".\<app>.opt". With working directory C:\App,
				// the absolute path of "." is "C:\App\.", its last character is cut, and the
				// result is "C:\App\<app>.opt".
				String TempStr = AppGlobals.propertiesName.substring(2);
				currentDir = new File(currentDir.getAbsolutePath());
				String currentDirName = currentDir.getAbsolutePath();
				currentDirName = currentDirName.substring(0, currentDirName.length() - 1);
				ErrorMessage[2] = currentDirName + TempStr;
			}
			JOptionPane.showMessageDialog(this, ErrorMessage, attentionLabel, JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	 * Can be called again, as newFile does. Actions already in the commands table are reused, so a
	 * rebuilt menu keeps the same Action instances and their enabled state.
	 */
	protected void buildMenu() {
		JMenuBar bar;
		JMenu mFiles;
		String xx;
		String outStr;
		String[] menuCommandsW;
		String[] OpenDocPrefs;
		Vector<String> tempOpenDocVec;

		OpenDocPrefs = ResUtil.tokenize(ResUtil.ReadString(AppGlobals.appResource, "OpenDocActivate"));

		tempOpenDocVec = new Vector<String>();
		for (int i = 0; i < OpenDocPrefs.length; i++)
			tempOpenDocVec.addElement(OpenDocPrefs[i]);
		openDocVec = tempOpenDocVec;
		bar = new JMenuBar();
		bar.setOpaque(true);
		outStr = OperationSystemInfo.getOperationSystem();

		// A menu bar for the current system, e.g. "WINDOWSMenuBar", is preferred over the plain
		// "MenuBar". Each token names one menu key.
		xx = ResUtil.ReadString(AppGlobals.appResource, outStr + "MenuBar");
		if (null == xx) {
			xx = ResUtil.ReadString(AppGlobals.appResource, "MenuBar");
		}

		menuCommandsW = ResUtil.tokenize(xx);
		for (int j = 0; j < menuCommandsW.length; j++) {
			mFiles = createMenu(menuCommandsW[j]);
			if (mFiles != null) {
				bar.add(mFiles);
				// The menu whose key is "window" is handed to the parent as WindowMenue.
				if (menuCommandsW[j].equals("window")) {
					WindowMenue = mFiles;
				}
			}
		}
		setJMenuBar(bar);
		bar.updateUI();
		updateRecentFiles(null);
	}

	/**
	 * The menu key's value is a token list. "-" adds a separator, "lastFiles" adds the
	 * recent-files submenu, and any other token is an action key. Missing actions are created from
	 * "<key>_Class", initialized with the key and registered under their "Default" value. A menu
	 * whose key lacks a "<key>Label" is still created.
	 */
	protected JMenu createMenu(String menuCommand) {
		String[] menuParams;
		JMenu newMenu;
		JMenuItem mi;
		Action cmd;
		String xx;
		String mnemo, accelCharXX;


		menuParams = ResUtil.tokenize(ResUtil.ReadString(AppGlobals.appResource, menuCommand));
		newMenu = new JMenu(ResUtil.ReadString(AppGlobals.appResource, menuCommand + "Label"));


		mnemo = getMnemonic(menuCommand);
		accelCharXX = ResUtil.ReadString(AppGlobals.appResource, menuCommand + AcceleratorSuffix);

		if ((null != mnemo) && (0 < mnemo.length())) {
			newMenu.setMnemonic(mnemo.charAt(0));
		}

		for (int i = 0; i < menuParams.length; i++) {
			if (menuParams[i].equals("-")) {
				newMenu.addSeparator();
			} else if (menuParams[i].equals("lastFiles")) {
				this.lastFilesMenu = new JMenu(ResUtil.ReadString(AppGlobals.appResource, menuParams[i]
						+ "Label"), true);
				// Asking for the popup creates it up front, so the recent-files submenu has one
				// even while it is empty.
				this.lastFilesMenu.getPopupMenu();
				newMenu.add(this.lastFilesMenu);
			} else {
				cmd = (Action) commands.get(menuParams[i]);


				if (null == cmd) {

					xx = ResUtil.ReadString(AppGlobals.appResource, menuParams[i] + "_Class");
					if (null != xx) {
						cmd = (Action) ResClassUtil.getInstanceFromResourceClass(xx);
						if (cmd instanceof EtsAction) {
							((EtsAction) cmd).initAction(menuParams[i]);
						}
						if (cmd != null) {
							addCommand(cmd);
						}
					}

				}

				if (cmd != null) {
					xx = (String) cmd.getValue("ShortDescription");
					if (xx == null) {
						xx = "";
					}
					mi = newMenu.add(cmd);
					mnemo = getMnemonic(menuParams, i);
					if ((null != mnemo) && (0 < mnemo.length())) {
						mi.setMnemonic(mnemo.charAt(0));
					}


					// Accelerator text must use the KeyStroke.getKeyStroke syntax, e.g. "ctrl S".
					// Text it cannot parse gives null and is ignored.
					accelCharXX = ResUtil.ReadString(AppGlobals.appResource, menuParams[i] + AcceleratorSuffix);

					if (accelCharXX != null && (accelCharXX.length() > 0)) {
						KeyStroke sw = KeyStroke.getKeyStroke(accelCharXX);
						if (null != sw)
							mi.setAccelerator(sw);
					}

					// The action's short description becomes the tooltip only if the item has none
					// yet. A missing description gives an empty tooltip.
					if (null == mi.getToolTipText()) {
						mi.setToolTipText(xx);
					}

				}
			}
		}
		return newMenu;
	}


	protected String getMnemonic(String[] menuParams, int lfdNo) {
		return getMnemonic(menuParams[lfdNo]);
	}

	/**
	 * Reads "<key>Mnemonic". Callers use only the first character, so "&F" is first reduced to
	 * "F". A missing key returns null, and an exception while reading returns "".
	 */
	protected String getMnemonic(String keyName) {
		String mnemo;

		mnemo = "";
		try {
			mnemo = ResUtil.ReadString(AppGlobals.appResource, keyName + MnemonicSuffix);

			// "&X" is reduced to "X"
			if ((null != mnemo) && (0 == mnemo.indexOf(MNEMONICCHAR)) && (mnemo.length() == 2)) {
				mnemo = mnemo.substring(1, 2);
			}
		} catch (Exception e) {
			if (AppGlobals.isDebugMode) {
				System.out.println("===============================================================");
				System.out.println("| Error: Mnemonic - Read from properties Error");
				System.out.println("| Error: Mnemonic - Key:= " + keyName);
				System.out.println("| Error: Mnemonic - gelesen wurde " + mnemo);
				System.out.println("===============================================================");
			}
		}
		return mnemo;
	}

	/**
	 * Builds the toolbar from "<OS>toolbar", or from "toolbar" when no system-specific key exists.
	 * The labels come from the matching "toolbarLabel" key, one per token, and a label of "-"
	 * means no text. Every action button is then given the same size, the largest any button
	 * needed, with a minimum of 60x64.
	 */
	private Component createToolbar() {
		Action cmd;
		String[] menuToolbar;
		String[] menuToolbarTexts;
		JToolBar ToolBar;
		FontMetrics FontInfo;
		JButton button;
		String menuParam, xx;
		int adderWidth, descent;
		Dimension ButtonSize;
		Component[] ToolBarEntries;

		ToolBar = new JToolBar();

		FontInfo = ToolBar.getFontMetrics(ToolBar.getFont());
		adderWidth = FontInfo.charWidth('W');
		descent = FontInfo.getHeight() / 3;
		ButtonSize = new Dimension(60, 64);


		String OSTypStr = OperationSystemInfo.getOperationSystem();
		String OutTypen = ResUtil.ReadString(AppGlobals.appResource, OSTypStr + "toolbar");



		if (null == OutTypen) {
			OSTypStr = "";

			OutTypen = ResUtil.ReadString(AppGlobals.appResource, OSTypStr + "toolbar");
		}

		menuToolbar = ResUtil.tokenize(OutTypen);

		OutTypen = ResUtil.ReadString(AppGlobals.appResource, OSTypStr + "toolbarLabel");

		menuToolbarTexts = ResUtil.tokenize(OutTypen);


		for (int i = 0; i < menuToolbar.length; i++) {

			if ((null != menuToolbarTexts) && (menuToolbarTexts[i].equals("-"))) {
				menuToolbarTexts[i] = "";
			}

			if (menuToolbar[i].equals("-")) {
				ToolBar.addSeparator();
			} else {

				cmd = (Action) commands.get(menuToolbar[i]);
				if (null == cmd) {
					menuParam = ResUtil.ReadString(AppGlobals.appResource, menuToolbar[i] + "_Class");
					if (null != menuParam) {
						cmd = (Action) ResClassUtil.getInstanceFromResourceClass(menuParam);
						if (cmd != null) {
							addCommand(cmd);
						}
					}
				}


				if (cmd != null) {
					button = (JButton) ToolBar.add(cmd);


					// Toolbar actions must be EtsAction instances, because the normal, rollover
					// and pressed icons are read from their fields.
					button.setIcon(((EtsAction) cmd).defaultIcon);
					button.setRolloverIcon(((EtsAction) cmd).ROLLOVERICON);
					button.setPressedIcon(((EtsAction) cmd).PRESSEDICON);

					button.setFocusPainted(false);

					xx = (String) cmd.getValue("ShortDescription");




					// A button whose action gives no tooltip gets no painted content area.
					if (null == button.getToolTipText()) {
						button.setContentAreaFilled(false);
					}
					button.setToolTipText(xx);

					if ((null != menuToolbarTexts) && (null != menuToolbarTexts[i])) {
						existButtonText = true;

						button.setText(menuToolbarTexts[i]);

						// widen the button when the label is wider than the icon
						int textWidth = FontInfo.stringWidth(menuToolbarTexts[i]) + adderWidth;
						if (button.getIcon().getIconWidth() < textWidth) {
							Dimension textButtonSize = new Dimension(textWidth,
									button.getIcon().getIconHeight() + FontInfo.getHeight() + descent);
							button.setMinimumSize(textButtonSize);
							button.setPreferredSize(textButtonSize);
							if (ButtonSize.width < textButtonSize.width) {
								ButtonSize.width = textButtonSize.width;
							}
							if (ButtonSize.height < textButtonSize.height) {
								ButtonSize.height = textButtonSize.height;
							}
						}


					} else {

						button.setText(null);

						if (ButtonSize.width < button.getIcon().getIconWidth()) {
							ButtonSize.width = button.getIcon().getIconWidth();
						}

						if (ButtonSize.height < button.getIcon().getIconHeight()) {
							ButtonSize.height = button.getIcon().getIconHeight();
						}

					}


					button.setBorder(null);

				}
			}
		}


		ToolBarEntries = ToolBar.getComponents();


		// give all toolbar buttons the same size
		for (int k = 0; k < ToolBarEntries.length; k++) {

			if (ToolBarEntries[k] instanceof JButton) {
				button = (JButton) ToolBarEntries[k];
				Dimension ButtonSizeClone = (Dimension) ButtonSize.clone();
				button.setMinimumSize(ButtonSizeClone);
				button.setPreferredSize(ButtonSizeClone);
			}
		}


		// The glue pushes the logo button to the right end of the toolbar.
		ToolBar.add(Box.createHorizontalGlue());


		ImageIcon prov1 = null;
		ImageIcon app1 = null;
		String xxa;

		// ProviderLogoImage names an image file loaded through ImageIcon. It replaces the packaged
		// logo only if it loads completely. The logo button appears only when AppLogoImage is set.
		try {
			xxa = ResUtil.ReadString(AppGlobals.appResource, "ProviderLogoImage");

			if (xxa != null) {
				prov1 = new ImageIcon(xxa);
				if (prov1.getImageLoadStatus() != MediaTracker.COMPLETE) {
					prov1 = null;
				}
			}
		} catch (NullPointerException n) {
		}

		xxa = ResUtil.ReadString(AppGlobals.appResource, "AppLogoImage");

		if (null != xxa) {
			if (prov1 != null) {
				app1 = prov1;
			} else {
				app1 = new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix + xxa));
			}

			button = new JButton(app1);

			button.setContentAreaFilled(false);


			button.setBorder(null);



			xx = ResUtil.ReadString(AppGlobals.appResource, "AppLogoTip");
			button.setToolTipText(xx);
			xx = ResUtil.ReadString(AppGlobals.appResource, "AppLogoAction");


			// Clicking the logo runs the action registered under AppLogoAction, or a new
			// AboutAction when no such action exists.
			cmd = (Action) commands.get(xx);

			if (cmd == null) {
				cmd = new AboutAction();
			}

			button.addActionListener(cmd);
			button.setFocusPainted(false);


			int TempNo = app1.getIconHeight();
			int TempNo1 = app1.getIconWidth();

			button.setPreferredSize(new Dimension(TempNo1 + 5, TempNo + 0));

			if (existButtonText) {
				button.setText(" ");
				button.setHorizontalTextPosition(SwingConstants.CENTER);
				button.setVerticalTextPosition(SwingConstants.BOTTOM);
			}

			ToolBar.add(button, BorderLayout.EAST);

		}
		ToolBar.setFloatable(false);
		ToolBar.setBorder(null);


		return ToolBar;
	}

	/**
	 * The "Default" value is the table key. A later action with the same key replaces the earlier
	 * one, and Hashtable rejects a null key, so every registered action needs one.
	 */
	protected void addCommand(Action cmd) {
		commands.put(cmd.getValue("Default"), cmd);
	}


	/**
	 * Does nothing while a load or save runs. It asks to save the active child directly to a file,
	 * then offers the child types. The type preselected is the one whose "<res>PBX" resource
	 * equals the stored UsedPBX; if several match, the last one wins. The do-while loop needs at
	 * least one child type.
	 */
	public void newFile() {
		if (!inProgress()) {
			return;
		}
		if (!showWantToSaveDialog(true)) {
			return;
		}
		int NumLines = ResUtil.ReadInt(AppGlobals.appResource, "NewFileNumLines");
		String[] MsgName = new String[NumLines];
		for (int i = 1; i <= NumLines; i++) {
			MsgName[i - 1] = ResUtil.ReadString(AppGlobals.appResource, "NewFileText" + i) + "     ";
		}
		String xx2 = ResUtil.ReadString(AppGlobals.appResource, "NewFileLabel");
		String xx = ResUtil.ReadString(AppGlobals.appResource, "NewFileImage");
		ImageIcon newFileImg = null;
		if (null != xx) {
			newFileImg = new ImageIcon(ResUtil.getResourceURL(AppGlobals.imagesPrefix + xx));
		}

		String NewEntryTxt2 = ResUtil.ReadString(AppGlobals.appResource, "NewCondition");

		int i;
		int len;
		EtsMdiChildInfo cinfo;
		String UsedPBX;
		String xxx;
		len = ChildInfos.length;
		String ChildTypeName[] = new String[len];
		int DefaultPos = 0;
		i = 0;
		int dialogResult = -1;
		UsedPBX = ResUtil.ReadString(AppGlobals.appProperties, "UsedPBX");
		do {
			cinfo = (EtsMdiChildInfo) ChildInfos[i];
			xx = ResUtil.ReadString(AppGlobals.appResource, cinfo.getResourceName() + "Label");
			ChildTypeName[i] = xx;
			xxx = ResUtil.ReadString(AppGlobals.appResource, cinfo.getResourceName() + "PBX");
			if ((UsedPBX != null) && (UsedPBX.equals(xxx))) {
				DefaultPos = i;
			}
			i++;
		} while (i < len);
		// The condition checkbox is hidden and passed already checked, and its state is not read
		// here.
		JCheckBox newConditionBox = new JCheckBox(NewEntryTxt2, true);

		newConditionBox.setVisible(false);

		JComboBox<String> newSessionType = new JComboBox<String>();
		newSessionType.setEditable(false);
		for (int j = 0; j < ChildTypeName.length; j++) {
			newSessionType.addItem(ChildTypeName[j]);
		}
		newSessionType.setSelectedItem(ChildTypeName[DefaultPos]);

		JPanel TextPanel = new JPanel(new GridLayout(MsgName.length + 1, 1));
		for (int i2 = 0; i2 < MsgName.length; i2++) {
			JLabel newText = new JLabel(MsgName[i2]);
			newText.setSize(100, newText.getHeight());

			TextPanel.add(newText);
		}
		// The selection dialog appears only when there is more than one child type. With a single
		// type, it is used directly.
		if (1 < len) {
			NewDialog newDialog = new NewDialog(TextPanel, newSessionType, newConditionBox);

			dialogResult = newDialog.showDialog(newFileImg, xx2);
			if (dialogResult < 0) {
				return;
			}
		}
		Object selectedType;
		selectedType = newSessionType.getSelectedItem();
		if (null == selectedType) {
			return;
		}

		AppGlobals.appProperties.setProperty("FirmWareVersion", "");
		for (i = 0; i < len; i++) {
			// Compares references: the combo box returns the same String objects that were added,
			// so the match finds the chosen type's index.
			if (selectedType == ChildTypeName[i]) {
				break;
			}
		}
		cinfo = (EtsMdiChildInfo) ChildInfos[i];


		// A subclass that loads its own defaults returns true from loadNoviceDefaults, and no
		// empty document is added.
		if (!loadNoviceDefaults(cinfo)) {
			addNewDocument(cinfo);
		}
		setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));
		// Remembers the chosen type for the next newFile and importChild, then rebuilds the menus
		// for the new state.
		UsedPBX = ResUtil.ReadString(AppGlobals.appResource, cinfo.getResourceName() + "PBX");
		ResUtil.WriteString(AppGlobals.appProperties, "UsedPBX", UsedPBX);
		buildMenu();
	}

	protected boolean loadNoviceDefaults(EtsMdiChildInfo cinfo) {
		return false;
	}

	protected boolean showAreYouSureDialog() {
		if (null != getActiveChild()) {
			return showWantToSaveDialog();
		}
		return true;
	}

	public boolean getShowAreYouSureDialog() {
		return showAreYouSureDialog();
	}

	protected boolean showWantToSaveDialog() {
		return showWantToSaveDialog(false);
	}


	/**
	 * Returns true when the caller may go on. That is the case when no child is open, when the
	 * user answers No, or when the user answers Yes and saveChild succeeds or starts a device
	 * save. Cancel, closing the dialog, or a save that fails to start returns false. With
	 * directlyToFile the save skips the mode dialog and goes to a file.
	 */
	public boolean showWantToSaveDialog(boolean directlyToFile) {
		int res;
		boolean noCanDo;
		noCanDo = true;
		if (null != getActiveChild()) {
			Object[] options = new Object[3];
			options[0] = AppGlobals.libResource.getString("YesLabel");
			options[1] = AppGlobals.libResource.getString("NoLabel");
			options[2] = AppGlobals.libResource.getString("CancelLabel");

			String xx = ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle");
			res = AuerJOptionPane.showConfirmDialog(this,
					ResUtil.ReadString(AppGlobals.appResource, "QuitPrgLabel"), xx,
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (res == JOptionPane.YES_OPTION) {
				if (!((EtsApp) AppGlobals.appWindow).saveChild(directlyToFile)) {
					noCanDo = true;
				} else {
					noCanDo = false;
				}
			} else if (res == JOptionPane.NO_OPTION) {
				noCanDo = false;
			} else {
				noCanDo = true;
			}
		} else {
			noCanDo = false;
		}
		return (!noCanDo);
	}

	/**
	 * The order matters: the document is created and initialized, the preload hook can fill it,
	 * and only then is it attached to a new child window.
	 */
	public void addNewDocument(MdiChildInfo cinfo) {
		EtsMdiDocument doc;
		MdiChild window;

		WaitCursor.showWait(true);

		doc = (EtsMdiDocument) cinfo.createDocument();
		doc.initDocument();
		preloadDefaultValues(cinfo, doc);

		window = cinfo.createChild();
		window.setDocument(doc);
		addChild(window);
		WaitCursor.showWait(false);

	}

	protected void preloadDefaultValues(MdiChildInfo cinfo, EtsMdiDocument doc) {
	}

	protected boolean loadStartCondition(String Condition, EtsMdiChildInfo cinfo) {
		return false;
	}

	public boolean saveChild() {
		return saveChild(false);
	}

	/**
	 * Refuses while a load or save runs. It clears the load-process fields so the completion
	 * callback opens no window for a save. Modes are 0 device, 1 file and 2 external device;
	 * directlyToFile forces mode 1, otherwise the dialog decides and -1 cancels. The device modes
	 * pass a progress listener with this frame as finished listener, so the result arrives later
	 * in loadingFinished.
	 */
	public boolean saveChild(boolean directlyToFile) {
		String saveTitle;
		TransferManagerResult res;
		MdiChild window;
		int saveMode;
		BaseEtsListener exe = null;
		res = null;

		if (AppGlobals.loadsaveInProgress) {
			return false;
		}
		setLoadProcessDocument(null);
		setLoadProcessChildInfo(null);

		etsTransferManager.cleanupSeqSaveManager();

		window = getActiveChild();
		if (null == window)
			return false;

		saveMode = 1;
		if (!directlyToFile) {
			saveMode = showLoadSaveDialog(false);
		}
		if (saveMode == -1) {
			return false;
		}

		saveTitle = ResUtil.ReadString(AppGlobals.appResource, "KonfigSaveLabel");

		// 0: device, 1: file, 2: external device
		saveDeviceIsPbx = ((saveMode == 0) || (saveMode == 2));

		if (saveMode == 0) {
			exe = new BaseEtsListener(this, saveTitle, false, false);
			exe.setModulKey("KonfigSaveETS");
			exe.setFinishedListener(this);
			res = etsTransferManager.saveDocument(exe);
		} else if (saveMode == 1) {
			res = fileTransferManager.saveDocument(null);
		} else if (saveMode == 2) {
			exe = new BaseEtsListener(this, saveTitle, false, false);
			exe.setModulKey("KonfigSaveETS");
			exe.setFinishedListener(this);
			res = etsTransferManager.saveDocumentToExternPbx(exe);
		}

		window.refreshViewData();
		// Only a failure reported when the save starts is handled here. It clears the in-progress
		// flag, shows the error with any detail text unless the result suppresses it, and disposes
		// the progress window.
		if ((res != null) && (res.isSuccess() == false)) {
			AppGlobals.loadsaveInProgress = false;
			if (AppGlobals.isDebugMode) {
				System.out.println("saveChild() loadsaveInProgress=" + AppGlobals.loadsaveInProgress);
			}

			if (!res.supressErrorDialog()) {
				String xx = ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel");
				String xx3 = ResUtil.ReadString(AppGlobals.libResource, "CantSaveLabel");

				String xx2 = res.getErrorMessage();
				if ((xx2 != null) && (xx2.length() > 0)) {
					xx3 = xx3 + "\n" + xx2;
				}
				JOptionPane.showMessageDialog(this, xx3, xx, JOptionPane.ERROR_MESSAGE);
			}
			if (null != exe) {
				if (exe instanceof Window) {
					exe.dispose();
					exe = null;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns false while AppGlobals.loadsaveInProgress is set, and true otherwise. Callers return
	 * early on false.
	 */
	protected boolean inProgress() {
		boolean abort;
		abort = false;
		if (!AppGlobals.loadsaveInProgress) {
		} else {
			abort = true;
		}
		if (abort) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the mode in advance, so the mode dialog is skipped.
	 */
	public void loadChild(int loadMode) {
		if (!inProgress()) {
			return;
		}

		this.presetLoadMode = loadMode;
		loadChild(null);
	}

	public void loadChild() {

		if (!inProgress()) {
			return;
		}

		loadChild(null);
	}

	public void loadChild(String inputStr) {
		loadChild(inputStr, true);
	}

	/**
	 * The preset mode is taken and reset before the in-progress check, so a preset is lost if the
	 * load is refused.
	 */
	public void loadChild(String inputStr, boolean askToSave) {
		TransferManagerResult res;
		BaseEtsListener exe = null;
		int loadmode;
		String xx;

		res = null;

		loadmode = -1;

		if (presetLoadMode != -1) {
			loadmode = presetLoadMode;
			presetLoadMode = -1;
		}

		if (!inProgress()) {
			return;
		}

		etsTransferManager.cleanupSeqSaveManager();
		if (askToSave && !showWantToSaveDialog(true)) {
			return;
		}

		WaitCursor.showWait(true);

		// A given path is tried first through the file manager. If that fails, the code goes on to
		// the mode dialog, or to the preset mode.
		if (inputStr != null) {
			res = loadChildFromFile(null, inputStr);
			if (res.isSuccess()) {
				return;
			}
		}



		if (-1 == loadmode) {
			loadmode = showLoadSaveDialog(true);
		}

		WaitCursor.showWait(false);

		if (loadmode == -1) {
			return;
		}

		xx = ResUtil.ReadString(AppGlobals.appResource, "KonfigLoadLabel");

		// 0: device, 1: file, 2: external device, 3: import
		if (loadmode == 0) {
			exe = new BaseEtsListener(this, xx, false, false);
			exe.setModulKey("KonfigLoadETS");
			exe.setFinishedListener(this);
			res = etsTransferManager.loadDocument(exe);
			loadProcessDocument = (EtsMdiDocument) etsTransferManager.getDocument();
			loadProcessChildInfo = etsTransferManager.getEtsMdiChildInfo();
		} else if (loadmode == 1) {
			res = loadChildFromFile(null, null);
		} else if (loadmode == 2) {
			exe = new BaseEtsListener(this, xx, false, false);
			exe.setModulKey("KonfigLoadETS");
			exe.setFinishedListener(this);
			res = etsTransferManager.loadDocumentFromExternPbx(exe);
			loadProcessDocument = (EtsMdiDocument) etsTransferManager.getDocument();
			loadProcessChildInfo = etsTransferManager.getEtsMdiChildInfo();
		} else if (loadmode == 3) {
			importchild();
		}

		if ((res != null) && (res.isSuccess() == false)) {
			AppGlobals.loadsaveInProgress = false;
			if (AppGlobals.isDebugMode) {
				System.out.println("loadChild() loadsaveInProgress=" + AppGlobals.loadsaveInProgress);
			}

			if (!res.supressErrorDialog()) {
				xx = ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel");
				String xx3 = ResUtil.ReadString(AppGlobals.libResource, "CantLoadLabel");
				String xx2 = res.getErrorMessage();
				if ((xx2 != null) && (xx2.length() > 0)) {
					xx3 = xx3 + "\n" + xx2;
				}
				JOptionPane.showMessageDialog(this, xx3, xx, JOptionPane.ERROR_MESSAGE);
			}
			if (null != exe) {

				if (exe instanceof Window) {
					exe.dispose();
					exe = null;
				}
			}

		}

	}

	protected TransferManagerResult loadChildFromFile(TransferListener exe, String inputStr) {
		return fileTransferManager.loadDocument(exe, inputStr);
	}

	protected void importchild() {
	}

	/**
	 * Shows the lines of "KonfigLoad" or "KonfigSave" with the choices from "KonfigLoadFrom" or
	 * "KonfigSaveTo", plus a Cancel button appended. It returns the index of the choice; with
	 * three choices, Cancel is index 3 and becomes -1, and closing the dialog also gives -1. The
	 * resource order must match the mode numbers the callers use.
	 */
	protected int showLoadSaveDialog(boolean Load) {
		String[] fsstringa, savePossibility, options;
		int saveMode, len;
		String xx, xx2, xx3;

		{
			if (Load) {
				xx = "KonfigLoad";
				xx2 = "From";
			} else {
				xx = "KonfigSave";
				xx2 = "To";
			}
			fsstringa = ResUtil.ReadStringArray(AppGlobals.appResource, xx);
			xx3 = ResUtil.ReadString(AppGlobals.appResource, xx + "Label");

			savePossibility = ResUtil.ReadStringArray(AppGlobals.appResource, xx + xx2);

			len = savePossibility.length;

			// the last option is "cancel"
			options = new String[len + 1];
			System.arraycopy(savePossibility, 0, options, 0, len);
			options[len] = ResUtil.ReadString(AppGlobals.libResource, "CancelLabel");
			saveMode = JOptionPane.showOptionDialog(this, fsstringa, xx3, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (saveMode == len) {
				saveMode = -1;
			}
		}

		return saveMode;
	}

	/**
	 * Asks to save only when a child is open, and Cancel keeps everything. After removing the
	 * child, help returns to its start page and the title loses any document name.
	 */
	public void closeFile() {
		try {
			MdiChild window = getActiveChild();
			if (null != window) {
				if (!showWantToSaveDialog()) {
					return;
				}
			}
			removeChild(window);
			window = null;
			initHelpParams();
			Help help = Help.getHelp();
			if (null != help) {
				help.ExpandURL(HelpStartPage);
			}
			setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));
		} catch (PropertyVetoException pvx) {
			System.err.println("EtsApp: PropertyVetoException!");
		}
	}


	/**
	 * Imports with the child type of the stored UsedPBX. The in-progress flag is held only for the
	 * duration of the import, so other loads are refused meanwhile. If there is no such type or no
	 * document results, an error dialog is shown and false is returned.
	 */
	public boolean importChild(MdiFileImporter importer, File fp1) {
		EtsMdiChildInfo cinfo;
		MdiDocument doc;
		MdiChild as;
		String xx, xx2, UsedPBX;
		boolean importOk;
		importOk = false;
		if (AppGlobals.loadsaveInProgress) {
			return importOk;
		}
		WaitCursor.showWait(true);

		UsedPBX = ResUtil.ReadString(AppGlobals.appProperties, "UsedPBX");
		cinfo = getChildInfo(UsedPBX);

		if (null != cinfo) {
			AppGlobals.loadsaveInProgress = true;
			if (AppGlobals.isDebugMode) {
				System.out.println("loadChild() loadsaveInProgress=" + AppGlobals.loadsaveInProgress);
			}
			doc = importDocument(cinfo, importer, fp1);

			if (null != doc) {
				importOk = true;
				as = cinfo.createChild();
				as.setDocument(doc);
				addChild(as);
				xx2 = " - " + doc.getTitle();
				setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle") + xx2);
			}
			AppGlobals.loadsaveInProgress = false;
			if (AppGlobals.isDebugMode) {
				System.out.println("loadChild() loadsaveInProgress=" + AppGlobals.loadsaveInProgress);
			}
		}
		WaitCursor.showWait(false);
		if (!importOk) {
			if (AppGlobals.isDebugMode) {
				System.out.println("importChild() loadsaveInProgress=" + AppGlobals.loadsaveInProgress);
			}
			xx = ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel");
			JOptionPane.showMessageDialog(this, ResUtil.ReadString(AppGlobals.libResource, "CantLoadLabel"),
					xx, JOptionPane.ERROR_MESSAGE);
		}
		return importOk;
	}



	/**
	 * Linear search that returns the first child type whose raw ResFile and TxtFile resource
	 * values both equal the arguments, without the package prefix that createChildInfos adds.
	 * Returns null when none matches.
	 */
	public EtsMdiChildInfo lookForChildInfoByResourceName(String SessionNameConfig, String SessionNamePackage) {
		EtsMdiChildInfo cinfoReturn;
		EtsMdiChildInfo cinfo;
		int i;
		String NameStringRes;
		String NameStringPacket;
		i = 0;
		int len = ChildInfos.length;
		cinfoReturn = null;

		boolean succsess = false;

		while (!succsess && i < len) {

			cinfo = (EtsMdiChildInfo) ChildInfos[i];
			NameStringRes = ResUtil.ReadString(AppGlobals.appResource,
					cinfo.getResourceName() + "ResFile");
			NameStringPacket = ResUtil.ReadString(AppGlobals.appResource,
					cinfo.getResourceName() + "TxtFile");
			if (NameStringRes.equals(SessionNameConfig) && NameStringPacket.equals(SessionNamePackage)) {
				if (AppGlobals.isDebugMode) {
					System.out.println("TREFFER bei: " + SessionNameConfig + " " + SessionNamePackage);
				}
				cinfoReturn = cinfo;
				succsess = true;
			}
			i++;

		}
		return cinfoReturn;
	}


	/**
	 * Factory that subclasses can override. etsAppInit calls it once.
	 */
	protected EtsTransferManager createEtsTransferManager() {
		return new EtsTransferManager(this);
	}

	public EtsTransferManager getEtsTransferManager() {
		return etsTransferManager;
	}

	public FileTransferManager getFileTransferManager() {
		return fileTransferManager;
	}


	/**
	 * Prints the active child's document. With more than one view, a dialog lists each view as a
	 * checked box under the PrintFileText header lines. OK drops the unchecked views, and Cancel
	 * empties the list, so nothing prints and false is returned. A single view prints without
	 * asking.
	 */
	public boolean printDocument() {
		EtsMdiDocument doc;
		String windowTitle;
		Vector printInfoList;
		boolean printOk;
		MdiChild childToPrint;
		printOk = false;
		childToPrint = getActiveChild();
		doc = (EtsMdiDocument) childToPrint.getDocument();

		printInfoList = doc.getPrintInfoList();

		if (1 < printInfoList.size()) {

			Box bigCont;
			JLabel labelHeaderLine;
			JCheckBox[] boxs;
			ViewInfo xx99;
			String xx;
			String dlgTitle;

			boxs = new JCheckBox[printInfoList.size()];
			bigCont = Box.createVerticalBox();

			dlgTitle = ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle");

			int num = ResUtil.ReadInt(AppGlobals.appResource, "PrintFileNumLines");
			for (int i2 = 1; i2 <= num; i2++) {
				xx = ResUtil.ReadString(AppGlobals.appResource, "PrintFileText" + i2);
				labelHeaderLine = new JLabel(xx);
				labelHeaderLine.setForeground(UIManager.getColor("Button.foreground"));
				bigCont.add(labelHeaderLine);
			}
			for (int i = 0; i < boxs.length; i++) {
				xx99 = (ViewInfo) printInfoList.elementAt(i);
				xx = xx99.toString();
				boxs[i] = new JCheckBox(xx, true);
			}
			for (int i = 0; i < boxs.length; i++) {
				bigCont.add(boxs[i]);
			}
			if (AuerJOptionPane.showConfirmDialog(this, bigCont, dlgTitle, JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
				// Goes backwards because removing element i shifts the later elements. Counting
				// down keeps each remaining index matched to its checkbox.
				for (int i = boxs.length - 1; i >= 0; i--) {
					if (!boxs[i].isSelected()) {
						printInfoList.removeElementAt(i);
					}
				}
			} else {
				printInfoList.removeAllElements();
			}
		}
		if (printInfoList.size() > 0) {
			windowTitle = AppGlobals.appResource.getString("AppWindowTitle");
			WaitCursor.showWait(true);
			printOk = doc.printDocument(this, windowTitle, printInfoList);
			WaitCursor.showWait(false);
		}
		return printOk;
	}

	/**
	 * Keys without a registered action are ignored.
	 */
	protected void activateAction(String name, boolean on) {
		Action a;
		a = (Action) commands.get(name);
		if (null != a) {
			a.setEnabled(on);
		}
	}

	/**
	 * Enables every OpenDocActivate action exactly when a child window is active.
	 */
	protected void activeChildChanged() {
		MdiChild window;
		Enumeration openDocEnum;
		window = getActiveChild();
		openDocEnum = openDocVec.elements();
		while (openDocEnum.hasMoreElements()) {
			activateAction((String) openDocEnum.nextElement(), (null != window));
		}
	}


	/**
	 * WINDOW_CLOSING is not passed to the superclass, so the frame closes only through
	 * RequestAppClose.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			RequestAppClose();
		} else {
			super.processWindowEvent(e);
		}
	}

	/**
	 * On the first request, it saves the view state and asks to save the active child; Cancel
	 * keeps the application open. If the user chose a device save, closing waits: terminateApp is
	 * set, and doLoadingFinished calls this method again once the transfer has succeeded. That
	 * second call goes straight to the parent's close.
	 */
	public void RequestAppClose() {

		if (!terminateApp) {

			saveDeviceIsPbx = false;

			if (null != getActiveChild()) {
				EtsAction.saveView();
				if (!showWantToSaveDialog()) {
					return;
				}
			}
			// closing is deferred until saving to the device has finished
			if (saveDeviceIsPbx) {
				terminateApp = true;
			} else {
				super.RequestAppClose();
			}
		} else {
			super.RequestAppClose();
		}
	}

	/**
	 * disContact is queued to the event dispatch thread, where it runs after the events already
	 * waiting.
	 */
	public void closeConnection() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				etsTransferManager.disContact(true);
			}
		});

	}

	/**
	 * Called when a device transfer ends. While the sequence save still has devices left, it
	 * returns and waits for their callbacks. Otherwise it resets the routing-dialog state and runs
	 * doLoadingFinished later on the event dispatch thread.
	 */
	public void loadingFinished(boolean success) {

		closeConnection();
		if ((etsTransferManager != null) && etsTransferManager.hasFurtherDevicesForSaving()) {
			return;
		}

		etsTransferManager.getSequenceSaveManager().setRoutingDialogShown(false);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doLoadingFinished(success);
			}
		});

	}

	/**
	 * For a load, it runs postLoadDocument. An exception there is shown and counts as failure.
	 * Success opens the window, and failure cancels a pending close. For a save, the load-process
	 * fields are null and this step is skipped.
	 */
	protected void doLoadingFinished(boolean success) {

		if (success && (loadProcessDocument != null) && (loadProcessChildInfo != null)) {
			WaitCursor.showWait(true);

			boolean postloadOK = false;
			try {
				postloadOK = loadProcessDocument.postLoadDocument();
			} catch (Throwable t1) {
				ShowStackTrace.showStackTrace(this, t1);
			}

			if (postloadOK) {
				MdiChild window = loadProcessChildInfo.createChild();
				window.setDocument(loadProcessDocument);
				addChild(window);
			} else {
				JOptionPane.showMessageDialog(this,
						ResUtil.ReadString(AppGlobals.libResource, "CantLoadLabel"),
						ResUtil.ReadString(AppGlobals.libResource, "ErrorLabel"),
						JOptionPane.ERROR_MESSAGE);
				terminateApp = false;
			}
			success = postloadOK;
			WaitCursor.showWait(false);
		}
		loadProcessDocument = null;
		loadProcessChildInfo = null;

		SequenceSaveManager sequenceSaveManager = etsTransferManager.getSequenceSaveManager();
		// After a sequence save, the result dialog decides. RETRY drops the devices that succeeded
		// and restarts with the rest, keeping any pending close. Any other answer cancels a
		// pending close.
		if ((sequenceSaveManager != null) && sequenceSaveManager.isUsed()) {
			SequenceSaveResultDialog dialog = new SequenceSaveResultDialog();
			dialog.setSequenceSaveManager(etsTransferManager.getSequenceSaveManager());
			SequenceSaveResultDialog.Result result = dialog.show();
			switch (result) {
				case RETRY:

					sequenceSaveManager.removeSuccessfulEntries();
					if (sequenceSaveManager.getDeviceCount() > 0) {
						sequenceSaveManager.setRoutingDialogShown(true);

						String xx = ResUtil.ReadString(AppGlobals.appResource, "KonfigSaveLabel");
						BaseEtsListener exe = new BaseEtsListener(this, xx, false, false);
						exe.setModulKey("KonfigSaveETS");
						exe.setFinishedListener(this);
						((EtsApp) AppGlobals.appWindow).getEtsTransferManager()
								.triggerSavingOfNextDevice(exe, false, 0);
					}
					break;

				default:
					terminateApp = false;
					break;
			}
		} else {
			// Outside a sequence save, success shows TransmissionOK unless the resource
			// SuppressTransmissionOKDialog exists, and then re-issues a pending close request.
			if (success) {
				setTitle(ResUtil.ReadString(AppGlobals.appResource, "AppWindowTitle"));
				if ((null == ResUtil.ReadString(AppGlobals.appResource,
						"SuppressTransmissionOKDialog"))) {
					JOptionPane.showMessageDialog(this,
							ResUtil.ReadString(AppGlobals.libResource, "TransmissionOK"),
							ResUtil.ReadString(AppGlobals.libResource, "InformationLabel"),
							JOptionPane.INFORMATION_MESSAGE);
				}
				if (terminateApp) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							RequestAppClose();
						}
					});
				}
			} else {
				terminateApp = false;
			}
		}

		// The busy flag is cleared at the end on every path through this method, including after
		// starting a RETRY.
		AppGlobals.loadsaveInProgress = false;
		if (AppGlobals.isDebugMode) {
			System.out.println("doLoadingFinished: " + "loadsaveInProgress="
					+ AppGlobals.loadsaveInProgress);
		}
	}



	public EtsMdiDocument getLoadProcessDocument() {
		return loadProcessDocument;
	}

	public MdiChildInfo getLoadProcessChildInfo() {
		return loadProcessChildInfo;
	}

	public void setLoadProcessDocument(EtsMdiDocument doc) {
		this.loadProcessDocument = doc;
	}

	public void setLoadProcessChildInfo(MdiChildInfo childinfo) {
		this.loadProcessChildInfo = childinfo;
	}


	/**
	 * Keeps up to six paths in the property lastFileList, separated by "|", with the newest last,
	 * and rebuilds the submenu from it. A new path is appended only if it is not already listed.
	 * Example: "a|b|c|d|e|f" plus "g" has six entries, so the first is dropped, giving
	 * "b|c|d|e|f|g". The status values are 0 go on, 1 no submenu, 2 nothing to show, 3 empty after
	 * splitting; the submenu stays disabled unless the status stays 0.
	 */
	public void updateRecentFiles(String NewKonfig) {

		int FunktionStatus;
		String recentFiles;

		FunktionStatus = 0;

		recentFiles = ResUtil.ReadString(AppGlobals.appProperties, "lastFileList");

		if (lastFilesMenu == null) {
			FunktionStatus = 1;
		} else {
			lastFilesMenu.setEnabled(false);
		}

		if (FunktionStatus == 0) {

			lastFilesMenu.removeAll();

			if ((recentFiles != null) && (recentFiles.length() != 0)) {

				String tokStrarr[] = ResUtil.tokenize(recentFiles, "|");

				if ((NewKonfig != null) && (NewKonfig.length() > 0)) {

					boolean found = false;
					for (int i = 0; i < tokStrarr.length; i++) {

						if (tokStrarr[i].equals(NewKonfig)) {
							found = true;
						}
					}

					if (found == false) {
						recentFiles += "|" + NewKonfig;

						// drop the oldest entry once the list is full
						if (tokStrarr.length >= 6)
						{

							recentFiles = recentFiles.substring(
									recentFiles.indexOf("|") + 1, recentFiles.length());
						}
					}
				}
			} else if ((NewKonfig != null) && (NewKonfig.length() > 0)) {
				recentFiles = NewKonfig;
			} else {
				FunktionStatus = 2;
			}
		}

		if (FunktionStatus == 0) {

			ResUtil.WriteString(AppGlobals.appProperties, "lastFileList", recentFiles);

			String recentFileArray[] = ResUtil.tokenize(recentFiles, "|");

			if ((recentFileArray != null) && (recentFileArray.length != 0)) {

				// Each entry gets a new action from "lastFiles_Class", registered under its
				// "Default" key, so only the last one stays in the commands table. The menu item's
				// text is the path.
				for (int i = 0; i < recentFileArray.length; i++) {
					Action a1 = null;
					String xxx = ResUtil.ReadString(AppGlobals.appResource, "lastFiles_Class");

					if (null != xxx) {
						a1 = (Action) ResClassUtil.getInstanceFromResourceClass(xxx);

						if (a1 instanceof EtsAction) {
							((EtsAction) a1).initAction("lastFiles");
						}
						if (a1 != null) {
							addCommand(a1);
						}
					}

					if (a1 != null) {

						JMenuItem recentFileItem = lastFilesMenu.add(a1);
						recentFileItem.setText(recentFileArray[i]);

					}
				}
			} else {
				FunktionStatus = 3;
			}
		}

		if (FunktionStatus == 0) {
			lastFilesMenu.setEnabled(true);
		}

	}


	/**
	 * Runs when the window first opens. It shows tips if TipsAndTricksShowTipsAndTricks equals
	 * "ShowTips_Yes", ignoring case. Each "/load" argument runs a LoadAction right away on this
	 * thread, with the next argument as its parameter if there is one.
	 */
	private class OpenedWindowAdapter extends WindowAdapter {
		private final String[] args;

		private OpenedWindowAdapter(String[] args) {
			this.args = args;
		}

		@Override
		public void windowOpened(WindowEvent e) {
			if ((null != ResUtil.ReadString(AppGlobals.appResource, "TipsAndTricksShowTipsAndTricks"))
					&& (ResUtil.ReadString(AppGlobals.appResource, "TipsAndTricksShowTipsAndTricks")
							.equalsIgnoreCase("ShowTips_Yes"))) {
				TipsAndTricks TipsAndTricksFrame = new TipsAndTricks(AppGlobals.appResource,
						AppGlobals.appWindow, true);
			}

			for (int i = 0; (args != null) && (i < args.length); i++) {
				if (args[i] != null) {
					if (args[i].equals("/load")) {
						LoadAction loadaction = new LoadAction();
						if (i + 1 < args.length) {
							loadaction.setParam(args[i + 1]);
						}
						loadaction.actionPerformed(null);
					}
				}
			}

		}
	}

	/**
	 * Wraps an Action so it can run on the background thread. actionPerformed gets a null event,
	 * so such actions must not read it.
	 */
	protected class StartActionTask extends BackgroundTask {


		private Action theAction;

		public StartActionTask(Action theAction) {
			super(false, false);
			this.theAction = theAction;
		}

		public void run() {
			if (AppGlobals.isDebugMode) {
				System.out.println("StartActionTask: theAction.actionPerfomed()");
			}
			theAction.actionPerformed(null);
		}
	}

	/**
	 * Files.walk lists a directory before its contents, so each target folder is created by
	 * Files.copy before its files are copied into it. A target that already exists is kept as it
	 * is, and other I/O errors are printed while the walk goes on.
	 */
	private void copyRecursiv(Path sourceParentFolder, Path destinationParentFolder) {
		try {
			Files.walk(sourceParentFolder).forEach(new Consumer<Path>() {
				@Override
				public void accept(Path path) {
					try {
						// Each path is mapped by replacing the source folder text with the
						// destination folder text. Backslashes are doubled the same way in all
						// three strings first, so the source prefix matches.
						String sourceParentFolderString = sourceParentFolder.toString().replaceAll("\\\\",
								"\\\\\\\\");
						String destinationParentFolderString = destinationParentFolder.toString()
								.replaceAll("\\\\", "\\\\\\\\");

						Path childOutsideNormalize = Paths
								.get(path.toString().replaceAll("\\\\", "\\\\\\\\")
										.replace(sourceParentFolderString, destinationParentFolderString)
										.replace("\\\\\\\\", "\\\\"));
						Files.copy(path, childOutsideNormalize);
					} catch (FileAlreadyExistsException e1) {
						// existing files are kept
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (FileAlreadyExistsException e) {
			// existing files are kept
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
}
