/*
 * Shows help pages as read-only HTML read from entries of the zip file DocPaths.contentFile:
 * getStream, which JEditorPane calls when it loads a page, maps the URL to an entry name and
 * returns the text built by readResourceWithStylesheet, whose stylesheet links point to the
 * stylesheet given to the constructor.
 */
package unnamed;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JEditorPane;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public final class HelpEditorPane extends JEditorPane
{
  private String stylesheet;

  public HelpEditorPane(String stylesheet)
  {
    this.stylesheet = stylesheet;
    setContentType("text/html");
    setEditable(false);
    setEditorKit(new HTMLEditorKit());
  }

  public final InputStream getStream(URL url) throws IOException
  {
    // Only the last path segment names the entry, so a path of /help/intro.html reads the entry
    // intro.html; a path with no slash is used whole.
    String name = url.getPath();
    int index = name.lastIndexOf("/");
    if (index >= 0)
      name = name.substring(index + 1);

    String source = readResourceWithStylesheet(name, stylesheet);
    InputStream stream = new ByteArrayInputStream(source.getBytes());
    return stream;
  }

  public static final String readResourceWithStylesheet(String name, String stylesheet)
  {
    try
    {
      ZipFile zip = new ZipFile(DocPaths.contentFile);
      ZipEntry entry = new ZipEntry(name);
      BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry)));

      StringBuffer buffer = new StringBuffer();
      String line = reader.readLine();
      while (line != null)
      {
        // A line that starts a stylesheet link is replaced whole by a link to the chosen
        // stylesheet, dropping anything else on that line.
        if (line.startsWith("<link rel=\"stylesheet\""))
        {
          line =
            new StringBuffer
              ("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
                  .append(stylesheet)
                  .append("\">")
                  .toString();
        }

        // Each line is followed by a line break so words across lines stay apart.
        buffer.append(line).append('\n');
        line = reader.readLine();
      }

      reader.close();
      zip.close();
      return buffer.toString();
    }
    catch (Exception ex)
    {
    }

    // A missing entry, an unreadable zip or any other exception ends here, so the caller gets an
    // empty page instead of an error.
    return "";
  }

  /**
   * Pages are put in place on the calling thread, in the order they are opened, so the page opened
   * last is the one shown however the loading threads run.
   */
  public final void setDocument(Document document)
  {
    if (document instanceof AbstractDocument)
      ((AbstractDocument) document).setAsynchronousLoadPriority(-1);
    super.setDocument(document);
  }

  public final void updateUI()
  {
    // A plain BasicEditorPaneUI replaces whatever UI the look and feel would supply; its
    // paintSafely only defers to the superclass.
    setUI(new BasicEditorPaneUI()
    {
      public final void paintSafely(Graphics g)
      {
        super.paintSafely(g);
      }
    });

    invalidate();
  }
}
