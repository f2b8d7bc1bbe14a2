package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a page of the project: the printer dialog is shown, then the page's view is printed on
 * one sheet, scaled down when it is larger than the printable area.
 */
public final class SelectionHandler implements Printable {

	private SiteTree page;

	public SelectionHandler(SiteTree page) {
		this.page = page;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	public final int print(Graphics g, PageFormat format, int index) {
		if (index > 0)
			return NO_SUCH_PAGE;
		Component view = page.view;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(format.getImageableX(), format.getImageableY());
		double scale = Math.min(1d, Math.min(format.getImageableWidth() / Math.max(1, view.getWidth()),
				format.getImageableHeight() / Math.max(1, view.getHeight())));
		g2.scale(scale, scale);
		// Like the PDF export, the editor's debug borders are left out.
		AppResources.useDefaultFlag = false;
		view.printAll(g2);
		AppResources.useDefaultFlag = true;
		return PAGE_EXISTS;
	}
}
