package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * User preferences, read from data/prefs by the constructor and written back by savePrefs as one
 * "KEY = value" line each. The public fields hold the live values.
 */
public final class Preferences {

	// Propriedades ================================

	public String selObjectMsgKey = "SHOW_SEL_OBJECT_MSG_DLG";
	public boolean selObjectMsg = true;
	public String selImageMsgKey = "SHOW_SEL_IMAGE_MSG_DLG";
	public boolean selImageMsg = true;

	// Mini-help decidindo se o assistente deve ser exibido ao editar propriedades
	// de objeto
	// Chave para preferencia
	private String firstCpnAidKey = "SHOW_FIRST_CPN_AID";
	// Flags de preferencia (um para cada componente)
	public boolean[] firstCpnAidFlags = new boolean[25];
	// Assistente inicial
	private String firstAidKey = "SHOW_FIRST_AID";
	public boolean firstAid = true;
	// Mini-help para PHP
	private String phpHelpKey = "SHOW_PHP_HELP";
	public boolean phpHelp = true;
	// Mini-help para o parser
	private String parserHelpKey = "SHOW_PARSER_HELP";
	public boolean parserHelp = true;

	// Pre-visualizacao
	private String previewToolKey = "PREVIEW_TOOL";
	public String previewTool = "1";

	// Default folder for backup
	private String backupFolderKey = "BACKUP_FOLDER";
	/**
	 * The constructor sets this to user.home plus "Xpage backup". A saved value replaces it only
	 * if that directory exists or can be created.
	 */
	public String backupFolder;

	// Live scroll
	private String liveScrollKey = "LIVE_SCROLL";
	public boolean liveScroll = false;

	// Paint quality
	private String paintQualityKey = "PAINT_QUALITY";
	public boolean paintQuality = false;

	// Deflate files
	private String deflateFilesKey = "DEFLATE_FILES";
	public boolean deflateFiles = true;

	// Use info panel
	private String infoPanelUseKey = "INFOPANEL_USE";
	public boolean infoPanelUse = true;

	// info panel transparency (alpha)
	private String infoPanelAlphaKey = "INFOPANEL_ALPHA";
	/**
	 * 0.7 is also the value stored when a saved alpha fails to parse.
	 */
	public float infoPanelAlpha = 0.7f;

	// Visao
	private String viewMainBarKey = "VIEW_MAINBAR";
	public boolean viewMainBar = true;
	private String viewFontPanelKey = "VIEW_FONTPANEL";
	public boolean viewFontPanel = true;
	private String viewCpnPanelKey = "VIEW_CPNPANEL";
	public boolean viewCpnPanel = true;
	private String viewStatusBarKey = "VIEW_STATUSBAR";
	public boolean viewStatusBar = true;

	// Sempre abrir a pagina inicial
	private String alwaysOpenStartPageKey = "ALWAYS_OPEN_STARTPAGE";
	public boolean alwaysOpenStartPage = true;

	// Abrir pagina com duplo clique
	private String pageOpenDoubleClickKey = "PAGEOPEN_NEEDS_DOUBLECLICK";
	public boolean pageOpenDoubleClick = false;

	// Proxy
	private String proxyHostKey = "PROXY_HOST";
	/**
	 * Empty by default, which leaves the proxy off in applyProxySettings.
	 */
	public String proxyHost = "";
	private String proxyPortKey = "PROXY_PORT";
	public String proxyPort = "";

	// Interval for auto-backup
	private String backupIntervalKey = "BACKUP_INTERVAL";
	public int backupInterval = 15;

	// Cloned item adjust position options
	private String clonePosOptionKey = "CLONE_POS_OPTION";
	public int clonePosOption = 2;

	// Clone support
	private String clonePosHorizontalKey = "CLONE_POS_HORIZONTAL";
	public int clonePosHorizontal = 10;
	private String clonePosVerticalKey = "CLONE_POS_VERTICAL";
	public int clonePosVertical = 10;

	// Show update dialog
	private String showUpdateDialogKey = "SHOW_UPDATE_DIALOG";
	public boolean showUpdateDialog = true;

	// Move only selected objects
	private String moveOnlySelectedKey = "MOVE_ONLY_SELECTED_OBJECTS";
	public boolean moveOnlySelected = false;

	// Construtor ========================================================================

	/**
	 * Preferencias do usuario
	 */
	public Preferences() {
		// Any exception here, including a missing file or a line with no value, stops the load.
		// Values read before it stay and the rest keep their defaults.
		BufferedReader in = null;
		try {
			// Default: todos os mini-helps exibidos
			for (int i=0; i < firstCpnAidFlags.length; i++) {
				// All 25 hint flags start true, before any saved values are applied.
				firstCpnAidFlags[i] = true;
			}

			// Default folder
			StringBuffer d = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator);
			d.append("Xpage backup");
			backupFolder = d.toString();

			// Carrega preferencias
			File prefFile = new File("data", "prefs");
			in = new BufferedReader(new FileReader(prefFile));
			String line;
			line = in.readLine();
			while (line != null) {
				// Aceita somente linhas validas
				if (line.length() > 0 && !line.startsWith("#")) {
					// Separa chave e valor
					StringTokenizer st = new StringTokenizer(line, "=");
					// A line without "=", or with nothing after it, throws NoSuchElementException
					// here and ends the whole load.
					String key = st.nextToken().trim();
					// Only the text up to a second "=" is kept: "PROXY_HOST = a=b" gives "a".
					String value = st.nextToken().trim();

					// Preferencias da tool
					if (key.equals(selObjectMsgKey)) {
						// Only the exact lowercase text "true" reads as true; anything else, such
						// as "TRUE", reads as false.
						selObjectMsg = "true".equals(value);
					}
					else if (key.equals(selImageMsgKey)) {
						selImageMsg = "true".equals(value);
					}
					else if (key.startsWith(firstCpnAidKey)) {
						// The key form is SHOW_FIRST_CPN_AID[i]. Missing brackets, a non-number,
						// or an i outside 0 to 24 is swallowed and only that line is skipped.
						try {
							// Obtem indice da chave
							String indexStr = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
							// Recupera preferencia
							firstCpnAidFlags[Integer.parseInt(indexStr)] = "true".equals(value);
						} catch (Exception e) {
							// Ignora excecao ao converter indice de array (chave mal-formada/prefs invalido)
						}
					}
					else if (key.equals(firstAidKey)) {
						firstAid = "true".equals(value);
					}
					else if (key.equals(phpHelpKey)) {
						phpHelp = "true".equals(value);
					}
					else if (key.equals(parserHelpKey)) {
						parserHelp = "true".equals(value);
					}

					// Pre-visualizacao
					else if (key.equals(previewToolKey)) {
						previewTool = new String(value);
					}

					// Default folder for backup
					else if (key.equals(backupFolderKey)) {
						File test = new File(value);
						// Parsed as (exists && isDirectory) || mkdir, so mkdir runs only when no
						// directory is there, and it creates one level.
						if (test.exists() && test.isDirectory() || test.mkdir()) {
							backupFolder = test.getPath();
						}
					}

					// Live scroll
					else if (key.equals(liveScrollKey)) {
						liveScroll = "true".equals(value);
					}

					// Paint quality
					else if (key.equals(paintQualityKey)) {
						paintQuality = "true".equals(value);
					}

					// Deflate files
					else if (key.equals(deflateFilesKey)) {
						deflateFiles = "true".equals(value);
					}

					// Use info panel
					else if (key.equals(infoPanelUseKey)) {
						infoPanelUse = "true".equals(value);
					}

					// info panel transparency
					else if (key.equals(infoPanelAlphaKey)) {
						// No range check: any parsable float, such as 1.5, is stored as is.
						float infoPanelAlpha = 0.7F;
						try {
							infoPanelAlpha = Float.parseFloat(value);
						} catch (NumberFormatException e) {
							// Ignora
						}
						this.infoPanelAlpha = infoPanelAlpha;
					}

					// Visao
					else if (key.equals(viewMainBarKey)) {
						viewMainBar = "true".equals(value);
					}
					else if (key.equals(viewFontPanelKey)) {
						viewFontPanel = "true".equals(value);
					}
					else if (key.equals(viewCpnPanelKey)) {
						viewCpnPanel = "true".equals(value);
					}
					else if (key.equals(viewStatusBarKey)) {
						viewStatusBar = "true".equals(value);
					}

					// Sempre abrir pagina inicial
					else if (key.equals(alwaysOpenStartPageKey)) {
						alwaysOpenStartPage = "true".equals(value);
					}

					// Abre pagina com duplo clique ou simples
					else if (key.equals(pageOpenDoubleClickKey)) {
						pageOpenDoubleClick = "true".equals(value);
					}

					// Proxy ============================
					else if (key.equals(proxyHostKey)) {
						proxyHost = value;
					}
					else if (key.equals(proxyPortKey)) {
						proxyPort = value;
					}

					// Interval for auto-backup ===========================================
					else if (key.equals(backupIntervalKey)) {
						try {
							// On a parse failure the earlier value stays; no range check is made.
							backupInterval = Integer.parseInt(value);
						} catch (NumberFormatException e) {
							// Ignore exception (won't change default)
						}
					}

					// Cloned item adjust position options
					else if (key.equals(clonePosOptionKey)) {
						try {
							clonePosOption = Integer.parseInt(value);
						} catch (NumberFormatException e) {
							// Ignore exception (won't change default)
						}
					}

					// Clone support ======================================================
					else if (key.equals(clonePosHorizontalKey)) {
						try {
							clonePosHorizontal = Integer.parseInt(value);
						} catch (NumberFormatException e) {
							// Ignore exception (won't change default)
						}
					}
					else if (key.equals(clonePosVerticalKey)) {
						try {
							clonePosVertical = Integer.parseInt(value);
						} catch (NumberFormatException e) {
							// Ignore exception (won't change default)
						}
					}

					// Show update dialog
					else if (key.equals(showUpdateDialogKey)) {
						showUpdateDialog = "true".equals(value);
					}

					// Move only selected objects
					else if (key.equals(moveOnlySelectedKey)) {
						moveOnlySelected = "true".equals(value);
					}
				}
				line = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			// Se arquivo nao existe ou esta mal-formado
			// utiliza valores default para as preferencias
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
		// Always apply proxy settings
		applyProxySettings();
	}

	// Gerenciamento ==========================================================================

	/**
	 * Grava preferencias
	 */
	public final void savePrefs() {
		// Rewrites data/prefs in full, so comment lines and unknown keys in the old file are lost.
		// Errors are only printed.
		try {
			char eq = '=';
			// The spaces around "=" are trimmed when the file is read back.
			String lsep = " " + eq + " ";
			PrintWriter out = new PrintWriter(new FileOutputStream(
				new File("data", "prefs")));

			// Comeca a escrever valores
			out.println(selObjectMsgKey + lsep + (selObjectMsg ? "true" : "false"));

			out.println(selImageMsgKey + lsep + (selImageMsg ? "true" : "false"));

			for (int i=0; i < firstCpnAidFlags.length; i++) {
				// Writes SHOW_FIRST_CPN_AID[0] through [24], the indexed form the constructor
				// parses.
				out.println(firstCpnAidKey + "["+i+"]" + lsep + (firstCpnAidFlags[i] ? "true" : "false"));
			}

			out.println(firstAidKey + lsep + (firstAid ? "true" : "false"));

			out.println(phpHelpKey + lsep + (phpHelp ? "true" : "false"));

			out.println(parserHelpKey + lsep + (parserHelp ? "true" : "false"));

			out.println(previewToolKey + lsep + previewTool );

			out.println(backupFolderKey + lsep + backupFolder );

			out.println(backupIntervalKey + lsep + backupInterval );

			out.println(deflateFilesKey + lsep + (deflateFiles ? "true" : "false"));

			out.println(liveScrollKey + lsep + (liveScroll ? "true" : "false"));

			out.println(paintQualityKey + lsep + (paintQuality ? "true" : "false"));

			out.println(infoPanelUseKey + lsep + (infoPanelUse ? "true" : "false"));

			// Float text such as 0.7, readable by Float.parseFloat.
			out.println(infoPanelAlphaKey + lsep + infoPanelAlpha);

			out.println(viewMainBarKey + lsep + (viewMainBar ? "true" : "false"));
			out.println(viewFontPanelKey + lsep + (viewFontPanel ? "true" : "false"));
			out.println(viewCpnPanelKey + lsep + (viewCpnPanel ? "true" : "false"));
			out.println(viewStatusBarKey + lsep + (viewStatusBar ? "true" : "false"));

			out.println(alwaysOpenStartPageKey + lsep + (alwaysOpenStartPage ? "true" : "false"));
			out.println(pageOpenDoubleClickKey + lsep + (pageOpenDoubleClick ? "true" : "false"));

			out.println(proxyHostKey + lsep + proxyHost );
			out.println(proxyPortKey + lsep + proxyPort );

			out.println(clonePosOptionKey + lsep + clonePosOption );
			out.println(clonePosHorizontalKey + lsep + clonePosHorizontal );
			out.println(clonePosVerticalKey + lsep + clonePosVertical );

			out.println(showUpdateDialogKey + lsep + (showUpdateDialog ? "true" : "false"));

			out.println(moveOnlySelectedKey + lsep + (moveOnlySelected ? "true" : "false"));

			// Finaliza gravacao de preferencias
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exibe algum mini-help?
	 *
	 * @return true se ajudas estao ativas para algum elemento; caso contrario, false
	 */
	public final boolean anyFirstCpnAid() {
		// True as soon as one flag is set; false only when all 25 are off.
		for (int i=0; i < firstCpnAidFlags.length; i++) {
			if (firstCpnAidFlags[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ajudas ativas ou nao para todos os componentes?
	 *
	 * @param value se mostrar mini-helps em todos os componentes, informar "true"; se desativar, informar "false"
	 */
	public final void setAllFirstCpnAid(boolean value) {
		for (int i=0; i < firstCpnAidFlags.length; i++) {
			firstCpnAidFlags[i] = value;
		}
	}

	/**
	 * Desativa os mini-helps e volta a exibir todas as barras e paineis
	 */
	public final void resetDefaults() {

		// Mini-help ====================================
		setAllFirstCpnAid(false);
		// Changes here stay in memory until savePrefs is called; the hints go off, while the
		// constructor defaults have them on.
		selObjectMsg = false;
		selImageMsg = false;
		phpHelp = false;
		parserHelp = false;

		// Double click necessario para edicao? =========
		pageOpenDoubleClick = false;

		// Visao ========================================
		viewMainBar = true;
		// Each view flag is set together with the element it controls, so the flag and what is on
		// screen agree.
		AppResources.imageFactory.setToolBarVisible(true);
		viewFontPanel = true;
		AppResources.imageFactory.setExtraToolBarVisible(true);
		viewCpnPanel = true;
		AppResources.toolbox.setVisible(true);
		viewStatusBar = true;
		AppResources.statusPanel.setVisible(true);
		// Layout is validated before the repaint, so panels just made visible are placed.
		AppResources.mainWindow.validate();
		AppResources.mainWindow.repaint();

		ActionListDialog.hideIfVisible();
		LauncherFrame.getInstance().setVisible(false);

	}

	/**
	 * Applies the user's proxy settings preference to the system.
	 */
	public final void applyProxySettings() {
		// Proxy info is only set if both host and port are non-blank;
		// remember it has 0-length by default
		boolean proxyEnabled = proxyHost.length() > 0 && proxyPort.length() > 0;

		// Apply to system properties
		Properties sysProps = System.getProperties();
		// proxySet is "true" only when both host and port are non-empty; host and port are still
		// written when blank.
		sysProps.setProperty("proxySet", proxyEnabled ? "true" : "false");
		sysProps.setProperty("http.proxyHost", proxyHost);
		sysProps.setProperty("http.proxyPort", proxyPort);
	}
}
