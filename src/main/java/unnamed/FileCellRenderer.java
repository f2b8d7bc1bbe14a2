package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

/** 
 * Класс для рисовки ячейки в списке.
 */

public final class FileCellRenderer extends DefaultListCellRenderer {

	/** Хранить текущую ширину иконки. */
	private FileList widthHolder;

	/** Нужен для получения имени и иконки. */
	private FileSystemView fileView;

	/** Создать.
	 * @param fileView Из него загрузим иконку.
	 * @param widthHolder Нужен для хранения текущей ширины иконки. */
	public FileCellRenderer(final FileSystemView fileView, final FileList widthHolder) {
		this.widthHolder= widthHolder;
		this.fileView= fileView;
	}

	/** Установить значение.
	 * @param value Файл, папка или диск. */
	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

		// Установить базовые данные
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Значение ячейки - файл
		final File file= (File)value;

		// Загрузить имя
		this.setText(this.fileView.getSystemDisplayName(file));

		// Установить иконку в ячейку
		final Icon icon= this.fileView.getSystemIcon(file);
		this.setIcon(icon);

		// Установить ширину иконки, если настал выбор
		if(isSelected)
			this.widthHolder.offset= icon.getIconWidth()+4;
		return this;
	}
}
