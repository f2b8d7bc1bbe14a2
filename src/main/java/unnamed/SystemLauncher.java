package unnamed;

import java.io.IOException;

import javax.swing.JOptionPane;

/** Запускает внешние компоненты. */

public final class SystemLauncher {

	/** Запустить браузер по-умолчанию с этим документом.
	 * @param path Сылка на документ. */
	public static final void openBrowser(final String path) {
		try {
			BrowserOpener.open(path);
		}catch(IOException e) {
			// A failure is shown as an error dialog over the main window instead of being passed
			// to the caller.
			JOptionPane.showMessageDialog(AppResources.mainWindow, e.getMessage(), "Unable to start Browser", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Выполнить команду.
	 * @param source Запускаемая программа. */
	public static final void execCommand(final String source) {
		try {
			// exec(String) splits the command at whitespace. The process is not waited on, and
			// failures are only printed.
			Runtime.getRuntime().exec(source);
		}catch(IOException e1) {e1.printStackTrace();}
	}

	/** Обработать текущую выбранную страницу, если она есть. */
	public static final void openSelected() {
		final SiteTree page= DocumentManager.getCurrentDocument().currentPage;
		if(page != null)
			new SelectionHandler(page);
	}

	/** Экземпляр монитора. */
	private static TrayMenu monitor;

	/** Включить или выключить монитор.
	 * @param status Включить монитор? */
	public static final void setMonitoring(final boolean status) {
		// The calls do nothing unless a tray is available and fullscreen is on. The monitor is
		// created once and hiding keeps it, so recordEvent still forwards messages to a hidden
		// monitor and drops them only while none has been created.
		if((AppContext.IconLoader.windows) && (AppConfig.isFullscreen()))
			try {
				if(status) {
					if(monitor == null)
						monitor= new TrayMenu();
					monitor.setTrayVisible(true);
				}else
					if(monitor != null)
						monitor.setTrayVisible(false);
			}catch(Exception e) {
				e.printStackTrace();
			}
	}

	/** Записать новое событие.
	 * @param message Текст сообщения.
	 * @param kind Код события. */
	public static final void recordEvent(final String message, final int kind) {
		if(monitor != null)
			monitor.showMessage(message, kind);
	}
}
