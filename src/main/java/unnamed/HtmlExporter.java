/*
 * Exports a project's pages as static HTML on a background thread. For each page it loads the
 * element models, writes a per-page JavaScript file of button, sequence, action and list-link
 * tables, renders the element tree into nested positioned divs and form controls, and then writes
 * the HTML file and a per-page stylesheet built from the style classes registered while rendering.
 * Rendering methods share instance state (attributes, bodyParts, indentLevel, cssClasses,
 * pendingLinks), so each element is fully written before the next one starts, and the per-page
 * collections are cleared after every page. After the pages it copies the global script and an
 * optional search template, exports local files, and then reports completion to a listener or
 * offers to open the result; cancel clears the running flag that the page loop and the element
 * recursion test.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * Extends Thread so that calling start runs the export in run. The code constants assigned to the
 * PROP_ fields at the end of the class come in through the implemented ConstantTable. An instance
 * keeps per-page rendering state in its fields, so each page is finished and that state cleared
 * before the next page begins.
 */
public final class HtmlExporter extends Thread implements ConstantTable {
  /**
   * Stores the export parameters and creates the empty per-run collections; nothing is written to
   * disk until run. When exportSinglePage is true, run ignores pages and exports only the
   * document's current page.
   */
  public HtmlExporter(
    Project project,
    File outputDir,
    IndexHandler listener,
    SiteTree[] pages,
    boolean exportSinglePage
  ) {
    this.project = project;
    this.outputDir = outputDir;
    singlePage = exportSinglePage;
    this.pages = pages;
    this.listener = listener;

    // indentLevel is the tab depth used by writeIndent, raised and lowered around each element's
    // children. gifWritten makes writePixelGif write the spacer image at most once per exporter.
    indentLevel = 0;
    gifWritten = false;

    // cssClasses maps class names to StyleClass objects for the page being written. attributes and
    // bodyParts are refilled for every element and consumed by writeDivOpen, and output buffers
    // one page's body markup.
    cssClasses = new Hashtable();
    attributes = new ArrayList();
    bodyParts = new ArrayList();
    pendingLinks = new ArrayList();
    output = new DecimalStringWriter();

    // pixelGif is static, so the bytes are read from the loader once and reused by every later
    // exporter.
    if (pixelGif == null) pixelGif = AppContext.IconLoader.readBytes("t1x1.gif");
  }


  /**
   * Only clears the flag. The page loop, the child loop in writeElementTree and the steps after
   * the pages test running, so an export stops after the element or page in progress, and files
   * already written stay on disk. Calling cancel before the thread starts has no effect, because
   * run sets running to true first.
   */
  public final void cancel() {
    running = false;
  }


  /**
   * Performs the whole export: it creates the output folders, writes each page's script, HTML and
   * stylesheet files, then the shared script templates and local file resources, and finally
   * reports completion. Progress runs from 10 upward across the pages and is set to 100 only when
   * the run was not cancelled. Any exception ends the run, dismisses the dialog and is printed;
   * nothing is reported to the listener in that case.
   */
  public final void run() {
    running = true;
    AppResources.progressDialog.show2(
      project.toString(),
      ProgressTexts.names[13],
      "html.gif",
      false,
      true,
      this
    );

    try {
      // The media, scripts and files folders are created up front. Every later write (images,
      // spacer GIF, js, css, php, copied files) opens its stream straight into them without
      // checking.
      mediaDir = new File(outputDir, "media");
      if (!mediaDir.exists()) mediaDir.mkdirs();
      scriptsDir = new File(outputDir, "scripts");
      if (!scriptsDir.exists()) scriptsDir.mkdirs();
      filesDir = new File(outputDir, "files");
      if (!filesDir.exists()) filesDir.mkdirs();

      SiteProperties site = project.settings;
      // The first 10 percent is reported before any page is written; the pages then share the
      // remaining 90 through step below.
      AppResources.progressDialog.setProgress(10);
      SiteTree currentPage;
      // The page open in the editor is stored through the template manager before loadPageObjects
      // runs for any page. The same currentPage is the one exported in single-page mode and the
      // one the preview opens in that mode.
      if ((currentPage = DocumentManager.getCurrentDocument().currentPage) != null)
        AppContext.templateManager.storePage(currentPage, project, false);

      SiteTree[] pagesToWrite;
      if (singlePage) {
        pagesToWrite = new SiteTree[] { currentPage };
      } else {
        pagesToWrite = pages;
      }
      // hasSearch is raised by writeScripts whenever a page has a search action (record kind 7).
      // It is reset once per run, not per page, so one search action on any page is enough for
      // search.php to be generated.
      hasSearch = false;
      int pageCount = pagesToWrite.length;
      // Each page advances the main bar by 90 / pageCount. With 4 pages step is 22.5, and after
      // the page at index 1 the bar is set to round(10 + 1 * 22.5) = 33. The last page reports 10
      // + (n - 1) * step, and the jump to 100 comes after the resources are exported. Zero pages
      // makes step infinite, but the loop body then never runs.
      double step = 90d / pageCount;

      // write each html page in turn
      for (int iterator = 0; iterator < pageCount && running; iterator++) {
        // The sub bar is reset for each page. progress counts the elements on this page whose
        // closing markup writeElementTree has written.
        AppResources.progressDialog.setSubProgress(1);
        progress = 0;
        AppResources.progressDialog.setSubProgressText(pagesToWrite[iterator].getHtmlPath(project, false));
        // hasMouseActions applies per page. assignTabIndexes raises it if any element is
        // draggable, and addEventAttributes then adds the drag handlers to every element of that
        // page except kind 16.
        hasMouseActions = false;
        ComponentModelList elements = AppContext.projectLoader.loadPageObjects(pagesToWrite[iterator], project);
        // assignTabIndexes does more than number fields. It appends the items of referenced layers
        // and any missing frames to elements, resets the selected flags and offsets, and sets
        // hasMouseActions. It must therefore run before the style restore, writeScripts and
        // writeElementTree, which all walk the completed list.
        Hashtable tabIndexes = assignTabIndexes(elements, project, pagesToWrite[iterator]);
        ItemRecord record;
        // Elements whose index has a stored style record in the site settings get that saved state
        // restored before any markup or script is generated from them.
        for (int dataIndex = 0; dataIndex < elements.size; dataIndex++) {
          record = site.findStyleById(elements.get(dataIndex).getIndex());
          if (record != null) AppContext.arrangeActions.restoreState(elements.get(dataIndex), record);
        }

        // writeScripts runs before the body is rendered. It writes the page's js file, whose
        // length bodyOpenHtml later checks, and it sets the focused flag on sequence frames, which
        // writeElement reads for kind 14.
        writeScripts(pagesToWrite[iterator], elements, project);
        // The shared output buffer is emptied so that the body of the previous page does not carry
        // over into this one.
        output.getBuffer().setLength(0);
        // Rendering starts at the root model of the page's view with z-index 0 and no parent. The
        // whole body is built in memory first; the file is then written as head, body opening,
        // buffered body and closing tags.
        writeElementTree(
          output,
          elements,
          pagesToWrite[iterator],
          pagesToWrite[iterator].view.model,
          0,
          null,
          tabIndexes
        );

        // FileWriter with append false replaces any existing page file.
        PrintWriter pageWriter = new PrintWriter(
          new FileWriter(
            pagesToWrite[iterator].getOutputFile(project, outputDir),
            false
          )
        );
        pageWriter.print(headHtml(site, pagesToWrite[iterator]));
        pageWriter.print(bodyOpenHtml(site, pagesToWrite[iterator], project));
        pageWriter.print(output.toString());
        // Closes the cell, row and table that bodyOpenHtml opened around the page content.
        pageWriter.print("\r\n\r\n</td>\r\n</tr>\r\n</table>\r\n\r\n");
        pageWriter.print("</body>\r\n\r\n</html>");
        pageWriter.flush();
        pageWriter.close();
        // The page's element list is cleared once its HTML is written; the stylesheet below needs
        // only cssClasses.
        elements.clear();
        // The stylesheet is written after the body because cssClasses holds every class only once
        // all of this page's elements and text runs are rendered. Clearing cssClasses afterwards
        // restarts the S0, S1 naming in registerClass for the next page. It also removes the
        // ILS/IL pair, so writeStretchedImage registers them again when needed.
        PrintWriter cssWriter = new PrintWriter(
          new FileWriter(new File(scriptsDir, pagesToWrite[iterator].getCssPath(project, false)))
        );
        writeCss(cssWriter, site, pagesToWrite[iterator]);
        cssWriter.flush();
        cssWriter.close();
        cssClasses.clear();
        pendingLinks.clear();
        AppResources.progressDialog.setProgress((int) Math.round(10D + iterator * step));
        System.gc();
      }

      // copy global scripts
      writeTemplateSection("js_global", null, new File(scriptsDir, "global.js"));
      // The buffer is emptied again after the page loop so that it does not keep the last page's
      // body.
      output.getBuffer().setLength(0);
      if (running) {
        // search.php is produced only when some exported page had a search action. Its file list
        // covers every page of the project from getPages, not just the pages exported in this run.
        if (hasSearch) {
          StringBuffer names = new StringBuffer();
          SiteTree[] writtenPages = project.getPages();
          for (int iterator = 0; iterator < writtenPages.length; iterator++) {
            // Each path is quoted and prefixed with ../, and entries are joined by ", " only
            // between items, so two pages give "../P1", "../P2" with no trailing comma. The
            // finished list replaces the #FILES# placeholder in the search template.
            names.append("\"../");
            names.append(writtenPages[iterator].getHtmlPath(project, true));
            names.append("\"");
            if (iterator < writtenPages.length - 1) {
              names.append(",");
              names.append(" ");
            }
          }
          Hashtable data = new Hashtable();
          data.put("#FILES#", names.toString());
          writeTemplateSection("search", data, new File(scriptsDir, "search.php"));
        }
      }

      // Local file resources are exported only when the run was not cancelled. The half-second
      // pause keeps the dialog at 100 percent before it is dismissed. If the thread is interrupted
      // during the pause, the exception reaches the outer catch and no completion is reported.
      if (running) {
        // copy local file resources
        AppContext.siteExporter.exportTree(filesDir, project);
        AppResources.progressDialog.setProgress(100);
        Thread.sleep(500L);
      }

      // The dialog is dismissed on both the finished and the cancelled path; only the finished
      // path goes on to report.
      AppResources.progressDialog.dismiss();

      if (running) {
        // With a listener, completion is reported through handleIndex(1) and no dialog is shown;
        // without one, the user is asked whether to open the result.
        if (listener != null) {
          listener.handleIndex(1);

        } else {
          String[] choices = {
            ParserNames.names[10],
            ParserNames.names[11]
          };
          // The option dialog defaults to the first choice. Only index 1, the second choice, opens
          // the export; closing the dialog returns -1, which does nothing.
          int choice = JOptionPane.showOptionDialog(
            AppResources.mainWindow,
            ParserNames.names[8],
            ParserNames.names[9],
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null,
            choices,
            choices[0]
          );
          // the second choice opens the exported page
          if (choice == 1) {
            // currentPage is read here only in single-page mode; otherwise the project's main page
            // is opened.
            File exportFile = singlePage ? 
              currentPage.getOutputFile(project, outputDir) : project.getMainPage().getOutputFile(project, outputDir);

            // A preview tool of "0" or "1" hands the file path to the system browser. Any other
            // value is taken as a command, and the file's URL, with spaces encoded as %20, is
            // appended after a space. A failing command is printed and the run ends normally.
            if (AppContext.preferences.previewTool.equals("1") || AppContext.preferences.previewTool.equals("0")) {
              SystemLauncher.openBrowser(exportFile.getAbsolutePath()); 
    
            } else {
              try {
                String exportPath = exportFile.toURL().toExternalForm().replaceAll(" ", "%20");
                SystemLauncher.execCommand(AppContext.preferences.previewTool + " " + exportPath);
                return;
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }

    } catch (Exception interrupted) {
      // Any exception in the export, including an interrupted pause, lands here. Files written so
      // far remain, the dialog is dismissed, and neither the listener nor the user is told.
      AppResources.progressDialog.dismiss();
      interrupted.printStackTrace();
    }
  }


  /**
   * Writes one page's stylesheet: a body rule with the seven scrollbar colours, followed by one
   * rule per class registered in cssClasses while the page was rendered. Each colour comes from
   * the page's ViewState when its hidden flag is set, and from the site properties otherwise.
   * Rules follow Hashtable enumeration, so their order in the file is unspecified; each class name
   * appears once.
   */
  private void writeCss(
    PrintWriter out,
    SiteProperties site,
    SiteTree currentPage 
  ) throws IOException {
    // The ViewState is looked up by the layer of the page's selected element. headHtml and
    // bodyOpenHtml use the same lookup, so all three choose between page and site values in the
    // same way.
    ViewState props = site.getOrCreatePage(currentPage.getSelectedElement().layer);

    out.print("body { ");
    out.print("scrollbar-face-color:#");
    out.print(toHex(props.hidden ? props.panelColor : site.textColor));
    out.print("; ");
    out.print("scrollbar-highlight-color:#");
    out.print(toHex(props.hidden ? props.highlightColor : site.linkColor));
    out.print("; ");
    out.print("scrollbar-3dlight-color:#");
    out.print(toHex(props.hidden ? props.shadowColor : site.visitedLinkColor));
    out.print("; ");
    out.print("scrollbar-darkshadow-color:#");
    out.print(toHex(props.hidden ? props.textColor : site.borderColor));
    out.print("; ");
    out.print("scrollbar-shadow-color:#");
    out.print(toHex(props.hidden ? props.disabledColor : site.shadowColor));
    out.print("; ");
    out.print("scrollbar-arrow-color:#");
    out.print(toHex(props.hidden ? props.linkColor : site.highlightColor));
    out.print("; ");
    out.print("scrollbar-track-color:#");
    out.print(toHex(props.hidden ? props.backgroundColor : site.gridColor));
    out.print(" }\r\n");

    // Keys are class names such as S0 from registerClass, or ILS and IL from writeStretchedImage;
    // each value supplies its own declaration text.
    Enumeration classNames = cssClasses.keys();
    String current;
    StyleClass record;
    while (classNames.hasMoreElements()) {
      current = classNames.nextElement().toString();
      record = (StyleClass) cssClasses.get(current);
      out.print(".");
      out.print(current);
      out.print(" { ");
      out.print(record.getDeclaration());
      out.print("}\r\n");
    }
  }


  /**
   * Builds the document head from the html tag through the meta tags; bodyOpenHtml closes the head
   * later, after the script and stylesheet links. When the page's ViewState is enabled, its title,
   * author, version, url and key are used in place of the site values; every other meta comes from
   * the site alone. Optional metas are left out when their value is an empty string, so these
   * properties must be non-null.
   */
  private String headHtml(SiteProperties site, SiteTree page) {
    ViewState props = site.getOrCreatePage(page.getSelectedElement().layer);
    StringBuffer html = new StringBuffer();
    html.append("<html>");
    html.append("\r\n\r\n");
    html.append("<head>");
    html.append("\r\n\r\n");
    // props.enabled switches these values between page and site. For example, an enabled page with
    // title "Home" gets <title>Home</title> whatever the site title is.
    String property = props.enabled ? props.title : site.title;
    html.append("<title>");
    html.append(property);
    html.append("</title>");
    html.append("\r\n\r\n");
    html.append(
      "<meta http-equiv=\"content-type\" content=\"text/html; charset=iso-8859-1\">"
    );
    html.append("\r\n");
    if (site.generatorName.length() > 0) {
      html.append("<meta name=\"generator\" content=\"");
      html.append(site.generatorName);
      html.append("\">");
      html.append("\r\n");
    }
    property = props.enabled ? props.author : site.author;
    if (property.length() > 0) {
      html.append("<meta name=\"author\" content=\"");
      html.append(property);
      html.append("\">\r\n");
    }
    if (site.keywords.length() > 0) {
      html.append("<meta name=\"publisher\" content=\"");
      html.append(site.keywords);
      html.append("\">\r\n");
    }
    if (site.description.length() > 0) {
      html.append("<meta name=\"copyright\" content=\"");
      html.append(site.description);
      html.append("\">\r\n");
    }
    property = props.enabled ? props.version : site.copyright;
    if (property.length() > 0) {
      html.append("<meta name=\"description\" content=\"");
      html.append(property);
      html.append("\">\r\n");
    }
    property = props.enabled ? props.url : site.company;
    if (property.length() > 0) {
      html.append("<meta name=\"keywords\" content=\"");
      html.append(property);
      html.append("\">\r\n");
    }
    // content-language is always written, even when its value is empty.
    html.append("<meta http-equiv=\"content-language\" content=\"");
    html.append(props.enabled ? props.key : site.defaultFont);
    html.append("\">\r\n");
    html.append("<meta name=\"date\" content=\"");
    // Calendar months start at 0, hence the +1. The fields are not zero-padded. The time is
    // given in UTC, as the +00:00 suffix says.
    Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // The stored instant is read back in UTC. For example, month index 2, day 3, hour 9 and minute
    // 5 produce ...-3-3T9:5+00:00, with single digits left unpadded.
    utc.setTimeInMillis(site.modifiedDate.getTimeInMillis());
    html.append(utc.get(Calendar.YEAR));
    html.append("-");
    html.append(utc.get(Calendar.MONTH) + 1);
    html.append("-");
    html.append(utc.get(Calendar.DATE));
    html.append("T");
    html.append(utc.get(Calendar.HOUR_OF_DAY));
    html.append(":");
    html.append(utc.get(Calendar.MINUTE));
    html.append("+00:00\">\r\n");

    // The refresh meta needs both values. contactEmail is written before "; URL=" and homePage
    // after it.
    if (site.contactEmail.length() > 0 && site.homePage.length() > 0) {
      html.append("<meta http-equiv=\"refresh\" content=\"");
      html.append(site.contactEmail);
      html.append("; URL=");
      html.append(site.homePage);
      html.append("\">\r\n");
    }

    // revisit-after joins comment and webmaster with one space, so "7" and "days" give content="7
    // days". It is written only when comment is non-empty.
    if (site.comment.length() > 0) {
      html.append("<meta name=\"revisit-after\" content=\"");
      html.append(site.comment);
      html.append(" ");
      html.append(site.webmaster);
      html.append("\">\r\n");
    }
    // robots combines two booleans: showRuler true and snapToGrid false give
    // content="index,nofollow".
    String index = site.showRuler ? "index" : "noindex";
    String follow = site.snapToGrid ? "follow" : "nofollow";
    html.append("<meta name=\"robots\" content=\"");
    html.append(index);
    html.append(",");
    html.append(follow);
    html.append("\">\r\n");
    if (site.showGrid) {
      html.append("<meta http-equiv=\"pragma\" content=\"no-cache\">\r\n");
    }
    html.append("<meta http-equiv=\"imagetoolbar\" content=\"no\">\r\n");
    return html.toString();
  }


  /**
   * Finishes the head and opens the body. The global script, the page's own script if it has
   * content, and the page stylesheet are linked with paths relative to the page. The body opens
   * with zero margins and a full-size one-cell table whose alignment positions the rendered
   * content; run writes the closing cell, table, body and html tags after the body markup.
   */
  private String bodyOpenHtml(SiteProperties site, SiteTree page, Project project) {
    ViewState props = site.getOrCreatePage(page.getSelectedElement().layer);
    StringBuffer html = new StringBuffer();
    html.append(
      "<script type=\"text/javascript\" src=\""
    );
    // relativePrefix gives the path from this page to the scripts folder, so pages in sub-folders
    // still reach global.js.
    html.append(page.relativePrefix("scripts"));
    html.append("global.js\"></script>\r\n");
    File checkFile = new File(scriptsDir, page.getJsPath(project, false));
    // writeScripts has just written this page's script file. When no table had entries the file is
    // empty, so it is deleted and no script tag refers to it. A file that does not exist takes the
    // same branch, and delete simply returns false.
    if (!checkFile.exists() || checkFile.length() == 0) {
      checkFile.delete();
    } else {
      html.append(
        "<script type=\"text/javascript\" src=\""
      );
      html.append(page.relativePrefix("scripts") + page.getJsPath(project, false));
      html.append("\"></script>\r\n");
    }
    html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
    html.append(page.relativePrefix("scripts") + page.getCssPath(project, false));
    html.append("\">\r\n");
    html.append("\r\n");
    html.append("</head>");
    html.append("\r\n\r\n");
    // The body colour comes from the page's ViewState when hidden is set, and otherwise from the
    // site background colour.
    html.append("<body bgcolor=\"#");
    html.append(toHex(props.hidden ? props.borderColor : site.backgroundColor));
    html.append(
      "\" scroll=\"auto\" topmargin=\"0\" leftmargin=\"0\"" +
      " marginheight=\"0\" marginwidth=\"0\">\r\n\r\n"
    );

    String alignAttributes = "";
    // The alignment byte picks align and valign for the content cell from codes 38 to 46; for
    // example, 41 gives align="right" valign="top". Any other value leaves alignAttributes empty,
    // so the cell is written as <td > with the browser's default alignment.
    byte align = props.hidden ? props.opacity : site.gridSize;
    switch (align) {
      case 38 : // CENTER_MIDDLE
        alignAttributes = "align=\"center\" valign=\"middle\"";
      break;
      case 39 : // TOP_LEFT
        alignAttributes = "align=\"left\" valign=\"top\"";
      break;
      case 40 : // TOP_CENTER
        alignAttributes = "align=\"center\" valign=\"top\"";
      break;
      case 41 : // TOP_RIGHT
        alignAttributes = "align=\"right\" valign=\"top\"";
      break;
      case 42 : // RIGHT_MIDDLE
        alignAttributes = "align=\"right\" valign=\"middle\"";
      break;
      case 43 : // BOTTOM_RIGHT
        alignAttributes = "align=\"right\" valign=\"bottom\"";
      break;
      case 44 : // BOTTOM_CENTER
        alignAttributes = "align=\"center\" valign=\"bottom\"";
      break;
      case 45 : // BOTTOM_LEFT
        alignAttributes = "align=\"left\" valign=\"bottom\"";
      break;
      case 46 : // LEFT_MIDDLE
        alignAttributes = "align=\"left\" valign=\"middle\"";
      break;
    }

    html.append(
      "<table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
      "<tr>\r\n"+
      "<td "
    );
    html.append(alignAttributes);
    html.append(">\r\n\r\n");
    return html.toString();
  }


  /**
   * Prepares the page's element list for export and returns the tab order of its form fields. It
   * appends the items of layers referenced through a group number, clears selection and offset
   * flags, numbers the fields of each kind-17 form, links drag sources to their targets, and adds
   * a hidden frame for each enabled project script with no matching frame on the page. The
   * returned map is keyed by each field's ComponentModel and holds Integer indexes counting up
   * from 1 across all forms.
   */
  private Hashtable assignTabIndexes(
    ComponentModelList elements,
    Project project,
    SiteTree currentPage
  ) {
    Hashtable tabIndexes = new Hashtable();
    int index = 1;
    // add the items of referenced layers
    short index1;
    LayerTree layer;
    // Items from referenced layers are gathered in list and appended only after the scan. Items
    // pulled in from a layer are therefore never scanned themselves for further layer references.
    ComponentModelList list = new ComponentModelList(0);
    ComponentModel current;

    for (int iterator = 0; iterator < elements.size; iterator++) {
      // A negative group means the element references no layer. A non-negative group whose
      // resource is not found is skipped.
      if ((index1 = elements.get(iterator).getItemType(PROP_KEY).group) >= 0) {
        layer = project.getResource(index1);
        if (layer != null) {
          list.addAll(layer.sortedItems().toArray());
        }
      }
    }

    elements.addAll(list.toArray());
    list.clear();

    // reset flags and number the fields of each form
    for (int iterator = 0; iterator < elements.size; iterator++) {
      // These flags are reset here because later steps depend on them. writeElement writes a
      // selected element with zero width and height, and writeScripts writes offsetX and offsetY
      // into each button entry.
      elements.get(iterator).selected = false;
      elements.get(iterator).offsetX = 0;
      elements.get(iterator).offsetY = 0;
      // For each form, the enabled elements matching its key are its fields, and each receives the
      // next index; two forms with 3 and 2 fields get 1, 2, 3 and 4, 5. writeElement unboxes this
      // entry for kinds 8 to 13 without a null check, so such fields are expected to belong to a
      // form.
      if (elements.get(iterator).getKind() == 17) {
        ComponentModelList listOptions = elements.selectMatchingEnabled(
          elements.get(iterator).getItemType(PROP_KEY)
        );
        for (int subindex = 0; subindex < listOptions.size; subindex++) {
          tabIndexes.put(listOptions.get(subindex), new Integer(index++));
        }
      }
    }

    // hasMouseActions becomes true as soon as one element has its draggable property set to true,
    // and stays true for the rest of the page.
    for (int iterator = 0; iterator < elements.size; iterator++) {
      if (elements.get(iterator).hasProperty(PROP_DRAGGABLE)) {
        if (elements.get(iterator).getBoolean(PROP_DRAGGABLE)) hasMouseActions = true;
      }

      // PROP_TARGET takes precedence over PROP_DROP_TARGET. When the referenced element is on the
      // page, this element copies the target's offset properties, and the target is marked
      // selected, which later zeroes its size in writeElement.
      ActionSettings targetId = null;
      if (elements.get(iterator).hasProperty(PROP_TARGET)) {
        targetId = elements.get(iterator).getItemType(PROP_TARGET);
      } else if (elements.get(iterator).hasProperty(PROP_DROP_TARGET)) {
        targetId = elements.get(iterator).getItemType(PROP_DROP_TARGET);
      }

      ComponentModel target;
      if (targetId != null) {
        if ((target = elements.find(targetId)) != null) {
          elements.get(iterator).offsetX = target.getInt(PROP_OFFSET_X);
          elements.get(iterator).offsetY = target.getInt(PROP_OFFSET_Y);
          target.selected = true;
        }
      }
    }

    // add the frames of the project's enabled scripts that the page lacks
    Enumeration scriptEnum = project.scripts.elements();
    ObjectLayout current2;
    while (scriptEnum.hasMoreElements()) {
      current2 = (ObjectLayout) scriptEnum.nextElement();
      // Only enabled scripts are considered. A script counts as present when some kind-19 element
      // has exactly the same bounds and frame URL; the search stops at the first match.
      if (current2.enabled) {
        boolean exists = false;
        for (int subindex = 0; subindex < elements.size && !exists; subindex++) {
          current = elements.get(subindex);
          if (
            current.getKind() == 19 &&
            current.getBounds().equals(current2.bounds) &&
            current.getString(PROP_FRAME_URL).equals(current2.url)
          ) {
            exists = true;
          }
        }
        // A frame built for a missing script takes the script's bounds, its URL and its layer as z
        // order, and is flagged hidden. It joins elements, so the frame case of writeElement
        // handles it like the page's own frames.
        if (!exists) {
          // create the frame
          ComponentModel frame = AppContext.elementFactory.createElement(
            (byte) 19,
            new ActionSettings(
              (byte) 19, 
              current2.layer,
              currentPage.getSelectedElement().layer,
              (short) -1
            ),
            currentPage.getSelectedElement().copy(),
            "",
            current2.bounds
          );
          frame.setPropertyAndNotify(PROP_FRAME_URL, current2.url);
          frame.setBooleanProperty(PROP_HIDDEN_FRAME, true);
          frame.setProperty(PROP_Z_ORDER, current2.layer);
          elements.add(frame);
        }
      }
    }

    return tabIndexes;
  }


  /**
   * Writes one element and, depth first, all of its descendants: the element's opening markup,
   * then each child found by selectMatching on its key, then its closing markup. A child's z-index
   * is its position among its siblings plus the count writeElement returned. An element that
   * placed 2 body parts gives its children 2, 3, 4 and so on, stacking them above those parts.
   * Cancelling stops before the next child, but every element already opened still gets its
   * closing tag.
   */
  private void writeElementTree(
    DecimalStringWriter out,
    ComponentModelList elements, 
    SiteTree currentPage,
    ComponentModel current,
    int zIndex,
    ComponentModel parent,
    Hashtable tabIndexes
  ) throws IOException {
    int zIndexInc = writeElement(out, currentPage, current, zIndex, parent, elements, tabIndexes);
    int subIndex = 0;
    // indentLevel is raised for the children and restored before writeDivClose, so each closing
    // tag lines up with its opening tag.
    indentLevel++;
    ComponentModelList children = elements.selectMatching(
      current.getItemType(PROP_KEY),
      true
    );
    for (int iterator = 0; iterator < children.size && running; iterator++) {
      writeElementTree(
        out,
        elements,
        currentPage,
        children.get(iterator),
        subIndex + zIndexInc,
        current,
        tabIndexes
      );
      subIndex++;
    }
    children.clear();
    indentLevel--;
    writeDivClose(out, current); // </div>
    progress++;
    // The sub bar shows closed elements as a share of the list, so 50 of 200 gives 25. Children
    // close before their parent, so the root closes last.
    AppResources.progressDialog.setSubProgress(progress * 100 / elements.size);
  }


  /**
   * Writes the opening markup for one element, chosen by the kind in its key, and returns the
   * z-index offset for its children. Most kinds become a positioned div written by writeDivOpen,
   * carrying the attributes from addEventAttributes and the body parts from addDecorations, with
   * the children nested inside. Kinds 8 to 11 are written directly as input, textarea or select
   * elements with inline styles. writeDivClose writes the matching closing tags, so any change to
   * what a kind opens here must be mirrored there. Kinds without a case write nothing and return
   * 0.
   */
  private int writeElement(
    DecimalStringWriter out,
    SiteTree currentPage,
    ComponentModel data,
    int zOrder,
    ComponentModel parent,
    ComponentModelList elements,
    Hashtable tabIndexes
  ) {
    ArrayList styleList = new ArrayList();
    int zIndexInc = 0;
    int left, top;
    String id, attributeValue, alternateName, property;
    CheckedOptionList options;
    Object[][] list;
    Rectangle size;

    ActionSettings key = data.getItemType(PROP_KEY);
    byte componentType = key.kind;
    id = key.getName();
    size = data.getBounds();
    left = size.x;
    top = size.y;

    // Children are placed relative to their parent's content area, so the parent's insets are
    // subtracted: x 50 inside a parent with insets[0] = 5 gives left 45.
    if (parent != null) {
      int[] insets = parent.getInsets();
      left -= insets[0];
      top -= insets[1];
    }

    // attributes and bodyParts are fields shared by every element. They are cleared before each
    // element and filled by addEventAttributes and addDecorations for writeDivOpen to write out.
    attributes.clear();
    bodyParts.clear();
    // The key's name is used as both the id and the name of the element's div, and the generated
    // script tables refer to elements by this name.
    attributes.add("id=\"" + id + "\"");
    attributes.add("name=\"" + id + "\"");

    addEventAttributes(currentPage, data, elements, styleList);
    // Kind 0 is laid out with relative positioning; every other kind is positioned absolutely.
    styleList.add("position:" + (componentType == 0 ? "relative" : "absolute"));
    // An element whose action set does not allow a flip for its own key starts hidden.
    if (data.hasProperty(PROP_ACTIONS)) {
      ActionSet a = data.getSelection(PROP_ACTIONS);
      if (!a.allowsFlip(data.getItemType(PROP_KEY)))
        styleList.add("visibility:hidden");
    }

    // assignTabIndexes sets selected on drag targets, and such elements are written with zero
    // width and height in the cases that use these values. Cases that read size directly (12, 13,
    // 19 and 8 to 11) are unaffected.
    int width = data.selected ? 0 : size.width;
    int height = data.selected ? 0 : size.height;

    switch (componentType) {
      case 0 :
      case 1 :
      case 3 :
      case 5 :
      case 22 :
      case 23 :
        // These kinds share one layout: a clipped, absolutely positioned div with the element's
        // size and decorations.
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        // Each body part is written with its position as its z-index, so the count tells the
        // children where to start stacking.
        zIndexInc = bodyParts.size();
      break;

      // Kind 2 writes two divs. The outer one has the element's size, overflow:auto and its
      // scrollbar colours; the inner one is sized to the content width and height and holds the
      // decorations. writeDivClose writes an extra </div> for this kind.
      case 2 :
        int hPadding = data.getInt(PROP_CONTENT_WIDTH);
        int vPadding = data.getInt(PROP_CONTENT_HEIGHT);

        styleList.add("overflow:auto");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);

        styleList.add("scrollbar-face-color:#" + toHex(data.getColor(PROP_SCROLL_FACE_COLOR)));
        styleList.add("scrollbar-highlight-color:#" + toHex(data.getColor(PROP_SCROLL_HIGHLIGHT_COLOR)));
        styleList.add("scrollbar-3dlight-color:#" + toHex(data.getColor(PROP_SCROLL_3DLIGHT_COLOR)));
        styleList.add("scrollbar-darkshadow-color:#" + toHex(data.getColor(PROP_SCROLL_DARKSHADOW_COLOR)));
        styleList.add("scrollbar-shadow-color:#" + toHex(data.getColor(PROP_SCROLL_SHADOW_COLOR)));
        styleList.add("scrollbar-arrow-color:#" + toHex(data.getColor(PROP_SCROLL_ARROW_COLOR)));
        styleList.add("scrollbar-track-color:#" + toHex(data.getColor(PROP_SCROLL_TRACK_COLOR)));

        writeDivOpen(out, styleList);
        // The outer div has already taken the id, name and event attributes. Clearing them here
        // leaves the inner div with styles and decorations only.
        styleList.clear();
        attributes.clear();
        bodyParts.clear();
        // inner div holding the scrolled content
        styleList.add("position:absolute");
        styleList.add("overflow:hidden");
        styleList.add("left:0px");
        styleList.add("top:0px");
        // When content width plus 16 equals the outer width, the content is narrowed by 2, so an
        // outer width of 216 with content 200 gives an inner width of 198. Any other combination
        // keeps the content width.
        int widthDiff = hPadding + 16;
        if (widthDiff == width)       
          hPadding -= 2;
        addSizeStyles(data, styleList, hPadding, vPadding);
        styleList.add("z-index:" + zOrder);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      // Kind 4 gets a plain clipped div without decorations; writeScripts lists its children as
      // the frames of a sequence.
      case 4 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        writeDivOpen(out, styleList);
      break;

      case 6 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      // Kind 7 also gets no decorations; writeScripts lists the names of its children by state in
      // the buttons table.
      case 7 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        writeDivOpen(out, styleList);
      break;

      // Text inputs are written directly, without a wrapping div, so the attributes and body parts
      // gathered for this element are not written. writeDivClose writes nothing for kinds 8 and 9.
      // The name attribute is PROP_FIELD_NAME when present and non-empty, and PROP_NAME otherwise.
      case 8 :
        writeIndent(out);
        out.write("<input type=\"");
        out.write(data.getBoolean(PROP_PASSWORD) ? "password" : "text");
        out.write("\" id=\"");
        out.write(id);
        out.write("\" name=\"");
        attributeValue = data.getString(PROP_NAME);
        if (data.hasProperty(PROP_FIELD_NAME) && (alternateName = data.getString(PROP_FIELD_NAME)).length() > 0)
          attributeValue = alternateName;
        out.write(attributeValue);
        out.write(
          "\" value=\""
        );
        out.write(data.getString(PROP_TEXT_VALUE));
        Integer tabIndex = (Integer) tabIndexes.get(data);
        out.write(
          "\" tabindex=\""
        );
        out.write(tabIndex.intValue());
        out.write(
          "\" style=\"position:absolute; top:"
        );
        out.write(top);
        out.write(
          "px; left:"
        );
        out.write(left);
        out.write(
          "px; width:"
        );
        out.write(size.width);
        out.write(
          "px; background-color:#"
        );
        out.write(toHex(data.getColor(PROP_FILL_COLOR)));
        out.write("; font-family:");
        Font font = data.getFont();
        out.write(font.getName());
        out.write("; font-size:");
        out.write(font.getSize());
        out.write("; color:#");
        out.write(toHex(data.getColor(PROP_TEXT_COLOR)));
        out.write("; font-weight:");
        out.write(font.isBold() ? "bold" : "normal");
        out.write("; font-style:");
        out.write(font.isItalic() ? "italic" : "normal");
        out.write("; z-index: ");
        out.write(zOrder);
        // writeBorderStyles starts each declaration group with "; ", so it can follow the z-index
        // value directly.
        writeBorderStyles(data, out);
        out.write("\">\r\n");
      break;

      // Textareas follow the same pattern as inputs, adding the row count and the scrollbar
      // colours and placing PROP_TEXT_VALUE between the tags.
      case 9 :
        writeIndent(out);
        out.write("<textarea rows =\"");
        out.write(data.getInt(PROP_ROWS));
        out.write("\" name=\"");
        attributeValue = data.getString(PROP_NAME);
        if (data.hasProperty(PROP_FIELD_NAME) && (alternateName = data.getString(PROP_FIELD_NAME)).length() > 0)
          attributeValue = alternateName;
        out.write(attributeValue);
        out.write(
          "\" id=\""
        );
        out.write(id);
        tabIndex = (Integer) tabIndexes.get(data);
        out.write(
          "\" tabindex=\""
        );
        out.write(tabIndex.intValue());
        out.write(
          "\" style=\"position:absolute; top:"
        );
        out.write(top);
        out.write(
          "px; left:"
        );
        out.write(left);
        out.write(
          "px; width:"
        );
        out.write(size.width);
        out.write(
          "px; background-color:#"
        );
        out.write(toHex(data.getColor(PROP_FILL_COLOR)));
        out.write("; font-family:");
        font = data.getFont();
        out.write(font.getName());
        out.write("; font-size:");
        out.write(font.getSize());
        out.write("; color:#");
        out.write(toHex(data.getColor(PROP_TEXT_COLOR)));
        out.write("; font-weight:");
        out.write(font.isBold() ? "bold" : "normal");
        out.write("; font-style:");
        out.write(font.isItalic() ? "italic" : "normal");
        out.write("; scrollbar-face-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_FACE_COLOR)));
        out.write("; scrollbar-highlight-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_HIGHLIGHT_COLOR)));
        out.write("; scrollbar-3dlight-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_3DLIGHT_COLOR)));
        out.write("; scrollbar-darkshadow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_DARKSHADOW_COLOR)));
        out.write("; scrollbar-shadow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_SHADOW_COLOR)));
        out.write("; scrollbar-arrow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_ARROW_COLOR)));
        out.write("; scrollbar-track-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_TRACK_COLOR)));
        out.write(";z-index:");
        out.write(zOrder);
        writeBorderStyles(data, out);
        out.write("\">");
        out.write(data.getString(PROP_TEXT_VALUE));
        out.write("</textarea>\r\n");
      break;

      // Kinds 10 and 11 become a select; kind 11 always gets size 1, and kind 10 uses its row
      // count. The options list's readOnly flag adds multiple. The select is left open here: its
      // option tags follow, and writeDivClose writes </select> after any children.
      case 10 :
      case 11 :
        writeIndent(out);
        font = data.getFont();
        out.write("<select ");
        options = data.getRef(PROP_OPTIONS);
        // list[0] holds the option labels and list[1] their values, with matching indexes.
        list = options.toArray();
        out.write(options.readOnly ? "multiple size =\"" : "size =\"");
        out.write(componentType == 11 ? 1 : data.getInt(PROP_ROWS));
        out.write("\" name=\"");
        out.write(data.getString(PROP_NAME));
        out.write(
          "\" id=\""
        );
        out.write(id);
        tabIndex = (Integer) tabIndexes.get(data);
        out.write(
          "\" tabindex=\""
        );
        out.write(tabIndex.intValue());
        out.write(
          "\" style=\"position:absolute; top:"
        );
        out.write(top);
        out.write(
          "px; left:"
        );
        out.write(left);
        out.write(
          "px; width:"
        );
        out.write(size.width);
        out.write(
          "px; background-color:#"
        );
        out.write(toHex(data.getColor(PROP_FILL_COLOR)));
        out.write("; font-family:");
        out.write(font.getName());
        out.write("; font-size:");
        out.write(font.getSize());
        out.write("; color:#");
        out.write(toHex(data.getColor(PROP_TEXT_COLOR)));
        out.write("; font-weight:");
        out.write(font.isBold() ? "bold" : "normal");
        out.write("; font-style:");
        out.write(font.isItalic() ? "italic" : "normal");
        out.write("; scrollbar-face-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_FACE_COLOR)));
        out.write("; scrollbar-highlight-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_HIGHLIGHT_COLOR)));
        out.write("; scrollbar-3dlight-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_3DLIGHT_COLOR)));
        out.write("; scrollbar-darkshadow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_DARKSHADOW_COLOR)));
        out.write("; scrollbar-shadow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_SHADOW_COLOR)));
        out.write("; scrollbar-arrow-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_ARROW_COLOR)));
        out.write("; scrollbar-track-color:#");
        out.write(toHex(data.getColor(PROP_SCROLL_TRACK_COLOR)));
        out.write(";z-index:");
        out.write(zOrder);
        writeBorderStyles(data, out);
        out.write("\"");
        // For list links, the onchange handler looks up listlinks with the key id_index, such as
        // 'L1_2' for the third option of L1. These match the keys writeScripts writes for the same
        // list.
        if (options.allowEmpty) {
          out.write(" onchange=\"performLink(listlinks['");
          out.write(id);
          out.write("'+");
          out.write("'_'");
          out.write("+selectedIndex])\"");
        }
        out.write(">\r\n");

        for (int subindex = 0; subindex < options.getSize(); subindex++) {
          writeIndent(out);
          // write option attributes
          out.write(
            options.isChecked(subindex) ? "<option selected value=\"" : "<option value=\""
          );
            // With list links the option values are left empty, and selection goes through the
            // listlinks table instead.
            if (!options.allowEmpty)
              out.write(list[1][subindex].toString());
          out.write(
            "\">"
          );
          out.write(list[0][subindex].toString());
          out.write("</option>\r\n");
        }
      break;

      // Radio buttons sit in a small div offset by -4 and -2 inside a clipped div, and are grouped
      // by PROP_GROUP. This case uses the full bounds and ignores the zero size of selected
      // elements.
      case 12 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, size.width, size.height);
        styleList.add("z-index:" + zOrder);
        bodyParts.add(
          "<div style=\"position:absolute; left:-4px; top:-2px; width:18px; height:18px;\">"+
          "<input type=\"radio\" name=\"" +
          data.getString(PROP_GROUP) + "\" value=\"" +
          data.getString(PROP_VALUE) + "\" tabindex=\"" +
          ((Integer) tabIndexes.get(data)).intValue() + "\"" +
          (data.getBoolean(PROP_CHECKED) ? " checked" : "") +
          "></div>"
        );
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      // Checkboxes follow the radio layout but take their name from PROP_NAME.
      case 13 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, size.width, size.height);
        styleList.add("z-index:" + zOrder);
        bodyParts.add(
          "<div style=\"position:absolute; left:-4px; top:-2px; width:18px; height:18px;\">"+
          "<input type=\"checkbox\" name=\"" +
          data.getString(PROP_NAME) + "\" value=\"" +
          data.getString(PROP_VALUE) + "\" tabindex=\"" +
          ((Integer) tabIndexes.get(data)).intValue() + "\"" +
          (data.getBoolean(PROP_CHECKED) ? " checked" : "") +
          "></div>"
        );
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      // Sequence frames fill their parent at 0,0 when PROP_DP_START is 0, and collapse to 0px
      // otherwise. writeScripts marks the last frame of each sequence as focused; when that frame
      // has a non-zero start, a script tag starts the parent's sequence after its first delay. The
      // script is added after the decorations, and the -1 keeps it out of the z-index count: 2
      // decoration parts plus the script return 2.
      case 14 :
        styleList.add("overflow:hidden");
        styleList.add("left:0px");
        styleList.add("top:0px");
        property = data.getInt(PROP_DP_START) == 0 ? "100%" : "0px";
        styleList.add("width:" + property);
        styleList.add("height:" + property);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        if (data.focused) {
          if (data.getInt(PROP_DP_START) > 0) {
            zIndexInc = -1;
            // parent is dereferenced here, so a focused frame with a non-zero start must have a
            // parent element.
            String scriptName = parent.getItemType(PROP_KEY).getName();
            bodyParts.add( // start the parent's sequence after its first delay
              "<script language=\"javascript\">" +
              "setTimeout(\"rundp('" + scriptName + "')\"," +
              "dps['" + scriptName + "'][8][0]);</script>"
            );
          }
        }
        writeDivOpen(out, styleList);
        zIndexInc += bodyParts.size();
      break;

      // Button state frames fill their parent when PROP_STATE is 0, the state writeScripts lists
      // as up, and collapse to 0px for the other states.
      case 15 :
        styleList.add("overflow:hidden");
        styleList.add("left:0px");
        styleList.add("top:0px");
        property = data.getByte(PROP_STATE) == 0 ? "100%" : "0px";
        styleList.add("width:" + property);
        styleList.add("height:" + property);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      case 16 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        writeIndent(out);
        zIndexInc = bodyParts.size();
      break;

      // Forms write a clipped div and then a form tag inside it; writeDivClose closes the form
      // before the div. The decorations are counted for the z-index before the form tag is
      // written, so the fields stack above them.
      case 17 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        addDecorations(currentPage, data, elements, componentType, id, size, styleList);
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
        writeIndent(out);

        // The form's action comes from its direct children. A child whose main action records have
        // both source and destination set makes the form post to scripts/search.php, with the
        // destination's label as target. Otherwise, the first type-4 link of a kind-7 child
        // supplies the URL and target. The first child that sets an action ends the search; within
        // that child, the last qualifying record sets the target.
        String action = null;
        String method = "";

        // check sub form fields for search config
        int link;
        CxLink buttonAction;
        ComponentModelList childs = elements.selectMatching(key, false);
        for (link = 0; link < childs.size && action == null; link++) {
          if (childs.get(link).hasProperty(PROP_ACTIONS)) {
            ActionSet a = childs.get(link).getSelection(PROP_ACTIONS);
            ArrayList allRecords = a.collectMain();
            for (int iterator = 0; iterator < allRecords.size(); iterator++) {
              ActionRecord actionRecord = (ActionRecord) allRecords.get(iterator);
              ActionSettings search = actionRecord.source;
              ActionSettings searchText = actionRecord.destination;
              if (!search.matchesNone() && !searchText.matchesNone()) {
                action = "scripts/search.php";
                method = searchText.getLabel();
              }
            }
            if (childs.get(link).getKind() == 7 && action == null) {
              ArrayList allLinks = a.getLinks();
              for (int iterator = 0; iterator < allLinks.size(); iterator++) {
                buttonAction = (CxLink) allLinks.get(iterator);
                if (buttonAction.linkType == 4) {
                  action = buttonAction.secondaryUrl;
                  method = buttonAction.altUrl;
                  break;
                }
              }
            }
          }
        }
        // Without an action, the tag gets only its id: form_ followed by the element id.
        out.write("<form id=\"form_");
        out.write(id);
        if (action != null) {
          out.write(
            "\" method=\"post\" action=\""
          );
          out.write(action);
          out.write(
            "\" target=\""
          );
          out.write(method);
        }
        out.write("\">");
        out.write("\r\n");
        // Hidden fields pair names and values by index.
        if (data.hasProperty(PROP_HIDDEN_FIELDS)) {
          NameValueList pinPairs = data.getCell(PROP_HIDDEN_FIELDS);
          for (link = 0; link < pinPairs.names.size(); link++) {
            writeIndent(out);
            out.write("\t");
            out.write("<input type=\"hidden\" name=\"");
            out.write(pinPairs.names.get(link).toString());
            out.write("\" value=\"");
            out.write(pinPairs.values.get(link).toString());
            out.write("\">");
            out.write("\r\n");
          }
        }
      break;

      // An iframe whose key matches a slot in any element's action set is parked at -1,-1 with a
      // size of 1px; otherwise it keeps its bounds. Frames get 240 added to their z-index, so they
      // stack above siblings with small indexes. The frame's name and id are the key's label.
      case 19 :
        boolean hasTimelink = false;
        for (link = 0; link < elements.size && !hasTimelink; link++) {
          if (elements.get(link).hasProperty(PROP_ACTIONS)) {
            if (elements.get(link).getSelection(PROP_ACTIONS).hasMatchingSlot(key)) {
              hasTimelink = true;
            }
          }
        }
        if (hasTimelink) {
          styleList.add("left:-1px");
          styleList.add("top:-1px");
          styleList.add("width:1px");
          styleList.add("height:1px");
        } else {
          styleList.add("left:" + left + "px");
          styleList.add("top:" + top + "px");
          styleList.add("width:" + size.width + "px");
          styleList.add("height:" + size.height + "px");
        }
        styleList.add("z-index:" + (zOrder + 240));
        writeDivOpen(out, styleList);
        writeIndent(out);
        alternateName = key.getLabel();
        out.write("<iframe name=\"");
        out.write(alternateName);
        out.write("\" id=\"");
        out.write(alternateName);
        out.write("\" ");
        out.write(
          "src=\""
        );
        out.write(data.getString(PROP_FRAME_URL));
        out.write(
          "\" frameborder=\"0\" border=\"0\" scroll=\"auto\" width=\"100%\" height=\"100%\">\r\n"
        );
        writeIndent(out);
        out.write("</iframe>\r\n");
      break;

      // Anchors are a 1px div holding a named anchor with a non-breaking space as content.
      case 21 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        styleList.add("width:1px");
        styleList.add("height:1px");
        styleList.add("z-index:" + zOrder);
        bodyParts.add(
          "<a name=\"" + data.getString(PROP_NAME) + "\">" +
          "&nbsp;" +
          "</a>"
        );
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;

      // Kind 24 is an input button that fills a clipped div and is labelled from
      // PROP_BUTTON_LABEL; no decorations are added.
      case 24 :
        styleList.add("overflow:hidden");
        styleList.add("left:" + left + "px");
        styleList.add("top:" + top + "px");
        addSizeStyles(data, styleList, width, height);
        styleList.add("z-index:" + zOrder);
        bodyParts.add(
          "<input type=\"button\" style=\"width:100%; "+
          "height:100%;\" value=\"" +
          data.getString(PROP_BUTTON_LABEL) +
          "\">"
        );
        writeDivOpen(out, styleList);
        zIndexInc = bodyParts.size();
      break;
    }
    return zIndexInc;
  }


  /**
   * Adds width and height declarations. With insets, the standard pair is reduced by the insets
   * and a dash-prefixed pair carries the full size; a 100 by 50 element with insets of 2 on every
   * side gives width:96px; -width:100px; height:46px; -height:50px. Without insets, only the plain
   * pair is written.
   */
  private void addSizeStyles(
    ComponentModel data,
    ArrayList styleArray,
    int width,
    int height
  ) {
    int[] borders = data.getInsets();
    int topPlusBottom = borders[0] + borders[2];
    int leftPlusRight = borders[1] + borders[3];

    if (topPlusBottom > 0 || leftPlusRight > 0) {
      styleArray.add("width:" + (width - leftPlusRight) + "px");
      styleArray.add("-width:" + width + "px");
      styleArray.add("height:" + (height - topPlusBottom) + "px");
      styleArray.add("-height:" + height + "px");
    } else {
      styleArray.add("width:" + width + "px");
      styleArray.add("height:" + height + "px");
    }
  }


  /**
   * Builds the element's event attributes and some of its body parts. Each enabled, non-empty
   * action slot from 2 to 14 adds startAction('<name>_<slot>') to the handler of its event,
   * matching the cxactions keys writeScripts writes; slots 0 and 1 are started by an inline script
   * tag instead. Kind-7 buttons add their four mouse handlers, transparent elements may get a
   * stretched spacer image, and pages with draggable elements add drag handlers. The handlers for
   * one event are joined into a single attribute.
   */
  private void addEventAttributes(
    SiteTree currentPage,
    ComponentModel component,
    ComponentModelList elements,
    ArrayList styleArray
  ) {
    byte kind = component.getKind();
    ActionSet a;
    // Every event name starts with an empty list, so events without handlers are simply skipped
    // when the attributes are written.
    Hashtable eventHandlers = new Hashtable();
    eventHandlers.put("onClick", new ArrayList());
    eventHandlers.put("onMousedown", new ArrayList());
    eventHandlers.put("onMouseup", new ArrayList());
    eventHandlers.put("onMousemove", new ArrayList());
    eventHandlers.put("onMouseover", new ArrayList());
    eventHandlers.put("onMouseout", new ArrayList());
    eventHandlers.put("onFocus", new ArrayList());
    eventHandlers.put("onChange", new ArrayList());
    String key;
    StringBuffer calledAction;
    int type = -1;
    ScopeNode scope;

    if (component.hasProperty(PROP_ACTIONS)) {
      a = component.getSelection(PROP_ACTIONS);
      byte currentScope;

      for (currentScope = 0; currentScope < 15; currentScope++) {
        type = currentScope;
        if (a.isSlotEnabled(currentScope)) {
          scope = a.getSlot(currentScope);
          if (scope != null) {
            if (scope.size() > 0) {
              // Slot numbers map to events: 2 and 3 to onClick, 4 to 9 to one mouse or focus event
              // each, and 10 to 14 to onChange. For example, slot 7 of element B1 adds
              // startAction('B1_7') to onMouseover.
              if (type != 0 && type != 1) {
                key = null;
                switch (type) {
                  case 2 :
                  case 3 :
                    key = "onClick";
                    break;
                  case 4 :
                    key = "onMousedown";
                    break;
                  case 5 :
                    key = "onMouseup";
                    break;
                  case 6 :
                    key = "onMousemove";
                    break;
                  case 7 :
                    key = "onMouseover";
                    break;
                  case 8 :
                    key = "onMouseout";
                    break;
                  case 9 :
                    key = "onFocus";
                    break;
                  case 10 :
                  case 11 :
                  case 12 :
                  case 13 :
                  case 14 :
                    key = "onChange";
                    break;
                }
                calledAction = new StringBuffer();
                calledAction.append("startAction('");
                calledAction.append(component.getItemType(PROP_KEY).getName());
                calledAction.append("_");
                calledAction.append(type);
                calledAction.append("')");
                ArrayList handlers = (ArrayList) eventHandlers.get(key);
                handlers.add(calledAction);
                // Each such slot also gives the element a hand cursor.
                styleArray.add("cursor:pointer; cursor:hand");
              } else {
                // scopes 0 and 1 are started by a script tag in the page
                bodyParts.add(
                  "<script language=\"javascript\">" +
                  "startAction('" +
                  component.getItemType(PROP_KEY).getName() +
                  "_" + type +
                  "');</script>"
                );
              }
            }
          }
        }
      }
    }

    // Buttons always get the four state handlers. The hand cursor is added when the button has a
    // non-empty target and a link, unless a slot has already added it.
    if (kind == 7) {
      calledAction = new StringBuffer("buttonMouseDown('");
      calledAction.append(component.getItemType(PROP_KEY).getName());
      calledAction.append("')");
      ((ArrayList) eventHandlers.get("onMousedown")).add(calledAction);

      calledAction = new StringBuffer("buttonMouseUp('");
      calledAction.append(component.getItemType(PROP_KEY).getName());
      calledAction.append("')");
      ((ArrayList) eventHandlers.get("onMouseup")).add(calledAction);

      calledAction = new StringBuffer("buttonMouseOver('");
      calledAction.append(component.getItemType(PROP_KEY).getName());
      calledAction.append("')");
      ((ArrayList) eventHandlers.get("onMouseover")).add(calledAction);

      calledAction = new StringBuffer("buttonMouseOut('");
      calledAction.append(component.getItemType(PROP_KEY).getName());
      calledAction.append("')");
      ((ArrayList) eventHandlers.get("onMouseout")).add(calledAction);

      ActionSettings exit = component.getItemType(PROP_TARGET);
      if (exit != null && !exit.isEmpty()) {
        if (component.getString(PROP_LINK).length() > 0) {
          if (!styleArray.contains("cursor:pointer; cursor:hand"))
            styleArray.add("cursor:pointer; cursor:hand");
        }
      }
    }

    // An element other than kind 5 gets the 1-pixel GIF stretched over its whole area when it has
    // fill type 0, no text beyond a single glyph, and nothing matching its key. The GIF is written
    // to media on first use.
    if (kind != 5) {
      if (component.hasProperty(PROP_FILL_TYPE) && component.getByte(PROP_FILL_TYPE) == 0) {
        if (
          !component.hasProperty(PROP_TEXT) || 
          component.getDocument(PROP_TEXT).glyphs.count <= 1
        ) {
          if (!elements.anyMatches(component.getItemType(PROP_KEY))) {
            writePixelGif();
            bodyParts.add("<img src=\"" +
              (new StringBuffer().append(
                currentPage.relativePrefix("media"))).toString() +
              "t1x1.gif\" width=\"100%\" height=\"100%\">"
            );
          }
        } 
      }
    }
    // On pages with draggable elements, every element except kind 16 also reports mouse release
    // and mouse entry to the drag script.
    if (hasMouseActions) {
      if (component.getKind() != 16) {
        ArrayList handlers = ((ArrayList) eventHandlers.get("onMouseup"));
        handlers.add(new StringBuffer("lwMouseReleased()"));
        handlers = (ArrayList) eventHandlers.get("onMouseover");
        handlers.add(new StringBuffer("lwMouseEntered(this)"));
      }
    }

    // Each event with handlers becomes one attribute, with handlers separated by "; ". Slot
    // handlers come before the button handlers, so onMousedown="startAction('B1_4');
    // buttonMouseDown('B1')". Attribute order follows the Hashtable and is unspecified.
    Enumeration sections = eventHandlers.keys();
    String section;
    ArrayList handlers;
    StringBuffer event;
    int max, subIndex;

    while (sections.hasMoreElements()) {
      section = (String) sections.nextElement();
      handlers = (ArrayList) eventHandlers.get(section);
      max = handlers.size();
      if (handlers.size() > 0) {
        event = new StringBuffer(section);
        event.append("=\"");
        for (subIndex = 0; subIndex < max; subIndex++) {
          event.append((StringBuffer) handlers.get(subIndex));
          if (subIndex < max - 1)
            event.append("; ");
        }
        event.append("\"");
        attributes.add(event.toString());
      }
    }
  }


  /**
   * Adds the element's visual layers to bodyParts and its style declarations to styleArray;
   * intIterator is the element kind. With no active filter, it applies opacity, a solid or
   * gradient fill, an image, a stretched image or webcam depending on kind, and a border. Text
   * then becomes either a pre-rendered image, when a filter is active, or HTML click regions.
   */
  private void addDecorations(
    SiteTree currentPage,
    ComponentModel component,
    ComponentModelList elements,
    byte intIterator,
    String stringIterator,
    Rectangle size,
    ArrayList styleArray
  ) {
    String alternateName = "";
    String property = "";
    FilterSettings enableFilter;
    double value;
    boolean filterEnabled = false;
    byte type;
    
    // The filter flag is read first; while it is active, none of the fill, image or border layers
    // below are written.
    if (component.hasProperty(PROP_FILTER)) {
      enableFilter = component.getScheme(PROP_FILTER);
      filterEnabled = enableFilter.active;
    }

    if (!filterEnabled) {
      // from here on filterEnabled tells whether an opacity filter is applied
      if (intIterator != 0 && component.hasProperty(PROP_OPACITY_MODE)) {
        // Opacity applies only to non-zero kinds with opacity mode 0 and a value below 255. A
        // value of 128 gives round(128 / 2.55) = 50, so filter:alpha(opacity=50); -moz-opacity:
        // 50%. alternateName then wraps this as a style attribute for the image tags.
        if (component.getByte(PROP_OPACITY_MODE) == 0) {
          value = component.getInt(PROP_OPACITY);
          if (value < 255) {
            filterEnabled = true;
            int opacity = (int) Math.round(value / 2.55);
            property = "filter:alpha(opacity=" + opacity + "); -moz-opacity: " + 
              opacity + "%";
            alternateName = " style=\"" + property + "\"";
          }
        }
      }

      // A solid fill with opacity goes into a separate full-size div that carries the opacity
      // style; without opacity it becomes the element's background colour. Fill type 2 writes a
      // gradient image.
      if ((type = component.getByte(PROP_FILL_TYPE)) == 1) {
        if (filterEnabled) writeFillDiv(component, property);
        else styleArray.add("background-color:#" + 
          toHex(component.getColor(PROP_FILL_COLOR)));

      } else if (type == 2) {
        writeGradientImage(currentPage, component, size.width, size.height, 
          component.getItemType(PROP_KEY).toString(), alternateName);
      }

      // Each of these layers adds one body part, in the order image file, stretched image (kind
      // 5), webcam (kind 6), and each takes the current part count as its z-index.
      if (component.getString(PROP_IMAGE_FILE).length() > 0)
        writeImageFile(currentPage, component, alternateName);

      if (intIterator == 5)
        writeStretchedImage(currentPage, component, alternateName);
      else if (intIterator == 6)
        writeWebcam(component, alternateName);

      // Border declarations are added only for elements that have a border property.
      if (component.hasProperty(PROP_BORDER))
        addBorderStyles(component, styleArray);
    }

    // Text is handled even when a filter is active. property now holds the opacity style, or an
    // empty string, and is passed on as the filter for the click regions.
    if (component.hasProperty(PROP_TEXT)) {
      if (component.hasProperty(PROP_FILTER)) {
        enableFilter = component.getScheme(PROP_FILTER);
        if (enableFilter.active) {
          // write out pre-rendered image
          try {
            // The pre-rendered text image is named from the key plus the filter's image extension,
            // read from the project's work folder and copied into media. On any failure the error
            // is printed, and the element gets neither an image nor click regions.
            property = component.getItemType(PROP_KEY).toString() + 
              AppConfig.getImageExtension(enableFilter);
            BufferedOutputStream out;
            byte[] bytes = AppContext.templateManager.readBytes(new File(project.workDir, property));
            out = new BufferedOutputStream(
              new FileOutputStream(new File(mediaDir, property), false)
            );
            out.write(bytes);
            out.close();
            bodyParts.add("<img src=\"" +
              (new StringBuffer().append(currentPage.relativePrefix("media"))).
                toString() + property + "\" width=\"100%\" height=\"100%\">"
            );
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        }
      }
      writeClickRegions(currentPage, component, elements, property);
    }
  }


  /**
   * Writes a div opening tag with the element's attributes, a class registered from the style list
   * when one results, and the full style list inline, then each collected body part on its own
   * line. The style attribute is written only for a non-empty list, and every declaration ends
   * with ";".
   */
  private void writeDivOpen(
    DecimalStringWriter out, 
    ArrayList styleArray
  ) {
    writeIndent(out);
    out.write("<div ");
    for (int subIndex = 0; subIndex < attributes.size(); subIndex++) {
      out.write((String) attributes.get(subIndex));
      if (subIndex < attributes.size() - 1) {
        out.write(" ");
      }
    }
    String className;

    if (styleArray.size() > 0) {
      if ((className = registerClass(styleArray)) != null) {
        out.write(" class=\"");
        out.write(className);
        out.write("\"");
      }

      out.write(" style=\"");
      for (int subIndex = 0; subIndex < styleArray.size(); subIndex++) {
        out.write((String) styleArray.get(subIndex));
        if (subIndex < styleArray.size() - 1) {
          out.write("; ");
        } else {
          out.write(";");
        }
      }
      out.write("\"");
    }
    out.write(">\r\n");
    // Body parts go inside the new div at the current indent, in the order they were added, which
    // is also their z-index order.
    for (int subIndex = 0; subIndex < bodyParts.size(); subIndex++) {
      writeIndent(out);
      out.write((String) bodyParts.get(subIndex));
      out.write("\r\n");
    }
  }


  /**
   * Writes the closing tags that match writeElement: nothing for kinds 8 and 9, </select> for 10
   * and 11, </form> then </div> for 17, two </div> for 2, and one </div> for every other kind.
   */
  private void writeDivClose(DecimalStringWriter out, ComponentModel component) {
    byte componentType = component.getKind();
    if (componentType != 8 && componentType != 9) {
      writeIndent(out);
      if (componentType == 10 || componentType == 11) {
        out.write("</select>\r\n");
      } else {
        if (componentType == 17) {
          out.write("</form>\r\n");
          writeIndent(out);
        }
        out.write("</div>\r\n");
        if (componentType == 2) {
          writeIndent(out);
          out.write("</div>\r\n");
        }
      }
    }
  }


  /**
   * Writes one tab per indent level, the depth that writeElementTree maintains.
   */
  private void writeIndent(DecimalStringWriter out) {
    for (int subIndex = 0; subIndex < indentLevel; subIndex++)
      out.write("\t");
  }


  /**
   * The fill div takes the current body part count as its z-index, and the opacity declarations
   * follow the background colour.
   */
  private void writeFillDiv(ComponentModel component, String filter) {
    StringBuffer filterFill = new StringBuffer();
    filterFill.append(
      "<div style=\"position:absolute; top:0px; left:0px;" +
      " width:100%; height:100%; z-index:"
    );
    filterFill.append(bodyParts.size());
    filterFill.append("; background:#");
    filterFill.append(toHex(component.getColor(PROP_FILL_COLOR)));
    filterFill.append("; ");
    filterFill.append(filter);
    filterFill.append("\"></div>");
    bodyParts.add(filterFill.toString());
    filterFill.setLength(0);
  }


  /**
   * Writes a fill gradient as a JPEG in media and adds an image that stretches it over the
   * element. Direction 0 builds a one-pixel-high strip across the width, direction 1 a
   * one-pixel-wide strip down the height, and any other direction paints the element's background
   * at full size with its renderer. The file is named gf_ followed by the key. Any failure, such
   * as a zero width that BufferedImage rejects, is printed and no image is added.
   */
  private void writeGradientImage(
    SiteTree currentPage,
    ComponentModel component,
    int width,
    int height,
    String id,
    String filter
  ) {
    try {
      BufferedImage gradientImage;
      byte orientation = component.getByte(PROP_GRADIENT_DIRECTION);
      if (orientation == 0) {
        gradientImage = new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB);
        Color initialColor = component.getColor(PROP_GRADIENT_START);
        Color finalColor = component.getColor(PROP_GRADIENT_END);
        int red = initialColor.getRed();
        int green = initialColor.getGreen();
        int blue = initialColor.getBlue();
        // Each channel steps linearly from the start colour. With width 4 and red going from 0 to
        // 100, the step is 25 and the pixels are 0, 25, 50 and 75, so the end colour itself is
        // never reached.
        float redFactor = (float)(finalColor.getRed() - red) / width;
        float greenFactor = (float)(finalColor.getGreen() - green) / width;
        float blueFactor = (float)(finalColor.getBlue() - blue) / width;
        for (int iterator = 0; iterator < width; iterator++) {
          // Each channel is rounded and masked to 8 bits before being shifted into place;
          // TYPE_INT_RGB ignores the alpha byte.
          gradientImage.setRGB(
            iterator, 
            0, 
            0xFF000000 |
            ((0xFF & Math.round(red + iterator * redFactor)) << 16) |
            ((0xFF & Math.round(green + iterator * greenFactor)) << 8) |
            ((0xFF & Math.round(blue + iterator * blueFactor)) << 0)
          );
        }
      } else if (orientation == 1) {
        gradientImage = new BufferedImage(1, height, BufferedImage.TYPE_INT_RGB);
        Color initialColor = component.getColor(PROP_GRADIENT_START);
        Color finalColor = component.getColor(PROP_GRADIENT_END);
        int red = initialColor.getRed();
        int green = initialColor.getGreen();
        int blue = initialColor.getBlue();
        float redFactor = (float)(finalColor.getRed() - red) / height;
        float greenFactor = (float)(finalColor.getGreen() - green) / height;
        float blueFactor = (float)(finalColor.getBlue() - blue) / height;
        for (int iterator = 0; iterator < height; iterator++) {
          gradientImage.setRGB(
            0, 
            iterator, 
            0xFF000000 |
            ((0xFF & Math.round(red + iterator * redFactor)) << 16) |
            ((0xFF & Math.round(green + iterator * greenFactor)) << 8) |
            ((0xFF & Math.round(blue + iterator * blueFactor)) << 0)
          );
        }
      } else {
        gradientImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = gradientImage.createGraphics();
        // The renderer works on a copy, so painting does not touch the page's model; the copy and
        // the renderer are released afterwards.
        ComponentModel copy = component.copy();
        ElementView panel = AppContext.elementFactory.createRenderer(copy, (BufferedImage) null);
        panel.resetState();
        panel.updateBounds();
        panel.buildPainters();
        panel.paintBackground(g);
        panel.release(true);
        copy.clear(); 
        g.dispose();
      }
      String imageFileName = new StringBuffer("gf_")
        .append(id)
        .append(".jpg")
        .toString();
      BufferedOutputStream out;
      out = new BufferedOutputStream(
        new FileOutputStream(new File(mediaDir, imageFileName), false)
      );
      // The finally block closes the stream even when encoding fails. Quality 0.75 is set with
      // forceBaseline true.
      try {
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        JPEGEncodeParam param =
          encoder.getDefaultJPEGEncodeParam(gradientImage);
        param.setQuality(0.75f, true);
        encoder.setJPEGEncodeParam(param);
        encoder.encode(gradientImage);
      } finally {
        out.close();
      }
      bodyParts.add("<img src=\"" +
        (new StringBuffer().append(currentPage.relativePrefix("media"))).toString() +
        imageFileName + "\" width=\"100%\" height=\"100%\"" + 
        filter + ">"
      );
    } catch (Exception e) {
      e.printStackTrace(); 
    }
  }


  /**
   * Copies the element's image file into media and adds a full-size div holding a one-cell table
   * that shows it. A path that does not exist falls back to a file of the same name in the
   * project's work folder. The image is copied under its bare name, so two images with the same
   * name share one media file. Any failure is printed, and no part is added.
   */
  private void writeImageFile(
    SiteTree currentPage,
    ComponentModel data,
    String filter
  ) {
    try {
      File testSubject = new File(data.getString(PROP_IMAGE_FILE));
      if (!testSubject.exists()) {
        testSubject = new File(project.workDir, testSubject.getName());
      }
      // The MediaTracker wait blocks the export thread until the image has loaded or failed.
      Image img = Toolkit.getDefaultToolkit().createImage(testSubject.getPath());
      MediaTracker tracker = new MediaTracker(AppResources.mainWindow);
      tracker.addImage(img, 0);
      tracker.waitForID(0);
      tracker.removeImage(img, 0);
      BufferedOutputStream out;
      byte[] bytes = AppContext.templateManager.readBytes(testSubject);
      out = new BufferedOutputStream(
        new FileOutputStream(new File(mediaDir, testSubject.getName()), false)
      );
      out.write(bytes, 0, bytes.length);
      out.flush();
      out.close();

      StringBuffer image = new StringBuffer();
      image.append(
        "<div style=\"position:absolute; top:0px; left:0px;" +
        " width:100%; height:100%; z-index:"
      );
      image.append(bodyParts.size());
      image.append(
        "\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\""
      );
      // Alignment 0 shows the image centred at its own size, 1 stretches it to fill the cell, and
      // 2 tiles it as the cell background, with the opacity attributes placed on the table tag.
      byte imageAlign = data.getByte(PROP_IMAGE_ALIGN);
      if (imageAlign == 0) {
        image.append(
          "><tr><td align=\"center\" valign=\"middle\"><img src=\""
        );
        image.append(
          (new StringBuffer().append(currentPage.relativePrefix("media"))).toString() +
          testSubject.getName()
        );
        image.append("\"");
        image.append(filter);
        image.append(">");
      } else if (imageAlign == 1) {
        image.append(
          "><tr><td align=\"center\" valign=\"middle\"><img src=\""
        );
        image.append(
          (new StringBuffer().append(currentPage.relativePrefix("media"))).toString() +
          testSubject.getName()
        );
        image.append(
          "\" width=\"100%\" height=\"100%\""
        );
        image.append(filter);
        image.append(">");
      } else if (imageAlign == 2) {
        image.append(filter);
        image.append(
          "><tr><td background=\""
        );
        image.append(
          (new StringBuffer().append(currentPage.relativePrefix("media"))).toString() +
          testSubject.getName()
        );
        image.append("\">");
      }
      image.append(
        "</td></tr></table></div>"
      );
      bodyParts.add(image.toString());
      image.setLength(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Copies the stretched image into media under its bare name and adds a div of class ILS holding
   * an img of class IL, both filling the element. As in writeImageFile, a path that does not exist
   * falls back to the work folder.
   */
  private void writeStretchedImage(
    SiteTree currentPage,
    ComponentModel data,
    String filter
  ) {
    try {
      StringBuffer image;
      File testSubject = new File(data.getString(PROP_STRETCH_IMAGE));
      if (!testSubject.exists()) {
        testSubject = new File(project.workDir, testSubject.getName());
      }
      BufferedOutputStream out;
      byte[] bytes = AppContext.templateManager.readBytes(testSubject);
      out = new BufferedOutputStream(
        new FileOutputStream(new File(mediaDir, testSubject.getName()), false)
      );
      out.write(bytes, 0, bytes.length);
      out.flush();
      out.close();

      // ILS and IL are put straight into cssClasses under fixed names rather than through
      // registerClass. cssClasses is cleared after every page, so they are registered again on
      // each page that uses them.
      if (!cssClasses.containsKey("ILS")) {
        ArrayList descriptors = new ArrayList();
        descriptors.add("position:absolute");
        descriptors.add("top:0px");
        descriptors.add("left:0px");
        descriptors.add("width:100%");
        descriptors.add("height:100%");
        StyleClass ils = new StyleClass(this, descriptors, false);
        cssClasses.put("ILS", ils);
        descriptors.clear();
        descriptors.add("width:100%");
        descriptors.add("height:100%");
        StyleClass il = new StyleClass(this, descriptors, false);
        cssClasses.put("IL", il);
      }

      String className = "ILS";
      image = new StringBuffer();
      image.append("<div class=\"");
      image.append(className);
      image.append("\" style=\"z-index:");
      image.append(bodyParts.size());
      image.append(
        "\"><img src=\""
      );
      image.append(
        (new StringBuffer().append(currentPage.relativePrefix("media"))).toString() +
        testSubject.getName()
      );
      image.append("\" class=\"IL\"");
      image.append(filter);
      image.append(">");
      image.append("</div>");

      bodyParts.add(image.toString());
      image.setLength(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Adds a full-size img that shows the webcam URL and, once loaded, schedules runWebcam to reload
   * it after the interval. The image is named W_ followed by the element name; W_cam1 with
   * interval 5000 gives onLoad="setTimeout('runWebcam(\'W_cam1\',\'<url>\',5000)',5000)". The
   * doubled backslashes in the Java strings become \', so the quotes nest inside the single-quoted
   * JavaScript string.
   */
  private void writeWebcam(ComponentModel data, String filter) {
    try {
      String webcamName =
        new StringBuffer().append("W_").append(data.getItemType(PROP_KEY).getName()).
        toString();
      StringBuffer image = new StringBuffer();
      image.append(
        "<div style=\"position:absolute; top:0px; left:0px; width:100%; height:100%; z-index:"
      );
      image.append(bodyParts.size());
      image.append(
        "\"><img name=\""
      );
      image.append(webcamName);
      image.append("\" id=\"");
      image.append(webcamName);
      image.append(
        "\" src=\""
      );
      image.append(data.getString(PROP_WEBCAM_URL));
      image.append(
        "\" width=\"100%\" height=\"100%\" onLoad=\""+
        "setTimeout('runWebcam(\\'"
      );
      image.append(webcamName);
      image.append("\\',\\'");
      image.append(data.getString(PROP_WEBCAM_URL));
      image.append("\\',");
      image.append(data.getInt(PROP_WEBCAM_INTERVAL));
      image.append(
        ")',"
      );
      image.append(data.getInt(PROP_WEBCAM_INTERVAL));
      image.append(
        ")\""
      );
      image.append(filter);
      image.append(
        "></div>"
      );
      bodyParts.add(image.toString());
      image.setLength(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Turns the border style into div declarations. Styles 1 to 3 are 2px outset, inset and groove
   * borders coloured with face, pressedFace and disabledFace. Style 4 is solid, with lineWidth,
   * gap, offset and depth as the top, left, bottom and right widths and the focus colour. Any
   * other style adds nothing.
   */
  private void addBorderStyles(
    ComponentModel component,
    ArrayList styleArray
  ) {
    BorderSpec border = component.getStyle(PROP_BORDER);
    switch (border.style) {
      case 1:
        styleArray.add("border-top-width:2px");
        styleArray.add("border-left-width:2px");
        styleArray.add("border-bottom-width:2px");
        styleArray.add("border-right-width:2px");
        styleArray.add("border-color:#" + toHex(border.face));
        styleArray.add("border-style:outset");
      break;
      case 2:
        styleArray.add("border-top-width:2px");
        styleArray.add("border-left-width:2px");
        styleArray.add("border-bottom-width:2px");
        styleArray.add("border-right-width:2px");
        styleArray.add("border-color:#" + toHex(border.pressedFace));
        styleArray.add("border-style:inset");
      break;
      case 3:
        styleArray.add("border-top-width:2px");
        styleArray.add("border-left-width:2px");
        styleArray.add("border-bottom-width:2px");
        styleArray.add("border-right-width:2px");
        styleArray.add("border-color:#" + toHex(border.disabledFace));
        styleArray.add("border-style:groove");
      break;
      case 4:
        styleArray.add("border-top-width:" + border.lineWidth + "px");
        styleArray.add("border-left-width:" + border.gap + "px");
        styleArray.add("border-bottom-width:" + border.offset + "px");
        styleArray.add("border-right-width:" + border.depth + "px");
        styleArray.add("border-color:#" + toHex(border.focus));
        styleArray.add("border-style:solid");
      break;
    }
  }


  /**
   * Writes the same border declarations as addBorderStyles directly into an inline style
   * attribute. Each group starts with "; " after the preceding property and ends with "; " before
   * the closing quote.
   */
  private void writeBorderStyles(
    ComponentModel component,
    DecimalStringWriter out
  ) {
    BorderSpec border = component.getStyle(PROP_BORDER);
    switch (border.style) {
      case 1:
        out.write("; ");
        out.write("border-top-width:2px; ");
        out.write("border-left-width:2px; ");
        out.write("border-bottom-width:2px; ");
        out.write("border-right-width:2px; ");
        out.write("border-color:#" + toHex(border.face) + "; ");
        out.write("border-style:outset; ");
      break;
      case 2:
        out.write("; ");
        out.write("border-top-width:2px; ");
        out.write("border-left-width:2px; ");
        out.write("border-bottom-width:2px; ");
        out.write("border-right-width:2px; ");
        out.write("border-color:#" + toHex(border.pressedFace) + "; ");
        out.write("border-style:inset; ");
      break;
      case 3:
        out.write("; ");
        out.write("border-top-width:2px; ");
        out.write("border-left-width:2px; ");
        out.write("border-bottom-width:2px; ");
        out.write("border-right-width:2px; ");
        out.write("border-color:#" + toHex(border.disabledFace) + "; ");
        out.write("border-style:groove; ");
      break;
      case 4:
        out.write("; ");
        out.write("border-top-width:" + border.lineWidth + "px; ");
        out.write("border-left-width:" + border.gap + "px; ");
        out.write("border-bottom-width:" + border.offset + "px; ");
        out.write("border-right-width:" + border.depth + "px; ");
        out.write("border-color:#" + toHex(border.focus) + "; ");
        out.write("border-style:solid; ");
      break;
    }
  }


  /**
   * Writes the page's script file with up to four tables: buttons for kind-7 elements, dps for
   * kind-4 sequences, cxactions for action slots and text links, and listlinks for lists with
   * links. Each table is written only when it has entries, so a page with none leaves an empty
   * file, which bodyOpenHtml deletes. It also marks the last frame of each sequence as focused,
   * records navigable links, writes PHP pages for type-6 links and raises hasSearch.
   */
  private void writeScripts(
    SiteTree currentPage,
    ComponentModelList elements, 
    Project project
  ) throws IOException {
    PrintWriter scriptWriter = new PrintWriter(
      new FileWriter(new File(scriptsDir, currentPage.getJsPath(project, false)))
    );
    boolean hasButtons = false;
    boolean hasDps = false;
    boolean hasCxActions = false;
    boolean hasListLinks = false;

    StringBuffer buttons = new StringBuffer("var buttons = new Array();\r\n");
    StringBuffer dps = new StringBuffer("var dps = new Array();\r\n");
    StringBuffer cxactions = new StringBuffer("var cxactions = new Array();\r\n");
    StringBuffer listlinks = new StringBuffer("var listlinks = new Array();\r\n");

    for (int iterator = 0; iterator < elements.size; iterator++) {
      // buttons
      String up;
      String out;
      String over;
      String down;
      ActionSettings key;
      // A button's children are sorted into four state names by PROP_STATE 0 to 3; states with no
      // child stay ''. The entry holds the link, up, out, over, down, a fixed false, the target
      // name, the draggable flag, an empty string and the offsets from assignTabIndexes, e.g.
      // buttons['B1'] = new Array('p.html','B1u','','B1o','',false,'T1',false,"",0,0). The
      // target's name is read without a null check.
      if ((key = elements.get(iterator).getItemType(PROP_KEY)).kind == 7) {
        hasButtons = true;
        up = "";
        out = "";
        over = "";
        down = "";
        ComponentModel subElement;
        ComponentModelList list = elements.selectMatching(key, false);
        for (int subindex = 0; subindex < list.size; subindex++) {
          subElement = list.get(subindex);
          ActionSettings subKey = subElement.getItemType(PROP_KEY);
          switch (subElement.getByte(PROP_STATE)) {
            case 0 :
              up = subKey.getName();
              break;
            case 1 :
              out = subKey.getName();
              break;
            case 2 :
              over = subKey.getName();
              break;
            case 3 :
              down = subKey.getName();
              break;
          }
        }
        buttons.append("buttons['");
        buttons.append(key.getName());
        buttons.append("'] = new Array('");
        buttons.append(elements.get(iterator).getString(PROP_LINK).trim());
        buttons.append("','");
        buttons.append(up);
        buttons.append("','");
        buttons.append(out);
        buttons.append("','");
        buttons.append(over);
        buttons.append("','");
        buttons.append(down);
        buttons.append("',false,'");
        buttons.append(elements.get(iterator).getItemType(PROP_TARGET).getName());
        buttons.append("',");
        buttons.append(elements.get(iterator).getBoolean(PROP_DRAGGABLE));
        buttons.append(",\"\",");
        buttons.append(elements.get(iterator).offsetX);
        buttons.append(",");
        buttons.append(elements.get(iterator).offsetY);
        buttons.append(");\r\n");
      } else

      if (key.kind == 4) {
        // A sequence's frames are sorted by left edge, and their names and PROP_DP_DELAY values go
        // into two parallel arrays. The last frame is marked focused and all others unfocused;
        // writeElement reads this flag for kind 14.
        hasDps = true;
        int value;
        ComponentModel subElement;
        ComponentModelList list = elements.selectMatching(key, false);
        list.sortByLeftEdge();
        StringBuffer temp = new StringBuffer("new Array(");
        StringBuffer subTemp = new StringBuffer("new Array(");
        for (int subindex = 0; subindex < list.size; subindex++) {
          subElement = list.get(subindex);
          ActionSettings subKey = subElement.getItemType(PROP_KEY);
          value = subElement.getInt(PROP_DP_DELAY);
          temp.append("'" + subKey.getName() + "'");
          subTemp.append(value);
          if (subindex < list.size - 1) {
            temp.append(",");
            subTemp.append(",");
            subElement.focused = false;
          } else {
            subElement.focused = true;
          }
        }
        dps.append("dps['");
        dps.append(key.getName());
        dps.append("'] = new Array(");
        // The entry holds the mode, true, 0, 0, the loop flag, the first frame name (or '' when
        // there are none), the repeat count, the names and the delays. Two frames F1 and F2 with
        // delays 500 and 800 end with new Array('F1','F2'),new Array(500,800)).
        dps.append(elements.get(iterator).getInt(PROP_DP_MODE));
        dps.append(",");
        dps.append("true,0,0,");
        dps.append(elements.get(iterator).getBoolean(PROP_DP_LOOP));
        dps.append(",'");
        dps.append(list.size > 0 ? list.get(0).getItemType(PROP_KEY).getName() : "");
        dps.append("',");
        dps.append(elements.get(iterator).getInt(PROP_DP_REPEAT));
        dps.append(",");
        dps.append(temp.toString());
        dps.append("),");
        dps.append(subTemp.toString());
        dps.append("));\r\n");
      }

      ActionSet allActions;

      ScopeNode scope;
      int size;
      ActionRecord record;
      ActionSettings tag;
      ComponentModel msg;
      CheckedOptionList options;
      CxLink link;

      TextModel document;

      if (elements.get(iterator).hasProperty(PROP_ACTIONS)) {
        allActions = elements.get(iterator).getSelection(PROP_ACTIONS);
        byte index;

        // Slots 0 to 14 are scanned as in addEventAttributes. Each enabled, non-empty slot becomes
        // cxactions['<name>_<slot>'], holding an array of record kinds ended by -1, an array of
        // parameters ended by "", then 0 and false. Two records of kinds 2 and 5 give new
        // Array(2,5,-1) and new Array(<value>,new CXVis(...),"").
        for (index = 0; index < 15; index++) {
          if (allActions.isSlotEnabled(index)) {
            scope = allActions.getSlot(index);
            if (scope != null) {
              if ((size = scope.size()) > 0) {
                hasCxActions = true;
                StringBuffer temp = new StringBuffer("new Array(");
                StringBuffer subTemp = new StringBuffer("new Array(");
                for (int subindex = 0; subindex < size; subindex++) {
                  record = scope.getItem(subindex);
                  temp.append(record.kind);
                  temp.append(",");
                  switch (record.kind) {
                    case 0 :
                      subTemp.append("\"\"");
                      break;
                    case 1 :
                      subTemp.append("new CXTransform('");
                        // A target that refers to the element itself is replaced by the element's
                        // own key before its name is written.
                        if ((tag = record.target).isSelf()) {
                          tag = elements.get(iterator).getItemType(PROP_KEY);
                        }
                        subTemp.append(tag.getName());                
                        subTemp.append("',");
                        subTemp.append(record.fixed);
                        subTemp.append(",new CXRect(");
                        Rectangle testRect = record.bounds;
                        subTemp.append(testRect.x);
                        subTemp.append(",");
                        subTemp.append(testRect.y);
                        subTemp.append(",");
                        subTemp.append(testRect.width);
                        subTemp.append(",");
                        subTemp.append(testRect.height);
                        subTemp.append("),");
                        StringBuffer expX = new StringBuffer("new Array(");
                        StringBuffer rows = new StringBuffer("new Array(");
                        StringBuffer columns = new StringBuffer("new Array(");
                        Rectangle subRect;

                        // Each slot contributes a CXRect plus its row and column. A single slot
                        // gets an extra -1 in the rows and columns lists, so row 3 gives new
                        // Array(3,-1); this keeps JavaScript's new Array from reading a lone
                        // number as an array length.
                        LayoutSlot[] slots = record.getSlots();
                        for (int subIndex = 0; subIndex < slots.length; subIndex++) {
                          subRect = slots[subIndex].bounds;
                          expX.append("new CXRect(");
                          expX.append(subRect.x);
                          expX.append(",");
                          expX.append(subRect.y);
                          expX.append(",");
                          expX.append(subRect.width);
                          expX.append(",");
                          expX.append(subRect.height);
                          expX.append(")");
                          rows.append(slots[subIndex].row);
                          columns.append(slots[subIndex].column);
                          if (subIndex < slots.length - 1) {
                            expX.append(",");
                            rows.append(",");
                            columns.append(",");
                          } else {
                            if (slots.length == 1) {
                              rows.append(",");
                              rows.append("-1");
                              columns.append(",");
                              columns.append("-1");
                            }
                          }
                        }
                        subTemp.append(expX);
                        subTemp.append("),");
                        subTemp.append(rows);
                        subTemp.append("),");
                        subTemp.append(columns);
                        subTemp.append("))");
                      break;
                    case 2 :
                      subTemp.append(record.value);
                      break;
                    case 3 :
                      subTemp.append("new CXGoto(");
                      subTemp.append(record.mode == 0);
                      subTemp.append(",");
                        // CXGoto gets true when the mode is 0, a zero-based start row, and -1 when
                        // endRow is 0. With mode 0, startRow 1 and endRow 0 give new
                        // CXGoto(true,0,-1).
                        subTemp.append(record.startRow - 1);
                        subTemp.append(",");
                        int altIndex;
                        if ((altIndex = record.endRow) == 0)
                          altIndex = -1;
                        subTemp.append(altIndex);
                        subTemp.append(")");
                      break;
                    case 4 :
                      // Link records write the link's own script, using the key of the nearest
                      // enclosing form from findFormKey. Type-6 links also get a PHP page in the
                      // scripts folder; a failure there is printed without stopping the page.
                      link = record.link;
                      subTemp.append(link.toScript(
                        project, 
                        elements, 
                        findFormKey(elements, elements.get(iterator)),
                        currentPage
                      ));
                      if (link.linkType == 6) {
                        try {
                          AppContext.siteExporter.writePhpPage(
                            project,
                            elements.get(iterator),
                            elements,
                            link,
                            scriptsDir
                          );
                        } catch (IOException e) {
                          e.printStackTrace();
                        }
                      }
                      if (link.isNavigable()) pendingLinks.add(link);
                      break;
                    case 5 :
                      subTemp.append("new CXVis('");
                      if ((tag = record.target).isSelf()) {
                        tag = elements.get(iterator).getItemType(PROP_KEY);
                      }
                      subTemp.append(tag.getName());                
                      subTemp.append("',");
                      subTemp.append(record.style);
                      subTemp.append(")");
                      break;
                    case 6 :
                        msg = elements.get(iterator);
                        subTemp.append("new CXStartPos('");
                        if ((tag = record.target).isSelf()) {
                          tag = msg.getItemType(PROP_KEY);
                        }
                        subTemp.append(tag.getName());                
                        subTemp.append("',");
                        Rectangle targetRect = msg.getBounds();
                        subTemp.append(targetRect.x);
                        subTemp.append(",");
                        subTemp.append(targetRect.y);
                        subTemp.append(",");
                        subTemp.append(targetRect.width);
                        subTemp.append(",");
                        subTemp.append(targetRect.height);
                        subTemp.append(")");
                      break;
                    case 7 :
                      // A search record raises hasSearch so that run generates search.php. When
                      // the destination element is on the page, its position and offset properties
                      // are passed as quoted strings; otherwise -1, -1, 1 and 1 are written.
                      hasSearch = true;
                      tag = record.destination;
                      msg = elements.find(tag);
                      subTemp.append("new CXSearch('");
                      subTemp.append(tag.getLabel());
                      subTemp.append("','");
                      subTemp.append(tag.getName());
                      subTemp.append("','");
                      subTemp.append(record.source.getName());
                      subTemp.append("','");
                      if (msg != null) {
                        subTemp.append(msg.getInt(PROP_X));
                        subTemp.append("','");
                        subTemp.append(msg.getInt(PROP_Y));
                        subTemp.append("','");
                        subTemp.append(msg.getInt(PROP_OFFSET_X));
                        subTemp.append("','");
                        subTemp.append(msg.getInt(PROP_OFFSET_Y));
                      } else {
                        subTemp.append(-1);
                        subTemp.append("','");
                        subTemp.append(-1);
                        subTemp.append("','");
                        subTemp.append(1);
                        subTemp.append("','");
                        subTemp.append(1);
                      }
                      subTemp.append("')");
                      break;
                  }
                  // Every parameter, including the last, is followed by a comma, which the closing
                  // "" entry completes.
                  subTemp.append(",");
                }
                temp.append("-1)");
                subTemp.append("\"\")");
                cxactions.append("cxactions['");
                cxactions.append(elements.get(iterator).getItemType(PROP_KEY).
                  getName());
                cxactions.append("_");
                cxactions.append(index);
                cxactions.append("'] = new Array(");
                cxactions.append(temp);
                cxactions.append(",");
                cxactions.append(subTemp);
                cxactions.append(",0,false);\r\n");
              }
            }
          }
        }
      }
      // Each link style in an element's text gets its own entry keyed '<name>__<index>', with a
      // fixed kind 4 and the link's script. The double underscore keeps these keys apart from slot
      // keys, so T1__3 and T1_3 never collide; writeSpanOpen's handlers call startAction with keys
      // of this form.
      if (elements.get(iterator).hasProperty(PROP_TEXT)) {
        document = elements.get(iterator).getDocument(PROP_TEXT);
        CxLink[] styleList = document.getStyles();
        if (styleList.length > 0) {
          hasCxActions = true;
          for (int subindex = 0; subindex < styleList.length; subindex++) {
            cxactions.append("cxactions['");
            cxactions.append(elements.get(iterator).getItemType(PROP_KEY).
              getName());
            cxactions.append("__");
            cxactions.append(subindex);
            cxactions.append("'] = new Array(new Array(");
            cxactions.append(4);
            cxactions.append(",-1),");
            cxactions.append("new Array(");
            cxactions.append(styleList[subindex].toScript(
              project, 
              elements, 
              findFormKey(elements, elements.get(iterator)),
              currentPage
            ));
            cxactions.append(",\"\"),0,false);\r\n");
          }
        }
      }

      // Lists with list links get one entry per option, keyed '<name>_<index>' and holding the
      // script for that option's link. The select's onchange looks these entries up by the
      // selected index.
      if (elements.get(iterator).hasProperty(PROP_OPTIONS)) {
        options = elements.get(iterator).getRef(PROP_OPTIONS);
        if (options.allowEmpty) {
          hasListLinks = true;
          for (int subindex = 0; subindex < options.getSize(); subindex++) {
            link = (CxLink) options.getValue(subindex);
            listlinks.append("listlinks['");
            listlinks.append(elements.get(iterator).getItemType(PROP_KEY).getName());
            listlinks.append("_");
            listlinks.append(subindex);
            listlinks.append("'] = ");
            listlinks.append(link.toScript(
              project, 
              elements, 
              findFormKey(elements, elements.get(iterator)),
              currentPage
            ));
            listlinks.append(";\r\n");
          }
        }
      }
    }
    // Tables are written in the fixed order buttons, dps, cxactions, listlinks, and only when
    // non-empty.
    if (hasButtons) {
      scriptWriter.write(buttons.toString());
    }
    if (hasDps) scriptWriter.write(dps.toString());
    if (hasCxActions) scriptWriter.write(cxactions.toString());
    if (hasListLinks) scriptWriter.write(listlinks.toString());
    scriptWriter.flush();
    scriptWriter.close();
  }


  /**
   * Walks up the parent keys through elements and returns the key of the first kind-17 ancestor.
   * When the chain leaves the list without meeting a form, the element's direct parent key is
   * returned instead.
   */
  private ActionSettings findFormKey(ComponentModelList elements,
                                     ComponentModel iterator) {
    ComponentModel list;
    for (
      list = elements.find(iterator.getItemType(PROP_PARENT_KEY));
      list != null;
      list = elements.find(list.getItemType(PROP_PARENT_KEY))
    ) {
      if (list.getKind() == 17) {
        return list.getItemType(PROP_KEY);
      }
    }
    return iterator.getItemType(PROP_PARENT_KEY);
  }


  /**
   * Copies one section of the "js" template resource into out. Lines are skipped up to one equal
   * to "#start " plus the name, and lines up to "#end " plus the name are copied, with every key
   * of data replaced by its value. Keys and values go through String.replaceAll, so they are read
   * as a regular expression and a replacement string. When the start line is not found, out is
   * still created, empty.
   */
  private void writeTemplateSection(
    String templateName,
    Hashtable data,
    File out
  ) throws IOException {
    String startKey = "#start " + templateName;
    String endKey = "#end " + templateName;
    String input;
    BufferedReader reader = AppContext.IconLoader.openReader("js");
    PrintWriter writer = new PrintWriter(new FileWriter(out));
    input = reader.readLine();
    while (input != null && !input.equals(startKey)) {
      input = reader.readLine();
    }
    if (input != null) {
      input = reader.readLine();
      while (!input.equals(endKey)) {
        if (data != null) {
          Enumeration args = data.keys();
          while (args.hasMoreElements()) {
            String current = args.nextElement().toString();
            input = input.replaceAll(current, data.get(current).toString());
          }
        }
        writer.println(input);
        input = reader.readLine();
      }
    }
    reader.close();
    writer.flush();
    writer.close();
  }


  /**
   * Returns the class name for a style list, registering the list when it is new. The list becomes
   * a StyleClass; if that keeps no properties, null is returned and the caller writes no class
   * attribute. An equal class already registered on this page is reused; otherwise the class is
   * named "S" plus the current map size. cssClasses only grows until it is cleared after each
   * page, so that name is always unused: with ILS, IL and S2 present, the next class is S3.
   */
  private String registerClass(ArrayList input) {
    String currentKey;
    StyleClass temp;
    Enumeration keys = cssClasses.keys();
    boolean hasBorders = false;
    // hasBorders is true when any registered class name starts with "border", ignoring case; it is
    // passed inverted to the StyleClass constructor.
    while (keys.hasMoreElements() && !hasBorders) {
      if (keys.nextElement().toString().toLowerCase().startsWith("border"))
        hasBorders = true;
    }
    temp = new StyleClass(this, input, !hasBorders);
    if (StyleClass.getProperties(temp).size() > 0) {
      keys = cssClasses.keys();
      while (keys.hasMoreElements()) {
        if (cssClasses.get(currentKey = keys.nextElement().toString()).equals(temp))
          return currentKey;
      }
      currentKey = "S" + cssClasses.size();
      cssClasses.put(currentKey, temp);
      return currentKey;
    }
    return null;
  }


  /**
   * Declaration prefixes that isInlineStyle treats as belonging to one element: position, size,
   * stacking and visibility. "-width:" and "-height:" are listed separately because "width:" does
   * not match a dash-prefixed declaration.
   */
  private static ArrayList inlineStyleKeys;
  static {
    inlineStyleKeys = new ArrayList();
    inlineStyleKeys.add("left:");
    inlineStyleKeys.add("top:");
    inlineStyleKeys.add("width:");
    inlineStyleKeys.add("-width:");
    inlineStyleKeys.add("height:");
    inlineStyleKeys.add("-height:");
    inlineStyleKeys.add("z-index:");
    inlineStyleKeys.add("visibility:");
  }


  /**
   * Returns true when the declaration starts with one of the prefixes; "left:12px" is inline,
   * while "color:#000000" is not.
   */
  private boolean isInlineStyle(String input) {
    for (int iterator = 0; iterator < inlineStyleKeys.size(); iterator++) {
      if (input.startsWith(inlineStyleKeys.get(iterator).toString()))
        return true;
    }
    return false;
  }


  /**
   * Writes an element's text as HTML. The text is laid out, obstacles from wrapping siblings are
   * put into lineBounds, and layoutLines returns the regions. Regions reported as clear are
   * dropped. Every other region becomes a positioned div containing alignment divs and one span
   * per run of equal formatting, with spacer images for tabs and entities for special characters.
   * All regions together form one body part.
   */
  private void writeClickRegions(
    SiteTree currentPage,
    ComponentModel data,
    ComponentModelList elements,
    String filter
  ) {
    TextModel target = data.getDocument(PROP_TEXT);
    // A text with at most one glyph writes nothing.
    if (target.glyphs.count <= 1) return;

    AppContext.textLayouter.layout(target);
    // computeRegionRects reads the glyphBounds produced by layout and replaces lineBounds, so it
    // sits between layout and layoutLines.
    computeRegionRects(target, elements);
    ArrayList regions = AppContext.textLayouter.layoutLines(
      target,
      null,
      true,
      false,
      true,
      true
    );

    for (int iterator = 0; iterator < regions.size();) {
      RegionChecker current = (RegionChecker) regions.get(iterator);
      if (current.isClear(target)) {
        // remove the region and check the one moved into its place
        regions.remove(iterator);
        continue;
      } else {
        iterator++;
      }
    }

    int size = regions.size();
    RegionChecker[] finalRegions = new RegionChecker[size];
    for (int iterator = 0; iterator < size; iterator++) {
      finalRegions[iterator] = (RegionChecker) regions.get(iterator);
    }

    boolean skipCollapse, isCollapsedNewline;
    int padding = 0;
    RegionChecker region;
    CharCell currentCell;
    Font currentFont;
    // The handler for a linked run is completed with the style's index: element T1 with index 2
    // gives onMousedown="startAction('T1__2')".
    String linkStartPart1 =
      " onMousedown=\"startAction('" +
      data.getItemType(PROP_KEY).getName() + "__";
    String linkStartPart2 = "')\"";

    Color currentColor;
    byte currentAlignment;
    boolean isDisabled;
    CxLink currentStyle;
    CxLink anchorStyle;

    // styleArray lists the text's link styles. A style's index in it both detects formatting
    // changes and numbers the handler.
    ArrayList styleArray = target.collectStyles();

    // id is the hyphen text that each cell is compared against below.
    String id = "-";
    // writeSpanOpen adds the element's line spacing to the font's line height.
    if (data.hasProperty(PROP_LINE_SPACING))
      padding = data.getInt(PROP_LINE_SPACING);

    StringBuffer clickDiv = new StringBuffer();

    for (int regionIndex = 0; regionIndex < size; regionIndex++) {
      region = finalRegions[regionIndex];

      // Every region div takes the same z-index: the body part count before the text's single part
      // is added.
      clickDiv.append("<div style=\"position:absolute;");
      clickDiv.append(" left:");
      clickDiv.append(region.bounds.x);
      clickDiv.append("px; top:");
      clickDiv.append(region.bounds.y);
      clickDiv.append("px; width:");
      clickDiv.append(region.bounds.width);
      clickDiv.append("px; height:");
      clickDiv.append(region.bounds.height);
      clickDiv.append("px; z-index:");
      clickDiv.append(bodyParts.size());
      clickDiv.append("; ");
      clickDiv.append(filter);
      clickDiv.append("\">");

      // The first cell sets the region's opening alignment and formatting, so each region must
      // have at least one cell.
      currentCell = region.items.get(0);
      currentFont = currentCell.font;
      currentColor = currentCell.color;
      isDisabled = currentCell.selectable;
      currentStyle = currentCell.style;
      currentAlignment = currentCell.listener.kind;
      writeAlignOpen(clickDiv, currentAlignment);
      anchorStyle = currentStyle;
      writeSpanOpen(
        clickDiv,
        currentFont,
        currentColor,
        isDisabled,
        padding,
        currentStyle,
        styleArray,
        linkStartPart1,
        linkStartPart2,
        currentAlignment
      );
      for (int textIndex = 0; textIndex < region.items.count; textIndex++) {
        currentCell = region.items.get(textIndex);

        // From the second cell on, a change of alignment closes the span and the alignment div and
        // opens a new alignment div. A change of alignment, font, colour, underline flag or link
        // style index then opens a new span. When the alignment changed, the span is already
        // closed, so only the anchor of a hidden previous style still needs closing before the new
        // span.
        if (textIndex > 0) {
          byte a = currentCell.listener.kind;
          boolean hasAligned = false;
          if (a != currentAlignment) {
            currentAlignment = a; 
            clickDiv.append("</span></div>");
            writeAlignOpen(clickDiv, currentAlignment);
            hasAligned = true;
          } 
          boolean hasFormatted = false;
          if (hasAligned || !currentCell.font.equals(currentFont)) {
            hasFormatted = true;
          } else if (currentCell.color.getRGB() != currentColor.getRGB()) {
            hasFormatted = true;
          } else if (currentCell.selectable != isDisabled) {
            hasFormatted = true;
          } else if (styleArray.indexOf(currentCell.style) != styleArray.indexOf(currentStyle)) {
            hasFormatted = true;
          }
          if (hasFormatted) {
            currentFont = currentCell.font;
            currentColor = currentCell.color;
            isDisabled = currentCell.selectable;
            currentStyle = currentCell.style;
            if (!hasAligned) clickDiv.append("</span>");
            // close the anchor opened with the previous span
            if (anchorStyle != null) {
              if (anchorStyle.isHidden()) 
                clickDiv.append("</a>");
            }
            anchorStyle = currentStyle;
            writeSpanOpen(
              clickDiv,
              currentFont,
              currentColor,
              isDisabled,
              padding,
              currentStyle,
              styleArray,
              linkStartPart1,
              linkStartPart2,
              currentAlignment
            );            
          }
        }

        if (currentCell.isNewline) {
          if (textIndex > 0) {
            CharCell previousCell = region.items.get(textIndex - 1);
            // Two newlines in a row put &nbsp; before the break so the empty line keeps its
            // height. A newline after a wrapped line adds one more <br>.
            if (previousCell.isNewline) clickDiv.append("&nbsp;");
            else if (previousCell.lineNumber < currentCell.lineNumber) clickDiv.append("<br>");
          }
          clickDiv.append("<br>");

        } else if (currentCell.isTab) {
          // A tab becomes a spacer image that reaches the next multiple of 30 pixels. A cell
          // starting at 70 gets 30 - 70 % 30 = 20 pixels, and one starting exactly at 60 gets a
          // full 30.
          writePixelGif();
          writeSpacer(
            currentPage,
            clickDiv,
            HtmlExporter.DEFAULT_TAB_WIDTH - (currentCell.bounds.x + currentCell.x) % HtmlExporter.DEFAULT_TAB_WIDTH
          );
        } else {
          // A space that ends a wrapped line is dropped: the next cell is on a later line and the
          // space touches or passes the region's right edge. Other spaces go on to the check
          // below.
          if (currentCell.text.equals(" ")) {
            skipCollapse = true;
            if (textIndex < region.items.count - 1) {
              CharCell nextCell = region.items.get(textIndex + 1);
              if (
                nextCell.lineNumber > currentCell.lineNumber &&
                region.bounds.width <= currentCell.x + currentCell.width
              ) {
                skipCollapse = false;
              }
            }
            // A space at the start of a line, or preceded only by spaces on its line, becomes
            // &nbsp; so the browser keeps it. Any other space stays a plain space.
            if (skipCollapse) {
              isCollapsedNewline = true;
              CharCell sample;
              for (int iterator = textIndex - 1; iterator >= 0; iterator--) {
                sample = region.items.get(iterator);
                if (sample.lineNumber < currentCell.lineNumber) {
                  break;
                } else {
                  if (!sample.text.equals(" ")) {
                    isCollapsedNewline = false;
                    break;
                  }
                }
              }
              clickDiv.append(isCollapsedNewline ? "&nbsp;" : " ");
            }
          } else {
            // Characters found in htmlEntities are written as their named entity, e.g. "&" as
            // &amp;; all others are written unchanged.
            if (htmlEntities.containsKey(currentCell.text)) {
              clickDiv.append(htmlEntities.get(currentCell.text).toString());
            } else {
              clickDiv.append(currentCell.text);
              if (currentCell.text.equals(id)) {
                // a hyphen followed by a line break gets a trailing space
                if (textIndex > 0) {
                  if (!region.items.get(textIndex - 1).isNewline) {
                    if (textIndex < region.items.count - 1) {
                      CharCell nextCell = region.items.get(textIndex + 1);
                      if (
                        nextCell.lineNumber > currentCell.lineNumber &&
                        region.bounds.width > currentCell.x + currentCell.width
                      ) {
                        clickDiv.append(" ");
                      }
                    }
                  }
                } else if (textIndex < region.items.count - 1) {
                  CharCell nextCell = region.items.get(textIndex + 1);
                  if (
                    nextCell.lineNumber > currentCell.lineNumber &&
                    region.bounds.width > currentCell.x + currentCell.width
                  ) {
                    clickDiv.append(" ");
                  }
                }
              }
            }
          }

          // A space is appended when the next non-empty cell starts the following line because it
          // did not fit. In a region 100 wide, a cell ending at 95 followed by a cell 8 wide gives
          // 103 > 100, so the space is added.
          if (
            textIndex < region.items.count - 1 &&
            !region.items.get(textIndex + 1).isEmpty()
          ) {
            CharCell nextCell = region.items.get(textIndex + 1);
            if (
              nextCell.lineNumber == currentCell.lineNumber + 1 &&
              currentCell.x + currentCell.width + nextCell.width > region.bounds.width
            ) {
              clickDiv.append(" ");
            }
          }
        }
      }
      // Closes the last span, its alignment div and the region div.
      clickDiv.append("</span></div>");
      clickDiv.append("</div>");
    }
    // All regions of the element are added as one body part, so they share one z-index slot.
    bodyParts.add(clickDiv.toString());
    clickDiv.setLength(0);
  }


  /**
   * Opens a div aligned by code: 0 left, 1 right, 2 center, 3 justify; any other code gives
   * align="".
   */
  private void writeAlignOpen(
    StringBuffer target,
    byte alignment
  ) {
    target.append("<div align=\"");
    switch (alignment) {
      case 0:
        target.append("left");
        break;
      case 1:
        target.append("right");
        break;
      case 2:
        target.append("center");
        break;
      case 3:
        target.append("justify");
        break;
    }
    target.append("\">");
  }


  /**
   * Opens a span for one formatting run and updates lineHeight for writeSpacer. The line height is
   * the font's metric height plus padding, scaled by 0.98 and written in em: a height of 15 with
   * no padding on a 12-pixel font gives 14.7 / 12 = 1.225em. A hidden style first opens a named
   * anchor, which writeClickRegions closes when the formatting changes. A style with a location
   * gets a hand cursor and a startAction handler numbered by its index in styleArray.
   */
  private void writeSpanOpen(
    StringBuffer target,
    Font currentFont,
    Color currentColor,
    boolean isDisabled,
    int padding,
    CxLink currentStyle,
    ArrayList styleArray,
    String linkStartPart1,
    String linkStartPart2,
    byte alignment
  ) {
    FontMetrics metrics = AppResources.mainWindow.getFontMetrics(currentFont);
    LineMetrics lineMetrics = metrics.getLineMetrics("", AppResources.mainWindow.getGraphics());
    // lineHeight is kept in the field so that tab spacers later in the same run use this run's
    // height.
    lineHeight = ((double) lineMetrics.getHeight() + padding) * 0.98;
    double lineScale = lineHeight / currentFont.getSize();

    ArrayList styleList = new ArrayList();
    // The ratio is rounded to four decimal places before it is written.
    styleList.add(
      "line-height:" +
        ("" + Math.round(lineScale * 10000D) / 10000D).replace(',', '.') +
      "em"
    );

    styleList.add("font-family:" + currentFont.getName());
    styleList.add("font-size:" + currentFont.getSize() + "px");
    styleList.add("font-style:" + (currentFont.isItalic() ? "italic" : "normal"));
    styleList.add("font-weight:" + (currentFont.isBold() ? "bold" : "normal"));
    styleList.add("color:#" + toHex(currentColor));
    // The underline follows the cell's selectable flag, which arrives here as isDisabled.
    styleList.add("text-decoration:" + (isDisabled ? "underline" : "none"));
    int a;

    if (currentStyle.isHidden()) {
      target.append("<a name=\"");
      target.append(currentStyle.tooltip);
      target.append("\">");
    }
    target.append("<span");
    String className;
    // The formatting goes into a registered class, so identical runs across the page share one
    // class name.
    if ((className = registerClass(styleList)) != null) {
      target.append(" class=\"");
      target.append(className);
      target.append("\"");
    }
    if (currentStyle.hasLocation()) {
      target.append(" style=\"cursor:pointer; cursor:hand\"");
      target.append(linkStartPart1);
      a = styleArray.indexOf(currentStyle);
      target.append(a);
      target.append(linkStartPart2);
    }
    target.append(">");
    // Navigable styles are recorded in pendingLinks, which run clears after each page.
    if (currentStyle.isNavigable()) {
      pendingLinks.add(currentStyle);
    }
  }


  /**
   * Writes the 1-pixel GIF into media at most once per exporter. gifWritten is set even when the
   * write fails, so the write is not retried.
   */
  private void writePixelGif() {
    if (!gifWritten) {
      try {
        BufferedOutputStream out;
        out = new BufferedOutputStream(
          new FileOutputStream(new File(mediaDir, "t1x1.gif"), false)
        );
        out.write(pixelGif);
        out.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      gifWritten = true;
    }
  }


  /**
   * Writes a spacer image of the given width whose height is 80 percent of the last line height;
   * 14.7 gives round(11.76) = 12 pixels.
   */
  private void writeSpacer(
    SiteTree currentPage,
    StringBuffer target,
    int nextEdge
  ) {
    target.append("<img src=\"" +
      (new StringBuffer().append(
        currentPage.relativePrefix("media"))).toString() + "t1x1.gif\" width=\""
    );
    target.append(nextEdge);
    target.append("px\" height=\"");
    target.append(Math.round(lineHeight * 0.8));
    target.append("px\">");
  }


  /**
   * Collects, for each glyph rectangle, its overlaps with sibling elements that wrap text, and
   * stores them in the text's lineBounds. For kind 23 the candidates are the element's own
   * children, in its own coordinates. For other kinds they are the children of its parent with a
   * lower z order, shifted by the element's position. Each overlap is widened by the sibling's
   * wrap margins, and an obstacle that covers several glyph rectangles is added once for each.
   */
  private void computeRegionRects(
    TextModel data,
    ComponentModelList elements
  ) {
    try {
    boolean isChild = data.owner.getKind() == 23;
    ActionSettings targetKey;
    ArrayList rects = new ArrayList();
    Point offsets;

    targetKey = data.owner.getItemType(isChild ? PROP_KEY : PROP_PARENT_KEY);
    ComponentModel parentModel, checkModel;

    // When the key's element is not in the list, the method returns and lineBounds keeps its
    // previous value.
    if ((parentModel = elements.find(targetKey)) == null) return;
    ComponentModelList checkAgainst = elements.selectMatching(targetKey, true);
    int checkables = checkAgainst.size;
    // The last glyph rectangle is left out of the scan, and an empty array gives no iterations.
    int size = Math.max(0, data.glyphBounds.length - 1);
    offsets = (isChild ? new Point() : data.owner.getBounds().getLocation());

    for (int iterator = 0; iterator < size; iterator++) {
      for (int subindex = 0; subindex < checkables; subindex++) {
        checkModel = checkAgainst.get(subindex);
        // A candidate is skipped when it is the text's owner itself or does not have text wrap
        // switched on.
        if (
          checkModel.equals(data.owner) ||
          !checkModel.hasProperty(PROP_TEXT_WRAP) ||
          !checkModel.getBoolean(PROP_TEXT_WRAP)
        ) {
          continue;
        } else if (
          !isChild && checkModel.getInt(PROP_Z_ORDER) >= data.owner.getInt(PROP_Z_ORDER)
        ) {
          continue;
        }
        // Glyph (10,0,50,12) with offset (100,200) becomes (110,200,50,12). A sibling at
        // (130,195,40,40) overlaps it at (130,200,30,12), which shifts back to (30,0,30,12) and,
        // with a left wrap margin of 5, grows to (25,0,35,12).
        Rectangle g = new Rectangle(data.glyphBounds[iterator]);
        g.x += offsets.x;
        g.y += offsets.y;
        Rectangle outer = g.intersection(
          checkModel.getBounds()
        );
        // test each rectangle intersection
        if (!outer.isEmpty()) {
          outer.x -= offsets.x;
          outer.y -= offsets.y;
          int c;
          if ((c = checkModel.getInt(PROP_WRAP_TOP)) > 0) {
            outer.y -= c;
            outer.height += c;
          }
          if ((c = checkModel.getInt(PROP_WRAP_LEFT)) > 0) {
            outer.x -= c;
            outer.width += c;
          }
          if ((c = checkModel.getInt(PROP_WRAP_BOTTOM)) > 0) {
            outer.height += c;
          }
          if ((c = checkModel.getInt(PROP_WRAP_RIGHT)) > 0) {
            outer.width += c;
          }
          rects.add(outer);
        }
      }
    }

    size = rects.size();
    data.lineBounds = new Rectangle[size];
    for (int iterator = 0; iterator < size; iterator++) {
      data.lineBounds[iterator] = (Rectangle) rects.get(iterator);
    }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Returns the colour as six lowercase hex digits, with each channel padded to two and alpha
   * ignored: (255, 8, 0) gives "ff0800".
   */
  private String toHex(Color color) {
    String red = Integer.toHexString(color.getRed());
    if (red.length() == 1)
      red = "0" + red;
    String green = Integer.toHexString(color.getGreen());
    if (green.length() == 1)
      green = "0" + green;
    String blue = Integer.toHexString(color.getBlue());
    if (blue.length() == 1)
      blue = "0" + blue;
    return red + green + blue;
  }


  /**
   * Export parameters fixed by the constructor; outputDir's three sub-folders are set by run.
   */
  private SiteTree[] pages;
  private Project project;
  private File outputDir, mediaDir, scriptsDir, filesDir;
  private boolean singlePage;
  private IndexHandler listener;

  /**
   * Cleared by cancel and tested between pages and between child elements.
   */
  private boolean running = true;

  /**
   * indentLevel is the current tab depth of the body markup; progress counts the elements closed
   * on the current page.
   */
  private int indentLevel, progress;
  /**
   * hasSearch is set once per run, hasMouseActions once per page.
   */
  private boolean hasSearch;
  private boolean hasMouseActions;
  /**
   * Class name to StyleClass for the page being written, cleared after its stylesheet.
   */
  private Hashtable cssClasses;

  /**
   * Line height of the last span opened by writeSpanOpen, read by writeSpacer.
   */
  private double lineHeight = 0d;
  private boolean gifWritten;
  /**
   * attributes and bodyParts describe the next div for writeDivOpen and are cleared per element by
   * writeElement; each body part's position is also its z-index.
   */
  private ArrayList attributes;
  private ArrayList bodyParts;
  /**
   * Navigable links seen on the current page, cleared after each page.
   */
  private ArrayList pendingLinks;
  /**
   * Reused buffer for one page's body markup.
   */
  private DecimalStringWriter output;
  /**
   * Bytes of the 1-pixel GIF, shared by all instances.
   */
  private static byte[] pixelGif = null;

  
  /**
   * Lets code outside the class ask whether a declaration is per-element; the answer depends only
   * on the input string.
   */
  public final static boolean isInlineStyleOf(HtmlExporter exporter, String input) {
    return exporter.isInlineStyle(input);
  }

  /**
   * Characters that writeClickRegions writes as named entities: most Latin-1 characters from
   * U+00A1 up, the quote, ampersand and angle brackets, and a set of typographic marks and the
   * euro sign.
   */
  private static Hashtable htmlEntities;
  static {
    htmlEntities = new Hashtable();
    htmlEntities.put("\u00A1", "&iexcl;");
    htmlEntities.put("\u00A2", "&cent;");
    htmlEntities.put("\u00A3", "&pound;");
    htmlEntities.put("\u00A4", "&curren;");
    htmlEntities.put("\u00A5", "&yen;");
    htmlEntities.put("\u00A6", "&brvbar;");
    htmlEntities.put("\u00A7", "&sect;");
    htmlEntities.put("\u00A8", "&uml;");
    htmlEntities.put("\u00A9", "&copy;");
    htmlEntities.put("\u00AA", "&ordf;");
    htmlEntities.put("\u00AB", "&laquo;");
    htmlEntities.put("\u00AC", "&not;");
    htmlEntities.put("\u00AE", "&reg;");
    htmlEntities.put("\u00AF", "&macr;");
    htmlEntities.put("\u00B0", "&deg;");
    htmlEntities.put("\u00B1", "&plusmn;");
    htmlEntities.put("\u00B2", "&sup2;");
    htmlEntities.put("\u00B3", "&sup3;");
    htmlEntities.put("\u00B4", "&acute;");
    htmlEntities.put("\u00B5", "&micro;");
    htmlEntities.put("\u00B6", "&para;");
    htmlEntities.put("\u00B7", "&middot;");
    htmlEntities.put("\u00B8", "&cedil;");
    htmlEntities.put("\u00B9", "&sup1;");
    htmlEntities.put("\u00BA", "&ordm;");
    htmlEntities.put("\u00BB", "&raquo;");
    htmlEntities.put("\u00BC", "&frac14;");
    htmlEntities.put("\u00BD", "&frac12;");
    htmlEntities.put("\u00BE", "&frac34;");
    htmlEntities.put("\u00BF", "&iquest;");
    htmlEntities.put("\u00C0", "&Agrave;");
    htmlEntities.put("\u00C1", "&Aacute;");
    htmlEntities.put("\u00C2", "&Acirc;");
    htmlEntities.put("\u00C3", "&Atilde;");
    htmlEntities.put("\u00C4", "&Auml;");
    htmlEntities.put("\u00C5", "&Aring;");
    htmlEntities.put("\u00C6", "&AElig;");
    htmlEntities.put("\u00C7", "&Ccedil;");
    htmlEntities.put("\u00C8", "&Egrave;");
    htmlEntities.put("\u00C9", "&Eacute;");
    htmlEntities.put("\u00CA", "&Ecirc;");
    htmlEntities.put("\u00CB", "&Euml;");
    htmlEntities.put("\u00CC", "&Igrave;");
    htmlEntities.put("\u00CD", "&Iacute;");
    htmlEntities.put("\u00CE", "&Icirc;");
    htmlEntities.put("\u00CF", "&Iuml;");
    htmlEntities.put("\u00D0", "&ETH;");
    htmlEntities.put("\u00D1", "&Ntilde;");
    htmlEntities.put("\u00D2", "&Ograve;");
    htmlEntities.put("\u00D3", "&Oacute;");
    htmlEntities.put("\u00D4", "&Ocirc;");
    htmlEntities.put("\u00D5", "&Otilde;");
    htmlEntities.put("\u00D6", "&Ouml;");
    htmlEntities.put("\u00D7", "&times;");
    htmlEntities.put("\u00D8", "&Oslash;");
    htmlEntities.put("\u00D9", "&Ugrave;");
    htmlEntities.put("\u00DA", "&Uacute;");
    htmlEntities.put("\u00DB", "&Ucirc;");
    htmlEntities.put("\u00DC", "&Uuml;");
    htmlEntities.put("\u00DD", "&Yacute;");
    htmlEntities.put("\u00DE", "&THORN;");
    htmlEntities.put("\u00DF", "&szlig;");
    htmlEntities.put("\u00E0", "&agrave;");
    htmlEntities.put("\u00E1", "&aacute;");
    htmlEntities.put("\u00E2", "&acirc;");
    htmlEntities.put("\u00E3", "&atilde;");
    htmlEntities.put("\u00E4", "&auml;");
    htmlEntities.put("\u00E5", "&aring;");
    htmlEntities.put("\u00E6", "&aelig;");
    htmlEntities.put("\u00E7", "&ccedil;");
    htmlEntities.put("\u00E8", "&egrave;");
    htmlEntities.put("\u00E9", "&eacute;");
    htmlEntities.put("\u00EA", "&ecirc;");
    htmlEntities.put("\u00EB", "&euml;");
    htmlEntities.put("\u00EC", "&igrave;");
    htmlEntities.put("\u00ED", "&iacute;");
    htmlEntities.put("\u00EE", "&icirc;");
    htmlEntities.put("\u00EF", "&iuml;");
    htmlEntities.put("\u00F0", "&eth;");
    htmlEntities.put("\u00F1", "&ntilde;");
    htmlEntities.put("\u00F2", "&ograve;");
    htmlEntities.put("\u00F3", "&oacute;");
    htmlEntities.put("\u00F4", "&ocirc;");
    htmlEntities.put("\u00F5", "&otilde;");
    htmlEntities.put("\u00F6", "&ouml;");
    htmlEntities.put("\u00F7", "&divide;");
    htmlEntities.put("\u00F8", "&oslash;");
    htmlEntities.put("\u00F9", "&ugrave;");
    htmlEntities.put("\u00FA", "&uacute;");
    htmlEntities.put("\u00FB", "&ucirc;");
    htmlEntities.put("\u00FC", "&uuml;");
    htmlEntities.put("\u00FD", "&yacute;");
    htmlEntities.put("\u00FE", "&thorn;");
    htmlEntities.put("\u00FF", "&yuml;");
    htmlEntities.put("\u0192", "&fnof;");
    htmlEntities.put("\"",	"&quot;");
    htmlEntities.put("&", "&amp;"); 
    htmlEntities.put("<",	"&lt;");
    htmlEntities.put(">",	"&gt;");
    htmlEntities.put("\u0152",	"&OElig;"); 
    htmlEntities.put("\u0153",	"&oelig;");
    htmlEntities.put("\u0160",	"&Scaron;");
    htmlEntities.put("\u0161",	"&scaron;"); 
    htmlEntities.put("\u0178",	"&Yuml;");
    htmlEntities.put("\u02C6",	"&circ;");
    htmlEntities.put("\u02DC",	"&tilde;"); 

    htmlEntities.put("\u2018",	"&lsquo;"); 
    htmlEntities.put("\u2019",	"&rsquo;");
    htmlEntities.put("\u201C",	"&ldquo;");
    htmlEntities.put("\u201D",	"&rdquo;");
    htmlEntities.put("\u201E",	"&bdquo;"); 
    htmlEntities.put("\u2020",	"&dagger;");
    htmlEntities.put("\u2021",	"&Dagger;");
    htmlEntities.put("\u2022",	"&bull;");
    htmlEntities.put("\u2026",	"&hellip;"); 
    htmlEntities.put("\u2030",	"&permil;");

    htmlEntities.put("\u2039",	"&lsaquo;");
    htmlEntities.put("\u203A",	"&rsaquo;");
    htmlEntities.put("\u20AC",	"&euro;"); 
    htmlEntities.put("\u2122",	"&trade;");
  }
  /**
   * Tab stop spacing in pixels used by writeClickRegions.
   */
  private final static int DEFAULT_TAB_WIDTH = 30;
  /**
   * The element properties by name.
   */
  private final static Integer PROP_KEY = code1;
  private final static Integer PROP_PARENT_KEY = code2;
  private final static Integer PROP_NAME = code3;
  private final static Integer PROP_X = code4;
  private final static Integer PROP_Y = code5;
  private final static Integer PROP_Z_ORDER = code6;
  private final static Integer PROP_OFFSET_X = code7;
  private final static Integer PROP_OFFSET_Y = code8;
  private final static Integer PROP_CONTENT_WIDTH = code9;
  private final static Integer PROP_CONTENT_HEIGHT = code10;
  private final static Integer PROP_FILL_TYPE = code11;
  private final static Integer PROP_FILL_COLOR = code12;
  private final static Integer PROP_GRADIENT_START = code13;
  private final static Integer PROP_GRADIENT_END = code14;
  private final static Integer PROP_GRADIENT_DIRECTION = code15;
  private final static Integer PROP_IMAGE_FILE = code16;
  private final static Integer PROP_IMAGE_ALIGN = code17;
  private final static Integer PROP_BORDER = code18;
  private final static Integer PROP_OPACITY = code19;
  private final static Integer PROP_OPACITY_MODE = code20;
  private final static Integer PROP_TEXT_WRAP = code23;
  private final static Integer PROP_WRAP_TOP = code24;
  private final static Integer PROP_WRAP_LEFT = code25;
  private final static Integer PROP_WRAP_BOTTOM = code26;
  private final static Integer PROP_WRAP_RIGHT = code27;
  private final static Integer PROP_TEXT_COLOR = code36;
  private final static Integer PROP_SCROLL_ARROW_COLOR = code44;
  private final static Integer PROP_SCROLL_FACE_COLOR = code45;
  private final static Integer PROP_SCROLL_TRACK_COLOR = code46;
  private final static Integer PROP_SCROLL_HIGHLIGHT_COLOR = code47;
  private final static Integer PROP_SCROLL_SHADOW_COLOR = code48;
  private final static Integer PROP_SCROLL_3DLIGHT_COLOR = code49;
  private final static Integer PROP_SCROLL_DARKSHADOW_COLOR = code50;
  private final static Integer PROP_DP_MODE = code52;
  private final static Integer PROP_DP_START = code53;
  private final static Integer PROP_DP_REPEAT = code54;
  private final static Integer PROP_DP_LOOP = code55;
  private final static Integer PROP_DP_DELAY = code56;
  private final static Integer PROP_WEBCAM_URL = code57;
  private final static Integer PROP_WEBCAM_INTERVAL = code58;
  private final static Integer PROP_STATE = code64;
  private final static Integer PROP_LINK = code65;
  private final static Integer PROP_DRAGGABLE = code66;
  private final static Integer PROP_TARGET = code67;
  private final static Integer PROP_DROP_TARGET = code73;
  private final static Integer PROP_VALUE = code74;
  private final static Integer PROP_GROUP = code75;
  private final static Integer PROP_PASSWORD = code77;
  private final static Integer PROP_ROWS = code78;
  private final static Integer PROP_OPTIONS = code79;
  private final static Integer PROP_CHECKED = code80;
  private final static Integer PROP_FRAME_URL = code81;
  private final static Integer PROP_HIDDEN_FRAME = code82;
  private final static Integer PROP_TEXT = code83;
  private final static Integer PROP_STRETCH_IMAGE = code84;
  private final static Integer PROP_TEXT_VALUE = code85;
  private final static Integer PROP_FILTER = code86;
  private final static Integer PROP_ACTIONS = code87;
  private final static Integer PROP_LINE_SPACING = code94;
  private final static Integer PROP_BUTTON_LABEL = code100;
  private final static Integer PROP_FIELD_NAME = code101;
  private final static Integer PROP_HIDDEN_FIELDS = code102;
} // HtmlExporter
