/*
 * Exports the current page to a PDF with iText through one lazily created instance. exportPdf asks
 * for a file with a chooser that filters through this class, confirms overwrites, then start4
 * stores the page and file in fields and starts run on a new thread. run sizes the PDF page to the
 * page's selection bounds and walks the element tree through exportNode. exportNode draws each
 * visible element into a template and collects its form fields in two tables keyed by element
 * name. The tables are added as annotations after all drawing.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RadioCheckField;
import com.lowagie.text.pdf.TextField;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Takes care of exporting the xpage to PDF.
 */
public final class PdfExporter extends FileFilter implements ConstantTable, Runnable {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static PdfExporter instance;

  /**
   * The configurable file chooser.
   */
  private JFileChooser fc;

  /**
   * The main Xpage model.
   */
  private SiteTree page;

  /**
   * Form fields added to the PDF as annotations.
   */
  private Hashtable textFields;

  /**
   * Form fields added to the PDF as annotations.
   */
  private Hashtable checkFields;

  private File file;

  public static final PdfExporter getInstance() {
    if (instance == null)
      instance = new PdfExporter();
    return instance;
  }

  private PdfExporter() {
    fc = FileChooserFactory.createChooser();
    fc.setAcceptAllFileFilterUsed(false);
    fc.setFileFilter(this);
    textFields = new Hashtable();
    checkFields = new Hashtable();
  }

  /**
   * Asks the user for the destination file
   * and starts the PDF exporter thread.
   */
  public final void exportPdf() {
    // Fields left from the previous export are dropped before a new one collects its own.
    textFields.clear();
    checkFields.clear();

    // With no current page no dialog is shown and nothing is exported.
    SiteTree p = DocumentManager.getCurrentDocument().currentPage;
    if (p == null)
      return;

    int result = fc.showSaveDialog(AppResources.mainWindow);
    if (result == JFileChooser.APPROVE_OPTION) {
      File fd = fc.getSelectedFile();

      String name = fd.getPath();
      // The test is case-sensitive: "report" becomes "report.pdf", and "a.PDF" becomes
      // "a.PDF.pdf".
      if (!name.endsWith(".pdf"))
          fd = new File(name + ".pdf");

      boolean proceed = true;
      if (fd != null) {
        if (fd.exists()) {
          // An existing file is overwritten only if the user picks OK_OPTION.
          result = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[3].replace("#", fd.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (result != JOptionPane.OK_OPTION)
              proceed = false;
        }
      }
      else {
        proceed = false;
      }

      if (proceed)
        start4(p, fd, true);
    }
  }

  private void start4(SiteTree p, File f, boolean bg) {
    page = p;
    file = f;

    // exportPdf always passes true, so export runs off the calling thread.
    if (bg)
      new Thread(this).start();
    else
      run();
  }

  /**
   * Generates the PDF document.
   */
  public final void run() {

    // The progress dialog is dismissed at the end of run on both paths, because the catch does not
    // rethrow.
    AppResources.progressDialog.show4("PDF", file.getName(), "pdf.gif", true);

    // Cleared for the duration of the export and set back to true after the try, whether it
    // succeeded or failed.
    AppResources.useDefaultFlag = false;

    FileOutputStream out = null;
    try {
      Rectangle bounds = page.getSelectionBounds();

      /* iText rectangle is different from standard AWT rectangle */
      com.lowagie.text.Rectangle rect = new com.lowagie.text.Rectangle(bounds.width, bounds.height);
      rect.setBorder(0);
      rect.setBorderWidth(0);
      Document doc = new Document(rect, 0, 0, 0, 0);
      out = new FileOutputStream(file);
      PdfWriter writer = PdfWriter.getInstance(doc, out);
      doc.open();

      ElementViewList xpage = DocumentManager.host.nodes;
      ComponentModelList list = new ComponentModelList(xpage.count);
      list.addAll(xpage.getRules());
      // The parent of the first sorted element is the root for offsets and limits; page.view.model
      // stands in when it has none.
      list.sortByTopEdgeDescending();

      ComponentModel root = list.get(0).getParent();
      if (root == null)
        root = page.view.model;

      for (int i = 0; i < list.size; i++)
        exportNode(list.get(i), page, root, writer, bounds);

      // Annotations are added after every element is drawn; since the tables are keyed by name,
      // elements sharing a name leave only the last field.
      Enumeration keys = textFields.keys();
      while (keys.hasMoreElements())
        writer.addAnnotation((PdfFormField) textFields.get(keys.nextElement()));

      keys = checkFields.keys();
      while (keys.hasMoreElements())
        writer.addAnnotation((PdfFormField) checkFields.get(keys.nextElement()));

      // The document is closed before the writer.
      doc.close();
      writer.close();
    }
    catch (Exception e) {
      // On failure only the stream is closed; the partly written file is left as is.
      if (out != null) {
        try {
          out.close();
        }
        catch (Exception ignored) {
        }
      }
      e.printStackTrace();
      DemoDialogs.showAccessError(file, AppResources.mainWindow);
    }

    AppResources.useDefaultFlag = true;
    page.repaintAll();

    AppResources.progressDialog.dismiss();
  }

  /**
   * PDF generation routine.
   */
  private void exportNode(ComponentModel node, SiteTree page, ComponentModel root, PdfWriter writer, Rectangle bounds) throws Exception {
    // An invisible element is skipped together with all of its children.
    if (!node.view.isVisible())
      return;

    Rectangle r = node.getBounds();
    // tx and ty keep the element's own location, because r is moved to PDF coordinates below and
    // the clip test needs the original.
    int tx = r.getLocation().x;
    int ty = r.getLocation().y;

    Point p = r.getLocation();
    // After accumulateOffset updates p, y is flipped for PDF's upward axis: with bounds
    // (0,0,500,800), p.y=100 and height 50, the bottom edge lands at 650.
    page.accumulateOffset(node, p, root);
    /* set the location to the compensation values (pdf is bottom-to-top) */
    r.setLocation(p.x-bounds.x, bounds.y+bounds.height-p.y-r.height);
    ComponentModel parent = node.getParent();

    boolean invert = true;
    // Top-level elements take their limits from root and are never clipped.
    if (parent == null) {
        parent = root;
        invert = false;
    }

    int limitX = parent.getInt(code7);
    int limitY = parent.getInt(code8);

    Rectangle clip = new Rectangle(0, 0, r.width, r.height);

    if (invert) {
      // Children are cut at the parent's limits, e.g. tx=90, width 30 and limitX=100 give
      // clip.width 10.
      if (tx+r.width > limitX)
        clip.width = limitX-tx;
      if (ty+r.height > limitY)
        clip.height = limitY-ty;
    }

    // An element clipped to nothing gets no image and no field, and its children are not visited.
    if (clip.width > 0 && clip.height > 0) {
      drawNodeImage(r, clip, node, writer);
      addFormField(r, node, writer);

      ComponentModelList list = node.getOwner();
      list.sortByTopEdgeDescending();
      // Children are sorted the same way and recursed with the same root and page bounds.
      for (int i = 0; i < list.size; i++)
        exportNode(list.get(i), page, root, writer, bounds);
    }
  }

  private void drawNodeImage(Rectangle bounds, Rectangle clip, ComponentModel node, PdfWriter writer) throws Exception {
    // Content is drawn under anything already on the page's top layer.
    PdfContentByte cb = writer.getDirectContentUnder();
    /* draw the control to a template and add it to the pdf */
    PdfTemplate tp = cb.createTemplate(bounds.width, bounds.height);
    Graphics2D g2 = tp.createGraphics(bounds.width, bounds.height);
    AppContext.paintHelper.applyRenderingHints(g2);
    g2.setClip(clip);
    // The view is marked dirty before paintDirect draws it into the template graphics, and refresh
    // is called once the graphics are disposed.
    node.view.markDirty();
    node.view.paintDirect(g2);
    g2.dispose();
    // bounds here already holds the flipped PDF position computed in exportNode.
    cb.addTemplate(tp, bounds.x, bounds.y);
    node.view.refresh();
  }

  /**
   * Text fields (kinds 8 and 9) and check boxes (kind 13) become form fields over their drawn
   * image, named and filled like the element; run adds them to the PDF at the end.
   */
  private void addFormField(Rectangle bounds, ComponentModel node, PdfWriter writer) throws Exception {
    byte kind = node.getKind();
    String name = node.getString(code3);
    // This constructor takes corner coordinates (left, bottom, right, top), unlike the width and
    // height form used for the page size in run.
    com.lowagie.text.Rectangle rect = new com.lowagie.text.Rectangle(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
    if (kind == 8 || kind == 9) {
      TextField field = new TextField(writer, rect, name);
      field.setText(node.getString(code85));
      if (kind == 9)
        field.setOptions(TextField.MULTILINE);
      // A later field with the same name replaces the earlier one in the table.
      textFields.put(name, field.getTextField());
    }
    else if (kind == 13) {
      // "On" is the export value the box reports when checked.
      RadioCheckField field = new RadioCheckField(writer, rect, name, "On");
      field.setCheckType(RadioCheckField.TYPE_CHECK);
      field.setChecked(node.getBoolean(code80));
      checkFields.put(name, field.getCheckField());
    }
  }

  /**
   * From FileFilter.
   */
  public final boolean accept(File f) {
    // Directories are accepted so the user can navigate; unlike exportPdf, the extension match
    // here ignores case.
    if (f.isDirectory())
      return true;
    return f.getName().toLowerCase().endsWith(".pdf");
  }

  /**
   * From FileFilter.
   */
  public final String getDescription() {
    return "PDF";
  }

}
