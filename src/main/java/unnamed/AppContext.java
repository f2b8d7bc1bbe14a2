package unnamed;

/**
 * Global static services. Start assigns each one, in this order, before the main window is shown;
 * every field is null until then.
 */
public final class AppContext {
    public static ImageLoader IconLoader;
    public static CursorEventQueue eventQueue;
    public static Preferences preferences;
    public static EditActions ToolbarIcons;
    public static ViewModeController viewModeController;
    public static ClipboardBridge clipboard;
    public static PaintHelper paintHelper;
    public static UsageTracker usageTracker;
    public static FontRegistry fontRegistry;
    public static TemplateManager templateManager;
    public static ProjectLoader projectLoader;
    public static SiteExporter siteExporter;
    public static FtpUploader ftpUploader;
    public static PublishManager publishManager;
    public static ElementFactory elementFactory;
    public static ArrangeActions arrangeActions;
    public static StyleDefaults styleDefaults;
    public static TextLayouter textLayouter;
    /**
     * Made when the class loads, unlike the services above.
     */
    public static PropertyRegistry propertyRegistry = new PropertyRegistry();
    public static RecentFiles recentFiles = new RecentFiles();
}
