/*
 * Holds application-wide windows, panels, dialogs and shared settings as public static fields, so
 * any class can reach them without having references passed in. Fields with no initializer stay
 * null until something assigns them. The initializers run once, when the class first loads.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

// Global static variables
public final class AppResources {
    // Services
    public static MainFrame mainWindow;
    public static ToolBarPanel imageFactory;
    public static ActionToolBar toolbox;
    public static PropertiesPanel propertiesPanel;
    public static MainMenuBar mainMenuBar;
    public static XpgFileChooser fileChooser;
    public static ProgressDialog2 progressDialog;
    public static CanvasScrollPane canvasScrollPane;
    public static HelpTabs helpTabs;
    public static ProjectTreePanel projectTreePanel;
    public static SelectionPanel selectionPanel;
    public static TemplateBrowserPanel templateBrowserPanel;
    public static SearchDialog searchDialog;
    public static PreviewPanel previewPanel;
    public static LayersPanel layersPanel;
    public static TextStylePanel textStylePanel;
    public static EmoticonBorderPanel emoticonBorderPanel;
    public static ItemListPanel itemListPanel;
    public static ToolPanel colorsPanel;
    public static WorkspacePanel workspacePanel;
    public static StatusBar statusPanel;
    public static DocumentBar documentBar;

    public static ColorPickTarget colorPickTarget = null;
    public static DropHandler dropHandler = null;
    public static FileCellEditor fileCellEditor = null;
    public static PickHandler pickHandler = null;

    public static AppStarter appStarter;
    public static DefaultsHolder defaultHolder = new DefaultsHolder();
    public static int defaultSize = 10;
    public static ThemeSettings themeSettings;

    public static boolean useDefaultFlag = true;
    /**
     * Copies the RGB of the look and feel's "controlDkShadow" color and sets alpha to 150 of 255,
     * which makes it semi-transparent. It is computed once at class load, so the look and feel
     * must already define that key, and a later theme change does not update it.
     */
    public static Color shadowColor = new Color(UIManager.getColor("controlDkShadow").getRed(), UIManager.getColor("controlDkShadow").getGreen(), UIManager.getColor("controlDkShadow").getBlue(), 150);

    public static final Border getEtchedBorder() {
        return BorderFactory.createEtchedBorder();
    }
}
