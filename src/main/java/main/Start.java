package main;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import unnamed.WorkspacePanel;
import unnamed.TextStylePanel;
import unnamed.AppStarter;
import unnamed.TemplateManager;
import unnamed.ActionToolBar;
import unnamed.Preferences;
import unnamed.TextLayouter;
import unnamed.XpgFileChooser;
import unnamed.ViewModeController;
import unnamed.TemplateBrowserPanel;
import unnamed.FtpUploader;
import unnamed.EmoticonBorderPanel;
import unnamed.PublishManager;
import unnamed.HelpSetup;
import unnamed.HelpTabs;
import unnamed.ProgressDialog2;
import unnamed.AppContext;
import unnamed.ElementFactory;
import unnamed.SiteExporter;
import unnamed.ProjectLoader;
import unnamed.MainFrame;
import unnamed.ItemListPanel;
import unnamed.ThemeSettings;
import unnamed.ClipboardBridge;
import unnamed.ToolBarPanel;
import unnamed.PropertiesPanel;
import unnamed.AppConfig;
import unnamed.EditActions;
import unnamed.CursorEventQueue;
import unnamed.NodeSelection;
import unnamed.UsageTracker;
import unnamed.FontRegistry;
import unnamed.ImageLoader;
import unnamed.MainMenuBar;
import unnamed.StartupDialog;
import unnamed.ProjectTreePanel;
import unnamed.StyleDefaults;
import unnamed.AppResources;
import unnamed.CanvasScrollPane;
import unnamed.SelectionPanel;
import unnamed.SearchDialog;
import unnamed.PaintHelper;
import unnamed.SplashWindow;
import unnamed.StringTable14;
import unnamed.DocumentManager;
import unnamed.ArrangeActions;
import unnamed.PreviewPanel;
import unnamed.LayersPanel;
import unnamed.StatusBar;
import unnamed.ToolPanel;
import unnamed.InstanceHandshakeServer;
import unnamed.DocumentBar;

public class Start {

    /**
     * Development runs with the marker present repack data/core.dat first; other runs send console
     * output to log files. Then it checks for a running instance and either launches or exits.
     */
    public static void main(String args[]) {
        if (AppConfig.isDevMarkerPresent()) {
            try {
                // Packing errors are ignored so that startup continues even when the pack fails.
                packResources();
            } catch (Exception _ex) {
            }
        } else {
            try {
                // Autoflush is on so each line reaches err.log and out.log at once. If a file
                // cannot be opened, the console streams stay in place.
                System.setErr(new PrintStream(new FileOutputStream("err.log"), true));
                System.setOut(new PrintStream(new FileOutputStream("out.log"), true));
            } catch (Exception _ex) {
            }
        }
        // True means no other instance answered and this one should launch. The probe runs only
        // when HelpSetup.allowsNewInstance() is true; otherwise launch goes ahead without it.
        boolean instanceState = true;
        // An already running instance answers on this local port with the handshake text
        if(HelpSetup.allowsNewInstance())
         try
         {
            Socket socket = new Socket("127.0.0.1", 9196);
            DataInputStream datainputstream = new DataInputStream(socket.getInputStream());
            // readUTF expects a two-byte length followed by modified UTF-8, the format
            // DataOutputStream.writeUTF sends.
            String s = datainputstream.readUTF();
            datainputstream.close();
            socket.close();
            if(s.equals("XIS_INSTANCE_HANDSHAKE"))
                instanceState = false;
            else
                instanceState = true;
         }
         catch(Exception _ex)
         {
            // A refused connection, a broken stream or a short reply all count as no running
            // instance.
            instanceState = true;
         }
        try {
            // These Alloy options are set before installLookAndFeel below, so they are in place
            // when the look and feel is installed.
            AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
            AlloyLookAndFeel.setProperty("alloy.isPopupShadowEffectEnabled", "false");
            AlloyLookAndFeel.setProperty("alloy.isToolbarEffectsEnabled", "false");
            AlloyLookAndFeel.setProperty("alloy.isButtonPulseEffectEnabled", "false");
            AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");
            AlloyLookAndFeel.setProperty("alloy.titlePaneTextAlignment", "left");
            AppResources.themeSettings = new ThemeSettings();
            AppResources.themeSettings.installLookAndFeel();
            // Created before launch because later constructors and the window sizing in
            // startMainWindow read AppContext.IconLoader.
            AppContext.IconLoader = new ImageLoader();
            if(instanceState)
            {
                launch(args);
            } else
            {
                // Message type 1 is an information message. The process then exits with status 0
                // without building any window.
                JOptionPane.showMessageDialog(null, (new StringBuffer("Xpage Internet Studio ")).append(StringTable14.values[9]).toString(), "Xpage Internet Studio", 1);
                System.exit(0);
                return;
            }
        } catch (Exception exc) {
            // Any startup failure is printed, appended to start_err.log and shown as class name
            // and message. Type 0 is an error message, yet the exit status is still 0.
            exc.printStackTrace();
            logStartupError(exc);
            JOptionPane.showMessageDialog(null, (new StringBuffer(String.valueOf(exc.getClass().getName()))).append(": ").append(exc.getMessage()).toString(), "Error launching Xpage Internet Studio", 0);
            System.exit(0);
        }
    }    
    
    /**
     * Appends one block per failure to start_err.log: a timestamp in the default locale, the stack
     * trace and a separator line. Errors while writing are swallowed so they cannot replace the
     * original exception.
     */
    private static void logStartupError(Exception exception)
    {
        try {
            java.io.PrintWriter out = new java.io.PrintWriter(new java.io.FileWriter(new java.io.File("start_err.log"), true));
            out.println();
            out.println(java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(System.currentTimeMillis())));
            out.println();
            exception.printStackTrace(out);
            out.println();
            out.println("=================================================");
            out.close();
        } catch (Exception _ex) {
            
        }
    }

    private static void launch(String[] startupArgs) throws Exception {
        new InstanceHandshakeServer().start();
        AppConfig.resetLocale();

        HelpSetup.initStore();

        // Pushed before any window exists, so every later AWT event is dispatched through this
        // queue.
        AppContext.eventQueue = new CursorEventQueue();
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(AppContext.eventQueue);
        AppContext.preferences = new Preferences();
        AppResources.mainWindow = new MainFrame();
        // Stays disabled until startMainWindow finishes, so input cannot reach the half-built
        // window behind the splash.
        AppResources.mainWindow.setEnabled(false);
        SplashWindow splash = new SplashWindow(AppResources.mainWindow);
        splash.setVisible(true);

        if (AppConfig.isProEnabled() && !HelpSetup.store.isStartPageHome()) {
            // The loop ends only when requestLicense returns false. Each true result reloads the
            // store before asking again.
            do {
                if (HelpSetup.store.confirmSetup(splash)) {
                    HelpSetup.initStore();
                } else {
                    break;
                }
            } while (true);
            // Licensing is judged once, after the loop. Without a license the process exits with
            // status 0.
            if(HelpSetup.store.isStartPageHome())
            {
                splash.refreshStatus();
                startMainWindow(startupArgs, splash);
            } else
            {
                System.exit(0);
                return;
            }
        } else
        {
            startMainWindow(startupArgs, splash);
            return;
        }
        
    }

    /**
     * Shared AppContext services are created before the AppResources panels, and both before
     * initLayout and setVisible. The splash progress only rises, from 3 to 100.
     */
    private static void startMainWindow(String startupArgs[], SplashWindow splashwindow)
            throws Exception {
        AppContext.ToolbarIcons = new EditActions();
        AppContext.viewModeController = new ViewModeController();
        AppContext.clipboard = new ClipboardBridge();
        AppContext.paintHelper = new PaintHelper();
        splashwindow.setProgress(3);
        AppContext.usageTracker = new UsageTracker();
        AppContext.fontRegistry = new FontRegistry();
        AppContext.templateManager = new TemplateManager();
        AppContext.projectLoader = new ProjectLoader();
        AppContext.siteExporter = new SiteExporter();
        AppContext.ftpUploader = new FtpUploader();
        splashwindow.setProgress(6);
        AppContext.publishManager = new PublishManager();
        AppContext.elementFactory = new ElementFactory();
        AppContext.arrangeActions = new ArrangeActions();
        AppContext.styleDefaults = new StyleDefaults();
        splashwindow.setProgress(10);
        DocumentManager.host = new NodeSelection();
        splashwindow.setProgress(14);
        AppResources.toolbox = new ActionToolBar();
        splashwindow.setProgress(18);
        AppResources.propertiesPanel = new PropertiesPanel();
        splashwindow.setProgress(22);
        AppResources.mainMenuBar = new MainMenuBar();
        splashwindow.setProgress(26);
        AppResources.fileChooser = new XpgFileChooser();
        splashwindow.setProgress(30);
        AppResources.progressDialog = new ProgressDialog2(AppResources.mainWindow);
        splashwindow.setProgress(34);
        AppResources.canvasScrollPane = new CanvasScrollPane();
        splashwindow.setProgress(38);
        AppResources.helpTabs = new HelpTabs();
        splashwindow.setProgress(42);
        AppResources.projectTreePanel = new ProjectTreePanel();
        splashwindow.setProgress(46);
        AppResources.selectionPanel = new SelectionPanel();
        splashwindow.setProgress(50);
        AppResources.templateBrowserPanel = new TemplateBrowserPanel();
        splashwindow.setProgress(54);
        AppResources.statusPanel = new StatusBar();
        splashwindow.setProgress(58);
        AppResources.itemListPanel = new ItemListPanel();
        splashwindow.setProgress(60);
        AppResources.previewPanel = new PreviewPanel();
        splashwindow.setProgress(62);
        AppResources.layersPanel = new LayersPanel();
        splashwindow.setProgress(64);
        AppResources.textStylePanel = new TextStylePanel();
        splashwindow.setProgress(68);
        AppResources.imageFactory = new ToolBarPanel();
        splashwindow.setProgress(72);
        AppResources.searchDialog = new SearchDialog(AppResources.mainWindow);
        splashwindow.setProgress(76);
        AppResources.emoticonBorderPanel = new EmoticonBorderPanel();
        splashwindow.setProgress(77);
        AppResources.colorsPanel = new ToolPanel();
        splashwindow.setProgress(78);
        AppResources.documentBar = new DocumentBar();
        AppResources.workspacePanel = new WorkspacePanel();
        splashwindow.setProgress(80);
        AppResources.appStarter = new AppStarter();
        splashwindow.setProgress(84);
        AppContext.viewModeController.setActive(false);
        splashwindow.setProgress(88);
        AppResources.mainWindow.initLayout();
        splashwindow.setProgress(92);
        AppResources.mainWindow.setVisible(true);
        // Created only after the main window is visible, with that window passed in.
        AppContext.textLayouter = new TextLayouter(AppResources.mainWindow);
        // The frame first gets a 600x400 normal size and is then maximized. State 6 is
        // Frame.MAXIMIZED_BOTH, so un-maximizing restores 600x400.
        if (AppContext.IconLoader.windows) {
            AppResources.mainWindow.setSize(600, 400);
            AppResources.mainWindow.setExtendedState(6);
        } else {
            // Otherwise the frame fills the screen minus its insets. For example, a 1920x1080
            // screen with a 40-pixel bottom inset gives bounds 0, 0, 1920, 1040.
            java.awt.Toolkit toolkit = AppResources.mainWindow.getToolkit();
            java.awt.Dimension dimension = toolkit.getScreenSize();
            Insets insets = toolkit.getScreenInsets(AppResources.mainWindow.graphicsConfig);
            AppResources.mainWindow.setBounds(insets.left, insets.top, dimension.width - insets.left - insets.right, dimension.height - insets.top - insets.bottom);
        }
        splashwindow.setProgress(96);
        AppResources.mainWindow.refreshViews();
        AppContext.viewModeController.setMode((byte) 0);
        splashwindow.setProgress(100);
        File startupProject = null;
        // A project opens directly only when there is exactly one argument, it names an existing
        // file, and that file ends in .xpg in any letter case.
        if (startupArgs != null && startupArgs.length == 1) {
            File file = new File(startupArgs[0]);
            if (file.exists() && file.getName().toUpperCase().endsWith(".XPG")) {
                startupProject = file;
            }
        }
        if (startupProject != null) {
            // The window is enabled and the splash hidden before the project opens or the startup
            // dialog shows.
            AppResources.mainWindow.setEnabled(true);
            splashwindow.setVisible(false);
            AppContext.projectLoader.open(startupProject, false, false);
        } else
        {
            StartupDialog startupdialog = new StartupDialog(AppResources.mainWindow);
            AppResources.mainWindow.setEnabled(true);
            splashwindow.setVisible(false);
            startupdialog.show();
        }
    }

    // Packs the language data and the icons uncompressed into data/core.dat
    private static void packResources()
            throws IOException {
        String reslist[] = {
                "ger", "eng", "langlist", "guidef", "js"
        };
        // Overwrites data/core.dat completely on each run. FileOutputStream throws
        // FileNotFoundException if the data directory is absent.
        ZipOutputStream zipoutputstream = new ZipOutputStream(new FileOutputStream(new File("data", "core.dat")));
        try {
        File dir = new File("data", "core_dat");
        long acttime = System.currentTimeMillis();
        for (int i = 0; i < reslist.length; i++) {
            File res = new File(dir, reslist[i]);
            // Missing language resources are skipped rather than stopping the pack.
            if (!res.exists()) {
                continue;
            }
            byte data[] = readFile(res);
            CRC32 crc = new CRC32();
            crc.update(data);
            ZipEntry entry = new ZipEntry(reslist[i]);
            // Method 0 is STORED. ZipOutputStream needs size and CRC-32 set before putNextEntry
            // for stored entries, or it throws ZipException.
            entry.setMethod(0);
            entry.setSize(data.length);
            // All entries share one timestamp, taken when packing starts.
            entry.setTime(acttime);
            entry.setCrc(crc.getValue());
            zipoutputstream.putNextEntry(entry);
            zipoutputstream.write(data);
            zipoutputstream.closeEntry();
        }

        File firstDir = new File("art", "ico");
        dir = firstDir;
        File icons[] = dir.listFiles();
        for (int i = 0; i < icons.length; i++) {
            // Only the exact lowercase name thumbs.db is skipped. Every other file in art/ico is
            // stored under gfx/.
            if (icons[i].getName().equals("thumbs.db")) {
                continue;
            }
            byte data[] = readFile(icons[i]);
            CRC32 crc = new CRC32();
            crc.update(data);
            ZipEntry entry = new ZipEntry((new StringBuffer("gfx/")).append(icons[i].getName()).toString());
            entry.setMethod(0);
            entry.setSize(icons[i].length());
            entry.setTime(acttime);
            entry.setCrc(crc.getValue());
            zipoutputstream.putNextEntry(entry);
            zipoutputstream.write(data);
            zipoutputstream.closeEntry();
        }

        } finally {
            zipoutputstream.close();
        }
    }

    /**
     * Reads the whole file into an array sized from File.length().
     */
    private static byte[] readFile(File file)
            throws IOException {
        BufferedInputStream bufferedinputstream = new BufferedInputStream(new FileInputStream(file));
        try {
            byte data[] = new byte[(int) file.length()];
            bufferedinputstream.read(data, 0, data.length);
            return data;
        } finally {
            bufferedinputstream.close();
        }
    }

}
