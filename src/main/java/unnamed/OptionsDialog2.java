package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Modal export and publish dialog with file mode (combo index 0) and html mode (index 1). One
 * shared instance is used, so its fields persist between opens.
 */
public final class OptionsDialog2 extends JDialog
	implements 
		Handler,
		ConstantTable, 
		IndexHandler, 
		ActionListener {
		
	static private OptionsDialog2 instance = null;

	// Variaveis auxiliares ==================================================================
	
	private JComboBox modeCombo = new JComboBox<>(createModeItems());
	private ImageButton optionsButton;
	private ReferenceSelector selector;
	private FileChooserPanel previewPanel;
	private HtmlPanel htmlPanel;
	private JTabbedPane tabbedPane;

	// Pagina sendo trabalhada (que deve ser exportada)
	public Project page;

	// Pasta temporaria para gerar paginas a serem exibidas na previa
	private File previewDir;
	// Pasta temporaria para exportar o html
	private File htmlDir;
	// Paginas selecionadas para exportação full html
	private SiteTree[] selectedItems;

	// Destino da publicacao
	private FtpProfile target;
	private String targetName;

	// Construtor ==========================================================================

	/**
	 * Instancia unica do dialogo
	 */
	public final static OptionsDialog2 getInstance() {
		// Created on first use and reused afterwards.
		if (instance == null) {
			instance = new OptionsDialog2();
		}
		return instance;
	}

	/**
	 * Atualiza UI
	 */
	public final static void refreshUI() {
		// Does nothing until the dialog has been created.
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);		
			TreeSelectionDialog.refreshUI();
		}
	}

	/**
	 * Construtor
	 */
	public OptionsDialog2() {
		super(AppResources.mainWindow, ParserNames.names[0], true);
	
		// Modo exportacao
		modeCombo.setRenderer(new DefaultListCellRenderer() {
			public final Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					// Each combo item is a {label, icon} array built by createModeItems.
					Object[] obj = (Object[]) value; 
					setText(obj[0].toString());
					setIcon((Icon) obj[1]);
				}
				return this;
			}
		});
		modeCombo.setSelectedIndex(0);
		// The listener is added after the initial selection, so that selection does not reach
		// actionPerformed.
		modeCombo.addActionListener(this);

		selector = new ReferenceSelector(this, true, true);

		// Opcoes para exportar somente algumas paginas
		optionsButton = new ImageButton("options.gif", this);
		optionsButton.setToolTipText(ParserNames.names[24]);
		// Hidden unless autosave is enabled, which is one of the conditions for offering html
		// mode.
		optionsButton.setVisible(AppConfig.isAutosaveEnabled());

		previewPanel = new FileChooserPanel(this);
		htmlPanel = new HtmlPanel(this);

		// Messages panel =============================
		JPanel messagesPanel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				1, 1, 1, 1), 0, 0);
		messagesPanel.add(new JLabel(ParserNames.names[12]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(1, 1, 1, 1), 0, 0);
		messagesPanel.add(modeCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				1, 1, 1, 1), 0, 0);
		messagesPanel.add(optionsButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				1, 1, 1, 1), 0, 0);
		messagesPanel.add(new JLabel(ParserNames.names[2]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(1, 1, 1, 1), 0, 0);
		messagesPanel.add(selector, AppResources.defaultHolder);

		// Tabbed pane
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab(ParserNames.names[15], previewPanel);
		if (AppConfig.isAboutShown()) {
			tabbedPane.addTab(ParserNames.names[16], htmlPanel);
		}

		// Conteudo da caixa de dialogo ==========
		JPanel contentPane = new JPanel(new BorderLayout(0, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(messagesPanel, "North");
		contentPane.add(tabbedPane, "Center");
		setContentPane(contentPane);

		// Misc ==================================
		setSize(500, 400);
		setResizable(false);
		setLocationRelativeTo(null);

		// Working directories
		previewDir = new File(DocumentManager.getCurrentDocument().workDir, "prev");
		htmlDir = new File(DocumentManager.getCurrentDocument().workDir, "html");
		// Only the html folder is created here. mkdir makes one level, so workDir must already
		// exist.
		if (!htmlDir.exists()) {
			htmlDir.mkdir();
		}
	}

	/*
	 * Create items to be added in combo
	 */
	private Object[] createModeItems() {
		// Html mode is offered only when autosave is enabled and the html plugin is present;
		// otherwise the combo holds the file entry alone and index 1 never occurs.
		if (AppConfig.isAutosaveEnabled() && HelpSetup.hasHtmlPlugin()) {
			return new Object[] {
					new Object[] { ParserNames.names[13], AppContext.IconLoader.loadIcon("cup.gif") },
					new Object[] { ParserNames.names[14], AppContext.IconLoader.loadIcon("html.gif") }
			};
		}
		else {
			return new Object[] {
				new Object[] { ParserNames.names[13], AppContext.IconLoader.loadIcon("cup.gif") }
			};
		}
	}


	// API =====================================================================================

	/**
	 * Define pagina a exportar
	 */
	public final void open(Project page) {
		this.page = page;

		// Working directories of the page being exported
		previewDir = new File(page.workDir, "prev");
		htmlDir = new File(page.workDir, "html");
		if (!htmlDir.exists()) {
			htmlDir.mkdir();
		}
		
		// Repoe dados salvos
		ActionSettings selection = null;
		SiteProperties pp = this.page.settings;
		// A negative startPageId means nothing is saved, so the selector is cleared with null.
		if (pp.startPageId >= 0) {
			selection = new ActionSettings((byte) 0, (short)pp.startPageId, (short)pp.startPageId, (short) -1);
		}
		selector.setSelection(selection);

		previewPanel.loadPath();

		htmlPanel.refresh();

		// Obtem paginas selecionadas
		selectedItems = page.getPages();

		// Update GUI
		optionsButton.setEnabled(modeCombo.getSelectedIndex() == 1);

		// Show, after the build help unless it was turned off
		if (AppContext.preferences.parserHelp)
			UploadHelpDialog.getInstance().show();
		show();
	}

	/**
	 * Trata mudanca no objeto selecionado (pagina/gabarito)
	 */
	public final void handle(ReferenceSelector source, SiteTree selected) {
		// Define como objeto da previa o que o usuario selecionou
		page.settings.startPageId = selected.getSelectedElement().slot;

		// The choice is stored in the page settings, which open restores next time; both panels
		// then recheck their enabled state.
		previewPanel.updateEnabled();
		htmlPanel.updateEnabled();
	}

	/**
	 * Ha uma selecao (pagina/gabarito)?
	 */
	public final boolean hasSelectedItem() {
		if (selector.getSelection() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Exporta para o arquivo informado
	 */
	public final void exportFile(File file) {
		// The dialog hides first. File mode exports the single selected item and needs a non-null
		// selection; html mode exports selectedItems.
		setVisible(false);

		if (isFileMode()) {
			AppContext.siteExporter.startTask(page, file, false, selector.getSelection().slot, null);
		}
		else {
			AppContext.siteExporter.startBatchTask(page, file, null, selectedItems, false);
		}
	}

	/**
	 * Exporta para a pasta de trabalho e guarda o destino da publicacao
	 */
	public final void publishTo(FtpProfile target, String targetName) {
		// Kept for handleIndex, which runs after the export with this dialog as the callback.
		this.target = target;
		this.targetName = targetName;

		// Export
		if (isFileMode()) {
			// File mode exports to previewDir; html mode empties the work folder's html folder and
			// exports to htmlDir.
			AppContext.siteExporter.startTask(page, previewDir, false, selector.getSelection().slot, this);
		}
		else {
			AppContext.recentFiles.clearFolders(page.workDir, false, true, false);
			AppContext.siteExporter.startBatchTask(page, htmlDir, this, selectedItems, false);
		}
	}

	/**
	 * Chamado apos a exportacao
	 */
	public final void handleIndex(int code) {
		// Code 0 publishes previewDir and any other code htmlDir; the flag passed is true only for
		// code 1.
		setVisible(false);
		File target = (code == 0 ? previewDir : htmlDir);
		AppContext.ftpUploader.start3(DocumentManager.getCurrentDocument(), (code == 1), target, this.target, this.targetName, null);
	}
	
	/**
	 * Is file mode selected?
	 * If not, then file is for html mode.
	 */
	private boolean isFileMode() {
		if (modeCombo.getSelectedIndex() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gerencia eventos
	 */
	public final void actionPerformed(ActionEvent e) {
		// Escolhe outras paginas para exportar
		if (e.getSource().equals(optionsButton)) {
			// selectedItems changes only when the tree dialog reports confirmed; otherwise the
			// earlier list stays.
			TreeSelectionDialog treeDialog = TreeSelectionDialog.getInstance(this, 
				ParserNames.names[25]);
			treeDialog.show();
			if (treeDialog.confirmed) {
				selectedItems = treeDialog.getSelectedItems();
			}
		}
		// File or html mode
		else if (e.getSource().equals(modeCombo)) {
			// "Other Pages" button is enabled only in html mode
			optionsButton.setEnabled(modeCombo.getSelectedIndex() == 1);
		}
	}
}
