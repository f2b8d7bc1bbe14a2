package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/** Область просмотра с полосами прокрутки. */

public final class ScrollAreaWidget extends ViewPanel {

	/** Вертикальная полоса прокрутки. */
	private ScrollBar verticalBar;

	/** Горизонтальная полоса прокрутки. */
	private ScrollBar horizontalBar;

	/** Просмотр выполняется в этом контейнере. */
	private Container viewContainer;

	/** Рабочая область. */
	private Viewport viewport;	

	/** Собрать.
	 * @param context Полученная компоновка. */
	public ScrollAreaWidget(final CanvasView context) {
		super(context);

		// Пока не рисовать фон
		this.opaque= false;

		// Установить пустую компоновку по умолчанию
		this.setLayout(null);

		// Построить и добавить рабочую область
		this.viewport= new Viewport(context);
		this.add(this.viewport);
	}

	/** Рабочая область, в которой лежит контейнер просмотра. */
	private final class Viewport extends CachedPaintContainer {

		{ // Создать контейнер просмотра
			// The instance initializer runs before the constructor body, so viewContainer exists
			// as the viewport's only child once the Viewport is built. With a null layout, its
			// size and position come only from updateView.
			ScrollAreaWidget.this.viewContainer= new Container();
			ScrollAreaWidget.this.viewContainer.setLayout(null);
			this.add(ScrollAreaWidget.this.viewContainer);
		}

		Viewport(final CanvasView context) {
			super(context);
		}

		@Override
		public final void applyBounds(final Rectangle bounds) {
			updateView(true);
		}

		/** Обновить свойства рабочей области.
		 * @param resize Запрос изменения размера. */
		public final void updateView(final boolean resize) {
			final int width= this.context.getInt(Constants.NUM_9);
			final int height= this.context.getInt(Constants.NUM_10);
			double extraX= 0;
			double extraY= 0;

			// Дополнительное смещение по вертикали
			if(ScrollAreaWidget.this.verticalBar != null) {
				// The hidden extent is scaled by bar.scale/bar.range. For example, content 1000 in
				// a 400 viewport gives 600; with range 600 and scale 300 the offset is 300.
				final double range= height-viewport.getSize().height;
				extraY= range/ScrollAreaWidget.this.verticalBar.range*ScrollAreaWidget.this.verticalBar.value;
			}

			// Дополнительное смещение по горизонтали
			if(ScrollAreaWidget.this.horizontalBar != null) {
				final double range= width-viewport.getSize().width;
				extraX= range/ScrollAreaWidget.this.horizontalBar.range*ScrollAreaWidget.this.horizontalBar.value;
			}

			// Установить размер и смещение
			if(resize)
				ScrollAreaWidget.this.viewContainer.setSize(width, height);
			// A negative location shifts the content up and left by the scrolled amount.
			ScrollAreaWidget.this.viewContainer.setLocation(-(int)Math.round(extraX), -(int)Math.round(extraY));
		}

		@Override
		public final void paintContent(final Graphics graphics) {

			// Заполнить фон за пределами рабочей области
			final Dimension size= getSize();
			ScrollAreaWidget.this.paintBackground(graphics, 0, 0, size.width, size.height);

			// Заполнить область
			ScrollAreaWidget.this.paintForeground(graphics, 0, 0, size.width, size.height);
		}

		@Override
		public final void paintOverlay(final Graphics graphics) {

			// Показать, что открыт диалог
			if(this.context.hasAttr((Object)Constants.NUM_18)) {
				final Dimension size= getSize();
				ScrollAreaWidget.this.paintBevel(graphics, size.width, size.height);
			}
		}
	}

	/** Устоновить указатель. На полосах прокрутки остаётся указатель по умолчанию. */
	@Override
	public final void setCursor(final Cursor cursor) {
		// The override is applied after super, so the bars keep the default cursor whatever is set
		// on the area.
		super.setCursor(cursor);
		if(this.verticalBar != null)
			this.verticalBar.setCursor(Cursor.getDefaultCursor());
		if(this.horizontalBar != null)
			this.horizontalBar.setCursor(Cursor.getDefaultCursor());
	}

	/** Обновить. */
	public final void refreshChildren() {
		if(this.viewport != null)
			this.viewport.refresh();
		if(this.verticalBar != null)
			this.verticalBar.refresh();
		if(this.horizontalBar != null)
			this.horizontalBar.refresh();
	}

	/** Получить размер рабочей области.
	 * @return В зависимости от режима, размер контейнера или размер viewport. */
	public final Dimension getViewSize() {
		// A flag value of 1 reports the full content size; anything else reports the visible
		// viewport size.
		if(context.getByte(Constants.NUM_28) == 1)
			return this.viewContainer.getSize();
		else
			return this.viewport.getSize();
	}

	@Override
	public final void onSettingChanged(final Object number) {
		if(number.equals(Constants.NUM_43)) {
			final int value= context.getInt(Constants.NUM_43);
			if(this.verticalBar != null)
				this.verticalBar.unit= value;
			if(this.horizontalBar != null)
				this.horizontalBar.unit= value;
			return;
		}
		if(number.equals(Constants.NUM_88)) {
			final int value= context.getInt(Constants.NUM_88);
			// A value larger than the bar's range is ignored, and then no change is announced.
			if((this.horizontalBar != null) && (this.horizontalBar.range >= value)) {
				this.horizontalBar.setValue(value);
				context.fireChanged();
			}
			return;
		}
		if(number.equals(Constants.NUM_89)) {
			final int value= context.getInt(Constants.NUM_89);
			if((this.verticalBar != null) && (this.verticalBar.range >= value)) {
				this.verticalBar.setValue(value);
				context.fireChanged();
			}
		}
	}

	/** Получить в контейнере которого показывается объект.
	 * @return Контейнер. */
	public final Container getViewContainer() {
		return this.viewContainer;
	}

	/** Если нужны полосы, пересоздать или удалить.
	 * @param bounds Размеры области.*/
	private final void updateScrollbars(final Rectangle bounds) {
		// Only one adjustment happens per call, because the conditions form an else-if chain. For
		// example, with bounds 800x600: content 700x500 grows to 800x600 and no bars are shown.
		// Content 1000x500 grows to height 584 (600-16), and only a horizontal bar is built.
		int savedHeight= context.getInt(Constants.NUM_10);
		int savedWidth= context.getInt(Constants.NUM_9);
		boolean internalChanged= true;

		// Если обе стороны поместились, увеличить до размеров окна
		if((savedHeight < bounds.height) && (savedWidth < bounds.width)) {
			savedHeight= bounds.height;
			savedWidth= bounds.width;
		}

		// Если всё вмещается по горизонтали
		else if((savedWidth == bounds.width) && (savedHeight < bounds.height))
			savedHeight= bounds.height;

		// Если всё вмещается по вертикали
		else if((savedHeight == bounds.height) && (savedWidth < bounds.width))
			savedWidth= bounds.width;

		// Иначе, места не достаточно при любом размере
		else if(savedWidth < bounds.width-16)
			savedWidth= bounds.width-16;

		// Иначе, места не достаточно при любом размере
		else if(savedHeight < bounds.height-16)
			savedHeight= bounds.height-16;

		else internalChanged= false;

		// Сохранить новые размеры
		if(internalChanged) {
			context.setInt(Constants.NUM_10, savedHeight);
			context.setInt(Constants.NUM_9, savedWidth);
		}

		// Зарезервировать место для обоих полос прокрутки
		if((savedHeight > bounds.height) && (savedWidth > bounds.width))
			this.rebuildBars(true, true, bounds, savedHeight, savedWidth);

		// Зарезервировать место только для вертикальной полосы
		else if(savedHeight > bounds.height)
			this.rebuildBars(true, savedWidth > bounds.width-16, bounds, savedHeight, savedWidth);

		// Зарезервировать место для горизонтальной полосы
		else if(savedWidth > bounds.width)
			this.rebuildBars(savedHeight > bounds.height-16, true, bounds, savedHeight, savedWidth);

		// Снять обе полосы прокрутки
		else this.rebuildBars(false, false, bounds, savedHeight, savedWidth);
	}

	/** Пересоздать полосы прокрутки.
	 * @param needVerticalBar Показывать вертикальную полосу прокрутки.
	 * @param needHorizontalBar Показывать горизонтальную полосу прокрутки.
	 * @param bounds Размеры области.
	 * @param savedHeight Высота содержимого в пикселях.
	 * @param savedWidth Ширина содержимого в пикселях. */
	private final void rebuildBars(final boolean needVerticalBar, final boolean needHorizontalBar, final Rectangle bounds, final int savedHeight, final int savedWidth) {

		// Создать или удалить полосы прокрутки
		if(this.verticalBar != null) {
			this.remove(this.verticalBar);
			this.verticalBar= null;
		}
		if(this.horizontalBar != null) {
			this.remove(this.horizontalBar);
			this.horizontalBar= null;
		}
		if(needVerticalBar)
			this.createVerticalBar(needHorizontalBar, bounds, savedHeight);
		if(needHorizontalBar)
			this.createHorizontalBar(needVerticalBar, bounds, savedWidth);
		this.repaint();
	}

	/** Построить и отобразить вертикальную полосу.
	 * @param withHorizontalBar Имеется горизонтальная полоса.
	 * @param bounds Текущий размер области.
	 * @param savedHeight Высота содержимого в пикселях. */
	private void createVerticalBar(final boolean withHorizontalBar, final Rectangle bounds, final int savedHeight) {
		// The range is the overflow plus 16 when the other bar takes space. For example, content
		// 1000, bounds 600 and a horizontal bar give a range of 416, and a visible fraction of
		// (600-16)/1000 = 0.584.
		final int range= savedHeight-bounds.height+((withHorizontalBar) ? 16 : 0);
		final int position= 0;
		verticalBar= new ScrollBar(SwingConstants.VERTICAL, position, range, (bounds.height-((withHorizontalBar) ? 16 : 0))/ ((double)savedHeight), context.getInt(Constants.NUM_43), this);
		this.add(this.verticalBar);
		this.verticalBar.refresh();
	}

	/** Построить и отобразить горизонтальную полосу.
	 * @param withVerticalBar Имеется вертикальная полоса.
	 * @param bounds Текущий размер области.
	 * @param savedWidth Ширина содержимого в пикселях. */
	private void createHorizontalBar(final boolean withVerticalBar, final Rectangle bounds, final int savedWidth) {
		// Same arithmetic as the vertical bar, along the width.
		final int range= savedWidth-bounds.width+((withVerticalBar) ? 16 : 0);
		final int position= 0;
		this.horizontalBar= new ScrollBar(SwingConstants.HORIZONTAL, position, range, (bounds.width-((withVerticalBar) ? 16 : 0))/ ((double)savedWidth), context.getInt(Constants.NUM_43), this);
		this.add(this.horizontalBar);
		this.horizontalBar.refresh();
	}

	@Override
	public final void layoutContents(final Rectangle bounds) {

		// Узнать нужно ли отображаться полосам прокрутки
		this.updateScrollbars(bounds);

		// Добавить вертикальную полосу прокрутки
		if(this.verticalBar != null) {
			// The vertical bar is shortened by 16 when a horizontal bar exists, which leaves the
			// corner empty.
			this.verticalBar.setLocation(bounds.width-16, 0);
			this.verticalBar.setSize(16, bounds.height-((this.horizontalBar != null) ? 16 : 0));
		}

		// Добавить горизонтальную полосу прокрутки
		if(this.horizontalBar != null) {
			this.horizontalBar.setLocation(0, bounds.height-16);
			this.horizontalBar.setSize(bounds.width-((this.verticalBar != null) ? 16 : 0), 16);
		}

		// Добавить рабочую область
		this.viewport.setLocation(0, 0);
		// The viewport gets what the bars leave free. It runs after updateScrollbars, so
		// updateView already sees the new bars when applyBounds resizes the container to the
		// content size.
		this.viewport.setSize(bounds.width-((this.verticalBar != null) ? 16 : 0), bounds.height-((this.horizontalBar != null) ? 16 : 0));
		this.viewport.applyBounds(bounds);
	}

	/** Обновить свойства рабочей области. */
	public final void updateScrollOffset() {
		this.viewport.updateView(false);
	}
}
