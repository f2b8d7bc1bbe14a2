package unnamed;

/**
 * The project assistant: the chain of dialogs that collects the settings of a new site (page
 * names, banner and navigation sizes, colours, form page) and then has NewFormBuilder build it.
 * After the build, the connection dialog asks for the publishing data.
 */
public final class ProjectAssistant {
	public final void start() {
		PageSettings settings = new PageSettings();
		ConnectionDialog connection = new ConnectionDialog(AppResources.mainWindow, null);
		ListEditorDialog3 pages = new ListEditorDialog3(AppResources.mainWindow, null);
		ColorSettingsDialog sizes = new ColorSettingsDialog(AppResources.mainWindow, pages);
		pages.setNext(sizes);
		ColorSchemeDialog colors = new ColorSchemeDialog(AppResources.mainWindow, settings.formsEnabled ? (ChainedDialog) sizes : connection);
		sizes.setNext(colors);
		if (settings.formsEnabled) {
			RecordEditDialog forms = new RecordEditDialog(AppResources.mainWindow, connection);
			colors.setNext(forms);
			forms.setNext(null);
		} else {
			colors.setNext(null);
		}
		connection.setNext(null);
		connection.onConfirm(settings);
		pages.onConfirm(settings);
		pages.show();
	}
}
